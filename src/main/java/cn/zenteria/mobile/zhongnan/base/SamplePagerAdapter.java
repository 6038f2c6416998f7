/*
 * Base PagerAdapter for image advertisement pagers. It holds the shared ImageLoader, the context
 * and the placeholder options that subclasses use to show pictures. As written it reports no pages
 * and matches no views, so subclasses must override getCount, instantiateItem, destroyItem and
 * isViewFromObject to show anything.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.zenteria.mobile.zhongnan.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片广告适配器基类
 * 
 * 
 */
public class SamplePagerAdapter extends PagerAdapter {

    /** 存储图片 **/
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /** 图片配置 **/
    protected DisplayImageOptions mOptions;
    protected Context mContext;

    public SamplePagerAdapter(Context context) {
        this.mContext = context;
        // New adapters start with the H placeholder; subclasses can call setImageOptionsM or
        // setImageOptionsL to switch before loading images.
        setImageOptionsH();
    }

    /**
     * 对图片进行配置
     */
    public void setImageOptionsH() {
        // The three variants differ only in the placeholder drawable, shown while an image loads
        // and for an empty URI; each uses 2-byte RGB_565 pixels and memory and disk caching.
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

    /**
     * 返回数据条数
     * 
     * @return
     */
    public int getCount() {
        // Zero pages means a ViewPager using this class directly shows nothing.
        return 0;
    }

    /**
     * 创建page并添加到容器中，返回创建的对象；基类返回null。
     * 
     * @param container
     * 
     * @param position
     */
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    /**
     * 在此方法中，将一个page从它的容器中移除
     * 
     * @param container
     *            容器
     * @param position
     *            位置
     * @param object
     *            内容
     */
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * 判断view是否对应instantiateItem返回的对象；基类返回false。
     * 
     * @param view
     * @param object
     * @return
     */
    public boolean isViewFromObject(View view, Object object) {
        // Returning false means no page view is ever matched to its key, which is why subclasses
        // must override this together with instantiateItem.
        return false;
    }

}
