/*
 * Binds a list of products to collection rows that show an image, title, formatted score and a
 * struck-through price. getView takes a recycled row's ViewHolder from its tag, or inflates a new
 * row and caches its child views. It then fills each field from the product at that position.
 * Every row's image also gets the LayoutParams object supplied to the constructor.
 */
package cn.zenteria.mobile.zhongnan.activity.expiryscore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectionAdapter extends SampleBaseAdapter {
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions mOptions;
	List<ProductEntity> list;
	/**
	 * One instance is shared by the image view of every row, so changing its fields after
	 * construction affects all rows that use it.
	 */
	private LinearLayout.LayoutParams lp;

	public MyCollectionAdapter(Context mContext, List<ProductEntity> list,
			LinearLayout.LayoutParams lp) {
		super(mContext);
		this.list = list;
		this.lp = lp;
		setImageOptionsL();
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the list passed to the constructor was null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_collection_item, null);
			viewHolder.mainIv = (ImageView) convertView
					.findViewById(R.id.collction_iv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.collection_title_tv);
			viewHolder.scoreTv = (TextView) convertView
					.findViewById(R.id.collection_score_tv);
			viewHolder.numTv = (TextView) convertView
					.findViewById(R.id.collection_money_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProductEntity info = list.get(position);
		if (info != null) {
			// Applied on every bind, so recycled rows also take the size given by lp.
			viewHolder.mainIv.setLayoutParams(lp);

			if (!TextUtils.isEmpty(info.getSmallImageUrl())) {
				mImageLoader.displayImage(info.getSmallImageUrl(),
						viewHolder.mainIv, mOptions);
			} else {
				// Cancelling keeps a late download meant for the row's previous product from
				// landing in this image view after it is cleared.
				mImageLoader.cancelDisplayTask(viewHolder.mainIv);
				viewHolder.mainIv.setImageDrawable(null);
			}
			viewHolder.titleTv.setText(info.getTitle());
			viewHolder.scoreTv.setText(Constants.df1.format(info.getScore()));
			// The price gets a ¥ prefix and no formatting, unlike the score, which goes through
			// Constants.df1.
			viewHolder.numTv.setText("¥" + info.getSalesPrice());
			// The strike-through flag is added to the paint's existing flags. It
			// runs on every bind, so recycled rows keep it.
			viewHolder.numTv.setPaintFlags(viewHolder.numTv.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView mainIv;
		public TextView titleTv;
		public TextView scoreTv;
		public TextView numTv;
	}
}
