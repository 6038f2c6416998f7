/*
 * Lists hotels fetched by HotelBookBuss and opens HotelDetailActivity for the tapped one. loadData
 * starts the request. The handler receives either an error (what -1) or the hotel list (what 100),
 * sets each hotel's reference price and rebuilds the adapter. The item click reads the same list
 * field and passes the tapped hotel as the "info" extra.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.adpter.HotelItemAdapter;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.hotelbook.HotelBookBuss;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class HotelListActivity extends SampleBaseActivity implements View.OnClickListener{
	
	private ListView mListView;
	
	
	private HotelItemAdapter adapter;
	/**
	 * Backing list shared by the adapter and the item click; it is filled only in the handler.
	 */
	private List<HotelEntity> list;
	private HotelBookBuss hotelBookBuss;
	
	private HotelEntity hotelEntity;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_hotel_list);
	}
	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("酒店预订");
		mListView = (ListView) findViewById(R.id.hotel_list_lv);

	}
	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are dropped whenever isTooFaster reports true.
				if(!isTooFaster()){
					hotelEntity = list.get(position);
					Intent intent = new Intent();
					intent.setClass(HotelListActivity.this, HotelDetailActivity.class);
					intent.putExtra("info",hotelEntity);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void loadData() {
		super.loadData();
		hotelBookBuss  = new HotelBookBuss(this, handler);
		list = new ArrayList<HotelEntity>();
		showProgressDialog(false);
		hotelBookBuss.getHotelList();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				
				String msgS = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(msgS)) {
					showMessageToast(msgS);
				}
				break;
			case 100:
				stopProgressDialog();
				// Cleared first so a repeated reply replaces the entries instead of appending to
				// them.
				list.clear();
				List<HotelEntity> mList = (List<HotelEntity>) msg.obj;
				if (mList != null && mList.size() > 0) {
					double price;
					for (HotelEntity entity : mList) {
						// Hotels with a null or empty room list keep 0.0.
						price = 0.0;
						// reference price is the lowest favourable price among the rooms
						if (entity.getRoomInfoList() != null && entity.getRoomInfoList().size() > 0) {
							List<HotelRoomEntity> mList2 = entity.getRoomInfoList();
							int size = mList2.size();
							// Starts from the first room, so the scan needs no sentinel:
							// favourable prices 298, 188, 258 give 188.
							price = mList2.get(0).getFavourable_price();
							for (int i = 0; i < size; i++) {
								HotelRoomEntity entity2 = mList2.get(i);
								if (entity2.getFavourable_price() < price) {
									price = entity2.getFavourable_price();
								}
							}
						}
						entity.setReferenceprice(price);
						list.add(entity);
					}
				}
				// A new adapter is set on each successful reply, even when the list is empty.
				adapter = new HotelItemAdapter(HotelListActivity.this, list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
}
