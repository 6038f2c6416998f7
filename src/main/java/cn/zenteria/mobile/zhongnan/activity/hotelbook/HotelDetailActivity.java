/*
 * Shows one hotel passed in as the "info" extra, lets the user pick check-in and check-out dates
 * on a calendar card, and starts a booking for a chosen room. The calendar callback fills the
 * shared date fields: dayStr, inDate, outDate, the formatted strings and the two derived
 * millisecond times. The room adapter's book click reads these fields to ask HotelBookBuss for a
 * price and room check. The reply comes back on the handler, which sends hotel, room, price and
 * all date values to HotelBookActivity for a result, and RESULT_OK from there closes this screen.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.adpter.RoomItemAdapter;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.map.MapActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.OtherActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.hotelbook.HotelBookBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelRoomEntity;
import cn.zenteria.mobile.zhongnan.model.map.MapEntity;
import cn.zenteria.mobile.zhongnan.utils.DateUtil;
import cn.zenteria.widgets.MyListView;

import com.wt.calendarcard.CalendarCard;
import com.wt.calendarcard.OnCellItemClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HotelDetailActivity extends SampleBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the booking screen; onActivityResult matches it to close this screen after
	 * a finished booking.
	 */
	private static final int REQUEST_CODE = 10;

	private ImageView picIv;
	private TextView addressTv, nameTv, dayTv, dayDesTv, phoneTv;
	private MyListView roomLv;
	private CalendarCard calendarCard;
	/**
	 * Name, address and coordinates for MapActivity; the map is opened only when isGoMap is true.
	 */
	private MapEntity mapInfo;

	// data
	private String inTimeStr, outTimeStr, dayStr, htl_intro, mobileStr;
	private List<HotelRoomEntity> listData;
	private RoomItemAdapter itemAdapter;
	private HotelEntity hotelEntity;
	private HotelRoomEntity roomEntity;
	private HotelBookBuss bookBuss;

	private Date inDate = null;
	private Date outDate = null;

	/**
	 * Set only when the hotel's map code splits into exactly four parts, so map taps are ignored
	 * otherwise.
	 */
	private boolean isGoMap = false;
	private StringBuilder sb;

	/**
	 * Check-in date plus 18 hours and check-out date plus 14 hours, in milliseconds; both are set
	 * by the calendar callback and passed on to the booking screen.
	 */
	private long lastArrTime;
	private long outTime1;

	@Override
	protected void init() {
		setContentView(R.layout.activity_hotel_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();

		picIv = (ImageView) findViewById(R.id.hotel_logo_iv);
		addressTv = (TextView) findViewById(R.id.hotel_address_tv);
		nameTv = (TextView) findViewById(R.id.hotel_name_tv);

		dayTv = (TextView) findViewById(R.id.day_tv);
		dayDesTv = (TextView) findViewById(R.id.check_in_out_time);
		roomLv = (MyListView) findViewById(R.id.room_lv);
		calendarCard = (CalendarCard) findViewById(R.id.calendarCard1);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Needs roomLv from fillView; calling this before fillView would throw
		// NullPointerException.
		roomLv.setFocusable(false);
		findViewById(R.id.update_tv).setOnClickListener(this);
		findViewById(R.id.phone_ll).setOnClickListener(this);
		findViewById(R.id.phone_iv).setOnClickListener(this);
		findViewById(R.id.phone_tv).setOnClickListener(this);
		findViewById(R.id.map_ll).setOnClickListener(this);
		findViewById(R.id.map_im).setOnClickListener(this);
		findViewById(R.id.map_tv).setOnClickListener(this);

		calendarCard.setmCellItemClick(new OnCellItemClick() {

			@Override
			public void onCellClick(Date inTime, Date outTime) {
				// Both dates are required; a half-finished selection leaves the previous values in
				// place.
				if (inTime != null && outTime != null) {
					long date = outTime.getTime() - inTime.getTime();
					// Whole nights from the millisecond gap, truncated by integer division:
					// check-in at 00:00 on one day and check-out at 00:00 two days later gives
					// 172800000 / 86400000 = 2.
					dayStr = date / (24 * 60 * 60 * 1000) + "";
					inDate = inTime;
					outDate = outTime;
					inTimeStr = Constants.monthDayFormat.format(inTime);
					outTimeStr = Constants.monthDayFormat.format(outTime);
					String day = Constants.shortSdf.format(inTime);
					// Latest arrival time: the value DateUtil gives for the check-in date string,
					// plus 18 hours (64800000 ms).
					lastArrTime = DateUtil.getStringToDate(day)
							+ (60 * 60 * 18 * 1000);

					String outStr = Constants.shortSdf.format(outTime);
					// Same for check-out, plus 14 hours (50400000 ms).
					outTime1 = DateUtil.getStringToDate(outStr)
							+ (60 * 60 * 14 * 1000);
					setDateViewData(dayStr, inTimeStr, outTimeStr);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates7();
		setTitleBarMsg("酒店预订", "酒店介绍");
		setImageOptionsL();

		// The hotel must be passed as the "info" extra; its room list seeds the adapter's own
		// list.
		hotelEntity = (HotelEntity) getIntent().getSerializableExtra("info");
		htl_intro = hotelEntity.getHtl_intro();
		bookBuss = new HotelBookBuss(this, handler);
		listData = new ArrayList<HotelRoomEntity>();
		listData.addAll(hotelEntity.getRoomInfoList());
		itemAdapter = new RoomItemAdapter(this, listData);
		itemAdapter
				.setOnItemYDClickListener(new RoomItemAdapter.YuDingOnClickListener() {

					@Override
					public void yudingOnClick(HotelRoomEntity info) {
						String loginToken = MemberInfoBuss.getMemberLoginToken();
						if (TextUtils.isEmpty(loginToken)) {
							startActivity(new Intent(HotelDetailActivity.this,
									LoginActivity.class));
						} else {
							// dayStr, inDate and outDate are set together only in the calendar
							// callback, so a non-empty dayStr means both dates are non-null here.
							if (!TextUtils.isEmpty(dayStr)) {
								// Kept so the handler can forward the chosen room once the price
								// arrives.
								roomEntity = info;
								showProgressDialog(false);
								// Dates are sent as epoch-millisecond strings; the reply arrives
								// on handler as what 106 or -1, and both close the progress
								// dialog.
								bookBuss.getOrderRoomPriceAndCheckRoom(
										inDate.getTime() + "",
										outDate.getTime() + "",
										hotelEntity.getHtlcd() + "",
										roomEntity.getRm_cd() + "",
										hotelEntity.getHtl_ip() + "",
										hotelEntity.getHtl_port() + "");
							} else {
								showMessageToast("请选择入住以及离店时间！");
							}
						}
					}
				});
		roomLv.setAdapter(itemAdapter);

		if (hotelEntity != null) {
			nameTv.setText(hotelEntity.getHtlnm());
			addressTv.setText("地址：" + hotelEntity.getHtladdr());
			if (!TextUtils.isEmpty(hotelEntity.getTel())) {
				mobileStr = hotelEntity.getTel();
				phoneTv.setText("电话    " + mobileStr);
			}

			mImageLoader.displayImage(hotelEntity.getBreviary_img(), picIv,
					mOptions);

			mapInfo = new MapEntity();
			mapInfo.setName(hotelEntity.getHtlnm());
			mapInfo.setAddress(hotelEntity.getHtladdr());
			// map code holds four comma-separated parts; longitude at index 2, latitude at index 3
			String[] sourceStrArray = hotelEntity.getMap_code().split(",");
			// Any other count leaves isGoMap false; a non-numeric part makes Double.valueOf throw
			// NumberFormatException.
			if (sourceStrArray.length == 4) {
				isGoMap = true;
				mapInfo.setLatitude1(Double.valueOf(sourceStrArray[3]));
				mapInfo.setLongitude1(Double.valueOf(sourceStrArray[2]));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.update_tv:
			// Loads the current selection into the calendar, if there is one, before showing it.
			if (inDate != null) {
				calendarCard.setInTime(inDate);
			}
			if (outDate != null) {
				calendarCard.setOutTime(outDate);
			}
			calendarCard.setVisibility(View.VISIBLE);
			break;
		case R.id.map_ll:
		case R.id.map_im:
		case R.id.map_tv:
			if (isGoMap) {
				intent.setClass(this, MapActivity.class);
				intent.putExtra("map", mapInfo);
				startActivity(intent);
			}
			break;
		case R.id.phone_ll:
		case R.id.phone_iv:
		case R.id.phone_tv:
			if (!TextUtils.isEmpty(mobileStr)) {
				// ACTION_CALL dials at once instead of opening the dialer, and on Android it
				// requires the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mobileStr));
				startActivity(intent);
			}
			break;
		case R.id.titlebar_name2_tv:
			if (TextUtils.isEmpty(htl_intro)) {
				showMessageToast("暂无酒店介绍");
			} else {
				intent.putExtra("title", "酒店介绍");
				intent.putExtra("msg", htl_intro);
				intent.setClass(this, OtherActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 设置展示时间的默认填充值
	 * 
	 * @param day
	 * @param outTime
	 * @param inTiem
	 */
	private void setDateViewData(String day, String inTiem, String outTime) {
		// With day "2" this reads "共2晚"; the second view joins the two dates with "-" after a ">".
		dayTv.setText("共" + day + "晚");
		dayDesTv.setText(">" + inTiem + "-" + outTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Only a successful booking closes this screen; a cancel or back press leaves it open
			// for another room.
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Failure reply: its text, if any, is in the data bundle under "msg".
			case -1:
				stopProgressDialog();

				String msgS = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(msgS)) {
					showMessageToast(msgS);
				}
				break;
			case 106:
				stopProgressDialog();
				String price = (String) msg.obj;
				// An empty price is ignored, leaving the user on this screen with the dialog
				// closed.
				if (!TextUtils.isEmpty(price)) {
					Intent intent = new Intent();
					intent.setClass(HotelDetailActivity.this,
							HotelBookActivity.class);
					intent.putExtra("info", hotelEntity);
					intent.putExtra("info1", roomEntity);
					intent.putExtra("price", price);
					// Builds a summary of the form "入住:X  离店:Y  共N晚" from the calendar strings.
					sb = new StringBuilder();
					intent.putExtra(
							"timedse",
							sb.append("入住:" + inTimeStr)
									.append("  离店:" + outTimeStr)
									.append("  共" + dayStr + "晚").toString());
					intent.putExtra("inDate", inDate);
					intent.putExtra("outDate", outDate);
					// dayStr holds a whole number from the calendar callback, so Integer.valueOf
					// succeeds.
					intent.putExtra("day", Integer.valueOf(dayStr));
					intent.putExtra("lastArrTime", lastArrTime);
					intent.putExtra("outTime1", outTime1);

					startActivityForResult(intent, REQUEST_CODE);
				}
				break;

			default:
				break;
			}
		}
	};
}
