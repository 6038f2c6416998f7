/*
 * Shows a flash-sale ticket taken from the "item" extra: image, product title, price and a fixed
 * pickup hint. A QR code and a barcode both encode the ticket number. loadData relies on the views
 * and image options prepared in fillView. Tapping the barcode or the QR image opens
 * ZoomCodeActivity with the ticket number and type 1 or 2. Tapping the centre image opens
 * ZxingActivity with the same string.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SeckillingDetailsActivity extends SampleBaseActivity implements
		OnClickListener {

	private String zxingStr;

	private ImageView mainIv;

	private ImageView ZxingIv;

	private TextView getAddressTv;// 提示领取的地址

	private TextView brandTv;// 名称

	private TextView priceTv;// 价格
	
    private ImageView mZxingCenterIv;// 二维码图片
    private ImageView mBarcodeIv;

	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private String zxingString;
	
	protected DisplayImageOptions mOptions;
	
	/**
	 * Size in dp for the QR side and the barcode width. The barcode height is a quarter of the
	 * converted pixel value.
	 */
	private float dpValue = 220;
	
	private TicketEntity info;

	@Override
	protected void init() {
		setContentView(R.layout.activity_coupon_package_seckilling_product_details);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("秒杀券详情");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mainIv = (ImageView) findViewById(R.id.main_iv);
		ZxingIv = (ImageView) findViewById(R.id.zxing_iv);
		getAddressTv = (TextView) findViewById(R.id.get_address_tv);
		brandTv = (TextView) findViewById(R.id.brand_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);

		// 二维码
		mZxingCenterIv = (ImageView) findViewById(R.id.zxing_center_iv);
		mBarcodeIv = (ImageView) findViewById(R.id.barcode_iv);
		// Images are decoded as RGB_565, cached in memory and on disc, and shown with corners of
		// radius dip2px(80). One placeholder covers loading, an empty URI and failure.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_image_l)
				.showImageForEmptyUri(R.drawable.default_image_l)
				.showImageOnFail(R.drawable.default_image_l).cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(dip2px(80)))
				.build(); 
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Only the centre image is routed through this activity's onClick.
		mZxingCenterIv.setOnClickListener(this);
		mBarcodeIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					// Type 1 marks the barcode and type 2 marks the QR image; both send the ticket
					// number.
					intent.putExtra("type", 1);
					intent.setClass(SeckillingDetailsActivity.this,ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		ZxingIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 2);
					intent.setClass(SeckillingDetailsActivity.this,ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		info  = (TicketEntity) getIntent().getSerializableExtra("item");
		// The code string is the entity's ticket number. Without an entity it stays null and
		// nothing below is drawn.
		zxingString = info != null ? info.getTicketNo() : null;
		if (info != null) {
			// With an empty image URL nothing is loaded, so mainIv keeps its layout image.
			if (!TextUtils.isEmpty(info.getSmallImageUrl())) {
				mImageLoader.displayImage(info.getSmallImageUrl(), mainIv,
						mOptions);
			}
			brandTv.setText("名称:" + info.getProductTitle());
			priceTv.setText("价格:" + info.getSalesPrice() + "元");
			// The hint names no mall, unlike the points voucher screen.
			getAddressTv.setText("请到服务台，在服务人员扫描下方二维码后即可领取相应商品。");
			
			// The QR code is a square of dip2px(220) pixels and the barcode is that wide.
			showQrCode(ZxingIv,dip2px(dpValue));
			showBarcode(mBarcodeIv);
		}
	}
	/**
	 * 点击事件监听
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar ids close the screen (left) or open the scanner (right).
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.zxing_center_iv:// 二维码图片
			if (!isTooFaster()) {
				Intent intent = new Intent(this, ZxingActivity.class);
				// ZxingActivity reads the code string under "zxing_str", a different key from the
				// "zxing" key used for ZoomCodeActivity.
				intent.putExtra("zxing_str", zxingString);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	
	/*
	 * 条形码
	 */
	private void showBarcode(ImageView view) {
		// The barcode is dip2px(220) wide and a quarter of that high, using integer division; for
		// example, 440 px gives 110.
		Bitmap bm = ZxingCreateBarCode.creatBarcode(this, zxingString,
				dip2px(dpValue), dip2px(dpValue) / 4, true, 17);
		view.setImageBitmap(bm);
	}
	
	/*
	 * 二维码
	 */
	private void showQrCode(ImageView view, int value) {
		// A WriterException from encoding is only printed, and the view keeps whatever it showed
		// before.
		try {
			Bitmap bm = ZxingCreateQRCode.Create2DCode(this, zxingString, value,
					value, 4, true);
			view.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
