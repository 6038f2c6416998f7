/*
 * Shows a list of selection activities, each row with a thumbnail, name, description and date
 * range, and opens a detail screen when the thumbnail or the details icon is tapped. getView
 * inflates a row only when no recycled view is given and keeps its child views in a ViewHolder
 * stored as the view's tag. It then binds the entry at that position. Both click listeners route
 * on the row's entity: its object type picks the detail activity, and its id goes along as the
 * "id" extra.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectImageDetailsActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityEntity;

import java.util.List;

/**
 * 活动列表Adapter
 */
public class ActivityAdapter extends SampleBaseAdapter{

	LinearLayout.LayoutParams lp;
	/**
	 * The list is held by reference, not copied, so callers change it and call
	 * notifyDataSetChanged; getCount and getItem read it directly.
	 */
	List<SelectionActivityEntity> listData;

	public ActivityAdapter(Context content, List<SelectionActivityEntity> list) {
		super(content);
		this.listData = list;
		setImageOptionsM();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_online_select_lv_item, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.picIv = (ImageView) convertView.findViewById(R.id.online_select_itme_pic_iv);
				holder.themeTv = (TextView) convertView.findViewById(R.id.online_select_activity_theme_tv);
				holder.ruleTv = (TextView) convertView.findViewById(R.id.online_select_rule_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.online_select_itme_time_tv);
				holder.checkDetailsIv = (ImageView) convertView.findViewById(R.id.online_select_itme_details_iv);
				convertView.setTag(holder);
			}
		} else {
			// A recycled view already carries the holder set when it was inflated, so the child
			// lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		final SelectionActivityEntity info = listData.get(position);
		// A null entry leaves the row's views and listeners as they were.
		if (info != null) {
			mImageLoader.displayImage(info.getSmallImageUrl(), holder.picIv, mOptions);
			holder.themeTv.setText(info.getName());
			holder.ruleTv.setText(info.getDescription());

			StringBuilder time = new StringBuilder();
			// The text is the formatted start, the character 至, then the formatted end, both
			// through the same Constants.shortSdf pattern.
			time.append(Constants.shortSdf.format(info.getStartTime())).append("至").append(Constants.shortSdf.format(info.getEndTime()));
			holder.timeTv.setText(time.toString());
			
			// Listeners are set on every bind and replace those of the row's earlier entry, so a
			// recycled view opens the entity it now shows.
			holder.picIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// NORMAL opens OnlineSelectDetailsActivity and IMAGE opens
					// OnlineSelectImageDetailsActivity; an empty or any other type sets no
					// component.
					if (!TextUtils.isEmpty(info.getObjectType())) {
						if (info.getObjectType().equals("NORMAL")) {
							intent.setClass(mContext, OnlineSelectDetailsActivity.class);
						}else if (info.getObjectType().equals("IMAGE")) {
							intent.setClass(mContext, OnlineSelectImageDetailsActivity.class);
						}
					}
					intent.putExtra("id", info.getId());
					// No component means the type matched neither case, so the tap does nothing.
					if (intent.getComponent() != null) {
						mContext.startActivity(intent);
					}
				}
			});
			
			// Uses the same routing as the thumbnail tap, so both views lead to the same screen
			// for a given entity.
			holder.checkDetailsIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (!TextUtils.isEmpty(info.getObjectType())) {
						if (info.getObjectType().equals("NORMAL")) {
							intent.setClass(mContext, OnlineSelectDetailsActivity.class);
						}else if (info.getObjectType().equals("IMAGE")) {
							intent.setClass(mContext, OnlineSelectImageDetailsActivity.class);
						}
					}
					intent.putExtra("id", info.getId());
					if (intent.getComponent() != null) {
						mContext.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the child views of one row, found once at inflation.
	 */
	private class ViewHolder {
		private ImageView picIv = null;
		private TextView themeTv = null;
		private TextView ruleTv = null;
		private TextView timeTv = null;
		private ImageView checkDetailsIv = null; 
	}
}
