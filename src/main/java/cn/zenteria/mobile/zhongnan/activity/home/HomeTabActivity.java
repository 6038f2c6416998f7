/*
 * Hosts a four-tab bottom bar (home, member, messages, more) that swaps fragments inside one
 * container, and routes incoming share intents to detail screens. loadData recovers any fragments
 * by tag and registers a receiver for the push-message action, which reveals an unread badge. It
 * then shows the home tab and dispatches any "share" extras. onNewIntent handles later intents,
 * switching tabs for "0"–"3" and handling the same share types. Every tab change goes through
 * setTabSelection, which records the chosen tab in the shared tag field that onClick and onKeyDown
 * read.
 */
package cn.zenteria.mobile.zhongnan.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.home.fragment.HomeFragment;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.member.fragment.MemberCenterFragment;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectImageDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.push.fragment.PushListFragment;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.fragment.MoreFragment;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.ShopsActivityDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.AdvDetailsActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;

import com.baidu.push.PushUtils;

/**
 * APP tab页
 * */
public class HomeTabActivity extends SampleBaseActivity{
	/**
	 * Bound in fillView and used by clearSelection and setTabSelection, so they must be bound
	 * before the first tab switch.
	 */
	private ImageView ibHome, ibMore, ibMsg, ibMember;
	private TextView tvHome, tvMore, tvMsg, tvMember;
	private FragmentManager fragmentManager;
	
	/**
	 * One instance per tab, created on first selection or recovered from the FragmentManager by
	 * tag; null means that tab has not been created yet.
	 */
	private HomeFragment homeFragment;
	private MemberCenterFragment memberCenterFragment;
	private PushListFragment pushListFragment;
	private MoreFragment settingFragment;
	
	/**
	 * Unread badge on the message tab: the receiver makes it visible and opening the message tab
	 * hides it.
	 */
	private TextView tvPushMsgNum;
	/**
	 * Current tab as "0" to "3", written only in setTabSelection and read by onClick and
	 * onKeyDown; starts as "0" to match the home tab selected in loadData.
	 */
	private String tag = "0";

	//广播接收者
	private IntentFilter filter;
	private myBroadCast broadCast;

	/**
	 * True during the two-second window after the first back press on the home tab; a second press
	 * inside the window exits.
	 */
	private boolean isAppExit;
	/**
	 * Posted by appExit with a 2000 ms delay; handling it clears isAppExit, so a later back press
	 * starts the sequence over.
	 */
	public static final int APPEXIT = -1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case APPEXIT:
				isAppExit = false;
				break;

			}
		};
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_home_tab);
	}

	@Override
	protected void loadData() {
		super.loadData();
		PushUtils.startWork(this);
		
		// Looking fragments up by tag first means fragments the FragmentManager restored, for
		// example after the activity is recreated, are reused and shown instead of being added a
		// second time.
		fragmentManager = getSupportFragmentManager();
		homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("homeFragment");
		memberCenterFragment = (MemberCenterFragment) fragmentManager.findFragmentByTag("memberCenterFragment");
		pushListFragment = (PushListFragment) fragmentManager.findFragmentByTag("pushListFragment");
		settingFragment = (MoreFragment) fragmentManager.findFragmentByTag("settingFragment");
		//广播接收者
		broadCast = new myBroadCast();
		// Only this action reaches the receiver; it stays registered until onDestroy unregisters
		// it.
		filter = new IntentFilter();
		filter.addAction("broadcast.action.push.message");
		registerReceiver(broadCast, filter);
		
		// Home is selected before any extras are handled, so after a detail screen started below
		// is closed the user lands on the home tab.
		setTabSelection(0);
		
		// This local tag shadows the tab field; it is an intent extra, not the selected tab.
		String tag = getIntent().getStringExtra("tag");  
		String title = getIntent().getStringExtra("title");//通知title  
		String content = getIntent().getStringExtra("content");
		
		String objectId = getIntent().getStringExtra("objectId");
        String objectType = getIntent().getStringExtra("objectType");
        
		// Read from pre with a default of 0 and only logged.
		int notiCount = pre.getInt("notifyNum", 0);
		
		Log.e("notifyNum---", ""+ notiCount);
		
		// A "share" intent opens the detail screen matching objectType, passing objectId as "id".
		// Any other tag or unknown type leaves the user on home. For example, objectType
		// "storeActivity" with objectId "42" starts ShopsActivityDetailsActivity with id "42".
		if(!TextUtils.isEmpty(tag)){
			if(tag.equals("share")){
				if("chooseActivity".equals(objectType)) {
					 Intent intent = new Intent();
					 intent.setClass(this, OnlineSelectDetailsActivity.class);
					 intent.putExtra("id",objectId);
					 startActivity(intent);
					 return;
                }else if( "chooseImaAct".equals(objectType)){
                	Intent intent = new Intent();
                    intent.setClass(this, OnlineSelectImageDetailsActivity.class);
                    intent.putExtra("id", objectId );
                    startActivity(intent);
                    return;
                }else if("storeActivity".equals(objectType)) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShopsActivityDetailsActivity.class);
                    intent.putExtra("id", objectId);
                    startActivity(intent);
                    return;
                }else if("advertisement".equals(objectType)){
                	Intent intent = new Intent();
                	intent.putExtra("title", "详细信息");
                	intent.putExtra("id", objectId);
                	intent.putExtra("url", "http://mall.example/mserver/page/advertisement/advertisement.html?advertisementId="+objectId);
                	intent.setClass(this, AdvDetailsActivity.class);
                	startActivity(intent);
                	return;
                }
			}
		}

	}
	
	@Override
	protected void fillView() {
		super.fillView();
		
		ibHome = (ImageView) findViewById(R.id.bottom_home_ib);
		ibMore = (ImageView) findViewById(R.id.bottom_more_ib);
		ibMsg = (ImageView) findViewById(R.id.bottom_msg_ib);
		ibMember = (ImageView) findViewById(R.id.bottom_member_ib);
		tvHome = (TextView) findViewById(R.id.bottom_home_tv);
		tvMore = (TextView) findViewById(R.id.bottom_more_tv);
		tvMsg = (TextView) findViewById(R.id.bottom_msg_tv);
		tvMember = (TextView) findViewById(R.id.bottom_member_tv);
		tvPushMsgNum = (TextView)findViewById(R.id.tv_push_mes_num);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The left title-bar icon acts as a back-to-home button in onClick.
		mTitlebarLeftIv.setOnClickListener(this);
		
		findViewById(R.id.bottom_home_ll).setOnClickListener(this);
		findViewById(R.id.bottom_member_ll).setOnClickListener(this);
		findViewById(R.id.bottom_msg_ll).setOnClickListener(this);
		findViewById(R.id.bottom_more_ll).setOnClickListener(this);
	}
	
	/**
	 * Receives a new intent while the activity is already running; unlike loadData, a tag of
	 * "0"–"3" switches tabs here, and "push" restarts push work.
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        String tag = intent.getStringExtra("tag"); 
        String objectId = intent.getStringExtra("objectId");
        String objectType = intent.getStringExtra("objectType");
		
        if(TextUtils.isEmpty(tag)){
        	return;
        	
        }else{
        	
        	switch (tag) {
    		case "0":
    			//首页
    			setTabSelection(0);
    			break;
    		case "1":
    			//会员
    			setTabSelection(1);
    			break;
    		case "2":
    			//消息
    			setTabSelection(2);
    			break;
    		case "3":
    			//更多
    			setTabSelection(3);
    			break;
    		case "push":
    			//消息推送
    			PushUtils.startWork(this);
    			break;
    		// Only three object types are handled here; any other type reaches break and leaves
    		// the current tab as it is.
    		case "share":

                if("chooseActivity".equals(objectType)) {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, OnlineSelectDetailsActivity.class);
                    intent2.putExtra("id",objectId);
                    startActivity(intent2);
                    return;
                }else if( "chooseImaAct".equals(objectType)){
                    Intent intent2 = new Intent();
                    intent2.setClass(this, OnlineSelectImageDetailsActivity.class);
                    intent2.putExtra("id", objectId );
                    startActivity(intent2);
                    return;
                }else if("storeActivity".equals(objectType)) {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, ShopsActivityDetailsActivity.class);
                    intent2.putExtra("id", objectId);
                    startActivity(intent2);
                    return;
                }
                break;
            default:
                break;
    		}
        	
        }
    }
	
    @Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.titlebar_left_im:
			// Comparing the tab field avoids rebuilding the home tab when it is already showing.
			if(!tag.equals("0"))
				setTabSelection(0);
			break;
		// 扫码按钮
		case R.id.titlebar_right_im:
			// Returns early when isTooFaster() reports true, so a rapid repeated tap starts no
			// second scan screen.
			if(isTooFaster()){
				return;
			}
			startActivity(new Intent(this, ScanActivity.class));
			break;
		//首页
		case R.id.bottom_home_ll:
			setTabSelection(0);
			break;
		//会员
		case R.id.bottom_member_ll:
			// The member tab needs a logged-in user; otherwise the login screen opens and the
			// selected tab stays unchanged.
			if(!MemberInfoBuss.isLogin()){
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}
			
			setTabSelection(1);
			break;
		//消息
		case R.id.bottom_msg_ll:
			if(!MemberInfoBuss.isLogin()){
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}
			
			// Opening messages hides the badge before the tab is shown.
			tvPushMsgNum.setVisibility(View.GONE);
			setTabSelection(2);
			break;
		//更多
		case R.id.bottom_more_ll:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * An index of 0–3 picks home, member, messages or more. Any other index still clears the
	 * highlights and hides every fragment, leaving home_fl empty and tag unchanged. All fragment
	 * changes go into one transaction, which is committed at the end.
	 */
	private void setTabSelection(int index) {
		clearSelection();// 首先清除所有Tab的选中状态
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启一个Fragment事务

		// Hiding every fragment before showing one keeps exactly one visible fragment in home_fl,
		// even when several have been created.
		hideFragments(transaction);// 隐藏掉所有的Fragment，避免后面有重叠
		
		switch (index) {
		case 0:
			tag = "0";
			
			setTitleBarStates1();
			setTitle(getString(R.string.home_title));
			mTitlebarLeftIv.setImageResource(R.drawable.home_logo);
			ibHome.setBackgroundResource(R.drawable.home_tab_bt_down);
			tvHome.setTextColor(getResources().getColor(R.color.color_88d0f0));
			
			// First selection adds the fragment under the same tag string that loadData searches
			// for, which ties recovery to creation.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.home_fl, homeFragment, "homeFragment");
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 1:
			tag = "1";
			
			setTitleBarStates6();
			setTitle(getString(R.string.member));
			ibMember.setBackgroundResource(R.drawable.member_tab_bt_down);
			tvMember.setTextColor(getResources().getColor(R.color.color_88d0f0));
			
			if (memberCenterFragment == null) {
				memberCenterFragment = new MemberCenterFragment();
				transaction.add(R.id.home_fl, memberCenterFragment, "memberCenterFragment");
			} else {
				transaction.show(memberCenterFragment);
			}
			break;
		case 2:
			tag = "2";
			
			setTitleBarStates6();
			setTitle(getString(R.string.msg));
			ibMsg.setBackgroundResource(R.drawable.msg_tab_bt_down);
			tvMsg.setTextColor(getResources().getColor(R.color.color_88d0f0));
			
			if (pushListFragment == null) {
				pushListFragment = new PushListFragment();
				transaction.add(R.id.home_fl, pushListFragment, "pushListFragment");
			} else {
				transaction.show(pushListFragment);
			}
			
			break;
		case 3:
			tag = "3";
			
			setTitleBarStates6();
			setTitle(getString(R.string.more_str));
			ibMore.setBackgroundResource(R.drawable.more_tab_bt_down);
			tvMore.setTextColor(getResources().getColor(R.color.color_88d0f0));
			
			if (settingFragment == null) {
				settingFragment = new MoreFragment();
				transaction.add(R.id.home_fl, settingFragment, "settingFragment");
			} else {
				transaction.show(settingFragment);
			}
			break;
		default:
			break;
		}
		// commit schedules the transaction to run later on the main thread rather than applying it
		// immediately.
		transaction.commit();
	}

	/**
	 * Resets every icon to its "up" drawable and every label to gray, so setTabSelection only
	 * needs to highlight the chosen tab.
	 */
	private void clearSelection() {
		ibHome.setBackgroundResource(R.drawable.home_tab_bt_up);
		ibMsg.setBackgroundResource(R.drawable.msg_tab_bt_up);
		ibMore.setBackgroundResource(R.drawable.more_tab_bt_up);
		ibMember.setBackgroundResource(R.drawable.member_tab_bt_up);

		tvHome.setTextColor(getResources().getColor(R.color.color_8c8c8c));
		tvMore.setTextColor(getResources().getColor(R.color.color_8c8c8c));
		tvMsg.setTextColor(getResources().getColor(R.color.color_8c8c8c));
		tvMember.setTextColor(getResources().getColor(R.color.color_8c8c8c));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}

		if (memberCenterFragment != null) {
			transaction.hide(memberCenterFragment);
		}

		if (pushListFragment != null) {
			transaction.hide(pushListFragment);
		}

		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
	}
	
	/**
	 * Back is always consumed: tabs 1–3 return to home, and home starts or completes the exit
	 * sequence. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(tag.equals("2") || tag.equals("1") || tag.equals("3")){
				setTabSelection(0);				
			}else if(tag.equals("0")){
				appExit();
			}
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * The first call shows a toast and arms a two-second window through the handler. A second call
	 * inside that window stores false under "category" and ends the process with System.exit(0).
	 * Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the toast again.
	 */
	public void appExit() {
		if ( ! isAppExit) {
			isAppExit = true;
			showMessageToast(R.string.app_exit);
			handler.sendEmptyMessageDelayed(APPEXIT, 2000);
		}else {
			setDataKey("category",false);
			System.exit(0);
		}
	}
		
    @Override
    public void onDestroy() {
    	// Matches the registerReceiver call in loadData, so the receiver does not outlive this
    	// activity.
    	super.onDestroy();
    	//取消注册广播
    	unregisterReceiver(broadCast);
    }
    
    /**
     * 广播接收者
     * */
	public class myBroadCast extends BroadcastReceiver{
		/**
		 * Inner receiver so it can reach tvPushMsgNum; registered without a handler, it runs on
		 * the main thread and may touch the view.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			context.getSharedPreferences("sample", 0).getInt("notifyNum", 0);
			
			// Any matching broadcast shows the badge, which stays visible until the user opens the
			// message tab.
			tvPushMsgNum.setVisibility(View.VISIBLE);
		}
	}
}
