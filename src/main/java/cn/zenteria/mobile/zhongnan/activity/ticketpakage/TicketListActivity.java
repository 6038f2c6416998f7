/*
 * Builds the ticket package menu from the parallel names and icons arrays and routes each tapped
 * row to a ticket list screen. Rows 0 to 2 open TicketListTabActivity with the row's name and a
 * ticket type; row 3 opens ScoreTicketListTabActivity without extras.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: <卡劵列表>
 */
public class TicketListActivity extends SampleBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mLv;
	/**
	 * The order of this array fixes both what each row shows and which branch of onItemClick runs,
	 * so names and icons must stay aligned index by index.
	 */
	private String[] names = { "优惠券", "停车券", "秒杀券","积分券" };
	private int[] icons = {
			R.drawable.iv_tickets_in_item1_ic,
			R.drawable.iv_tickets_in_item2_ic,
			R.drawable.iv_tickets_in_item3_ic,
			R.drawable.iv_tickets_in_item4_ic};

	@Override
	protected void init() {
		setContentView(R.layout.activity_ticket_list);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle("券包");
		mLv = (ListView) findViewById(R.id.ticket_list_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mLv.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String,Object>>();
		// The loop bound comes from names, so icons needs at least as many entries or the lookup
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("name", names[i]);
			map.put("icon", icons[i]);
			mapList.add(map);
		}
		// The keys name and icon map in order onto ticket_name_tv and ticket_in_iv; SimpleAdapter
		// binds the int icon to the ImageView as an image resource.
		SimpleAdapter adapter=new SimpleAdapter(this, mapList, R.layout.layout_ticket_list_lv_item, new String[]{"name","icon"}, new int[]{R.id.ticket_name_tv,R.id.ticket_in_iv});
		mLv.setAdapter(adapter);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The name is put for every row, but only rows 0 to 2 attach the bundle. For example,
		// tapping row 1 sends name 停车券 with ticketType PARKING.
		bundle.putString("name", names[position]);
		switch (position) {
		case 0:
			if (!isTooFaster()) {
				bundle.putString("ticketType", "DISCOUNT");
				intent.putExtras(bundle);
				intent.setClass(this, TicketListTabActivity.class);
				startActivity(intent);
			}
			break;
		case 1:
			if (!isTooFaster()) {
				bundle.putString("ticketType", "PARKING");
				intent.putExtras(bundle);
				intent.setClass(this, TicketListTabActivity.class);
				startActivity(intent);
			}
			break;
		case 2:
			if (!isTooFaster()) {
				bundle.putString("ticketType", "SECKILL");
				intent.putExtras(bundle);
				intent.setClass(this, TicketListTabActivity.class);
				startActivity(intent);
			}
			break;
		case 3:
			if (!isTooFaster()) {
				intent.setClass(this, ScoreTicketListTabActivity.class);
				startActivity(intent);
			}
			break;
		case 4:
			showMessageToast("功能开发中，敬请期待!");
			break;
		}
	}
}
