/*
 * Lists two group-buying entries, each with an icon, and opens the chosen one in WebViewActivity.
 * The page URL for each entry comes from this activity's launch Intent. loadData reads both URLs
 * and builds one row map per entry for a SimpleAdapter. onItemClick maps the row position to the
 * matching title and URL.
 */
package cn.zenteria.mobile.zhongnan.activity.tuangou;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanGouActivity extends SampleBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView = null;
	private String meiTuanUrl;
	private String daZhongDianPingUrl;
	/**
	 * Each icon pairs by index with the name array in loadData, so both arrays need the same order
	 * and at least as many icons as names.
	 */
	private int[] picArr = { R.drawable.iv_meituan_ic,
			R.drawable.iv_dazhongdianping_iv };

	protected void init() {
		setContentView(R.layout.activity_tuangou);
	}

	protected void fillView() {
		super.fillView();
		listView = (ListView) findViewById(R.id.tuangou_lv);
	}

	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(this);
	}

	protected void loadData() {
		super.loadData();
		setTitleBarStates4();
		setTitle("巨划算");
		// If an extra is missing, its URL stays null and WebViewActivity is started with a null
		// "url".
		meiTuanUrl = getIntent().getStringExtra("meituan");
		daZhongDianPingUrl = getIntent().getStringExtra("dazhongdanping");
		List<Map<String, Object>> lsmap = new ArrayList<Map<String, Object>>();
		String[] arr = { "美团", "大众点评" };
		for (int i = 0; i < arr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", arr[i]);
			map.put("img", picArr[i]);
			lsmap.add(map);
		}
		// SimpleAdapter puts each row's "name" into R.id.tv and its "img" drawable id into
		// R.id.pic.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, lsmap,
				R.layout.adapter_tuangou, new String[] { "name", "img" },
				new int[] { R.id.tv, R.id.pic });
		listView.setAdapter(simpleAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Positions 0 and 1 follow the order of the name array built in loadData, so reordering
		// that array means changing these cases too.
		switch (position) {
		case 0:
			// When isTooFaster returns true the tap is ignored and no WebViewActivity is started.
			if (!isTooFaster()) {
				intent.putExtra("title", "美团");
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("url", meiTuanUrl);
				startActivity(intent);
			}
			break;
		case 1:
			if (!isTooFaster()) {
				intent.putExtra("title", "大众点评");
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("url", daZhongDianPingUrl);
				startActivity(intent);
			}
			break;
		}
	}
}
