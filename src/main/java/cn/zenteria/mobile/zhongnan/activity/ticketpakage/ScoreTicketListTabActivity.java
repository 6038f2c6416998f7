/*
 * Switches between two tabs, effective points coupons and history, inside R.id.tickets_fl. Each
 * switch hides one fragment and shows the other, so neither is replaced. Each fragment is created
 * on the first selection of its tab and added under the tag "effective" or "history". loadData
 * first looks both up by tag, so fragments the FragmentManager restores after the activity is
 * recreated are reused rather than added twice. The selected tab label gets color_2b9dd1 and the
 * other gets color_b2aea8.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.ScoreEffectiveFragment;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment.ScoreHistoryFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

public class ScoreTicketListTabActivity extends SampleBaseActivity implements
		OnClickListener {

	private TextView mTicketEffectiveTv;// 有效卡券

	private TextView mTicketHistoryTv;// 历史卡券

	// 使用 Fragment实现Tab
	private FragmentManager fragmentManager;

	private ScoreEffectiveFragment mTicketEffectiveFragment;

	private ScoreHistoryFragment mTicketHistoryFragment;

	@Override
	protected void init() {
		setContentView(R.layout.activity_score_ticket_list_tab);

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

		getIntent().getExtras();

		// 设置头部
		setTitleBarStates5();
		setTitle("积分券");

		// 设置tab标签
		fragmentManager = getSupportFragmentManager();
		// A fragment missing from the manager gives null here, and setTabSelection then creates
		// it.
		mTicketEffectiveFragment = (ScoreEffectiveFragment) fragmentManager.findFragmentByTag("effective");
		mTicketHistoryFragment = (ScoreHistoryFragment) fragmentManager.findFragmentByTag("history");
		// The screen always opens on the effective tab.
		setTabSelection(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:// 扫码
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.sign_prize_effective_tv:// 有效卡券
			setTabSelection(0);
			break;
		case R.id.sign_prize_history_tv:// 历史卡券
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * One transaction hides every fragment that exists, then adds or shows the chosen one. An
	 * index other than 0 or 1 hides both and leaves the colors unchanged.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:// 有效卡券
			mTicketEffectiveTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			mTicketHistoryTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			// A first-time add makes the fragment visible, so show is needed only for a fragment
			// that already exists.
			if (mTicketEffectiveFragment == null) {
				mTicketEffectiveFragment = new ScoreEffectiveFragment();
				transaction.add(R.id.tickets_fl, mTicketEffectiveFragment, "effective");
			} else {
				transaction.show(mTicketEffectiveFragment);
			}
			break;
		case 1:// 历史卡券
			mTicketEffectiveTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			mTicketHistoryTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (mTicketHistoryFragment == null) {
				mTicketHistoryFragment = new ScoreHistoryFragment();
				transaction.add(R.id.tickets_fl, mTicketHistoryFragment, "history");
			} else {
				transaction.show(mTicketHistoryFragment);
			}
			break;

		default:
			break;
		}
		// The commit is scheduled on the main thread, not run at once, and it applies the hide and
		// show together.
		transaction.commit();
	}

	/**
	 * Null checks skip tabs not yet opened, since nothing has been added for them.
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
