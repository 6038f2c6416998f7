/*
 * Shows shop activities filtered by the business model code passed in the "code" argument, in a
 * pull-to-refresh list that loads more pages as the user reaches its end. loadData reads that
 * code, builds the request helper around this fragment's handler and asks for page 1 of 20. The
 * handler keeps each reply in mPage and appends its entries, and the end-of-list listener requests
 * mPage's next page with the same code. onHiddenChanged clears the list and reloads page 1 each
 * time the tab is shown again.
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
public class HotelShopsActivityFragment extends SampleBaseFragment {

	private static final String ownToVip = "false";
	private PullToRefreshListView mListView;
	private ShopsActivityAdapter shopsActivityAdapter;
	private List<ShopsActivityEntity> latestAtivityList;
	private ActivityEntityBuss activityEntityBuss;
	private PageEntity<ShopsActivityEntity> mPage;
	/**
	 * Replaced in loadData by the "code" argument; every request, whether first page, next page or
	 * reload, sends this value.
	 */
	private String businessModelCode = "";//商铺类型码

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_shops_activity_hotel, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		// Looked up through the activity, so fragment_mall_activity_hotel_lv must not also appear
		// in another tab's layout.
		mListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.fragment_mall_activity_hotel_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						if (mPage != null) {
							if (!mPage.isLastPage()) {
								// Shows the refreshing state from code while the next page loads;
								// the handler ends it with onRefreshComplete on success or error.
								mListView.setRefreshing();
								activityEntityBuss.getPageCampaignsList(
										businessModelCode, mPage.getNextPage(), mPage.getPageSize(),ownToVip,"");
							} else {
								if (mPage.getTotalPage() > 1) { // 依据getTotalPage判断是否全部加载完毕
									showMessageToast(R.string.no_more_data);
								}
							}
						} else {
							showMessageToast(R.string.no_data);
						}
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isTooFaster()) {

					ShopsActivityEntity info = (ShopsActivityEntity) shopsActivityAdapter.getItem(position - 1);
					Intent intent = new Intent();
					intent.setClass(getActivity(), ShopsActivityDetailsActivity.class);
					intent.putExtra("id", info.getId());
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Arguments must be set before this runs, as ShopsActivityTabActivity does when it creates
		// the fragment; a missing "code" key leaves null here.
		businessModelCode = (String) getArguments().get("code");
		activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
		latestAtivityList = new ArrayList<ShopsActivityEntity>();
		shopsActivityAdapter = new ShopsActivityAdapter(getActivity(),latestAtivityList);
		mListView.setAdapter(shopsActivityAdapter);
		mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		((BaseActivity)getActivity()).showProgressDialog(false);
		// The progress dialog shown just before is closed by the handler on a 104 or -1 reply.
		activityEntityBuss.getPageCampaignsList(businessModelCode, 1,	20,ownToVip,"");
	}

	private void initViewData(List<ShopsActivityEntity> list) {
		if (list == null || list == null) {
			return;
		}
		latestAtivityList.addAll(list);
		shopsActivityAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 104:
				// 请求数据加载成功
				((BaseActivity)getActivity()).stopProgressDialog();
				mListView.onRefreshComplete();
				// Replaces the previous page, so the next scroll-to-end request continues from
				// this page's getNextPage.
				mPage = (PageEntity<ShopsActivityEntity>) msg.obj;
				if(mPage!=null){
					if(mPage.getList()!=null&&mPage.getList().size()>0){
						initViewData(mPage.getList());
					}else{
						showMessageToast("暂无数据");
					}
				}else{
					showMessageToast("暂无数据");
				}
				
				break;
			case -1:
				// 进度条消失
				((BaseActivity)getActivity()).stopProgressDialog();
				mListView.onRefreshComplete();
				// 接口错误
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			}
		}
	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Clearing first keeps the reloaded page 1 from being appended after the old rows.
			latestAtivityList.clear();
			shopsActivityAdapter.notifyDataSetChanged();
			((BaseActivity)getActivity()).showProgressDialog(false);
			activityEntityBuss.getPageCampaignsList(businessModelCode, 1,
					20,ownToVip,"");
		}
	}
}
