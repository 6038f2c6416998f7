/*
 * Shows the member's favorite products in a grid, loaded page by page through ProductEntityBuss.
 * Replies reach the handler, where 104 delivers a page and -1 reports a failure. onResume reloads
 * from page 1, and scrolling to the last cell fetches the next page while hasDate is true. Tapping
 * a cell opens the detail screen with that product.
 */
package cn.zenteria.mobile.zhongnan.activity.expiryscore;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.adapter.MyCollectionAdapter;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.product.ProductEntityBuss;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private ProductEntityBuss productEntityBuss;
	private MyCollectionAdapter collectionAdapter;
	private GridView mListView;
	/**
	 * Shared with the adapter and mutated only in place, so notifyDataSetChanged sees each change.
	 */
	private List<ProductEntity> list = new ArrayList<ProductEntity>();
	private boolean hasDate;
	/**
	 * One square cell size shared by every grid item, handed to the adapter.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * Screen width minus a 30 dp margin converted to pixels.
	 */
	private int windowWeith;
	private int pageIndex = 1;
	private int pageSize = 10;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String sMsg = null;
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				// Undoes the page increment made by a failed scroll fetch, never going below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 104:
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
		setContentView(R.layout.activity_collection);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle(getString(R.string.my_collect_str));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mListView = (GridView) findViewById(R.id.gv);
		productEntityBuss=new ProductEntityBuss(this,handler);
		Display display = getWindowManager().getDefaultDisplay();
		windowWeith = display.getWidth()-dip2px(30.0f);
		// Each cell is a square half the usable width, e.g. a usable width of 990 gives 495 by 495
		// pixels.
		lp= new LinearLayout.LayoutParams(windowWeith/2,windowWeith/2);
		lp.setMargins(0, 0, 0, 0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(MyCollectionActivity.this,ExpiryScoreDetailActivity.class);
				intent.putExtra("info", (Serializable)list.get(position));
				startActivity(intent);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The next page loads only after scrolling stops with the last cell visible
					// and the previous page full.
					if (hasDate && view.getLastVisiblePosition() == view.getCount() - 1) {
						pageIndex++;//下一页
						startProgressDialog(false);
						productEntityBuss.getCollections(MemberInfoBuss.getMemberLoginToken(), new StringBuilder().append(pageIndex).toString(), new StringBuilder().append(pageSize).toString());
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * The collection is fetched again from the first page on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resets paging so the reply replaces the list instead of appending to it.
		pageIndex = 1;
		startProgressDialog(false);
		productEntityBuss.getCollections(MemberInfoBuss.getMemberLoginToken(), new StringBuilder().append(pageIndex).toString(), new StringBuilder().append(pageSize).toString());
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
		}
	}
	
	private void initList(List<ProductEntity> listDate) {
		// Page 1 replaces the contents; later pages append.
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
	
	private void initAdapter() {
		// The adapter is created once with the shared list and cell size; later pages only notify
		// it.
		if (collectionAdapter == null) {
			collectionAdapter = new MyCollectionAdapter(this, list,lp);
			mListView.setAdapter(collectionAdapter);
		} else {
			collectionAdapter.notifyDataSetChanged();
		}
	}
}
