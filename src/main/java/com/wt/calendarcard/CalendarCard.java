/*
 * Shows a one-month calendar grid for choosing a check-in and a check-out date. The arrows move
 * the displayed month, and init then rebuilds the title and the click listeners. updateCells fills
 * the cells with previous-month fillers, the month's days and next-month fillers, and marks the
 * chosen dates. Two day clicks pick the stay: the second one orders the pair and hides the card,
 * and the listener receives both dates. inTime, outTime and dateDisplay are shared between the
 * click handlers and the drawing code.
 */
package com.wt.calendarcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarCard extends RelativeLayout {
	/**
	 * Months moved from the starting month, minus one. It starts at -1, the left arrow stops at -1
	 * and the right arrow at 1, so only the starting month and the next two can be shown.
	 */
	private int addCount = -1;

	/**
	 * 标题
	 */
	private TextView cardTitle;

	private LinearLayout cardGrid;

	/**
	 * Captured at construction; when its month is shown, days before its day of month are
	 * disabled.
	 */
	private Calendar curDate = Calendar.getInstance();

	/**
	 * Month being shown. init creates it if nobody set it, and the arrow handlers move it in
	 * place.
	 */
	private Calendar dateDisplay;

	/**
	 * Day cells in grid order, row by row; updateCells writes them by a running index.
	 */
	private ArrayList<LinearLayout> cells = new ArrayList<LinearLayout>();

	private TextView leftTitle;

	private TextView rightTitle;

	private TextView delTv;

	private Context context;

	/** 入住时间 */
	private Date inTime;
	/** 离店时间 */
	private Date outTime;

	/** 入住时间 */
	public void setInTime(Date inTime) {
		this.inTime = inTime;
	}

	/** 离店时间 */
	public void setOutTime(Date outTime) {
		this.outTime = outTime;
	}

	public CalendarCard(Context context) {
		super(context);
		this.context = context;
		// initView must run first, since init reads the views it looks up.
		initView(context);
		init(context);
	}

	public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
		init(context);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
		init(context);
	}

	private void initView(final Context context) {
		View cardView = LayoutInflater.from(context).inflate(
				R.layout.card_view, null, false);
		cardTitle = (TextView) cardView.findViewById(R.id.cardTitle);
		cardGrid = (LinearLayout) cardView.findViewById(R.id.cardGrid);
		leftTitle = (TextView) cardView.findViewById(R.id.left_title);
		rightTitle = (TextView) cardView.findViewById(R.id.right_title);
		delTv = (TextView) cardView.findViewById(R.id.del_tv);
		addView(cardView);
		// 上一个月
		leftTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCount != -1) {
					dateDisplay.add(Calendar.MONTH, -1);
					init(context);
					addCount--;
				}
			}
		});
		// 下一个月
		rightTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCount != 1) {
					dateDisplay.add(Calendar.MONTH, 1);
					init(context);
					addCount++;
				}
			}
		});
		delTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			updateCells();
		}
	}

	private void init(Context ctx) {
		if (dateDisplay == null) {
			dateDisplay = Calendar.getInstance();
		}
		// 标题
		cardTitle.setText(new SimpleDateFormat("yyyy年 MMM", Locale.CHINA)
				.format(dateDisplay.getTime()));
		// 日期
		cells.clear();
		// Each call rebuilds cells from the grid and replaces every cell's listener, so the list
		// never holds duplicates.
		for (int i = 0; i < cardGrid.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) cardGrid.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				LinearLayout cell = (LinearLayout) row.getChildAt(j);
				cell.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout cell = (LinearLayout) v;
						TextView tv = (TextView) cell.getChildAt(0);
						Date date = (Date) tv.getTag();
						// Disabled cells are filler days and past days of the current month;
						// clicks on them do nothing.
						if (tv.isEnabled()) {
							
						// 入住时间
						if (inTime == null) {
								inTime = date;
								updateView();
							}else {
								// 尚未选择离店日期
								if (outTime == null) {
									// Example: with check-in on the 10th, a click on the 15th
									// becomes check-out. A click on the 5th makes the 5th check-in
									// and the 10th check-out. A date neither after nor before
									// check-in clears it. The first two cases also hide the card.
									if (date.after(inTime)) {
										outTime = date;
										setVisibility(View.GONE);
									}else if (date.before(inTime)) {
										outTime = inTime;
										inTime = date;
										setVisibility(View.GONE);
									}else {
										inTime = null;
									}
								}else {
									// 两个都已选中，重选入住时间
									inTime = date;
									outTime = null;
								}
								updateView();
							}
						}
					};
				});
				cells.add(cell);
			}
		}
		updateCells();
	}

	private void updateView() {
		// Redraws first, then passes both dates to the listener, with outTime null while only
		// check-in is chosen.
		updateCells();
		if (getmCellItemClick() != null) {
			getmCellItemClick().onCellClick(inTime,outTime);
		}
	};

	/**
	 * 获取本月第一天之前空出多少格
	 * 
	 * @param week
	 */
	private int getDaySpacing(int week) {
		// 由于国内的周的第一天是周一，第7天是周日
		// 而美国的周第1天是周日，第7天为周六
		return week == 1 ? 6 : week - 2;
	}

	/**
	 * Cells left after the last day in a Monday-first week: Sunday (1) gives 0, Monday (2) gives
	 * 6, Saturday (7) gives 1.
	 */
	private int getDaySpacingEnd(int week) {
		return week == 1 ? 0 : 8 - week;
	}

	/**
	 * Shows a filler cell of the previous or next month without the marks a recycled cell may
	 * still carry.
	 */
	private void clearCell(LinearLayout cell) {
		TextView rightTv = (TextView) cell.getChildAt(1);
		cell.setVisibility(View.VISIBLE);
		cell.getChildAt(0).setBackgroundColor(getResources().getColor(
				android.R.color.white));
		rightTv.setText("");
		rightTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Matches year and day of year only, so the time of day on either side is ignored.
	 */
	private boolean isSameDay(Calendar cal, Date date) {
		Calendar other = Calendar.getInstance();
		other.setTime(date);
		return cal.get(Calendar.YEAR) == other.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 更新日历视图
	 */
	public void updateCells() {
		Calendar dateTmp;

		Integer c = 0;

		// 计算日历显示的第一个日期。
		if (dateDisplay != null) {
			dateTmp = (Calendar) dateDisplay.clone();
		} else {
			dateTmp = Calendar.getInstance();
		}
		dateTmp.set(Calendar.DAY_OF_MONTH, 1);
		int day = getDaySpacing(dateTmp.get(Calendar.DAY_OF_WEEK));
		// Example: a month beginning on Wednesday gives 2 leading cells. After a 31-day month, cal
		// is set to the 30th and the loop writes 30 and 31.
		if (day > 0) {
			Calendar cal = (Calendar) dateTmp.clone();
			cal.add(Calendar.MONTH, -1);
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE)
					- day + 1);
			day = cal.get(Calendar.DATE);
			int last = day + getDaySpacing(dateTmp.get(Calendar.DAY_OF_WEEK));
			for (int i = day; i < last; i++) {
				TextView tv = (TextView) cells.get(c).getChildAt(0);
				clearCell(cells.get(c));
				// Fillers are disabled and carry the displayed month's date as tag, so clicking
				// them picks nothing.
				tv.setTag(dateDisplay.getTime());
				tv.setEnabled(false);
				tv.setTextColor(Color.GRAY);
				tv.setText(i + "");
				c++;
				cal.add(Calendar.DATE, 1);
			}
		}

		day = dateTmp.get(Calendar.DATE);
		dateTmp.set(Calendar.DAY_OF_MONTH,
				dateTmp.getActualMaximum(Calendar.DATE));
		int last = dateTmp.get(Calendar.DATE) + 1;
		for (int i = day; i < last; i++) {
			// Setting day i - 1 and adding one gives day i. For i = 1, the lenient Calendar turns
			// day 0 into the last day of the previous month, and the addition brings it back to
			// the 1st.
			dateTmp.set(Calendar.DAY_OF_MONTH, i - 1);
			Calendar curDate = (Calendar) dateTmp.clone();
			curDate.add(Calendar.DATE, 1);
			LinearLayout llWeek = (LinearLayout) cells.get(c);
			llWeek.setVisibility(View.VISIBLE);
			TextView tv = (TextView) llWeek.getChildAt(0);
			TextView rightTv = (TextView) llWeek.getChildAt(1);
			boolean canClick = true;
			tv.setTextColor(Color.BLACK);
			// Only in today's month are earlier days grayed and disabled; other months stay
			// clickable.
			if (curDate.get(Calendar.YEAR) == this.curDate.get(Calendar.YEAR)
					&& curDate.get(Calendar.MONTH) == this.curDate
					.get(Calendar.MONTH)) {
				if (i < this.curDate.get(Calendar.DAY_OF_MONTH)) {
					canClick = false;
					tv.setTextColor(Color.GRAY);
				}
			}
			tv.setTag(curDate.getTime());
			// 判断当期日期是否是入住日期
			if (inTime != null && isSameDay(curDate, inTime)) {
				tv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
				rightTv.setText("入住");
				rightTv.setVisibility(View.VISIBLE);
			}else if (outTime != null && isSameDay(curDate, outTime)) {
				tv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
				rightTv.setText("离店");
				rightTv.setVisibility(View.VISIBLE);
			}else {
				tv.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				rightTv.setText("");
				rightTv.setVisibility(View.INVISIBLE);
			}
			tv.setEnabled(canClick);
			tv.setVisibility(View.VISIBLE);
			tv.setText(i + "");
			c++;
		}
		if (this.dateDisplay != null) {
			dateTmp = (Calendar) dateDisplay.clone();
		} else {
			dateTmp = Calendar.getInstance();
		}

		dateTmp.set(Calendar.DAY_OF_MONTH,
				dateTmp.getActualMaximum(Calendar.DATE));
		// Zero when the month ends on a Sunday, so no trailing fillers are added; the values run
		// from 0 to 6.
		day = getDaySpacingEnd(dateTmp.get(Calendar.DAY_OF_WEEK));
		if (day > 0 && day < 7) {
			for (int i = 0; i < day; i++) {
				TextView tv = (TextView) cells.get(c).getChildAt(0);
				clearCell(cells.get(c));
				tv.setTag(dateDisplay.getTime());
				tv.setEnabled(false);
				tv.setTextColor(Color.GRAY);
				tv.setVisibility(View.VISIBLE);
				tv.setText(i + 1 + "");
				c++;
			}
		}
		// 隐藏无效日期格子
		if (c < cells.size()) {
			for (int i = c; i < cells.size(); i++) {
				cells.get(i).setVisibility(View.GONE);
			}
		}

	}

	public Date getInTime() {
		return inTime;
	}

	public Date getOutTime() {
		return outTime;
	}

	private OnCellItemClick mCellItemClick;

	public Calendar getDateDisplay() {
		return dateDisplay;
	}

	public void setDateDisplay(Calendar dateDisplay) {
		// Only updates the title and keeps the given Calendar itself, which the arrows then move;
		// call notifyChanges to redraw the cells.
		this.dateDisplay = dateDisplay;
		cardTitle.setText(new SimpleDateFormat("yyyy年 MMM", Locale.CHINA)
				.format(dateDisplay.getTime()));
	}

	public void notifyChanges() {
		updateCells();
	}

	public ArrayList<LinearLayout> getCells() {
		return cells;
	}

	public void setCells(ArrayList<LinearLayout> cells) {
		this.cells = cells;
	}

	public OnCellItemClick getmCellItemClick() {
		return mCellItemClick;
	}

	public void setmCellItemClick(OnCellItemClick mCellItemClick) {
		this.mCellItemClick = mCellItemClick;
	}

}
