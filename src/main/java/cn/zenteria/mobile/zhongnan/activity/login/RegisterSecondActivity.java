/*
 * Second step of registration: reads the phone number handed over in the "mobileNumber" extra,
 * collects a user name and a password typed twice, and sends all three through
 * MemberInfoBuss.registerRequest. The outcome returns to handler as a Message: -1 shows the
 * server's reason, and 101 starts push work and closes the screen.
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
 * 注册页面第二阶段
 */
public class RegisterSecondActivity extends SampleBaseActivity {
	
	private MemberInfoBuss memberInfoBuss;
    private Button mSubmitBt;// 提交
    private EditText mUserNameEt;// 用户名
    private EditText mPasswordEt;// 密码
    private EditText mConfimPwEt;// 确认密码
    /**
     * Set once in fillView from the launching Intent; it is null if the extra was absent.
     */
    private String mobileNumber;
    
    @Override
    protected void init() {
        setContentView(R.layout.activity_register);
    }
    
    @Override
    protected void fillView() {
        super.fillView();
        setTitleBarStates4();
        setTitle(getString(R.string.member_register));
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        mUserNameEt = (EditText) findViewById(R.id.username_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfimPwEt = (EditText) findViewById(R.id.confirm_password_et);

        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        memberInfoBuss = new MemberInfoBuss(this, handler);
        // No field on this screen edits the number, so register sends it exactly as the previous
        // step passed it.
        mobileNumber = this.getIntent().getStringExtra("mobileNumber");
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
            if (!isTooFaster())
                register();
            break;
        default:
            break;
        }
    }
    
    /**
     * Checks run in this order: name, password present, passwords match, password length. The
     * first failure shows a toast and returns without a request.
     */
    private void register() {
        String nickname = mUserNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showMessageToast("请输入用户名");
            return;
        }
        // The name needs at least 3 characters after trim, so "ab" is rejected; no upper limit is
        // checked here.
        if(nickname.length()<3){
        	showMessageToast("用户名位数不足3位");
        	return;
        }
        
        String password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessageToast("请输入密码");
            return;
        }
        String confirmPw = mConfimPwEt.getText().toString().trim();
        // Equality is checked before length, so "abc" typed twice passes here and is rejected only
        // by the 6-20 check below.
        if (!password.equals(confirmPw)) {
            showMessageToast("两次输入密码不一致");
            return;
        }
        
        // Accepts 6 to 20 characters after trim; the toast mentions letters, digits and symbols,
        // but only length is tested.
        if(password.length()<6 || password.length()>20){
        	showMessageToast("请输入6-20位的字母、数字加字符的密码");
            return ;
        }
        
        // The reply comes back to handler, where code 101 is treated as a successful registration.
        memberInfoBuss.registerRequest(mobileNumber, nickname, password);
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
            case 101: {
                // 注册成功
                stopProgressDialog();
                // PushUtils.startWork receives this activity as context before the screen
                // finishes.
                PushUtils.startWork(RegisterSecondActivity.this);
                finish();
                break;
            }
            }
        }
    };
}
