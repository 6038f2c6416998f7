/*
 * Binds a list of shop promotion entries to rows that show an image and a name, reusing row views
 * through a view holder stored as each row's tag. The adapter keeps the caller's list object
 * itself. A fragment that adds to that list and calls notifyDataSetChanged therefore sees the new
 * rows appear.
 */
package cn.zenteria.mobile.zhongnan.activity.vipactivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;

import java.util.List;

public class VipActivityAdapter extends SampleBaseAdapter{
	
	List<ShopsActivityEntity> listData;
	
	public VipActivityAdapter(Context content,List<ShopsActivityEntity> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and gets a new holder only when there is no recycled view; otherwise
		// the holder is read back from the recycled view's tag.
		if(convertView==null){ 
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vip_activity_lv_item,null);
			holder = new ViewHolder();
			if(convertView!=null){
				holder.picIv = (ImageView)convertView.findViewById(R.id.mall_activity_itme_pic_iv);
				holder.mallNameTv = (TextView)convertView.findViewById(R.id.mall_activity_item_name);
				convertView.setTag(holder);
			}
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ShopsActivityEntity info = listData.get(position);
		if(null!=info){
			mImageLoader.displayImage(info.getImageUrl(), holder.picIv, mOptions);
			
			// Type "STORE" shows the store name and any other non-empty type shows the mall name.
			// An empty or null type does not set the name text.
			if(!TextUtils.isEmpty(info.getType())){
				if(info.getType().equals("STORE")){
					holder.mallNameTv.setText(info.getStoreName());
				}else{
					holder.mallNameTv.setText(info.getMallName());
				}	
			}
		}

		return convertView;
	}
	
	private class ViewHolder{
		private ImageView picIv = null;
		private TextView mallNameTv = null;
	}
}
