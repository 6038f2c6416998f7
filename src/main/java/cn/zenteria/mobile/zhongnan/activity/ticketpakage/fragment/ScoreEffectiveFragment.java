/*
 * Lists the member's point-redeemed tickets page by page and opens a voucher detail screen for a
 * tapped one. loadData attaches a ScoreTicketAdapter over ticketList and calls getList for page 1.
 * Scrolling to the last row while hasDate is set asks for the next page, and showing the fragment
 * again restarts at page 1. handler passes each reply to initViewData, which uses pageIndex to
 * decide whether to replace or append. On failure, handler steps pageIndex back so the same page
 * is asked for again.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.ScoreExpiryVoucherDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter.ScoreTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;
import cn.zenteria.mobile.zhongnan.model.ticket.ScoreTicketEntity;

import java.util.ArrayList;
import java.util.List;

public class ScoreEffectiveFragment extends SampleBaseFragment {
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;

	private ListView couponLv;
	private List<ScoreTicketEntity> ticketList;
	private ScoreTicketAdapter ticketAdapter;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_coupons_effective_list, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView) view.findViewById(R.id.coupons_effective_lv);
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
							ScoreExpiryVoucherDetailsActivity.class);
					// Only four display fields of the row are copied into a new ProductEntity. The
					// serial number travels separately as the "zxing_str" extra.
					ScoreTicketEntity scoreTicketEntity = (ScoreTicketEntity) ticketList
							.get(position);
					ProductEntity info = new ProductEntity();
					info.setBrandName(scoreTicketEntity.getBrandName());
					info.setSalesPrice(scoreTicketEntity.getSalesPrice());
					info.setMallName(scoreTicketEntity.getMallName());
					info.setSmallImageUrl(scoreTicketEntity.getSmallImageUrl());
					intent.putExtra("info", info);
					intent.putExtra("zxing_str",
							scoreTicketEntity.getSerialNumber());
					startActivity(intent);
				}
			}
		});
		couponLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView listView,
					int scrollState) {
				// Paging fires only when scrolling stops with the last row visible; for example,
				// with 10 rows loaded, getLastVisiblePosition() must reach 9.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (hasDate) {
						if (listView.getLastVisiblePosition() == listView
								.getCount() - 1) {
							// pageIndex is raised before the request is sent. The -1 branch of
							// handler lowers it again if the request fails.
							pageIndex++;
							getList();
						}
					}
				}
			}
		});
	}

	@Override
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
		// Page 1 replaces the rows and later pages append to them, so a reload from
		// onHiddenChanged starts from an empty list.
		if (pageIndex == 1) {
			ticketList.clear();
		}
		int size = list.size();
		// A page of at least 10 rows allows another request. For example, 10 rows sets hasDate to
		// true, while 7 sets it to false and stops paging.
		hasDate = size >= 10;
		for (int i = 0; i < size; i++) {
			ScoreTicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		ticketAdapter.notifyDataSetChanged();
	}

	private int pageIndex = 1;
	private boolean hasDate;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			pageIndex = 1;
			getList();
		}
	}

	/**
	 * Sends the token read in loadData and the current pageIndex as a string; for example, page 2
	 * sends "2".
	 */
	private void getList() {
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberScoreTicketList(loginToken, pageIndex + "",
				"true");
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<ScoreTicketEntity> list = (List<ScoreTicketEntity>) msg.obj;
				// An empty page still goes through initViewData, so page 1 clears the rows and
				// hasDate becomes false, and the toast is shown.
				if ((list != null) && (list.size() > 0)) {
					initViewData(list);
				} else {
					initViewData(new ArrayList<ScoreTicketEntity>());
					showMessageToast("暂无数据");
				}
				break;
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// Never goes below 1, so a failed first page is retried as page 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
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
