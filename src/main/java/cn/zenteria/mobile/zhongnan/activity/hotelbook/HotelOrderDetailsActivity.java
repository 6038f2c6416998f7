/*
 * Shows one hotel order and lets the user cancel it while it is unpaid. loadData requests the
 * details for the "orderNo" extra with the member login token. On what 104 the handler stores the
 * entity, reveals the content and fills the views. The cancel button is shown only for status
 * "STATUS_NOT_PAY"; its request succeeds with what 103, which hides the button and broadcasts so
 * an order list can refresh.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.hotelbook.HotelBookBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelOrderDetailsEntity;

@SuppressLint("HandlerLeak")
public class HotelOrderDetailsActivity extends SampleBaseActivity implements
		View.OnClickListener {

	private TextView orderTimeTv, orderNoTv, orderTotalTv, hotelNameTv,
			hotelAddressTv, roomTypeTv, bookTimeTv, roomNumTv, userNameTv,
			latestTimeTv, contactNameTv, contactMobileTv;

	private HotelBookBuss bookBuss;
	/**
	 * Set by the handler; it stays null until the details arrive, so cancel taps do nothing before
	 * then.
	 */
	private HotelOrderDetailsEntity detailsEntity;

	@Override
	protected void init() {
		setContentView(R.layout.activity_hotel_order_details);
	}

	@Override
	protected void fillView() {
		super.fillView();
		orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
		orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		orderTotalTv = (TextView) findViewById(R.id.order_total_tv);

		hotelNameTv = (TextView) findViewById(R.id.order_hotel_name_tv);
		hotelAddressTv = (TextView) findViewById(R.id.order_hotel_address_tv);
		roomTypeTv = (TextView) findViewById(R.id.order_hotel_room_tv);
		bookTimeTv = (TextView) findViewById(R.id.order_hotel_book_time_tv);
		roomNumTv = (TextView) findViewById(R.id.order_room_num_tv);

		userNameTv = (TextView) findViewById(R.id.order_user_name_tv);
		latestTimeTv = (TextView) findViewById(R.id.order_user_latest_time_tv);
		contactNameTv = (TextView) findViewById(R.id.order_contact_name_tv);
		contactMobileTv = (TextView) findViewById(R.id.order_contact_mobile_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.cancel_order).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("酒店订单详情");

		bookBuss = new HotelBookBuss(this, handler);
		String orderNo = getIntent().getStringExtra("orderNo");
		String loginToken = MemberInfoBuss.getMemberLoginToken();
		showProgressDialog(false);
		bookBuss.getOrderDetail(loginToken, orderNo);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.cancel_order:
			if (!isTooFaster()) {
				// Cancels only unpaid orders: the details must have loaded and the status must be
				// exactly "STATUS_NOT_PAY".
				if (detailsEntity != null
						&& !TextUtils.isEmpty(detailsEntity.getStatus())
						&& detailsEntity.getStatus().equals("STATUS_NOT_PAY")) {
					String loginToken = MemberInfoBuss.getMemberLoginToken();
					showProgressDialog(false);
					bookBuss.cancelHotelOrder(loginToken, detailsEntity.getOrderNo());
				}
			}
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				stopProgressDialog();

				String msgS = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(msgS)) {
					showMessageToast(msgS);
				}
				break;
			case 104:
				stopProgressDialog();
				// Stored for the cancel click and for the status check in showViewData.
				detailsEntity = (HotelOrderDetailsEntity) msg.obj;
				findViewById(R.id.root_sv).setVisibility(View.VISIBLE);
				showViewData(detailsEntity);
				break;
				
			case 103:
				stopProgressDialog();
				showMessageToast("订单已经取消成功！");
				// Listeners for this action are told that the order list changed.
				sendBroadcast(new Intent("broadcast.action.hotel.order.list"));
				findViewById(R.id.cancel_order).setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	private void showViewData(HotelOrderDetailsEntity entity) {
		if (entity != null) {
			// createTime and lastArrTime are parsed as epoch-millisecond strings; Long.valueOf
			// throws NumberFormatException on anything else, and the formatter accepts the boxed
			// Long as a date.
			orderTimeTv.setText("下单时间："
					+ Constants.shortSdf.format(Long.valueOf(entity.getCreateTime())));
			orderNoTv.setText("订单号：" + entity.getOrderNo());
			orderTotalTv.setText("¥" + entity.getTotalFee());
			hotelNameTv.setText(entity.getHotelName());
			hotelAddressTv.setText("地址：" + entity.getHotelAddress());
			roomTypeTv.setText("房型：" + entity.getRoomType());
			bookTimeTv.setText("入住时间：" + entity.getInOutTime());
			roomNumTv.setText("房间数：" + entity.getRoomCount());
			userNameTv.setText("入住人：" + entity.getCustomerName());
			latestTimeTv.setText("最晚到店时间："
					+ Constants.longsdf.format(Long.valueOf(entity.getLastArrTime())));
			contactNameTv.setText("联系人：" + entity.getContactPerson());
			contactMobileTv.setText("手机号：" + entity.getContactTel());
			
			// Reads the field, not the parameter; they are the same object when called from the
			// handler.
			if("STATUS_NOT_PAY".equals(detailsEntity.getStatus())){
				findViewById(R.id.cancel_order).setVisibility(View.VISIBLE);
			}
		}
	}
}
