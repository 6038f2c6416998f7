/*
 * Shows a list of ad entries as swipeable pages: each page is inflated from a layout, its small
 * image is loaded through the inherited image loader using options prepared in the constructor,
 * and a tap opens AdvDetailsActivity for that entry. The pager calls instantiateItem and
 * destroyItem as pages come and go, and the page view itself serves as the key object.
 */
package cn.zenteria.mobile.zhongnan.activity.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.webview.AdvDetailsActivity;
import cn.zenteria.mobile.zhongnan.base.SamplePagerAdapter;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;

import java.util.List;

/**
 * 
 *         频道的图片浏览适配器
 * 
 */
@SuppressLint("InflateParams")
public class AdvsPagerAdapter extends SamplePagerAdapter
{

	/**
	 * Kept as passed, not copied; getCount and instantiateItem read it directly, so it must not be
	 * null.
	 */
	private List<AdvEntity> mAdvsList;

	private Context mContext;
	private LayoutInflater mInflater;

	private String sClickOperType = "adv";
	/**
	 * Null keeps the scale type from the layout; it is applied only when a page is created, so set
	 * it before pages exist.
	 */
	private ImageView.ScaleType scaleType = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            :Context
	 * @param advsList
	 *            :数据列表 list<AdvEntity>
	 */
	public AdvsPagerAdapter(Context context, List<AdvEntity> advsList)
	{
		super(context);
		mContext = context;
		mAdvsList = advsList;
		mInflater = LayoutInflater.from(mContext);

		// 设置图片加载显示选项
		setImageOptionsM();
	}

	public void setImageClickOperType(String sClickOperType)
	{
		this.sClickOperType = sClickOperType;
	}

	/**
	 * 设置图片缩放的模式
	 * 
	 * @param scaleType
	 */
	public void setImageScaleType(ImageView.ScaleType scaleType)
	{
		this.scaleType = scaleType;
	}

	/**
	 * 取得广告的数量
	 * 
	 * @return
	 */
	@Override
	public int getCount()
	{
		return mAdvsList.size();
	}

	/**
	 * 获得每一个图片到layout中
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = mInflater.inflate(R.layout.adapter_adv, null);

		ImageView mImageView = (ImageView)view.findViewById(R.id.guide_content_iv);
		if (scaleType != null)
		{
			mImageView.setScaleType(scaleType);
		}

		// 加载图片并绑定监听事件
		final AdvEntity advEntity = mAdvsList.get(position);
		// Each tap builds a new Intent with a fixed title, the entry id, and a detail URL formed
		// by appending that same id.
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent mIntent = new Intent();
				mIntent.putExtra("title", "详细信息");

				mIntent.putExtra("id", advEntity.getId());
				mIntent.putExtra("url", "http://mall.example/mserver/page/advertisement/advertisement.html?advertisementId=" + advEntity.getId());
				mIntent.setClass(mContext, AdvDetailsActivity.class);
				mContext.startActivity(mIntent);
			}
		});
		// Loading is handed to mImageLoader with mOptions, which setImageOptionsM prepared during
		// construction.
		String imageUrl = mAdvsList.get(position).getSmallImageUrl();
		mImageLoader.displayImage(imageUrl, mImageView, mOptions);

		// The view added here is the one returned, so destroyItem can cast the object back to a
		// View and remove it.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Identity check works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

}
