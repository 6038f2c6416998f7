/*
 * Shows the logged-in member's list of selection activities fetched through ActivityEntityBuss.
 * loadData relies on fillView having already found the list view. When a login token exists,
 * loadData sends the list request and attaches an adapter over latestaAtivityList. The reply comes
 * back to the handler as a Message: what -1 carries an error text and what 100 carries the list. A
 * non-empty list is copied into latestaAtivityList by initViewData, which redraws the rows.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter.ActivityAdapter;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityEntity;

import java.util.ArrayList;
import java.util.List;

public class OnlineSelectActivity extends SampleBaseActivity implements View.OnClickListener {
	private ActivityAdapter activityAdapter;
	/**
	 * Backing list handed to the adapter; initViewData empties and refills this same object, so
	 * the adapter's list reference stays valid.
	 */
	private List<SelectionActivityEntity> latestaAtivityList;

	private ListView meInAtivityLv;
	private ActivityEntityBuss activityEntityBuss;

	@Override
	protected void init() {
		setContentView(R.layout.activity_online_select_member);
	}

	@Override
	protected void fillView() {
		super.fillView();
		meInAtivityLv = (ListView) findViewById(R.id.activity_onlineselect_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle(getResources().getString(R.string.selection));
		setTitleBarStates5();
		activityEntityBuss = new ActivityEntityBuss(this, handler);
		latestaAtivityList = new ArrayList<SelectionActivityEntity>();
		String loginToken = getMemberLoginToken();
		// Only a non-empty login token shows the progress dialog, sends the request and attaches
		// the adapter. Without one, the list view stays empty.
		if (!TextUtils.isEmpty(loginToken)) {
			showProgressDialog(false);
			activityEntityBuss.findSelectionActivityList(loginToken);
			activityAdapter = new ActivityAdapter(this, latestaAtivityList);
			meInAtivityLv.setAdapter(activityAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Assumes activityAdapter exists, which holds because the list request is only sent in the
	 * loadData branch that also creates the adapter.
	 */
	private void initViewData(List<SelectionActivityEntity> list) {
		latestaAtivityList.clear();
		latestaAtivityList.addAll(list);
		activityAdapter.notifyDataSetChanged();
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
		default:
			break;
		}
	}

	/**
	 * Built during construction, so it is bound to that thread's looper; error text arrives in the
	 * Bundle under "msg", and the list arrives in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request failed
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			// selection activity list loaded
			case 100:
				stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SelectionActivityEntity> list = (List<SelectionActivityEntity>) msg.obj;
				// A null or empty result keeps whatever rows were already shown and only shows a
				// toast.
				if (list != null && list.size() > 0) {
					OnlineSelectActivity.this.initViewData(list);
				} else {
					OnlineSelectActivity.this.showMessageToast("暂无数据");
				}
				break;
			default:
				break;
			}
		}
	};
}
