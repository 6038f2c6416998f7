/*
 * Lists seckilling coupons for the business model code passed in the fragment arguments, each row
 * counting down to its show end time. loadData requests the list through SeckillingBuss, built
 * with this fragment's handler. A 102 result fills ticketList in initViewData, which turns end
 * times into remaining milliseconds and starts a one-second tick that runs until every row is
 * zero. Tapping a row needs a login token: without one the login screen opens, otherwise the
 * detail screen receives the ticket. getList reloads whenever the fragment is shown again or
 * either screen returns RESULT_OK.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

@SuppressLint("HandlerLeak")
public class SuperMarketFragment extends SampleBaseFragment {
	/**
	 * Taken from the "code" argument and sent with every request, including reloads and the 103
	 * branch.
	 */
	private String businessModelCode = "";
	/**
	 * The what code for the countdown tick; removing it cancels the next decrement.
	 */
	private static final int CountTimeWhat = 1;
	private ListView couponLv;
	private SeckillingBuss seckillingBuss;
	private SeckillingCouponsAdapter seckillingCouponsAdapter;
	/**
	 * The list the adapter is built over; it is only cleared and refilled in place.
	 */
	private List<SeckillingTicketEntity> ticketList;
	/**
	 * Used for both the login and detail launches.
	 */
	private static final int REQUESTCODE = 10;
	/**
	 * Refreshed on every tap and reload so a new login is used.
	 */
	private String loginToken;

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// The error and list branches return early when the fragment has no activity; the
				// tick and 103 branches do not check.
				if (getActivity() == null) {
					break;
				}
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 102:// 获取成功
				if (getActivity() == null) {
					break;
				}
				((BaseActivity) getActivity()).stopProgressDialog();
				// The list is in msg.obj; null or empty keeps the current rows and shows a toast.
				List<SeckillingTicketEntity> list = (List<SeckillingTicketEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			// The test is strictly greater than 1000, so a row at exactly 1000 drops to 0 and, if
			// no other row is above 1000, no new tick is posted.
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
				seckillingCouponsAdapter.notifyDataSetChanged();
				if (isNeedCountTime) {
					handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
				}
				break;
			// Stops the countdown and asks for the list again; the next 102 message restarts it.
			case 103:
				handler.removeMessages(CountTimeWhat);
				seckillingBuss.getSecKillTicketListByBusinessModelCode(loginToken, businessModelCode);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_seckilling_super_market_coupons, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView) getActivity().findViewById(R.id.seckilling_super_market_coupons_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// 获取传递的code
		businessModelCode = (String) getArguments().get("code");
		loginToken = getMemberLoginToken();
		seckillingBuss = new SeckillingBuss(getActivity(), handler);
		ticketList = new ArrayList<SeckillingTicketEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketListByBusinessModelCode(loginToken, businessModelCode);
		seckillingCouponsAdapter = new SeckillingCouponsAdapter(getActivity(), ticketList);
		couponLv.setAdapter(seckillingCouponsAdapter);
		seckillingCouponsAdapter.setOnItemIvClickListener(new SeckillingCouponsAdapter.OnItemIvClickListener() {
			@Override
			public void onItemSnapupCoupon(int position, SeckillingTicketEntity data) {
				// An empty token sends the user to login; otherwise the ticket goes to the detail
				// screen under "item".
				loginToken = getMemberLoginToken();
				if (TextUtils.isEmpty(loginToken)) {
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUESTCODE);
				} else {
					Intent intent = new Intent();
					intent.putExtra("item", (SeckillingTicketEntity) data);
					intent.setClass(getActivity(), SeckillingDetailActivity.class);
					startActivityForResult(intent, REQUESTCODE);
				}
			}
		});
	}

	/**
	 * Remaining time is the show end time minus the device clock, with passed times set to 0; an
	 * end 30,000 ms ahead gives 30000. A tick is posted after filling, and getList removes any
	 * pending tick before each reload.
	 */
	private void initViewData(List<SeckillingTicketEntity> list) {
		ticketList.clear();
		int size = list.size();
		long currentTime = System.currentTimeMillis();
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
		seckillingCouponsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads on becoming visible, not on being hidden.
		if (!hidden) {
			getList();
		}
	}

	/**
	 * Clears the tick and rows first, so the countdown starts again only from the fresh list.
	 */
	private void getList() {
		handler.removeMessages(CountTimeWhat);
		ticketList.clear();
		seckillingCouponsAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketListByBusinessModelCode(loginToken, businessModelCode);
	}

	@Override
	public void onDestroy() {
		// Drops pending ticks and messages so nothing runs after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Only RESULT_OK reloads; a cancelled login or detail screen leaves the list
			// unchanged.
			if (resultCode == getActivity().RESULT_OK) {
				getList();
			}
			break;
		default:
			break;
		}
	}
}
