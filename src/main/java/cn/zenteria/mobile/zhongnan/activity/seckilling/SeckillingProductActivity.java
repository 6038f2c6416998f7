/*
 * Lists seckill coupons for the member, counts each one down through the preview, started, ended
 * and sold-out states, and starts a take when an item's button is tapped. The list is fetched
 * through SeckillingBuss, which is given this activity's handler. Message 100 hands the entities
 * to initViewData, which assigns each one a state and a millisecond countdown and starts a
 * one-second CountTimeWhat loop on the same handler. Each tick lowers every countdown, moves items
 * between states, then refreshes the adapter. Tapping without a login opens LoginActivity for a
 * result that reloads the list; a successful take (message 103) opens the product detail screen
 * for the tapped item.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.adapter.SeckillingCouponsAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.seckilling.SeckillingBuss;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import java.util.ArrayList;
import java.util.List;

public class SeckillingProductActivity extends SampleBaseActivity implements View.OnClickListener {
	private ListView couponLv;
	/**
	 * Holds ticketList by reference, so rows change only by clearing or refilling that list and
	 * calling notifyDataSetChanged.
	 */
	private SeckillingCouponsAdapter seckillingCouponsAdapter;
	private SeckillingBuss seckillingBuss;
	private String loginToken;
	private List<SeckillingTicketEntity> ticketList;
	/**
	 * Message code of the countdown tick. It must stay distinct from -1, 100 and 103, which the
	 * same handler uses for request results.
	 */
	private static final int CountTimeWhat = 1;
	private static final int REQUESTCODE = 10;
	/**
	 * The item tapped last. Message 103 sends this one to the detail screen, not an entity taken
	 * from the response.
	 */
	private SeckillingTicketEntity seckillingTicketEntity;
	
	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#init()
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_seckilling_product);
	}

	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#fillView()
	 */
	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView)findViewById(R.id.seckilling_product_lv);
	}

	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#setListener()
	 */
	@Override
	protected void setListener() {
		super.setListener();
		
	}

	/* (non-Javadoc)
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseActivity#loadData()
	 */
	@Override
	protected void loadData() {
		super.loadData();
		setTitle("秒杀");
		setTitleBarStates5();
		ticketList = new ArrayList<SeckillingTicketEntity>();
		loginToken = getMemberLoginToken();
		// A missing token is sent as an empty string, so guests still get the list.
		if(TextUtils.isEmpty(loginToken)){
			loginToken = "";
		}
		seckillingBuss = new SeckillingBuss(this, handler);
		showProgressDialog(false);
		seckillingBuss.getSecKillTicketList(loginToken,"false");
		
		seckillingCouponsAdapter = new SeckillingCouponsAdapter(this,ticketList);
		couponLv.setAdapter(seckillingCouponsAdapter);
		//监听抢购点击
		seckillingCouponsAdapter.setOnItemIvClickListener(new SeckillingCouponsAdapter.OnItemIvClickListener() {
			@Override
			public void onItemSnapupCoupon(int position,
					SeckillingTicketEntity data) {
				// 未登录则先登录，已登录则直接抢购
				seckillingTicketEntity = data;
				loginToken = getMemberLoginToken();
				if(TextUtils.isEmpty(loginToken)){
					startActivityForResult(new Intent(SeckillingProductActivity.this, LoginActivity.class), REQUESTCODE);
				}else{
					showProgressDialog(false);
					seckillingBuss.takeTicket(loginToken, data.getId(), "SECKILL");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_left_im:
			finish();
			break;
		}
	}
	/**
	 * States are 0 preview, 1 started, 2 ended, 3 sold out. In preview, countTime is the time
	 * until start, measured from now once preShowTime has passed. For example, start 10:05 and now
	 * 10:02 gives 180000 ms. Before preShowTime it is also measured from now.
	 */
	private void initViewData(List<SeckillingTicketEntity> seckillingTicketEntitys) {
		ticketList.clear();
		int size = seckillingTicketEntitys.size();
		//0:预览  1：开始 2：结束  3：抢完
		long nowTime  = System.currentTimeMillis();
		for (int i = 0; i < size; i++) {
			SeckillingTicketEntity data = seckillingTicketEntitys.get(i);
			// The checks run in order: sold out, then ended, then started, then preview. A
			// sold-out item therefore gets state 3 whatever its times.
			if(data.isSoldOut()){
				data.setStateSeckilling(3);
				data.setCountTime(0);
			}else{
				if(data.getShowEndTime()-nowTime<=0){
					data.setStateSeckilling(2);
					data.setCountTime(0);
				}else{
					if(data.getShowStartTime()-nowTime<=0){
						data.setStateSeckilling(1);//开始
						// Counts down to the end. For example, an end of 10:35 with now at 10:02
						// gives 1980000 ms.
						data.setCountTime(data.getShowEndTime()-nowTime);
					}else{
						long yuTime = data.getPreShowTime()-nowTime;
						data.setStateSeckilling(0);//预览
						if(yuTime<=0){//如果当前时间大于预览时间
							data.setCountTime(data.getShowStartTime()-nowTime);
						}else{
							data.setCountTime(data.getShowStartTime()-nowTime);
						}
					}
				}
			}
			ticketList.add(data);
		}
		// Drops any pending tick before posting a new one, so only one countdown loop runs after
		// each refresh.
		handler.removeMessages(CountTimeWhat);
		handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
		seckillingCouponsAdapter.notifyDataSetChanged();
		
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CountTimeWhat:
				boolean isNeedCountTime = false;
				for (int i = 0; i < ticketList.size(); i++) {
					SeckillingTicketEntity seckillingTicketEntity = ticketList.get(i);
					// Read before the sold-out check below, so a newly sold-out item ends up at
					// the state 3 branch.
					long time = seckillingTicketEntity.getCountTime();
					if(seckillingTicketEntity.isSoldOut()){
						seckillingTicketEntity.setStateSeckilling(3);
						seckillingTicketEntity.setCountTime(0);
					}
					// 如果时间为 0且是预告期，那么就转换为开始状态
					if (time == 0 && seckillingTicketEntity.getStateSeckilling() == 0) {
						isNeedCountTime = true;
						seckillingTicketEntity.setStateSeckilling(1);
						//需要重新计算时间
						seckillingTicketEntity.setCountTime(seckillingTicketEntity.getShowEndTime()-seckillingTicketEntity.getShowStartTime());
						continue;
					}
					// 如果时间为 0且计算时间为开始状态，那么就转换为结束状态
					if (time == 0
							&& seckillingTicketEntity.getStateSeckilling() == 1) {
						seckillingTicketEntity.setStateSeckilling(2);
						seckillingTicketEntity.setCountTime(0);
						continue;
					}
					// 如果该item状态为结束状态，那就继续保持结束状态
					if (seckillingTicketEntity.getStateSeckilling() == 2) {
						seckillingTicketEntity.setStateSeckilling(2);
						seckillingTicketEntity.setCountTime(0);
						continue;
					}
					// 如果该item状态为抢完状态，那就继续保持抢完状态
					if (seckillingTicketEntity.getStateSeckilling() == 3) {
						seckillingTicketEntity.setStateSeckilling(3);
						seckillingTicketEntity.setCountTime(0);
						continue;
					}
					// Lowers the countdown by 1000 ms per tick and clamps it at 0. For example,
					// 1500 becomes 500, then 0, and the tick after that changes the state. Any
					// item still counting keeps the loop going.
					if (time > 1000) {
						isNeedCountTime = true;
						seckillingTicketEntity.setCountTime(time-1000);
					}else{
						isNeedCountTime = true;
						seckillingTicketEntity.setCountTime(0);
					}
				}
				seckillingCouponsAdapter.notifyDataSetChanged();

				// When every item is ended or sold out, no tick is posted, so the loop stops until
				// initViewData starts it again.
				if (isNeedCountTime) {
					handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
				}
				break;
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100:
				stopProgressDialog();
				List<SeckillingTicketEntity> seckillingTicketEntitys = (List<SeckillingTicketEntity>)msg.obj;
				// A null or empty list only shows a toast; ticketList keeps what it held, which
				// getList has already cleared.
				if(seckillingTicketEntitys!=null && seckillingTicketEntitys.size() > 0){
					initViewData(seckillingTicketEntitys);
				}else{
					showMessageToast("暂无数据");
				}
				break;
			//抢购成功
			case 103:
				stopProgressDialog();
				Intent intent = new Intent();
				intent.putExtra("info", seckillingTicketEntity);
				intent.setClass(SeckillingProductActivity.this, SeckillingProductDetailActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	
	/**
	 * 从新获取数据进行刷新
	 */
	private void getList(){
		// Removes a pending tick so the old loop cannot run beside the one initViewData starts.
		handler.removeMessages(CountTimeWhat);
		// Clears the rows at once so stale countdowns are not shown while the request runs.
		ticketList.clear();
		seckillingCouponsAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		showProgressDialog(false);
        seckillingBuss.getSecKillTicketList(loginToken,"false");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Only a RESULT_OK from LoginActivity reloads the list.
			if (resultCode == RESULT_OK) {
				getList();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from the detail screen, so states and
		// countdowns are recomputed from the current time.
		getList();
	}
	
	@Override
	protected void onDestroy() {
		// Removes pending ticks so the loop does not keep running against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
