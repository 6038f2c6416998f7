/*
 * Lists the member's push messages page by page and opens a detail screen for a tapped entry.
 * loadData requests page 1 through PushBuss with the login token and binds an adapter over mList.
 * PushBuss replies to handler: code 101 carries a PageEntity whose items are appended to mList,
 * and -1 carries an error message. Reaching the last row requests mPage's next page. Without a
 * login token nothing is fetched and no adapter is set.
 */
package cn.zenteria.mobile.zhongnan.activity.push;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.zenteria.mobile.library.http.entity.PageEntity;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.push.adapter.PushAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.push.PushBuss;
import cn.zenteria.mobile.zhongnan.model.push.PushEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PushListActivity extends SampleBaseActivity {
	private PullToRefreshListView pushLv; // 消息列表
	private PageEntity<PushEntity> mPage;
	/**
	 * Used only for the first request; later pages come from mPage.getNextPage().
	 */
	private int pageIndex = 1; // 当前数据页
	private List<PushEntity> mList;
	private String loginToken;
	private PushBuss pushBuss; // 信息
	private PushAdapter pushAdapter; // 推送消息

	@Override
	protected void init() {
		setContentView(R.layout.activity_push_list);
	}

	@Override
	protected void fillView() {
		super.fillView();
		pushLv = (PullToRefreshListView) findViewById(R.id.push_list_lv);
		pushLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pushLv.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
	}

	@Override
	protected void setListener() {
		super.setListener();
		// 最后一个item可见时触发
		pushLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// mPage is null when no token was found at load time, or when a 101 reply carried
				// no page.
				if (mPage != null) {
					if (!mPage.isLastPage()) {
						pushLv.setRefreshing();
						// 加载数据
						getList(mPage.getNextPage());
					} else {
						// 刷新完成，透出最后一页已到达的消息提示
						if (mPage.getTotalPage() > 1) {
							showMessageToast(R.string.no_more_data);
						}
					}
				} else {
					// 刷新完成，透出暂无数据消息提示
					showMessageToast(R.string.no_data);
				}
			}
		});
		// 列表点击事件
		pushLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isTooFaster()) {
					return;
				}
				// Position is treated as one past the mList index, so position 1 reads
				// mList.get(0).
				int pos = position - 1;
				PushEntity itemInfo = mList.get(pos);
				if (itemInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("title", itemInfo.getPushTitle());
					intent.putExtra("content", itemInfo.getPushContent());
					intent.setClass(PushListActivity.this, PushMessageDetailsActivity.class);
					startActivity(intent);
				}
			}
		});
	    // 返回
	    findViewById(R.id.titlebar_left_im).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("消息");
		mList = new ArrayList<PushEntity>();
		loginToken = getMemberLoginToken();
		if (!TextUtils.isEmpty(loginToken)) {
			mPage = new PageEntity<PushEntity>();
			// handler is passed in so replies come back as messages, handled here under -1 and
			// 101.
			pushBuss = new PushBuss(this, handler);
			// 加载数据
			getList(pageIndex);
			// 数据适配器
			pushAdapter = new PushAdapter(this, mList);
			pushLv.setAdapter(pushAdapter);			
		}
	}

	private void getList(int pageIndex) {
		showProgressDialog(false);
		// Each request asks for 20 items per page and shows a progress dialog that the handler
		// dismisses.
		pushBuss.pushRecords(loginToken, pageIndex, 20);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On failure the dialog and refresh spinner are stopped so the list can be pulled
			// again, then any server message is shown.
			case -1:
				stopProgressDialog();
				pushLv.onRefreshComplete();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 101:
				stopProgressDialog();
				pushLv.onRefreshComplete(); // 取消刷新
				// The reply replaces mPage so the next last-item event uses its paging state,
				// while its items are appended to those already shown.
				mPage = (PageEntity<PushEntity>) msg.obj;
				if (mPage != null) {
					if (mPage.getList() != null && mPage.getList().size() > 0) {
						initViewData(mPage.getList());
					} else {
						showMessageToast("暂无数据");
					}
				} else {
					showMessageToast("暂无数据");
				}
				break;
			}
		};
	};
	
	/**
	 * Appends rather than replaces, so each loaded page extends the list already shown.
	 */
	protected void initViewData(List<PushEntity> list) {
		mList.addAll(list);
		pushAdapter.notifyDataSetChanged();
	}
}
