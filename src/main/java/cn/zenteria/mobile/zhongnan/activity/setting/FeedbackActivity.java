/*
 * Collects a contact and feedback text and sends them through UserFeedBackBuss, which reports back
 * to this activity's handler. A submit tap that passes isTooFaster() goes to LoginActivity if the
 * member is not logged in. Otherwise it goes through feedBack() and checkInput() before
 * userFeedBack is called with the token and trimmed inputs. The handler closes the progress dialog
 * on both result codes and shows the returned "msg" text. feedBackBuss is created in loadData(),
 * so that must run before a submit.
 */
package cn.zenteria.mobile.zhongnan.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.setting.UserFeedBackBuss;

/**
 * 
 * @功能描述: 意见反馈
 */
public class FeedbackActivity extends SampleBaseActivity {

	
	private EditText contactWayEt = null;// 联系方式
	private EditText feedbackContentEt = null;// 意见反馈内容
	private UserFeedBackBuss feedBackBuss = null;// 意见反馈业务

	/**
	 * These three hold the values from the last submit that passed validation; checkInput() and
	 * feedBack() overwrite them each time.
	 */
	private String loginToken = null;// 用户令牌
	private String contactWay = null;// 用户联系方式
	private String advice = null;// 反馈内容

	private Button submitBt;


	/**
	 * 意见反馈handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is built with no Looper argument, so it binds to the looper of the thread
		// that constructs the activity, and its messages are handled there.
		public void handleMessage(Message msg) {
			String sMsg;
			switch (msg.what) {
				// A what of -1 means failure: the dialog is closed and the bundle's "msg" text is
				// shown only if it is non-empty.
				case -1:// 失败提示
					stopProgressDialog();
					sMsg = msg.getData().getString("msg");
					if (!TextUtils.isEmpty(sMsg)) {
						Toast.makeText(FeedbackActivity.this, sMsg, Toast.LENGTH_SHORT).show();
					}
				break;
				case 100: // 用户反馈成功
					stopProgressDialog();
					sMsg = msg.getData().getString("msg");
					// The inputs are cleared only when a non-empty message arrives; a success with
					// an empty "msg" leaves both fields filled.
					if (!TextUtils.isEmpty(sMsg)) {
						Toast.makeText(FeedbackActivity.this, sMsg, Toast.LENGTH_SHORT).show();
						contactWayEt.setText("");// 清空数据
						feedbackContentEt.setText("");
					}
				break;
		
				default:
				break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void fillView() {
		super.fillView();
		contactWayEt = (EditText)findViewById(R.id.contact_way_cet);
		feedbackContentEt = (EditText)findViewById(R.id.feedback_content_cet);
		submitBt = (Button)findViewById(R.id.submit_bt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_im:
				finish();
			break;
			case R.id.titlebar_right_im:// 扫二维码
				startActivity(new Intent(FeedbackActivity.this, ScanActivity.class));
			break;
			case R.id.submit_bt:
				// Nothing happens when isTooFaster() returns true. A signed-out user is sent to
				// LoginActivity with request code 1 instead of submitting.
				if(!isTooFaster()){
					if(MemberInfoBuss.isLogin()){
						feedBack();
					}else{
						startActivityForResult(new Intent(FeedbackActivity.this, LoginActivity.class),1);// 登录
					}
				}
			break;
			default:
			break;
		}
	}

	/**
	 * 反馈
	 */
	private void feedBack(){
		// A failed check has already shown its own toast, so nothing more is done here. On
		// success, the result arrives later as a handler message.
		if (checkInput()) {
			loginToken = getMemberLoginToken();
			feedBackBuss.userFeedBack(loginToken, contactWay, advice);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBt.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("意见反馈");
		setTitleBarStates5();
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		feedBackBuss = new UserFeedBackBuss(this, handler);
	}

	/**
	 * 校验输入参数
	 */
	private boolean checkInput(){
		boolean flag = false;
		// Both inputs are trimmed, so text made only of spaces counts as empty.
		contactWay = contactWayEt.getText().toString().trim();// 用户联系方式
		advice = feedbackContentEt.getText().toString().trim();// 反馈内容
		if(TextUtils.isEmpty(contactWay)){
			contactWayEt.requestFocus();
			Toast.makeText(FeedbackActivity.this, "请输入联系方式吧^_^", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(advice)){
			feedbackContentEt.requestFocus();
			Toast.makeText(FeedbackActivity.this, "请输入点内容吧^_^", Toast.LENGTH_SHORT).show();
		}else if(advice.length() < 10){
			Toast.makeText(FeedbackActivity.this, "反馈信息必须大于10个汉字!", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}

}
