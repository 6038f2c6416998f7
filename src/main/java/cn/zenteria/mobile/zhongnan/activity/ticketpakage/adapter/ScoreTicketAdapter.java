/*
 * Shows a list of score ticket entities as rows with a rounded product image, a product name, a
 * mall-name line and an exchange value. The constructor keeps the list and builds the image
 * options. getView reads the item at the given position and reuses a recycled row's ViewHolder
 * from its tag. It then fills the cached child views.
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
import cn.zenteria.mobile.zhongnan.model.ticket.ScoreTicketEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ScoreTicketAdapter extends SampleBaseAdapter
{
	/**
	 * Kept by reference, so the caller's later edits to the list are what this adapter shows;
	 * getItem indexes it directly.
	 */
	List<ScoreTicketEntity> listData;

	public ScoreTicketAdapter(Context content, List<ScoreTicketEntity> list)
	{
		super(content);
		this.listData = list;

		// Same image options as the other ticket adapters: RGB_565, the default round drawable as
		// stub and for empty URIs, disk and memory caching, and rounded corners with a
		// dip2px(35.0F) radius.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			// Rows come from the score ticket layout; the holder is filled and attached as the tag
			// only when inflation returned a view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_score_ticket_lv_item, null);

			holder = new ViewHolder();
			if (convertView != null)
			{
				holder.discountTicketPicIv = (ImageView) convertView.findViewById(R.id.ticket_pic_iv);
				holder.discountTicketTagIv = (ImageView) convertView.findViewById(R.id.ticket_tag_iv);
				holder.discountTicketNameTv = (TextView) convertView.findViewById(R.id.discount_ticket_name_tv);
				holder.discountTicketRuleTv1 = (TextView) convertView.findViewById(R.id.discount_ticket_rule_tv);
				holder.discountTicketDateTv = (TextView) convertView.findViewById(R.id.ticket_time_tv);
				holder.discountTicketSumTv = (TextView) convertView.findViewById(R.id.sum_ticket_tv);

				convertView.setTag(holder);
			}
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ScoreTicketEntity info = listData.get(position);

		if (info != null)
		{
			// The small image URL is used here, whereas the parking adapter uses the plain image
			// URL.
			mImageLoader.displayImage(info.getSmallImageUrl(), holder.discountTicketPicIv, mOptions);

			holder.discountTicketNameTv.setText(info.getProductName());

			// The date slot holds the mall name followed by a fixed suffix rather than a date.
			holder.discountTicketDateTv.setText(info.getMallName() + "服务台兑换");

			// The exchange value goes through the shared df1 number format in Constants rather
			// than plain string concatenation.
			holder.discountTicketSumTv.setText(Constants.df1.format(info.getChangeValue()));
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
