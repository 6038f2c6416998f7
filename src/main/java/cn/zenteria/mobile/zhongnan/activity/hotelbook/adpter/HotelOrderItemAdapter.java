/*
 * Renders hotel orders as rows with the hotel image, hotel name, room type, total fee and hotel
 * address. The adapter keeps the caller's list object, so the activity can append to it or clear
 * it and then call notifyDataSetChanged to refresh. Each row is inflated once, and its views are
 * cached in a ViewHolder stored as the tag for reuse.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelOrderEntity;

import java.util.List;

/**
 * 
 * Desction:酒店订单
 */
public class HotelOrderItemAdapter extends SampleBaseAdapter {

	private Context mContext;
	/**
	 * The same object the activity holds, so indexes here match the activity's click positions.
	 */
	private List<HotelOrderEntity> listData;

	public HotelOrderItemAdapter(Context context, List<HotelOrderEntity> list) {
		super(context);
		this.mContext = context;
		this.listData = list;
		this.setImageOptionsL();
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
		// Ids are positions, so they are not stable across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// convertView is null only when no row view is available to recycle; otherwise the
		// ViewHolder tag set below is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adpter_hotel_order_item, null);
			viewHolder.hotelPicIv = (ImageView) convertView
					.findViewById(R.id.hotel_logo_iv);
			viewHolder.hotelNameTv = (TextView) convertView
					.findViewById(R.id.hotel_name_tv);
			viewHolder.roomNameTv = (TextView) convertView
					.findViewById(R.id.room_name_tv);
			viewHolder.totalTv = (TextView) convertView
					.findViewById(R.id.hotel_total_tv);
			viewHolder.addressTv = (TextView) convertView
					.findViewById(R.id.hotel_address_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All five views are set on every call, so a reused row never keeps text or an image from
		// the order it showed before.
		HotelOrderEntity info = listData.get(position);
		/** 酒店图片 */
		mImageLoader.displayImage(info.getHotelImage(), viewHolder.hotelPicIv,
				mOptions);
		/** 酒店名称 */
		viewHolder.hotelNameTv.setText(info.getHotelName());
		/** 客房名称 */
		viewHolder.roomNameTv.setText(info.getRoomType());
		/** 总价 */
		viewHolder.totalTv.setText("¥" + info.getTotalFee());
		/** 酒店地址 */
		viewHolder.addressTv.setText(info.getHotelAddress());

		return convertView;
	}

	private class ViewHolder {
		public ImageView hotelPicIv;// 酒店图片
		public TextView hotelNameTv;// 酒店名称
		public TextView roomNameTv;// 客房名称
		public TextView totalTv;// 总价
		public TextView addressTv;// 酒店地址
	}
}
