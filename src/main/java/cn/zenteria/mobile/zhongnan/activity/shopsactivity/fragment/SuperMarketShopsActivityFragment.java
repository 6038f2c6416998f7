/*
 * Lists supermarket shop campaigns for the business code passed in the fragment arguments, paging
 * through ActivityEntityBuss, whose results come back to the handler. loadData sets up the adapter
 * over latestAtivityList and requests page 1. Every reply overwrites mPage and adds its rows to
 * the list. The last visible row triggers the next page, a row tap opens
 * ShopsActivityDetailsActivity with that campaign's id, and re-showing the fragment reloads from
 * scratch.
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
public class SuperMarketShopsActivityFragment extends SampleBaseFragment {

	private String businessModelCode = "";
	private PullToRefreshListView mListView;
	private List<ShopsActivityEntity> latestAtivityList;
	private PageEntity<ShopsActivityEntity> mPage;
	private ShopsActivityAdapter shopsActivityAdapter;
	private static final String ownToVip="false"; //vip用的
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(
				R.layout.fragment_shops_activity_supetmarket, null);

		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();

		// Found through the host activity rather than the inflated view. The listener setup and
		// loadData both depend on mListView being assigned here first.
		mListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.fragment_mall_activity_supermarket_lv);

	}

	@Override
	protected void setListener() {
		super.setListener();
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Before any reply arrives mPage is null, so hitting the end of the list
						// only shows the no-data toast.
						if (mPage != null) {
							if (!mPage.isLastPage()) {
								mListView.setRefreshing();
								activityEntityBuss
										.getPageCampaignsList(
												businessModelCode,
												mPage.getNextPage(),
												mPage.getPageSize(),ownToVip,"");
							} else {
								// When everything fit on one page nothing is shown. With a total
								// of, say, 2 pages, reaching page 2 shows the no-more-data toast.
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
					// The clicked position is reduced by one to get the adapter index, so the
					// first list row is not read as a campaign.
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

		// Fails if the fragment was created without arguments, since getArguments() is
		// dereferenced directly.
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
		// The first load uses page 1 and a size of 20. Later requests take both values from the
		// last received mPage.
		activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20,ownToVip,"");

	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Drops replies once the fragment is detached, because each branch needs getActivity()
			// for the progress dialog cast.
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
				// Overwritten on every reply, so the next page number always comes from the newest
				// response.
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

		// Rows are added to the end, so scrolling keeps earlier pages. Only the reload in
		// onHiddenChanged empties the list.
		latestAtivityList.addAll(list);
		shopsActivityAdapter.notifyDataSetChanged();

	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, the list is emptied and page 1 is requested again. The old mPage
		// remains until that response is handled.
		if(!hidden){
			latestAtivityList.clear();
			shopsActivityAdapter.notifyDataSetChanged();
			((BaseActivity) getActivity()).showProgressDialog(false);
			activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20,ownToVip,"");
		}
	}

}
