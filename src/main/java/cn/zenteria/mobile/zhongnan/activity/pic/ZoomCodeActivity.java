/*
 * Shows a barcode or a QR code full screen from a string passed in the intent, and closes when the
 * image is tapped. loadData reads the "zxing" and "type" extras and sizes the code to the display
 * width less 20dp. It then draws into whichever of the two image views matches the type. The
 * listeners and loadData both use the views found in fillView.
 */
package cn.zenteria.mobile.zhongnan.activity.pic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;

/**
 * 点击后全屏显示二维码
 * 
 * 
 */
public class ZoomCodeActivity extends SampleBaseActivity {

	private String zxingString; // 二维码字符串
	private ImageView zoomQrcodeIv; // 二维码
	private ImageView zoomBarcodeIv; // 条形码
	private int type; // 1:条形码 2:二维码
	private int windowWeith; // 屏幕可用宽度

	@Override
	protected void init() {
		setContentView(R.layout.activity_zoom_code);
	}

	@Override
	protected void fillView() {
		super.fillView();
		zoomBarcodeIv = (ImageView) findViewById(R.id.zoom_barcode_iv);
		zoomQrcodeIv = (ImageView) findViewById(R.id.zoom_qrcode_iv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		zoomQrcodeIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zoomBarcodeIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		zxingString = getIntent().getStringExtra("zxing");
		type = getIntent().getIntExtra("type",0);
		// An empty or absent string leaves both images hidden and unset, and so does a type other
		// than 1 or 2.
		if (!TextUtils.isEmpty(zxingString)) {
			Display display = getWindowManager().getDefaultDisplay();
			// Example: on a 1080 px wide display where 20dp is 60 px, the code is drawn 1020 px
			// wide.
			windowWeith = display.getWidth()-dip2px(20f);
			if(type == 1){
				zoomBarcodeIv.setVisibility(View.VISIBLE);
				showZoomBarcode(zoomBarcodeIv);
			}else if(type == 2){
				zoomQrcodeIv.setVisibility(View.VISIBLE);
				showQrCode(zoomQrcodeIv, windowWeith);
			}
		} 
	}

	private void showZoomBarcode(ImageView view) {
		// The barcode is drawn at the usable width and one third as tall, then rotated 90 degrees
		// so its long side runs down the screen. For a width of 1020 that gives a 1020x340 bitmap,
		// turned to 340x1020.
		Bitmap bm = ZxingCreateBarCode.creatBarcode(this, zxingString, windowWeith, windowWeith / 3, true, 25f);
		Matrix mt = new Matrix();
		mt.postRotate(90);
		Bitmap turnBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),mt,true);
		view.setImageBitmap(turnBmp);
	}

	private void showQrCode(ImageView view, int value) {
		try {
			Bitmap bm = ZxingCreateQRCode.Create2DCode(this, zxingString, value, value, 4, true);
			view.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
