/*
 * Lists VIP campaigns page by page for the business model code in the fragment arguments, with
 * ActivityEntityBuss doing the requests and posting results to this fragment's Handler. The first
 * request in loadData asks for page 1 with 20 items. Responses coded 104 set mPage and add their
 * items to the list backing the adapter, and -1 responses end the loading state and show any
 * message. The scroll listener pages forward from mPage, a row tap opens
 * VipActivityDetailsActivity with the row's id, and re-showing a hidden fragment reloads from page
 * 1.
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
public class ScVipActivityFragment extends SampleBaseFragment {
    
    private PullToRefreshListView mListView;
    private ActivityEntityBuss activityEntityBuss;
    /**
     * Holds the latest successful page; null before the first one, which makes the scroll listener
     * show the no-data notice instead of paging.
     */
    private PageEntity<ShopsActivityEntity> mPage;
    /**
     * Shared by reference with the adapter, so changes here appear after notifyDataSetChanged.
     */
    private List<ShopsActivityEntity> latestAtivityList;
    private VipActivityAdapter shopsActivityAdapter;
    private String businessModelCode = "";
    private static final String ownToVip="true";//是否为vip,true表示vip
    private String longinToken;//登陆的Token

    @Override
    public View initView(LayoutInflater inflater) {
        view =inflater.inflate(R.layout.fragment_vip_activity_sc, null);
        return view;
    }

    protected void fillView() {
        super.fillView();
        // Found via getActivity() instead of the inflated view, which requires the layout to be
        // attached to the activity when fillView runs.
        mListView = (PullToRefreshListView) getActivity().findViewById(R.id.fragment_vip_activity_sc_lv);
    }

    protected void setListener() {
        super.setListener();

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mPage != null) {
                    if (!mPage.isLastPage()) {
                        mListView.setRefreshing();
                        // Next page number and size come from the last response, e.g. after page 1
                        // of size 20 this asks for page 2 with size 20.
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
                    // Subtracts one because the list position is one ahead of the adapter index;
                    // position 3 reads item 2.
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
        // Must be set up before the first request, since results arrive through the handler passed
        // in here.
        activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
        latestAtivityList = new ArrayList<ShopsActivityEntity>();
        shopsActivityAdapter = new VipActivityAdapter(getActivity(), latestAtivityList);
        mListView.setAdapter(shopsActivityAdapter);
        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        ((BaseActivity) getActivity()).showProgressDialog(false);
        // Read once and reused for the first load, every later page and each reload.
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
            // Adds to the existing rows instead of replacing them, so two pages of 20 show 40
            // items.
            latestAtivityList.addAll(list);
            shopsActivityAdapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    mListView.onRefreshComplete();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg)) {
                        showMessageToast(sMsg);
                    }
                    break;
                case 104:
                    // A response arriving after the fragment is detached from its activity is
                    // dropped without touching the views.
                    if (getActivity() == null) {
                        break;
                    }
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    mListView.onRefreshComplete();
                    // Stored even when null, which makes the next scroll to the end show the
                    // no-data notice.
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
                // Needed because new results are appended; clearing first stops the fresh page 1
                // from being shown after the previous rows.
                latestAtivityList.clear();
                shopsActivityAdapter.notifyDataSetChanged();
                ((BaseActivity) getActivity()).showProgressDialog(false);
                activityEntityBuss.getPageCampaignsList(businessModelCode, 1, 20, ownToVip, longinToken);
        }
    }
}
