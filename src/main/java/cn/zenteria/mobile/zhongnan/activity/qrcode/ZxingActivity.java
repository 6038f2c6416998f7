/*
 * Shows a QR code made from the "zxing_str" extra. The code is drawn as a square whose side is the
 * screen width less 20 dp. loadData depends on fillView, which finds the image view and works out
 * the size first. The title bar's left button closes the screen, and the right one opens
 * ScanActivity.
 */
package cn.zenteria.mobile.zhongnan.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

import com.google.zxing.WriterException;

/**
 * 显示二维码
 *
 */
public class ZxingActivity extends SampleBaseActivity {
	
	private ImageView mZxingIv;
	private String zxingString ;
	private LinearLayout.LayoutParams lp;
	
	/**
	 * Side length of the square QR bitmap in pixels, set in fillView.
	 */
	private int windowWeith;
	@Override
	protected void init() {
		setContentView(R.layout.activity_member_card_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates1();
		setTitle("二维码");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mZxingIv = (ImageView) findViewById(R.id.zxing_iv);
		
		Display display = getWindowManager().getDefaultDisplay();
		windowWeith = display.getWidth()-dip2px(20.0F);
		lp = new LinearLayout.LayoutParams(windowWeith, windowWeith);
		lp.setMargins(0, 0, 0, 0);
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		zxingString  = getIntent().getStringExtra("zxing_str");
		// Needs the windowWeith value from fillView; if fillView had not run, the size here would
		// still be 0.
		showZxing(windowWeith );
		
	}
	private void showZxing(int weith ) {
		try {
			Bitmap bm = Create2DCode(zxingString, weith, weith);
			mZxingIv.setImageBitmap(bm);
		} catch (WriterException e) {
			// If encoding fails, the image view is left without a bitmap.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_im:
				finish();
				break;
			case R.id.titlebar_right_im:
				startActivity(new Intent(this,ScanActivity.class));
				break;
			default:
				break;
		}
	}
}
