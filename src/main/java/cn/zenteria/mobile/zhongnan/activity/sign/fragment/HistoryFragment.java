/*
 * Shows the member's prize list fetched with the "false" flag, using the same adapter, handler and
 * reload pattern as EffectiveFragment but with no item clicks and no result handling. loadData
 * builds the business object, the backing list and the adapter, then sends the first request. The
 * handler copies each non-empty reply into the shared list, and getList fetches again each time
 * the fragment becomes visible.
 */
package cn.zenteria.mobile.zhongnan.activity.sign.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.sign.adapter.SignPrizeActivityAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.sign.SignInfoBuss;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HistoryFragment.java
 * @Package cn.zenteria.mobile.zhongnan.activity.sign.fragment
 */
public class HistoryFragment extends SampleBaseFragment {
	private static final int REQUESTCODE = 101;
	private ListView mLv;
    private SignPrizeActivityAdapter adapter;
    private SignInfoBuss buss;
    private List<SignReceivePrizeEntity> mList;
	private String loginToken;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_sign_prize_histroy_list, null);
		return view;
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		mLv = (ListView) view.findViewById(R.id.sign_prize_histroy_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		//获取用户登录的令牌
		loginToken =  getMemberLoginToken();
		buss = new SignInfoBuss(getActivity(), handler);
		mList = new ArrayList<SignReceivePrizeEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		buss.getMemberSignActivityPrize(loginToken,"false");
		adapter = new SignPrizeActivityAdapter(getActivity(), mList);
		// The adapter must be attached before the handler processes a reply, because initViewData
		// notifies it.
		mLv.setAdapter(adapter);
	}
	
	private void initViewData(List<SignReceivePrizeEntity> list){
		// Refilling the same list object keeps it shared with the adapter. A reply of 5 prizes
		// replaces the rows with those 5.
		mList.clear();
		int size = list.size();
		for(int i = 0; i < size; i ++){
			SignReceivePrizeEntity entity = list.get(i);
			mList.add(entity);
		}
		adapter.notifyDataSetChanged();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies after detach are dropped, because the branches below cast getActivity() to
			// BaseActivity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 102:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SignReceivePrizeEntity> list = (List<SignReceivePrizeEntity>) msg.obj;
				// A null or empty reply only shows a toast and leaves the list as it was, which is
				// empty after getList.
				if(list != null && list.size() > 0){
					initViewData(list);
				}else{
					showMessageToast("暂无数据");
				}
				break;
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// Error text comes from the "msg" bundle key and is shown only when it is
				// non-empty.
				String sMsg = msg.getData().getString("msg");
				if(!TextUtils.isEmpty(sMsg)){
					showMessageToast(sMsg);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fetches again only when the fragment becomes visible, not when it is hidden.
		if(!hidden){
			getList();
		}
	}
	
	/**
	 * Reuses the buss, mList and adapter created in loadData, so loadData has to run before this.
	 */
	private void getList(){
		mList.clear();
		adapter.notifyDataSetChanged();
		loginToken =  getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		buss.getMemberSignActivityPrize(loginToken,"false");
	}
}
