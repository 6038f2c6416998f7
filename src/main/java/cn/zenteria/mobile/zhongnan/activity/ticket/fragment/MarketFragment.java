/*
 * Shows coupons for one business-model code, passed in the fragment arguments, and opens coupons
 * that are not yet taken in DiscountDetailActivity. loadData reads that code, builds the request
 * helper, the backing list and the adapter, and sends the first request. Replies come back on the
 * Handler, which copies them into the shared list and tells the adapter to redraw. The list is
 * fetched again with the same code whenever the fragment is shown through show/hide and whenever
 * the detail screen finishes with RESULT_OK. The host must be a BaseActivity, because the progress
 * dialog is shown and closed through that cast.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.adapter.DiscountTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.coupon.CouponInfoBuss;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MarketFragment extends SampleBaseFragment {

    /**
     * Marks the detail-screen launch so that onActivityResult reacts only to that screen's result.
     */
    private static final int REQUESTCODE = 10;

    /** 秒杀列表 */
    private ListView couponLv = null;

    /**
     * 业态code
     */
    private String businessModelCode = "";

    private String loginToken;

    private CouponInfoBuss couponInfoBuss;// 秒杀信息

    private DiscountTicketAdapter discountTicketAdapter; // 优惠券适配器

    /**
     * Created once and handed to the adapter. Refreshes clear and refill this instance so the
     * adapter always reads the current data.
     */
    private List<DiscountTicketEntity> ticketList;

    /**
     * 秒杀信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies landing after the fragment has lost its activity are discarded, since the
            // handling below needs the host.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 105: // 优惠券列表返回
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    List<DiscountTicketEntity> list = (List<DiscountTicketEntity>) msg.obj;
                    // For a null or empty reply, only a "no data" toast appears and ticketList
                    // keeps its contents, which is empty after a getList clear.
                    if (list != null && list.size() > 0) {
                        initViewData(list);
                    } else {
                        showMessageToast("暂无数据");
                    }
                    break;
                case -1: // 请求异常
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    // The error text comes from the data bundle under the key msg. An empty or
                    // missing text means no toast, though the dialog still closes.
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg)) {
                        showMessageToast(sMsg);
                    }
                    break;
            }
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_seckilling_market_coupons, null);
        return view;
    }

    @Override
    protected void fillView() {
        super.fillView();
        // Resolved through the activity, so the fragment's inflated layout must already be
        // attached there when this runs.
        couponLv = (ListView) getActivity().findViewById(R.id.seckilling_market_coupons_lv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isTooFaster()) {
                    // 过快操作直接返回
                    return;
                }

                DiscountTicketEntity entity = ticketList.get(position);

                // Clicks on taken coupons are ignored. An untaken one is sent to the detail screen
                // as a Serializable extra under the key item.
                if (!entity.isHasTakeOut()) {
                    Intent intent = new Intent(getActivity(), DiscountDetailActivity.class);
                    intent.putExtra("item", (Serializable) MarketFragment.this.ticketList.get(position));
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requires a String under the key code in the arguments, or this cast fails. The value is
        // then reused for every refetch.
        businessModelCode = (String)getArguments().get("code");
        loginToken = getMemberLoginToken();
        couponInfoBuss = new CouponInfoBuss(getActivity(), handler);

        ticketList = new ArrayList<DiscountTicketEntity>();

        ((BaseActivity) getActivity()).showProgressDialog(false);
        // Filters by the argument code, whereas AllFragment sends an empty code for the same call.
        couponInfoBuss.getCouponList(loginToken, businessModelCode);
        discountTicketAdapter = new DiscountTicketAdapter(getActivity(), ticketList);
        couponLv.setAdapter(discountTicketAdapter);
    }

    /**
     * 绑定数据
     */
    private void initViewData(List<DiscountTicketEntity> list) {
        // Refilling the existing list, not swapping in the new one, keeps the adapter's reference
        // pointing at live data.
        ticketList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DiscountTicketEntity entity = list.get(i);
            ticketList.add(entity);
        }
        discountTicketAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fetch starts only when the fragment becomes visible; hiding it sends nothing.
        if (!hidden) {
            //显示时才去申请
            getList();
        }
    }

    /**
     * 获取秒杀列表
     * @return void
     */
    private void getList() {
        // Clearing and notifying before the request removes stale rows from the screen while the
        // new data loads.
        ticketList.clear();
        discountTicketAdapter.notifyDataSetChanged();
        // Fetched again each time so the request carries the member token that is current now.
        loginToken = getMemberLoginToken();
        ((BaseActivity)getActivity()).showProgressDialog(false);
        couponInfoBuss.getCouponList(loginToken, businessModelCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads only on RESULT_OK from the detail screen; other results leave the
                    // list as it is.
                    getList();
                }
                break;

            default:
                break;
        }
    }
}
