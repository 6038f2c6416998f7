/*
 * Shows a points-exchange voucher for a product passed in the launching Intent, with its image,
 * brand, price and pickup text. It also draws the string from the "zxing_str" extra as both a QR
 * code and a barcode. fillView binds every view and builds the image options, and setListener
 * attaches the click handlers. loadData then reads the extras and fills those views, so it relies
 * on fillView having run first. The voucher string is kept in zxingString, which the drawing
 * helpers and every click handler share; the handlers forward it to the zoom and full-screen code
 * screens.
 */
package cn.zenteria.mobile.zhongnan.activity.expiryscore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 兑换凭证
 */
public class ScoreExpiryVoucherActivity extends SampleBaseActivity implements
		View.OnClickListener {
	// 主图片
	private ImageView mainIv;
	// 条形码
	private ImageView mBarcodeIv;
	// 二维码
	private ImageView ZxingIv;
	// 二维码中心图标
	private ImageView mZxingCenterIv;
	// 领取地址说明
	private TextView getAddressTv;
	// 品牌
	private TextView brandTv;
	// 价值
	private TextView priceTv;
	/**
	 * Product read from the "info" extra; while it is null, loadData fills no view and draws
	 * neither code.
	 */
	private ProductEntity info;
	private String zxingStr;

	/**
	 * Text encoded into both codes and forwarded by each click handler; it is set only in
	 * loadData, so it is null until then.
	 */
	private String zxingString;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions mOptions;
	/**
	 * Size in dp of the QR code's sides and of the barcode's width; it is converted with dip2px
	 * before drawing.
	 */
	private float dpValue = 220.0f;

	@Override
	protected void init() {
		setContentView(R.layout.activity_score_expiry_voucher);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("积分兑换凭证");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);

		mainIv = (ImageView) findViewById(R.id.main_iv);
		// 二维码
		ZxingIv = (ImageView) findViewById(R.id.zxing_iv);
		getAddressTv = (TextView) findViewById(R.id.get_address_tv);
		brandTv = (TextView) findViewById(R.id.brand_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		mZxingCenterIv = (ImageView) findViewById(R.id.zxing_center_iv);
		mBarcodeIv = (ImageView) findViewById(R.id.barcode_iv);

		// The default image stands in while loading, for an empty URI and on failure; results are
		// cached in memory and on disk, and corners are rounded by dip2px(80) pixels.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_image_l)
				.showImageForEmptyUri(R.drawable.default_image_l)
				.showImageOnFail(R.drawable.default_image_l).cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(dip2px(80))).build();

	}

	@Override
	protected void setListener() {
		super.setListener();
		mZxingCenterIv.setOnClickListener(this);
		mBarcodeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The barcode view opens ZoomCodeActivity with type 1 and the QR view below uses
				// type 2; a click is acted on only when isTooFaster() returns false.
				if (!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 1);
					intent.setClass(ScoreExpiryVoucherActivity.this,
							ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		// 二维码
		ZxingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 2);
					intent.setClass(ScoreExpiryVoucherActivity.this,
							ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		Intent intent = getIntent();
		info = (ProductEntity) intent.getSerializableExtra("info");
		// Read whether or not info is present, but the codes are drawn from it only when info is
		// non-null.
		zxingString = intent.getStringExtra("zxing_str");
		if (info != null) {
			if (!TextUtils.isEmpty(info.getSmallImageUrl())) {
				mImageLoader.displayImage(info.getSmallImageUrl(), mainIv,
						mOptions);
			}
			brandTv.setText("品牌:" + info.getBrandName());
			priceTv.setText("价值:" + info.getSalesPrice() + "元");
			getAddressTv
					.setText("请到"
							+ info.getMallName()
							+ "服务台，在服务人员扫描下方二维码后即可领取相应商品。");
			showQrCode(ZxingIv, dip2px(dpValue));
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
			startActivity(new Intent(ScoreExpiryVoucherActivity.this,
					ScanActivity.class));
			break;
		// Opens ZxingActivity, passing the voucher string under the same "zxing_str" key it
		// arrived with.
		case R.id.zxing_center_iv:
			Intent intent = new Intent(ScoreExpiryVoucherActivity.this,
					ZxingActivity.class);
			intent.putExtra("zxing_str", zxingString);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示条形码
	 * 
	 * @param view
	 */
	private void showBarcode(ImageView view) {
		// Width is dip2px(220) and height a quarter of it by integer division; if dip2px(220) gave
		// 660 px, the barcode would be 660 by 165 px.
		Bitmap bm = ZxingCreateBarCode.creatBarcode(
				ScoreExpiryVoucherActivity.this, zxingString,
				dip2px(dpValue), dip2px(dpValue) / 4, true, 20.0f);
		view.setImageBitmap(bm);
	}

	/**
	 * 显示二维码
	 * 
	 * @param view
	 */
	private void showQrCode(ImageView view, int value) {
		Bitmap bm;
		try {
			bm = ZxingCreateQRCode.Create2DCode(
					ScoreExpiryVoucherActivity.this, zxingString, value, value,
					4, true);
			view.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
