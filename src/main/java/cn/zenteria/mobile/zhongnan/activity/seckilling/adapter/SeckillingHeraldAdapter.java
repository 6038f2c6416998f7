/*
 * Binds upcoming seckilling items to list rows. Each row shows a picture, name, sale price, a
 * struck-through market price and the time the sale opens. getView inflates a row once, keeps its
 * child views in a ViewHolder stored as the view's tag, and rebinds them on recycling. A tap
 * anywhere on the row's layout goes to the listener set through setOnItemIvClickListener, with the
 * position and entity.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SeckillingHeraldAdapter extends SampleBaseAdapter {

	/**
	 * Kept by reference; the count and rows reflect the caller's list as it is when the list view
	 * asks.
	 */
	List<SeckillingTicketEntity> listData;

	public SeckillingHeraldAdapter(Context content,
			List<SeckillingTicketEntity> list) {
		super(content);
		this.listData = list;
		// Decodes pictures as RGB_565 with the round default drawable as placeholder and for empty
		// URLs. Images are cached on disk and in memory and drawn with 35 dip rounded corners.
		mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_round_im)
				.showImageForEmptyUri(R.drawable.default_round_im)
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(dip2px(35.0F)))
				.build();// 构建完成
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up views only when no recycled row is offered; a recycled row brings
		// its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_seckilling_herald_lv_item, null);

			holder = new ViewHolder();

			if (convertView != null) {
				holder.couponPicIv = (ImageView) convertView
						.findViewById(R.id.product_pic_iv);
				holder.couponTagIv = (ImageView) convertView
						.findViewById(R.id.tag_iv);
				holder.standardPriceTv = (TextView) convertView
						.findViewById(R.id.product_price_tv);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.product_name_tv);
				holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.snapup_time_tv);
				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry is not bound, so a recycled row keeps the previous item's content.
		final SeckillingTicketEntity info = listData.get(position);
		if (info != null) {
			// 图片
			mImageLoader.displayImage(info.getProductMainImageUrl(),
					holder.couponPicIv, mOptions);
			holder.nameTv.setText(info.getName());
			holder.priceTv.setText(info.getSalesPrice() + "");
			// The label and yuan sign prefix the market price, e.g. 59.9 gives "市场价：¥59.9".
			holder.standardPriceTv.setText("市场价：" + "¥"+info.getStandardPrice());
			// Strike-through is added to the paint's existing flags, which are kept.
			holder.standardPriceTv.getPaint().setFlags(
					holder.standardPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 表示中滑线
			// The start time is formatted by the shared Constants.sdfm formatter, and "开抢" is
			// appended so the text reads as the opening time.
			holder.timeTv.setText(Constants.sdfm.format(info.getShowStartTime())+"开抢");

			 // The row's listener is replaced on each bind so a tap reports this row's current
			 // position and entity.
			 holder.rLayout .setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击抢购
					if (onItemIvClickListener != null) {
						onItemIvClickListener
								.onItemSnapupCoupon(position, info);
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Null until registered; taps do nothing without it.
	 */
	private OnItemIvClickListener onItemIvClickListener;

	/**
	 * 接口设计，用于回调liview中的点击事件
	 */
	public interface OnItemIvClickListener {
		public void onItemSnapupCoupon(int position, SeckillingTicketEntity info);
	}

	public void setOnItemIvClickListener(OnItemIvClickListener listener) {
		onItemIvClickListener = listener;
	}

	/**
	 * Caches the looked-up child views for reuse by recycled rows.
	 */
	private class ViewHolder {
		private ImageView couponPicIv = null;
		private ImageView couponTagIv = null;
		private TextView nameTv = null;
		private TextView priceTv = null;
		private TextView timeTv = null;
		private TextView standardPriceTv = null;
		private RelativeLayout rLayout = null;

	}
}
