/*
 * Lists a store's coupons and opens their details. loadData reads the StoreEntity from the "info"
 * argument, sends a coupon-list request through CouponInfoBuss with the current member login
 * token, and binds an empty list to a DiscountTicketAdapter. The handler later copies a received
 * list into that same list and refreshes the adapter. Tapping a coupon opens the login screen when
 * no token is held, and the coupon detail screen otherwise. An OK result from either screen clears
 * the list and requests it again.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.adapter.DiscountTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.coupon.CouponInfoBuss;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商铺详情－优惠券
 */
@SuppressLint("HandlerLeak")
public class StoreCouponsFragment extends SampleBaseFragment{
	
	private static final int REQUESTCODE_LOGIN  = 10;
	private static final int REQUESTCODE_DETAILS  = 11;
	private StoreEntity storeEntity;
	private CouponInfoBuss couponInfoBuss;
	/**
	 * Read again in getList, so after a login the refetch sends the new token and taps stop going
	 * to the login screen.
	 */
	private String loginToken;
	
	//商铺详情－优惠券
	private ListView couponLv;
	private DiscountTicketAdapter couponsAdapter;
	private List<DiscountTicketEntity> ticketList;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_store_details_coupons, null);
		return view;
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		//商铺详情－优惠券
		couponLv = (ListView)getActivity().findViewById(R.id.store_coupons_lv);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		//商铺详情－优惠券
		couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!isTooFaster()){
					if(TextUtils.isEmpty(loginToken)){
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						startActivityForResult(intent, REQUESTCODE_LOGIN);
					}else {
						Intent intent = new Intent(getActivity(),DiscountDetailActivity.class);
						// position indexes ticketList, the list the adapter was built with, and
						// the entity is sent as a Serializable "item" extra.
						intent.putExtra("item", (Serializable)ticketList.get(position));
						startActivityForResult(intent, REQUESTCODE_DETAILS);
					}
				}
			}
		});
		
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		storeEntity = (StoreEntity) getArguments().get("info");
		couponInfoBuss = new CouponInfoBuss(getActivity(), handler);
		// getList only sends the request; the list and adapter set up below are what initViewData
		// fills when the result reaches the handler.
		getList();
		//商铺详情－优惠券
		ticketList = new ArrayList<DiscountTicketEntity>();
		couponsAdapter = new DiscountTicketAdapter(getActivity(), ticketList);
		
		couponLv.setAdapter(couponsAdapter);
	}
	
	private void getList(){
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		couponInfoBuss.getStoreCouponList(loginToken, storeEntity.getId());
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:// 出现异常
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			// 100 carries the coupon list in obj; a null or empty list only toasts 暂无数据 and keeps
			// the rows already shown.
			case 100:// 商铺的优惠券列表
				((BaseActivity) getActivity()).stopProgressDialog();
				List<DiscountTicketEntity> list = (List<DiscountTicketEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			}
		}
	};
	
	private void initViewData(List<DiscountTicketEntity> list){
		// Clearing and then adding all items replaces the rows while keeping the same ticketList
		// object that the click handler indexes.
		ticketList.clear();
		ticketList.addAll(list);
		couponsAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_LOGIN:
		case REQUESTCODE_DETAILS:
			// RESULT_OK is the static Activity constant read through the instance; any other
			// result leaves the list untouched.
			if(getActivity().RESULT_OK == resultCode){
				// The list is emptied and the adapter refreshed before the refetch, so old coupons
				// disappear while the new request runs.
				ticketList.clear();
				couponsAdapter.notifyDataSetChanged();
				getList();
			}
			break;
		default:
			break;
		}
	}

}
