/*
 * Home screen fragment that lays out a grid of tiles and an ad pager, then fills them from server
 * replies. fillView finds views on the host activity and sizes the tiles from the screen width;
 * setListener wires tile clicks and pull-to-refresh to those fields, so it needs fillView to have
 * run. loadData creates the business helpers, all bound to the same handler, and starts the mall
 * and home-data requests. Replies come back as Messages whose what value picks the branch: home
 * data replaces the stored ads and shows them with five tile images, mall data updates the two
 * search URLs, and a sign result opens the sign screen.
 */
package cn.zenteria.mobile.zhongnan.activity.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.district.DistrictTabActivity;
import cn.zenteria.mobile.zhongnan.activity.expirydate.ExpiryDateTabActivity;
import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.home.adapter.AdvsPagerAdapter;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelListActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectTabActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingTabActivity;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.ShopsActivityTabActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.SignActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountTicketTabActivity;
import cn.zenteria.mobile.zhongnan.activity.tuangou.TuanGouActivity;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.adv.AdvBuss;
import cn.zenteria.mobile.zhongnan.bussiness.home.HomeBuss;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.zenteria.mobile.zhongnan.model.home.HomeEntity;
import cn.zenteria.mobile.zhongnan.model.mall.BusinessModelAndMallsEntity;
import cn.zenteria.mobile.zhongnan.model.sign.SignEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshNewScrollView;
import cn.zenteria.widgets.viewpager.ViewPagerEx;
import cn.zenteria.widgets.viewpagerindicator.CirclePageIndicator;

import com.adffice.library.dbhelper.DBHelper;

import java.util.List;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends SampleBaseFragment implements View.OnClickListener {

	private MallEntityBuss mallEntityBuss;
	private MemberInfoBuss memberInfoBuss;
	/**
	 * Holds the layout inflated in initView.
	 */
	public View view;

	private AdvBuss advBuss = null;
	// 广告切换
	private ViewPagerEx mAdvViewPager;
	private CirclePageIndicator mIndicator;

	/**
	 * Default URLs handed to the group-purchase screen; a non-null mall reply replaces both.
	 */
	private String meiTuanUrl = "http://nt.meituan.com/s/?w=中南城&mtt=1.s%2Fdefault.0.0.iedt04m4";
	private String daZhongDianPingUrl = "http://www.dianping.com/search/keyword/94/0_中南城";

	private LinearLayout mGroupPerchaseLayout;
	private LinearLayout mSelectionLayout;
	private LinearLayout mExpiryDateLayout;
	private LinearLayout mMemberLayout;
	private LinearLayout mSignLayout;

	private ImageView mHotelReservationLayout;
	private ImageView mShopsActivitLayout;
	private ImageView mZhongnanLayout;
	private ImageView mCouponsLayout;

	private ImageView mSeckillIv;

	private HomeBuss homeBuss;
	
	private PullToRefreshNewScrollView scrollView;

	/**
	 * Screen width in pixels, used only to size the tiles in fillView.
	 */
	private int widthOfWindow;

	/**
	 * The handler switches on these what values; any other value is ignored.
	 */
	private static final int ADVERTISEMENT_LIST = 110;
	private static final int SIGN_RESULT = 109;
	private static final int MALL_RESULT = 100;
	// 首页数据加载
	private static final int HOME_DATA = 120;

	// 网络错误的状态
	private static final int ERROR_MSG = -1;

	@Override
	protected void fillView() {
		super.fillView();

		// Views are looked up on the host activity, so the fragment layout must already be
		// attached when this runs.
		mAdvViewPager = (ViewPagerEx) getActivity().findViewById(R.id.home_events_viewpager);
		mAdvViewPager.setAutoStart(true);
		mIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.home_events_viewpager_indicator);

		mGroupPerchaseLayout = (LinearLayout) getActivity().findViewById(R.id.home_group_purchase_ll);
		mSelectionLayout = (LinearLayout) getActivity().findViewById(R.id.home_selection_ll);
		mExpiryDateLayout = (LinearLayout) getActivity().findViewById(R.id.home_expiry_date_ll);
		mMemberLayout = (LinearLayout) getActivity().findViewById(R.id.home_member_ll);
		mSignLayout = (LinearLayout) getActivity().findViewById(R.id.home_sign_ll);
		mHotelReservationLayout = (ImageView) getActivity().findViewById(R.id.home_hotel_reservation_ll);
		mShopsActivitLayout = (ImageView) getActivity().findViewById(R.id.home_shops_activity_ll);
		mZhongnanLayout = (ImageView) getActivity().findViewById(R.id.home_zhongnan_ll);
		mCouponsLayout = (ImageView) getActivity().findViewById(R.id.home_coupons_rl);
		
		mSeckillIv = (ImageView) getActivity().findViewById(R.id.home_seckill_iv);
		
		scrollView = (PullToRefreshNewScrollView) getActivity().findViewById(R.id.home_scrollview);
		
//		 控制界面的显示
		@SuppressWarnings("deprecation")
		Display display=getActivity().getWindowManager().getDefaultDisplay(); 
		// Worked example with a width of 1080 px and dip2px(15) = 45, dip2px(30) = 90: seckill
		// square 720 − 45 = 675, right tiles 360 − 45 = 315, bottom-left tile (1080 − 90) / 3 =
		// 330, coupons 1080 − 90 − 330 = 660.
		widthOfWindow = display.getWidth();
		
		// The seckill square takes two-thirds of the width minus 15dp, matching its 10dp left and
		// 5dp right margins.
		int seckill = widthOfWindow * 2 / 3 - dip2px(15);
		RelativeLayout.LayoutParams seckillIvLP = new RelativeLayout.LayoutParams(seckill, seckill);
		seckillIvLP.setMargins(dip2px(10), 0, dip2px(5), 0);
		mSeckillIv.setLayoutParams(seckillIvLP);
		
		// Two right-column squares, each a third of the width minus 15dp; one is pinned top-right,
		// the other bottom-right with a 15dp top gap.
		int right = widthOfWindow / 3 - dip2px(15);
		RelativeLayout.LayoutParams rightLeftLP = new RelativeLayout.LayoutParams(right, right);
		rightLeftLP.setMargins(dip2px(5), 0, dip2px(10), 0);
		rightLeftLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mHotelReservationLayout.setLayoutParams(rightLeftLP);

		RelativeLayout.LayoutParams rightRightLP = new RelativeLayout.LayoutParams(right, right);
		rightRightLP.setMargins(dip2px(5), dip2px(15), dip2px(10), 0);
		rightRightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightRightLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mShopsActivitLayout.setLayoutParams(rightRightLP);
		
		
		// The two bottom tiles share the width left after 30dp of margins (10+5+5+10); coupons
		// takes the remainder, so both together always fill that width exactly.
		int zhongNanIv = (widthOfWindow -  dip2px(30)) / 3;
		LinearLayout.LayoutParams zhongNanLP = new LinearLayout.LayoutParams(zhongNanIv, zhongNanIv);
		zhongNanLP.setMargins(dip2px(10), dip2px(10), dip2px(5), 0);
		mZhongnanLayout.setLayoutParams(zhongNanLP);
		int couponsIv = widthOfWindow - dip2px(30) - zhongNanIv;
		LinearLayout.LayoutParams couponsLP = new LinearLayout.LayoutParams(couponsIv, zhongNanIv);
		couponsLP.setMargins(dip2px(5), dip2px(10), dip2px(10), 0);
		mCouponsLayout.setLayoutParams(couponsLP);

	}

	@Override
	protected void setListener() {
		super.setListener();
		mGroupPerchaseLayout.setOnClickListener(this);
		mSelectionLayout.setOnClickListener(this);
		mExpiryDateLayout.setOnClickListener(this);
		mMemberLayout.setOnClickListener(this);
		mSignLayout.setOnClickListener(this);
		mHotelReservationLayout.setOnClickListener(this);
		mShopsActivitLayout.setOnClickListener(this);
		mZhongnanLayout.setOnClickListener(this);
		mCouponsLayout.setOnClickListener(this);
		mSeckillIv.setOnClickListener(this);
		
		// A pull refreshes only the home data, not the malls; the spinner is ended by the
		// HOME_DATA or ERROR_MSG branch of the handler.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getHomeData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused; each case sets its target class, and every case is skipped while
		// isTooFaster() returns true.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_group_purchase_ll:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), TuanGouActivity.class);
				intent.putExtra("meituan", meiTuanUrl);
				intent.putExtra("dazhongdanping", daZhongDianPingUrl);
				startActivity(intent);
			}
			break;
		case R.id.home_selection_ll:
			if (!isTooFaster()) {
					intent.setClass(this.getActivity(), OnlineSelectTabActivity.class);
					startActivity(intent);
			}
			break;
		case R.id.home_expiry_date_ll:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), ExpiryDateTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.home_sign_ll:
			if (!isTooFaster()) {
				// Logged-out users go to login instead; otherwise the dialog stays up until
				// SIGN_RESULT or ERROR_MSG stops it.
				if (!MemberInfoBuss.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					((BaseActivity) this.getActivity()).showProgressDialog(false);
					memberInfoBuss.memberSign(getMemberLoginToken());
				}
			}
			break;
		
		case R.id.home_seckill_iv:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), SeckillingTabActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.home_hotel_reservation_ll:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), HotelListActivity.class	);
				startActivity(intent);
			}
			break;
		case R.id.home_shops_activity_ll:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), ShopsActivityTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.home_zhongnan_ll:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), DistrictTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.home_coupons_rl:
			if (!isTooFaster()) {
				intent.setClass(this.getActivity(), DiscountTicketTabActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_home, null);
		return view;
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Full display width in pixels goes to the inherited width field; the ad pager is one
		// third as tall, e.g. 1080 → 360.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		// 广告高度是屏幕宽度的1/3
		int nHeight = width / 3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, nHeight);
		mAdvViewPager.setLayoutParams(lp);

		// The helpers must exist before the requests below are sent; memberInfoBuss is created
		// last because it is used only by the sign tap.
		mallEntityBuss = new MallEntityBuss(getActivity(), handler);
		((BaseActivity) this.getActivity()).showProgressDialog(false);
		advBuss = new AdvBuss(getActivity(), handler);
		homeBuss = new HomeBuss(getActivity(), handler);
		// The mall reply arrives as MALL_RESULT and the home reply as HOME_DATA; both stop the
		// progress dialog shown above.
		mallEntityBuss.findBusinessModelAndMalls();
		getHomeData();
		memberInfoBuss = new MemberInfoBuss(getActivity(), handler);
	}

	// 得到首页的广告图片
	private void getHomeAdvData() {
		// 服务器获取数据
		advBuss.findAdvertisements();
	}
	
	// 得到首页的图片
	private void getHomeData() {
		
		homeBuss.findAdvertisementsAndImages();
	}
	
	// 设置首页的数据
	private void setHomeData(HomeEntity homeEntity) {
		
		if (homeEntity != null) {
			// Stored ads are updated first so that getAdvLocal then reads the new set.
			assembleAdvData(homeEntity.getAdvertisementList());
			// 显示广告图文，及现显示本地数据
			showData(advBuss.getAdvLocal());
			
			// The five URLs are passed in a fixed order, and setHomeImages maps that order onto
			// the five tiles.
			setHomeImages(homeEntity.getFirstImage(), homeEntity.getSecondImage(), homeEntity.getThirdImage(), homeEntity.getFourthImage(), homeEntity.getFifthImage());
		}
	}

	// 显示广内容
	private void showData(List<AdvEntity> list) {
		// A null or empty list clears the pager views instead of building an adapter.
		if (list != null && list.size() > 0) {
			showAdvertisement(list);
		} else {
			mAdvViewPager.removeAllViews();
		}
	}

	// 显示广告图片
	private void showAdvertisement(List<AdvEntity> advsList) {
		// The indicator is hidden when there is only one ad; a fresh adapter is built on every
		// call.
		if (advsList.size() > 0) {
			if (advsList.size() < 2) {
				mIndicator.setVisibility(View.GONE);
			} else {
				mIndicator.setVisibility(View.VISIBLE);
			}
			AdvsPagerAdapter adapter = new AdvsPagerAdapter(getActivity(), advsList);
			mAdvViewPager.setAdapter(adapter);
			mIndicator.setViewPager(mAdvViewPager);
		}
	}

	// 对广告内容进行组装，及插入数据
	private void assembleAdvData(List<AdvEntity> infoList) {
		// 广告内容数据没有返回，数据库数据全部删除
		if (infoList == null || infoList.size() == 0) {
			// With no ads returned, every stored AdvEntity row is deleted inside one transaction;
			// otherwise updateAdvLocal stores the new list.
			DBHelper dbHelper = DBHelper.getInstance();
			dbHelper.beginTransaction();
			dbHelper.delete(AdvEntity.class);
			dbHelper.setTransactionSuccessful();
			dbHelper.endTransaction();
		} else // 有广告内容，则更新本地数据
		{
			advBuss.updateAdvLocal(infoList);
		}
	}

	/**
	 * Created without a Looper, so it runs on the thread that constructs the fragment; the UI work
	 * below relies on that being the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR_MSG:
				// The refresh is ended before the detached check, so the pull spinner stops even
				// when the activity is gone.
				scrollView.onRefreshComplete();
				if (getActivity() == null) {
					break;
				}
				((BaseActivity) getActivity()).stopProgressDialog();
				// The error text is read from the "msg" key; a missing or empty text shows no
				// toast.
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;

			case MALL_RESULT:
				if (getActivity() != null) {
					((BaseActivity) getActivity()).stopProgressDialog();
				}
				BusinessModelAndMallsEntity businessModelAndMallsEntity = (BusinessModelAndMallsEntity) msg.obj;
				// Only a non-null entity is stored and its two URLs adopted; otherwise the current
				// URLs stay.
				if (businessModelAndMallsEntity != null) {
					mallEntityBuss.insertBusinessModelAndMalls(businessModelAndMallsEntity);
					meiTuanUrl = businessModelAndMallsEntity.getMeiTuanUrl();
					daZhongDianPingUrl = businessModelAndMallsEntity.getDaZhongDianPingUrl();
				}

				break;
			case SIGN_RESULT:
				if (getActivity() == null) {
					break;
				}
				((BaseActivity) getActivity()).stopProgressDialog();
				// A non-null result shows its message and is passed whole to SignActivity under
				// the "info" key.
				SignEntity signEntity = (SignEntity) msg.obj;
				if (signEntity != null) {
					showMessageToast(signEntity.getMessage());
					Intent intent = new Intent();
					intent.setClass(HomeFragment.this.getActivity(), SignActivity.class);
					intent.putExtra("info", signEntity);
					startActivity(intent);
				}
				break;

			// Same store-then-show path as the home data, but for ads only; the host must be a
			// HomeTabActivity for the cast to succeed.
			case ADVERTISEMENT_LIST:
				if (getActivity() != null) {
					((HomeTabActivity) getActivity()).stopProgressDialog();
				}
				// 组装广告数据
				assembleAdvData((List<AdvEntity>) msg.obj);
				// 显示广告图文，及现显示本地数据
				showData(advBuss.getAdvLocal());
				break;
			// 首页数据加载
			case HOME_DATA:
				// Ends a pull refresh whether the reply came from a pull or from loadData.
				scrollView.onRefreshComplete();
				if (getActivity() != null) {
					((HomeTabActivity) getActivity()).stopProgressDialog();
				}
				// 显示数据
				HomeEntity homeEntity = (HomeEntity) msg.obj;
				setHomeData(homeEntity);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Needs at least five values in tile order; an empty or null URL leaves that tile's current
	 * image unchanged.
	 */
	private void setHomeImages(String... params) {
		
		String firstImageUrl = params[0];
		if (!TextUtils.isEmpty(firstImageUrl))
		{
			mImageLoader.displayImage(firstImageUrl, this.mSeckillIv, mOptions);
		}
		
		String secondImageUrl = params[1];
		if (!TextUtils.isEmpty(secondImageUrl))
		{
			mImageLoader.displayImage(secondImageUrl, this.mHotelReservationLayout, mOptions);
		}
		
		String thirdImageUrl = params[2];
		if (!TextUtils.isEmpty(thirdImageUrl))
		{
			mImageLoader.displayImage(thirdImageUrl, this.mShopsActivitLayout, mOptions);
		}
		
		String fourthImageUrl = params[3];
		if (!TextUtils.isEmpty(fourthImageUrl))
		{
			mImageLoader.displayImage(fourthImageUrl, this.mZhongnanLayout, mOptions);
		}
		
		String fifthImageUrl = params[4];
		if (!TextUtils.isEmpty(fifthImageUrl))
		{
			mImageLoader.displayImage(fifthImageUrl, this.mCouponsLayout, mOptions);
		}
	}
}
