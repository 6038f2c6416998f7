/*
 * Shows the first of a mall's latest activities. loadData reads the MallInfoEntity passed as the
 * "info" argument, shows a progress dialog and asks MallEntityBuss for that mall's activities. The
 * answer comes back to this fragment's handler, which toasts an error, toasts that there is no
 * data, or fills the picture, title, address and rule views found in fillView. Those views are
 * looked up in the activity, so the fragment's layout must already be in the activity's view tree
 * when fillView runs.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.model.activity.MallActivityEntity;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class LatestActivityFragment extends SampleBaseFragment {
	
	//最新活动
	private LinearLayout latestActivityContentLl;
	private ImageView latestActivityPicIv;
	private TextView latestActivityTitleTv;
	private TextView latestActivityAddressTv;
	private TextView latestActivityRuleTv;
	
	private MallInfoEntity info;

	private MallEntityBuss buss;
	private List<MallActivityEntity> activityEntities;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_latest_activity, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		//最新活动
		latestActivityPicIv = (ImageView)getActivity().findViewById(R.id.latest_activity_pic_iv);
		latestActivityTitleTv = (TextView)getActivity().findViewById(R.id.latest_activity_title_tv);
		latestActivityAddressTv = (TextView)getActivity().findViewById(R.id.latest_activity_address_tv);
		latestActivityRuleTv = (TextView)getActivity().findViewById(R.id.latest_activity_rule_tv);
		
		latestActivityContentLl = (LinearLayout)getActivity().findViewById(R.id.content_ll);
	}
	
	
	@Override
	protected void setListener() {
		super.setListener();
		
	}

	@Override
	protected void loadData() {
		super.loadData();
		this.setImageOptionsL4();
		// A missing "info" argument leaves info null, and the request below then throws.
		info = (MallInfoEntity) getArguments().get("info");
		buss = new MallEntityBuss(getActivity(), handler);
		activityEntities = new ArrayList<MallActivityEntity>();
		
		((BaseActivity) getActivity()).showProgressDialog(false);
		buss.findMallActivity(info.getId());
	}
	

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment is detached are dropped, because there is no
			// activity left to update.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// -1 carries an error text under the "msg" bundle key; it is toasted only when it is
			// not empty.
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 102:
				((BaseActivity) getActivity()).stopProgressDialog();
				// 102 carries the activity list in obj; a null or empty list only toasts 暂无数据.
				activityEntities = (List<MallActivityEntity>) msg.obj;
				if (activityEntities != null && activityEntities.size() > 0) {
					initViewData(activityEntities);
				} else {
					showMessageToast("暂无数据");
				}

				break;
			}
		};
	};
	
	private void initViewData(List<MallActivityEntity> list) {
		//最新活动
		latestActivityContentLl.setVisibility(View.VISIBLE);
		MallActivityEntity entity = new MallActivityEntity(); 
		entity = list.get(0);
		mImageLoader.displayImage(entity.getImageUrl(), latestActivityPicIv, mOptions);
		latestActivityTitleTv.setText(entity.getName());
		latestActivityAddressTv.setText(entity.getAddress());

		String des = "";
		if (!TextUtils.isEmpty(entity.getDescription())) {
			des = entity.getDescription();
		}

		// An empty description leaves des as "", so the text starts with the consultation label,
		// and the phone number follows it; a null telephone appends "null".
		latestActivityRuleTv.setText(new StringBuilder(des).append(" 咨询电话   ")
				.append(entity.getTelephone()).toString());
	}

}
