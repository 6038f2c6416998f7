/*
 * Lists the prizes of the current check-in activity and lets the member claim one once their
 * streak is long enough. Only when a login token exists, loadData sets up the list adapter and a
 * SignInfoBuss bound to handler, then requests the activity. handler answers with what 100 for the
 * activity, 101 for a claimed prize and -1 for an error. A claimed prize opens
 * SignReceivePrizeActivity for a result, and on return the activity is fetched again with
 * isReferenceData cleared, so only the prize list is refreshed.
 */
package cn.zenteria.mobile.zhongnan.activity.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.sign.adapter.SignActivityAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.sign.SignInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.sign.SignActivityEntity;
import cn.zenteria.mobile.zhongnan.model.sign.SignActivityPrizeEntity;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到领取礼品
 */
@SuppressLint("HandlerLeak")
public class SignReceiveProductsActivity extends SampleBaseActivity {
	private TextView activityDateTv;
	private TextView signDayNumTv;
	private TextView continuitySignDayNumTv;
	private ListView lv;
	private List<SignActivityPrizeEntity> listData;
	private SignActivityEntity activityEntity;
	private SignActivityAdapter activityAdapter;
	private String loginToken;
	/**
	 * Copied from the activity's maximum streak in initViewData and compared with each prize's
	 * needed days; it stays 0 until the first response arrives.
	 */
	private int signTime = 0;
	private SignInfoBuss infoBuss;
	private String signActivityId;
	/**
	 * Cleared after returning from the voucher screen, so later responses keep the first
	 * signActivityId, dates and streak values.
	 */
	private boolean isReferenceData = true;
	private static final int REQUEST = 10;

	@Override
	protected void init() {
		setContentView(R.layout.activity_sign_receive_products);
	}

	@Override
	protected void fillView() {
		super.fillView();
		lv = (ListView) findViewById(R.id.receive_products_list_lv);
		activityDateTv = (TextView) findViewById(R.id.activity_date_tv);
		signDayNumTv = (TextView) findViewById(R.id.sign_day_num__tv);
		continuitySignDayNumTv = (TextView) findViewById(R.id.continuity_sign_day_num_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("签到活动");
		loginToken = getMemberLoginToken();
		// Without a token nothing is built: listData, the adapter and infoBuss stay null and no
		// request is sent.
		if(!TextUtils.isEmpty(loginToken)) {
			listData = new ArrayList<SignActivityPrizeEntity>();
			activityAdapter = new SignActivityAdapter(this, listData);
			lv.setAdapter(activityAdapter);
			activityAdapter.setOnItemIvClickListener(new SignActivityAdapter.OnItemIvClickListener() {
				@Override
				public void onItemReceiveCoupon(int position,SignActivityPrizeEntity data) {
					// Example: with a maximum streak of 5 and a prize that needs 7 days, the toast
					// reports 2 days short; with 7 or more, the claim is sent with the
					// signActivityId from the loaded activity.
					if(signTime >= data.getNeedDays()) {
						showProgressDialog(false);
						infoBuss.takeMemberSignPrize(loginToken, signActivityId, data.getSignActivityPrizeId(), data.getProductId());
					} else {
						int dayShort = data.getNeedDays() - signTime;
						showMessageToast("您的连续签到天数还差"+dayShort+"天，继续努力哦！");
					}
				}
			});
			infoBuss = new SignInfoBuss(this, handler);
			showProgressDialog(false);
			infoBuss.getSignActivity(loginToken);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				String sMsg = (String) msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100:
				stopProgressDialog();
				activityEntity = (SignActivityEntity) msg.obj;
				if(activityEntity != null) {
					initViewData(activityEntity);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			case 101:
				stopProgressDialog();
				SignReceivePrizeEntity prizeEntity= (SignReceivePrizeEntity) msg.obj;
				if(prizeEntity != null) {
					Intent intent = new Intent();
					intent.setClass(SignReceiveProductsActivity.this, SignReceivePrizeActivity.class);
					intent.putExtra("info", prizeEntity);
					startActivityForResult(intent, REQUEST);
				} 
				break;
			}
		}

	};

	protected void initViewData(SignActivityEntity entity) {
		if(isReferenceData) {	//默认可以刷新签到信息，当领取礼品时不再对签到信息进行更新
			signActivityId = entity.getSignActivityId();
			// Start and end times are parsed with Long.valueOf, which throws NumberFormatException
			// on non-numeric text, before they go through Constants.monthDayFormat.
			String date = "活动日期:" + Constants.monthDayFormat.format(Long.valueOf(entity.getStartTime()))+ "-"
					+ Constants.monthDayFormat.format(Long.valueOf(entity.getEndTime()));
			activityDateTv.setText(date);
			signTime = entity.getMaxDays();
			signDayNumTv.setText("您本次活动当前连续签到" + entity.getTotalDays() + "天");
			continuitySignDayNumTv.setText("您本次活动最大连续签到" + entity.getMaxDays() + "天");
		}
		List<SignActivityPrizeEntity> list = entity.getPrizeList();
		// A null or empty prize list leaves the rows already shown in place.
		if(list != null &&list.size() > 0) {
			listData.clear();
			listData.addAll(list);
			activityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		loginToken = getMemberLoginToken();
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result code, a cancelled return included, triggers the reload. It relies on
		// infoBuss, which exists only when loadData found a token; the voucher screen is only
		// launched from a claim response, and a claim needs that token.
		case REQUEST:
			isReferenceData = false;
			showProgressDialog(false);
			infoBuss.getSignActivity(loginToken);
			break;
		}
	}
	
}
