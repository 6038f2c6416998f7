/*
 * Shows a static developer-info screen from the activity_developer_info layout, with a title bar
 * whose left icon closes the screen and whose right icon opens ScanActivity; it keeps no state and
 * loads no data.
 */
package cn.zenteria.mobile.zhongnan.activity.setting;

import android.content.Intent;
import android.view.View;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 
 * @类描述: 开发者信息
 */
public class DevelopInfoActivity extends SampleBaseActivity {

	@Override
	protected void init() {
		setContentView(R.layout.activity_developer_info);

	}

	@Override
	protected void fillView() {
		super.fillView();

	}

	@Override
	public void onClick(View v) {
		// Only the two title bar icon ids are handled; any other id goes to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:// 扫二维码
			startActivity(new Intent(DevelopInfoActivity.this, ScanActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("开发者信息");
		setTitleBarStates5();
		// Set after setTitleBarStates5(), so this back image is the one left on the icon, whatever
		// that call sets.
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
	}

}
