/*
 * Shows the member's seckill tickets in a single list that each reply replaces whole, with no
 * paging. loadData binds TicketInfoBuss to the handler and sends the request, then attaches the
 * adapter over ticketList. When the handler receives a what 100 reply, it copies the entries into
 * ticketList. A what -1 reply only shows its optional message. Each time the fragment becomes
 * visible again, it re-reads the login token and fetches the list again.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter.SeckillTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;

import java.util.ArrayList;
import java.util.List;

public class SeckillFragment extends SampleBaseFragment {

	private SeckillTicketAdapter seckillTicketAdapter;
	private ListView couponLv;
	private List<SeckillingTicketEntity> ticketList;
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;

	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_seckilling_super_market_coupons, null);
		return view;
	}

	protected void fillView() {
		super.fillView();
		couponLv = (ListView) view.findViewById(R.id.seckilling_super_market_coupons_lv);
	}

	protected void setListener() {
		super.setListener();
		couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	protected void loadData() {
		super.loadData();
		loginToken = getMemberLoginToken();
		ticketInfoBuss = new TicketInfoBuss(getActivity(), handler);
		// ticketList is created before the request goes out, so initViewData always has a list to
		// fill when the reply is handled.
		ticketList = new ArrayList<SeckillingTicketEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberSeckillTicketList(loginToken);
		seckillTicketAdapter = new SeckillTicketAdapter(getActivity(), ticketList);
		couponLv.setAdapter(seckillTicketAdapter);
	}

	private void initViewData(List<SeckillingTicketEntity> list) {
		// Clearing first means each reply replaces the rows rather than adding to them, so a
		// repeat load leaves no duplicates.
		ticketList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			SeckillingTicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		seckillTicketAdapter.notifyDataSetChanged();
	}

	/**
	 * what == -1 reports a failure with an optional "msg" text. what == 100 carries the list in
	 * obj. An empty or null list clears the rows and shows a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// If the fragment is no longer attached, the reply is ignored so the BaseActivity
			// casts below have an activity to work on.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				List<SeckillingTicketEntity> list = (List<SeckillingTicketEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list);
				} else {
					// Passing an empty list empties the visible rows, so an earlier result is not
					// left showing under the toast.
					initViewData(new ArrayList<SeckillingTicketEntity>());
					showMessageToast("暂无数据");
				}
				break;
			}
		}
	};

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This uses ticketInfoBuss, so it depends on loadData having run first.
		if(!hidden){
			getList();
		}
	}

	private void getList() {
		// The token is read again so that a login or logout since loadData is sent with the
		// request.
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberSeckillTicketList(loginToken);
	}
}
