/*
 * Binds a list of products to list rows, each showing an image, title, formatted score, exchange
 * count and remaining stock. getView inflates a row only when no recycled view is passed in, and
 * caches the row's child views in a ViewHolder stored as its tag. It then fills every field from
 * the product at that position. The list is kept by reference, so later changes to it are seen by
 * the next getCount or getView call.
 */
package cn.zenteria.mobile.zhongnan.activity.expiryscore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpiryScoreAdapter extends SampleBaseAdapter {
	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions mOptions;
	/**
	 * Must be non-null: getCount, getItem and getView use it directly and would throw
	 * NullPointerException.
	 */
	List<ProductEntity> list;

	public ExpiryScoreAdapter(Context mContext, List<ProductEntity> list) {
		super(mContext);
		this.list = list;
		setImageOptionsL();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_expiryscore_item, null);
			viewHolder.mainIv = (ImageView) convertView
					.findViewById(R.id.expiry_score_iv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.expiry_score_title_tv);
			viewHolder.scoreTv = (TextView) convertView
					.findViewById(R.id.expiry_score_tv);
			viewHolder.numTv = (TextView) convertView
					.findViewById(R.id.expiry_num_tv);
			viewHolder.stockNumTv = (TextView) convertView.findViewById(R.id.expiry_stock_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProductEntity info = list.get(position);
		// A null entry leaves a recycled row showing the previous product's text and image.
		if (info != null) {
			if (!TextUtils.isEmpty(info.getSmallImageUrl())) {
				mImageLoader.displayImage(info.getSmallImageUrl(),
						viewHolder.mainIv, mOptions);
			} else {
				// With no URL, any pending load into this recycled image view is cancelled and the
				// image cleared, so the previous product's picture cannot appear.
				mImageLoader.cancelDisplayTask(viewHolder.mainIv);
				viewHolder.mainIv.setImageDrawable(null);
			}
			viewHolder.titleTv.setText(info.getTitle());
			viewHolder.scoreTv.setText(Constants.df1.format(info.getScore()));
			viewHolder.numTv.setText("已有" + info.getTotalExchangeCount() + "人兑换");
			// Positive stock shows the count; zero or a negative value shows the sold-out text.
			if (info.getStock() > 0) {
				viewHolder.stockNumTv.setText("商品数量："+ info.getStock());
			} else {
				viewHolder.stockNumTv.setText("已售罄");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView mainIv;
		public TextView titleTv;
		public TextView scoreTv;
		public TextView numTv;
		public TextView stockNumTv;
	}
}
