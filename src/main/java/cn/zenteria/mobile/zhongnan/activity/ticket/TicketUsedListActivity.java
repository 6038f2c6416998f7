/*
 * Lists the member's used tickets, 20 per page, in a list that loads more when pulled up. loadData
 * builds the list and adapter and requests page 1 from infoBuss. Each pull-up asks for the next
 * page. Replies arrive on the handler: 108 appends the page to the list, and -1 shows the error
 * and steps the page number back.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.adapter.TicketUsedAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.coupon.CouponInfoBuss;
import cn.zenteria.mobile.zhongnan.model.coupon.UserTicketEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销券列表
 * @className TicketUsedListActivity
 */
public class TicketUsedListActivity extends SampleBaseActivity implements View.OnClickListener{
	
	private PullToRefreshListView mListView;
	
	private CouponInfoBuss infoBuss;
	private String loginToken;
	private List<UserTicketEntity> mList;
	private TicketUsedAdapter adapter;
	/**
	 * Page last requested, starting at 1. It rises before each pull-up request and falls back by
	 * one on failure, so a retry asks for the same page.
	 */
	private int pageIndex = 1;

	@Override
	protected void init() {
		setContentView(R.layout.activity_ticket_used_list);
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("已使用券");
		mListView = (PullToRefreshListView)findViewById(R.id.ticket_used_list_lv);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Left empty; the mode set in loadData allows only pulling from the end.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mListView.setRefreshing();
				showProgressDialog(false);
				// After page 1, the first pull-up requests page 2.
				infoBuss.getHeXiaoList(loginToken, ++pageIndex, 20);
			}
		});
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		
		mList  = new ArrayList<UserTicketEntity>();
		adapter = new TicketUsedAdapter(this, mList);
		mListView.setAdapter(adapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		
		loginToken = getMemberLoginToken();
		infoBuss = new CouponInfoBuss(this, handler);
		showProgressDialog(false);
		infoBuss.getHeXiaoList(loginToken, pageIndex, 20);//获取核销列表
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(TicketUsedListActivity.this,ScanActivity.class));
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 108:
				stopProgressDialog();
				// The refresh footer is completed in both the success and the failure branch, so
				// the list can be pulled again.
				mListView.onRefreshComplete();
				@SuppressWarnings("unchecked")
				List<UserTicketEntity> list = (List<UserTicketEntity>)msg.obj;
				// An empty page only shows a toast and keeps pageIndex. If page 2 comes back
				// empty, the next pull requests page 3.
				if(list != null && list.size() > 0){
					initViewData(list);
				}else{	
					showMessageToast("暂无数据");
				}
				break;
			case -1:
				stopProgressDialog();
				mListView.onRefreshComplete();
				// Page 1 never drops below 1; after a failed page 3 the next pull asks for page 3
				// again.
				if(pageIndex > 1){
					pageIndex--;
				}
				String sMsg = msg.getData().getString("msg");
				if(!TextUtils.isEmpty(sMsg)){
					showMessageToast(sMsg);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 初始化展示数据
	 * @method initViewData
	 * @param list
	 */
	private void initViewData(List<UserTicketEntity> list){
		if(list == null){
			return;
		}else{
			if(list != null){
				// mList is the list passed to the adapter in loadData. Pages are appended, never
				// replacing earlier rows, and the adapter is then told to redraw.
				mList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
