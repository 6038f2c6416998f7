/*
 * Lists exchangeable products page by page, under a type that is either "ALL" or "EXCHANGE".
 * Fetches go through ProductEntityBuss and come back to the handler, where 100 delivers a page and
 * -1 reports a failure. pageIndex, hasDate and list are shared between the scroll listener, the
 * tab clicks and the handler. Page 1 replaces the list and later pages append to it. onResume and
 * each tab click restart at page 1, and scrolling to the last row loads the next page while
 * hasDate is true.
 */
package cn.zenteria.mobile.zhongnan.activity.expiryscore;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.adapter.ExpiryScoreAdapter;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.product.ProductEntityBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换tab
 */
public class ExpiryScoreTabActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private TextView mGetScoreTv;
	private TextView mScoreTv;
	private TextView mAllTv;
	private TextView mMyExpiryTv;
	private ExpiryScoreAdapter expiryScoreAdapter;
	private ListView mListView;
	/**
	 * This same instance is handed to the adapter, so it is only mutated in place and never
	 * reassigned.
	 */
	private List<ProductEntity> list = new ArrayList<ProductEntity>();
	/**
	 * True only when the last page came back full; it gates loading on scroll.
	 */
	private boolean hasDate;
	private ProductEntityBuss productEntityBuss;
	/**
	 * One-based; it is raised before a scroll fetch and lowered again on failure.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String type="ALL";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String sMsg = null;
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				// Undoes the increment made before a failed scroll fetch so the next scroll
				// retries the same page; it never drops below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 100:
				stopProgressDialog();
				// Unchecked cast; msg.obj is expected to hold a list of ProductEntity or null.
				List<ProductEntity> listdate=(List<ProductEntity>) msg.obj;
				initList(listdate);
				break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_expiryscore_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("积分兑换");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mScoreTv = (TextView) findViewById(R.id.enable_score_tv);
		mGetScoreTv = (TextView) findViewById(R.id.get_score_tv);
		mAllTv = (TextView) findViewById(R.id.all_tv);
		mMyExpiryTv = (TextView) findViewById(R.id.myexpiry_tv);
		mListView = (ListView) findViewById(R.id.expirydate_lv);
		// Shows the score from the cached member info, or "0" when there is none.
		MemberInfoEntity memberInfoEntity=MemberInfoBuss.getMemberInfo();
		if (memberInfoEntity!=null) {
			mScoreTv.setText(Constants.df1.format(memberInfoEntity.getScore()));
		}else {
			mScoreTv.setText("0");
		}
		productEntityBuss=new ProductEntityBuss(this,handler);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mAllTv.setOnClickListener(this);
		mMyExpiryTv.setOnClickListener(this);
		mGetScoreTv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(ExpiryScoreTabActivity.this,ExpiryScoreDetailActivity.class);
				// position indexes list directly, which matches the adapter because both share
				// this list.
				intent.putExtra("info", (Serializable)list.get(position));
				startActivity(intent);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// With 10 rows loaded, getCount is 10; when the list settles with row 9
					// visible, page 2 is requested.
					if (hasDate && view.getLastVisiblePosition() == view.getCount() - 1) {
						pageIndex++;//下一页
						getProducts();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	private void getProducts() {
		startProgressDialog(false);
		// Page number and size are sent as decimal strings.
		productEntityBuss.pageProducts(MemberInfoBuss.getMemberLoginToken(), type,new StringBuilder().append(pageIndex).toString(),new StringBuilder().append(pageSize).toString());
	}
	
	/**
	 * The current type is fetched again from page 1 on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resets paging so the reply to this fetch replaces the list.
		pageIndex = 1;
		getProducts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			if (!isTooFaster()) {
				startActivity(new Intent(this,ScanActivity.class));
			}
			break;
		case R.id.all_tv:
			// The type and page are set before setTabSelection, because setTabSelection fetches
			// with them.
			type="ALL";
			pageIndex=1;
			setTabSelection(0);
			break;
		case R.id.myexpiry_tv:
			type="EXCHANGE";
			pageIndex=1;
			setTabSelection(1);
			break;
		case R.id.get_score_tv:
			if (!isTooFaster()) {
				Intent intent=new Intent(this,WebViewActivity.class);
				intent.putExtra("title","积分获取规则");
				intent.putExtra("url","http://app.example/mserver/page/score/scoreRule.html");
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Index 0 highlights the all tab and index 1 highlights the exchanged tab. Any index fetches
	 * the current type.
	 */
	private void setTabSelection(int index) {
		switch (index) {
		case 0:
			mAllTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			mMyExpiryTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			break;
		case 1:
			mAllTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			mMyExpiryTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			break;
		}
		getProducts();
	}
	
	private void initList(List<ProductEntity> listDate) {
		// A first-page reply clears the list first; later pages append.
		if (pageIndex==1) {
			list.clear();
		}
		if (listDate!=null&&!listDate.isEmpty()) {
			list.addAll(listDate);
			// a full page means more may follow
			hasDate=listDate.size()>=pageSize;
		}else {
			hasDate=false;
		}
		initAdapter();
	}
	/**
	 * The adapter is created once over the shared list; later changes only notify it.
	 */
	private void initAdapter() {
		if (expiryScoreAdapter == null) {
			expiryScoreAdapter = new ExpiryScoreAdapter(this, list);
			mListView.setAdapter(expiryScoreAdapter);
		} else {
			expiryScoreAdapter.notifyDataSetChanged();
		}
	}
}
