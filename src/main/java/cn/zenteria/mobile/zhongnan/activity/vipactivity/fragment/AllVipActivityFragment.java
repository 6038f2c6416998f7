/*
 * Shows a paged list of VIP promotions across all business models, requested with an empty
 * business code. loadData creates the request helper with this fragment's handler, binds an empty
 * list to the adapter and asks for page 1 with 20 entries. Replies come back through the handler,
 * which appends each page to the list. Reaching the last visible item asks for the next page using
 * the paging data from the latest reply, and tapping a row opens the details screen. Unlike the
 * supermarket tab, this fragment does not reload when it is shown again.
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
 * 所有的
 */
@SuppressLint("HandlerLeak")
public class AllVipActivityFragment extends SampleBaseFragment{
	private ActivityEntityBuss activityEntityBuss;
	private PullToRefreshListView mListView;
	private PageEntity<ShopsActivityEntity> mPage;
	private List<ShopsActivityEntity> latestAtivityList;
	private VipActivityAdapter shopsActivityAdapter;
	private String longinToken;
	private static final String ownToVip = "true";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Returning when the fragment is no longer attached keeps a late reply from touching
			// an activity that is gone. Message codes other than -1 and 104 are ignored.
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
					// mPage is replaced on each reply, so the next-page request always follows the
					// latest page while the rows themselves accumulate.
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
		view = inflater.inflate(R.layout.fragment_vip_activity_all, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		// Looks up the list in the host activity's view tree rather than in this fragment's own
		// view.
		mListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.fragment_vip_activity_all_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// mPage stays null until the first successful reply, so reaching the end
						// before that shows only the no-data message. On the last page, the
						// no-more-data message appears only when there was more than one page.
						if (mPage != null) {
							if (!mPage.isLastPage()) {
								mListView.setRefreshing();
								activityEntityBuss.getPageCampaignsList("",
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
				// Subtracts one because the list's row positions run one ahead of the adapter's
				// indexes: position 1 maps to entry 0.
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
		activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
		latestAtivityList = new ArrayList<ShopsActivityEntity>();
		shopsActivityAdapter = new VipActivityAdapter(getActivity(), latestAtivityList);
		mListView.setAdapter(shopsActivityAdapter);
		mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		// The token is read once here and reused for every later page request.
		longinToken =MemberInfoBuss.getMemberLoginToken();
		((BaseActivity)getActivity()).showProgressDialog(false);
		activityEntityBuss.getPageCampaignsList("", 1, 20,ownToVip,longinToken);
		
	}

	private void initViewData(List<ShopsActivityEntity> list) {
		if (list == null)
			return;
		// Appending rather than replacing puts page 2's rows after page 1's. A null list leaves
		// the rows unchanged.
		latestAtivityList.addAll(list);
		shopsActivityAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
