/*
 * Member center screen that shows the user's avatar, nickname, level and score, with a grid of
 * feature entries. fillView binds the views, builds the grid and creates MemberInfoBuss with this
 * fragment's handler. loadData then requests member info and prepares the broadcast receiver.
 * Results arrive as handler messages that fill the header and close the progress dialog. onResume
 * refetches when Constants.USERDATA_HAS_CHANGE is set, and registers a receiver whose broadcasts
 * also trigger a refetch. Returning from the detail screen updates the nickname through
 * onActivityResult.
 */
package cn.zenteria.mobile.zhongnan.activity.member.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.expirydate.ExpiryDateTabActivity;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.ExpiryScoreTabActivity;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.MyCollectionActivity;
import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelOrderListActivity;
import cn.zenteria.mobile.zhongnan.activity.member.MemberCardActivity;
import cn.zenteria.mobile.zhongnan.activity.member.MemberInfoActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectActivity;
import cn.zenteria.mobile.zhongnan.activity.seachcar.SeachCarActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.SignPrizeListTabActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.TicketUsedListActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.TicketListActivity;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.VipActivityTabActivity;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中心 页面
 */
public class MemberCenterFragment extends SampleBaseFragment implements
		android.view.View.OnClickListener {
	/**
	 * Shared image loader instance. mOptions is only assigned in fillView, so images must not be
	 * displayed before that.
	 */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions mOptions;
	private ImageView mMainImageIv;
	private TextView mUserNameTv;
	private TextView mLevelTv;
	private TextView mScoreTv;
	private ImageView mDetailIv;
	private GridView mGridView;
	private MemberInfoBuss memberInfoBuss;// 会员信息的业务逻辑接口

	public View view; // 会员中心界面布局
	/**
	 * Passed to startActivityForResult in onClick and matched again in onActivityResult.
	 */
	private final int REQUESTCODE = 10;
	private myBroadCast broadCast;
	private IntentFilter filter;
	/**
	 * Keeps onResume, which runs many times, from adding the action and registering the receiver
	 * more than once.
	 */
	private boolean registered;

	@Override
	protected void fillView() {
		mMainImageIv = (ImageView) getActivity().findViewById(
				R.id.member_mainimage_iv);
		mUserNameTv = (TextView) getActivity().findViewById(
				R.id.member_username_tv);
		mLevelTv = (TextView) getActivity()
				.findViewById(R.id.member_level_tv);
		mScoreTv = (TextView) getActivity().findViewById(R.id.member_score_tv);
		mDetailIv = (ImageView) getActivity().findViewById(
				R.id.member_detail_iv);
		mGridView = (GridView) getActivity().findViewById(R.id.member_center_gv);
		initGridView();	
		// The handler is passed in here so that results of getMemberInfo come back as messages to
		// handleMessage.
		memberInfoBuss = new MemberInfoBuss(getActivity(),handler);

		// Avatar options: RGB_565 bitmaps, the default member image while loading and for an empty
		// URL, memory and disk caching, and rounded corners with radius dip2px(80).
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.member_default_image)
				.showImageForEmptyUri(R.drawable.member_default_image).cacheOnDisc(true)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(dip2px(80)))
				.build();
	}

	@Override
	protected void loadData() {
		super.loadData();
		((BaseActivity) getActivity()).showProgressDialog(false);
		memberInfoBuss.getMemberInfo(MemberInfoBuss.getMemberLoginToken());
		// onResume uses broadCast and filter directly, so this method must already have run before
		// it.
		broadCast = new myBroadCast();
		filter = new IntentFilter();
	}

	/**
	 * @Description: (设置项点击监听事件)
	 */
	@Override
	protected void setListener() {
		super.setListener();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions follow the index order of R.array.member_center_strings used in
				// initGridView. The grid and these cases must stay in the same order.
				switch (position) {
				case 0: // 会员卡
					// Each entry starts its screen only when isTooFaster() returns false.
					if (!isTooFaster()) {
						intent.setClass(getActivity(), MemberCardActivity.class);
						startActivity(intent);
					}
					break;
				case 1: // 我的优惠券
					if (!isTooFaster()) {
						intent.setClass(getActivity(), TicketListActivity.class);
						startActivity(intent);
					}
					break;
				case 2: // 我的积分/我的现金
					if (!isTooFaster()) {
						intent.setClass(getActivity(), ExpiryScoreTabActivity.class);
						startActivity(intent);
					}
					break;
				case 3: // 我的收藏
					if (!isTooFaster()) {
						intent.setClass(getActivity(), MyCollectionActivity.class);
						startActivity(intent);
					}
					break;
				case 4: // 我的酒店订单
					if (!isTooFaster()) {
						intent.setClass(getActivity(), HotelOrderListActivity.class);
						startActivity(intent);
					}
					break;
				case 5: // 有效日期查询
					if (!isTooFaster()) {
						intent.setClass(getActivity(), ExpiryDateTabActivity.class);
						startActivity(intent);
					}
					break;
				case 6: // 商圈生活
					if (!isTooFaster()) {
						intent.setClass(getActivity(), VipActivityTabActivity.class);
						startActivity(intent);
					}
					break;
				case 7: // 在线选房
					if (!isTooFaster()) {
						intent.setClass(getActivity(), OnlineSelectActivity.class);
						startActivity(intent);
					}
					break;
				case 8: // 我的车辆
					if (!isTooFaster()) {
						intent.setClass(getActivity(), SeachCarActivity.class);
						startActivity(intent);
					}
					break;
				case 9: // 我的优惠券使用记录
					if (!isTooFaster()) {
						intent.setClass(getActivity(), TicketUsedListActivity.class);
						startActivity(intent);
					}
					break;
				case 10: // 签到
					if (!isTooFaster()) {
						intent.setClass(getActivity(), SignPrizeListTabActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});

		mDetailIv.setOnClickListener(this);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_detail_iv: // 会员详细资料
			if (!isTooFaster()) {
				startActivityForResult(new Intent(getActivity(),
						MemberInfoActivity.class), REQUESTCODE);
			}
			break;
		// Any other clicked view id finishes the host activity.
		default:
			getActivity().finish();
			break;
		}
	}

	/**
	 * @Description: (初始化GridView)
	 */
	private void initGridView() {
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
		String[] names = getResources().getStringArray(
				R.array.member_center_strings);
		TypedArray icons = getResources().obtainTypedArray(
				R.array.member_center_icons);
		// names and icons are read with the same index i, so the two resource arrays must be
		// parallel.
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", icons.getResourceId(i, 0));
			map.put("name", names[i]);
			mapList.add(map);
		}
		// Recycled only after the loop, because every getResourceId call needs the TypedArray
		// still valid.
		icons.recycle();
		// The "icon" value is bound to the item's image view and "name" to its text view.
		SimpleAdapter sa = new SimpleAdapter(getActivity(), mapList,
				R.layout.layout_member_center_gv_item, new String[] { "icon", "name" },
				new int[] { R.id.member_center_gv_item_icon,
						R.id.member_center_gv_item_content });
		mGridView.setAdapter(sa);
	}

	/**
	 * @param inflater
	 * @see cn.zenteria.mobile.zhongnan.base.SampleBaseFragment#initView(android.view.LayoutInflater)
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.activity_member_center, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches only when the flag is set. The handler clears it after a successful load.
		if (Constants.USERDATA_HAS_CHANGE) {
			memberInfoBuss.getMemberInfo(MemberInfoBuss.getMemberLoginToken());
		}
		if (!registered) {
			// The receiver hears only this action string, so the sender must broadcast exactly
			// this action.
			filter.addAction("broadcast.action.update.member.info");
			getActivity().registerReceiver(broadCast, filter);
			registered = true;
		}
	}

	/**
	 * @Function:          showMemberInfo
	 * @Description: 	   (展示会员详细信息)
	 */
	private void showMemberInfo(MemberInfoEntity memInfo) {
		mImageLoader.displayImage(memInfo.getProfileImageUrl(), mMainImageIv, mOptions);
		mUserNameTv.setText(memInfo.getNickname());
		// The score is formatted with Constants.df1 and followed by "分". The level gets a "V"
		// prefix, e.g. level 3 shows "V3".
		mScoreTv.setText(Constants.df1.format(memInfo.getScore()) + "分");
		mLevelTv.setText("V" + memInfo.getLevel());
	}
	
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has left its activity are dropped, so
			// getActivity() below is not null.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// 查询信息成功
			case 106:
				((HomeTabActivity) getActivity()).stopProgressDialog();
				showMemberInfo((MemberInfoEntity) msg.obj);
				// Clearing the flag stops the next onResume from fetching again.
				Constants.USERDATA_HAS_CHANGE = false;
				break;
			case -1:
				((HomeTabActivity) getActivity()).stopProgressDialog();
				// The error text comes from the message's data bundle under "msg". A null or empty
				// text shows no toast.
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 收到更新广播后重新获取会员信息
	public class myBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast triggers a refetch. The result comes back through the same
			// handler as the first load.
			memberInfoBuss.getMemberInfo(MemberInfoBuss.getMemberLoginToken());
		}
	}
	
	
	/**
	 * @Function: onDestroy 
	 * @Description: (注销广播) 
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in the first onResume.
		getActivity().unregisterReceiver(broadCast);
	}
	
	
	
	/**
	 * @Function:          onActivityResult
	 * @Description: 	   (带回返回值)
	 * @parameters		   @param requestCode
	 * @parameters		   @param resultCode
	 * @parameters		   @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Only the nickname is refreshed, read from MemberInfoBuss.getMemberInfo() with no new
			// request. The avatar, level and score keep their current values.
			if (resultCode == getActivity().RESULT_OK) {
				mUserNameTv.setText(MemberInfoBuss.getMemberInfo().getNickname());
			}
			break;
		default:
			break;
		}
	}
	
	
}
