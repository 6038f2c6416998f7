/*
 * Runs a one-screen member registration: the user enters a phone number, a password and an SMS
 * captcha. getCheckNum asks MemberInfoBuss to send the captcha, and submit asks it to register all
 * three values. MemberInfoBuss reports back by posting Messages to handler, and each what code
 * picks a reaction: -1 and 107 show the server's text, 102 confirms the SMS, 101 starts push work
 * and closes, and 103 forwards the number to RegisterSecondActivity. The fields mobileNumber,
 * password and captcha hold the values read at the latest getCheckNum or submit.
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

import com.baidu.push.PushUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends SampleBaseActivity {
	
	/**
	 * Built in fillView with this activity and handler, so each network result comes back as a
	 * Message to handler rather than as a return value.
	 */
	private MemberInfoBuss memberInfoBuss;
    private Button mGetCheckNumBt;// 获取验证码
    private Button mSubmitBt;// 提交
    private EditText mUserPhoneEt;// 用户手机
    private EditText mCheckNumEt;// 验证码
    private EditText mPassWordEt;// 密码
    /**
     * Drives the captcha button during the 60-second wait, ticking once per second; it is started
     * after each captcha request and cancelled when code 107 arrives.
     */
    private TimeCount timeCount;
    private String mobileNumber;
    private String captcha;
    private String password;
    
    @Override
    protected void init() {
        setContentView(R.layout.activity_register_new);
    }
    
    @Override
    protected void fillView() {
        super.fillView();
        setTitleBarStates1();
        setTitle(getString(R.string.member_register));
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        mUserPhoneEt = (EditText) findViewById(R.id.phone_et);
        mCheckNumEt = (EditText) findViewById(R.id.checknum_et);
        mPassWordEt = (EditText) findViewById(R.id.password_et);

        mGetCheckNumBt = (Button) findViewById(R.id.getchecknum_bt);
        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        // handler is a field initializer, so it already exists when fillView runs and can be
        // handed to MemberInfoBuss here.
        memberInfoBuss = new MemberInfoBuss(this, handler);
        // 总共60秒，每秒减一
        timeCount = new TimeCount(60 * 1000, 1000, mGetCheckNumBt);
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
        // This case has no break and falls into default, which only breaks, so nothing else runs.
        case R.id.getchecknum_bt:
            if (!isTooFaster())
                getCheckNum();
        default:
            break;
        }
    }
    
    /**
     * Checks both phone and password before any request, so a captcha is sent only once the
     * password also meets the 6-10 rule.
     */
    private void getCheckNum() {
        mobileNumber = mUserPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            showMessageToast("请输入手机号码");
            return;
        }
        if (!isMobileNO(mobileNumber)) {
            showMessageToast("手机号码格式不正确");
            return;
        }
        
        password = mPassWordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessageToast("请输入密码");
            return;
        }
        // Length is counted after trim: " abc123 " becomes "abc123", which has 6 characters and
        // passes; a 5- or 11-character password is rejected.
        if (password.length() < 6 || password.length() > 10) {
            showMessageToast("请输入6-10位登录密码");
            return;
        }
        
        // The countdown starts right after the request, without waiting for a reply; if the send
        // fails, case 107 stops it and re-enables the button.
        startProgressDialog(false);
        memberInfoBuss.sendCaptcha(mobileNumber, true);
        timeCount.start();
    }
    
    /**
     * Repeats getCheckNum's phone and password checks because either field may have been edited
     * after the captcha was sent, then also requires the captcha.
     */
    private void submit() {
        mobileNumber = mUserPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            showMessageToast("请输入手机号码");
            return;
        }
        if (!isMobileNO(mobileNumber)) {
            showMessageToast("手机号码格式不正确");
            return;
        }
        
        password = mPassWordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessageToast("请输入密码");
            return;
        }
        if (password.length() < 6 || password.length() > 10) {
            showMessageToast("请输入6-10位登录密码");
            return;
        }
        
        captcha = mCheckNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            showMessageToast("请输入验证码");
            return;
        }
        // The captcha must be exactly six characters after trim, so "12345" and "1234567" are both
        // rejected without a network call.
        if (captcha.length() != 6) {
            showMessageToast("验证码长度有误");
            return;
        }
        startProgressDialog(false);
        memberInfoBuss.register(mobileNumber, password, captcha);
    }
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sMsg;
            switch (msg.what) {
            // Generic failure: any reason travels in the Message data under the key "msg". If that
            // text is empty or missing, the only effect is hiding the progress dialog.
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
            case 101: {
                // 注册成功
                stopProgressDialog();
                // Registration succeeded, so push work is started with this activity as context
                // before the screen closes.
                PushUtils.startWork(RegisterActivity.this);
                finish();
                break;
            }
            case 103: {
                // 检查验证码成功
                stopProgressDialog();
                // Passes the phone number from the latest getCheckNum or submit under the
                // "mobileNumber" key, which RegisterSecondActivity reads. This screen then
                // finishes.
                Intent intent = new Intent(RegisterActivity.this, RegisterSecondActivity.class);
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
                // Stopping the countdown and restoring the button's text, clickability and
                // background lets the user ask again at once instead of waiting out the 60
                // seconds.
                timeCount.cancel();
                mGetCheckNumBt.setText("重新获取");
                mGetCheckNumBt.setClickable(true);
                mGetCheckNumBt.setBackgroundResource(R.xml.main_bg_up);
                break;
            }
        }
    };
}
