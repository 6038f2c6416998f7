/*
 * Base for list adapters. It keeps the context used for inflation and the shared image loader with
 * its display options. The constructor sets options with the default_image_h placeholder, and a
 * subclass can switch to the m or l placeholder afterwards, as MallListAdapter does right after
 * super.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import cn.zenteria.mobile.zhongnan.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表适配器基类
 * 
 */
public abstract class SampleBaseAdapter extends BaseAdapter {

    /** 存储图片 **/
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /** 图片配置 **/
    protected DisplayImageOptions mOptions;
    protected Context mContext;

    public SampleBaseAdapter(Context context) {
        this.mContext = context;
        // Setting options here means mOptions is never null by the time getView runs.
        setImageOptionsH();
    }

    /**
     * 对图片进行配置
     */
    public void setImageOptionsH() {
        // The placeholder shows while an image loads and for an empty URI. RGB_565 halves memory
        // per pixel, and images are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.default_image_h)
                .showImageForEmptyUri(R.drawable.default_image_h).cacheOnDisc(true).cacheInMemory(true).build();
    }

    public void setImageOptionsM() {
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.default_image_m)
                .showImageForEmptyUri(R.drawable.default_image_m).cacheOnDisc(true).cacheInMemory(true).build();
    }

    public void setImageOptionsL() {
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.default_image_l)
                .showImageForEmptyUri(R.drawable.default_image_l).cacheOnDisc(true).cacheInMemory(true).build();
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
