/*
 * Binds seckilling ticket entities to list rows. Each row shows a picture, name, spend threshold,
 * remaining time, sale price and a snap-up button. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the view's tag, and reuses them when the list recycles the row.
 * A tap on the button goes to the listener registered through setOnItemIvClickListener, with the
 * row's position and entity. Pictures load through the inherited image loader, using the options
 * built in the constructor.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;
import cn.zenteria.mobile.zhongnan.utils.DateUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SeckillingCouponsAdapter extends SampleBaseAdapter {

	/**
	 * Held by reference, so the count and the rows follow whatever the caller's list holds when
	 * the list view asks.
	 */
	List<SeckillingTicketEntity> listData;

	public SeckillingCouponsAdapter(Context content,
			List<SeckillingTicketEntity> list) {
		super(content);
		this.listData = list;
		// Pictures decode as RGB_565 and use the default round drawable while loading or when the
		// URL is empty. They are cached on disk and in memory, and their corners are rounded with
		// a radius of 35 dip converted to pixels.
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
		// The position doubles as the id, so an id stays stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_seckilling_coupon_lv_item, null);

			holder = new ViewHolder();

			if (convertView != null) {
				holder.couponPicIv = (ImageView) convertView
						.findViewById(R.id.pic_iv);
				holder.couponTagIv = (ImageView) convertView
						.findViewById(R.id.tag_iv);
				holder.couponNameTv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.couponRuleTv = (TextView) convertView
						.findViewById(R.id.coupon_rule_tv);
				holder.couponDateTv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.couponSumTv = (TextView) convertView
						.findViewById(R.id.price_tv);

				holder.snapupBtn = (Button) convertView
						.findViewById(R.id.snapup_btn);
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips binding, leaving the row as inflated or as the previous item left it.
		final SeckillingTicketEntity info = listData.get(position);
		if (info != null) {
			// 图片
			mImageLoader.displayImage(info.getProductMainImageUrl(),
					holder.couponPicIv, mOptions);
			holder.couponNameTv.setText(info.getName());
			// The threshold amount is wrapped in the rule text, e.g. 100 gives "满100可使用".
			holder.couponRuleTv.setText("满" + info.getManAccount() + "可使用");

			// Count time is in milliseconds; integer division keeps whole seconds, so 90500 gives
			// 90 and anything under 1000 gives 0.
			long ms = info.getCountTime() / 1000;
			// At 0 seconds the time text is cleared.
			if (ms != 0) {

				holder.couponDateTv.setText(DateUtil.formatElapsedTime(ms));
			} else {
				holder.couponDateTv.setText("");
			}

			// Concatenating with "" turns the price into text whatever its numeric type.
			holder.couponSumTv.setText(info.getSalesPrice() + "");
			// 监听点击事件
			holder.snapupBtn.setOnClickListener(new View.OnClickListener() {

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
	 * Null until set; taps are ignored while no listener is registered.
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
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private ImageView couponPicIv = null;
		private ImageView couponTagIv = null;
		private TextView couponNameTv = null;
		private TextView couponRuleTv = null;
		private TextView couponDateTv = null;
		private TextView couponSumTv = null;
		private Button snapupBtn = null;

	}
}
