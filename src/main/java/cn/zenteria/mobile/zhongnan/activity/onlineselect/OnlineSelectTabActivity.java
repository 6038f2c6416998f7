/*
 * Hosts the two tabs of the online selection screen, "latest" and "me in", as fragments in the
 * onlineselect_fl container. Each tab is a text view whose background colour marks whether it is
 * selected. setTabSelection greys both tabs, hides every fragment that exists, and then, in one
 * transaction, either adds the chosen fragment the first time it is used or shows it again.
 * loadData looks the fragments up by tag first, so fragments the manager already holds are reused
 * instead of being added twice. The "me in" tab needs a login token, which is refreshed in
 * onResume; without a token the login screen opens and the tab does not change.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.fragment.LatestActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.fragment.MeInActivityFragment;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 
 * @ClassName: OnlineSelectTabActivity
 * @Description: 在线评选
 */
public class OnlineSelectTabActivity extends SampleBaseActivity implements View.OnClickListener
{
	private TextView latestActivityTv;

	private TextView meInTv;

	private FragmentManager fragmentManager;

	private LatestActivityFragment latestActivityFragment;

	private MeInActivityFragment meInActivityFragment;

	private Bundle bundle;

	private static final String TAG_LATEST = "onlineselect_latest";

	private static final String TAG_ME_IN = "onlineselect_me_in";
	// 用户信息
	private String loginToken;

	@Override
	protected void init( )
	{
		setContentView(R.layout.activity_online_select_tab);
	}

	@Override
	protected void fillView( )
	{
		super.fillView();
		latestActivityTv = (TextView) findViewById(R.id.onlineselect_latest_activity_tv);

		meInTv = (TextView) findViewById(R.id.onlineselect_me_in_tv);
	}

	@Override
	protected void setListener( )
	{
		super.setListener();
		latestActivityTv.setOnClickListener(this);

		meInTv.setOnClickListener(this);
	}

	@Override
	protected void loadData( )
	{
		super.loadData();
		setTitle(getResources().getString(R.string.selection));
		setTitleBarStates5();
		initBusinessModel();
		// One Bundle instance is set as the arguments of both fragments, and "code" is added to it
		// when the second tab is first created.
		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// The lookups return null on a fresh start, so setTabSelection creates the fragments;
		// fragments the manager already holds come back here and are only shown.
		latestActivityFragment = (LatestActivityFragment) fragmentManager.findFragmentByTag(TAG_LATEST);
		meInActivityFragment = (MeInActivityFragment) fragmentManager.findFragmentByTag(TAG_ME_IN);
		setTabSelection(0);
	}

	@Override
	protected void onResume( )
	{
		super.onResume();
		// The token is refreshed on resume, so returning from LoginActivity enables the "me in"
		// tab without restarting this screen.
		loginToken = getMemberLoginToken();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left_im://关闭
			finish();
			break;
		case R.id.titlebar_right_im://二维码
			startActivity(new Intent(OnlineSelectTabActivity.this, ScanActivity.class));
			break;
		case R.id.onlineselect_latest_activity_tv://最新活动
			setTabSelection(0);
			break;
		case R.id.onlineselect_me_in_tv://我参加的
			// Without a token, the login screen opens and the current tab stays selected.
			if (TextUtils.isEmpty(loginToken))
			{
				startActivity(new Intent(OnlineSelectTabActivity.this, LoginActivity.class));
			}
			else
			{
				setTabSelection(1);
			}
			break;
		}
	}

	/**
	 * 
	 * @Title: clearSelection
	 * @Description: 清除选择
	 * @return void
	 */
	private void clearSelection( )
	{
		// Both tabs are reset to grey, and setTabSelection then colours only the chosen one.
		latestActivityTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
		meInTv.setBackgroundColor(getResources().getColor(R.color.color_afafaf));
	}

	private void setTabSelection(int index)
	{
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment first means only the fragment added or shown below stays
		// visible once the transaction commits.
		hideFragments(transaction);
		switch (index)
		{
		case 0:
			latestActivityTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (latestActivityFragment == null)
			{
				// 如果latestActivityFragment为空，则创建一个并添加到界面上
				latestActivityFragment = new LatestActivityFragment();
				// The tag used when adding the fragment is the tag that loadData later uses to
				// find it again.
				latestActivityFragment.setArguments(bundle);
				transaction.add(R.id.onlineselect_fl, latestActivityFragment, TAG_LATEST);
			}
			else
			{
				transaction.show(latestActivityFragment);
			}
			break;

		case 1:
			meInTv.setBackgroundColor(getResources().getColor(R.color.color_2b9dd1));
			if (meInActivityFragment == null)
			{
				// 如果meInActivityFragment为空，则创建一个并添加到界面上
				meInActivityFragment = new MeInActivityFragment();
				bundle.putString("code", BUSINESSMODEL_SC_CODE);
				meInActivityFragment.setArguments(bundle);
				transaction.add(R.id.onlineselect_fl, meInActivityFragment, TAG_ME_IN);
			}
			else
			{
				transaction.show(meInActivityFragment);
			}
			break;
		}
		// The hides, the add or show, and the colour change all take effect together with this
		// commit.
		transaction.commit();
	}

	/**
	 * 
	 * @Title: hideFragments
	 * @param @param transaction
	 * @return void
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		// A fragment that has not been created yet is null and is skipped, so the first switch has
		// nothing to hide.
		if (latestActivityFragment != null)
		{
			transaction.hide(latestActivityFragment);
		}

		if (meInActivityFragment != null)
		{
			transaction.hide(meInActivityFragment);
		}
	}
}
