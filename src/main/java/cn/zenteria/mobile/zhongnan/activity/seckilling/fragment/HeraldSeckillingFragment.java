/*
 * Shows upcoming flash-sale items, each with a live countdown. loadData builds ticketList, the
 * adapter and a SeckillingBuss bound to this fragment's handler, then requests the list. The
 * handler passes a successful reply (what 100) to initViewData and reports failures (-1). It
 * refetches on 103 and ticks every second under CountTimeWhat while any entry has more than a
 * second left. Tapping an item opens the product detail screen with no login check. getList
 * reloads the list when the fragment is shown again or when myBroadCast receives a broadcast.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingProductDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.adapter.SeckillingHeraldAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.seckilling.SeckillingBuss;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HeraldSeckillingFragment extends SampleBaseFragment {

	private ListView couponLv;
	private String loginToken;
	private SeckillingBuss seckillingBuss;
	private SeckillingHeraldAdapter seckillingCouponsAdapter;
	private List<SeckillingTicketEntity> ticketList;
	private static final int CountTimeWhat = 1;
	private IntentFilter filter;
	private static final int REQUESTCODE = 10;
	private myBroadCast broadCast;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies or ticks that arrive once the fragment has no activity are dropped, because
			// every branch below needs it.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// 重新获取列表
			case 103:
				// Cancels the running countdown before refetching. initViewData starts it again
				// when the new list arrives.
				handler.removeMessages(CountTimeWhat);
				seckillingBuss.getSecKillTicketList(loginToken, "false");
				break;
			case CountTimeWhat:
				boolean isNeedCountTime = false;
				// Example of the one-second step: 1800 becomes 800, then 0. The tick that reaches
				// 0 for every entry schedules no successor, so the chain ends by itself.
				for (int i = 0; i < ticketList.size(); i++) {
					SeckillingTicketEntity tmpInfo = ticketList.get(i);
					long countTime = tmpInfo.getCountTime();
					if (countTime > 1000) {
						isNeedCountTime = true;
						tmpInfo.setCountTime(countTime - 1000);
					} else {
						tmpInfo.setCountTime(0);
					}
				}
				seckillingCouponsAdapter.notifyDataSetChanged();
				if (isNeedCountTime) {
					handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
				}
				break;
			// 获取秒杀券列表成功
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SeckillingTicketEntity> tmpticketList = (List<SeckillingTicketEntity>) msg.obj;
				// A null or empty reply only shows a no-data toast and keeps the current list.
				if (tmpticketList != null && tmpticketList.size() > 0) {
					initViewData(tmpticketList);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			// 获取秒杀券列表失败
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// The failure text is read from the "msg" key. If it is missing or empty, no toast
				// is shown.
				Bundle data = msg.getData();
				String sMsg = data.getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_seckilling_herald, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		// The ListView is found through the activity's view hierarchy. loadData needs couponLv to
		// be set before it calls setAdapter.
		couponLv = (ListView) getActivity().findViewById(R.id.seckilling_herald_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// This list is shared with the adapter. initViewData and getList change it in place and
		// then notify the adapter.
		ticketList = new ArrayList<SeckillingTicketEntity>();
		loginToken = getMemberLoginToken();
		seckillingBuss = new SeckillingBuss(getActivity(), handler);
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketList(loginToken, "false");
		seckillingCouponsAdapter = new SeckillingHeraldAdapter(getActivity(), ticketList);
		couponLv.setAdapter(seckillingCouponsAdapter);
		seckillingCouponsAdapter.setOnItemIvClickListener(new SeckillingHeraldAdapter.OnItemIvClickListener() {

			@Override
			public void onItemSnapupCoupon(int index, SeckillingTicketEntity info) {
				// The entity goes under "info", with an empty "orderNo" and "tag" "0". The screen
				// is opened with startActivity, not for a result, so returning from it never
				// reaches onActivityResult.
				Intent intent = new Intent();
				intent.putExtra("info", info);
				intent.putExtra("orderNo", "");
				intent.putExtra("tag", "0");
				intent.setClass(getActivity(), SeckillingProductDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sets each countTime to showEndTime minus one shared current time, clamped at 0, and starts
	 * the countdown.
	 */
	private void initViewData(List<SeckillingTicketEntity> tmpticketList) {
		ticketList.clear();
		int listLenght = tmpticketList.size();
		// Example: with showEndTime 3000 ms after currentTimeMillis, countTime becomes 3000. An
		// item already past its end shows 0.
		long currentTimeMillis = System.currentTimeMillis();
		for (int i = 0; i < listLenght; i++) {
			SeckillingTicketEntity data = tmpticketList.get(i);
			long subTime = data.getShowEndTime() - currentTimeMillis;
			if (subTime < 0) {
				data.setCountTime(0);
			} else {
				data.setCountTime(subTime);
			}
			ticketList.add(data);
		}
		// A pending tick is removed before the new one is queued, so two replies in a row still
		// leave a single one-second chain.
		handler.removeMessages(CountTimeWhat);
		handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
		seckillingCouponsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again refetches. Hiding it does nothing.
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
		// Removes every pending message, ticks and replies alike, so this handler runs nothing
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 接收广播
	public class myBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getList();
		}

	}

	// 获取列表
	private void getList() {
		// The tick stops and the list empties before the request, so stale countdowns are not
		// shown during loading.
		handler.removeMessages(CountTimeWhat);
		ticketList.clear();
		seckillingCouponsAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketList(loginToken, "false");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Only RESULT_OK for REQUESTCODE triggers a reload. Other codes are ignored.
			if (resultCode == getActivity().RESULT_OK) {
				getList();
			}
			break;
		default:
			break;
		}
	}

}
