/*
 * Shows the logged-in member's push messages in a pull-to-refresh list, loaded 20 per page through
 * PushBuss, which is given this fragment's handler. The handler reacts to code 101 by appending a
 * page, to 102 by removing the long-pressed item, and to -1 by showing an error text. mList is the
 * same list the adapter reads, so each change to it is followed by notifyDataSetChanged. loadData
 * creates pushBuss, mPage and the adapter only when a login token exists. The listeners and
 * onHiddenChanged rely on that setup.
 */
package cn.zenteria.mobile.zhongnan.activity.push.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.zenteria.mobile.library.http.entity.PageEntity;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.push.PushMessageDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.push.adapter.PushAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.push.PushBuss;
import cn.zenteria.mobile.zhongnan.model.push.PushEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送列表
 *
 */
public class PushListFragment extends SampleBaseFragment {

	private PushBuss pushBuss;
	
	private PushAdapter pushAdapter;
	private PullToRefreshListView pushLv;
	private List<PushEntity> mList;
	/**
	 * Holds the item picked by the last long press, so that code 102 knows which entry to remove.
	 */
	private PushEntity pushEntity;
	
	private PageEntity<PushEntity> mPage;
	private String loginToken;
	
	/**
	 * Stays 1; it is used for the first load and for each reload, and later pages come from
	 * mPage.getNextPage().
	 */
	private int pageIndex = 1;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies that arrive after the fragment has left its activity are dropped, because
			// the activity is needed for dialogs and toasts.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case -1:
					((BaseActivity) getActivity()).stopProgressDialog();
					pushLv.onRefreshComplete();
					String sMsg = msg.getData().getString("msg");
					if (!TextUtils.isEmpty(sMsg)) {
						showMessageToast(sMsg);
					}
					break;
				case 102:
					((BaseActivity) getActivity()).stopProgressDialog();
					// Removes the item remembered at long press; another long press before the
					// reply would change which item goes.
					mList.remove(pushEntity);
					pushAdapter.notifyDataSetChanged();
					showMessageToast("删除成功！");
					break;
				case 101:
					((BaseActivity) getActivity()).stopProgressDialog();
					pushLv.onRefreshComplete();
					mPage = (PageEntity<PushEntity>) msg.obj;
					if (mPage != null) {
						if (mPage.getList() != null && mPage.getList().size() > 0) {
							// Each page is appended to the items already shown, not swapped in for
							// them.
							initViewData(mPage.getList());
						} else {
							showMessageToast("暂无数据");
						}
					} else {
						showMessageToast("暂无数据");
					}
					break;
				default:
					break;
			}
		};
	};

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_push_list, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		pushLv = (PullToRefreshListView) getActivity().findViewById(R.id.push_list_lv);
		
		// Loading is only offered from the end of the list, which fits paging forward.
		pushLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pushLv.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		pushLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// mPage is null when no token was found or when a reply carried no page object.
				if (mPage != null) {
					if (!mPage.isLastPage()) {
						pushLv.setRefreshing();
						getList(mPage.getNextPage());
					} else {
						// "No more data" is only shown when there was more than one page, so a
						// single short list stays quiet.
						if (mPage.getTotalPage() > 1) {
							showMessageToast(R.string.no_more_data);
						}
					}
				} else {
					showMessageToast(R.string.no_data);
				}
			}
		});
		
		pushLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (!isTooFaster()) {
					// The list's positions run one ahead of mList indexes, so position 1 reads
					// mList.get(0).
					pos = pos - 1;
					PushEntity itemInfo = mList.get(pos);
					if (itemInfo != null) {
						Intent intent = new Intent();
						intent.putExtra("title", itemInfo.getPushTitle());
						intent.putExtra("content", itemInfo.getPushContent());
						intent.setClass(getActivity(), PushMessageDetailsActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		pushLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				pos = pos - 1;
				pushEntity = mList.get(pos);
				showAlertDialog(pushEntity.getId());
				return true;
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		
		// mList exists even without a token, but the adapter and pushBuss do not.
		mList = new ArrayList<PushEntity>();
		
		loginToken = getMemberLoginToken();
		if (!TextUtils.isEmpty(loginToken)) {
			mPage = new PageEntity<PushEntity>();
			pushBuss = new PushBuss(getActivity(), handler);
			// The request is sent before the adapter is set, and its page is later appended
			// through initViewData.
			getList(pageIndex);
			pushAdapter = new PushAdapter(getActivity(), mList);
			pushLv.setAdapter(pushAdapter);
		}
		
	}
	
	private void getList(int pageIndex) {
		((BaseActivity) getActivity()).showProgressDialog(false);
		pushBuss.pushRecords(loginToken, pageIndex, 20);
	}
	
	protected void initViewData(List<PushEntity> list) {
		mList.addAll(list);
		pushAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A non-null pushBuss means a token was found; the list is emptied before page 1 is
		// requested again so the same items are not appended twice.
		if (!hidden && pushBuss != null) {
			mList.clear();
			pushAdapter.notifyDataSetChanged();
			getList(pageIndex);
		}
	}
	public void showAlertDialog(final String id){
		((BaseActivity) getActivity()).showAlertDialog(
				getString(R.string.base_progress_dialog_title), "是否删除该消息？", 
				new DialogInterface.OnClickListener() {
					
					// The first button only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((BaseActivity) getActivity()).showProgressDialog(false);
						// A successful delete comes back as code 102, which removes pushEntity
						// from the list.
						pushBuss.delPushRecords(loginToken,id );
						
					}
				});
	}
}
