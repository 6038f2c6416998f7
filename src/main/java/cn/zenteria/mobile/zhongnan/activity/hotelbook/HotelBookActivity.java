/*
 * Runs the hotel booking screen: it reads the hotel, room, preset dates and nightly price from the
 * launching intent, lets the user pick stay dates on a calendar and set a room count between 1 and
 * 3, and checks the guest and contact fields before submitting an order. Views found in fillView
 * are later used by loadData, the click handler and the calendar callback. HotelBookBuss is built
 * with this screen's handler, so order results come back as messages: code 101 opens the order
 * details screen and finishes with RESULT_OK, and code -1 shows the returned error text.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.base.SelectTimeAdapter;
import cn.zenteria.mobile.zhongnan.bussiness.hotelbook.HotelBookBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelOrderDetailsEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelRoomEntity;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;
import cn.zenteria.widgets.newwheel.TosGallery;
import cn.zenteria.widgets.newwheel.WheelView;

import com.wt.calendarcard.CalendarCard;
import com.wt.calendarcard.OnCellItemClick;

import java.util.Date;
import java.util.List;

/**
 * 酒店预订
 */
@SuppressWarnings({"deprecation", "unused"})
public class HotelBookActivity extends SampleBaseActivity implements OnClickListener {
	
	// Created in loadData with the handler below, so every result of createHotelOrder arrives in
	// handleMessage.
	private HotelBookBuss bookBuss;
	
	private HotelEntity hotelEntity;
	private HotelRoomEntity hotelRoomEntity;
	
	private View view;
	private PopupWindow mPopupWindow;
	private SelectTimeAdapter selectTimeAdapter;
	// Screen size measured in loadData; showSelectTime uses it to make its popup cover the whole
	// window.
	private int windowWeith, windowHeight;
	private String loginToken;
	
	private EditText acctnmEt, contactEt, contacttelEt;
	private Dialog mSetMemberInfoDialog;
	
	private ImageView picIv;
	private TextView nameTv, dayTv, dayDesTv, roomDesTv, toRoomTimeTv, roomNumTv, totalTv;
	private RelativeLayout toRoomTimeRl;
	private ListView toRoomTimeLv;
	
	private CalendarCard calendarCard;
	private StringBuffer booktime;
	
	private String inTimeStr, outTimeStr, dayStr;
	// Gates submission: set true by a calendar pick or by a "timedse" extra other than "no";
	// otherwise the submit button only shows a toast.
	private boolean isSelectTime = false;
	private Date inDate, outDate;
	private StringBuilder sb;
	// price is the per-room amount taken from the "price" extra; total is always the room count
	// times price.
	private double total, price;
	private int day;
	// Read from the intent (default 0) and sent unchanged as the latest arrival time of the order.
	private long lastArrTime;
	// Checkout time in milliseconds, seeded from the intent and replaced on each calendar pick;
	// this value, not outDate, is what the order sends.
	private long outTime1;
	
	
	@Override
	protected void init() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_book, null);
		setContentView(view);
		
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		
		nameTv = (TextView) findViewById(R.id.hotel_name_tv);
		dayTv = (TextView) findViewById(R.id.hotel_booktime_tv);
		
		roomDesTv = (TextView) findViewById(R.id.hotel_booktype_tv);
		totalTv = (TextView) findViewById(R.id.total_tv);
		roomNumTv = (TextView) findViewById(R.id.room_num_tv);
		toRoomTimeTv = (TextView) findViewById(R.id.to_room_time_tv);
		calendarCard = (CalendarCard) findViewById(R.id.calendarCard1);
		acctnmEt = (EditText) findViewById(R.id.acctnm_et);
		contactEt = (EditText) findViewById(R.id.contact_et);
		contacttelEt = (EditText) findViewById(R.id.contacttel_et);
		toRoomTimeLv = (ListView) findViewById(R.id.bind_lv);
		toRoomTimeRl = (RelativeLayout) findViewById(R.id.bind_list_rl);
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		findViewById(R.id.update_tv).setOnClickListener(this);
		findViewById(R.id.hotel_order_submit_btn).setOnClickListener(this);
		findViewById(R.id.room_num_add_tv).setOnClickListener(this);
		findViewById(R.id.room_num_sub_tv).setOnClickListener(this);
		
		calendarCard.setmCellItemClick(new OnCellItemClick() {
			@Override
			public void onCellClick(Date in, Date out) {
				if(in != null && out != null) {
					// Nights are found by integer division of the millisecond gap by 86,400,000,
					// so check-in and check-out two midnights apart give 172,800,000 / 86,400,000
					// = 2, and any part of a day is dropped.
					long num = out.getTime() - in.getTime();
					dayStr = String.valueOf(num/(24*60*60*1000));
					inTimeStr = Constants.monthDayFormat.format(in);
					outTimeStr = Constants.monthDayFormat.format(out);
					isSelectTime = true;
					inDate = in;
					outDate = out;
					outTime1 = out.getTime();
					// A fresh builder on each pick keeps text from an earlier selection out of the
					// label.
					sb = new StringBuilder();
					dayTv.setText(sb.append("入住:" + inTimeStr).append("  离店:" + outTimeStr).append("  共" + dayStr  + "晚").toString());
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		
		setTitleBarStates5();
		setTitle("酒店预订");
		
		Display display = this.getWindowManager().getDefaultDisplay();
		windowWeith = display.getWidth();
		windowHeight = display.getHeight();
		bookBuss = new HotelBookBuss(this, handler);
		hotelEntity = (HotelEntity) getIntent().getSerializableExtra("info");
		hotelRoomEntity = (HotelRoomEntity) getIntent().getSerializableExtra("info1");
		// The key is spelled "timedse" here. A null or empty value leaves isSelectTime at its
		// default of false, "no" sets it false, and any other value is shown as the date text
		// while the calendar is preset to inDate and outDate.
		String timedes = getIntent().getStringExtra("timedse");
		inDate = (Date) getIntent().getSerializableExtra("inDate");
		outDate =  (Date) getIntent().getSerializableExtra("outDate");
		lastArrTime = getIntent().getLongExtra("lastArrTime", 0L);
		outTime1 = getIntent().getLongExtra("outTime1", 0L);
		day = getIntent().getIntExtra("day", 1);
		String priceStr = getIntent().getStringExtra("price");
		
		if(!TextUtils.isEmpty(timedes)){
			if(timedes.equals("no")) {
				isSelectTime = false;
			} else {
				isSelectTime = true;
				dayTv.setText(timedes);
				calendarCard.setInTime(inDate);
				calendarCard.setOutTime(outDate);
				calendarCard.updateCells();
			}
		}
		
		loginToken = MemberInfoBuss.getMemberLoginToken();
		
		// When a hotel is present, the room entity is read without a null check. price is parsed
		// from the "price" extra only when the room's drt_amt is non-empty; otherwise it stays 0
		// and the total shows 0.
		if(hotelEntity != null) {
			nameTv.setText(hotelEntity.getHtlnm());
			roomDesTv.setText("房型:" + hotelRoomEntity.getRm_nm());
			String drt_amt = hotelRoomEntity.getDrt_amt();
			if(!TextUtils.isEmpty(drt_amt)) {
				price = Double.valueOf(priceStr);
			}
			total = 1 * price;
			totalTv.setText("¥" + Constants.df2.format(total) + "元");
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Integer num;
		switch (v.getId()){
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			intent = new Intent(this, ScanActivity.class);
			startActivity(intent);
			break;
		case R.id.update_tv:
			calendarCard.setVisibility(View.VISIBLE);
			break;
		case R.id.room_num_sub_tv:
			// The room count lives only in roomNumTv's text, so it is parsed back on each tap. The
			// floor is 1: a count of 1 stays 1, and total is recomputed in either case.
			num = Integer.valueOf(roomNumTv.getText().toString());
			if(num > 1) {
				num = num - 1;
			}
			roomNumTv.setText(String.valueOf(num));
			total = num * price;
			totalTv.setText("¥" + Constants.df2.format(total) + "元");
			break;
		case R.id.room_num_add_tv:
			num = Integer.valueOf(roomNumTv.getText().toString());
			// The ceiling is 3: for example 2 becomes 3 and total becomes 3 × price, while a count
			// of 3 stays 3.
			if(num < 3) {
				num = num + 1;
			}
			roomNumTv.setText(String.valueOf(num));
			total = num * price;
			totalTv.setText("¥" + Constants.df2.format(total) + "元");
			break;
		case R.id.hotel_order_submit_btn:
			if(isTooFaster()) return;
			// Checks run in order: dates, then guest name, contact name and contact phone. The
			// first empty one shows its toast and stops the submission.
			if(isSelectTime) {
				String acctnm = acctnmEt.getText().toString();
				if(TextUtils.isEmpty(acctnm)){
					showMessageToast("请填写入住人姓名！");
					return;
				}
				String contact = contactEt.getText().toString();
				if(TextUtils.isEmpty(contact)){
					showMessageToast("请填写联系人姓名！");
					return;
				}
				String contacttel = contacttelEt.getText().toString();
				if(TextUtils.isEmpty(contacttel)){
					showMessageToast("请填写联系人手机号！");
					return;
				}
				
				num = Integer.valueOf(roomNumTv.getText().toString());
				InputUtils.hideInputMethod(acctnmEt);
				InputUtils.hideInputMethod(contactEt);
				InputUtils.hideInputMethod(contacttelEt);
				// The progress dialog stays up until the handler receives either -1 or 101.
				showProgressDialog(false);
				// All arguments are sent as strings. The check-in millis are passed twice, "0" and
				// "" are fixed values, and the amount sent is the room's drt_amt, not the
				// displayed total.
				bookBuss.createHotelOrder(loginToken, inDate.getTime() + "", outTime1 + "", inDate.getTime() + "", lastArrTime + "", hotelEntity.getHtltyp() + "", 
						hotelEntity.getHtlcd() + "", hotelEntity.getHtlnm() + "", hotelRoomEntity.getRm_cd(), acctnm, num + "", 
						contact, contacttel, "0", "", hotelRoomEntity.getDrt_amt() + "", hotelEntity.getHtladdr() + "");
			} else {
				showMessageToast("请选择入住以及离店时间！");
			}
			break;
		default:
			break;
		}
	}
	
	//设置用户信息dialog
	private void showPopupWindow(String title, String content) {
		TextView submitTv = null;
		// The dialog is built once and reused, so title and content are applied only when it is
		// first built.
		if(mSetMemberInfoDialog == null) {
			mSetMemberInfoDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.layout_input_dialog, null);
			
			TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
			submitTv = (TextView) view.findViewById(R.id.submit_tv);
			TextView titleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
			EditText emailEt = (EditText) view.findViewById(R.id.email_et);
			
			cancelTv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					mSetMemberInfoDialog.dismiss();
					hideSoftInput();
				}
			});
			
			titleTv.setText(title);
			
			if(!TextUtils.isEmpty(content)) {
				emailEt.setText(content);
				emailEt.setSelection(content.length());
			}
			
			mSetMemberInfoDialog.setContentView(view);
		}
		
		submitTv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
			}
		});
		
		mSetMemberInfoDialog.show();
	}
	
	//选择到店时间dialog
	private void showSelectTime(final List<String> list) {

		// Each call inflates a new layout and replaces mPopupWindow with a window the size of the
		// full screen.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_time_layout, null);
		
		TextView  cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
		TextView submitTv = (TextView) view.findViewById(R.id.submit_tv);
		WheelView lvView = (WheelView) view.findViewById(R.id.card_list);
		mPopupWindow = new PopupWindow(view, this.windowWeith, this.windowHeight);
		
		cancelTv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
		submitTv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
			}
		});
		
		// When a fling stops, the string at the wheel's selected position is passed to the adapter
		// as its current item.
		lvView.setOnEndFlingListener(new TosGallery.OnEndFlingListener() {
			public void onEndFling(TosGallery v) {
				int curpostion = v.getSelectedItemPosition();
				selectTimeAdapter.setCurrNo(list.get(curpostion));
			}
		});
		
		lvView.setSoundEffectsEnabled(true);
		// The adapter is built from the same list the fling listener indexes, so wheel positions
		// match list entries.
		selectTimeAdapter = new SelectTimeAdapter(this, list);
		lvView.setAdapter(selectTimeAdapter);
		mPopupWindow.showAtLocation(this.view, Gravity.CENTER, 0, 0);
		
	}
	
	
	// A handler made with no looper argument binds to the thread that creates the activity, so
	// these callbacks can update views directly.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure carries its text under "msg" in the message data; when that text is empty,
			// only the progress dialog is closed.
			case -1: // 失败
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
				
				
			// On success, msg.obj holds the order details. Its order number opens
			// HotelOrderDetailsActivity, and RESULT_OK is set before finishing so the caller can
			// react. A null obj leaves this screen open with the dialog closed.
			case 101: //创建酒店订单
				stopProgressDialog();
				HotelOrderDetailsEntity detailsEntity= (HotelOrderDetailsEntity) msg.obj;
				if(detailsEntity!=null){
					Intent intent = new Intent();
					intent.setClass(HotelBookActivity.this, HotelOrderDetailsActivity.class);
					intent.putExtra("orderNo", detailsEntity.getOrderNo());
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				}
				break;
			// A cancellation result hides the cancel_order view and reports success with a toast.
			case 103: //取消订单成功
				stopProgressDialog();
				showMessageToast("订单已经取消成功！");
				findViewById(R.id.cancel_order).setVisibility(View.GONE);
				break;
			}
		}
	};
	
}
