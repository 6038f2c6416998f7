package cn.zenteria.mobile.zhongnan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Utils {

    /**
     * 应用缓存目录下的子目录路径（目录本身由调用者创建）
     */
    public static String getDiskCachePath(Context context, String uniqueName) {
        return context.getCacheDir().getPath() + File.separator + uniqueName;
    }

    /**
     * 读取本地图片文件；无法解码时返回 null
     */
    public static Bitmap getPrizeRes(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }
}
