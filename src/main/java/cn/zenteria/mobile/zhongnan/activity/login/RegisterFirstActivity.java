/*
 * First step of a two-step registration: the user enters a phone number, requests an SMS captcha
 * through MemberInfoBuss, then submits the captcha for checking. Replies arrive as Messages on
 * handler. Code 103 is treated as an accepted captcha: it opens RegisterSecondActivity with the
 * phone number and ends this step. mobileNumber is overwritten by each getCheckNum or submit call,
 * so the number forwarded is the one from the latest tap.
 */
package cn.zenteria.mobile.zhongnan.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;

/**
 * 注册页面第一阶段
 */
public class RegisterFirstActivity extends SampleBaseActivity {

	private MemberInfoBuss memberInfoBuss;
	private Button mGetCheckNumBt;// 获取验证码
	private Button mSubmitBt;// 提交
	private EditText mUserPhoneEt;// 用户手机
	private EditText mCheckNumEt;// 验证码
	/**
	 * Sixty-second countdown on the captcha button, one tick per second; it is cancelled when code
	 * 107 arrives.
	 */
	private TimeCount timeCount;
	private String mobileNumber;
	private String captcha;

	@Override
	protected void init() {
		setContentView(R.layout.activity_forgot_password_first);
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates1();
		setTitle(getString(R.string.member_register));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mUserPhoneEt = (EditText) findViewById(R.id.phone_et);
		mCheckNumEt = (EditText) findViewById(R.id.checknum_et);
		mGetCheckNumBt = (Button) findViewById(R.id.getchecknum_bt);
		mSubmitBt = (Button) findViewById(R.id.submit_bt);
		// handler is built as a field initializer, so it already exists when it is passed to
		// MemberInfoBuss here.
		memberInfoBuss = new MemberInfoBuss(this,handler);
		// 总共60秒，每秒减一
		timeCount = new TimeCount(60*1000, 1000,mGetCheckNumBt);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mGetCheckNumBt.setOnClickListener(this);
		mSubmitBt.setOnClickListener(this);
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
		case R.id.submit_bt:
			if (!isTooFaster())
				submit();
			break;
		// This case has no break and falls into default, which only breaks.
		case R.id.getchecknum_bt:
			if (!isTooFaster())
				getCheckNum();
		default:
			break;
		}
	}
	
	/**
	 * Only the phone number is checked before sending. The countdown starts without waiting for
	 * the reply, and a failed send (107) stops it.
	 */
	private void getCheckNum(){
		mobileNumber = mUserPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobileNumber)) {
			showMessageToast("请输入手机号码");
			return;
		}
		if (!isMobileNO(mobileNumber)) {
			showMessageToast("手机号码格式不正确");
			return;
		}
		startProgressDialog(false);
		memberInfoBuss.sendCaptcha(mobileNumber,true);
		timeCount.start();
	}
	
	private void submit() {
		mobileNumber = mUserPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobileNumber)) {
			showMessageToast("请输入手机号码");
        	return;
        }
    	if(!isMobileNO(mobileNumber)){
    		showMessageToast("手机号码格式不正确");
            return ;
    	}
        captcha = mCheckNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
        	showMessageToast("请输入验证码");
        	return ;
        }
        // The captcha must be exactly six characters after trim, so "12345" never reaches
        // validateCaptcha.
        if(captcha.length()!=6){
        	showMessageToast("验证码长度有误");
            return ;
        }
        startProgressDialog(false);
		// handler treats code 103 as success of this phone and captcha check.
		memberInfoBuss.validateCaptcha(mobileNumber, captcha);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String sMsg;
			switch (msg.what) {
			// Any failure text is in the Message data under the key "msg"; when it is empty, only
			// the progress dialog is closed.
			case -1:
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 102: {
				// 发送验证码成功
				stopProgressDialog();
				showMessageToast("验证码已发送到您的手机，请注意查收!");
				break;
			}
			case 103: {
				// 检查验证码成功
				stopProgressDialog();
				// The second step reads the number from the "mobileNumber" extra. This screen
				// finishes afterwards, so Back does not return to it.
				Intent intent = new Intent(RegisterFirstActivity.this,RegisterSecondActivity.class);
				intent.putExtra("mobileNumber", mobileNumber);
				startActivityForResult(intent, 0);
				finish();
				break;
			}
			case 107:
				// 获取验证码失败
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				// Cancelling the countdown and restoring the button lets the user request a new
				// captcha immediately.
				timeCount.cancel();
				mGetCheckNumBt.setText("重新获取");
				mGetCheckNumBt.setClickable(true);
				mGetCheckNumBt.setBackgroundResource(R.xml.main_bg_up);
				break;
			}
		}
	};
}
