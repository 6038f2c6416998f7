/*
 * Shows one ticket. loadData reads the TicketEntity, display name and ticket type from the
 * launching intent and picks top and bottom backgrounds by type. showDiscountTicket then fills the
 * text fields, loads the ticket image, and draws a QR code and a barcode from the ticket number.
 * That number is kept in zxingString, and both image click listeners pass it to ZoomCodeActivity
 * at click time, so it is null until showDiscountTicket has set it. fillView must run before
 * setListener and loadData, because both use the views it looks up.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * @Description: <证券详情>
 */
public class TicketDetailActivity extends SampleBaseActivity implements View.OnClickListener{
	
	private TextView mTitleTv;
	private TextView mValidityTv,mDescriptionTv;
	private TextView useMallTv;
	private ImageView mTicketIv,mBarcodeIv,mZxingIv;
	private TicketEntity ticketEntity ;
	/**二维码值**/
	private String zxingString;
	/**优惠券上部分布局容器**/
	private LinearLayout topLl;
	
	/**优惠券下边容器**/
	private LinearLayout bottomLl;
	/**屏幕宽度**/
	private int windowWeith;
	/**证券名称**/
	private String name="",ticketType="";
	/**动态设置两维码的大小**/
	private float dpValue = 250;

	@Override
	protected void init() {
		setContentView(R.layout.activity_tickets_new_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();
		
		mTicketIv=(ImageView)findViewById(R.id.coupons_iv);
		mZxingIv=(ImageView)findViewById(R.id.coupons_zxing_iv);
		mTitleTv=(TextView)findViewById(R.id.coupons_title_tv);
		mValidityTv=(TextView)findViewById(R.id.coupons_validity_tv);
		mDescriptionTv=(TextView)findViewById(R.id.coupons_description_tv);
		mBarcodeIv=(ImageView)findViewById(R.id.barcode_iv);
		useMallTv=(TextView)findViewById(R.id.ticket_user_mall);
		topLl = (LinearLayout) findViewById(R.id.top_ll);
		bottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBarcodeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when isTooFaster returns false. The zoom screen gets the ticket number
				// with type 1 for the barcode, while the QR listener below sends type 2 for the
				// same string.
				if (!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 1);
					intent.setClass(TicketDetailActivity.this, ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		mZxingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isTooFaster()) {
					Intent intent = new Intent();
					intent.putExtra("zxing", zxingString);
					intent.putExtra("type", 2);
					intent.setClass(TicketDetailActivity.this, ZoomCodeActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@SuppressLint("NewApi") 
	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		Intent intent = getIntent();
		// The ticket may be absent; showDiscountTicket then leaves every view as laid out.
		ticketEntity = (TicketEntity) intent.getSerializableExtra("item");
		name = intent.getStringExtra("name");
		ticketType = intent.getStringExtra("ticketType");
		// The title is the passed name plus 详情; a missing name is concatenated as the text null.
		setTitle(name+"详情");
		
		// ticketType must be present in the intent. Any value other than DISCOUNT, PARKING or
		// SECKILL keeps the layout's own backgrounds.
		if (ticketType.equals("DISCOUNT")) {
        	topLl.setBackground(getResources().getDrawable(R.drawable.iv_coupon_ticket_top_bg));
        	bottomLl.setBackground(getResources().getDrawable(R.drawable.iv_coupon_ticket_bottom_bg));
		}else if(ticketType.equals("PARKING")){
			topLl.setBackground(getResources().getDrawable(R.drawable.iv_parking_ticket_top_ic));
        	bottomLl.setBackground(getResources().getDrawable(R.drawable.iv_parking_ticket_bottom_ic));
		}else if(ticketType.equals("SECKILL")){
			topLl.setBackground(getResources().getDrawable(R.drawable.iv_seckill_ticket_top_bg));
        	bottomLl.setBackground(getResources().getDrawable(R.drawable.iv_seckill_ticket_bottom_bg));
		}
		
		// mOptions and mImageLoader are inherited. These options show default_image_l while
		// loading and for an empty URL, and they cache the image in memory and on disc.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage((R.drawable.default_image_l))
				.showImageForEmptyUri((R.drawable.default_image_l)).cacheOnDisc(true)
				.cacheInMemory(true).build();
		Display display = getWindowManager().getDefaultDisplay();
		windowWeith = display.getWidth()-dip2px(20);
		showDiscountTicket();
	}

	/**
	 * 显示数据
	 */
	private void showDiscountTicket(){
		if(ticketEntity!=null){
			mImageLoader.displayImage(ticketEntity.getSmallImageUrl(), mTicketIv, mOptions);
			mTitleTv.setText(ticketEntity.getTicketName());
			// Start and end times pass through Long.valueOf and are formatted with the shared
			// Constants.ssdf, giving 有效期:start-end. A value Long.valueOf cannot parse throws
			// NumberFormatException here.
			mValidityTv.setText("有效期:"+Constants.ssdf.format(Long.valueOf(ticketEntity.getAllowUseStartTime()))+"-"+Constants.ssdf.format(Long.valueOf(ticketEntity.getAllowUseEndTime())));
			// An empty or null description falls back to 暂无, so the 使用说明 heading always has text
			// under it.
			if(!TextUtils.isEmpty(ticketEntity.getDescription())){
				mDescriptionTv.setText("使用说明:\n"+ticketEntity.getDescription());
			}else{
				mDescriptionTv.setText("使用说明:\n"+"暂无");
			}
			// The mall name wins over the store name; when both are empty the view keeps its
			// layout text.
			if (!TextUtils.isEmpty(ticketEntity.getMallName())) {
				useMallTv.setText(ticketEntity.getMallName());
			} else if(!TextUtils.isEmpty(ticketEntity.getStoreName())){
				useMallTv.setText(ticketEntity.getStoreName());
			}
			zxingString = ticketEntity.getTicketNo();
			// On WriterException the error is only printed and mZxingIv keeps its previous image,
			// while the barcode below is still drawn.
			try {
				Bitmap bm = ZxingCreateQRCode.Create2DCode(this, zxingString, dip2px(dpValue), dip2px(dpValue),
						4, true);
				mZxingIv.setImageBitmap(bm);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			showBarcode(mBarcodeIv);
		}
	}
	/**
	 * The barcode is dip2px(dpValue) wide and a quarter of that tall, with dpValue 250 dp shared
	 * with the QR code. For example, if the conversion gives 500 px, the barcode is 500 by 125 px.
	 * It encodes the same zxingString as the QR code.
	 */
	private void showBarcode(ImageView view) {
		Bitmap bm = ZxingCreateBarCode.creatBarcode(this, zxingString, dip2px(dpValue), dip2px(dpValue) / 4,
				true, 17);
		view.setImageBitmap(bm);
	}

	@Override
	public void onClick(View v) {
		// The title bar back image closes the screen; the right image opens the scanner.
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * 创建Handler对象处理消息
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only what == -1 is handled: it closes the progress dialog and toasts the msg string
			// from the message data when that string is non-empty. Every code then falls through
			// to the default handling.
			switch (message.what) {
			case -1:// 获取数据失败
				stopProgressDialog();// 关闭进度框
				String msg = message.getData().getString("msg");
				if (!TextUtils.isEmpty(msg))
					showMessageToast(msg);
				break;
			}
			super.handleMessage(message);
		}
	};
}
