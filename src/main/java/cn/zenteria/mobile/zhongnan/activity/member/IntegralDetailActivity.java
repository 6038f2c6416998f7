/*
 * Shows the member's points history as a paged list under a header with card number, score and a
 * cut-off date. loadData reads the member from the launching intent, fills the header and asks
 * MemberInfoBuss for page 1. Results come back to the handler, which either rolls back the page
 * counter on failure or passes rows to initList. initList resets or appends the shared row list
 * and refreshes the adapter. Scrolling to the last row while idle asks for the next page, but only
 * while hasDate says the last page was full.
 */
package cn.zenteria.mobile.zhongnan.activity.member;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.member.adapter.IntegralAdapter;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.IntegralEntity;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailActivity extends SampleBaseActivity {

    private ListView listview;
    private IntegralAdapter integralAdapter;

    private TextView topTv;
    private TextView cardNoTv;
    private TextView scoreTv;

    /**
     * Holds the rows of every page loaded so far. The adapter wraps this same list, so it is
     * changed in place and then notifyDataSetChanged is called rather than being replaced.
     */
    private List<IntegralEntity> listDate = new ArrayList<IntegralEntity>();
    private MemberInfoBuss memberInfoBuss;
    /**
     * 1-based page number. It is raised before a next-page request and lowered again if that
     * request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True only when the latest page came back with pageSize rows, meaning another page may exist.
     * It gates the scroll-triggered load.
     */
    private boolean hasDate;

    /**
     * A Handler built with no Looper binds to the creating thread, so MemberInfoBuss results are
     * handled on the UI thread where views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Failure: undo the page increment so the next scroll retries the same page. Page 1 is
            // never lowered below 1.
            case -1:
                stopProgressDialog();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                String sMsg = msg.getData().getString("msg");
                if (!TextUtils.isEmpty(sMsg)) {
                    showMessageToast(sMsg);
                }
                break;
            case MemberInfoBuss.GET_INTEGRALDETAIL_SUCCESS:
                stopProgressDialog();
                // Unchecked cast; on success MemberInfoBuss is expected to put a list of
                // IntegralEntity in obj.
                List<IntegralEntity> listdate = (List<IntegralEntity>) msg.obj;
                initList(listdate);
                break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_integral_detail);
    }

    @Override
    protected void fillView() {
        super.fillView();
        setTitleBarStates5();
        setTitle("积分明细");
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        listview = (ListView) findViewById(R.id.integral_lv);
        topTv = (TextView) findViewById(R.id.top_tv);
        cardNoTv = (TextView) findViewById(R.id.card_no_tv);
        scoreTv = (TextView) findViewById(R.id.score_tv);
        // Created here because loadData uses it right away; it reports back through the handler
        // above.
        memberInfoBuss = new MemberInfoBuss(IntegralDetailActivity.this, handler);

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The launching intent must carry a MemberInfoEntity under "meminfo"; nothing here checks
        // for its absence.
        MemberInfoEntity memberInfo = (MemberInfoEntity) getIntent().getSerializableExtra("meminfo");
        String cardNo = "金卡卡号:" + memberInfo.getCurrentCardNo();
        cardNoTv.setText(cardNo);
        String score = "积分:" + memberInfo.getScore();
        scoreTv.setText(score);
        getIntegralDetail();

    }

    @Override
    protected void setListener() {
        super.setListener();
        /**
         * listview的滚动监听事件
         */
        listview.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 用户上滑列表顶push思想，当列表到达最低端松手时候执行刷新
                if (scrollState == SCROLL_STATE_IDLE && hasDate) {
                    // Example: 10 rows loaded, so getCount is 10 and the last visible position is
                    // 9, which requests page 2. A short page sets hasDate false and stops further
                    // requests.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        pageIndex++;
                        getIntegralDetail();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    // 获取数据
    private void getIntegralDetail() {
        startProgressDialog(false);
        // Page index and size are passed as strings, e.g. "2" and "10".
        memberInfoBuss.pageMemberIntegralAccountChange(MemberInfoBuss.getMemberLoginToken(), pageIndex + "", pageSize
                + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_im:
            finish();
            break;
        case R.id.titlebar_right_im: {
            Intent intent = new Intent(IntegralDetailActivity.this, ScanActivity.class);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    private void initList(List<IntegralEntity> list) {

        // Page 1 replaces the list, as on first load; later pages append to it.
        if (pageIndex == 1) {
            listDate.clear();
        }
        if (list != null && !list.isEmpty()) {
            listDate.addAll(list);
            // Example with pageSize 10: a page of 7 rows means it was the last page (hasDate
            // false); exactly 10 rows leaves more to try.
            if (list.size() < pageSize) {
                hasDate = false;
            } else {
                hasDate = true;
            }
            // The cut-off date is the first row's changeDate, parsed as epoch milliseconds and
            // formatted by the shared short date format.
            String top = "统计截止日期为:" + Constants.shortSdf.format(Long.valueOf(listDate.get(0).getChangeDate()));
            topTv.setText(top);
        } else {
            hasDate = false;
            // When no rows have been loaded at all, today's date is shown instead.
            if (listDate.isEmpty()) {
                String top = "统计截止日期为:" + Constants.shortSdf.format(new Date());
                topTv.setText(top);
            }
        }

        initAdapter();
    }

    /**
     * The adapter is built once around listDate; later calls only notify it of changes.
     */
    private void initAdapter() {
        if (integralAdapter == null) {
            integralAdapter = new IntegralAdapter(IntegralDetailActivity.this, listDate);
            listview.setAdapter(integralAdapter);
        } else {
            integralAdapter.notifyDataSetChanged();
        }
    }

}
