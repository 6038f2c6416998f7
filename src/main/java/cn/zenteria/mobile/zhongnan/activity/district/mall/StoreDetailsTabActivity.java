/*
 * Shows one store's header (name, floor and room, phone, rounded logo) above three tabs:
 * introduction, coupons and group-buying activities. loadData fills the header from the
 * StoreEntity in the "info" extra, takes back any fragments the FragmentManager already holds by
 * tag, and opens the tab given by the "tag" extra. setTabSelection resets every tab background,
 * hides each known fragment and adds or shows the chosen one in a single transaction. Tapping the
 * phone row places a call, and the title bar's right icon opens the scan screen.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.district.mall.fragment.StoreCouponsFragment;
import cn.zenteria.mobile.zhongnan.activity.district.mall.fragment.StoreDetailsFragment;
import cn.zenteria.mobile.zhongnan.activity.district.mall.fragment.StoreGroupBuyingFragment;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 查看商家信息界面Activity
 */
public class StoreDetailsTabActivity extends SampleBaseActivity implements View.OnClickListener {
	private TextView introduceTv;// 简介控件
	private TextView couponsTv;// 优惠券控件
	private TextView groupPurchaseTv;// 活动信息控件

	private FragmentManager fragmentManager;// Fragment管理器
	private StoreDetailsFragment detailsFragment;// 简介碎片
	private StoreCouponsFragment couponsFragment;// 优惠券碎片
	private StoreGroupBuyingFragment groupBuyingFragment;// 活动信息碎片
	/**
	 * One Bundle instance serves as the arguments of every fragment created here, each time with
	 * the same "info" entry.
	 */
	private Bundle bundle;
	private StoreEntity storeEntity;

	private TextView storeNameTv;
	private TextView storeDesTv;
	private TextView storePhoneTv;
	private ImageView storePicIv;
	/**
	 * Store name kept for use as the title and as the second argument to callMe.
	 */
	private String name;

	@Override
	protected void init() {
		setContentView(R.layout.activity_store_details_tab);
	}

	@Override
	protected void fillView() {
		super.fillView();
		introduceTv = (TextView) findViewById(R.id.introduce_tv);
		couponsTv = (TextView) findViewById(R.id.coupons_tv);
		groupPurchaseTv = (TextView) findViewById(R.id.group_purchase_tv);

		storeNameTv = (TextView) findViewById(R.id.store_name_tv);
		storeDesTv = (TextView) findViewById(R.id.store_des_tv);
		storePhoneTv = (TextView) findViewById(R.id.store_phone_tv);

		storePicIv = (ImageView) findViewById(R.id.store_pic_iv);

	}

	@Override
	protected void setListener() {
		super.setListener();
		introduceTv.setOnClickListener(this);
		couponsTv.setOnClickListener(this);
		groupPurchaseTv.setOnClickListener(this);
		findViewById(R.id.store_phone_ll).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Initial tab chosen by the caller, 0 when absent. Values 0, 1 and 2 map to the three
		// tabs; any other value leaves every tab unselected and every fragment hidden.
		int tag = getIntent().getIntExtra("tag", 0);
		// The "info" extra must hold a StoreEntity, because getName is called on it below without
		// a null check.
		storeEntity = (StoreEntity) getIntent().getSerializableExtra("info");
		setTitleBarStates5();
		name = storeEntity.getName();
		// With an empty name the title and store lines keep their layout text; the tabs still work.
		if (!TextUtils.isEmpty(name)) {
			setTitle(name);
			storeNameTv.setText(name);
			// The room number is appended after a space when present, so floor "3F" and room "A12"
			// give "3F A12"; otherwise the floor name is shown alone.
			String desStr = storeEntity.getFloorName();
			if (!TextUtils.isEmpty(storeEntity.getRoomNumber())) {
				storeDesTv.setText(desStr + " " + storeEntity.getRoomNumber());
			}else {
				storeDesTv.setText(desStr);
			}
			// An empty contact number leaves the phone line with its layout text; the call click
			// checks the same field and does nothing in that case.
			if (!TextUtils.isEmpty(storeEntity.getContactNumber())) {
				storePhoneTv.setText(storeEntity.getContactNumber());
			}

			// The logo is decoded as RGB_565 (2 bytes per pixel) and cached in memory and on disk.
			// It is drawn with corner radius 10, and the default round picture shows while it
			// loads or when the URL is empty.
			mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
					.showStubImage(R.drawable.default_round_im).showImageForEmptyUri(R.drawable.default_round_im)
					.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true).build();
			mImageLoader.displayImage(storeEntity.getLogoImageUrl(), storePicIv, mOptions);
		}

		bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// After recreation, fragments added before are still held by the FragmentManager. Taking
		// them back by tag stops setTabSelection from adding duplicates, so these tags must match
		// the ones used there.
		detailsFragment = (StoreDetailsFragment) fragmentManager.findFragmentByTag("detailsFragment");
		couponsFragment = (StoreCouponsFragment) fragmentManager.findFragmentByTag("couponsFragment");
		groupBuyingFragment = (StoreGroupBuyingFragment) fragmentManager.findFragmentByTag("groupBuyingFragment");
		setTabSelection(tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im://扫一扫
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.store_phone_ll:// 拨打电话
			// Dials the number as displayed, trimmed, but only when the entity has a contact
			// number and isTooFaster returns false.
			if (!isTooFaster() && !TextUtils.isEmpty(storeEntity.getContactNumber())) {
				callMe(storePhoneTv.getText().toString().trim(), name);
			}
			break;
		case R.id.introduce_tv:
			// 简介
			setTabSelection(0);
			break;
		case R.id.coupons_tv:
			// 优惠券
			setTabSelection(1);
			break;
		case R.id.group_purchase_tv:
			// 活动信息
			setTabSelection(2);
			break;
		default:

			break;
		}
	}

	/**
	 * 清空按钮的选择状态
	 */
	private void clearSelection() {
		// Resetting all three tabs to the normal shape lets setTabSelection mark only the chosen
		// tab with the selected shape.
		introduceTv.setBackgroundDrawable(getResources().getDrawable(R.xml.shape_store_det_normal));
		couponsTv.setBackgroundDrawable(getResources().getDrawable(R.xml.shape_store_det_normal));
		groupPurchaseTv.setBackgroundDrawable(getResources().getDrawable(R.xml.shape_store_det_normal));
	}

	/**
	 * 设置按钮的选择状态
	 */
	private void setTabSelection(int index) {
		// 清空按钮的选中状态
		clearSelection();
		// 开启一个fragment的事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 首先隐藏所有的fragment
		hideFragments(transaction);
		// For each index, the first visit creates the fragment with the shared bundle and adds it
		// under its tag; later visits only show it.
		switch (index) {
		case 0:
			// 简介
			introduceTv.setBackgroundDrawable(getResources().getDrawable(R.xml.shape_store_det_selected));
			if (detailsFragment == null) {
				detailsFragment = new StoreDetailsFragment();
				bundle.putSerializable("info", storeEntity);
				detailsFragment.setArguments(bundle);
				transaction.add(R.id.market_details_fl, detailsFragment, "detailsFragment");
			} else {
				transaction.show(detailsFragment);
			}
			break;
		case 1:
			// 优惠券
			couponsTv.setBackgroundDrawable(getResources().getDrawable(R.xml.shape_store_det_selected));
			if (couponsFragment == null) {
				couponsFragment = new StoreCouponsFragment();
				bundle.putSerializable("info", storeEntity);
				couponsFragment.setArguments(bundle);
				transaction.add(R.id.market_details_fl, couponsFragment, "couponsFragment");
			} else {
				transaction.show(couponsFragment);
			}
			break;
		case 2:
			// 活动信息
			groupPurchaseTv.setBackgroundDrawable(getResources().getDrawable(R.xml.shape_store_det_selected));
			if (groupBuyingFragment == null) {
				groupBuyingFragment = new StoreGroupBuyingFragment();
				bundle.putSerializable("info", storeEntity);
				groupBuyingFragment.setArguments(bundle);
				transaction.add(R.id.market_details_fl, groupBuyingFragment, "groupBuyingFragment");
			} else {
				transaction.show(groupBuyingFragment);
			}
			break;
		default:
			break;
		}
		// The hides and the add or show are committed as one transaction, so switching tabs
		// happens in a single step.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip fragments that have not yet been created or taken back from the
		// FragmentManager.
		if (detailsFragment != null) {
			transaction.hide(detailsFragment);
		}
		if (couponsFragment != null) {
			transaction.hide(couponsFragment);
		}
		if (groupBuyingFragment != null) {
			transaction.hide(groupBuyingFragment);
		}
	}
}
