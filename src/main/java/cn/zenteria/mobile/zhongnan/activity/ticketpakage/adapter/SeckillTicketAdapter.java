/*
 * Shows a list of seckill ticket entities as rows with a rounded image, a name, a struck-through
 * market price, an expiry date and a sale price. The constructor keeps the list and builds the
 * image options once. getView picks the entity by position and either reuses a recycled row's
 * ViewHolder from its tag or inflates and caches a new one. It then binds the fields.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SeckillTicketAdapter extends SampleBaseAdapter
{
	/**
	 * Kept by reference, so the adapter reflects the caller's current list; getItem and getView
	 * index it directly.
	 */
	List<SeckillingTicketEntity> listData;

	public SeckillTicketAdapter(Context content, List<SeckillingTicketEntity> list)
	{
		super(content);
		this.listData = list;

		// RGB_565 decoding, the default round drawable as placeholder and for empty URIs, disk and
		// memory caching, and rounded corners with a radius of dip2px(35.0F).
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
			// A new row is inflated without a parent, and its child views are cached in a holder
			// set as the tag, so recycled rows skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_seckill_ticket_lv_item, null);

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

		SeckillingTicketEntity info = listData.get(position);

		if (info != null)
		{
			mImageLoader.displayImage(info.getImageUrl(), holder.discountTicketPicIv, mOptions);

			holder.discountTicketNameTv.setText(info.getName());

			// The market price is prefixed with a fixed label and currency sign and shown exactly
			// as the getter returns it.
			holder.discountTicketRuleTv1.setText("市场价：¥" + info.getStandardPrice());
			// Strike-through is added to the paint's existing flags. Every row here is struck
			// through, so recycled rows stay consistent.
			holder.discountTicketRuleTv1.getPaint().setFlags(holder.discountTicketRuleTv1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线

			// Expiry date formatted by Constants.shortSdf, followed by a space and a fixed
			// validity suffix.
			holder.discountTicketDateTv.setText(Constants.shortSdf.format(info.getAllowUseEndTime()) + " 前有效");

			// Sale price becomes text by concatenation, with no number formatting.
			holder.discountTicketSumTv.setText(info.getSalesPrice() + "");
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
