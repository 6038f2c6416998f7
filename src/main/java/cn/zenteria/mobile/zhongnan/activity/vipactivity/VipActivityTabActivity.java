/*
 * Hosts four tabbed lists of VIP promotions in one container and switches between them by hiding
 * every existing fragment, then showing or lazily adding the chosen one in a single transaction.
 * loadData sets up the fragment manager and recovers any fragments already registered under their
 * tags, then opens the market tab, so setTabSelection must not run before loadData. Each tab
 * fragment is created only on its first selection and is kept alive afterwards, with its own copy
 * of the argument bundle. Clicks on the title bar buttons and on the four tab labels all arrive at
 * onClick.
 */
package cn.zenteria.mobile.zhongnan.activity.vipactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.fragment.AllVipActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.fragment.CsVipActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.fragment.JdVipActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.fragment.ScVipActivityFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 专享特惠活动Activity
 */
public class VipActivityTabActivity extends SampleBaseActivity implements View.OnClickListener{
	private TextView allTv;
	private TextView marketTv;
	private TextView hotelTv;
	private TextView superMaketTv;
	/**
	 * This holds the arguments each fragment gets when it is first created. The market, hotel
	 * and supermarket tabs each take a fresh copy and put their business model code under "code"
	 * before handing it over.
	 */
	private Bundle bundle;
	/**
	 * Assigned in loadData; every tab switch goes through it.
	 */
	private FragmentManager fragmentManager;
	private AllVipActivityFragment allFragment;
	private ScVipActivityFragment marketFragment;
	private CsVipActivityFragment superMarketFragment;
	private JdVipActivityFragment hotelFragment;

	@Override
	protected void init() {
		setContentView(R.layout.activity_vip_activity_tab);
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		allTv = (TextView)findViewById(R.id.vip_activity_all_tv);
		marketTv = (TextView)findViewById(R.id.vip_activity_market_tv);
		hotelTv = (TextView)findViewById(R.id.vip_activity_hotel_tv);
		superMaketTv = (TextView)findViewById(R.id.vip_activity_supermarket_tv);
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
		setTitle("专享活动");
		setTitleBarStates5();
		initBusinessModel();
		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// These tags match the ones used when adding in setTabSelection. If the activity is
		// recreated, a fragment the manager still holds is found here, so it is shown instead of a
		// second copy being added.
		allFragment = (AllVipActivityFragment) fragmentManager.findFragmentByTag("allFragment");
		marketFragment = (ScVipActivityFragment) fragmentManager.findFragmentByTag("marketFragment");
		hotelFragment = (JdVipActivityFragment) fragmentManager.findFragmentByTag("hotelFragment");
		superMarketFragment = (CsVipActivityFragment) fragmentManager.findFragmentByTag("superMarketFragment");
		setTabSelection(1);//默认显示商场
	}
	
	@Override
	public void onClick(View view) {
		// The tab labels map to indexes 0 all, 1 market, 2 hotel and 3 supermarket, which is the
		// numbering setTabSelection switches on.
		switch(view.getId()){
			case R.id.titlebar_left_im:
				finish();
				break;
			case R.id.titlebar_right_im://扫一扫
				startActivity(new Intent(VipActivityTabActivity.this,ScanActivity.class));
				break;
			case R.id.vip_activity_all_tv:
				setTabSelection(0);
				break;
			case R.id.vip_activity_market_tv:
				setTabSelection(1);
				break;
			case R.id.vip_activity_hotel_tv:
				setTabSelection(2);
				break;
			case R.id.vip_activity_supermarket_tv:
				setTabSelection(3);
				break;
		}	
	}
	
	/**
	 * 清空所有的选中状态
	 */
	private void clearSelection() {
		// Every label is reset to grey so that only the one setTabSelection then paints blue looks
		// selected.
		allTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		marketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		hotelTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}

	private void setTabSelection(int index) {
		clearSelection();
		// The hides and the show or add all go into this one transaction. After commit only the
		// chosen fragment is visible, and the hidden ones keep their state.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);//隐藏所有的fragment
		switch (index) {
		case 0://显示全部
			allTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (allFragment == null) {
				allFragment = new AllVipActivityFragment();
				// The All fragment receives the current bundle unchanged. If the market tab was
				// created first, this bundle already holds the market code, which the shown All
				// fragment never reads.
				allFragment.setArguments(bundle);
				transaction.add(R.id.vip_activity_fl, allFragment, "allFragment");
			} else {
				transaction.show(allFragment);
			}
			break;
		case 1://显示商场
			marketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (marketFragment == null) {
				marketFragment = new ScVipActivityFragment();
				// Copying before putString keeps the bundle already given to an earlier fragment
				// unchanged. For example, market is created with code BUSINESSMODEL_SC_CODE; when
				// hotel is created later, its copy has the code replaced by BUSINESSMODEL_JD_CODE,
				// while market's bundle still holds the SC code.
				bundle = new Bundle(bundle);
				bundle.putString("code",BUSINESSMODEL_SC_CODE);
				marketFragment.setArguments(bundle);
				transaction.add(R.id.vip_activity_fl, marketFragment, "marketFragment");
			} else {
				transaction.show(marketFragment);
			}
			break;
		case 2://显示酒店
			hotelTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (hotelFragment == null) {
				hotelFragment = new JdVipActivityFragment();
				bundle = new Bundle(bundle);
				bundle.putString("code",BUSINESSMODEL_JD_CODE);
				hotelFragment.setArguments(bundle);
				transaction.add(R.id.vip_activity_fl, hotelFragment, "hotelFragment");
			} else {
				transaction.show(hotelFragment);
			}
			break;
		case 3://显示超市
			superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (superMarketFragment == null) {
				superMarketFragment = new CsVipActivityFragment();
				bundle = new Bundle(bundle);
				bundle.putString("code",BUSINESSMODEL_CS_CODE);
				superMarketFragment.setArguments(bundle);
				transaction.add(R.id.vip_activity_fl, superMarketFragment, "superMarketFragment");
			} else {
				transaction.show(superMarketFragment);
			}
			break;
		}
		// An index outside 0 to 3 still commits, which leaves every fragment hidden and every
		// label grey.
		transaction.commit();
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that have not been created yet, so only fragments that exist
		// are hidden.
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
