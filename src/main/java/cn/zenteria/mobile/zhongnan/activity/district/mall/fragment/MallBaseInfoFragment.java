/*
 * Shows a mall's basic details and links out to a phone call and a map. loadData takes the
 * MallInfoEntity from the "info" argument; if it is present, showView fills the hours, address,
 * transport and phone views, loads the logo and builds a MapEntity. A click on the contact area
 * calls the mall, and the go button opens MapActivity with that MapEntity. The views are found in
 * the activity in fillView and setListener uses them, so fillView has to run first.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.map.MapActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.mobile.zhongnan.model.map.MapEntity;
import cn.zenteria.widgets.ImageViewM;

/**
 *	商场基本信息
 */
public class MallBaseInfoFragment extends SampleBaseFragment implements View.OnClickListener{
	
	private String mallName = null;//商铺名
	private String mMallId = null;//商铺的id
	private MallInfoEntity mMallInfo = null;//商铺的信息实体
	
	//=========== 界面控件定义 ===============================
	
	private ImageViewM mLogoImageView = null;//商场logo
	private TextView mOpenTextView = null;
	private TextView mCloseTextView = null;
	private TextView mAddressTextView = null;
	private TextView mBusPathTextView = null;
	private TextView mCallTextView = null;
	
	private Button mGoBtn = null;  //去这
	
	
	/**
	 * Built in showView; without an "info" argument it stays null, and the map screen receives a
	 * null "map" extra.
	 */
	private MapEntity mapInfo;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_market_base_info, null);
		return view;
	}
	@Override
	protected void fillView() {
		super.fillView();
		
		mLogoImageView = (ImageViewM) this.getActivity().findViewById(
				R.id.mall_detail_logo);// 商场logo
		mOpenTextView = (TextView) this.getActivity().findViewById(
				R.id.mall_opening_time_textView);// 营业时间
		mCloseTextView = (TextView) this.getActivity().findViewById(
				R.id.mall_closed_time_textView);// 结束时间
		mAddressTextView = (TextView) this.getActivity().findViewById(
				R.id.mall_address_textView);// 地址
		mBusPathTextView = (TextView) this.getActivity().findViewById(
				R.id.mall_bus_detail);// 周边公交详情
		mCallTextView = (TextView) this.getActivity().findViewById(
				R.id.contact_mall_phone_tv);
		
		mGoBtn = (Button) this.getActivity().findViewById(
				R.id.go_location_btn);// 去这
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mGoBtn.setOnClickListener(this);
		this.getActivity().findViewById(R.id.mall_contact_layout).setOnClickListener(this);
	}
	

	@Override
	protected void loadData() {
		super.loadData();
		setImageOptionsL4();
		mMallInfo = (MallInfoEntity) getArguments().get("info");
		// Without info, the views keep their layout defaults and no logo is loaded.
		if (mMallInfo!=null) {
			showView();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intentT = new Intent();
		switch (v.getId()) {
		case R.id.mall_contact_layout:
			if (mMallInfo != null) {
				// When isTooFaster returns true, the tap is dropped before any call is made or
				// screen is launched.
				if (isTooFaster()) {
					return;
				}
				// The call uses the mall's contact number and passes the mall name with it.
				callMe(mMallInfo.getContactNumber(),
						mMallInfo.getName());
			}
			break;
		case R.id.go_location_btn:
			if (isTooFaster()) {
				return;
			}
			intentT.setClass(this.getActivity(), MapActivity.class);
			intentT.putExtra("map", mapInfo);
			startActivity(intentT);
			break;
		}
	}
	
	/**
	 * Runs only when mMallInfo is not null, and after fillView, because it writes directly into
	 * the views found there.
	 */
	private void showView() {
		mOpenTextView.setText(mMallInfo.getStartShopHours());
		mCloseTextView.setText(mMallInfo.getEndShopHours());
		mAddressTextView.setText(mMallInfo.getAddress());
		mBusPathTextView.setText(mMallInfo.getTransport());
		mCallTextView.setText(mMallInfo.getContactNumber());
		mImageLoader.displayImage(mMallInfo.getImageUrl(), mLogoImageView, mOptions);
		
		mapInfo = new MapEntity();
		mapInfo.setName(mMallInfo.getName());
		mapInfo.setAddress(mMallInfo.getAddress());
		// The mall's latitude2 and longitude2 go into the entity's latitude1 and longitude1
		// fields.
		mapInfo.setLatitude1(mMallInfo.getLatitude2());
		mapInfo.setLongitude1(mMallInfo.getLongitude2());
	}


}
