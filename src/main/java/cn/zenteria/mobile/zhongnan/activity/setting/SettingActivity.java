/*
 * Settings screen with three toggles built from button background images. The share flag is kept
 * under "share" in the private "setting_info" preferences. Push state is read and changed through
 * PushUtils.hasBind/setBind. Logout first checks for a login token, then asks for confirmation in
 * a dialog built once. On confirm, it deletes the local MemberInfoEntity rows and greys the logout
 * button. Button images are set in fillView() from current state and updated on each toggle.
 */
package cn.zenteria.mobile.zhongnan.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;

import com.adffice.library.dbhelper.DBHelper;
import com.baidu.push.PushUtils;

/**
 * @类描述: 设置界面
 * 
 * @功能描述: 设置界面
 * 
 */
public class SettingActivity extends SampleBaseActivity {

	private Button shareBt;
	private Button pushBt;
	private Button logoutBt;
	/**
	 * Created lazily by initDialog() on the first logout tap and reused after that.
	 */
	private Dialog telDialog;
	private SharedPreferences sp;

	@Override
	protected void init() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void fillView() {
		super.fillView();

		shareBt = (Button) findViewById(R.id.share_bt);
		pushBt = (Button) findViewById(R.id.push_bt);
		logoutBt = (Button) findViewById(R.id.logout_bt);

		// The logout image is set from MemberInfoBuss.isLogin() only here; afterwards only the
		// logout confirm handler changes it.
		if (MemberInfoBuss.isLogin()) {// 已经登录
			logoutBt.setBackgroundResource(R.drawable.setting_submit_bt_enable);
		} else {// 未登录
			logoutBt.setBackgroundResource(R.drawable.setting_submit_bt_disable);
		}

		// The "share" flag defaults to false when it is absent, so a fresh install shows the off
		// image.
		sp = getSharedPreferences("setting_info", MODE_PRIVATE);
		
		if(sp.getBoolean("share", false)){
			shareBt.setBackgroundResource(R.drawable.setting_on_bt);
		}else{
			shareBt.setBackgroundResource(R.drawable.setting_off_bt);
		}
		
		if (PushUtils.hasBind(this)) {// 开启消息推送
			pushBt.setBackgroundResource(R.drawable.setting_on_bt);
		} else {// 关闭消息推送
			pushBt.setBackgroundResource(R.drawable.setting_off_bt);
		}

	}

	@Override
	protected void setListener() {
		super.setListener();
		shareBt.setOnClickListener(this);
		pushBt.setOnClickListener(this);
		logoutBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:// 扫二维码
			startActivity(new Intent(SettingActivity.this, ScanActivity.class));
			break;
		case R.id.share_bt:
			if (!isTooFaster()) {
				// The toggle reads the stored flag rather than the button image. commit() writes
				// synchronously before the image is changed.
				if(sp.getBoolean("share", false)){
					sp.edit().putBoolean("share", false).commit();
					shareBt.setBackgroundResource(R.drawable.setting_off_bt);
				}else{
					sp.edit().putBoolean("share", true).commit();
					shareBt.setBackgroundResource(R.drawable.setting_on_bt);
				}
				
			}
			break;
		case R.id.push_bt:
			if (!isTooFaster()) {
				// Push state is read from PushUtils rather than from sp, and the image is set to
				// the opposite of what hasBind reported before the toggle.
				if (PushUtils.hasBind(this)) {// 开启消息推送
					PushUtils.setBind(this, false);
					pushBt.setBackgroundResource(R.drawable.setting_off_bt);
				} else {// 关闭消息推送
					PushUtils.setBind(this, true);
					pushBt.setBackgroundResource(R.drawable.setting_on_bt);
				}
			}
			break;
		case R.id.logout_bt:
			// Not guarded by isTooFaster(); repeated taps only show the same dialog again.
			userLogout();
			break;

		default:
			break;

		}

	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("设置");
		setTitleBarStates5();
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);

	}


	/**
	 * 对话框
	 */
	private void initDialog() {

		// The view and listeners are built only on first use; later calls just show the existing
		// dialog.
		if (telDialog == null) {
			telDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.submit_dialog_layout, null);
			TextView dialogTitle = (TextView) view
					.findViewById(R.id.dialog_title);
			TextView cancelText = (TextView) view.findViewById(R.id.cancel_text);
			TextView submitText = (TextView) view.findViewById(R.id.submit_text);
			dialogTitle.setText("是否注销?");
			cancelText.setText("取消");
			submitText.setText("确定");
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					telDialog.dismiss();
				}
			});

			submitText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					telDialog.dismiss();
					// Logout here is local only: every MemberInfoEntity row is deleted and no
					// request is sent from this code.
					DBHelper.getInstance().delete(MemberInfoEntity.class);// 删除本地用户信息表数据
					Toast.makeText(SettingActivity.this, "注销成功！",
							Toast.LENGTH_SHORT).show();
					logoutBt.setBackgroundResource(R.drawable.setting_submit_bt_disable);
				}
			});
			telDialog.setContentView(view);
		}
		telDialog.show();
	}

	/**
	 * 用户注销登录
	 */
	private void userLogout() {
		String loginToken = getMemberLoginToken();// 用户令牌
		// Login is judged here by the token from getMemberLoginToken(), while fillView() uses
		// MemberInfoBuss.isLogin() for the button image.
		if (TextUtils.isEmpty(loginToken)) {// 尚未登录
			Toast.makeText(SettingActivity.this, "您尚未登录！", Toast.LENGTH_SHORT)
					.show();
		} else {
			initDialog();
		}
	}

}
