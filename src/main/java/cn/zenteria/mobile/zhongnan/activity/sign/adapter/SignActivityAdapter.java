/*
 * Binds sign-in prize entries into list rows, each showing a product image, a consecutive-days
 * label, the product title and a receive button. The caller's list is kept by reference, so the
 * caller changes rows by editing that list and then calling notifyDataSetChanged. getView reuses
 * rows through a ViewHolder stored as the view tag. Receive-button taps go out through an
 * OnItemIvClickListener that is set after construction.
 */
package cn.zenteria.mobile.zhongnan.activity.sign.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.sign.SignActivityPrizeEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SignActivityAdapter extends SampleBaseAdapter {
	
	/**
	 * Held by reference, not copied, so getCount, getItem and getView always read the caller's
	 * current contents.
	 */
	List<SignActivityPrizeEntity> listData;
	
	public SignActivityAdapter(Context content,List<SignActivityPrizeEntity> list) {
		super(content);  
		this.listData = list; 
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory. The round
		// default image is shown while loading and when the URL is empty, and loaded images are
		// cached in memory and on disc.
		mOptions = new DisplayImageOptions.Builder() 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showStubImage(R.drawable.default_round_im) // 设置加载过程中的图片
		.showImageForEmptyUri(R.drawable.default_round_im)
		.cacheOnDisc(true).cacheInMemory(true).build();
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
		// The position doubles as the id, so an id follows the slot, not the entry, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sign_activity_lv_item, null);
			holder = new ViewHolder();
			if(convertView != null){
				holder.picIv = (ImageView)convertView.findViewById(R.id.products_pic_iv);
				holder.picTagIv = (ImageView)convertView.findViewById(R.id.products_tag_iv);
				holder.receiveBtn = (Button)convertView.findViewById(R.id.item_next_iv);
				holder.activityNameTv = (TextView) convertView.findViewById(R.id.activity_item_name_tv);
				holder.productsNameTv = (TextView) convertView.findViewById(R.id.products_name_tv); 
				convertView.setTag(holder);
			}
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}

		final SignActivityPrizeEntity info = listData.get(position);
		
		if(info != null){
			mImageLoader.displayImage(info.getProductImageUrl(), holder.picIv, mOptions);  
			// With needDays of 7 the label reads 连续签到7天礼品.
			holder.activityNameTv.setText("连续签到" + info.getNeedDays() + "天礼品");
			holder.productsNameTv.setText(info.getProductTitle());
			// Both branches set the tag visibility and the button state, so a recycled row never
			// keeps the received state of the item it showed before.
			if(info.isHasMemberReceived()){
				holder.picTagIv.setVisibility(View.VISIBLE);
				holder.receiveBtn.setEnabled(false);
			}else{
				holder.picTagIv.setVisibility(View.GONE);
				holder.receiveBtn.setEnabled(true);
			}
			// A fresh listener on every bind captures this row's position and info; keeping the
			// old one would report the item the recycled row used to show.
			holder.receiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If no listener has been set, taps are ignored.
					if(onItemIvClickListener != null){
						onItemIvClickListener.onItemReceiveCoupon(position, info);
					}
				}
			});
		}
		return convertView;
	}
	
	private  class ViewHolder {
		private ImageView picIv = null;
		private ImageView picTagIv = null;
		private Button receiveBtn = null;
		private TextView productsNameTv = null;
		private TextView activityNameTv = null;
	}
	private OnItemIvClickListener onItemIvClickListener;
	public void setOnItemIvClickListener(
			OnItemIvClickListener onItemIvClickListener) {
		this.onItemIvClickListener = onItemIvClickListener;
	}
	public interface OnItemIvClickListener {
		void onItemReceiveCoupon(int position,SignActivityPrizeEntity info);
	}
}
