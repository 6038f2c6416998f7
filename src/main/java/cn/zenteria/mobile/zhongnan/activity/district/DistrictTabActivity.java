/*
 * Shows three tabs (market, hotel and supermarket) in one activity, each backed by its own
 * fragment in the districr_fl container. loadData fetches the business data, looks up any
 * fragments already held by the fragment manager under their tags, and opens tab 0. A tap on a tab
 * label calls setTabSelection. In one transaction that method greys every label, hides every
 * existing fragment, and then colours the chosen label and either shows its fragment or creates
 * and adds it. A new fragment gets its entity passed under the argument key info.
 */
package cn.zenteria.mobile.zhongnan.activity.district;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.district.fragment.HotelFragment;
import cn.zenteria.mobile.zhongnan.activity.district.fragment.MallFragment;
import cn.zenteria.mobile.zhongnan.activity.district.fragment.SuperMarketFragment;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

public class DistrictTabActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private TextView marketTv, hotelTv, superMaketTv;
	/**
	 * Each fragment stays null until its tab is first chosen or until it is recovered by tag, and
	 * setTabSelection reads null as "create and add" rather than "show".
	 */
	private MallFragment marketFragment;
	private HotelFragment hotelFragment;
	private SuperMarketFragment superMarketFragment;
	private FragmentManager fragmentManager;
	private Bundle bundle;

	@Override
	protected void init() {
		setContentView(R.layout.activity_district_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		marketTv = (TextView) findViewById(R.id.market_tv);
		hotelTv = (TextView) findViewById(R.id.hotel_tv);
		superMaketTv = (TextView) findViewById(R.id.supermarket_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		marketTv.setOnClickListener(this);
		hotelTv.setOnClickListener(this);
		superMaketTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle(getResources().getString(R.string.zhongnanshangquan));
		//获取商圈分类数据
		initBusinessModel();
		bundle=new Bundle();
		fragmentManager = getSupportFragmentManager();
		// Looking up by tag recovers fragments the manager restored after the activity was
		// recreated, so they are shown again instead of being added twice. On a fresh start all
		// three lookups return null.
		marketFragment = (MallFragment) fragmentManager.findFragmentByTag("market");
		hotelFragment = (HotelFragment) fragmentManager.findFragmentByTag("hotel");
		superMarketFragment = (SuperMarketFragment) fragmentManager.findFragmentByTag("supermarket");
		// Tab 0 (market) is the default. initBusinessModel has already run, so whatever it set is
		// in place when the first fragment's arguments are built.
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {		
		// One listener serves the title bar buttons and the three tab labels. The label ids map to
		// setTabSelection indices 0, 1 and 2.
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im: 
			//点击扫描
			startActivity(new Intent(DistrictTabActivity.this, ScanActivity.class));
			break;
		case R.id.market_tv:
			setTabSelection(0);
			break;
		case R.id.hotel_tv:
			setTabSelection(1);
			break;
		case R.id.supermarket_tv:
			setTabSelection(2);
			break;

		default:
			break;
		}
	}
    /**
     * 清除选中
     */
	private void clearSelection() {
		// Grey marks a label as unselected. setTabSelection repaints only the chosen label blue
		// after this call.
		marketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		hotelTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}
   /**
    * 显示对应界面
    * @param index
    */
	private void setTabSelection(int index) {
		// Every existing fragment is hidden first and then only the chosen one is added or shown,
		// so one fragment is visible after commit. For example, with market showing, a tap on
		// hotel hides market, creates HotelFragment with entityJd, and adds it under the tag
		// hotel.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			marketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			// A fragment is built only once, so its info argument is fixed at first creation and
			// later selections just show it again.
			if (marketFragment == null) {
				marketFragment = new MallFragment();				
				//传值商场id
				bundle = new Bundle();
				bundle.putSerializable("info", entitySc);
				marketFragment.setArguments(bundle);
				transaction.add(R.id.districr_fl, marketFragment, "market");
			} else {
				transaction.show(marketFragment);
			}
			break;
		case 1:
			hotelTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (hotelFragment == null) {
				hotelFragment = new HotelFragment();
				//传值酒店id
				bundle = new Bundle();
				bundle.putSerializable("info", entityJd);
	    		hotelFragment.setArguments(bundle);
				transaction.add(R.id.districr_fl, hotelFragment, "hotel");
			} else {
				transaction.show(hotelFragment);
			}
			break;
		case 2:
			superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (superMarketFragment == null) {
				superMarketFragment = new SuperMarketFragment();
				//传值超市id
				bundle = new Bundle();
				bundle.putSerializable("info", entityCs);
				superMarketFragment.setArguments(bundle);
				transaction.add(R.id.districr_fl, superMarketFragment, "supermarket");
			} else {
				transaction.show(superMarketFragment);
			}
			break;
		}
		// An index outside 0 to 2 still commits, with every label grey and every fragment hidden.
		transaction.commit();
	}
    /**
     * 隐藏界面
     * @param transaction
     */
	private void hideFragments(FragmentTransaction transaction) {
		// Tabs that were never opened have null fragments and are skipped.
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
