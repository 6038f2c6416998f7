/*
 * Shows a list of parking ticket entities as rows with a rounded image, a mall name, an expiry
 * date and a cash amount. The constructor keeps the list and builds the image display options
 * once. getCount, getItem and getView then read that same list by position. getView reuses a
 * recycled row through a ViewHolder stored as the view's tag.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter;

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
import cn.zenteria.mobile.zhongnan.model.ticket.PakingTicketEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PakingTicketAdapter extends SampleBaseAdapter
{
	/**
	 * Held by reference, not copied, so later changes the caller makes to this list are what
	 * getCount and getView read.
	 */
	List<PakingTicketEntity> listData;

	public PakingTicketAdapter(Context content, List<PakingTicketEntity> list)
	{
		super(content);
		this.listData = list;

		// Image options for this adapter: RGB_565 decoding, the default round drawable while
		// loading and for an empty URI, disk and memory caching, and corners rounded with a radius
		// from dip2px(35.0F).
		mOptions =
				new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
						.showStubImage(R.drawable.default_round_im).showImageForEmptyUri(R.drawable.default_round_im)
						.cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(dip2px(35.0F)))
						.build();
	}

	@Override
	public int getCount()
	{
		return listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			// A fresh row gets its child views looked up once and cached in the holder; later
			// calls that receive this view read them back from the tag instead of searching again.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_paking_ticket_lv_item, null);

			holder = new ViewHolder();
			if (convertView != null)
			{
				holder.discountTicketPicIv = (ImageView) convertView.findViewById(R.id.ticket_pic_iv);
				holder.discountTicketTagIv = (ImageView) convertView.findViewById(R.id.ticket_tag_iv);
				holder.discountTicketNameTv = (TextView) convertView.findViewById(R.id.discount_ticket_name_tv);
				holder.discountTicketDateTv = (TextView) convertView.findViewById(R.id.ticket_time_tv);
				holder.discountTicketSumTv = (TextView) convertView.findViewById(R.id.sum_ticket_tv);

				convertView.setTag(holder);
			}
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		PakingTicketEntity info = listData.get(position);

		// A null entry sets nothing, so the row keeps the views' current contents.
		if (info != null)
		{
			mImageLoader.displayImage(info.getImageUrl(), holder.discountTicketPicIv, mOptions);

			holder.discountTicketNameTv.setText(info.getMallName());

			holder.discountTicketDateTv.setText(Constants.shortSdf.format(info.getAllowUseEndTime()) + "前有效");

			holder.discountTicketSumTv.setText(info.getCash() + "");
		}

		return convertView;
	}

	private class ViewHolder
	{
		private ImageView discountTicketPicIv = null;// 优惠券图片
		private ImageView discountTicketTagIv = null;// 标签
		private TextView discountTicketNameTv = null;// 名字
		private TextView discountTicketRuleTv1 = null;// 规则1
		private TextView discountTicketRuleTv2 = null;// 规则2
		private TextView discountTicketDateTv = null;// 时间
		private TextView discountTicketSumTv = null;// 价钱
	}
}
