/*
 * Shows one ticket type as two tabs, an EffectiveFragment and a HistoryFragment, both placed in
 * tickets_fl. loadData reads name and ticketType from the intent extras, recovers any fragments
 * already attached under their tags, and selects tab 0. After that, the two tab text views switch
 * between the fragments through setTabSelection. A fragment is created only when none is held or
 * found by tag; afterwards it is only hidden or shown, so it persists across tab switches.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.EffectiveFragment;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.HistoryFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 
 * @Description: <卡券详细列表>
 */
public class TicketListTabActivity extends SampleBaseActivity implements View.OnClickListener {
	private TextView mTicketEffectiveTv, mTicketHistoryTv;
	private EffectiveFragment mTicketEffectiveFragment;
	private HistoryFragment mTicketHistoryFragment;
	private FragmentManager fragmentManager;
	/**名称**/
	private String name = "",ticketType="";
	/**
	 * This argument bundle is shared by both fragments. It is created in loadData together with
	 * fragmentManager, so it is never null once setTabSelection gets past its guard.
	 */
	private Bundle bundle;

	@Override
	protected void init() {
		setContentView(R.layout.activity_ticket_list_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mTicketEffectiveTv = (TextView) findViewById(R.id.sign_prize_effective_tv);
		mTicketHistoryTv = (TextView) findViewById(R.id.sign_prize_history_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mTicketEffectiveTv.setOnClickListener(this);
		mTicketHistoryTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The intent must carry extras, because getExtras is dereferenced directly.
		Bundle bundle2 = getIntent().getExtras();
		name = bundle2.getString("name");
		ticketType = bundle2.getString("ticketType");
		// With an empty or missing name nothing is set up: fragmentManager stays null, so every
		// later setTabSelection call returns at once and the tabs do nothing.
		if(!TextUtils.isEmpty(name)){
			setTitleBarStates5();
			setTitle(name);
			bundle= new Bundle();
			fragmentManager = getSupportFragmentManager();
			// Looking the fragments up by tag reuses instances the FragmentManager restored, for
			// example after a rotation, instead of adding a second copy to tickets_fl.
			mTicketEffectiveFragment = (EffectiveFragment) fragmentManager.findFragmentByTag("mTicketEffectiveFragment");
			mTicketHistoryFragment = (HistoryFragment) fragmentManager.findFragmentByTag("mTicketHistoryFragment");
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
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.sign_prize_effective_tv:
			setTabSelection(0);
			break;
		case R.id.sign_prize_history_tv:
			setTabSelection(1);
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
		// This guard covers the case where loadData skipped setup because name was empty.
		if (fragmentManager == null) {
			return;
		}
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 选中有效tab，改变tab的背景颜色
			mTicketEffectiveTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			mTicketHistoryTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			if (mTicketEffectiveFragment == null) {
				// 如果EffectiveFragment为空，则创建一个并添加到界面上
				mTicketEffectiveFragment = new EffectiveFragment();
				// Both fragments receive the same Bundle holding ticketType and name, so each gets
				// the type and name chosen in TicketListActivity.
				bundle.putSerializable("ticketType", ticketType);
				bundle.putSerializable("name", name);
				mTicketEffectiveFragment.setArguments(bundle);
				// The tag given here must match the one looked up in loadData; otherwise a
				// recreated activity would add a duplicate fragment.
				transaction.add(R.id.tickets_fl, mTicketEffectiveFragment, "mTicketEffectiveFragment");
			} else {
				// 如果EffectiveFragment不为空，则直接将它显示出来
				transaction.show(mTicketEffectiveFragment);
			}
			break;
		case 1:
			mTicketEffectiveTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			mTicketHistoryTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (mTicketHistoryFragment == null) {
				mTicketHistoryFragment = new HistoryFragment();
				bundle.putSerializable("ticketType", ticketType);
				bundle.putSerializable("name", name);
				mTicketHistoryFragment.setArguments(bundle);
				transaction.add(R.id.tickets_fl, mTicketHistoryFragment, "mTicketHistoryFragment");
			} else {
				transaction.show(mTicketHistoryFragment);
			}
			break;
		}
		// For example, opening the screen adds and shows Effective. Tapping history hides
		// Effective, adds History and commits. Tapping effective again hides History and shows the
		// kept Effective.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mTicketEffectiveFragment != null) {
			transaction.hide(mTicketEffectiveFragment);
		}
		if (mTicketHistoryFragment != null) {
			transaction.hide(mTicketHistoryFragment);
		}
	}
}
