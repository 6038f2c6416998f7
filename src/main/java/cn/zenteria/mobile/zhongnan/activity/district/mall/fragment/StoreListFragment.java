/*
 * Lists a mall's stores grouped by category in an expandable list, and opens a store's detail
 * screen when one is tapped. loadData reads a MallInfoEntity from the "info" argument, asks
 * MallEntityBuss for that mall's stores by id, and binds the still-empty group_list and item_list
 * to StoreEpLvAdapter. The handler later gets the result, and initViewData refills those same two
 * lists. A broadcast with action "broadcast.action.search.store.list" and a non-empty "keyWord"
 * starts a keyword search, whose result comes back through the same handler. The two lists share
 * indices: the children of group i are item_list.get(i).
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.district.mall.StoreDetailsTabActivity;
import cn.zenteria.mobile.zhongnan.activity.district.mall.adapter.StoreEpLvAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分店列表
 */
@SuppressLint("HandlerLeak")
public class StoreListFragment extends SampleBaseFragment {

    private ExpandableListView eplv;

    private StoreEpLvAdapter storeEpLvAdapter;

    //填充ExpandableListView中group的list
    private List<String> group_list;
    //填充ExpandableListView中item的list
    private List<List<StoreEntity>> item_list;

    private myBroadCast broadCast;

    private IntentFilter filter;

    /**
     * Set once the receiver is registered in onResume, so later resumes do not register it again.
     */
    private boolean registered;

    /**
     * Created in loadData and bound to handler, so the broadcast receiver depends on loadData
     * having run first.
     */
    private MallEntityBuss buss;

    private List<StoreListEntity> storeList;

    private MallInfoEntity info;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_store_list, null);

        return view;
    }

    @Override
    protected void fillView() {
        super.fillView();
        eplv = (ExpandableListView) getActivity().findViewById(R.id.expendlist);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Expanding a group collapses every other group, so at most one group is open at a time.
        eplv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                for (int i = 0; i < group_list.size(); i++) {
                    if (groupPosition != i) {
                        eplv.collapseGroup(i);
                    }
                }

            }
        });
        eplv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                if (!isTooFaster()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), StoreDetailsTabActivity.class);
                    intent.putExtra("tag", 0);
                    // The store is looked up by group and child index in item_list, so these lists
                    // must match what the adapter currently shows. The entity goes under "info" as
                    // a Serializable, with "tag" set to 0.
                    intent.putExtra("info", (Serializable) item_list.get(groupPosition).get(childPosition));
                    startActivity(intent);

                }

                // Returning false reports the click as not consumed.
                return false;
            }
        });

        eplv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                for (int i = 0; i < group_list.size(); i++) {
                    if (groupPosition != i) {
                        eplv.collapseGroup(i);
                    }
                }

            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        info = (MallInfoEntity) getArguments().get("info");
        group_list = new ArrayList<String>();
        item_list = new ArrayList<List<StoreEntity>>();

        broadCast = new myBroadCast();
        filter = new IntentFilter();

        // The progress dialog is shown before the request; the handler stops it on the -1, 101 and
        // 110 results.
        buss = new MallEntityBuss(getActivity(), handler);
        ((BaseActivity) getActivity()).showProgressDialog(false);
        buss.findStoresList(info.getId());


        // initViewData clears and refills these same list objects and then notifies this adapter,
        // so the lists are never reassigned after this point.
        storeEpLvAdapter = new StoreEpLvAdapter(getActivity(), group_list, item_list);
        eplv.setAdapter(storeEpLvAdapter);
        // Passing null removes the default expand/collapse arrow from the group rows.
        eplv.setGroupIndicator(null);
    }

    private Handler handler = new Handler() {
        @SuppressWarnings({ "unchecked" })
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has left its activity is dropped, because
            // each branch below casts getActivity().
            if (getActivity() == null) {
                return;
            }
            // -1 is a failure, with an optional "msg" in the data bundle. 101 and 110 both carry a
            // List<StoreListEntity> in obj and are handled the same way. Other codes are ignored.
            switch (msg.what) {
                case -1:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg)) {
                        showMessageToast(sMsg);
                    }
                    break;
                case 101:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    storeList = (List<StoreListEntity>) msg.obj;
                    // A null or empty result only shows the no-data toast. The lists are left
                    // alone, so whatever was shown before stays on screen.
                    if (storeList != null && storeList.size() > 0) {
                        initViewData(storeList);
                    } else {
                        showMessageToast("暂无数据");
                    }
                    break;

                case 110:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    storeList = (List<StoreListEntity>) msg.obj;
                    if (storeList != null && storeList.size() > 0) {
                        initViewData(storeList);
                    } else {
                        showMessageToast("暂无数据");
                    }
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 把list中的值填充到上面的集合中，刷新数据
     */
    private void initViewData(List<StoreListEntity> list) {

        // Clearing first makes each result replace the last instead of adding to it. For example,
        // 3 categories followed by a search that returns 1 category leaves a single group.
        group_list.clear();
        item_list.clear();

        if (list != null && list.size() > 0) {
            for (StoreListEntity entity : list) {
                group_list.add(entity.getCategoryName());
                item_list.add(entity.getStoreList());
            }
        }
        storeEpLvAdapter.notifyDataSetChanged();
    }

    public void onResume() {
        super.onResume();

        if (!registered) {
            // The action is added to the filter only on the first registration.
            filter.addAction("broadcast.action.search.store.list");
            getActivity().registerReceiver(broadCast, filter);
            registered = true;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadCast);
    }


    public class myBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String keyWord = intent.getStringExtra("keyWord");
                // A null or empty keyword is ignored, so no dialog appears and no search request
                // is sent.
                if (!TextUtils.isEmpty(keyWord)) {
                    ((BaseActivity) getActivity()).showProgressDialog(false);
                    buss.serchStoreByKeyWord(keyWord);
                }
            }

        }
    }


}
