/*
 * Shows a member's daily check-in summary from a SignEntity passed in the intent extra "info", and
 * opens SignReceiveProductsActivity when the check-in activity image is tapped. fillView binds the
 * views that setListener and initViewData later dereference, so it must run before both. loadData
 * reads the entity and fills the texts only when one is present.
 */
package cn.zenteria.mobile.zhongnan.activity.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.sign.SignEntity;

@SuppressLint("HandlerLeak")
public class SignActivity extends SampleBaseActivity {
	private TextView continuSignDayNumTv;
	private TextView signTotalDayNumTv;
	private TextView signJiFenTv;
	private TextView tomorrowJiFenTv;
	private ImageView signActivityIv;
	/**
	 * Stays null when the launching intent carries no "info" extra; onClick checks it before use,
	 * and initViewData is only called once it is set.
	 */
	private SignEntity entity;

	@Override
	protected void init() {
		setContentView(R.layout.activity_sign_home);
	}

	@Override
	protected void fillView() {
		super.fillView();
		tomorrowJiFenTv = (TextView) findViewById(R.id.tomorrow_jifen_tv);
		signTotalDayNumTv = (TextView) findViewById(R.id.total_sign_tv);
		continuSignDayNumTv = (TextView) findViewById(R.id.continu_sign_tv);
		signJiFenTv = (TextView) findViewById(R.id.sign_jifen_tv);
		signActivityIv = (ImageView) findViewById(R.id.sign_activity_iv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		signActivityIv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("每日签到");
		entity = (SignEntity) getIntent().getSerializableExtra("info");
		if (entity != null) {
			initViewData();
		}
	}

	/**
	 * Requires entity to be non-null; the total score is turned into text by appending an empty
	 * string.
	 */
	protected void initViewData() {
		tomorrowJiFenTv.setText("明天可以领取" + entity.getTomorrowScore() + "积分");
		continuSignDayNumTv.setText(entity.getDays() + "天");
		signTotalDayNumTv.setText(entity.getTotalDays() + "天");
		signJiFenTv.setText(entity.getTotalScore() + "");
	}
	/**
	 * Handles only what == -1: it closes the progress dialog and toasts the "msg" string from the
	 * message data when that string is non-empty.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				String sMsg = (String) msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.sign_activity_iv:
			// Taps are ignored while isTooFaster() returns true; otherwise the products screen
			// opens only if an entity exists and reports an activity, else a no-activity toast is
			// shown.
			if(!isTooFaster()) {
				if(entity != null && entity.isHasActivity()) {
					Intent intent = new Intent();
					intent.setClass(this, SignReceiveProductsActivity.class);
					startActivity(intent);
				} else {
					showMessageToast("暂无签到活动！");
				}
			}
			break;
		}
	}
}
