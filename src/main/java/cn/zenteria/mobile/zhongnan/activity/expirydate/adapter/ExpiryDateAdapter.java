/*
 * Binds exchange-activity entities to list rows that show an image, name, address, description and
 * a status icon. Taps on the image or the icon go to one ItemImageOnClickListener. The adapter
 * keeps the caller's list instance, so the owner changes that list and then calls
 * notifyDataSetChanged.
 */
package cn.zenteria.mobile.zhongnan.activity.expirydate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;

import java.util.List;

public class ExpiryDateAdapter extends SampleBaseAdapter {

	private List<ExchangePrizeEntity> exchangePrizes;

	private ItemImageOnClickListener clickListener;

	/**
	 * Callback for a row tap; it receives the entity bound to that row.
	 */
	public interface ItemImageOnClickListener {

		public void imageOnClick(ExchangePrizeEntity info);

	}

	public ExpiryDateAdapter(Context mContext,
			List<ExchangePrizeEntity> exchangePrizes) {
		super(mContext);
		this.exchangePrizes = exchangePrizes;
		setImageOptionsM();
	}

	public void setClickListener(ItemImageOnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return exchangePrizes.size();
	}

	@Override
	public Object getItem(int position) {
		return exchangePrizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled. A layout and ViewHolder are created only when convertView is null;
		// otherwise the holder stored in the tag is reused, so every field below must be rebound
		// on each call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_expirydate_item, null);
			viewHolder.mainIv = (ImageView) convertView
					.findViewById(R.id.expiry_main_image);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.expirydate_title_tv);
			viewHolder.addressTv = (TextView) convertView
					.findViewById(R.id.expirydate_address_tv);
			viewHolder.ruleTv = (TextView) convertView
					.findViewById(R.id.expirydate_rule_tv);
			viewHolder.detailIv = (ImageView) convertView
					.findViewById(R.id.expirydate_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ExchangePrizeEntity info = exchangePrizes.get(position);
		mImageLoader.displayImage(info.getSmallImageUrl(), viewHolder.mainIv,
				mOptions);
		viewHolder.titleTv.setText(info.getName());
		viewHolder.addressTv.setText(info.getAddress());
		viewHolder.ruleTv.setText(info.getDescription());
		double count = info.getTotalStepsCount();
		double current = info.getCurrentFinishedStepsCount();
		// For joined members, finished steps are compared with total steps. With 4 steps, 3
		// finished gives completed_bt_up, 4 gives completed_bt_down, and 0 to 2 give the
		// in-progress icon. Members who have not joined get the to-do icon.
		if (info.isHasMemberJoined()) {
			if (current == count - 1) {
				viewHolder.detailIv
						.setImageResource(R.drawable.expirydate_completed_bt_up);
			} else if (current == count) {
				viewHolder.detailIv
						.setImageResource(R.drawable.expirydate_completed_bt_down);
			} else {
				viewHolder.detailIv
						.setImageResource(R.drawable.expirydate_doing_bt_25_up);
			}
		} else {
			viewHolder.detailIv.setImageResource(R.drawable.expirydate_todo_bt);
		}
		// Listeners are replaced on every bind so that a recycled row reports its current entity.
		// When no listener is set, taps do nothing.
		viewHolder.mainIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.imageOnClick(info);
				}
			}
		});

		viewHolder.detailIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.imageOnClick(info);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public ImageView mainIv, detailIv;
		public TextView titleTv, addressTv, ruleTv;
	}

}
