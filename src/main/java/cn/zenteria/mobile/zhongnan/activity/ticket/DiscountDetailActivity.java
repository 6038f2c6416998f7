/*
 * Shows one discount coupon passed in by the launching intent and lets the member claim it.
 * loadData reads the coupon and showDiscountTicket fills the views: a received coupon gets a QR
 * code and a barcode drawn from its ticket number, otherwise the claim button is shown. Claiming
 * may go through LoginActivity first and then calls seckillingBuss.takeTicket. Both business
 * objects reply on the one handler, and a success or login return reloads the coupon detail, which
 * redraws the screen. isHave records that the coupon's state changed, so leaving returns RESULT_OK
 * to the caller.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.coupon.CouponInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.seckilling.SeckillingBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 优惠券详情
 * @className DiscountDetailActivity
 */
public class DiscountDetailActivity extends SampleBaseActivity implements View.OnClickListener{
	
	private ImageView mTicketIv;
	private Button mGettichetBt;
	private TextView mTitleTv;
	private TextView mValidityTv;
	private TextView mDescriptionTv;
	private TextView useMallTv;
	
	private ImageView mZxingIv;//二维码
	private ImageView mBarcodeIv;//条形码
	private LinearLayout mCodeLl;
	
	private DiscountTicketEntity discountTicketEntity;
	private SeckillingBuss seckillingBuss;
	private CouponInfoBuss couponInfoBuss;
	private String zxingString;//二维码内容
	/**
	 * Set after a successful claim, a sold-out reply or a server error with code DT1003. Leaving
	 * by the title back button or the Back key then reports RESULT_OK.
	 */
	private boolean isHave = false;
	
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	
	/**
	 * Side of the square QR code and width of the barcode, in dp; the barcode is a quarter as
	 * high. If dip2px(220f) gives 440 px, the barcode is 440 by 110.
	 */
	private float dpValue = 220f;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_coupons_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle(getString(R.string.coupons_detail));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		
		mTicketIv = (ImageView)findViewById(R.id.coupons_iv);
		mGettichetBt = (Button)findViewById(R.id.coupons_gettichet_bt);
		mTitleTv = (TextView)findViewById(R.id.coupons_title_tv);
		mValidityTv = (TextView)findViewById(R.id.coupons_validity_tv);
		mDescriptionTv = (TextView)findViewById(R.id.coupons_description_tv);
		useMallTv = (TextView)findViewById(R.id.ticket_user_mall);
		mZxingIv = (ImageView)findViewById(R.id.coupons_zxing_iv);
		mBarcodeIv = (ImageView)findViewById(R.id.barcode_iv);
		mCodeLl = (LinearLayout)findViewById(R.id.code_ll);
		
		// Images decode as RGB_565 and are cached in memory and on disc. default_image_l is shown
		// while loading and when the URL is empty.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_image_l)
				.showImageForEmptyUri(R.drawable.default_image_l)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.build();
		// Both objects post to the same handler, which tells their replies apart by msg.what.
		seckillingBuss = new SeckillingBuss(this, handler);
		couponInfoBuss = new CouponInfoBuss(this, handler);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mGettichetBt.setOnClickListener(this);
		mBarcodeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while isTooFaster() returns true. Both code images open
				// ZoomCodeActivity with the same ticket number, and "type" 1 marks the barcode and
				// 2 the QR code.
				if(!isTooFaster()){
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 1);
					intent.setClass(DiscountDetailActivity.this, ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		mZxingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isTooFaster()){
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 2);
					intent.setClass(DiscountDetailActivity.this, ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		// If the "item" extra is missing, showDiscountTicket draws nothing.
		discountTicketEntity = (DiscountTicketEntity)getIntent().getSerializableExtra("item");
		showDiscountTicket();
	}
	
	/**
	 * 展示优惠券显示
	 */
	private void showDiscountTicket(){
		if(discountTicketEntity != null){
			mImageLoader.displayImage(discountTicketEntity.getImageUrl(), mTicketIv, mOptions);
			mTitleTv.setText(discountTicketEntity.getTicketName());
			// Start and end times are millisecond strings parsed by Long.valueOf. A non-numeric
			// value throws NumberFormatException here.
			mValidityTv.setText("有效期:"+Constants.ssdf.format(Long.valueOf(discountTicketEntity.getAllowUseStartTime()))+"-"+Constants.ssdf.format(Long.valueOf(discountTicketEntity.getAllowUseEndTime())));
			if(!TextUtils.isEmpty(discountTicketEntity.getDescription())){
				mDescriptionTv.setText("使用说明:\n"+discountTicketEntity.getDescription());
			}else{
				mDescriptionTv.setText("使用说明:\n"+"暂无");
			}
			// 添加使用商场名称
			if (!TextUtils.isEmpty(discountTicketEntity.getMallName())) {
				// The mall name takes priority and the store name is used only when it is empty.
				// With both empty, the label keeps its earlier text.
				useMallTv.setText(discountTicketEntity.getMallName());
			} else if (!TextUtils.isEmpty(discountTicketEntity.getStoreName())) {
				useMallTv.setText(discountTicketEntity.getStoreName());
			}
			//是否已领取
			if(discountTicketEntity.isHasReceived()){
				// The ticket number becomes zxingString, which the zoom taps forward to
				// ZoomCodeActivity.
				mCodeLl.setVisibility(View.VISIBLE);
				zxingString = discountTicketEntity.getTicketNo();
				//显示二维码
				try {
					// A WriterException is only logged, leaving the QR image unchanged. The
					// barcode below is drawn outside the try.
					Bitmap bm = ZxingCreateQRCode.Create2DCode(this, zxingString, dip2px(dpValue), dip2px(dpValue),4,true);
					mZxingIv.setImageBitmap(bm);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				Bitmap bm = ZxingCreateBarCode.creatBarcode(this, zxingString, dip2px(dpValue),dip2px(dpValue)/4,true,17);
				mBarcodeIv.setImageBitmap(bm);
				mGettichetBt.setVisibility(View.GONE);
			}else{
				mCodeLl.setVisibility(View.GONE);
				mGettichetBt.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			// Mirrors the Back key handling in onKeyDown.
			if(isHave){
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(DiscountDetailActivity.this,ScanActivity.class));
			break;
		case R.id.coupons_gettichet_bt://领取优惠券
			// Not logged in: LoginActivity opens with request code 1, and onActivityResult reloads
			// the detail. Logged in: a coupon not yet taken out is claimed with type "DISCOUNT",
			// and the handler closes the dialog. Otherwise a sold-out toast is shown and isHave is
			// set.
			if(!isTooFaster()){
				if(!MemberInfoBuss.isLogin()){
					startActivityForResult(new Intent(this,LoginActivity.class), 1);
				}else{
					//是否已被领完
					if(!discountTicketEntity.isHasTakeOut()){
						showProgressDialog(false);
						seckillingBuss.takeTicket(MemberInfoBuss.getMemberLoginToken(), discountTicketEntity.getId(),"DISCOUNT");
					}else{
						String msg = "优惠券已经领光啦~，下次要来早喔！";
						showMessageToast(msg);
						isHave = true;
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked: any return while logged in reloads the
		// detail, so the view shows whether the member now holds the coupon.
		if(MemberInfoBuss.isLogin()){
			showProgressDialog(false);
			couponInfoBuss.getTicketDetail(MemberInfoBuss.getMemberLoginToken(), discountTicketEntity.getId(),"DISCOUNT");
		}
	}
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 103 means the claim succeeded: the first dialog closes and a second one covers the
			// detail reload. 110 carries the fresh entity, which replaces the current one and
			// redraws. -1 carries "msg" and "code" in the data bundle.
			case 103:
				stopProgressDialog();
				showMessageToast("领取成功！");
				showProgressDialog(false);
				isHave = true;
				// The reload reply (110) then shows the codes, because the refreshed coupon
				// reports it was received.
				couponInfoBuss.getTicketDetail(MemberInfoBuss.getMemberLoginToken(), discountTicketEntity.getId(),"DISCOUNT");
				break;
			case 110:
				stopProgressDialog();
				discountTicketEntity = (DiscountTicketEntity)(msg.obj);
				showDiscountTicket();
				break;
			case -1:
				stopProgressDialog();
				Bundle data=msg.getData();
				String sMsg = data.getString("msg");
				String code = data.getString("code");
				if(!TextUtils.isEmpty(sMsg)){
					showMessageToast(sMsg);
				}
				if(!TextUtils.isEmpty(code)){
					// DT1003 is treated like a claim: isHave is set so the caller is told to
					// refresh.
					if("DT1003".equals(code)){
						isHave = true;
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is handled here; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isHave){
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
