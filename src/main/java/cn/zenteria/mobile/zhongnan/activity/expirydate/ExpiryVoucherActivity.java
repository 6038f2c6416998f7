/*
 * Displays a prize voucher for one exchange activity and draws a QR code for the service desk to
 * scan when handing out the prize. loadData reads the ExchangePrizeEntity from the "item" extra,
 * fills in the product image, brand and price, and then builds the QR text from a pending step id
 * and the member login token. Leaving through the title back button or the back key sets RESULT_OK
 * before finishing, so the calling screen can refresh.
 */
package cn.zenteria.mobile.zhongnan.activity.expirydate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeDetailEntity;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ExpiryVoucherActivity extends SampleBaseActivity implements
		View.OnClickListener {

	private TextView getAddressTv, brandTv, priceTv;

	private ExchangePrizeEntity info;

	private ImageView mainIv, ZxingIv, mZxingCenterIv;

	private String qrcode;

	protected DisplayImageOptions mOptions;

	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	@Override
	protected void init() {
		setContentView(R.layout.activity_score_expiry_voucher);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates1();
		setTitle(getString(R.string.expiry_date));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mainIv = (ImageView) findViewById(R.id.main_iv);
		ZxingIv = (ImageView) findViewById(R.id.zxing_iv);
		getAddressTv = (TextView) findViewById(R.id.get_address_tv);
		brandTv = (TextView) findViewById(R.id.brand_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		mZxingCenterIv = (ImageView) findViewById(R.id.zxing_center_iv);
		// Product image options: RGB_565 bitmaps, the default member image while loading or for an
		// empty URL, memory and disk caching, and corners rounded with an 80 dp radius converted
		// to pixels.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.member_default_image).showImageForEmptyUri(R.drawable.member_default_image).cacheOnDisc(true)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(dip2px(80))).build();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mZxingCenterIv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		info = (ExchangePrizeEntity) getIntent().getSerializableExtra("item");
		mImageLoader.displayImage(info.getProductSmallImageUrl(), mainIv,
				mOptions);
		getAddressTv.setText("恭喜您"
				+ "完成此次任务！请到服务台扫描下方二维码即可领取奖品.");
		brandTv.setText("品牌:" + info.getProductBrandName());
		priceTv.setText("价值:" + info.getProductSalesPrice() + "元");
		// Takes the id of a step whose finishTime is 0. The loop never breaks, so with several
		// unfinished steps the last one wins. With no list or no unfinished step the id stays
		// empty and the payload starts with "#".
		String detailId = "";
		if (info.getDetailList() != null) {
			for (ExchangePrizeDetailEntity item : info.getDetailList()) {
				if (item.getFinishTime() == 0) {
					detailId = item.getId();
				}
			}
		}
		
		// For example, step abc and token T1 give "abc#T1". The same string is passed to
		// ZxingActivity when the center icon is tapped.
		qrcode = detailId + "#"
				+ MemberInfoBuss.getMemberLoginToken();
		Bitmap bm;
		try {
			bm = Create2DCode(qrcode, dip2px(200), dip2px(200));
			ZxingIv.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.titlebar_left_im:
			setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.titlebar_right_im:
			if (!isTooFaster()) {
				startActivity(new Intent(this, ScanActivity.class));
			}
			break;
		case R.id.zxing_center_iv:
			if (!isTooFaster()) {
				intent = new Intent(this, ZxingActivity.class);
				intent.putExtra("zxing_str", qrcode);
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Consumes the back key so that RESULT_OK is set before finishing, the same as the title back
	 * button does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
