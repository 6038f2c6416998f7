/*
 * Shows the signed-in member's hotel orders in a list and opens an order's details when a row is
 * tapped. loadData registers a broadcast receiver and asks HotelBookBuss for the orders of the
 * stored login token, having handed it this activity's handler. The handler appends results on
 * message 102 or shows an error toast on message -1. A broadcast with the order-list action clears
 * the shared list and repeats the request, and onDestroy unregisters that receiver.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.adpter.HotelOrderItemAdapter;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.hotelbook.HotelBookBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelOrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Desction:酒店订单列表
 */
public class HotelOrderListActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private ListView lv;
	/**
	 * Created in loadData and shared with each HotelOrderItemAdapter built from it; the handler
	 * appends to it and the receiver clears it.
	 */
	private List<HotelOrderEntity> listData;
	private HotelBookBuss bookBuss;
	private HotelOrderItemAdapter itemAdapter;
	private myBroadCast broadCast;
	private IntentFilter filter;
	private String loginToken;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Message 102 carries the order list in msg.obj; -1 carries an error text under the
			// "msg" key of the message data.
			switch (msg.what) {
			case 102:
				stopProgressDialog();
				List<HotelOrderEntity> list = (List<HotelOrderEntity>) msg.obj;
				// Appends rather than replaces, so a refresh relies on the receiver having cleared
				// the list first; otherwise every order would appear twice.
				listData.addAll(list);
				// A new adapter is built on each successful response, but it wraps the same
				// listData object.
				itemAdapter = new HotelOrderItemAdapter(
						HotelOrderListActivity.this, listData);
				lv.setAdapter(itemAdapter);
				break;
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				// A missing or empty text only dismisses the dialog, with no toast.
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			}
		}

	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_hotel_order_list);
	}

	@Override
	protected void fillView() {
		super.fillView();
		lv = (ListView) this.findViewById(R.id.hotel_order_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isTooFaster()) {
					// position indexes listData directly because the adapter renders that same
					// list in the same order.
					HotelOrderEntity entity = listData.get(position);
					Intent intent = new Intent();
					intent.setClass(HotelOrderListActivity.this,
							HotelOrderDetailsActivity.class);
					intent.putExtra("orderNo", entity.getOrderNo());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("全部订单");
		broadCast = new myBroadCast();
		filter = new IntentFilter();
		// Only broadcasts sent with exactly this action string reach the receiver and trigger a
		// refresh.
		filter.addAction("broadcast.action.hotel.order.list");
		this.registerReceiver(broadCast, filter);
		listData = new ArrayList<HotelOrderEntity>();
		bookBuss = new HotelBookBuss(this, handler);
		loginToken = MemberInfoBuss.getMemberLoginToken();
		showProgressDialog(false);
		bookBuss.getHotelOrderListByMember(loginToken);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			this.finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		}
	}

	/**
	 * 
	 * Desction:刷新列表
	 */
	public class myBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing and notifying first empties the screen while the new request runs; the
			// reply then refills the list through case 102.
			listData.clear();
			itemAdapter.notifyDataSetChanged();
			bookBuss.getHotelOrderListByMember(loginToken);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in loadData, so the receiver does not outlive the activity.
		this.unregisterReceiver(broadCast);
	}

}
