/*
 * Binds a list of shop activity entities to list rows showing each entity's image and name,
 * reusing inflated rows through a view holder kept in the row's tag.
 */
package cn.zenteria.mobile.zhongnan.activity.shopsactivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;

import java.util.List;

/**
 * activity列表适配器
 * 
 */
public class ShopsActivityAdapter extends SampleBaseAdapter {

	/**
	 * Kept by reference: a caller that adds to this list and calls notifyDataSetChanged changes
	 * what is shown. It must not be null, since getCount reads its size.
	 */
	List<ShopsActivityEntity> listData;
	LinearLayout.LayoutParams lp;

	/**
	 * 构造函数
	 * 
	 * @param content
	 * @param list
	 */
	public ShopsActivityAdapter(Context content, List<ShopsActivityEntity> list) {
		super(content);
		listData = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and child lookups happen only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mall_activity_lv_item, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.picIv = (ImageView) convertView.findViewById(R.id.mall_activity_itme_pic_iv);
				holder.mallNameTv = (TextView) convertView.findViewById(R.id.mall_activity_item_name);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopsActivityEntity info = listData.get(position);
		// A null entry leaves the row's views untouched; the image is loaded through the base
		// adapter's mImageLoader with mOptions.
		if (info != null) {
			mImageLoader.displayImage(info.getImageUrl(), holder.picIv,
					mOptions);
			if (!TextUtils.isEmpty(info.getName())) {
				holder.mallNameTv.setText(info.getName());
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView picIv = null;
		private TextView mallNameTv = null;
	}
}
