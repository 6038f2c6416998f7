/*
 * Shows the installed version name and asks VersionEntityBuss whether a newer version exists.
 * loadData() reads the package info, fills the label, opens a progress dialog and sends the
 * request with the version name. The answer arrives on the handler: 102 carries a VersionEntity
 * for setViewData(), and -2 carries an error text. An available upgrade with a download URL is
 * passed back to versionEntityBuss.update(); otherwise an up-to-date toast is shown.
 */
package cn.zenteria.mobile.zhongnan.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.version.VersionEntityBuss;
import cn.zenteria.mobile.zhongnan.model.version.VersionEntity;
import cn.zenteria.mobile.zhongnan.utils.AppUtil;

/**
 * 
 * @功能描述: 软件版本信息
 */
public class VersionInfoActivity extends SampleBaseActivity {

	private VersionEntityBuss versionEntityBuss;
	private TextView versionTv = null;// 版本号

	/**
	 * 线程之间通讯
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Both handled codes close the progress dialog that loadData() opened before sending the
		// request.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102: // 获取版本信息成功
				stopProgressDialog();
				// msg.obj is cast to VersionEntity; a null obj reaches setViewData() and is
				// ignored there.
				setViewData((VersionEntity) msg.obj);
				break;
			case -2:// 获取信息失败
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					Toast.makeText(VersionInfoActivity.this, sMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void fillView() {
		super.fillView();
		versionTv = (TextView) findViewById(R.id.version_tv);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(VersionInfoActivity.this,
					ScanActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("软件版本");
		setTitleBarStates5();
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		
		versionEntityBuss = new VersionEntityBuss(this, handler);
		PackageInfo info = AppUtil.getAppInfo(VersionInfoActivity.this);
		// If the package info or its versionName is missing, no text is set, no dialog is opened
		// and no request is sent.
		if (info != null) {
			String versionName = info.versionName;// 版本号
			if (!TextUtils.isEmpty(versionName)) {
				versionTv.setText("软件版本：" + versionName);
				showProgressDialog(false);
				versionEntityBuss.getVersion(versionName);
			}
		}
		

	}

	/**
	 * 设置界面数据
	 */
	private void setViewData(VersionEntity versionEntity) {
		if (versionEntity != null) {
			// Both conditions are needed. For example, haveUpgrade true with a null download URL
			// shows the up-to-date toast instead of updating.
			if (versionEntity.getHaveUpgrade() && versionEntity.getDownloadUrl() != null) {
				versionEntityBuss.update(versionEntity);

			} else {
				Toast.makeText(VersionInfoActivity.this, "已是最新版本!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
