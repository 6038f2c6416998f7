/*
 * Hosts six seckill list fragments in one container and switches between them with six text tabs.
 * Each index (0 all, 1 market, 2 hotel, 3 supermarket, 4 herald, 5 now) goes through
 * setTabSelection. It resets every tab colour, hides every fragment that exists, highlights the
 * chosen tab and either adds its fragment on first use or shows it again. loadData looks the
 * fragments up by tag first, so ones the FragmentManager already holds, for example after the
 * activity is recreated, are reused rather than added twice. The now tab is selected when the
 * screen opens.
 */
package cn.zenteria.mobile.zhongnan.activity.seckilling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.fragment.AllFragment;
import cn.zenteria.mobile.zhongnan.activity.seckilling.fragment.HeraldSeckillingFragment;
import cn.zenteria.mobile.zhongnan.activity.seckilling.fragment.HotelFragment;
import cn.zenteria.mobile.zhongnan.activity.seckilling.fragment.MarketFragment;
import cn.zenteria.mobile.zhongnan.activity.seckilling.fragment.NowSeckillingFragment;
import cn.zenteria.mobile.zhongnan.activity.seckilling.fragment.SuperMarketFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

public class SeckillingTabActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private TextView allTv;
	private TextView marketTv;
	private TextView hotelTv;
	private TextView superMaketTv;
	private TextView heraldTv;
	private TextView nowTv;
	private AllFragment allFragment;
	private MarketFragment marketFragment;
	private HotelFragment hotelFragment;
	private SuperMarketFragment superMarketFragment;
	private HeraldSeckillingFragment heraldSeckillingFragment;
	private NowSeckillingFragment nowSeckillingFragment;
	private FragmentManager fragmentManager;
	/**
	 * Rebuilt on every setTabSelection call, so a fragment's arguments hold only the code put in
	 * when it was created.
	 */
	private Bundle bundle;

	@Override
	protected void init() {
		setContentView(R.layout.activity_seckilling_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		allTv = (TextView) findViewById(R.id.seckilling_all_tv);
		marketTv = (TextView) findViewById(R.id.seckilling_market_tv);
		hotelTv = (TextView) findViewById(R.id.seckilling_hotel_tv);
		superMaketTv = (TextView) findViewById(R.id.seckilling_supermarket_tv);
		heraldTv = (TextView) findViewById(R.id.seckilling_herald_tv);
		nowTv = (TextView) findViewById(R.id.seckilling_now_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		allTv.setOnClickListener(this);
		marketTv.setOnClickListener(this);
		hotelTv.setOnClickListener(this);
		superMaketTv.setOnClickListener(this);
		heraldTv.setOnClickListener(this);
		nowTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle("秒杀单品");
		setTitleBarStates5();
		// initBusinessModel runs before the first setTabSelection, which reads
		// BUSINESSMODEL_CS_CODE for the now tab.
		initBusinessModel();
		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// These tags must match the ones passed to transaction.add; otherwise a held fragment
		// would not be found and a second copy would be added to the container.
		allFragment = (AllFragment) fragmentManager.findFragmentByTag("allFragment");
		marketFragment = (MarketFragment) fragmentManager.findFragmentByTag("marketFragment");
		hotelFragment = (HotelFragment) fragmentManager.findFragmentByTag("hotelFragment");
		superMarketFragment = (SuperMarketFragment) fragmentManager.findFragmentByTag("superMarketFragment");
		nowSeckillingFragment = (NowSeckillingFragment) fragmentManager.findFragmentByTag("nowSeckillingFragment");
		heraldSeckillingFragment = (HeraldSeckillingFragment) fragmentManager.findFragmentByTag("heraldSeckillingFragment");
		// Opens on index 5, the now tab.
		setTabSelection(5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			// The right title bar image opens ScanActivity.
			startActivity(new Intent(SeckillingTabActivity.this,
					ScanActivity.class));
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
		// The now tab maps to 5 and the herald tab to 4, matching the cases in setTabSelection
		// rather than the order of the tabs' fields.
		case R.id.seckilling_now_tv:
			setTabSelection(5);
			break;
		case R.id.seckilling_herald_tv:
			setTabSelection(4);
			break;
		}
	}

	/**
	 * Resets all six tabs to color_afafaf; setTabSelection then paints only the chosen one with
	 * color_2b9dd1.
	 */
	private void clearSelection() {
		allTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		marketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		hotelTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		heraldTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		nowTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}

	/**
	 * An index outside 0 to 5 leaves every tab unselected and every fragment hidden, and still
	 * commits the transaction.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		bundle = new Bundle();
		switch (index) {
		case 0:
			allTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (allFragment == null) {
				allFragment = new AllFragment();
				allFragment.setArguments(bundle);
				// The all tab gets an empty bundle with no code.
				transaction.add(R.id.seckilling_fl, allFragment, "allFragment");
			} else {
				transaction.show(allFragment);
			}
			break;
		case 1:
			marketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (marketFragment == null) {
				marketFragment = new MarketFragment();
				// Market uses the SC code, hotel and herald the JD code, supermarket and now the
				// CS code.
				bundle.putString("code", BUSINESSMODEL_SC_CODE);
				marketFragment.setArguments(bundle);
				transaction.add(R.id.seckilling_fl, marketFragment, "marketFragment");
			} else {
				// Once created, a fragment is only shown again; its arguments are not updated.
				transaction.show(marketFragment);
			}
			break;
		case 2:
			hotelTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (hotelFragment == null) {
				hotelFragment = new HotelFragment();
				bundle.putString("code", BUSINESSMODEL_JD_CODE);
				hotelFragment.setArguments(bundle);
				transaction.add(R.id.seckilling_fl, hotelFragment, "hotelFragment");
			} else {
				transaction.show(hotelFragment);
			}
			break;
		case 3:
			superMaketTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (superMarketFragment == null) {
				superMarketFragment = new SuperMarketFragment();
				bundle.putString("code", BUSINESSMODEL_CS_CODE);
				superMarketFragment.setArguments(bundle);
				transaction.add(R.id.seckilling_fl, superMarketFragment, "superMarketFragment");
			} else {
				transaction.show(superMarketFragment);
			}
			break;
		case 5:
			nowTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (nowSeckillingFragment == null) {
				nowSeckillingFragment = new NowSeckillingFragment();
				bundle.putString("code", BUSINESSMODEL_CS_CODE);
				nowSeckillingFragment.setArguments(bundle);
				transaction.add(R.id.seckilling_fl, nowSeckillingFragment, "nowSeckillingFragment");
			} else {
				transaction.show(nowSeckillingFragment);
			}
			break;
		case 4:
			heraldTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (heraldSeckillingFragment == null) {
				heraldSeckillingFragment = new HeraldSeckillingFragment();
				bundle.putString("code", BUSINESSMODEL_JD_CODE);
				heraldSeckillingFragment.setArguments(bundle);
				transaction.add(R.id.seckilling_fl, heraldSeckillingFragment, "heraldSeckillingFragment");
			} else {
				transaction.show(heraldSeckillingFragment);
			}
			break;
		}
		// The hide, add and show steps take effect only when this single transaction is committed,
		// so they apply together.
		transaction.commit();
	}

	/**
	 * Hides every fragment created so far; a null field means that fragment was never added, so it
	 * is skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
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
		if (heraldSeckillingFragment != null) {
			transaction.hide(heraldSeckillingFragment);
		}
		if (nowSeckillingFragment != null) {
			transaction.hide(nowSeckillingFragment);
		}
	}
}
