/*
 * Shows one campaign's details, looked up by the "id" extra, and lets the member sign up or share
 * it. With no login token, the member is sent to LoginActivity first. loadData requests the
 * campaign through ActivityEntityBuss, and a what 105 reply fills the views through setViewData.
 * setViewData also stores sourceId, imageUrl and name, which the share panel uses. Tapping sign-up
 * opens VipActivityEntryActivity. onActivityResult reloads the campaign after a login and hides
 * the sign-up button after a successful entry.
 */
package cn.zenteria.mobile.zhongnan.activity.vipactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

@SuppressLint("HandlerLeak")
public class VipActivityDetailsActivity extends SampleBaseActivity {

	private ImageView picIv;
	private TextView titleTv;
	private TextView addressTv;
	private TextView timeTv;
	private TextView ruleTv;
	private TextView phoneTv;
	private Button entryBtn;
	private String loginToken;
	/**
	 * The three request codes (10, 1 and 2) are all different, so onActivityResult can tell a
	 * login started from sharing from one started from sign-up.
	 */
	private static final int REQUESTCODE = 10;
	private String campaignId = null;
	private ActivityEntityBuss activityEntityBuss;
	private TextView entryTv;
	private LinearLayout entryLl;
	private Button alreadyEntryBtn;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private String imageUrl;
	private String name;
	private String sourceId;

	private static final int REQUESTCODE_LOGIN = 1;
	private static final int REQUESTCODE_ENTRY = 2;

	protected void init() {
		setContentView(R.layout.activity_vip_activity_details);
	}

	protected void fillView() {
		super.fillView();
		picIv = (ImageView) findViewById(R.id.vip_pic_iv);
		titleTv = (TextView) findViewById(R.id.vip_title_tv);
		addressTv = (TextView) findViewById(R.id.vip_address_tv);
		timeTv = (TextView) findViewById(R.id.vip_time_tv);
		ruleTv = (TextView) findViewById(R.id.vip_rule_tv);
		phoneTv = (TextView) findViewById(R.id.vip_consulting_phone_tv);
		entryBtn = (Button) findViewById(R.id.vip_activity_entry_btn);
		entryTv = (TextView) findViewById(R.id.activity_entry_tv);
		entryLl = (LinearLayout) findViewById(R.id.activity_entry_ll);
		alreadyEntryBtn = (Button) findViewById(R.id.mall_activity_already_entry_btn);
		startTimeTv = (TextView) findViewById(R.id.activity_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.activity_end_time_tv);
	}

	protected void setListener() {
		super.setListener();
		entryBtn.setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}

	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("活动详情");
		campaignId = getIntent().getStringExtra("id");
		// activityEntityBuss is created only when an id is present, and the reload after login in
		// onActivityResult depends on it.
		if (!TextUtils.isEmpty(campaignId)) {
			activityEntityBuss = new ActivityEntityBuss(this, handler);
			loginToken = getMemberLoginToken();
			showProgressDialog(false);
			activityEntityBuss.getCampaign(campaignId, loginToken);
		}
	}

	@Override
	public void onClick(View v) {
		// The token is read again on each click so that a login made on another screen takes
		// effect.
		loginToken = getMemberLoginToken();
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.share_btn:
			if (!isTooFaster()) {
				if (TextUtils.isEmpty(loginToken)) {
					// After a login started from here, the share panel does not open by itself;
					// onActivityResult only refreshes the token, so the member taps share again.
					startActivityForResult(new Intent(this, LoginActivity.class), REQUESTCODE);
				} else {
					// name and imageUrl stay null until setViewData has run, so sharing before the
					// campaign loads sends empty content.
					showShare(getString(R.string.app_name), name, imageUrl);
				}
			}
			break;
		case R.id.vip_activity_entry_btn:
			if (!isTooFaster()) {
				loginToken = getMemberLoginToken();
				if (TextUtils.isEmpty(loginToken)) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, REQUESTCODE_LOGIN);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, VipActivityEntryActivity.class);
					intent.putExtra("id", campaignId);
					// If the entry screen returns RESULT_OK, onActivityResult hides entryBtn.
					startActivityForResult(intent, REQUESTCODE_ENTRY);
				}
			}
			break;
		}
	}

	private void setViewData(ShopsActivityEntity info) {
		findViewById(R.id.vip_activity_details_sv).setVisibility(View.VISIBLE);
		setImageOptionsM();
		sourceId = info.getId();
		imageUrl = info.getImageUrl();
		mImageLoader.displayImage(imageUrl, picIv, mOptions);
		name = info.getName();
		titleTv.setText(name);
		titleTv.setText(info.getName());
		ruleTv.setText(info.getDescription());
		// The display times use Constants.sdfm, while the two lines below use Constants.shortSdf.
		// The sign-up window becomes "start至end" from the two show times.
		startTimeTv.setText(Constants.sdfm.format(info.getShowStartTime()));
		endTimeTv.setText(Constants.sdfm.format(info.getShowEndTime()));
		String time = Constants.shortSdf.format(info.getStartTime());
		String entryTime = Constants.shortSdf.format(info.getShowStartTime()) + "至"
				+ Constants.shortSdf.format(info.getShowEndTime());
		timeTv.setText(time);
		addressTv.setText(info.getAddress());
		phoneTv.setText(info.getTelephone());
		// The sign-up window row appears only when the campaign accepts sign-ups.
		if (info.isCanSignUp()) {
			entryLl.setVisibility(View.VISIBLE);
			entryTv.setText(entryTime);
		} else {
			entryLl.setVisibility(View.GONE);
		}

		// There is no else branch, so this only switches from the sign-up button to the
		// already-signed-up button and never back.
		if (info.isHasMemberSignUp()) {
			entryBtn.setVisibility(View.GONE);
			alreadyEntryBtn.setVisibility(View.VISIBLE);
		}

		long startTime = info.getShowStartTime();
		long endTime = info.getShowEndTime();
		long currentTime = System.currentTimeMillis();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			// A what 105 reply carries the campaign entity in obj; a null entity only shows the
			// no-data toast.
			case 105:
				stopProgressDialog();
				ShopsActivityEntity info = (ShopsActivityEntity) msg.obj;
				if (info != null) {
					setViewData(info);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_LOGIN:
			if (resultCode == RESULT_OK) {
				loginToken = getMemberLoginToken();
				showProgressDialog(false);
				// The reload sends the new token so that isHasMemberSignUp reflects the member who
				// just logged in.
				activityEntityBuss.getCampaign(campaignId, loginToken);
			}
			break;
		case REQUESTCODE_ENTRY:
			if (resultCode == RESULT_OK) {
				// Only entryBtn is hidden here; alreadyEntryBtn appears only after a reload
				// through setViewData.
				entryBtn.setVisibility(View.GONE);
			}
			break;
		case REQUESTCODE:
			if (resultCode == RESULT_OK) {
				loginToken = getMemberLoginToken();
			}
			break;
		}
	}

	protected void showShare(String title, String text, String imgUrl) {
		// The SDK is initialised before the panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(text);
		oks.setImageUrl(imgUrl);
		// The share link carries sourceId as objectId and a fixed objectType; before setViewData
		// runs, sourceId is null and appears as the text "null".
		String url = "http://share.example/mserver/downloadApp.jsp?objectId=" + sourceId + "&objectType=storeActivity";
		oks.setUrl(url);
		oks.setLoginToken(loginToken);
		oks.setSourceId(sourceId);
		oks.setType("campaign");
		oks.show(this);
	}

}
