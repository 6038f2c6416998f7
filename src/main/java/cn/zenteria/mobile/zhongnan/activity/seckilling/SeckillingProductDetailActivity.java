/*
 * Shows one seckill ticket passed in the intent and lets a logged-in member order and pay for it.
 * loadData reads the extras, creates PayBuss and CouponInfoBuss wired to the shared handler, and
 * calls showViewData. The submit button either sends the member to LoginActivity or asks PayBuss
 * to create the order. Replies come back through handler: an order number triggers a sold-out
 * check, pay info goes to the inherited pay method, and a fresh ticket redraws the screen.
 * Returning from login reloads the ticket detail, and the tag extra picks both the layout mode and
 * whether RESULT_OK is set on leaving.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.pay.AlipayPayActivity;
import cn.zenteria.mobile.zhongnan.bussiness.coupon.CouponInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.pay.PayBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

@SuppressLint("HandlerLeak")
public class SeckillingProductDetailActivity extends AlipayPayActivity implements
		View.OnClickListener {
	private ImageView mainIv;
	private TextView titleTv;
	private TextView moneyTv;
	private TextView standardPriceTv;
	private TextView timeTv;
	private TextView timeTagsTv;
	private TextView seckillTv;
	private TextView seckillNumTv;
	private TextView verificationPeriodTv;
	private TextView descriptTv;
	private Button submitBt;
	private Button otherStatesBt;
	private SeckillingTicketEntity info;
	private PayBuss payBuss;
	private CouponInfoBuss couponInfoBuss;
	private String orderNo;
	private RelativeLayout rl;
	private String btnStr;
	/**
	 * Request code for the login screen; onActivityResult reloads the ticket whenever a result
	 * comes back with this code, whatever the result code is.
	 */
	private static final int REQUESTCODE = 10;
	private String loginToken;
	/**
	 * Set from the intent extra "tag". "0" shows a not-yet-started view with no way to buy. "1"
	 * makes leaving report RESULT_OK. Any other value shows the buying view without setting a
	 * result.
	 */
	private String tag = "";
	@Override
	protected void init() {
		setContentView(R.layout.activity_seckilling_product_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mainIv = (ImageView) findViewById(R.id.main_iv);
		titleTv = (TextView) findViewById(R.id.title_tv);
		moneyTv = (TextView) findViewById(R.id.money_tv);
		descriptTv = (TextView) findViewById(R.id.descript_tv);
		standardPriceTv = (TextView) findViewById(R.id.standardPrice_tv);
		timeTv = (TextView) findViewById(R.id.time_tv);
		timeTagsTv = (TextView) findViewById(R.id.time_tag_tv);
		seckillTv = (TextView) findViewById(R.id.alreday_seckill_tv);
		seckillNumTv = (TextView) findViewById(R.id.alreday_seckill_num_tv);
		verificationPeriodTv = (TextView) findViewById(R.id.verification_period_tv);
		submitBt = (Button) findViewById(R.id.submit_bt);
		otherStatesBt = (Button) findViewById(R.id.btn_other_states);
		setImageOptionsM();
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBt.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates4();
		setTitle("商品秒杀");
		type = 1;
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		info = (SeckillingTicketEntity) getIntent().getSerializableExtra("info");
		// Both business objects post their replies to the same handler below, so every server
		// answer on this screen goes through one switch.
		payBuss = new PayBuss(SeckillingProductDetailActivity.this, handler);
		couponInfoBuss = new CouponInfoBuss(SeckillingProductDetailActivity.this,
						handler);
		orderNo = getIntent().getStringExtra("orderNo");
		tag = getIntent().getStringExtra("tag");
		showViewData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			// Only tag "1" reports RESULT_OK to the caller; onKeyDown repeats the same rule for
			// the hardware back key.
			if(tag.equals("1")){
				this.setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.submit_bt:
			// When isTooFaster returns true the tap is dropped and no request is sent.
			if (isTooFaster()) {
				return;
			}
			loginToken = getMemberLoginToken();
			// Without a login token the member logs in first. On return, onActivityResult only
			// refreshes the ticket rather than ordering, so a second tap is needed to buy.
			if (TextUtils.isEmpty(loginToken)) {
				startActivityForResult(new Intent(SeckillingProductDetailActivity.this,
						LoginActivity.class), REQUESTCODE);
			} else {
				showProgressDialog(false);
				payBuss.createSeckillOrder(loginToken, info.getId());
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Handling the back key here returns true, so the superclass never sees it; all other keys
		// pass through to it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(tag.equals("1")){
				this.setResult(RESULT_OK);
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// -1 is an error whose text is in the data bundle under "msg", 107 carries the pay
			// string, 110 a refreshed ticket and 106 an order number; other codes are ignored.
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 107:
				stopProgressDialog();
				String payInfo = (String) msg.obj;
				pay(payInfo);
				break;
			case 110:
				stopProgressDialog();
				info = (SeckillingTicketEntity) msg.obj;
				showViewData();
				break;
			case 106:
				// This local orderNo hides the field of the same name, which keeps the value read
				// from the intent.
				String orderNo = (String) msg.obj;
				if (TextUtils.isEmpty(orderNo)) {
					stopProgressDialog();
					showMessageToast("请重新下单！");
				} else {
					// On a non-empty order number the progress dialog stays up through the
					// sold-out check instead of being stopped.
					showProgressDialog(false);
					payBuss.checkIsSeckillTicketSoldOut(orderNo);
				}
				break;
			default:
				break;
			}
		};
	};

	private void showViewData() {
		if (info != null) {
			if (!TextUtils.isEmpty(info.getProductMainImageUrl())) {
				mImageLoader.displayImage(info.getProductMainImageUrl(),
						mainIv, mOptions);
			}
			// "0" shows the start time and hides both buttons, so nothing can be bought; otherwise
			// the end time, the sold count and one of the two buttons are shown.
			if(tag.equals("0")){
				submitBt.setVisibility(View.GONE);
				timeTagsTv.setText("开始时间：");
				timeTv.setText(Constants.sdfm.format(info.getShowStartTime()));
				otherStatesBt.setVisibility(View.GONE);
			}else{
				timeTagsTv.setText("结束时间：");
				timeTv.setText(Constants.sdfm.format(info.getShowEndTime()));
				seckillTv.setVisibility(View.VISIBLE);
				seckillNumTv.setVisibility(View.VISIBLE);
				// For example 12 sold of 50 gives "12份 (共50份)".
				String soldText = new StringBuilder().append(
						info.getSoldCount()).append("份").append(" (共")
						.append(info.getTotalCount()).append("份)").toString();
				seckillNumTv.setText(soldText); // 已秒杀数量
				// Having already received a ticket outranks being sold out; only when neither
				// holds is the submit button shown. btnStr records the label chosen.
				if (info.isHasReceived()) {
					btnStr = "已抢过";
					otherStatesBt.setText(btnStr);
					submitBt.setVisibility(View.GONE);
					otherStatesBt.setVisibility(View.VISIBLE);
				} else {
					if (info.isSoldOut()) {
						btnStr = "已抢光";
						otherStatesBt.setText(btnStr);
						submitBt.setVisibility(View.GONE);
						otherStatesBt.setVisibility(View.VISIBLE);
					} else {
						btnStr = "开抢";
						submitBt.setVisibility(View.VISIBLE);
						otherStatesBt.setVisibility(View.GONE);
					}
				}
			}
			// Start and end of the use period go on two lines, the end prefixed with "至"; both
			// dates use the shared Constants.sdfm format.
			String verificationPeriod = new StringBuilder().append(Constants.sdfm.format(info.getAllowUseStartTime())).append("\n")
					.append("至").append(Constants.sdfm.format(info.getAllowUseEndTime())).toString();
			verificationPeriodTv.setText(verificationPeriod);
			titleTv.setText(info.getProductTitle());
			moneyTv.setText(info.getSalesPrice() + "元");
			standardPriceTv.setText(info.getStandardPrice() + "元");
			descriptTv.setText("" + info.getDescription());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Runs for every return from LoginActivity, even a cancelled one, and reads the token
			// again from MemberInfoBuss.
			showProgressDialog(false);
			couponInfoBuss.getSeckillDetail(
					MemberInfoBuss.getMemberLoginToken(), info.getId(),
					"SECKILL");
			break;
		}
	}
}
