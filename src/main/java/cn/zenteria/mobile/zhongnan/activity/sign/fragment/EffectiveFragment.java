/*
 * Shows the signed-in member's received prizes that are still valid, as the class doc states, and
 * opens SignReceivePrizeActivity when a prize is tapped. loadData creates the business object, the
 * backing list and the adapter, then requests prizes with the "true" flag. The reply comes back
 * through the handler, which copies it into the shared list. getList repeats the request when the
 * fragment is shown again or when the detail screen returns, so loadData must run first.
 */
package cn.zenteria.mobile.zhongnan.activity.sign.fragment;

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
import cn.zenteria.mobile.zhongnan.activity.sign.SignReceivePrizeActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.adapter.SignPrizeActivityAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.sign.SignInfoBuss;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: EffectiveFragment.java
 * @Package cn.zenteria.mobile.zhongnan.activity.sign.fragment
 * @Description:领取的礼品(有效期内的)
 */
@SuppressLint("HandlerLeak")
public class EffectiveFragment extends SampleBaseFragment {
	/**
	 * Lets onActivityResult recognise a return from the detail screen.
	 */
	private static final int REQUESTCODE = 101;
	private ListView mLv;
    private SignPrizeActivityAdapter adapter;
    private SignInfoBuss buss;
    private List<SignReceivePrizeEntity> mList;
	private String loginToken;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_sign_prize_effective_list, null);
		return view;
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		mLv = (ListView) view.findViewById(R.id.sign_prize_effective_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isTooFaster()) {// 点击过快
					Intent intent = new Intent();
					intent.putExtra(
							"info", (Serializable)mList.get(position));
					intent.setClass(
							getActivity(), SignReceivePrizeActivity.class);
					startActivityForResult(intent, REQUESTCODE);
				}
			}
		});
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		//获取用户登录的令牌
		loginToken =  getMemberLoginToken();
		buss = new SignInfoBuss(getActivity(), handler);
		mList = new ArrayList<SignReceivePrizeEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		buss.getMemberSignActivityPrize(loginToken,"true");
		// initViewData calls notifyDataSetChanged on this adapter, so the adapter has to exist by
		// the time the handler processes a reply.
		adapter = new SignPrizeActivityAdapter(getActivity(), mList);
		mLv.setAdapter(adapter);
	}
	
	private void initViewData(List<SignReceivePrizeEntity> list){
		// Refilling mList instead of replacing it keeps the list the adapter holds in step. For a
		// reply of 3 prizes, the list is cleared, refilled with those 3, and the rows are redrawn.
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
			// Replies that arrive after the fragment has detached are dropped, because the
			// branches below cast getActivity() to BaseActivity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 102:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SignReceivePrizeEntity> list = (List<SignReceivePrizeEntity>) msg.obj;
				// A null or empty reply only shows a toast. mList stays as it was, which is empty
				// after getList.
				if(list != null && list.size() > 0){
					initViewData(list);
				}else{
					showMessageToast("暂无数据");
				}
				break;
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				// Error text is read from the "msg" key of the message bundle and is shown only
				// when it is non-empty.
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
		if(!hidden){
			getList();
		}
	}
	
	private void getList(){
		// Clearing first removes stale rows while the new request runs. The token is read again
		// here rather than reused from loadData.
		mList.clear();
		adapter.notifyDataSetChanged();
		loginToken =  getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		buss.getMemberSignActivityPrize(loginToken,"true");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// Any return from the detail screen reloads the list, whatever the result code.
		case REQUESTCODE:
			getList();
			break;
		default:
			break;
		}
	}
}
