/*
 * Reads locally cached image files into a Bitmap or Drawable, optionally downsampled toward a
 * target size, deletes cached files or whole directory trees, and downloads a URL to a file path.
 * Both decode methods first run a bounds-only pass to learn the image size, then a full decode
 * with a sample size, but they choose that sample size differently. Decoding and download failures
 * come back as null rather than as exceptions.
 */
package cn.zenteria.mobile.zhongnan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class CacheUtils {

    /**
     * 读取从网络缓存至本地的图片文件
     */
    public static Bitmap getCacheBitmap(String path, int mWidth, int mHeight) {
        if (path == null || path.length() == 0) return null;

        File file = new File(path);
        if (!file.exists() || !file.isFile()) return null;

        Bitmap bitmap = null;

        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Sampling runs only when both targets are positive, and the larger of the two
            // truncated ratios is used; for example, a 1000x800 file with a 300x300 target gives
            // ratios 3 and 2 and a sample size of 3.
            if (mWidth > 0 && mHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int beWidth = (int) ((float) options.outWidth / mWidth);
                int beHeight = (int) ((float) options.outHeight / mHeight);
                options.inSampleSize = beWidth > beHeight ? beWidth : beHeight;
                // A file smaller than the target yields a ratio of 0, which is raised to 1 so the
                // image decodes at full size.
                options.inSampleSize = options.inSampleSize <= 0 ? 1 : options.inSampleSize;
            }
            // This must be cleared after the bounds pass, otherwise the second decode would again
            // return no pixels.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getCacheBitmap(String path) {
        return getCacheBitmap(path, 0, 0);
    }

    /**
     * 读取从网络缓存至本地的图片文件
     */
    public static Drawable getCacheDrawable(String path, int mWidth, int mHeight) {
        if (path == null || path.length() == 0) return null;

        File file = new File(path);
        if (!file.exists() || !file.isFile()) return null;

        BitmapDrawable bitmap = null;
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (mWidth > 0 && mHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int beWidth = (int) ((float) options.outWidth / mWidth);
                int beHeight = (int) ((float) options.outHeight / mHeight);
                // Unlike getCacheBitmap this takes the smaller ratio, so the same 1000x800 file
                // with a 300x300 target gets a sample size of 2 instead of 3.
                options.inSampleSize = beWidth < beHeight ? beWidth : beHeight;
                options.inSampleSize = options.inSampleSize <= 0 ? 1 : options.inSampleSize;
            }
            options.inJustDecodeBounds = false;
            Bitmap mBitmap = BitmapFactory.decodeFile(path, options);
            // The decoded bitmap is wrapped only when decoding returned a bitmap.
            if (mBitmap != null) bitmap = new BitmapDrawable(mBitmap);
        } catch (Exception e) {
        }
        return bitmap;
    }


    /**
     * 删除已经缓存的文件
     */
    public static boolean deleteCacheFile(String path) {
        // Returns true when the file is already absent, so false means only that an existing file
        // could not be deleted.
        File file = new File(path);
        if (file.exists()) return file.delete();
        return true;
    }

    // 清除指定文件夹下的所有文件（文件和文件夹均删除）
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        // Files are removed first and subdirectories recursively, so the final delete of this
        // directory can succeed only once it is empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDir(file.getPath()); // 递归的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 文件下载及保存
     */
    public static String downFile(String path, String dirPath, String imagePath) {
        File files = new File(dirPath);
        if (!files.exists()) {
            files.mkdir();
        }
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }

        try {
            URL url = new URL(path);
            URLConnection con = url.openConnection();
            // Connect and read each time out after 10 seconds, surfacing as an IOException that
            // ends in the null return.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // The content length is only logged and can be -1 when the server does not send it;
            // the copy loop reads until end of stream regardless.
            int max = con.getContentLength();

            System.out.println("长度 :" + max);
            InputStream stream = con.getInputStream();
            byte[] buffer = new byte[1024];

            // The nested finally blocks close the file stream before the network stream, and both
            // close even when the copy throws.
            try {
                OutputStream os = new FileOutputStream(imageFile);
                try {
                    int line = -1;
                    while ((line = stream.read(buffer)) != -1) {
                        os.write(buffer, 0, line);
                    }
                } finally {
                    os.close();
                }
            } finally {
                stream.close();
            }

            Log.e("tag", "filename---------------:" + imagePath);
            return imagePath;
        } catch (IOException e) {
            Log.e("tag", e.toString() + "图片下载及保存时出现异常 !");
        }
        return null;
    }
}
