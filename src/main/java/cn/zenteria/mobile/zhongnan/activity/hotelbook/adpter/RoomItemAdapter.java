/*
 * Lists hotel rooms with a name and a discounted price, and each row carries a booking button. A
 * tap on that button passes the row's room to the listener registered through
 * setOnItemYDClickListener. With no listener set, the tap does nothing. Rows reuse their cached
 * views through a ViewHolder tag.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelRoomEntity;

import java.util.List;

public class RoomItemAdapter extends SampleBaseAdapter {
	private Context mContext;
	private List<HotelRoomEntity> listData;
	/**
	 * Stays null until setOnItemYDClickListener is called; it is read at tap time, so it may be
	 * set before or after rows are shown.
	 */
	protected YuDingOnClickListener yuDingOnClickListener;

	public RoomItemAdapter(Context context, List<HotelRoomEntity> list) {
		super(context);
		this.mContext = context;
		// No image options are set here, since these rows load no image.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_room_item, null);
			viewHolder.yudingIv = (TextView) convertView
					.findViewById(R.id.yuding_iv);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.room_name_tv);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.room_price_tv);
			viewHolder.descriptTv = (TextView) convertView
					.findViewById(R.id.room_des_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so that the click listener below can capture it.
		final HotelRoomEntity info = listData.get(position);
		viewHolder.nameTv.setText(info.getRm_nm());
		viewHolder.priceTv.setText("¥" + info.getFavourable_price());

		// A fresh listener is attached on every bind and replaces the one from the view's previous
		// row, so a recycled button reports the room now at this position.
		viewHolder.yudingIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yuDingOnClickListener != null) {
					yuDingOnClickListener.yudingOnClick(info);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView nameTv;// 房间名称
		public TextView priceTv;// 房间价格
		public TextView descriptTv;// 房间描述
		public TextView yudingIv;
	}

	public void setOnItemYDClickListener(YuDingOnClickListener listener) {
		this.yuDingOnClickListener = listener;
	}

	public interface YuDingOnClickListener {
		public void yudingOnClick(HotelRoomEntity room);
	}
}
