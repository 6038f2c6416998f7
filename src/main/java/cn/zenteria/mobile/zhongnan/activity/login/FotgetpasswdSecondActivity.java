/*
 * Step two of password recovery: takes the phone number passed in as the "mobileNumber" extra and
 * checks the new password against its confirmation. It then asks MemberInfoBuss to reset the
 * password. The reply reaches the local handler: -1 shows the error text, and 104 closes the
 * screen without setting a result.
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
 * 类名和方法意义：FotgetpasswdSecondActivity  忘记密码第二步
 */
public class FotgetpasswdSecondActivity extends SampleBaseActivity {
	private EditText mNewPwEt;// 新密码
	private EditText mConfimPwEt;// 确认新密码

	private Button mSubmitBt; //  提交
	private MemberInfoBuss memberInfoBuss; // 会员信息相关
	/**
	 * Set only from the launching Intent, not from any input on this screen.
	 */
	private String mobileNumber; // 移动电话号码，用来存储用户输入的电话号码

	@Override
	protected void init() {
		setContentView(R.layout.activity_forgot_password_second); // 调动忘记密码的页面
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates1(); // 设置标题栏样式
		setTitle(getString(R.string.forgot_password));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);

		mNewPwEt = (EditText) findViewById(R.id.newpassword_et);
		mConfimPwEt = (EditText) findViewById(R.id.confim_newpassword_et);
		mSubmitBt = (Button) findViewById(R.id.submit_bt);
		memberInfoBuss = new MemberInfoBuss(this, handler);

		// This is null if the activity was started without the extra, and it is passed to
		// resetPassword unchanged.
		mobileNumber = getIntent().getStringExtra("mobileNumber"); // 把之前输入的电话号码读入进来
	}

	@Override
	protected void setListener() {
		super.setListener();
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
			if (!isTooFaster()) {
				resetPassword();
			}
			break;
		default:
			break;
		}

	}

	private void resetPassword() { //重新设置密码的过程
		String password = mNewPwEt.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showMessageToast("请输入新密码");
		} else if (password.length() < 6 || password.length() > 10) {
			showMessageToast("新密码长度有误");
		} else {
			// The confirmation is trimmed the same way, so "abc123 " and "abc123" count as equal.
			if (!password.equals(mConfimPwEt.getText().toString().trim())) {
				showMessageToast("两次输入密码不一致"); // 两次输入密码一不一致
			} else {
				memberInfoBuss.resetPassword(mobileNumber, password); // 设置新密码
			}
		}
	}

	/**
	 * 远程请求返回处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String sMsg;
			switch (msg.what) {
			case -1: // 这里对应不同的请求，不同的handler处理方式
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 104: // 重置密码成功
				stopProgressDialog();
				// No result is set before finishing, so the caller gets its default result code.
				FotgetpasswdSecondActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
