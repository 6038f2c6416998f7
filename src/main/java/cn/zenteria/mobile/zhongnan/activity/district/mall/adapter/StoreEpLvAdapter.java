/*
 * Feeds an expandable list of stores: group_list supplies the category titles, and item_list,
 * index for index, supplies the stores in each category. Group rows show the title with an open or
 * closed arrow. Child rows show the store's name, round logo, group-buying and coupon badges or a
 * no-activity label, and its floor and room. Both row types are recycled through holder objects
 * kept in the view tags. Logos load through the shared ImageLoader, using options built once in
 * the constructor.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class StoreEpLvAdapter extends BaseExpandableListAdapter {

	private List<String> group_list;

	/**
	 * item_list.get(i) holds the stores of group_list.get(i); a group index with no matching list
	 * throws in getChildrenCount and getChildView.
	 */
	private List<List<StoreEntity>> item_list;

	private Context context;
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	public StoreEpLvAdapter(Context context, List<String> group_list,
			List<List<StoreEntity>> item_list) {
		super();
		this.context = context;
		this.group_list = group_list;
		this.item_list = item_list;
		setImageOptionsH();
	}

	/**
	 * Uses RGB_565 bitmaps, shows default_round_im while an image loads or when its URL is empty,
	 * caches images in memory and on disk, and rounds corners with a radius of 50.
	 */
	private void setImageOptionsH() {
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_round_im)
				.showImageForEmptyUri(R.drawable.default_round_im)
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(50)).build();

	}

	public int getGroupCount() {
		return group_list.size();
	}

	public int getChildrenCount(int groupPosition) {
		return item_list.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return group_list.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return item_list.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.epdl_group_store, null);
			groupHolder = new GroupHolder();
			groupHolder.txt = (TextView) convertView
					.findViewById(R.id.store_category_tv);
			groupHolder.img = (ImageView) convertView
					.findViewById(R.id.store_expanded_iv);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.txt.setText(group_list.get(groupPosition));

		// isExpanded picks the arrow on every bind, because a recycled group view may still show
		// the other state.
		if (isExpanded)
			// true is expanded, false is collapsed
			groupHolder.img
					.setBackgroundResource(R.drawable.iv_expanded_open);
		else
			groupHolder.img
					.setBackgroundResource(R.drawable.iv_expanded_normal);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.epdl_item_store, null);
			itemHolder = new ItemHolder();
			itemHolder.txt = (TextView) convertView
					.findViewById(R.id.store_name_tv);
			itemHolder.img = (ImageView) convertView
					.findViewById(R.id.store_pic_iv);
			itemHolder.couponsIv = (ImageView) convertView
					.findViewById(R.id.store_coupon_iv);
			itemHolder.groupBuyingIv = (ImageView) convertView
					.findViewById(R.id.store_groupbuying_iv);
			itemHolder.noActivityTv = (TextView) convertView
					.findViewById(R.id.store_no_activity_tv);
			itemHolder.mTvDes = (TextView) convertView
					.findViewById(R.id.store_des_tv);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}

		StoreEntity entity = item_list.get(groupPosition).get(childPosition);
		itemHolder.txt.setText(entity.getName());
		mImageLoader.displayImage(entity.getLogoImageUrl(), itemHolder.img,
				mOptions);

		// Each badge is set to VISIBLE or GONE on every bind, so a recycled row never keeps
		// another store's badges.
		if (entity.isHasTuan()) {
			itemHolder.groupBuyingIv.setVisibility(View.VISIBLE);
		} else {
			itemHolder.groupBuyingIv.setVisibility(View.GONE);
		}
		if (entity.isHasDiscountTicket()) {
			itemHolder.couponsIv.setVisibility(View.VISIBLE);
		} else {
			itemHolder.couponsIv.setVisibility(View.GONE);
		}
		// The no-activity label appears only when the store has neither group buying nor a coupon.
		if (entity.isHasTuan()|| entity.isHasDiscountTicket()) {
			itemHolder.noActivityTv.setVisibility(View.GONE);
		}else{
			itemHolder.noActivityTv.setVisibility(View.VISIBLE);
		}

		// With a room, the text is the floor, a space and the room, so "3F" and "301" give "3F
		// 301". String.valueOf turns a null floor into "null" in that case, and an empty room
		// shows the floor alone.
		String desStr = entity.getFloorName();
		if (!TextUtils.isEmpty(entity.getRoomNumber())) {
			itemHolder.mTvDes.setText(new StringBuilder(String.valueOf(desStr)).append(" ")
					.append(entity.getRoomNumber()).toString());
		} else {
			itemHolder.mTvDes.setText(desStr);
		}

		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
