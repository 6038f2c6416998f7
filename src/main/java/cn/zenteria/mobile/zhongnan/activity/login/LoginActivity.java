/*
 * Login screen: validates phone number and password and sends the login request through
 * MemberInfoBuss. On success (100) it starts a member service and broadcasts a member-info
 * refresh. It then starts push, returns RESULT_OK and closes. A banner above the form shows
 * locally cached ads from AdvBuss in an auto-scrolling pager one third of the screen width tall.
 * Both business objects post to the same handler. Returning from the forgot-password or register
 * screens closes this one too once a login exists.
 */
package cn.zenteria.mobile.zhongnan.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.home.adapter.AdvsPagerAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.adv.AdvBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.zenteria.widgets.viewpager.ViewPagerEx;
import cn.zenteria.widgets.viewpagerindicator.CirclePageIndicator;

import com.baidu.push.PushUtils;
import com.baidu.push.service.BaiduBindMemberService;

import java.util.List;

/**
 * Description: 登录界面
 */
public class LoginActivity extends SampleBaseActivity { //LoginActivity登录界面
	private EditText mUserNameEt;// 用户名
	private EditText mPasswordEt; // 密码
	private TextView mForgetPwTv; // 忘记密码
	private Button mSubmitBt; // 确认按钮
	private MemberInfoBuss memberInfoBuss; // 会员信息业务

	/**
	 * This shares the handler with memberInfoBuss, so any message code either of them posts lands
	 * in the same switch.
	 */
	private AdvBuss advBuss = null; // 广告业务
	private ViewPagerEx mAdvViewPager; // 广告viewpager
	private CirclePageIndicator mIndicator; // 点状图标

	private RelativeLayout rl; // 广告布局
	protected int width = 0; // 宽度

	@Override
	protected void init() {
		setContentView(R.layout.activity_login); // 登录界面
	}

	@Override
	protected void loadData() { // 读取数据
		super.loadData();
		// This depends on advBuss, mAdvViewPager and mIndicator created in fillView, so fillView
		// must have run before loadData.
		showData(advBuss.getAdvLocal()); // 本地缓存数据
	}

	private void showData(List<AdvEntity> list) {
		// A null or empty list clears the pager's child views instead of setting an adapter.
		if (null != list && list.size() > 0) {
			showAdvertisement(list);
		} else {
			mAdvViewPager.removeAllViews();
		}
	}

	/**
	 * 显示滚动广告栏
	 * 
	 * @param advsList
	 */
	private void showAdvertisement(List<AdvEntity> advsList) {
		if (advsList.size() > 0) {
			// With a single ad the dot indicator is hidden. Nothing in this class makes it visible
			// again.
			if (advsList.size() < 2) {
				mIndicator.setVisibility(View.GONE);
			}
			AdvsPagerAdapter adapter = new AdvsPagerAdapter(this, advsList);
			mAdvViewPager.setAdapter(adapter);
			// The indicator is bound after the adapter is set, so it sees the pager's page count.
			mIndicator.setViewPager(mAdvViewPager); // 点状图标跟随界面而转
		}
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates3();
		setTitle(getString(R.string.member_login));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);

		mUserNameEt = (EditText) findViewById(R.id.username_et);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		mForgetPwTv = (TextView) findViewById(R.id.forget_password_tv);
		mSubmitBt = (Button) findViewById(R.id.submit_bt);
		memberInfoBuss = new MemberInfoBuss(this, handler);

		advBuss = new AdvBuss(this, handler);
		mAdvViewPager = (ViewPagerEx) findViewById(R.id.home_events_viewpager);// 广告界面
		mAdvViewPager.setAutoStart(true);
		mIndicator = (CirclePageIndicator) findViewById(R.id.home_events_viewpager_indicator);// 点状切换

		rl = (RelativeLayout) findViewById(R.id.adv_layout);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// The banner keeps a 3:1 aspect ratio. For example, a 1080-pixel-wide screen gives a
		// 360-pixel-high banner, applied to both rl and the pager.
		int height = width / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		rl.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, height);
		mAdvViewPager.setLayoutParams(lp1);
	}

	@Override
	protected void setListener() { // 设置监听
		super.setListener();
		mForgetPwTv.setOnClickListener(this);
		mSubmitBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.forget_password_tv:
			if (!isTooFaster()) {
				// Started for a result so that onActivityResult can close this screen if the child
				// flow ended logged in.
				startActivityForResult(new Intent(LoginActivity.this,
						FotgetpasswdFirstActivity.class), 0);
			}
			break;
		case R.id.submit_bt:
			if (!isTooFaster()) {
				userLogin();
			}
			break;
		case R.id.title_right_text: // 新增用户注册
			if (!isTooFaster()) {
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 0);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @Description: 用户账号密码输入下的识别过程
	 */
	private void userLogin() {
		String userName = mUserNameEt.getText().toString().trim(); //获取用户名（电话号码）
		String password = mPasswordEt.getText().toString().trim(); //获取用户密码
		// The checks run in order and stop at the first failure. The progress dialog is shown only
		// when every check passes, and handler cases -1 and 100 dismiss it.
		if (TextUtils.isEmpty(userName)) {
			showMessageToast("请输入注册的电话号码");
		} else if (!isMobileNO(userName)) {
			showMessageToast("电话号码格式不正确");
		} else if (TextUtils.isEmpty(password)) {
			showMessageToast("请输入密码");
		} else if (password.length() < 6 || password.length() > 10) {
			showMessageToast("请输入6-10位登录密码");
		} else {
			showProgressDialog(false, "登录中，请稍后");
			memberInfoBuss.loginRequest(userName, password);
		}
	}

	/**
	 * 远程请求返回处理 
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { // 处理中的状态码
		@Override
		public void handleMessage(Message msg) {
			String sMsg;
			switch (msg.what) {
			case -1: // 错误提示
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100: // 登录成功
				stopProgressDialog();
				showMessageToast("登录成功!");
				// The steps run in order on success: start the member service, broadcast
				// "broadcast.action.update.member.info" so listeners refresh member data, start
				// push work, return RESULT_OK to the caller, then close.
				setServiceStart(LoginActivity.this); // 开启后台服务
				// 通知主页刷新会员信息
				sendBroadcast(new Intent("broadcast.action.update.member.info"));
				PushUtils.startWork(LoginActivity.this); // 启动推送
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This applies to any child started for a result here, whether forgot-password or
		// register, and whatever its request or result code. The screen closes with RESULT_OK only
		// if MemberInfoBuss.isLogin() reports a login.
		if (MemberInfoBuss.isLogin()) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 开启后台服务
	 * @param context
	 */
	private void setServiceStart(Context context) {
		// Uses startService with an explicit Intent for BaiduBindMemberService and no extras, so
		// the service gets no data from this screen.
		Intent startIntent = new Intent(context, BaiduBindMemberService.class);
		context.startService(startIntent);
	}
}
