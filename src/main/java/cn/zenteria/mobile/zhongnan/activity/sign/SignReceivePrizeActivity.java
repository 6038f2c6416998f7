/*
 * Shows the voucher for a claimed check-in prize. The SignReceivePrizeEntity from the "info" extra
 * supplies the product image, title and serial number, and the serial number is drawn both as a QR
 * code and as a barcode. fillView binds the views and builds the image options, and loadData fills
 * them. Tapping either code image opens ZoomCodeActivity with the same serial number and a type of
 * 1 for the barcode or 2 for the QR code, while the centre icon opens ZxingActivity.
 */
package cn.zenteria.mobile.zhongnan.activity.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 签到 - 领取礼品
 */
public class SignReceivePrizeActivity extends SampleBaseActivity implements View.OnClickListener {
	private TextView brandTv;
	private TextView priceTv;
	private TextView getAddressTv;
	private ImageView mZxingCenterIv;
	private ImageView mBarcodeIv;
	private String zxingStr;
	
	private ImageView mainIv ;
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	private SignReceivePrizeEntity info;
	/**
	 * Set from the entity's serial number in loadData; it stays null when no entity was passed,
	 * and in that case no code images are drawn.
	 */
	private String zxingString;
	private ImageView ZxingIv;
	
	/**
	 * Base size handed to dip2px for both code images: the QR code is a square of that size, and
	 * the barcode is that wide and a quarter as tall.
	 */
	private float dpValue = 220;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_score_exchange_details);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("签到礼品兑换凭证");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		
		mainIv = (ImageView) findViewById(R.id.main_iv);
		ZxingIv = (ImageView) findViewById(R.id.zxing_iv);
		getAddressTv = (TextView) findViewById(R.id.get_address_tv);
		brandTv = (TextView) findViewById(R.id.brand_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		mZxingCenterIv = (ImageView) findViewById(R.id.zxing_center_iv);
		mBarcodeIv = (ImageView) findViewById(R.id.barcode_iv);
		
		// Uses RGB_565, caches in memory and on disc, shows the same default drawable while
		// loading, for an empty URI and on failure, and rounds corners with a radius of
		// dip2px(80).
		mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_image_l)
				.showImageForEmptyUri(R.drawable.default_image_l)
				.showImageOnFail(R.drawable.default_image_l)
				.cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(dip2px(80)))
				.build();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mZxingCenterIv.setOnClickListener(this);
		mBarcodeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isTooFaster()) {
					Intent intent = new Intent();
					// ZoomCodeActivity receives this serial number together with the "type" extra;
					// the two code listeners differ only in that type value.
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 1);
					intent.setClass(SignReceivePrizeActivity.this, ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		ZxingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 2);
					intent.setClass(SignReceivePrizeActivity.this, ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		info = (SignReceivePrizeEntity) getIntent().getSerializableExtra("info");
		if(info != null) {
			mImageLoader.displayImage(info.getProductImageUrl(), mainIv, mOptions);
			zxingString = info.getSerialNumber();
			brandTv .setText(info.getProductTitle());
			getAddressTv.setText("请到服务台，在服务人员扫描下方二维码后即可领取礼品。");
			
			showQrCode(ZxingIv,dip2px(dpValue));
			showBarcode(mBarcodeIv);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.zxing_center_iv:
			if(!isTooFaster()) {
				Intent intent = new Intent(this, ZxingActivity.class);
				intent.putExtra("zxing_str", zxingString);
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * The height comes from integer division, so if dip2px(220) returned 661 the barcode would be
	 * 661 by 165.
	 */
	private void showBarcode(ImageView view) {
		Bitmap bm = ZxingCreateBarCode.creatBarcode(this, zxingString, dip2px(dpValue), dip2px(dpValue)/4, true, 17);
		view.setImageBitmap(bm);
	}
	
	private void showQrCode(ImageView view,int value) {
		Bitmap bm;
		try {
			bm = ZxingCreateQRCode.Create2DCode(this, zxingString, value, value, 4, true);
			view.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
