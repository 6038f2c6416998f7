/*
 * Shows the flash-sale coupons of one business model, identified by the "code" fragment argument.
 * loadData reads the code, builds ticketList, the adapter and a SeckillingBuss bound to this
 * fragment's handler, and requests the list filtered by that code. The handler takes a successful
 * reply under what 102, failures under -1 and refetch requests under 103. It also runs the
 * one-second CountTimeWhat countdown that initViewData starts. getList repeats the filtered
 * request when the fragment is shown again or a started screen returns RESULT_OK.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

@SuppressLint("HandlerLeak")
public class HotelFragment extends SampleBaseFragment {
	private ListView couponLv;
	private String loginToken;
	private SeckillingBuss seckillingBuss;
	private SeckillingCouponsAdapter seckillingCouponsAdapter;
	private List<SeckillingTicketEntity> ticketList;
	private static final int CountTimeWhat = 1;
	/**
	 * Set from the "code" argument in loadData. Every list request in this fragment, including the
	 * 103 refetch, passes it.
	 */
	private String businessModelCode = "";
	private static final int REQUESTCODE = 10;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages arriving after the fragment has lost its activity are ignored, because
			// every branch needs it.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case CountTimeWhat:
				boolean isNeedCountTime = false;
				// Example showing the 1000 ms edge: 3000 becomes 2000, then 1000, then 0. 1000 is
				// not above 1000, so that tick writes 0, leaves isNeedCountTime false and
				// schedules nothing more.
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
			case 102:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SeckillingTicketEntity> tmpticketList = (List<SeckillingTicketEntity>) msg.obj;
				// The success reply here uses what 102, not 100. A null or empty list shows a
				// no-data toast and leaves ticketList unchanged.
				if (tmpticketList != null && tmpticketList.size() > 0) {
					initViewData(tmpticketList);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			// 获取秒杀券列表失败
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// The failure text comes from the "msg" key. If it is missing or empty, no toast
				// is shown.
				Bundle data = msg.getData();
				String sMsg = data.getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			// 重新获取列表
			case 103:
				// Cancels the countdown, then repeats the request with the same token and business
				// model code.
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
		view = inflater.inflate(R.layout.fragment_seckilling_hotel_coupons, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		// The ListView is found through the activity, so the layout must already be attached.
		// loadData needs couponLv to be set here.
		couponLv = (ListView) getActivity().findViewById(R.id.seckilling_hotel_coupons_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The arguments Bundle must be set before loadData runs. A missing "code" entry leaves
		// businessModelCode null for every request.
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
			public void onItemSnapupCoupon(int index, SeckillingTicketEntity info) {
				// The token is read again on each tap. Without one, the login screen opens for a
				// result. With one, the coupon is passed as "item" to the detail screen. Either
				// screen returning RESULT_OK reloads the list.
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
		// A single current time is shared by all entries. Example: showEndTime 4000 ms ahead gives
		// 4000. A past end time is clamped to 0.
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
		// Removes a pending tick before queuing the next, so repeated replies keep exactly one
		// countdown chain.
		handler.removeMessages(CountTimeWhat);
		handler.sendEmptyMessageDelayed(CountTimeWhat, 1000);
		seckillingCouponsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Refetches only when the fragment becomes visible.
		if (!hidden) {
			getList();
		}
	}

	// 获取列表
	private void getList() {
		// Stops the tick and clears the visible list before requesting, so old countdowns do not
		// linger during loading.
		handler.removeMessages(CountTimeWhat);
		ticketList.clear();
		seckillingCouponsAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		seckillingBuss.getSecKillTicketListByBusinessModelCode(loginToken, businessModelCode);
	}

	@Override
	public void onDestroy() {
		// Drops all pending messages, ticks and replies alike, once the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Only RESULT_OK from a screen started with REQUESTCODE reloads the list.
			if (resultCode == getActivity().RESULT_OK) {
				getList();
			}
			break;
		default:
			break;
		}
	}
}
