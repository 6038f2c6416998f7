/*
 * Shows a parking fee taken from the launching Intent and lets the user pay it with one of two
 * options, chosen by tapping two selector images. loadData fills the labels and creates the two
 * business objects only when a member login token exists. Both objects report back through the
 * shared handler. onClick records the chosen payType, and the submit button sends the matching
 * request after setting the inherited pay field. The handler then closes the progress dialog and
 * does one of three things: opens the success screen with pay, shows an error toast, or passes an
 * order string to the inherited pay method.
 */
package cn.zenteria.mobile.zhongnan.activity.seachcar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pay.AlipayPayActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.bussiness.pay.PayBuss;
import cn.zenteria.mobile.zhongnan.bussiness.seachcar.SeachcarBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seachcar.ParkingFeeEntity;

/**
 * 
 * 
 * 类名称：SeachCarPayActivity
 * 
 * 类描述：寻车闯卡中支付界面
 * 
 */
@SuppressLint("HandlerLeak")
@TargetApi(16)
public class SeachCarPayActivity extends AlipayPayActivity implements View.OnClickListener {
	private ImageView jifenIv;
	private ImageView alipayIv;
	private TextView pakingAddressTv;
	private TextView pakingTimeTv;
	private TextView pakingFeeTv;
	private TextView pakingCarNoTv;
	private TextView pakingScorefeeTv;
	private Button submitBt;
	private TextView jifenTv,alipayTv;

	/**
	 * Set once either selector image is tapped; until then, submit only shows a prompt toast.
	 */
	private boolean isSelelctPay = false;
	/**
	 * 1 means the jifen_sel_iv option, sent through SeachcarBuss; 2 means the zhifubao_sel_iv
	 * option, sent through PayBuss; 0 means nothing is chosen yet.
	 */
	private int payType = 0;

	private ParkingFeeEntity parkingFeeEntity;
	private SeachcarBuss seachcarBuss;
	private String loginToken = "";
	private String orderNo;
	private PayBuss payBuss;

	@Override
	protected void init() {
		setContentView(R.layout.activity_seach_car_pay);
	}
	

	@Override
	protected void fillView() {
		super.fillView();
		submitBt = (Button) findViewById(R.id.submit_bt);
		pakingAddressTv = (TextView) findViewById(R.id.paking_address_tv);
		pakingTimeTv = (TextView) findViewById(R.id.paking_time_tv);
		pakingFeeTv = (TextView) findViewById(R.id.paking_fee_tv);
		pakingCarNoTv = (TextView) findViewById(R.id.paking_carno_tv);
		pakingScorefeeTv = (TextView) findViewById(R.id.paking_scorefee_tv);
		jifenIv = (ImageView) findViewById(R.id.jifen_sel_iv);
		alipayIv = (ImageView) findViewById(R.id.zhifubao_sel_iv);
		jifenTv=(TextView) findViewById(R.id.paking_scorefee_tv);
		alipayTv=(TextView) findViewById(R.id.money_zhifubao_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBt.setOnClickListener(this);
		jifenIv.setOnClickListener(this);
		alipayIv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle(getString(R.string.intelligence_find_car));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		type=2;

		loginToken = getMemberLoginToken();
		// Without a token, both business objects stay null and the labels keep their layout text.
		if (!TextUtils.isEmpty(loginToken)) {
			// The handler field is already assigned here, because instance field initializers run
			// when the activity object is constructed, before any lifecycle method.
			seachcarBuss = new SeachcarBuss(SeachCarPayActivity.this, handler);
			payBuss = new PayBuss(this, handler);

			parkingFeeEntity = (ParkingFeeEntity) getIntent().getSerializableExtra("info");
			String carNo = getIntent().getStringExtra("carNo");
			orderNo = getIntent().getStringExtra("orderNo");
			if (parkingFeeEntity != null) {
				pakingTimeTv.setText(parkingFeeEntity.getElapsedTime() + "分钟");
				// Payable is divided by 100 for the money figures, while the undivided value is
				// shown as points; for example, payable 500 shows 500 points and 5 formatted
				// through Constants.df.
				elapsedPay=parkingFeeEntity.getPayable()/100;
				pakingFeeTv.setText(Constants.df.format(elapsedPay) + "元");
				pakingCarNoTv.setText(carNo);
				jifenTv.setText(parkingFeeEntity.getPayable() + "积分");
				alipayTv.setText(Constants.df.format(elapsedPay) + "元");
			}

		}
	}
	/**
	 * Money amount derived in loadData; it is also copied into pay when the zhifubao option is
	 * submitted.
	 */
	double elapsedPay;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			this.finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(SeachCarPayActivity.this, ScanActivity.class));
			break;
		case R.id.submit_bt:
			// A request is sent only when isTooFaster() returns false.
			if (!isTooFaster()) {
				if (isSelelctPay) {
					if (payType == 2) {
						if (payBuss != null) {
							showProgressDialog("支付中...");
							// pay is set before the request so the handler's success case can
							// forward it to the next screen.
							pay=String.valueOf(elapsedPay);
							payBuss.payParking(orderNo);
						}
					} else if (payType == 1) {
						if (parkingFeeEntity != null) {
							// For this option, the recorded amount is the entity's score rather
							// than its payable value.
							pay=String.valueOf(parkingFeeEntity.getScore());
							showProgressDialog(false);
							seachcarBuss.payParkingFee(loginToken, orderNo);
						}
					}
				} else {
					showMessageToast("请选择支付方式！");
				}
			}
			break;
		case R.id.jifen_sel_iv:
			isSelelctPay = true;
			payType = 1;
			// Swapping both backgrounds keeps exactly one option showing selector_icon.
			jifenIv.setBackground(getResources().getDrawable(R.drawable.selector_icon));
			alipayIv.setBackground(getResources().getDrawable(R.drawable.noselector_icon));
			break;
		case R.id.zhifubao_sel_iv:
			isSelelctPay = true;
			payType = 2;
			jifenIv.setBackground(getResources().getDrawable(R.drawable.noselector_icon));
			alipayIv.setBackground(getResources().getDrawable(R.drawable.selector_icon));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives results from both business objects; each handled case closes the progress dialog
	 * first, and unknown codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData().getString("msg");
			switch (msg.what) {
			case 105:
				stopProgressDialog();
				Intent intent2 = new Intent();
				// With type 1, the success screen words pay as points.
				intent2.putExtra("pay", pay);
				intent2.putExtra("type", 1);
				intent2.setClass(SeachCarPayActivity.this, SeachCarPaySuccessActivity.class);
				SeachCarPayActivity.this.startActivity(intent2);
				// finish drops this screen from the back stack once the success screen is started.
				SeachCarPayActivity.this.finish();
				break;
			case -1:
				stopProgressDialog();
				String str = msg.getData().getString("msg");
				// An empty or missing message closes the dialog without showing a toast.
				if (!TextUtils.isEmpty(str)) {
					showMessageToast(str);
				}
				break;
			case 108:// 支付宝支付
				stopProgressDialog();
				// msg.obj carries the order string that is handed to the inherited pay method.
				String orderInfo = (String) msg.obj;
				pay(orderInfo);
				break;
			default:
				break;
			}
		}
	};

}
