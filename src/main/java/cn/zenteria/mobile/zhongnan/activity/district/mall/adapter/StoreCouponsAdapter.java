/*
 * Binds a list of discount tickets to coupon rows, each showing the ticket image, shop names, rule
 * text and validity dates, and passes taps on a row's receive icon to an optional listener. Each
 * row is inflated once and then recycled through a ViewHolder kept in the view's tag. The image
 * loader, display options and context come from SampleBaseAdapter. The list is kept by reference,
 * so callers change its contents and then call notifyDataSetChanged.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;

import java.util.List;

public class StoreCouponsAdapter extends SampleBaseAdapter {
	
	/**
	 * Shared with the caller; the count, the items and the rows all read it, so it must not be
	 * null.
	 */
	List<DiscountTicketEntity> listData;
	
	public StoreCouponsAdapter(Context content,
			List<DiscountTicketEntity> list) {
		super(content);
		this.listData = list;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent leaves the row unattached; the ListView attaches it
			// after getView returns.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_store_coupon_lv_item, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.couponPicIv = (ImageView)convertView.findViewById(R.id.store_coupon_pic_iv);
				holder.couponTagIv = (ImageView)convertView.findViewById(R.id.store_coupon_tag_iv);
				holder.couponReceiveIv = (ImageView)convertView.findViewById(R.id.store_coupon_receive_iv);
				
				holder.storeNameTv = (TextView)convertView.findViewById(R.id.store_name_tv);
				holder.couponRuleTv = (TextView)convertView.findViewById(R.id.store_coupon_rule_tv);
				holder.couponDateTv = (TextView)convertView.findViewById(R.id.store_coupon_date_tv);
				
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// New and recycled rows alike are rewritten from the entity at this position.
		final DiscountTicketEntity info = listData.get(position);
		if(info!=null){
			
			this.mImageLoader.displayImage(info.getImageUrl(), holder.couponPicIv, mOptions);
			holder.storeNameTv.setText("商铺："+info.getUseMallNames());
			holder.couponRuleTv.setText("规则："+info.getTicketName()
					+ "满" +Constants.df.format(info.getDiscountManAccount())
					+ "抵" +Constants.df.format(info.getDiscountSongAccount()));
			holder.couponRuleTv.setText(info.getDiscountWay());
			
			// Both dates are formatted with Constants.shortSdf, giving "有效期：start至end".
			holder.couponDateTv.setText("有效期："+Constants.shortSdf.format(info.getShowStartTim())
					+"至"+Constants.shortSdf.format(info.getShowEndTime()));
			
			// A new listener is set on every bind, so a recycled row reports its current position
			// and entity rather than the ones it first showed.
			holder.couponReceiveIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(onItemIvClickListener != null){
						onItemIvClickListener.onItemReceiveCoupon(position, info);
					}
					
				}
			});
			
		}
		return convertView;
	}

	
	public void setOnItemIvClickListener(OnItemIvClickListener onItemIvClickListener) {
		this.onItemIvClickListener = onItemIvClickListener;
	}
	
	private OnItemIvClickListener onItemIvClickListener;
	
	public interface OnItemIvClickListener {
		void onItemReceiveCoupon(int position, DiscountTicketEntity info);
	}

	private class ViewHolder {
		private ImageView couponPicIv = null;
		private ImageView couponTagIv = null;
		private ImageView couponReceiveIv = null;
		
		private TextView storeNameTv = null;
		private TextView couponRuleTv = null;
		private TextView couponDateTv = null;

	}

}
