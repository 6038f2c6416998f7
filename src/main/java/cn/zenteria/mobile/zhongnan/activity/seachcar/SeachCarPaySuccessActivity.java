/*
 * Shows a payment result message built from the pay and type extras of the launching Intent, and
 * closes on the title bar back tap.
 */
package cn.zenteria.mobile.zhongnan.activity.seachcar;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 
 * 
 * 类名称：SeachCarPaySuccessActivity
 * 
 * 类描述：寻车支付成功界面
 * 
 */
public class SeachCarPaySuccessActivity extends SampleBaseActivity implements View.OnClickListener {
	private TextView payIntegralTv;

	@Override
	protected void init() {
		setContentView(R.layout.activity_seach_car_pay_success);
	}

	@Override
	protected void fillView() {
		super.fillView();
		payIntegralTv = (TextView) findViewById(R.id.pay_integral_tv);

	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void loadData() {
		super.loadData();
		String pay = getIntent().getStringExtra("pay");
		int type = getIntent().getIntExtra("type", 0);
		setTitleBarStates5();
		setTitle("付费成功");
		// With an empty or missing pay extra, the text view keeps its layout text.
		if (!TextUtils.isEmpty(pay)) {	
			String msg="";
			// Type 1 words pay as points and type 2 as yuan; any other value, including the
			// default 0, sets an empty message.
			if(type==1){
				msg="您停车支付" + pay + "积分成功，欢迎下次光临！";
			}else if(type==2){
				msg="您停车支付" + pay + "元成功，欢迎下次光临！";
			}
			payIntegralTv.setText(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			this.finish();
			break;
		default:
			break;
		}
	}

}
