/*
 * Shows one mall's detail screen as three tabs (store list, basic information, latest activities)
 * that share one container, plus a search box that can be opened and closed. The mall arrives as
 * the serializable "info" extra. loadData reads it, takes back any fragments the FragmentManager
 * already holds by tag, and opens the first tab. Each tab click goes through setTabSelection,
 * which resets every tab background, hides every known fragment and then adds or shows the chosen
 * one in a single transaction. A search entered from the keyboard is sent out as a broadcast
 * rather than passed to a fragment directly.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.district.mall.fragment.LatestActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.district.mall.fragment.MallBaseInfoFragment;
import cn.zenteria.mobile.zhongnan.activity.district.mall.fragment.StoreListFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;

/**
 * 某一商场详情界面
 */
public class MallTabActivity extends SampleBaseActivity implements
		View.OnClickListener {
	/**
	 * Mall passed in by the caller; when it is null, loadData selects no tab.
	 */
	private MallInfoEntity info;
	private TextView merchantListTv;// 商家列表控件
	private TextView baseInfoTv;// 基本信息控件
	private TextView latestActivityTv;// 最新活动控件

	private FragmentManager fragmentManager;// Fragment管理器
	private StoreListFragment merchantListFragment;// 商家列表碎片
	private MallBaseInfoFragment marketBaseInfoFragment;// 基本信息碎片
	private LatestActivityFragment latestActivityFragment;// 最新活动碎片
	/**
	 * One Bundle instance serves as the arguments of every fragment this activity creates, each
	 * time with the same "info" entry.
	 */
	private Bundle bundle;
	private EditText mEtSearchStore;

	@Override
	protected void init() {
		setContentView(R.layout.activity_market_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		merchantListTv = (TextView) findViewById(R.id.merchant_list_tv);
		baseInfoTv = (TextView) findViewById(R.id.base_info_tv);
		latestActivityTv = (TextView) findViewById(R.id.latest_activity_tv);
		mEtSearchStore = (EditText) findViewById(R.id.et_search_stores);

	}

	@Override
	protected void setListener() {
		super.setListener();
		merchantListTv.setOnClickListener(this);
		baseInfoTv.setOnClickListener(this);
		latestActivityTv.setOnClickListener(this);

		// Only the keyboard's Done action is handled; returning true consumes it, while other
		// actions return false and keep their default handling.
		mEtSearchStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {// 点击键盘完成键
					String keyWord = mEtSearchStore.getText().toString();
					// 过滤搜索内容
					if (TextUtils.isEmpty(keyWord)) {
						showMessageToast(R.string.str_input_store_name);
					} else {
						InputUtils.hideInputMethod(mEtSearchStore);
						
						// 发送广播通知商家列表按关键字搜索
						Intent intent = new Intent();
						intent.setAction("broadcast.action.search.store.list");
						intent.putExtra("keyWord", keyWord);
						sendBroadcast(intent);
						mEtSearchStore.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void loadData() {
		super.loadData();
		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the FragmentManager still holds the fragments added
		// before. Reusing them by tag stops setTabSelection from adding a second copy of each, so
		// these tags must match the ones used there.
		merchantListFragment = (StoreListFragment) fragmentManager.findFragmentByTag("merchantListFragment");
		marketBaseInfoFragment = (MallBaseInfoFragment) fragmentManager.findFragmentByTag("marketBaseInfoFragment");
		latestActivityFragment = (LatestActivityFragment) fragmentManager.findFragmentByTag("latestActivityFragment");
		info = (MallInfoEntity) getIntent().getSerializableExtra("info");
		// Without an info extra, no tab is selected and no fragment is added, so the container
		// stays empty.
		if (info != null) {
			// 标题栏设置
			setTitle(info.getName());
			setTabSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			// The title bar's right icon toggles the search box between visible and gone.
			if (mEtSearchStore.getVisibility() == View.VISIBLE) {// 关闭搜索框输入
				mEtSearchStore.setVisibility(View.GONE);
			} else {// 打开搜索框输入
				mEtSearchStore.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.merchant_list_tv:
			setTabSelection(0);
			break;
		case R.id.base_info_tv:
			setTabSelection(1);
			break;
		case R.id.latest_activity_tv:
			setTabSelection(2);
			break;
		default:

			break;
		}
	}

	/**
	 * 清空按钮的选择状态
	 */
	private void clearSelection() {
		// Every tab gets the unselected gray, so setTabSelection only needs to color the chosen
		// one.
		merchantListTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		baseInfoTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		latestActivityTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}

	/**
	 * 设置按钮的选择状态
	 */
	private void setTabSelection(int index) {
		// 清空按钮的选中状态
		clearSelection();
		// 开启一个fragment的事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 首先隐藏所有的fragment
		hideFragments(transaction);
		// Indexes 0, 1 and 2 map to store list, basic info and latest activities. A fragment is
		// created and added under its tag only on its first visit; later visits just show it. Any
		// other index leaves all tabs gray and all fragments hidden.
		switch (index) {
		case 0:
			// 商家列表
			merchantListTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			// Only the store list tab sets the search icon in the title bar; the other tabs do not
			// change it.
			mTitlebarRightIv.setImageResource(R.drawable.iv_search_store_ic);
			setTitleBarStates1();
			if (merchantListFragment == null) {
				merchantListFragment = new StoreListFragment();
				bundle.putSerializable("info", info);
				merchantListFragment.setArguments(bundle);
				transaction.add(R.id.market_fl, merchantListFragment, "merchantListFragment");
			} else {
				transaction.show(merchantListFragment);
			}
			break;
		case 1:
			// 基本信息
			baseInfoTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			setTitleBarStates5();
			if (marketBaseInfoFragment == null) {
				marketBaseInfoFragment = new MallBaseInfoFragment();
				bundle.putSerializable("info", info);
				marketBaseInfoFragment.setArguments(bundle);
				transaction.add(R.id.market_fl, marketBaseInfoFragment, "marketBaseInfoFragment");
			} else {
				transaction.show(marketBaseInfoFragment);
			}
			break;
		case 2:
			// 最新活动
			latestActivityTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			setTitleBarStates5();
			if (latestActivityFragment == null) {
				latestActivityFragment = new LatestActivityFragment();
				bundle.putSerializable("info", info);
				latestActivityFragment.setArguments(bundle);
				transaction.add(R.id.market_fl, latestActivityFragment, "latestActivityFragment");
			} else {
				transaction.show(latestActivityFragment);
			}
			break;
		default:
			break;
		}
		// The hides and the add or show are committed together, so the old tab disappears in the
		// same step the new one appears.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip fragments that have not yet been created or taken back from the
		// FragmentManager.
		if (merchantListFragment != null) {
			transaction.hide(merchantListFragment);
		}
		if (marketBaseInfoFragment != null) {
			transaction.hide(marketBaseInfoFragment);
		}
		if (latestActivityFragment != null) {
			transaction.hide(latestActivityFragment);
		}
	}
}
