/*
 * Shows the member's parking tickets in a list, fetched with a request that takes only the login
 * token. loadData binds a TicketInfoBuss to handler, sends the first request and attaches a
 * PakingTicketAdapter over ticketList. Each time the fragment is shown again, getList repeats the
 * request. handler closes the progress dialog on every reply, and on code 100 it replaces the
 * rows, passing an empty list when nothing came back.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter.PakingTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.ticket.PakingTicketEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because handler is an anonymous inner Handler, which holds a reference
 * to this fragment.
 */
@SuppressLint("HandlerLeak")
public class PakingFragment extends SampleBaseFragment {
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;

	private ListView couponLv;
	private List<PakingTicketEntity> ticketList;
	private PakingTicketAdapter pakingTicketAdapter;

	@Override
	public View initView(LayoutInflater inflater) {
		// Uses the same layout and list id as the discount-coupon list.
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
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The token is fetched again in getList, so each refresh sends the value current at that
		// time.
		loginToken = getMemberLoginToken();
		ticketInfoBuss = new TicketInfoBuss(getActivity(), handler);
		ticketList = new ArrayList<PakingTicketEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberPakingTicketList(loginToken);
		pakingTicketAdapter = new PakingTicketAdapter(getActivity(), ticketList);
		couponLv.setAdapter(pakingTicketAdapter);
	}

	/**
	 * Always a full replacement: the list is cleared first, so passing an empty list clears the
	 * screen.
	 */
	private void initViewData(List<PakingTicketEntity> list) {
		ticketList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			PakingTicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		pakingTicketAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getList();
		}
	}

	/**
	 * Does not clear the rows, so the previous list stays until the reply replaces it.
	 */
	private void getList() {
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberPakingTicketList(loginToken);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies after detachment are ignored, since the activity is needed to stop the
			// dialog.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<PakingTicketEntity> list = (List<PakingTicketEntity>) msg.obj;
				if ((list != null) && (list.size() > 0)) {
					initViewData(list);
				} else {
					initViewData(new ArrayList<PakingTicketEntity>());
					showMessageToast("暂无数据");
				}
				break;
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// On failure the rows are left as they were, and only a non-blank message is
				// shown.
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
