/*
 * Feeds a grid of user images for an activity, each cell with the picture, a favourite count, a
 * name line and a favourite icon. Taps are not handled here. They are forwarded, with the cell's
 * position and entity, to an OnItemIvClickListener given through setOnItemIvClickListener, and the
 * favourite area and the picture call different methods. updateView rewrites the count, the name
 * and the favourite handler of a cell already on screen from a given entity, and leaves its
 * picture and icon as they are.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityImageEntity;
import cn.zenteria.mobile.zhongnan.utils.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 活动晒图墙gridAdapter
 */
public class ActivityIamgeAdapter extends SampleBaseAdapter{

	/**
	 * The list is public and held by reference, so outside code may change its entries; a change
	 * shows on the next getView or updateView call.
	 */
	public List<AtivityImageEntity> listData;

	/**
	 * Null until set, and while it is null, taps on a cell are ignored.
	 */
	private OnItemIvClickListener onItemIvClickListener;
	
	public ActivityIamgeAdapter(Context content, List<AtivityImageEntity> list) {
		super(content);
		this.listData = list;
		// These options replace the base options for this grid: RGB_565 bitmaps, default_ff_im
		// shown while loading and for an empty URL, and caching both on disk and in memory.
		mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.default_ff_im).showImageForEmptyUri(R.drawable.default_ff_im).cacheOnDisc(true).cacheInMemory(true).build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No holder object is kept here; each bind looks up the child views through ViewHolder.get
		// with the cell view and an id.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_online_select_image_gv_item, null);
		}
		ImageView picIv = (ImageView) ViewHolder.get(convertView, R.id.pic_iv);
		TextView favoriteCountv = (TextView) ViewHolder.get(convertView, R.id.favorite_count_tv);
		TextView nickNameTv = (TextView) ViewHolder.get(convertView, R.id.nickname_tv);
		ImageView favoriteIv = (ImageView) ViewHolder.get(convertView, R.id.favorite_iv);
		
		LinearLayout favoriteLl = (LinearLayout) ViewHolder.get(convertView, R.id.image_wall_favorite_ll);
		final AtivityImageEntity info = listData.get(position);
		if (info != null) {
			mImageLoader.displayImage(info.getImageUrl(), picIv, mOptions);
			favoriteCountv.setText(String.valueOf(info.getFavorCount()));
			favoriteLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position and info are final values captured at bind time, so the callback
					// reports the entity this cell was last bound to.
					if (onItemIvClickListener != null) {
						onItemIvClickListener.onItemFavorite(position, info);
					}
				}
			});
			// The name line shows getNumber.
			nickNameTv.setText(info.getNumber());
			// The icon is set as the view's background: the filled icon when the member has
			// favourited this image, the empty one otherwise.
			if (info.isHasMemberFavorite()) {
				favoriteIv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.iv_image_wall_favorite_icon));
			}else{
				favoriteIv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.iv_image_wall_favorite_no_icon));
			}
			
			picIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemIvClickListener != null) {
						onItemIvClickListener.onItemDeails(position, info);
					}
				}
			});
		}
		return convertView;
	}
	
	public void setOnItemIvClickListener(OnItemIvClickListener onItemIvClickListener) {
		this.onItemIvClickListener = onItemIvClickListener;
	}
	
	/**
	 * convertView must be a cell inflated from this adapter's layout, since the lookups use that
	 * layout's ids; the picture and the favourite icon are not touched here.
	 */
	public void updateView(View convertView, final AtivityImageEntity info, final int position) {
		ImageView picIv = (ImageView) ViewHolder.get(convertView, R.id.pic_iv);
		TextView favoriteCountv = (TextView) ViewHolder.get(convertView, R.id.favorite_count_tv);
		TextView nickNameTv = (TextView) ViewHolder.get(convertView, R.id.nickname_tv);
		LinearLayout favoriteLl = (LinearLayout) ViewHolder.get(convertView, R.id.image_wall_favorite_ll);
		if (info != null) {
			favoriteCountv.setText(String.valueOf(info.getFavorCount()));
			favoriteLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemIvClickListener != null) {
						onItemIvClickListener.onItemFavorite(position, info);
					}
				}
			});
			nickNameTv.setText(info.getNumber());
		}
	}
	
	/**
	 * Callback for cell taps: onItemFavorite fires for the favourite area and onItemDeails for the
	 * picture.
	 */
	public interface OnItemIvClickListener {
		void onItemFavorite(int position, AtivityImageEntity ativityImageEntity);
		void onItemDeails(int position, AtivityImageEntity ativityImageEntity);
	}
}
