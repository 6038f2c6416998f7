/*
 * Shows a list of points (积分) change records. Each row displays the change time, a description and
 * a signed amount. Rows are reused through a ViewHolder stored in the row's tag.
 */
package cn.zenteria.mobile.zhongnan.activity.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.IntegralEntity;

import java.util.List;

/**
 * 积分收益适配器
 */
public class IntegralAdapter extends SampleBaseAdapter {

	/**
	 * Stored by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	List<IntegralEntity> listData;

	public IntegralAdapter(Context content, List<IntegralEntity> list) {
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
		// The row id is simply the position, so ids change if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view. Its three TextViews are
		// looked up once and kept in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layouy_integral_detail_item, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.timeTv = (TextView) convertView
						.findViewById(R.id.integral_detail_time);
				holder.desTv = (TextView) convertView
						.findViewById(R.id.integral_detail_name);
				holder.numTv = (TextView) convertView
						.findViewById(R.id.integral_detail_number);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final IntegralEntity info = listData.get(position);
		// A null entry sets no text, so a recycled row keeps whatever it showed before.
		if (info != null) {
			holder.timeTv.setText(Constants.shortSdf.format(Long.valueOf(info
					.getChangeDate())));
			holder.desTv.setText(info.getDescription());
			// The operator is put in front of the value, e.g. operator "+" with change value 20
			// gives "+20".
			holder.numTv.setText(new StringBuilder(String.valueOf(info
					.getOperator())).append(info.getChangeValue()).toString());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView timeTv = null;
		private TextView desTv = null;
		private TextView numTv = null;
	}
}
