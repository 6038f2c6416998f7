/*
 * Shows all flash-sale coupons, each with a live countdown. loadData creates ticketList, hands it
 * to the adapter and to a SeckillingBuss built with this fragment's handler, then requests the
 * list. The handler takes a list under what 100, a failure under -1 and a refetch request under
 * 103. initViewData turns a list into remaining times and starts a one-second CountTimeWhat tick,
 * which repeats until no entry has more than a second left. getList restarts the cycle when the
 * fragment is shown again, when myBroadCast receives a broadcast, or when a started screen returns
 * RESULT_OK.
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
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.adapter.SeckillingCouponsAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.seckilling.SeckillingBuss;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部页面
 *
 */
@SuppressLint("HandlerLeak")
public class AllFragment extends SampleBaseFragment {

	private ListView couponLv;
	private String loginToken;
	private SeckillingBuss seckillingBuss;
	private SeckillingCouponsAdapter seckillingCouponsAdapter;
	private List<SeckillingTicketEntity> ticketList;
	private static final int CountTimeWhat = 1;
	private IntentFilter filter;
	private static final int REQUESTCODE = 10;
	private myBroadCast broadCast;

	/**
	 * Handles both request replies and countdown ticks. Every branch needs the activity or its
	 * views, so a message that arrives once getActivity() is null is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// 重新获取列表
			case 103:
				// The pending tick is cancelled first, so no countdown runs until initViewData
				// restarts it for the new list.
				handler.removeMessages(CountTimeWhat);
				seckillingBuss.getSecKillTicketList(loginToken, "false");
				break;
			case CountTimeWhat:
				boolean isNeedCountTime = false;
				// Each tick takes 1000 ms off every entry, and any entry at or below 1000 is set
				// to 0. Example: 2500 becomes 1500, then 500, then 0. The tick that writes the
				// last 0 leaves isNeedCountTime false, so no further tick is scheduled.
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
				// A null or empty reply shows a no-data toast and leaves ticketList as it is.
				if (tmpticketList != null && tmpticketList.size() > 0) {
					initViewData(tmpticketList);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			// 获取秒杀券列表失败
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// The failure text travels under the "msg" key of the message data. If it is
				// missing or empty, no toast is shown.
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
		view = inflater.inflate(R.layout.fragment_seckilling_all_coupons, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		// The ListView is found through the activity, so the fragment's layout must already be in
		// the activity's view hierarchy. loadData needs couponLv to be set here.
		couponLv = (ListView) getActivity().findViewById(R.id.seckilling_all_coupons_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// This is the one list shared with the adapter. Later updates change it in place and then
		// call notifyDataSetChanged.
		ticketList = new ArrayList<SeckillingTicketEntity>();
		loginToken = getMemberLoginToken();
		seckillingBuss = new SeckillingBuss(getActivity(), handler);
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketList(loginToken, "false");
		seckillingCouponsAdapter = new SeckillingCouponsAdapter(getActivity(), ticketList);
		couponLv.setAdapter(seckillingCouponsAdapter);
		seckillingCouponsAdapter.setOnItemIvClickListener(new SeckillingCouponsAdapter.OnItemIvClickListener() {

			@Override
			public void onItemSnapupCoupon(int index, SeckillingTicketEntity info) {
				// The token is read again at click time, so a login that finished after loadData
				// is seen here. Without a token the login screen opens. With one, the coupon goes
				// to the detail screen under "item". Both use REQUESTCODE, so RESULT_OK from
				// either refreshes the list.
				loginToken = getMemberLoginToken();
				if(TextUtils.isEmpty(loginToken)){
					startActivityForResult(new Intent(getActivity(),LoginActivity.class), REQUESTCODE);
				}else{
					Intent intent  = new Intent();
					SeckillingTicketEntity data = info;
					intent.putExtra("item", data);
					intent.setClass(getActivity(), SeckillingDetailActivity.class);
					startActivityForResult(intent,REQUESTCODE);
				}
			}
		});
	}

	private void initViewData(List<SeckillingTicketEntity> tmpticketList) {
		ticketList.clear();
		int listLenght = tmpticketList.size();
		// One current time is used for every entry, so all countdowns start aligned. Example: a
		// showEndTime 5000 ms ahead gives countTime 5000. An end time already passed gives 0
		// rather than a negative value.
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
		handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
		seckillingCouponsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again refetches the list. Hiding it does nothing.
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
		// Stops the self-rescheduling countdown tick when the fragment is destroyed.
		handler.removeMessages(CountTimeWhat);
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
		// Cancels the tick and empties the visible list before the request, so old countdowns
		// disappear while the progress dialog shows. The request then uses a freshly read token.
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
			// Any other result code, such as a cancelled login, leaves the list unchanged.
			if (resultCode == getActivity().RESULT_OK) {
				getList();
			}
			break;
		default:
			break;
		}
	}

}
