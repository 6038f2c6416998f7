/*
 * Feeds a list view with rows built from a list of push messages, and each row shows a title and a
 * content text. The list is kept by reference, not copied, so the owner changes it directly and
 * then calls notifyDataSetChanged. Rows are recycled by storing a ViewHolder as each inflated
 * view's tag.
 */
package cn.zenteria.mobile.zhongnan.activity.push.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.push.PushEntity;

import java.util.List;

/**
 * 推送消息列表
 */
public class PushAdapter extends SampleBaseAdapter {
	
	List<PushEntity> listData;

	public PushAdapter(Context content, List<PushEntity> list) {
		super(content);
		listData = list;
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
		// The row id is simply the position, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_push_lv_item, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.titleTv = (TextView) convertView.findViewById(R.id.push_message_details_title_tv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.push_message_details_content_tv);
				convertView.setTag(holder);
			}
		} else {
			// A recycled row already carries the holder attached when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		PushEntity itemInfo = (PushEntity) getItem(position);
		if (itemInfo != null) {
			// A null or empty title is written as "" so a recycled row never keeps the previous
			// item's text; the same applies to the content below.
			if(!TextUtils.isEmpty(itemInfo.getPushTitle())) {
				holder.titleTv.setText(itemInfo.getPushTitle());
			} else {
				holder.titleTv.setText("");
			}
			if(!TextUtils.isEmpty(itemInfo.getPushContent())) {
				holder.contentTv.setText(itemInfo.getPushContent());
			} else {
				holder.contentTv.setText("");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTv;
		TextView contentTv;
	}

}
