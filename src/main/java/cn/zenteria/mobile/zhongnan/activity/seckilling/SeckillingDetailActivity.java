/*
 * Shows one seckill coupon passed in the launching Intent under "item", counts down to its show
 * end time, and lets a logged-in member take it. loadData reads the entity and builds the
 * SeckillingBuss with this activity's handler. It then either shows the ended panel or starts a
 * one-second Timer, and showDiscountTicket fills the views. The TimerTask and the handler share
 * the time field: the task formats the value and lowers it off the main thread, and the handler
 * updates the label or switches to the ended panel. A successful take (message 103) shows a QR
 * code of the member ticket id and sets isHave, which both back paths turn into a RESULT_OK
 * result.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.seckilling.SeckillingBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import com.google.zxing.WriterException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * Description: 优惠券详情
 */
public class SeckillingDetailActivity extends SampleBaseActivity implements View.OnClickListener {
	
	private ImageView mTicketIv;
	private ImageView mZxingIv;
	private Button mGettichetBt;
	private TextView mTitleTv;
	private TextView mValidityTv;
	private TextView mDescriptionTv;
	private TextView mTimeTv;
	private LinearLayout mOverLl;
	private LinearLayout mDetailsLl;
	private SeckillingBuss seckillingBuss;
	private String loginToken;
	/**
	 * Seconds, not milliseconds, left until the show end time; loadData sets it and each TimerTask
	 * run lowers it by one.
	 */
	private long time = 0;// 要转换的时间
	private Timer timer;
	private SeckillingTicketEntity seckillingTicketEntity;
	/**
	 * Set only after a take succeeds on this screen; both back paths then return RESULT_OK (-1) so
	 * the caller can refresh its list.
	 */
	private boolean isHave = false;	//标志位,判断是否领取

	
	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#init()
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_seckilling_detail);
	}
	
	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#fillView()
	 */
	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle(getString(R.string.seckill_detail));
    	mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
    	
		mTicketIv = (ImageView)findViewById(R.id.coupons_iv);
		mZxingIv = (ImageView) findViewById(R.id.coupons_zxing_iv);
		mGettichetBt = (Button) findViewById(R.id.coupons_gettichet_bt);
		mTitleTv = (TextView) findViewById(R.id.coupons_title_tv);
		mValidityTv = (TextView) findViewById(R.id.coupons_validity_tv);
		mDescriptionTv = (TextView) findViewById(R.id.coupons_description_tv);
		mTimeTv = (TextView)findViewById(R.id.seckilling_remaining_time_tv);
		mDetailsLl = (LinearLayout) findViewById(R.id.details_ll);
		mOverLl = (LinearLayout) findViewById(R.id.over_ll);
	}
	
	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#setListener()
	 */
	@Override
	protected void setListener() {
		super.setListener();
		mGettichetBt.setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#loadData()
	 */
	@Override
	protected void loadData() {
		super.loadData();
		//设置图片加载属性
		setImageOptionsL();
		//获取优惠券详情数据
		seckillingTicketEntity = (SeckillingTicketEntity)getIntent().getSerializableExtra("item");
		seckillingBuss = new SeckillingBuss(this, handler);
		//倒计时
		long currentTime = System.currentTimeMillis();
		// This local holds milliseconds and shadows the field. For example, 90500 ms left gives
		// the field 90 after the integer division below. Zero or less shows the ended panel and
		// starts no timer, so timer stays null.
		long time = seckillingTicketEntity.getShowEndTime() - currentTime;
		if(time<0||time==0){
			mDetailsLl.setVisibility(View.GONE);
			mOverLl.setVisibility(View.VISIBLE);
		}else{
			mDetailsLl.setVisibility(View.VISIBLE);
			mOverLl.setVisibility(View.GONE);
			this.time = time/1000;
			timer = new Timer();
			// Shows the starting value at once, since the first tick's text only arrives later
			// through the handler.
			mTimeTv.setText(formatElapsedTime(this.time));
			// Zero delay and a one-second period; each run posts a what=1 message that the handler
			// processes on the main thread.
			timer.schedule(task, 0, 1000);
		}
		//显示优惠券数据
		showDiscountTicket();
		
		
	}
	
		// 展示优惠券
		private void showDiscountTicket(){
			if(seckillingTicketEntity!=null){
				//显示优惠券图片
				mImageLoader.displayImage(seckillingTicketEntity.getSmallImageUrl(),mTicketIv,mOptions);
				//显示优惠券标题
				mTitleTv.setText(seckillingTicketEntity.getName());
				//显示优惠券有效期
				mValidityTv.setText("有效期:"+ Constants.ssdf.format(seckillingTicketEntity.getAllowUseStartTime())+"-"+Constants.ssdf.format(seckillingTicketEntity.getAllowUseEndTime()));
				//显示优惠券使用说明
				if(!TextUtils.isEmpty(seckillingTicketEntity.getDescription())){
					mDescriptionTv.setText("使用说明:\n"+seckillingTicketEntity.getDescription());
				}else{
					mDescriptionTv.setText("使用说明:\n"+"暂无");
				}
				// 获取状态 判断是否显示条形码
				if (seckillingTicketEntity.isHasReceived()) {
					mZxingIv.setVisibility(View.VISIBLE);
					try {
						Bitmap bm = Create2DCode(
								seckillingTicketEntity.getMemberTicketId(),
								dip2px(180), dip2px(180));
						mZxingIv.setImageBitmap(bm);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					mGettichetBt.setVisibility(View.GONE);
				}else{
					mZxingIv.setVisibility(View.GONE);
					mGettichetBt.setVisibility(View.VISIBLE);
				}
			}
			
		}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no more what=1 messages are posted after the activity is gone.
		if(task!=null){
			task.cancel();
		}
		if(timer!=null){
			timer.cancel();
		}
		finish();
	}
	
	TimerTask task = new TimerTask() {
		public void run() {

			// Sends nothing once time reaches 0. The message carries the value from before the
			// decrement. At time 1 it carries the text for 1 and leaves time at 0, so the handler
			// sees time <= 0 and shows the ended panel instead of that text.
			if (time > 0) {
				Message message = new Message();
				message.what = 1;
				message.obj = formatElapsedTime(time);
				time--;
				handler.sendMessage(message);
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Take succeeded: msg.obj must be the updated SeckillingTicketEntity, because it
			// replaces the field and its member ticket id feeds the QR code.
			case 103:
				//优惠券领取成功
				stopProgressDialog();
				showMessageToast("领取成功！");
				seckillingTicketEntity = (SeckillingTicketEntity)msg.obj;
					mDetailsLl.setVisibility(View.GONE);
					mOverLl.setVisibility(View.GONE);
					//显示二维码
					mZxingIv.setVisibility(View.VISIBLE);
					try {
						Bitmap bm = Create2DCode(
								seckillingTicketEntity.getMemberTicketId(),
								dip2px(180), dip2px(180));
						mZxingIv.setImageBitmap(bm);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					//方便刷新listview界面  加个标志位, 在onKeyDown中处理
					isHave = true;
				break;
			// Failure: the error text, if any, is in the message data under "msg"; the toast is
			// skipped when it is empty.
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 1:
				// Checks the shared field rather than the message, so the switch to the ended
				// panel and the timer cancel both happen on the main thread.
				if (time <= 0) {
					mDetailsLl.setVisibility(View.GONE);
					mOverLl.setVisibility(View.VISIBLE);
					if(task!=null){
						task.cancel();
					}
					if(timer!=null){
						timer.cancel();
					}
				}else{
					mTimeTv.setText(msg.obj.toString());
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_left_im:
			// The title back button does the same as the hardware back key in onKeyDown.
			if(isHave){
				setResult(-1);
			}
			finish();
			break;
		case R.id.titlebar_right_im:
			Intent intent6 = new Intent(SeckillingDetailActivity.this, ScanActivity.class);
			startActivity(intent6);
			break;
		case R.id.coupons_gettichet_bt:
			// Returns without sending a request when isTooFaster() is true, which guards against
			// repeated taps.
			if(isTooFaster()){
				return;
			}
			loginToken = getMemberLoginToken();
			// Without a login token nothing is sent and no dialog appears; otherwise the progress
			// dialog is closed again by message 103 or -1.
			if(!TextUtils.isEmpty(loginToken)){
				showProgressDialog(false);
				seckillingBuss.takeTicket(loginToken, seckillingTicketEntity.getId(), "SECKILL");
			}
			break;
		}
	}
	
	//方法重写,处理自带返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isHave){
				setResult(-1);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
