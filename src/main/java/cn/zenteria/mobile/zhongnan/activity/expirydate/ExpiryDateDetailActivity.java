/*
 * Shows the details of one activity: its image, title, address, rules, step list and a circular
 * percentage. It also lets the user log in, scan or claim a voucher. loadData takes "activityId"
 * from the intent, and getViewData sends one of two requests: joinActivityRightNow with the login
 * token when logged in, or getExchangePrizeActivityDetail with an empty token otherwise. Both
 * answers reach the handler, where code 101 stores an ExchangePrizeEntity and showInfo draws it. A
 * RESULT_OK return from ScanActivity, ExpiryVoucherActivity or LoginActivity reruns
 * joinActivityRightNow, so the screen reloads after each of them.
 */
package cn.zenteria.mobile.zhongnan.activity.expirydate;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.expirydate.adapter.ExpiryDetailAdapter;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.exchange.ExchangePrizeBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeDetailEntity;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;
import cn.zenteria.widgets.NumberCircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:过期优惠券活动详情
 */
public class ExpiryDateDetailActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private ListView myListView;
	private ImageView mainIv;
	private TextView titleTv;// 活动标题
	private TextView addressTv;// 活动地点
	private ImageView progressIv;// 进度按钮
	private TextView ruleTv;// 规则
	private NumberCircleProgressBar numberCircleProgressBar;// 百分比进度条
	private RelativeLayout dataRl;

	private ExpiryDetailAdapter expiryDetailAdapter;
	/**
	 * The list handed to the adapter; showInfo clears and refills it rather than replacing it.
	 */
	private List<ExchangePrizeDetailEntity> listDate = new ArrayList<ExchangePrizeDetailEntity>();
	private ExchangePrizeBuss exchangePrizeBuss;
	private ExchangePrizeEntity info;

	/**
	 * ScanActivity and ExpiryVoucherActivity both use this code, so a successful return from
	 * either one reloads the data in the same way.
	 */
	private final int REQUESTCODE = 10;
	private final int REQUESTCODE_LOGIN = 11;

	private String activityId;

	@Override
	protected void init() {
		setContentView(R.layout.activity_expirydate_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates1();
		setTitle(getString(R.string.expiry_date));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		setImageOptionsM();
		mainIv = (ImageView) findViewById(R.id.expiry_main_image);
		titleTv = (TextView) findViewById(R.id.expirydate_title_tv);
		addressTv = (TextView) findViewById(R.id.expirydate_address_tv);
		ruleTv = (TextView) findViewById(R.id.expirydate_rule_tv);
		progressIv = (ImageView) findViewById(R.id.expirydate_iv);
		myListView = (ListView) findViewById(R.id.expiry_date_detail_lv);
		dataRl = (RelativeLayout) findViewById(R.id.expiry_data_rl);
		numberCircleProgressBar = (NumberCircleProgressBar) findViewById(R.id.numbercircleprogress_bar);
		// Bound to handler, so every response from this object arrives as a Message there.
		exchangePrizeBuss = new ExchangePrizeBuss(this, handler);
	}

	@Override
	protected void setListener() {
		super.setListener();
		dataRl.setOnClickListener(this);
		progressIv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();

		activityId = getIntent().getStringExtra("activityId");
		getViewData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		// Logged-in users go straight to the scanner. Everyone else logs in first, and a
		// successful login reloads the data in onActivityResult.
		case R.id.titlebar_right_im:
			if (!isTooFaster()) {
				if (MemberInfoBuss.isLogin()) {
					startActivityForResult(new Intent(this, ScanActivity.class),
							REQUESTCODE);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, REQUESTCODE_LOGIN);
				}
			}
			break;
		// This branch runs only while this activity is progressIv's listener. showInfo swaps in a
		// different listener when exactly one step remains. Here, a tap does something only for a
		// logged-out user.
		case R.id.expirydate_iv:
			if (!isTooFaster()) {
				if (!MemberInfoBuss.isLogin()) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, REQUESTCODE_LOGIN);
				}
			}
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -1 is a failure, with an optional "msg" in the data bundle. 101 carries the activity
			// entity. Other codes are ignored.
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 101:
				stopProgressDialog();
				info = (ExchangePrizeEntity) msg.obj;
				showInfo();
				break;
			}
		}

	};
	
	private void showInfo() {
		if (info != null) {
			mImageLoader.displayImage(info.getSmallImageUrl(), mainIv,
					mOptions);
			titleTv.setText(info.getName());
			addressTv.setText(info.getAddress());
			ruleTv.setText(info.getDescription());
			listDate.clear();
			if (info.getDetailList() != null) {
				listDate.addAll(info.getDetailList());
			}
			if (listDate != null) {

				// Example with count 4: current 3 (count minus one) gives a full ring and the
				// completed image, and a tap opens the voucher screen. Current 4 hides the ring
				// and removes the button. Current 1 gives 1/4, so 25 percent. A count of 0 or less
				// skips all of this, but the list below is still refreshed.
				double count = info.getTotalStepsCount();
				double current = info.getCurrentFinishedStepsCount();

				if (count > 0) {
					if (current == count - 1) {
						numberCircleProgressBar.setVisibility(View.VISIBLE);
						numberCircleProgressBar.setProgress(100);
						progressIv
						.setImageResource(R.drawable.expirydate_completed_bt_up);

						// This replaces the activity-wide listener set in setListener, so from now
						// on a tap on progressIv opens the voucher screen and passes the whole
						// entity as "item".
						progressIv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!isTooFaster()) {
									Intent intent = new Intent(ExpiryDateDetailActivity.this,ExpiryVoucherActivity.class);
									intent.putExtra("item", info);
									startActivityForResult(intent,REQUESTCODE);
								}
							}
						});

					} else if (current == count) {
						numberCircleProgressBar
								.setVisibility(View.INVISIBLE);
						progressIv.setVisibility(View.GONE);
					} else {
						double progress = (double) current / count;
						// The cast truncates; 2 of 3 steps gives 66, not 67.
						int pro = (int) (100 * progress);
						numberCircleProgressBar.setProgress(pro);
						// Login status picks the look: logged in shows the ring with the
						// in-progress image, logged out hides the ring and shows the to-do image.
						if (MemberInfoBuss.isLogin()) {
							numberCircleProgressBar
									.setVisibility(View.VISIBLE);
							progressIv
									.setImageResource(R.drawable.expirydate_doing_bt_25_up);
						} else {
							numberCircleProgressBar
									.setVisibility(View.INVISIBLE);
							progressIv
									.setImageResource(R.drawable.expirydate_todo_bt);
						}

					}
				}
				initAdapter();
			}
		}
	}

	/**
	 * The first call creates the adapter over listDate. Later calls only notify it, which works
	 * because listDate is refilled in place.
	 */
	private void initAdapter() {
		if (expiryDetailAdapter == null) {
			expiryDetailAdapter = new ExpiryDetailAdapter(this, listDate);
			myListView.setAdapter(expiryDetailAdapter);
		} else {
			expiryDetailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			if (resultCode == RESULT_OK) {
				showProgressDialog(false);
				exchangePrizeBuss.joinActivityRightNow(
						MemberInfoBuss.getMemberLoginToken(), activityId);
			}
			break;
		case REQUESTCODE_LOGIN:
			if (resultCode == RESULT_OK) {
				// Shows the data area, as getViewData does for logged-in users, before the
				// post-login reload.
				dataRl.setVisibility(View.VISIBLE);
				
				showProgressDialog(false);
				exchangePrizeBuss.joinActivityRightNow(
						MemberInfoBuss.getMemberLoginToken(), activityId);
			}
			break;

		}
	}

	private void getViewData() {
		// The dialog goes up before either request, and the handler stops it on -1 or 101.
		showProgressDialog(false);
		if (MemberInfoBuss.isLogin()) {
			dataRl.setVisibility(View.VISIBLE);
			exchangePrizeBuss.joinActivityRightNow(
					MemberInfoBuss.getMemberLoginToken(), activityId);
		} else {
			// The logged-out look is set before any data arrives, since showInfo changes it only
			// when count is positive.
			numberCircleProgressBar
					.setVisibility(View.INVISIBLE);
			progressIv
					.setImageResource(R.drawable.expirydate_todo_bt);
			// Logged-out users send an empty token, so the detail request does not depend on a
			// login.
			exchangePrizeBuss.getExchangePrizeActivityDetail("", activityId);
		}
	}
}
