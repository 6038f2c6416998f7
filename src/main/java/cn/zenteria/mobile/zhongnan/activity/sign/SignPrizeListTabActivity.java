/*
 * Hosts two check-in prize tabs, an EffectiveFragment and a HistoryFragment, in the R.id.sign_fl
 * container and switches between them by hiding and showing rather than replacing. loadData picks
 * up any fragments the fragment manager already holds under the tags "effective" and "history",
 * then selects tab 0. Each later tab tap runs setTabSelection, which builds one transaction that
 * hides both fragments, adds or shows the chosen one, recolours the two tab labels and commits.
 */
package cn.zenteria.mobile.zhongnan.activity.sign;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.sign.fragment.EffectiveFragment;
import cn.zenteria.mobile.zhongnan.activity.sign.fragment.HistoryFragment;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 签到礼品
 */
public class SignPrizeListTabActivity extends SampleBaseActivity implements View.OnClickListener {
	private TextView effectiveTv;
	private TextView historyTv;
	/**
	 * Created empty in loadData and shared as the arguments of both fragments, so neither receives
	 * extra data from this activity.
	 */
	private Bundle bundle;
	private FragmentManager fragmentManager;
	private String name = "";
	private String ticketType = "";
	private EffectiveFragment effectiveFragment;
	private HistoryFragment historyFragment;
	@Override
	protected void init() {
		setContentView(R.layout.activity_sign_prize_list_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		effectiveTv = (TextView) findViewById(R.id.sign_prize_effective_tv);
		historyTv = (TextView) findViewById(R.id.sign_prize_history_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		effectiveTv.setOnClickListener(this);
		historyTv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("签到礼品");
		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// Fragments restored by the fragment manager after recreation are reused.
		effectiveFragment = (EffectiveFragment) fragmentManager.findFragmentByTag("effective");
		historyFragment = (HistoryFragment) fragmentManager.findFragmentByTag("history");
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.sign_prize_effective_tv:
			setTabSelection(0);
			break;
		case R.id.sign_prize_history_tv:
			setTabSelection(1);
			break;
		}
	}
	
	// 设置点击某个tab后对应页面
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);
		// Indices other than 0 and 1 leave both fragments hidden and the labels unchanged, and the
		// transaction is still committed.
		switch (index) {
		case 0:
			effectiveTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			historyTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			if (effectiveFragment == null) {
				// 如果EffectiveFragment为空，则创建一个并添加到界面上
				effectiveFragment = new EffectiveFragment();
				effectiveFragment.setArguments(bundle);
				// The tag must match the one looked up in loadData so that a recreated activity
				// reuses this fragment instead of stacking a second copy in the container.
				transaction.add(R.id.sign_fl, effectiveFragment, "effective");
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(effectiveFragment);
			}
			break;
		case 1:
			effectiveTv.setBackgroundColor(getResources().getColor(R.color.color_b2aea8));
			historyTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (historyFragment == null) {
				// 如果HistoryFragment为空，则创建一个并添加到界面上
				historyFragment = new HistoryFragment();
				historyFragment.setArguments(bundle);
				transaction.add(R.id.sign_fl, historyFragment, "history");
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(historyFragment);
			}
			break;
		}
		transaction.commit();
	}
	
	// 将所有的Fragment都置为隐藏状态。
	private void hideFragments(FragmentTransaction transaction) {
		if (effectiveFragment != null) {
			transaction.hide(effectiveFragment);
		}
		if (historyFragment != null) {
			transaction.hide(historyFragment);
		}
	}
}
