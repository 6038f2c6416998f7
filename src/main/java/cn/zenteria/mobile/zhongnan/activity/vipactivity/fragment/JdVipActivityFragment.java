/*
 * Shows a paged list of VIP campaigns for the business model code passed in the arguments,
 * fetching pages through ActivityEntityBuss and receiving results as messages on its Handler.
 * loadData requests page 1 with 20 items. Each successful response is stored in mPage and appended
 * to the list the adapter shares. Reaching the last row requests the next page that mPage reports,
 * and tapping a row opens its details screen. Showing the fragment again after it was hidden
 * clears the list and starts over at page 1.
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

@SuppressLint("HandlerLeak")
public class JdVipActivityFragment extends SampleBaseFragment {

    private PullToRefreshListView mListView;
    private ActivityEntityBuss activityEntityBuss;
    /**
     * Last page received from a successful response; it stays null until then and tells the scroll
     * listener whether to request more and which page.
     */
    private PageEntity<ShopsActivityEntity> mPage;
    /**
     * The adapter holds this same list instance, so adding to or clearing it and then calling
     * notifyDataSetChanged is how the rows change.
     */
    private List<ShopsActivityEntity> latestAtivityList;
    private VipActivityAdapter shopsActivityAdapter;
    private String businessModelCode = "";
    private static final String ownToVip="true";//是否为vip,true表示vip
    private String longinToken;//登陆的Token
    @Override
    public View initView(LayoutInflater inflater) {
        view =inflater.inflate(R.layout.fragment_vip_activity_jd, null);
        return view;
    }

    protected void fillView() {
        super.fillView();
        // Looked up through the host activity rather than the inflated view, so the fragment
        // layout must already be in the activity's hierarchy here.
        mListView = (PullToRefreshListView) getActivity().findViewById(R.id.fragment_vip_activity_jd_lv);
    }

    protected void setListener() {
        super.setListener();

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mPage != null) {
                    if (!mPage.isLastPage()) {
                        mListView.setRefreshing();
                        // Reuses the previous page size, so a first page of 20 leads to a request
                        // for page 2 of 20, answered in the handler's 104 case.
                        activityEntityBuss.getPageCampaignsList(businessModelCode, mPage.getNextPage(), mPage.getPageSize(), ownToVip, longinToken);
                    } else if(mPage.getTotalPage()>1){
                        showMessageToast(R.string.no_more_data);
                    }
                } else {
                    showMessageToast(R.string.no_data);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!isTooFaster()) {
                    // The click position runs one ahead of the adapter index: tapping position 1
                    // reads item 0.
                    ShopsActivityEntity info = (ShopsActivityEntity) shopsActivityAdapter.getItem(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), VipActivityDetailsActivity.class);
                    intent.putExtra("id", info.getId());
                    startActivity(intent);
                }
            }
        });
    }

    protected void loadData() {
        super.loadData();
        businessModelCode = (String) getArguments().get("code");
        // Created before any request because responses are delivered to the handler given here.
        activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
        latestAtivityList = new ArrayList<ShopsActivityEntity>();
        shopsActivityAdapter = new VipActivityAdapter(getActivity(), latestAtivityList);
        mListView.setAdapter(shopsActivityAdapter);
        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        ((BaseActivity) getActivity()).showProgressDialog(false);
        longinToken = MemberInfoBuss.getMemberLoginToken();
        activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20, ownToVip, longinToken);
    }

    /**
     * 刷新界面数据
     * 
     * @param list
     */
    private void initViewData(List<ShopsActivityEntity> list) {
        if (list == null) {
            return;
        }
        if (list != null) {
            // Appends rather than replaces, so pages accumulate: 20 rows from page 1 plus 20 from
            // page 2 give 40.
            latestAtivityList.addAll(list);
            shopsActivityAdapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: hides the dialog and the refresh indicator, and shows the "msg"
                // bundle text only when it is non-empty.
                case -1:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    mListView.onRefreshComplete();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg)) {
                        showMessageToast(sMsg);
                    }
                    break;
                case 104:
                    if (getActivity() == null) {
                        break;
                    }
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    mListView.onRefreshComplete();
                    mPage = (PageEntity<ShopsActivityEntity>) msg.obj;
                    if(mPage!=null){
                        initViewData(mPage.getList());
                    }else{
                        showMessageToast("暂无数据");
                    }
                    break;
            }
        }
    };
    /*
     * 如果fragment被切换/隐藏了再显示时刷新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { // 重新显示到最前端中
                // Cleared first because initViewData appends; otherwise the reloaded page 1 would
                // follow the old rows.
                latestAtivityList.clear();
                shopsActivityAdapter.notifyDataSetChanged();
                ((BaseActivity) getActivity()).showProgressDialog(false);
                activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20, ownToVip, longinToken);
        }
    }
}
