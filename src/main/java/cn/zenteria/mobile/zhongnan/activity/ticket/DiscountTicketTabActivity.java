/*
 * Hosts four coupon list fragments (all, mall, hotel, supermarket) in one container, switched by
 * four tab labels. setTabSelection greys every tab, then highlights the chosen one. It hides each
 * fragment that exists and either shows the chosen one or creates it and adds it tagged with its
 * class name. loadData first looks fragments up by those tags, so instances the FragmentManager
 * kept are reused instead of being added again. Every fragment's arguments copy the shared bundle.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.fragment.AllFragment;
import cn.zenteria.mobile.zhongnan.activity.ticket.fragment.HotelFragment;
import cn.zenteria.mobile.zhongnan.activity.ticket.fragment.MarketFragment;
import cn.zenteria.mobile.zhongnan.activity.ticket.fragment.SuperMarketFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 优惠券Tab页面
 * @className DiscountTicketTabActivity
 */
public class DiscountTicketTabActivity extends SampleBaseActivity implements
		View.OnClickListener {

	private TextView allTv;
	private TextView marketTv;
	private TextView hotelTv;
	private TextView superMaketTv;

	private AllFragment allFragment;
	private MarketFragment marketFragment;
	private HotelFragment hotelFragment;
	private SuperMarketFragment superMarketFragment;
	private FragmentManager fragmentManager;
	/**
	 * A copy of one Bundle is given to every fragment as arguments. Its "code" key is set just before the
	 * market, hotel or supermarket fragment is created.
	 */
	private Bundle bundle;

	@Override
	protected void init() {
		setContentView(R.layout.activity_coupon_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		allTv = (TextView) findViewById(R.id.seckilling_all_tv);
		marketTv = (TextView) findViewById(R.id.seckilling_market_tv);
		hotelTv = (TextView) findViewById(R.id.seckilling_hotel_tv);
		superMaketTv = (TextView) findViewById(R.id.seckilling_supermarket_tv);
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
		setTitle(getString(R.string.coupons));
		setTitleBarStates5();
		initBusinessModel();
		// Created before the first setTabSelection, which copies it into each new fragment.
		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// These tags are the same class names used by transaction.add in setTabSelection. A null
		// result means that tab is created on first selection.
		allFragment = (AllFragment) fragmentManager.findFragmentByTag(AllFragment.class.getName());
		marketFragment = (MarketFragment) fragmentManager.findFragmentByTag(MarketFragment.class.getName());
		hotelFragment = (HotelFragment) fragmentManager.findFragmentByTag(HotelFragment.class.getName());
		superMarketFragment = (SuperMarketFragment) fragmentManager.findFragmentByTag(SuperMarketFragment.class.getName());
		// The "all" tab is shown first.
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.seckilling_all_tv:
			setTabSelection(0);
			break;
		case R.id.seckilling_market_tv:
			setTabSelection(1);
			break;
		case R.id.seckilling_hotel_tv:
			setTabSelection(2);
			break;
		case R.id.seckilling_supermarket_tv:
			setTabSelection(3);
			break;
		default:
			break;
		}

	}

	/**
	 * 重置所有TextView的样式
	 */
	private void clearSelection() {
		allTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		marketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		hotelTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}

	/**
	 * 根据传入的index值来改变tab的样式
	 * 
	 * @param index
	 *            0:所有；1:商场；2:酒店；3:超市
	 */
	private void setTabSelection(int index) {
		// Steps run in order: reset colours, hide every fragment, then show or add the chosen one,
		// and commit once. An index outside 0 to 3 leaves all tabs grey and all fragments hidden.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			allTv.setBackgroundColor(getResources()
					.getColor(R.color.color_2b9dd1));
			if (allFragment == null) {
				allFragment = new AllFragment();
				// No "code" is put here, so this copy holds only keys set by tabs created earlier.
				allFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.seckilling_fl, allFragment, AllFragment.class.getName());
			} else {
				transaction.show(allFragment);
			}
			break;
		case 1:
			marketTv.setBackgroundColor(getResources().getColor(
					R.color.color_2b9dd1));
			if (marketFragment == null) {
				marketFragment = new MarketFragment();
				// "code" is overwritten for each new tab. Giving each fragment its own copy means
				// later puts leave earlier arguments alone.
				bundle.putString("code", BUSINESSMODEL_SC_CODE);
				marketFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.seckilling_fl, marketFragment, MarketFragment.class.getName());
			} else {
				transaction.show(marketFragment);
			}
			break;
		case 2:
			hotelTv.setBackgroundColor(getResources().getColor(
					R.color.color_2b9dd1));
			if (hotelFragment == null) {
				hotelFragment = new HotelFragment();
				bundle.putString("code", BUSINESSMODEL_JD_CODE);
				hotelFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.seckilling_fl, hotelFragment, HotelFragment.class.getName());
			} else {
				transaction.show(hotelFragment);
			}
			break;
		case 3:
			superMaketTv.setBackgroundColor(getResources().getColor(
					R.color.color_2b9dd1));
			if (superMarketFragment == null) {
				superMarketFragment = new SuperMarketFragment();
				bundle.putString("code", BUSINESSMODEL_CS_CODE);
				superMarketFragment.setArguments(new Bundle(bundle));
				transaction.add(R.id.seckilling_fl, superMarketFragment, SuperMarketFragment.class.getName());
			} else {
				transaction.show(superMarketFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments that were created or found by tag are hidden; null ones are skipped.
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
