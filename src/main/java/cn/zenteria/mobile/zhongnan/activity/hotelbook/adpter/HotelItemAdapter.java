/*
 * Binds hotel records to list rows showing a logo image, name, address and a price prefixed with
 * "¥". getView inflates a row once and caches its views in a ViewHolder stored as the view's tag.
 * On reuse it reads that tag back, so later binds skip the view lookups. The logo is loaded
 * through the inherited mImageLoader with the options that the constructor sets through
 * setImageOptionsL.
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
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelEntity;

import java.util.List;

/**
 * 
 * Desction:酒店列表
 */
public class HotelItemAdapter extends SampleBaseAdapter {
	private Context mContext;
	private List<HotelEntity> listData;

	public HotelItemAdapter(Context context, List<HotelEntity> list) {
		super(context);
		this.mContext = context;
		this.listData = list;
		// Sets the mOptions that displayImage uses in getView.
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with no parent means inflate does not apply the row root's layout params
			// from the XML.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adpter_hotel_list, null);
			viewHolder.logoIv = (ImageView) convertView
					.findViewById(R.id.hotel_logo_iv);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.hotel_name_tv);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.hotel_price_tv);
			viewHolder.addressTv = (TextView) convertView
					.findViewById(R.id.hotel_address_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HotelEntity info = listData.get(position);
		// A null entry is left unbound.
		if (info != null) {
			mImageLoader.displayImage(info.getBreviary_img(),
					viewHolder.logoIv, mOptions);
			viewHolder.nameTv.setText(info.getHtlnm());
			viewHolder.addressTv.setText(info.getHtladdr());
			// The price is concatenated after the currency sign, e.g. 299 becomes "¥299".
			viewHolder.priceTv.setText("¥" + info.getReferenceprice());
		}
		return convertView;
	}

	public interface ItemImageOnClickListener {
		public void imageOnClick(ExchangePrizeEntity prize);
	}

	private class ViewHolder {
		public ImageView logoIv;// 酒店logo
		public TextView nameTv;// 酒店名称
		public TextView priceTv;// 酒店门市价
		public TextView addressTv;// 地址
		public TextView ruleTv;
		public ImageView detailIv;
	}

}
