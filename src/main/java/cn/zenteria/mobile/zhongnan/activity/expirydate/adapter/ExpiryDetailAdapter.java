/*
 * Builds the rows of an activity's step timeline from ExchangePrizeDetailEntity items. Each row's
 * layout is chosen by the entity's step number, not by its list position. The finish time decides
 * whether the row shows the step content as pending or shows the formatted finish time with a done
 * mark. Tapping a step image opens ZoomPicActivity with its URL. Every call inflates a new view
 * and ignores convertView, so no state carries over between rows.
 */
package cn.zenteria.mobile.zhongnan.activity.expirydate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomPicActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeDetailEntity;

import java.util.List;

public class ExpiryDetailAdapter extends SampleBaseAdapter {

	/**
	 * Step list owned by the caller; both getCount and the last-step check use its size.
	 */
	private List<ExchangePrizeDetailEntity> listDate;

	public ExpiryDetailAdapter(Context mContext,
			List<ExchangePrizeDetailEntity> listDate) {
		super(mContext);
		this.listDate = listDate;
		setImageOptionsL();
	}

	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public Object getItem(int position) {
		return listDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder on every call, used only to group this row's views; it is never stored in a
		// tag.
		final ViewHolder viewHolder = new ViewHolder();

		final ExchangePrizeDetailEntity info = listDate.get(position);

		// The first step, the last step and the steps between use different layouts
		View view;
		// The first-step test runs before the last-step test, so in a one-step list step 1 gets
		// the top layout. With 3 steps, step 1 is top, step 3 is bottom and step 2 is center.
		if (info.getStepNumber() == 1) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_expirydate_detail_top, null);
			viewHolder.doneIv = (ImageView) view
					.findViewById(R.id.expiry_date_right_done_iv);
			viewHolder.descriptionIv = (ImageView) view
					.findViewById(R.id.description_iv);
			viewHolder.doneTv = (TextView) view
					.findViewById(R.id.expiry_date_right_done_tv);
			viewHolder.todotv = (TextView) view
					.findViewById(R.id.expiry_date_right_todo_tv);
			viewHolder.progressTv = (TextView) view
					.findViewById(R.id.expiry_date_left_flag);
			mImageLoader.displayImage(info.getImageUrl(),
					viewHolder.descriptionIv, mOptions);
			viewHolder.descriptionIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only a non-empty image URL opens the zoom screen, and the URL is passed
					// under "url".
					if (!TextUtils.isEmpty(info.getImageUrl())) {
						Intent intent = new Intent();
						intent.putExtra("url", info.getImageUrl());
						intent.setClass(mContext, ZoomPicActivity.class);
						mContext.startActivity(intent);
					}

				}
			});
			// A finishTime of 0 marks the step as not done: the step content shows, the done icon
			// and time are hidden, and the flag uses the "up" background. Any other value is
			// formatted with Constants.sdfm as the finish time and uses the "down" flag.
			if (info.getFinishTime() == 0) {
				viewHolder.todotv.setVisibility(View.VISIBLE);
				viewHolder.doneIv.setVisibility(View.GONE);
				viewHolder.doneTv.setVisibility(View.GONE);
				viewHolder.todotv.setText(info.getContent());
				viewHolder.progressTv
						.setBackgroundResource(R.drawable.expiry_date_left_flag_up);
			} else {
				viewHolder.todotv.setVisibility(View.GONE);
				viewHolder.doneIv.setVisibility(View.VISIBLE);
				viewHolder.doneTv.setVisibility(View.VISIBLE);
				viewHolder.doneTv.setText("完成时间:"
						+ Constants.sdfm.format(info.getFinishTime()));
				viewHolder.progressTv
						.setBackgroundResource(R.drawable.expiry_date_left_flag_down);
			}

		} else if (info.getStepNumber() == listDate.size()) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_expirydate_detail_bottom, null);
			viewHolder.stateTv1 = (TextView) view
					.findViewById(R.id.expiry_date_right_bottom_tv1);
			viewHolder.stateTv2 = (TextView) view
					.findViewById(R.id.expiry_date_right_bottom_tv2);
			viewHolder.progressTv = (TextView) view
					.findViewById(R.id.expiry_date_left_flag);
			if (info.getFinishTime() == 0) {
				viewHolder.stateTv1.setTextColor(mContext.getResources()
						.getColor(R.color.color_4b4b4b));
				viewHolder.stateTv2.setTextColor(mContext.getResources()
						.getColor(R.color.color_4b4b4b));
				viewHolder.progressTv
						.setBackgroundResource(R.drawable.expiry_date_left_flag_up);
			} else {
				viewHolder.stateTv1.setTextColor(mContext.getResources()
						.getColor(R.color.main_color));
				viewHolder.stateTv2.setTextColor(mContext.getResources()
						.getColor(R.color.main_color));
				viewHolder.progressTv
						.setBackgroundResource(R.drawable.expiry_date_left_flag_down);
			}

		} else {
			// Middle steps bind the same views and follow the same pending and done rules as the
			// first step, only with the center layout.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_expirydate_detail_center, null);
			viewHolder.doneIv = (ImageView) view
					.findViewById(R.id.expiry_date_right_done_iv);
			viewHolder.descriptionIv = (ImageView) view
					.findViewById(R.id.description_iv);
			viewHolder.doneTv = (TextView) view
					.findViewById(R.id.expiry_date_right_done_tv);
			viewHolder.todotv = (TextView) view
					.findViewById(R.id.expiry_date_right_todo_tv);
			viewHolder.progressTv = (TextView) view
					.findViewById(R.id.expiry_date_left_flag);
			mImageLoader.displayImage(info.getImageUrl(),
					viewHolder.descriptionIv, mOptions);
			viewHolder.descriptionIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(info.getImageUrl())) {
						Intent intent = new Intent();
						intent.putExtra("url", info.getImageUrl());
						intent.setClass(mContext, ZoomPicActivity.class);
						mContext.startActivity(intent);
					}

				}
			});
			if (info.getFinishTime() == 0) {
				viewHolder.todotv.setVisibility(View.VISIBLE);
				viewHolder.doneIv.setVisibility(View.GONE);
				viewHolder.doneTv.setVisibility(View.GONE);
				viewHolder.todotv.setText(info.getContent());
				viewHolder.progressTv
						.setBackgroundResource(R.drawable.expiry_date_left_flag_up);
			} else {
				viewHolder.todotv.setVisibility(View.GONE);
				viewHolder.doneIv.setVisibility(View.VISIBLE);
				viewHolder.doneTv.setVisibility(View.VISIBLE);
				viewHolder.doneTv.setText("完成时间:"
						+ Constants.sdfm.format(info.getFinishTime()));
				viewHolder.progressTv
						.setBackgroundResource(R.drawable.expiry_date_left_flag_down);
			}

		}
		// Every branch above must assign progressTv, because the step number is written to it here
		// for every row.
		viewHolder.progressTv.setText(info.getStepNumber() + "");

		return view;
	}

	private class ViewHolder {
		public ImageView doneIv, descriptionIv;
		public TextView todotv, stateTv1, stateTv2, doneTv, progressTv;
	}
}
