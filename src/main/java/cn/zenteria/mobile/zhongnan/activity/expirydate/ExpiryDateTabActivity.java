/*
 * Shows the member's prize-exchange activities as a list filtered by three tabs: all, in progress
 * and finished. Selecting a tab highlights it, shows a progress dialog and asks ExchangePrizeBuss
 * for that type's list. The reply comes back through handler, which refills the shared
 * exchangePrizes list and creates or refreshes the adapter. The two filtered tabs need a login.
 * The login screen and the detail screen are both started with request code 0, so a RESULT_OK
 * return reloads the tab recorded in flag.
 */
package cn.zenteria.mobile.zhongnan.activity.expirydate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.expirydate.adapter.ExpiryDateAdapter;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.exchange.ExchangePrizeBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ExpiryDateTabActivity extends SampleBaseActivity implements
		View.OnClickListener {

	private ListView mListView;

	private TextView mAllTaskTv, mCompletedTaskTv, mUnCompletedTaskTv;

	private List<ExchangePrizeEntity> exchangePrizes = new ArrayList<ExchangePrizeEntity>();

	private ExchangePrizeBuss exchangePrizeBuss;

	private ExpiryDateAdapter expiryDateAdapter;

	/**
	 * Request types indexed by tab position. Entry i must match textViews entry i, so ALL, DOING
	 * and FINISHED pair with the all, uncompleted and completed tabs, in the add order used in
	 * fillView.
	 */
	private String[] typeArr = {"ALL", "DOING", "FINISHED" };
	
	private List<TextView> textViews=new ArrayList<TextView>();
	
	/**
	 * Index of the last selected tab, which onActivityResult reuses to reload the same filter.
	 */
	private int flag;

	@Override
	protected void init() {
		setContentView(R.layout.activity_expirydate_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle(getString(R.string.expiry_date));
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		this.mAllTaskTv = (TextView) this.findViewById(R.id.all_tv);
		this.mCompletedTaskTv = (TextView) this.findViewById(R.id.completed_tv);
		this.mUnCompletedTaskTv = (TextView) this
				.findViewById(R.id.uncompleted_tv);
		mListView = (ListView) this.findViewById(R.id.expirydate_lv);
		this.textViews.add(mAllTaskTv);
		this.textViews.add(mUnCompletedTaskTv);
		this.textViews.add(mCompletedTaskTv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		this.mAllTaskTv.setOnClickListener(this);
		this.mCompletedTaskTv.setOnClickListener(this);
		this.mUnCompletedTaskTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The business object is given handler so that its replies (what -1 or 100) arrive here.
		// It must exist before setTabSelection sends the first request.
		exchangePrizeBuss = new ExchangePrizeBuss(this, handler);
		setTabSelection(0);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.titlebar_left_im :
				this.finish();
				break;
			case R.id.titlebar_right_im :
				if (!isTooFaster()) {
					startActivity(new Intent(this, ScanActivity.class));
				}
				break;
			case R.id.all_tv :
				setTabSelection(0);
				break;
			case R.id.uncompleted_tv :
				// Only logged-in members can open this tab; otherwise login is started with
				// request code 0. Since flag still holds the previous tab, a successful login
				// reloads that tab rather than switching.
				if (MemberInfoBuss.isLogin()) {
					setTabSelection(1);
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.completed_tv :
				if (MemberInfoBuss.isLogin()) {
					setTabSelection(2);
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
		}
	}
	

	private void setTabSelection(int index) {
		flag=index;
		// Highlights only the tab at index and greys the others. For example, index 2 turns the
		// completed tab blue and then requests FINISHED.
		for(int i=0;i< this.textViews.size();i++){
			if(i==index){
				this.textViews.get(i).setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			}else{
				this.textViews.get(i).setBackgroundColor(getResources().getColor(R.color.color_afafaf));
			}
		}
		showProgressDialog(false);
		exchangePrizeBuss
				.getExchangePrizeActivityList(
						MemberInfoBuss.getMemberLoginToken(), typeArr[index]);
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Failure reply: closes the dialog and shows the bundle's "msg" text if it is
				// non-empty.
				case -1 :
					ExpiryDateTabActivity.this.stopProgressDialog();
					String sMsg = msg.getData().getString("msg");
					if (!TextUtils.isEmpty(sMsg)) {
						ExpiryDateTabActivity.this.showMessageToast(sMsg);
					}
					break;
				// Success reply: msg.obj carries the list. The shared list is cleared first, so a
				// null or empty reply leaves no rows from the previous tab and shows a no-data
				// toast instead.
				case 100 :
					ExpiryDateTabActivity.this.stopProgressDialog();
					List<ExchangePrizeEntity> list = (List<ExchangePrizeEntity>) msg.obj;
					exchangePrizes.clear();
					if (list != null && list.size() > 0) {
						exchangePrizes.addAll(list);
					} else {
						ExpiryDateTabActivity.this.showMessageToast("暂无数据");
					}
					initAdapter();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * The adapter keeps this same exchangePrizes instance, so after the first creation a
	 * notifyDataSetChanged call is enough to show the refilled contents.
	 */
	private void initAdapter() {
		if (expiryDateAdapter == null) {
			expiryDateAdapter = new ExpiryDateAdapter(this, exchangePrizes);
			expiryDateAdapter
					.setClickListener(new ExpiryDateAdapter.ItemImageOnClickListener() {

						@Override
						public void imageOnClick(ExchangePrizeEntity info) {
							Intent intent = new Intent(
									ExpiryDateTabActivity.this,
									ExpiryDateDetailActivity.class);
							intent.putExtra("activityId", info.getId());
							startActivityForResult(intent, 0);
						}
					});
			mListView.setAdapter(expiryDateAdapter);
		} else {
			expiryDateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0 :
			// Any RESULT_OK return for request 0, from login or from detail, repeats the request
			// for the current tab.
			if (resultCode == RESULT_OK) {
				setTabSelection(flag);
			}
			break;
		default :
		}
	}

}
