/*
 * Shows the coupons for one business module code, which is read from the fragment arguments under
 * "code". loadData creates the CouponInfoBuss with this fragment's handler, creates the empty
 * ticketList and the adapter, starts the request and attaches the adapter. The handler answers
 * each reply on that handler: on a non-empty list it copies the entries into ticketList and
 * refreshes the adapter. The list is fetched again each time the fragment is shown, and when a
 * detail screen opened from an item returns RESULT_OK. Tapping an item whose isHasTakeOut is false
 * opens DiscountDetailActivity with that entity.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.adapter.DiscountTicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.coupon.CouponInfoBuss;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuperMarketFragment extends SampleBaseFragment {
	
	private String businessModelCode = "";// 模块编码
	
	private ListView couponLv; // 优惠券listview
	
	private CouponInfoBuss couponInfoBuss;
	
	private List<DiscountTicketEntity> ticketList;
	
	private DiscountTicketAdapter discountTicketAdapter;
	
	private String loginToken;
	
	private final static int REQUESTCODE = 10;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_seckilling_super_market_coupons, null);
		return view;
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		// The lookup goes through the host activity's views, so the list id must exist in the
		// activity's layout hierarchy.
		couponLv = (ListView)getActivity().findViewById(R.id.seckilling_super_market_coupons_lv);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		// 跳转至优惠券详情
		couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isTooFaster()) {
					// The position can index ticketList directly because the adapter was built on
					// this same list object.
					DiscountTicketEntity entity = ticketList.get(position);
					// Items already taken out ignore the tap.
					if (!entity.isHasTakeOut()) {
						Intent intent = new Intent(getActivity(), DiscountDetailActivity.class);
						intent.putExtra("item", (Serializable)ticketList.get(position));
						// The reply is handled in onActivityResult under REQUESTCODE.
						startActivityForResult(intent, REQUESTCODE);
					}
				}
			}
		});
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		
		// The cast expects a String under "code"; without arguments getArguments() returns null
		// and this call fails.
		businessModelCode = (String)this.getArguments().get("code");
		loginToken = getMemberLoginToken();
		
		couponInfoBuss = new CouponInfoBuss(getActivity(), handler);
		ticketList = new ArrayList<DiscountTicketEntity>();
		
		((BaseActivity)getActivity()).showProgressDialog(false);
		couponInfoBuss.getCouponList(loginToken, businessModelCode);
		
		discountTicketAdapter = new DiscountTicketAdapter(getActivity(), ticketList);
		couponLv.setAdapter(discountTicketAdapter);
		
	}
	
	/**
	 * Entries are copied into the existing list rather than replacing the reference, because the
	 * adapter holds this list object.
	 */
	private void initViewData(List<DiscountTicketEntity> list) {
		ticketList.clear();
		int tmpSize = list.size();
		for (int i = 0; i < tmpSize; i++) {
			DiscountTicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		discountTicketAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		if (!hidden) {
			// A hidden-to-visible change refetches, so coupons changed elsewhere show up on
			// return.
			getList();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			if (resultCode == this.getActivity().RESULT_OK) {
				getList();
			}
			break;
		default:
			break;
		}
	}
	
	private void getList() {
		// The old items are cleared first. An empty reply then leaves an empty list, with a toast.
		ticketList.clear();
		discountTicketAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity)getActivity()).showProgressDialog(false);
		couponInfoBuss.getCouponList(loginToken, businessModelCode);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached; getActivity() is then null and
			// the casts below would fail.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				((BaseActivity)getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				// The toast appears only for a non-null, non-empty text.
				if (!"".equals(sMsg) && sMsg != null) {
					showMessageToast(sMsg);
				}
				break;
			case 105:
				((BaseActivity)getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<DiscountTicketEntity> list = (List<DiscountTicketEntity>)msg.obj;
				// A null or empty list keeps the current contents and shows "暂无数据" instead.
				if (list != null && list.size() > 0) {
					initViewData(list);
				} else {
					showMessageToast("暂无数据");
				}
				break;
			default:
				break;
			}
		};
	};
}
