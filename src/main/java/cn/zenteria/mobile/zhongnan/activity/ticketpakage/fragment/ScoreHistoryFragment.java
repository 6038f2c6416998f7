/*
 * Shows the member's score tickets as a paged list and fetches the next page when the list is
 * scrolled to its last row. loadData binds the adapter to ticketList and requests page 1. getList
 * shows a progress dialog and asks TicketInfoBuss for the current pageIndex. The handler then
 * appends the result through initViewData, or on failure steps pageIndex back. Showing the
 * fragment again resets it to page 1 and reloads.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter.ScoreTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.ticket.ScoreTicketEntity;

import java.util.ArrayList;
import java.util.List;

public class ScoreHistoryFragment extends SampleBaseFragment {

	private ScoreTicketAdapter ticketAdapter;
	private ListView couponLv;
	private List<ScoreTicketEntity> ticketList;
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;
	/**
	 * Set while pages come back full, cleared once one holds fewer than ten entries. An empty page
	 * never reaches initViewData, so it leaves this flag unchanged.
	 */
	private boolean hasDate;
	private int pageIndex = 1;

	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_coupons_history_list, null);
		return view;
	}

	protected void fillView() {
		super.fillView();
		couponLv = (ListView) view.findViewById(R.id.coupons_history_lv);
	}

	protected void setListener() {
		super.setListener();
		couponLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A state of 0 is SCROLL_STATE_IDLE. For example, with 10 rows, a full last page
				// and row 9 visible, page 2 is requested; a short last page keeps hasDate false
				// and stops paging.
				if (scrollState == 0 && hasDate
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// The page number is raised before the request, and case -1 below lowers it
					// again if the request fails.
					pageIndex++;
					getList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	protected void loadData() {
		super.loadData();
		loginToken = getMemberLoginToken();
		ticketInfoBuss = new TicketInfoBuss(getActivity(), handler);
		ticketList = new ArrayList<ScoreTicketEntity>();
		ticketAdapter = new ScoreTicketAdapter(getActivity(), ticketList);
		couponLv.setAdapter(ticketAdapter);
		getList();
	}

	private void initViewData(List<ScoreTicketEntity> list) {
		// Page 1 replaces the rows and later pages append. For example, 10 rows plus a page 2 of 4
		// entries gives 14 rows and sets hasDate to false.
		if (pageIndex == 1) {
			ticketList.clear();
		}
		int size = list.size();
		hasDate = size >= 10;
		for (int i = 0; i < size; i++) {
			ScoreTicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		ticketAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment is detached is dropped, since the casts to
			// BaseActivity need an activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// This undoes the increment from the scroll listener so the next scroll retries
				// the same page; page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				List<ScoreTicketEntity> list = (List<ScoreTicketEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list);
				} else {
					// An empty or null reply still passes through initViewData, which sets hasDate
					// to false; on page 1 it also clears the rows.
					initViewData(new ArrayList<ScoreTicketEntity>());
					showMessageToast("暂无数据");
				}
				break;
			}
		}
	};

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// This depends on loadData having already created ticketInfoBuss.
			pageIndex = 1;
			getList();
		}
	}

	private void getList() {
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberScoreTicketList(loginToken, pageIndex + "",
				"false");
	}
}
