/*
 * Step one of password recovery: asks MemberInfoBuss to send an SMS code to a checked phone
 * number, then to validate the typed code. Results come back as messages to the shared handler,
 * keyed by msg.what. On 103 the handler forwards the number to FotgetpasswdSecondActivity and
 * closes this screen. On 107 it stops the resend countdown that getCheckNum started and re-enables
 * the button.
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
 * 类名和方法意义：FotgetpasswdFirstActivity  忘记密码第一步
 */
public class FotgetpasswdFirstActivity extends SampleBaseActivity {
	private EditText mUserPhoneEt;// 手机号
	private EditText mCheckNumEt;// 验证码
	private Button mGetCheckNumBt; // 单击获取验证码按钮时实现定时器
	private Button mSubmitBt; // 确认提交按钮
	private MemberInfoBuss memberInfoBuss;
	/**
	 * Created in fillView with the get-code button. It is started after each send request and
	 * cancelled only by the handler's 107 case.
	 */
	private TimeCount timeCount;
	/**
	 * Rewritten by both getCheckNum and submit. The value passed on in case 103 is whatever the
	 * last of those two calls read.
	 */
	private String mobileNumber; // 电话号码
	private String captcha;

	@Override
	protected void init() {
		setContentView(R.layout.activity_forgot_password_first);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates1();
		setTitle(getString(R.string.forgot_password));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);

		mUserPhoneEt = (EditText) findViewById(R.id.phone_et);
		mCheckNumEt = (EditText) findViewById(R.id.checknum_et);
		mGetCheckNumBt = (Button) findViewById(R.id.getchecknum_bt);
		mSubmitBt = (Button) findViewById(R.id.submit_bt);
		memberInfoBuss = new MemberInfoBuss(this, handler);
		// The countdown is built with 60000 and 1000 and the get-code button. The 107 branch
		// restores that same button's text, clickability and background itself.
		timeCount = new TimeCount(60000, 1000, mGetCheckNumBt); // 时间间隔

	}

	@Override
	protected void setListener() {
		super.setListener();
		mGetCheckNumBt.setOnClickListener(this); // 获取验证码按钮
		mSubmitBt.setOnClickListener(this); // 提交按钮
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
			// Both actions run only when isTooFaster() returns false, so a rejected click is
			// simply dropped.
			if (!isTooFaster()) {
				submit();
			}
			break;
		case R.id.getchecknum_bt:
			if (!isTooFaster()) {
				getCheckNum();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * @Description：方法意义：获取验证码的一系列过程，即在非空验证的基础上，发送验证码到手机上，并且采用sendCaptcha方法
	 */
	private void getCheckNum() {
		mobileNumber = mUserPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobileNumber)) {
			showMessageToast("请输入手机号码");
		} else if (!isMobileNO(mobileNumber)) {
			showMessageToast("手机号码格式不正确");
		} else {
			// The countdown starts right after the request is issued, before any reply arrives. A
			// failed send (107) is the only path here that stops it early.
			memberInfoBuss.sendCaptcha(mobileNumber, false);
			timeCount.start();
		}
	}

	private void submit() { // 点击确认按钮的过程
		mobileNumber = mUserPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobileNumber)) {
			showMessageToast("请输入手机号码");
		} else if (!isMobileNO(mobileNumber)) {
			showMessageToast("手机号码格式不正确");
		} else {
			captcha = mCheckNumEt.getText().toString().trim();// 验证码输入
			if (TextUtils.isEmpty(captcha)) {
				showMessageToast("请输入验证码");
			} else if (captcha.length() != 6) {
				showMessageToast("验证码长度有误");
			} else {
				memberInfoBuss.validateCaptcha(mobileNumber, captcha);
			}
		}
	}

	/**
	 * 远程请求返回处理
	 */
	private Handler handler = new Handler() { //定义远程处理的方式，也就是一系列的handler处理变量
		@Override
		public void handleMessage(Message msg) {
			String sMsg;
			switch (msg.what) {
			// Toasts the server text only when it is non-empty. Otherwise it just dismisses the
			// progress dialog.
			case -1: // 错误提示
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 102: // 短信发送成功
				stopProgressDialog();
				showMessageToast("验证码已发送到您的手机，请注意查收!");
				break;
			case 103: // 效验验证码通过
				stopProgressDialog();
				Intent intent = new Intent(FotgetpasswdFirstActivity.this,
						FotgetpasswdSecondActivity.class);
				// The key "mobileNumber" must match the extra that FotgetpasswdSecondActivity
				// reads in its fillView.
				intent.putExtra("mobileNumber", mobileNumber);  //将手机号码传给下一步
				FotgetpasswdFirstActivity.this.startActivityForResult(intent, 0);
				FotgetpasswdFirstActivity.this.finish();
				break;
			case 107: // 验证码发送失败
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				// The countdown is cancelled here, so the button is put back by hand to let the
				// user request a new code at once.
				timeCount.cancel();
				mGetCheckNumBt.setText("重新获取");
				mGetCheckNumBt.setClickable(true);
				mGetCheckNumBt.setBackgroundResource(R.xml.main_bg_up);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 忘记密码第一步结果返回，如果已登录则关闭当前界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are ignored. This screen closes whenever
		// MemberInfoBuss.isLogin() is true on return.
		if (MemberInfoBuss.isLogin()) {
			finish();
		}
	}
}
