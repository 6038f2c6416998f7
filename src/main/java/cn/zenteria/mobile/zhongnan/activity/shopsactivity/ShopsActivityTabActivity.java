/*
 * Hosts four tab fragments that list shop activities (all, market, hotel, supermarket) in one
 * container and switches among them by hiding and showing rather than replacing. loadData picks up
 * any fragments the FragmentManager already holds by tag, then selects index 1. Each tab click
 * goes through onClick to setTabSelection, which greys every label, hides every existing fragment,
 * then highlights one label and either shows its fragment or creates it with arguments copied from
 * the shared bundle. Fragments are created only when their tab is first selected, and are kept
 * afterwards.
 */
package cn.zenteria.mobile.zhongnan.activity.shopsactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.fragment.AllShopsActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.fragment.HotelShopsActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.fragment.MarketShopsActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.fragment.SuperMarketShopsActivityFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

public class ShopsActivityTabActivity extends SampleBaseActivity implements View.OnClickListener {


	/**
	 * Set in loadData; setTabSelection and hideFragments both use it, so neither may run before
	 * loadData.
	 */
	private FragmentManager fragmentManager;
	private TextView allTv, marketTv, hotelTv, superMaketTv;

	/**
	 * Each fragment field is null until its tab is first selected or loadData finds a fragment
	 * with its tag; null means add it, non-null means show or hide it.
	 */
	private AllShopsActivityFragment allFragment;
	private MarketShopsActivityFragment marketFragment;
	private HotelShopsActivityFragment hotelFragment;
	private SuperMarketShopsActivityFragment superMarketFragment;
	/**
	 * Template for fragment arguments. Each fragment receives its own copy, taken right after
	 * "code" is set (or removed) for it, so later changes here do not reach earlier fragments.
	 */
	private Bundle bundle;


	@Override
	protected void init() {
		setContentView(R.layout.activity_shops_activity_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		allTv = (TextView) findViewById(R.id.mall_activity_all_tv);
		marketTv = (TextView) findViewById(R.id.mall_activity_market_tv);
		hotelTv = (TextView) findViewById(R.id.mall_activity_hotel_tv);
		// setListener and clearSelection call methods on these four labels, so they must be found
		// before either runs.
		superMaketTv = (TextView) findViewById(R.id.mall_activity_supermarket_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		allTv.setOnClickListener(this);
		marketTv.setOnClickListener(this);
		hotelTv.setOnClickListener(this);
		superMaketTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("商铺活动");
		setTitleBarStates5();
		initBusinessModel();
		// Created before the first setTabSelection, which writes the "code" entry into it.
		bundle = new Bundle();
		// fragment管理者
		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the FragmentManager can already hold fragments under
		// these tags; picking them up here makes setTabSelection show them instead of adding a
		// second fragment with the same tag.
		allFragment = (AllShopsActivityFragment) fragmentManager.findFragmentByTag("all");
		marketFragment = (MarketShopsActivityFragment) fragmentManager.findFragmentByTag("market");
		hotelFragment = (HotelShopsActivityFragment) fragmentManager.findFragmentByTag("hotel");
		superMarketFragment = (SuperMarketShopsActivityFragment) fragmentManager.findFragmentByTag("supermarket");
		// The market tab (index 1) opens first, not "all".
		setTabSelection(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			// 后退，关闭页面
			finish();
			break;
		case R.id.titlebar_right_im:
			// 跳转扫一扫页面
			startActivity(new Intent(ShopsActivityTabActivity.this, ScanActivity.class));
			break;
		case R.id.mall_activity_all_tv:
			// 全部，点击第一项时选中第1个tab
			setTabSelection(0);
			break;
		case R.id.mall_activity_market_tv:
			// 点击商场活动，选中第2个tab
			setTabSelection(1);
			break;
		case R.id.mall_activity_hotel_tv:
			// 点击酒店活动，选中第3个tab
			setTabSelection(2);
			break;
		case R.id.mall_activity_supermarket_tv:
			// 点击超市活动，选中第4个tab
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		allTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		marketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		hotelTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示全部，1表示商场，2表示酒店，3表示超市。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Only 0 to 3 match; any other index leaves every label grey and commits a transaction
		// that only hides.
		switch (index) {
		case 0:
			// 点击全部时，创建或显示全部
			allTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (allFragment == null) {
				allFragment = new AllShopsActivityFragment();
				// If market was created first, the bundle still holds the market code, and this
				// removal keeps it out of the all tab's copy.
				bundle.remove("code");
				allFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.mall_activity_fl, allFragment, "all");
			} else {
				transaction.show(allFragment);
			}
			break;
		case 1:
			// 点击商场活动时，创建或显示商场活动
			marketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (marketFragment == null) {
				marketFragment = new MarketShopsActivityFragment();
				// putString overwrites whatever code an earlier tab left, so each copy carries
				// only its own; e.g. selecting hotel after market copies the bundle with the hotel
				// code.
				bundle.putString("code", BUSINESSMODEL_SC_CODE);
				marketFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.mall_activity_fl, marketFragment, "market");
			} else {
				transaction.show(marketFragment);
			}
			break;
		case 2:
			// 点击酒店活动时，创建或显示酒店活动
			hotelTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (hotelFragment == null) {
				hotelFragment = new HotelShopsActivityFragment();
				bundle.putString("code", BUSINESSMODEL_JD_CODE);
				hotelFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.mall_activity_fl, hotelFragment, "hotel");
			} else {
				transaction.show(hotelFragment);
			}
			break;
		case 3:
			// 点击超市活动时，创建或显示超市活动
			superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (superMarketFragment == null) {
				superMarketFragment = new SuperMarketShopsActivityFragment();
				bundle.putString("code", BUSINESSMODEL_CS_CODE);
				superMarketFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.mall_activity_fl, superMarketFragment, "supermarket");
			} else {
				transaction.show(superMarketFragment);
			}
			break;
		}
		// The hides and the single add or show go in one transaction, so two tabs are not left
		// visible together.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks skip tabs never opened, so only fragments already added are hidden.
		if (allFragment != null) {
			transaction.hide(allFragment);
		}
		if (marketFragment != null) {
			transaction.hide(marketFragment);
		}
		if (hotelFragment != null) {
			transaction.hide(hotelFragment);
		}
		if (superMarketFragment != null) {
			transaction.hide(superMarketFragment);
		}
	}
}
