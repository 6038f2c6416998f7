/*
 * Shows the member's discount tickets in a list and opens a detail screen for the tapped one.
 * loadData binds a TicketInfoBuss to handler, sends the first request and attaches a
 * DiscountTicketAdapter over ticketList. Each later showing of the fragment sends the request
 * again through getList. Replies come back to handler, which closes the progress dialog and, on
 * code 100, copies the returned rows into ticketList so the adapter redraws.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.adapter.DiscountTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends SampleBaseFragment {
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;

	private ListView couponLv;
	/**
	 * Backing list for discountTicketAdapter. It is created once in loadData and then only cleared
	 * and refilled, so the adapter keeps reading the same object.
	 */
	private List<DiscountTicketEntity> ticketList;
	private DiscountTicketAdapter discountTicketAdapter;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(
				R.layout.fragment_seckilling_super_market_coupons, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView) view
				.findViewById(R.id.seckilling_super_market_coupons_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (!isTooFaster()) {
					Intent intent = new Intent(getActivity(),
							DiscountDetailActivity.class);
					// The tapped row's entity is passed whole under the "item" extra, so the
					// runtime object must implement Serializable or this cast throws.
					intent.putExtra("item",
							(Serializable) ticketList.get(position));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		loginToken = getMemberLoginToken();
		ticketInfoBuss = new TicketInfoBuss(getActivity(), handler);
		ticketList = new ArrayList<DiscountTicketEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberDiscountTicketList(loginToken);
		discountTicketAdapter = new DiscountTicketAdapter(getActivity(),
				ticketList);
		couponLv.setAdapter(discountTicketAdapter);
	}

	private void initViewData(List<DiscountTicketEntity> list) {
		// Clearing first makes each call a full replacement: a reply of 3 rows after 5 leaves 3
		// rows.
		ticketList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			DiscountTicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		discountTicketAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getList();
		}
	}

	/**
	 * Old rows stay visible until the reply arrives. An empty reply clears them.
	 */
	private void getList() {
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberDiscountTicketList(loginToken);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the fragment is detached are dropped, since every branch
			// casts getActivity() to BaseActivity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// Code 100 carries the ticket list in msg.obj, and a null list is treated the same as
			// an empty one.
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<DiscountTicketEntity> list = (List<DiscountTicketEntity>) msg.obj;
				if ((list != null) && (list.size() > 0)) {
					initViewData(list);
				} else {
					initViewData(new ArrayList<DiscountTicketEntity>());
					showMessageToast("暂无数据");
				}
				break;
			// Code -1 carries an error text under the "msg" key of the data bundle. A blank text
			// shows no toast, but the dialog still closes.
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;

			default:
				break;
			}
		}
	};
}
