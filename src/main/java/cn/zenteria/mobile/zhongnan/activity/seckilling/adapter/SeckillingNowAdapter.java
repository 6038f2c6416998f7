/*
 * Binds currently running seckilling items to list rows. Each row gets a state badge, a time text
 * and a snap-up button chosen from the item's state. getView picks one of four states: sold out,
 * already received, countdown ended, or still running. The sold-out and received states also write
 * a count time of zero back into the entity. The button and the whole row both report taps to one
 * listener, set through setOnItemIvClickListener. A row tap goes through only when the state
 * allows viewing details, and that choice is captured for each row as it is bound.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;
import cn.zenteria.mobile.zhongnan.utils.DateUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SeckillingNowAdapter extends SampleBaseAdapter {

	/**
	 * The caller's list is used directly, and getView writes count-time changes into its entities.
	 */
	List<SeckillingTicketEntity> listData;

	public SeckillingNowAdapter(Context content,
			List<SeckillingTicketEntity> list) {
		super(content);
		this.listData = list;
		// RGB_565 decoding, a round placeholder for loading and empty URLs, disk and memory
		// caching, and 35 dip rounded corners.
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
		// The position serves as the id, so ids depend on the current order.
		return position;
	}

    // 是否显示商品详情
    private boolean isShowDatsils = false;

	/**
	 * View.setBackground exists only from API level 16; the annotation silences the lint check for
	 * those calls.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up views only when the list offers no recycled row; otherwise reuse the
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_seckilling_nowing_lv_item, null);

			holder = new ViewHolder();

			if (convertView != null) {

				holder.picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
						
				holder.tagIv = (ImageView) convertView.findViewById(R.id.tag_iv);
				
				holder.stateIv = (ImageView) convertView.findViewById(R.id.state_iv);
				
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				
				holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
				
				holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
				holder.standardPriceTv = (TextView) convertView.findViewById(R.id.coupon_rule_tv);
						

				holder.snapupBtn = (Button) convertView
						.findViewById(R.id.snapup_btn);
				
				holder.rLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl);
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row shows whatever the previous item left.
		final SeckillingTicketEntity info = listData.get(position);
		if (info != null) {
			// 图片
			mImageLoader.displayImage(info.getProductMainImageUrl(),
					holder.picIv, mOptions);
			holder.nameTv.setText(info.getName());
			
			// Reset before the state checks so the previous row's value does not carry over.
			isShowDatsils = false;
			
			// States are tested in priority order: sold out, then already received, then countdown
			// ended, then still running. The first match sets the badge, time text and button.
			if(info.isSoldOut()){
				holder.stateIv.setVisibility(View.VISIBLE);
				holder.stateIv.setBackground(mContext.getResources().getDrawable(R.drawable.iv_secking_state_qg_iv));
				// Writes zero into the entity itself, so the change stays in the shared list after
				// this row is drawn.
				info.setCountTime(0);
				holder.timeTv.setText("已抢光");
				isShowDatsils = true;
				holder.snapupBtn.setEnabled(false);
			}else{
				
				if(info.isHasReceived()){
					
					holder.stateIv.setVisibility(View.VISIBLE);
					holder.stateIv.setBackground(mContext.getResources().getDrawable(R.drawable.iv_secking_state_yqg_iv));
					info.setCountTime(0);
					holder.timeTv.setText("已抢过");
					
					isShowDatsils = true;
					holder.snapupBtn.setEnabled(false);
				
				}else{
					
					// Milliseconds become whole seconds; anything under 1000 ms gives 0 and the
					// row shows as ended, while 61000 gives 61.
					long ms = info.getCountTime() / 1000;
					if (ms == 0) {
						holder.stateIv.setVisibility(View.VISIBLE);
						holder.stateIv.setBackground(mContext.getResources().getDrawable(R.drawable.iv_secking_state_finish_iv));
						holder.timeTv.setText(ms + "");
						info.setCountTime(0);
						// An ended item is the only state in which a tap on the row is not
						// forwarded.
						isShowDatsils = false;
						holder.timeTv.setText("已结束");
						holder.snapupBtn.setEnabled(false);
						
					}else{
						isShowDatsils = true;
						// GONE hides a badge that a recycled view may still carry from a sold-out,
						// received or ended row.
						holder.stateIv.setVisibility(View.GONE);
						holder.timeTv.setText(DateUtil.formatElapsedTime(ms));
						// Re-enabled because a recycled button may have been disabled by an
						// earlier row.
						holder.snapupBtn.setEnabled(true);
					}
				}
			}
			// 每一行单独记住是否可查看详情
			final boolean showDetails = isShowDatsils;
			
			holder.priceTv.setText(info.getSalesPrice() + "");
			holder.standardPriceTv.setText("市场价：" + "¥"+info.getStandardPrice());
			// The strike-through flag is added to the paint's existing flags, which are kept.
			holder.standardPriceTv.getPaint().setFlags(
					holder.standardPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 表示中滑线
			// 监听点击事件
			holder.snapupBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击抢购
					if (onItemIvClickListener != null) {
						// The button forwards whenever a listener exists; in the sold-out,
						// received and ended states it is disabled, so Android delivers it no
						// taps.
						onItemIvClickListener
								.onItemSnapupCoupon(position, info);
					}
				}
			});
			// A row tap goes through only if showDetails was true at bind time: sold out, already
			// received, or still running.
			holder.rLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 点击抢购
					if (onItemIvClickListener != null && showDetails) {
						onItemIvClickListener
								.onItemSnapupCoupon(position, info);
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Null until registered; taps on the button or the row are dropped without it.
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
	 * Keeps the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private ImageView picIv = null;
		private ImageView tagIv = null;
		private ImageView stateIv = null;
		private TextView nameTv = null;
		private TextView timeTv = null;
		private TextView priceTv = null;
		private TextView standardPriceTv = null;
		private Button snapupBtn = null;
		private RelativeLayout rLayout = null;

	}
}
