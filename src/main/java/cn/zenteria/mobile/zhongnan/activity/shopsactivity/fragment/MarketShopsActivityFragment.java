/*
 * Shows a paged list of shop campaigns for the "code" argument, loaded through ActivityEntityBuss,
 * which reports back to the handler. loadData binds the adapter to latestAtivityList and requests
 * page 1. Each reply is stored in mPage and appended to the list. Scrolling to the last row
 * fetches mPage's next page, and tapping a row opens ShopsActivityDetailsActivity with the
 * campaign id. Showing the fragment again clears the list and starts over.
 */
package cn.zenteria.mobile.zhongnan.activity.shopsactivity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.zenteria.mobile.library.http.entity.PageEntity;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.ShopsActivityDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.adapter.ShopsActivityAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MarketShopsActivityFragment extends SampleBaseFragment {

	private String businessModelCode = "";
	private PullToRefreshListView mListView;
	private List<ShopsActivityEntity> latestAtivityList;
	private PageEntity<ShopsActivityEntity> mPage;
	private ShopsActivityAdapter shopsActivityAdapter;
	private static final String ownToVip="false";  //vip用的

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_shops_activity_market, null);

		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();

		// Looked up in the host activity's view hierarchy, not in the inflated view. setListener
		// and loadData both use mListView, so this lookup has to run first.
		mListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.fragment_mall_activity_market_lv);

	}

	@Override
	protected void setListener() {
		super.setListener();
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// mPage stays null until the first reply is handled, so reaching the end
						// before then only shows the no-data toast.
						if (mPage != null) {
							if (!mPage.isLastPage()) {
								mListView.setRefreshing();
								activityEntityBuss
										.getPageCampaignsList(
												businessModelCode,
												mPage.getNextPage(),
												mPage.getPageSize(),ownToVip,"");
								
							} else {
								// A one-page result ends silently. The toast appears only when
								// more than one page existed, for example after reaching page 3 of
								// 3.
								if (mPage.getTotalPage() > 1)
									showMessageToast(R.string.no_more_data);
							}
						} else
							showMessageToast(R.string.no_data);

					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!isTooFaster()){
					// Subtracts one from the list position before indexing the adapter, so the
					// first list row is not mapped to a campaign.
					ShopsActivityEntity info = (ShopsActivityEntity) shopsActivityAdapter
							.getItem(position - 1);
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							ShopsActivityDetailsActivity.class);
					intent.putExtra("id", info.getId());
					startActivity(intent);
				}
			}

		});

	}

	@Override
	protected void loadData() {
		super.loadData();

		// getArguments() must be non-null here, or this line throws before any request is made.
		businessModelCode = (String) getArguments().get("code");
		activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
		latestAtivityList = new ArrayList<ShopsActivityEntity>();
		shopsActivityAdapter = new ShopsActivityAdapter(getActivity(),
				latestAtivityList);
		mListView.setAdapter(shopsActivityAdapter);
		mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mListView.getLoadingLayoutProxy().setRefreshingLabel(
				"加载中...");
		((BaseActivity) getActivity()).showProgressDialog(false);
		// The first request always asks for page 1 with 20 rows. Later pages reuse the page size
		// reported in mPage.
		activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20,ownToVip,"");

	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the fragment has left its activity are dropped, since both
			// branches cast getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1: // request failed
				((BaseActivity) getActivity()).stopProgressDialog();
				mListView.onRefreshComplete();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg))
					showMessageToast(sMsg);
				break;
			case 104: // campaign page loaded
				((BaseActivity) getActivity()).stopProgressDialog();
				mListView.onRefreshComplete();
				// Each reply replaces mPage, so the next-page request always follows the most
				// recently received page.
				mPage = (PageEntity<ShopsActivityEntity>) msg.obj;
				if (mPage != null) {
					if (mPage.getList() != null && mPage.getList().size() > 0)
						initViewData(mPage.getList());
					else
						showMessageToast("暂无数据");
				} else
					showMessageToast("暂无数据");
				break;
			}
		}
	};
	private ActivityEntityBuss activityEntityBuss;

	private void initViewData(List<ShopsActivityEntity> list) {
		if (list == null || list == null)
			return;

		// Appends rather than replaces, so pages build up in order until onHiddenChanged clears
		// them.
		latestAtivityList.addAll(list);
		shopsActivityAdapter.notifyDataSetChanged();

	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again, the built-up rows are dropped and loading
		// restarts at page 1. mPage keeps its old value until that reply arrives.
		if(!hidden){
			latestAtivityList.clear();
			shopsActivityAdapter.notifyDataSetChanged();
			((BaseActivity) getActivity()).showProgressDialog(false);
			activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20,ownToVip,"");
		}
	}

}
