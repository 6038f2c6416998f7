/*
 * Lists the selection activities the logged-in member has joined, using the same ActivityAdapter
 * rows as the latest list. The member login token from getMemberLoginToken is sent through
 * ActivityEntityBuss when loadData runs and again whenever the fragment becomes visible. The
 * result comes back as a message to the fragment's handler. That handler stops the progress
 * dialog, then replaces the list contents or shows a toast on empty data or on error.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter.ActivityAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加的活动fragment
 */
@SuppressLint("HandlerLeak")
public class MeInActivityFragment extends SampleBaseFragment {

	private ActivityAdapter activityAdapter;
	private ActivityEntityBuss activityEntityBuss;
	/**
	 * The backing list is shared with the adapter, and only initViewData changes it.
	 */
	private List<SelectionActivityEntity> latestaAtivityList;
	private ListView meInAtivityLv;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_onlineselect_meinactivity, null);
		return view;
	}

	;

	@Override
	protected void fillView() {
		super.fillView();
		// Found in the hosting activity's view hierarchy rather than in the fragment's inflated
		// view.
		meInAtivityLv = (ListView) getActivity().findViewById(R.id.fragment_onlineselect_meinactivity_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		activityEntityBuss = new ActivityEntityBuss(getActivity(), handler);
		latestaAtivityList = new ArrayList<SelectionActivityEntity>();
		// The result comes back through handler, so the adapter must exist before any message is
		// handled, also one asked for by onHiddenChanged after a later log-in.
		activityAdapter = new ActivityAdapter(getActivity(), latestaAtivityList);
		meInAtivityLv.setAdapter(activityAdapter);
		// Without a login token no request is sent, so the list stays empty.
		String loginToken = getMemberLoginToken();
		if (!TextUtils.isEmpty(loginToken)) {
			((BaseActivity) getActivity()).showProgressDialog(false);
			// The token is the only difference from the latest-activities request, which sends an
			// empty string.
			activityEntityBuss.findSelectionActivityList(loginToken);
		}
	}

	private void initViewData(List<SelectionActivityEntity> list) {
		// The list is replaced in place so the adapter's reference stays valid.
		latestaAtivityList.clear();
		latestaAtivityList.addAll(list);
		activityAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Results that arrive after the fragment has left its activity are ignored.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				// On success, obj holds the list; a null or empty list keeps the current rows and
				// shows a toast.
				case 100:
					((BaseActivity) getActivity()).stopProgressDialog();
					@SuppressWarnings("unchecked")
					List<SelectionActivityEntity> list = (List<SelectionActivityEntity>) msg.obj;
					if (list != null && list.size() > 0) {
						initViewData(list);
					} else {
						showMessageToast("暂无数据");
					}
					break;
				// On failure, the error text is in the data bundle under "msg".
				case -1:
					((BaseActivity) getActivity()).stopProgressDialog();
					String sMsg = msg.getData().getString("msg");
					if (!TextUtils.isEmpty(sMsg)) {
						MeInActivityFragment.this.showMessageToast(sMsg);
					}
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The token is read fresh on each show rather than kept from loadData; with no token
			// nothing is requested and the rows shown stay as they were.
			String loginToken = getMemberLoginToken();
			if (!TextUtils.isEmpty(loginToken)) {
				((BaseActivity) getActivity()).showProgressDialog(false);
				activityEntityBuss.findSelectionActivityList(loginToken);
			}
		}
	}
}
