/*
 * Shows one selection activity, whose id comes from the intent extra "id": its image, title,
 * description, start time, address, phone, favorite count and comments. loadData sends the details
 * request; a what 101 reply goes to setViewData, and a what 103 reply after a favorite tap sends
 * the request again. Sharing, liking and commenting need a login token read fresh on each click;
 * without one the login screen opens. Login for sharing and the comment screen are started with
 * REQUESTCODE, and a RESULT_OK from either reloads the details. Fields filled from the first
 * details reply (sourceId, imageUrl, name) are later reused by showShare.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter.CommentAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityCommentEntity;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityDetailsEntity;
import cn.zenteria.widgets.MyListView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class OnlineSelectDetailsActivity extends SampleBaseActivity {

	private ImageView picIv;
	private TextView titleTv;

	private TextView addressTv;
	private TextView timeTv;
	private TextView ruleTv;
	private TextView phoneTv;

	private TextView zambiaTv;
	private TextView commentTv;

	private ActivityEntityBuss activityEntityBuss;
	private String loginToken;
	private String activityId = null;
	/**
	 * True until the first details reply; later replies refresh only the favorite icon, the counts
	 * and the comments.
	 */
	private boolean isFirst = true;
	/**
	 * Shared by the share login and the comment screen; onActivityResult handles both in the same
	 * way.
	 */
	private static final int REQUESTCODE = 1;

	private MyListView commentLv;
	private CommentAdapter commentAdapter;
	private List<AtivityCommentEntity> commentList;
	/**
	 * sourceId, imageUrl and name stay null until the first details reply reaches setViewData.
	 */
	private String sourceId;
	private String imageUrl;
	private String name;

	@Override
	protected void init() {
		setContentView(R.layout.activity_online_seldect_details);
	}

	@Override
	protected void fillView() {
		super.fillView();
		picIv = (ImageView) findViewById(R.id.activity_pic_iv);
		titleTv = (TextView) findViewById(R.id.activity_title_tv);
		addressTv = (TextView) findViewById(R.id.activity_address_tv);
		timeTv = (TextView) findViewById(R.id.activity_time_tv);
		ruleTv = (TextView) findViewById(R.id.activity_rule_tv);
		phoneTv = (TextView) findViewById(R.id.activity_consulting_phone_tv);
		zambiaTv = (TextView) findViewById(R.id.activity_zambia_tv);
		commentTv = (TextView) findViewById(R.id.activity_comment_sum_tv);
		commentLv = (MyListView) findViewById(R.id.activity_comment_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		zambiaTv.setOnClickListener(this);
		commentTv.setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates1();
		mTitlebarRightIv.setImageResource(R.drawable.iv_share_ic);
		setTitle(getResources().getString(R.string.selection_details));
		activityId = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(activityId)) {
			loginToken = getMemberLoginToken();
			// Created even when loginToken is empty, so the details request is also sent for a
			// visitor who is not logged in.
			activityEntityBuss = new ActivityEntityBuss(this, handler);
			commentList = new ArrayList<AtivityCommentEntity>();
			showProgressDialog(false);
			activityEntityBuss.findSelectionActivityDetails(loginToken, activityId);
			commentAdapter = new CommentAdapter(this, commentList);
			commentLv.setAdapter(commentAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Re-read on every click, so a login finished on another screen is picked up here.
		loginToken = getMemberLoginToken();
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
		case R.id.share_btn:
			if (!isTooFaster()) {
				if (TextUtils.isEmpty(loginToken)) {
					// Started for a result, so a successful login comes back through
					// onActivityResult and reloads the details.
					startActivityForResult(new Intent(this, LoginActivity.class), REQUESTCODE);
				} else {
					showShare(getString(R.string.app_name), name, imageUrl);
				}
			}
			break;
		case R.id.activity_zambia_tv:
			if (!isTooFaster()) {
				// 赞
				if (TextUtils.isEmpty(loginToken)) {
					// No result is requested here, unlike the share path, so returning from this
					// login does not trigger a reload through onActivityResult.
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					// This dialog is closed by a later 101 or -1 reply; the 103 reply only starts
					// the reload and leaves the dialog open.
					showProgressDialog(false);
					// isHasMemberFavorite 在详情里返回给我
					activityEntityBuss.chooseActivityFavorite(loginToken, activityId, "");
				}
			}
			break;
		case R.id.activity_comment_sum_tv:
			if (!isTooFaster()) {
				if (TextUtils.isEmpty(loginToken)) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					Intent intent = new Intent();
					intent.putExtra("id", activityId);
					intent.setClass(this, OnlineSelectCommentActivity.class);
					// A RESULT_OK from the comment screen reloads the details, so the new comment
					// and the updated count appear.
					startActivityForResult(intent, REQUESTCODE);
				}
			}
			break;
		default:
			break;
		}
	}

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
			// details loaded
			case 101:
				stopProgressDialog();
				SelectionActivityDetailsEntity entity = (SelectionActivityDetailsEntity) msg.obj;
				if (entity != null) {
					OnlineSelectDetailsActivity.this.setViewData(entity);
				} else {
					OnlineSelectDetailsActivity.this.showMessageToast("暂无数据");
				}
				break;
			// favorite changed, reload the details
			case 103:
				// No new dialog is shown here; the dialog from the favorite tap stays up until
				// this reload answers with 101 or -1.
				loginToken = getMemberLoginToken();
				activityEntityBuss.findSelectionActivityDetails(loginToken, activityId);
				break;
			default:
				break;
			}
		}
	};

	private void setViewData(SelectionActivityDetailsEntity info) {
		if (isFirst) {
			// The fixed fields below are set only once; later reloads after a like or a comment
			// leave them unchanged.
			setImageOptionsM();
			sourceId = info.getId();
			imageUrl = info.getImageUrl();
			name = info.getName();
			mImageLoader.displayImage(info.getImageUrl(), picIv, mOptions);
			titleTv.setText(name);
			ruleTv.setText(info.getDescription());
			// The start time is boxed with Long.valueOf and formatted with Constants.shortSdf.
			String time = Constants.shortSdf.format(Long.valueOf(info.getStartTime()));
			timeTv.setText(time);
			addressTv.setText(info.getAddress());
			phoneTv.setText(info.getTelephone());
			isFirst = false;
		}
		Drawable rightDrawable;
		if (info.isHasMemberFavorite()) {
			rightDrawable = getResources().getDrawable(R.drawable.tv_online_select_zambia_icon);
		} else {
			rightDrawable = getResources().getDrawable(R.drawable.tv_online_select_no_zambia_icon);
		}
		// setCompoundDrawables uses the bounds already set on the drawable, so they are set here
		// to its minimum size; the icon goes in the top position above the count.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		zambiaTv.setCompoundDrawables(null, rightDrawable, null, null);
		zambiaTv.setText(String.valueOf(info.getFavorCount()));

		commentTv.setText(String.valueOf(info.getRemarkCount()));
		// A null or empty comment list leaves the previous comments on screen rather than clearing
		// them.
		if (info.getCommentList() != null && info.getCommentList().size() > 0) {
			setCommentList(info.getCommentList());
		}
	}

	/**
	 * Refills the same list object given to CommentAdapter and then tells the adapter to redraw.
	 */
	private void setCommentList(List<AtivityCommentEntity> list) {
		commentList.clear();
		commentList.addAll(list);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// The token is re-read before reloading, so a login just finished is used.
			if (resultCode == RESULT_OK) {
				showProgressDialog(false);
				loginToken = getMemberLoginToken();
				activityEntityBuss.findSelectionActivityDetails(loginToken, activityId);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 分享图片到第三方
	 */
	protected void showShare(String title, String text, String imgUrl) {
		// Initialises the SDK on each call, then builds the dialog from the title, name and image
		// URL captured in setViewData.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(text);
		oks.setImageUrl(imgUrl);
		// The link and setSourceId both carry sourceId, which is null if the details have not
		// loaded yet.
		String url = "http://mall.example/mserver/downloadApp.jsp?objectId=" + sourceId
				+ "&objectType=chooseActivity";
		oks.setUrl(url);
		oks.setLoginToken(loginToken);
		oks.setSourceId(sourceId);
		oks.setType("choooseActivity");
		oks.show(OnlineSelectDetailsActivity.this);
	}

}
