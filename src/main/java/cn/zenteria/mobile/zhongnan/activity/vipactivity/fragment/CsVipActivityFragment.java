/*
 * Shows paged VIP promotions for one business model, whose code arrives as the "code" argument set
 * by the tab activity. loadData reads that code, creates the request helper with this fragment's
 * handler, binds an empty list and requests page 1 with 20 entries. The handler appends each
 * returned page, and reaching the last item requests the next page. Each time the fragment becomes
 * visible again, it clears the list and requests page 1, so returning to this tab always starts
 * from the first page. Tapping a row opens the details screen for that entry.
 */
package cn.zenteria.mobile.zhongnan.activity.vipactivity.fragment;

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
import cn.zenteria.mobile.zhongnan.activity.vipactivity.VipActivityDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.adapter.VipActivityAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市的
 */
@SuppressLint("HandlerLeak")
public class CsVipActivityFragment extends SampleBaseFragment{
	private ActivityEntityBuss activityEntityBuss;
	private PullToRefreshListView mListView;
	private PageEntity<ShopsActivityEntity> mPage;
	private List<ShopsActivityEntity> latestAtivityList;
	private VipActivityAdapter shopsActivityAdapter;
	private String longinToken;
	private static final String ownToVip = "true";
	
	/**
	 * Stays empty until loadData fills it from the arguments. Every page request, including the
	 * reload on showing, sends it.
	 */
	private String businessModelCode = "";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Returning when the fragment is detached keeps a late reply from touching a finished
			// activity. Message codes other than -1 and 104 are ignored.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1://请求出错
				((BaseActivity)getActivity()).stopProgressDialog();
				mListView.onRefreshComplete();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 104://获取活动数据成功
					((BaseActivity)getActivity()).stopProgressDialog();
					mListView.onRefreshComplete();
					// The latest reply replaces mPage, so paging continues from the most recent
					// page while the rows accumulate in the list.
					mPage = (PageEntity<ShopsActivityEntity>) msg.obj;
					if (mPage != null) {
						initViewData(mPage.getList());
					} else {
						showMessageToast("暂无数据");
					}
				break;
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_vip_activity_cs, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		// Searches the host activity's whole view tree for the list, not just this fragment's
		// view.
		mListView = (PullToRefreshListView) getActivity().findViewById(R.id.fragment_vip_activity_cs_lv);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Before the first successful reply, mPage is null and only the no-data message is
				// shown. On the last page, the no-more-data message appears only if the result had
				// more than one page.
				if (mPage != null) {
					if (!mPage.isLastPage()) {
						mListView.setRefreshing();
						activityEntityBuss.getPageCampaignsList(businessModelCode,
										mPage.getNextPage(), mPage.getPageSize(),ownToVip,longinToken);
					} else {
						if (mPage.getTotalPage() > 1) {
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
				if(isTooFaster()){
					return;
				}
				// Row positions run one ahead of the adapter's indexes, so position 1 selects
				// entry 0.
				ShopsActivityEntity info = (ShopsActivityEntity) shopsActivityAdapter.getItem(position - 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), VipActivityDetailsActivity.class);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}

		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The fragment must be created with arguments that hold "code", as the tab activity does
		// with BUSINESSMODEL_CS_CODE; without arguments this line throws.
		businessModelCode = (String) this.getArguments().get("code");//获取code
		activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
		latestAtivityList = new ArrayList<ShopsActivityEntity>();
		shopsActivityAdapter = new VipActivityAdapter(getActivity(), latestAtivityList);
		mListView.setAdapter(shopsActivityAdapter);
		mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		((BaseActivity)getActivity()).showProgressDialog(false);
		longinToken =MemberInfoBuss.getMemberLoginToken();
		activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20,ownToVip,longinToken);
		
	}

	private void initViewData(List<ShopsActivityEntity> list) {
		if (list == null)
			return;
		// Appending keeps earlier pages in place; a null list leaves the rows unchanged.
		latestAtivityList.addAll(list);
		shopsActivityAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged does not fire when the fragment is first added, so the first load comes
		// from loadData and this reload runs only on later shows. Clearing first stops the new
		// page 1 from being appended after the old rows.
		if (!hidden) {//切换fragment重新加载数据
			latestAtivityList.clear();
			shopsActivityAdapter.notifyDataSetChanged();
			((BaseActivity)getActivity()).showProgressDialog(false);
			activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20,ownToVip,longinToken);
		}
	}
}
