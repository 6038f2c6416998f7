/*
 * Binds received sign-in prizes into list rows that show a product image, a title and an expiry
 * line built from the prize out date. The list is held by reference, so callers edit it and call
 * notifyDataSetChanged. Rows are reused through a ViewHolder kept in the view tag. The adapter has
 * no click handling of its own; item clicks are caught on the ListView by the fragment that owns
 * it.
 */
package cn.zenteria.mobile.zhongnan.activity.sign.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SignPrizeActivityAdapter extends SampleBaseAdapter {
	
	List<SignReceivePrizeEntity> listData;
	
	public SignPrizeActivityAdapter(Context content,List<SignReceivePrizeEntity> list) {
		super(content);  
		this.listData = list; 
		// The RGB_565 config halves bitmap memory compared with four-byte pixels. The round
		// default image covers loading and empty URLs, and images are cached in memory and on
		// disc.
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sign_prize_lv_item, null);
			holder = new ViewHolder();
			if(convertView != null){
				holder.picIv = (ImageView)convertView.findViewById(R.id.products_pic_iv);
				holder.nextIv = (ImageView)convertView.findViewById(R.id.item_next_iv);
				holder.usedTimeTv = (TextView)convertView.findViewById(R.id.used_time_tv);
				holder.productsNameTv = (TextView) convertView.findViewById(R.id.products_name_tv);
				convertView.setTag(holder);
			}
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}

		final SignReceivePrizeEntity info = listData.get(position);
		
		if(info != null){
			mImageLoader.displayImage(info.getProductImageUrl(), holder.picIv, mOptions);  
			// The out date passes through Long.valueOf before Constants.sSdf formats it, and then
			// the 之前有效 suffix is appended.
			holder.usedTimeTv.setText(Constants.sSdf.format(Long.valueOf(info.getPrizeOutDate()))  + "之前有效");
			holder.productsNameTv.setText(info.getProductTitle());
		}
		return convertView;
	}
	
	private  class ViewHolder {
		private ImageView picIv = null;
		private ImageView nextIv = null;
	    private TextView usedTimeTv = null;
	    private TextView productsNameTv = null;
	}
}
