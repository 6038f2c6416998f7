/*
 * Display-only adapter that shows each bound vehicle as its district name followed by its car
 * number. Row views are recycled through a ViewHolder stored as the view's tag, so only rows
 * created fresh are inflated.
 */
package cn.zenteria.mobile.zhongnan.activity.seachcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.seachcar.SeachcarEntity;

import java.util.List;

/**
 * 类名称：BindCarList1Adapter
 * 
 * 类描述：已绑定车辆列表界面(删)
 * 
 */
public class BindCarList1Adapter extends SampleBaseAdapter {
	private OnItemDelListener mItemDelListener;
	/**
	 * Held by reference rather than copied, so callers must notify the adapter after changing the
	 * list.
	 */
	List<SeachcarEntity> listData;

	public BindCarList1Adapter(Context content, List<SeachcarEntity> list) {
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
		// The id is just the position, so it does not stay with an item when the list changes.
		return position;
	}

	LinearLayout.LayoutParams lp;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder tagged only when no recycled view is offered;
		// otherwise the tagged holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bind_car_lv_item1, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.carNoTv = (TextView) convertView.findViewById(R.id.car_no_tv);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SeachcarEntity info = listData.get(position);
		// A null entry leaves the row's text unchanged, which on a recycled view is an earlier
		// item's text.
		if (info != null) {
			
			holder.carNoTv.setText(info.getDistrictName()+info.getCarNo());

		}
		return convertView;
	}

	private class ViewHolder {
		private TextView carNoTv = null;
	}

	public void setOnItemDelListener(OnItemDelListener listener) {
		this.mItemDelListener = listener;
	}

	public interface OnItemDelListener {
		public void onItemDel(int position, SeachcarEntity info);
	}
}
