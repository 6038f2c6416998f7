/*
 * Shows products currently on flash sale, each with a countdown, and opens the product detail
 * screen for a tapped row. loadData requests the list through SeckillingBuss with the string flag
 * "true". A 100 message delivers the list and an optional server time, which initViewData uses to
 * compute remaining milliseconds before a one-second tick counts them down to zero. A row tap
 * stores its entity and starts SeckillingProductDetailActivity with an empty order number, while a
 * 106 message starts it with the order number from msg.obj. getList reloads when the fragment is
 * shown again or either request code returns RESULT_OK.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingProductDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.adapter.SeckillingNowAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.pay.PayBuss;
import cn.zenteria.mobile.zhongnan.bussiness.seckilling.SeckillingBuss;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 正在抢购
 */
@SuppressLint("HandlerLeak")
public class NowSeckillingFragment extends SampleBaseFragment {
	/**
	 * The what code for the one-second countdown tick.
	 */
	private static final int CountTimeWhat = 1;
	private SeckillingNowAdapter seckillingNowAdapter;
	private ListView couponLv;
	/**
	 * Passed to the adapter and only changed in place, with notifyDataSetChanged after each
	 * change.
	 */
	private List<SeckillingTicketEntity> ticketList;
	/**
	 * The entity from the most recent row tap; the 106 branch sends it to the detail screen again.
	 */
	private SeckillingTicketEntity seckillingTicketEntity;
	private SeckillingBuss seckillingBuss;
	/**
	 * Built with the same handler as seckillingBuss.
	 */
	private PayBuss payBuss;
	private String loginToken;
	private static final int REQUESTCODE = 10;
	/**
	 * Request code for the product detail screen; onActivityResult handles it the same way as
	 * REQUESTCODE.
	 */
	private static final int SECKILLING_REQUESTCODE = 11;

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Built for every message but filled and started only in the 106 branch.
			Intent intent = new Intent();
			switch (msg.what) {
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100:// 获取成功
				// Only this branch checks for a missing activity; a list arriving after the
				// fragment is detached is dropped.
				if (getActivity() == null) {
					break;
				}
				Bundle bundle = msg.getData();
				// Server time in milliseconds from the "time" key; getLong returns 0 when it is
				// absent, and initViewData then uses the device clock.
				long serviceTime = bundle.getLong("time", 0);
				((BaseActivity) getActivity()).stopProgressDialog();
				List<SeckillingTicketEntity> list = (List<SeckillingTicketEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list, serviceTime);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			// The same per-second step as the coupon lists: 1800 becomes 800, then 0, and no
			// further tick is posted.
			case CountTimeWhat:
				boolean isNeedCountTime = false;// 是否需要继续倒计时
				for (int i = 0; i < ticketList.size(); i++) {
					SeckillingTicketEntity t = ticketList.get(i);
					long interval = t.getCountTime();
					if (interval > 1000) {
						isNeedCountTime = true;
						t.setCountTime(interval - 1000);
					} else {
						t.setCountTime(0);
					}
				}
				seckillingNowAdapter.notifyDataSetChanged();
				if (isNeedCountTime) {
					handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
				}
				break;
			// Opens the detail screen with the order number from msg.obj, the entity stored by the
			// last row tap and tag "1".
			case 106:
				((BaseActivity) getActivity()).stopProgressDialog();
				String orderNo = (String) msg.obj;
				intent.putExtra("info", (SeckillingTicketEntity) seckillingTicketEntity);
				intent.putExtra("orderNo", orderNo);
				intent.putExtra("tag", "1");
				intent.setClass(getActivity(), SeckillingProductDetailActivity.class);
				startActivityForResult(intent, SECKILLING_REQUESTCODE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_seckilling_now, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView) getActivity().findViewById(R.id.seckilling_now_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void loadData() {
		super.loadData();
		ticketList = new ArrayList<SeckillingTicketEntity>();
		loginToken = getMemberLoginToken();
		seckillingBuss = new SeckillingBuss(getActivity(), handler);
		payBuss = new PayBuss(getActivity(), handler);
		((BaseActivity) getActivity()).showProgressDialog(false);
		// The second argument is the string "true", both here and in getList.
		seckillingBuss.getSecKillTicketList(loginToken, "true");
		seckillingNowAdapter = new SeckillingNowAdapter(getActivity(), ticketList);
		couponLv.setAdapter(seckillingNowAdapter);
		seckillingNowAdapter.setOnItemIvClickListener(new SeckillingNowAdapter.OnItemIvClickListener() {
			@Override
			public void onItemSnapupCoupon(int position, SeckillingTicketEntity data) {
				// Kept in the field so a later 106 message can open the detail screen with the
				// same entity.
				seckillingTicketEntity = (SeckillingTicketEntity) data;
				Intent intent = new Intent();
				intent.putExtra("info", (SeckillingTicketEntity) seckillingTicketEntity);
				// A direct tap sends an empty order number; the 106 branch passes the one it
				// receives.
				intent.putExtra("orderNo", "");
				intent.putExtra("tag", "1");
				intent.setClass(getActivity(), SeckillingProductDetailActivity.class);
				startActivityForResult(intent, SECKILLING_REQUESTCODE);
			}
		});
	}

	/**
	 * When the server time is present, the countdown depends on it and not on the device clock;
	 * serviceTime 1,000,000 and showEndTime 1,060,000 give 60000 ms. The pending tick is cleared
	 * first, so a reload leaves only one tick chain.
	 */
	private void initViewData(List<SeckillingTicketEntity> list, long serviceTime) {
		handler.removeMessages(CountTimeWhat);
		ticketList.clear();
		int size = list.size();
		long currentTime = 0;
		if (serviceTime == 0) {
			currentTime = System.currentTimeMillis();
		} else {
			currentTime = serviceTime;
		}
		for (int i = 0; i < size; i++) {
			SeckillingTicketEntity t = list.get(i);
			long interval = t.getShowEndTime() - currentTime;
			if (interval < 0) {
				t.setCountTime(0);
			} else {
				t.setCountTime(interval);
			}
			ticketList.add(t);
		}
		handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
		seckillingNowAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Requests the list again each time the fragment becomes visible.
		if (!hidden) {
			getList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Removes pending ticks and queued messages so none of them is handled after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public class myBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
		}

	}

	/**
	 * Cancels the tick and clears the rows before re-reading the token and requesting, so old
	 * countdowns are not decremented meanwhile.
	 */
	private void getList() {
		handler.removeMessages(CountTimeWhat);
		ticketList.clear();
		seckillingNowAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketList(loginToken, "true");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
		// Either request code reloads the list on RESULT_OK; other results leave it unchanged.
		case SECKILLING_REQUESTCODE:
			if (resultCode == getActivity().RESULT_OK) {
				getList();
			}
			break;
		default:
			break;
		}
	}
}
