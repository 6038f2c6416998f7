/*
 * Shows one list that mixes discount, parking and seckill ticket entities, picking a row layout
 * and a binding for each entity from its ticket type string. getView first maps the type to a
 * layout id and records it in the type field. It then inflates or reuses a row and binds fields
 * according to that same field. Rows are reused only when their ViewHolder's recorded layout id
 * matches, so a view built from one layout is not handed another layout's item.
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
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TicketAdapter extends SampleBaseAdapter
{
	List<TicketEntity> listData;

	/**
	 * Written in getView's type check and read in its binding step; it carries the type choice
	 * between the two steps of one call.
	 */
	private String type;

	public TicketAdapter(Context content, List<TicketEntity> list)
	{
		super(content);
		this.listData = list;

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

		TicketEntity info = listData.get(position);

		// Layout id for the entity's type; it stays 0 when the type string matches none of the
		// three known values.
		int vid = 0;

		// Layout depends on the ticket type
		if (info.getTicketType().equals("DISCOUNT"))
		{
			type = "DISCOUNT";
			vid = R.layout.adapter_discount_ticket_lv_item;
		}
		else if (info.getTicketType().equals("PARKING"))
		{
			type = "PARKING";
			vid = R.layout.adapter_paking_ticket_lv_item;
		}
		else if (info.getTicketType().equals("SECKILL"))
		{
			type = "SECKILL";
			vid = R.layout.adapter_seckill_ticket_lv_item;
		}

		// vid matters only when a new row is inflated. A recycled convertView is reused only if it
		// was inflated with the same layout.
		if (convertView == null || ((ViewHolder) convertView.getTag()).vid != vid)
		{
			convertView = LayoutInflater.from(mContext).inflate(vid, null);

			holder = new ViewHolder();
			holder.vid = vid;
			if (convertView != null)
			{
				// All three layouts are read through the same view ids, so each of them must
				// contain these ids for the setText calls below to work.
				holder.discountTicketPicIv = (ImageView) convertView.findViewById(R.id.ticket_pic_iv);
				holder.discountTicketTagIv = (ImageView) convertView.findViewById(R.id.ticket_tag_iv);
				holder.discountTicketNameTv = (TextView) convertView.findViewById(R.id.discount_ticket_name_tv);
				holder.discountTicketRuleTv1 = (TextView) convertView.findViewById(R.id.ticket_rule_tv1);
				holder.discountTicketDateTv = (TextView) convertView.findViewById(R.id.ticket_time_tv);
				holder.discountTicketSumTv = (TextView) convertView.findViewById(R.id.sum_ticket_tv);

				convertView.setTag(holder);
			}
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if (info != null)
		{
			mImageLoader.displayImage(info.getSmallImageUrl(), holder.discountTicketPicIv, mOptions);

			holder.discountTicketNameTv.setText(info.getTicketName());

			// Example: a SECKILL row recycled for another SECKILL item already carries the flag;
			// clearing it here and setting it again below leaves one strike-through, while
			// DISCOUNT and PARKING rows end up without it.
			holder.discountTicketRuleTv1.getPaint().setFlags(holder.discountTicketRuleTv1.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			if (type.equals("DISCOUNT"))
			{
				// Discount rows put the discount way in the rule line and the discount type in the
				// sum slot.
				holder.discountTicketRuleTv1.setText(info.getDiscountWay());
				holder.discountTicketSumTv.setText(info.getDiscountType());
			}
			else if (type.equals("PARKING"))
			{
				// Parking rows show the mall name as the rule and the cash amount as plain text.
				holder.discountTicketRuleTv1.setText(info.getMallName());
				holder.discountTicketSumTv.setText(info.getCash() + "");
			}
			else if (type.equals("SECKILL"))
			{
				holder.discountTicketRuleTv1.setText("市场价：¥" + info.getStandardPrice());
				// Strike-through is added to the existing paint flags and cleared for other types.
				holder.discountTicketRuleTv1.getPaint().setFlags(holder.discountTicketRuleTv1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
				// Only this branch changes the date view's visibility, forcing it visible for
				// seckill rows.
				holder.discountTicketDateTv.setVisibility(View.VISIBLE);
				holder.discountTicketSumTv.setText(info.getSalesPrice() + "");
			}

			// Every type gets the same expiry line: the date formatted by Constants.shortSdf plus
			// a fixed validity suffix.
			holder.discountTicketDateTv.setText(Constants.shortSdf.format(info.getAllowUseEndTime()) + "前有效");

		}

		return convertView;
	}

	private class ViewHolder
	{
		/**
		 * Layout resource this row was inflated from; it stays 0 until set right after inflation.
		 */
		private int vid = 0;// 布局
		private ImageView discountTicketPicIv = null;// 优惠券图片
		private ImageView discountTicketTagIv = null;// 标签
		private TextView discountTicketNameTv = null;// 名字
		private TextView discountTicketRuleTv1 = null;// 规则1
		private TextView discountTicketRuleTv2 = null;// 规则2
		private TextView discountTicketDateTv = null;// 时间
		private TextView discountTicketSumTv = null;// 价钱
	}
}
