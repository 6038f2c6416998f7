/*
 * Shows one image loaded from the "url" intent extra through the shared image loader, and closes
 * the screen when the image is tapped.
 */
package cn.zenteria.mobile.zhongnan.activity.pic;

import android.text.TextUtils;
import android.view.View;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.widgets.SquareImageView;

/**
 * 图片全屏显示
 * 
 */

public class ZoomPicActivity extends SampleBaseActivity {
	private SquareImageView picIv;

	@Override
	protected void init() {
		this.setContentView(R.layout.activity_zoom_pic);
	}

	@Override
	protected void fillView() {
		super.fillView();
		picIv = (SquareImageView) findViewById(R.id.pic_iv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		picIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZoomPicActivity.this.finish();
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		String imageUrl = getIntent().getStringExtra("url");
		// With no url nothing is loaded; otherwise setImageOptionsL runs before displayImage uses
		// mOptions.
		if (!TextUtils.isEmpty(imageUrl)) {
			setImageOptionsL();
			mImageLoader.displayImage(imageUrl, picIv, mOptions);
		}
	}

}
