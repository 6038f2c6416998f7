/*
 * Shows a static business-district introduction from the activity_district_introduction layout,
 * with a title bar whose left icon closes the screen and whose right icon opens ScanActivity;
 * there is no state and no data request.
 */
package cn.zenteria.mobile.zhongnan.activity.setting;

import android.content.Intent;
import android.view.View;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 
 * 
 * @功能描述: 中南商圈介绍
 */
public class DistrictIntroductionActivity extends SampleBaseActivity {


	@Override
	protected void init() {
		setContentView(R.layout.activity_district_introduction);

	}

	@Override
	protected void fillView() {
		super.fillView();
	}

	@Override
	public void onClick(View v) {
		// Any id other than the two title bar icons does nothing.
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:// 扫二维码
			startActivity(new Intent(DistrictIntroductionActivity.this, ScanActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("中南商圈介绍");
		setTitleBarStates5();
		// Applied after setTitleBarStates5(), so this back image is the one the left icon ends up
		// with.
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
	}

}
