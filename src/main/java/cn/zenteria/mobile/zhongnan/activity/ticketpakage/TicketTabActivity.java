/*
 * Hosts three ticket tabs, coupons, seckill and parking, as CouponsFragment, SeckillFragment and
 * PakingFragment stacked in tickets_fl. loadData takes the support FragmentManager, recovers
 * fragments already attached under the tags coupons, seckill and paking, and selects tab 0. Each
 * tab text view then calls setTabSelection with its index. setTabSelection hides every held
 * fragment and recolours the three tabs so only the chosen one uses color_2b9dd1. It then adds the
 * chosen fragment on first use or shows the existing one, all in a single committed transaction.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.CouponsFragment;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.PakingFragment;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.SeckillFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * @Description: <卡券列表>
 */
public class TicketTabActivity extends SampleBaseActivity
		implements
			View.OnClickListener {
	private TextView mCouponsTv, mSeckillTv, mPakingTv;
	private CouponsFragment couponsFragment;
	private SeckillFragment seckillFragment;
	private PakingFragment pakingFragment;
	/**
	 * This field is set only in loadData, and setTabSelection has no null check, so loadData must
	 * run before any tab can be selected.
	 */
	private FragmentManager fragmentManager;

	@Override
	protected void init() {
		setContentView(R.layout.activity_ticket_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("券包");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mCouponsTv = (TextView) findViewById(R.id.coupons_ticket_tv);
		mSeckillTv = (TextView) findViewById(R.id.seckill_ticket_tv);
		mPakingTv = (TextView) findViewById(R.id.paking_ticket_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mCouponsTv.setOnClickListener(this);
		mSeckillTv.setOnClickListener(this);
		mPakingTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		fragmentManager = getSupportFragmentManager();
		// Recovering by tag matters after the activity is recreated: the manager may already hold
		// these fragments, and a fresh add would stack a second copy in tickets_fl.
		couponsFragment = (CouponsFragment) fragmentManager
				.findFragmentByTag("coupons");
		seckillFragment = (SeckillFragment) fragmentManager
				.findFragmentByTag("seckill");
		pakingFragment = (PakingFragment) fragmentManager
				.findFragmentByTag("paking");
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_im :
				finish();
				break;
			case R.id.titlebar_right_im :
				startActivity(new Intent(this, ScanActivity.class));
				break;
			case R.id.coupons_ticket_tv :
				setTabSelection(0);
				break;
			case R.id.seckill_ticket_tv :
				setTabSelection(1);
				break;
			case R.id.paking_ticket_tv :
				setTabSelection(2);
				break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// An index other than 0, 1 or 2 still commits the transaction, which hides every held
		// fragment and leaves the tab colours unchanged.
		switch (index) {
			case 0 :
				// 选中优惠券tab，改变tab的背景颜色
				mCouponsTv.setBackgroundColor(getResources().getColor(
						R.color.color_2b9dd1));
				mSeckillTv.setBackgroundColor(getResources().getColor(
						R.color.color_b2aea8));
				mPakingTv.setBackgroundColor(getResources().getColor(
						R.color.color_b2aea8));
				// Creation is lazy: a fragment is built and added only the first time its tab is
				// chosen. For example, seckill stays unbuilt until index 1 is selected.
				if (couponsFragment == null) {
					// 如果CouponsFragment为空，则创建一个并添加到界面上
					couponsFragment = new CouponsFragment();
					transaction.add(R.id.tickets_fl, couponsFragment, "coupons");
				} else {
					// 如果CouponsFragment不为空，则直接将它显示出来
					transaction.show(couponsFragment);
				}
				break;
			case 1 :
				mCouponsTv.setBackgroundColor(getResources().getColor(
						R.color.color_b2aea8));
				mSeckillTv.setBackgroundColor(getResources().getColor(
						R.color.color_2b9dd1));
				mPakingTv.setBackgroundColor(getResources().getColor(
						R.color.color_b2aea8));
				if (seckillFragment == null) {
					seckillFragment = new SeckillFragment();
					transaction.add(R.id.tickets_fl, seckillFragment, "seckill");
				} else {
					transaction.show(seckillFragment);
				}
				break;
			case 2 :
				mCouponsTv.setBackgroundColor(getResources().getColor(
						R.color.color_b2aea8));
				mSeckillTv.setBackgroundColor(getResources().getColor(
						R.color.color_b2aea8));
				mPakingTv.setBackgroundColor(getResources().getColor(
						R.color.color_2b9dd1));
				if (pakingFragment == null) {
					pakingFragment = new PakingFragment();
					transaction.add(R.id.tickets_fl, pakingFragment, "paking");
				} else {
					transaction.show(pakingFragment);
				}
				break;
		}
		// For example, selecting 2 after 0 hides coupons, gives only the parking tab color_2b9dd1,
		// adds paking under its tag and commits; selecting 0 again hides paking and shows the kept
		// coupons fragment.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The order of hiding does not matter, because all hides land in the same transaction
		// before the chosen fragment is added or shown. A fragment never created is skipped by its
		// null check.
		if (couponsFragment != null) {
			transaction.hide(couponsFragment);
		}
		if (pakingFragment != null) {
			transaction.hide(pakingFragment);
		}
		if (seckillFragment != null) {
			transaction.hide(seckillFragment);
		}
	}
}
