/*
 * Shows one online selection activity and lets the user vote on its images, share it, read its
 * rules and open its comments. loadData reads the activity id from the intent and asks
 * ActivityEntityBuss for the details. Results come back through the handler as message 101
 * (details), 103 (vote accepted) or -1 (failure, with a "msg" text in the data bundle). Details
 * fill the header and the imageList that backs the grid adapter. A vote first saves the tapped
 * position and counts in fields, and case 103 then adjusts those counts locally instead of
 * reloading. Actions that need a login open LoginActivity for a result, and a RESULT_OK return
 * reloads the details with the new token.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter.ActivityIamgeAdapter;
import cn.zenteria.mobile.zhongnan.activity.webview.OtherActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityImageEntity;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityDetailsEntity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: OnlineSelectImageDetailsActivity
 * @Description: 在线评选详情
 */
@SuppressLint("HandlerLeak")
public class OnlineSelectImageDetailsActivity extends SampleBaseActivity
{
	private GridView imageGv;

	// Title
	private TextView tileTv;
	private TextView numberTv;
	private TextView timeTv;

	private ActivityEntityBuss activityEntityBuss;
	private List<AtivityImageEntity> imageList;
	private ActivityIamgeAdapter imageAdapter;

	private String activity_rule;
	private String activityId = null;
	// 用户分享所用
	private String imageUrl;
	private String name;
	private AtivityImageEntity entity;
	// 用户信息
	private String loginToken;
	// 用户分享所用
	private String sourceId;
	// 当前用户投票状态
	private boolean hasMemberFavorite = false;
	// 选择位置
	private int selectedPosition = -1;
	// 所有选择个数
	private int allFavorCount = -1;
	// 选择个数
	private int favorCount = -1;
	// 跳转请求码
	private static final int REQUESTCODE = 0x01;

	@Override
	protected void init( )
	{
		setContentView(R.layout.activity_online_seldect_image_details);
	}

	@Override
	protected void fillView( )
	{
		super.fillView();
		imageGv = (GridView) findViewById(R.id.image_gv);
		tileTv = (TextView) findViewById(R.id.title_tv);
		numberTv = (TextView) findViewById(R.id.number_tv);
		timeTv = (TextView) findViewById(R.id.time_tv);
	}

	@Override
	protected void setListener( )
	{
		super.setListener();
		findViewById(R.id.activity_comment_sum_tv).setOnClickListener(this);
	}

	@Override
	protected void loadData( )
	{
		super.loadData();
		setTitleBarStates8();
		// The right icon is the share button and the filter icon is the rules button; onClick
		// handles their taps as titlebar_right_im and titlebar_right_filter_im.
		mTitlebarRightIv.setImageResource(R.drawable.iv_share_ic);
		mTitlebarFilterIv.setImageResource(R.drawable.iv_rule_ic);
		setTitle(getResources().getString(R.string.selection_details));
		activityId = getIntent().getStringExtra("id");
		// Without an id no request is sent and no adapter is attached to the grid.
		if (!TextUtils.isEmpty(activityId))
		{
			loginToken = getMemberLoginToken();
			activityEntityBuss = new ActivityEntityBuss(this, handler);
			// The adapter is given this same list instance; setCommentList and reSetViewData
			// change it in place, so the adapter sees their updates.
			imageList = new ArrayList<AtivityImageEntity>();
			showProgressDialog(false);
			activityEntityBuss.findSelectionActivityDetails(loginToken, activityId);
			imageAdapter = new ActivityIamgeAdapter(this, imageList);
			imageGv.setAdapter(imageAdapter);
			imageAdapter.setOnItemIvClickListener(new ActivityIamgeAdapter.OnItemIvClickListener()
			{
				// 点击事件
				@Override
				public void onItemFavorite(int position, AtivityImageEntity data)
				{
					// The token is read again on every tap because the user may have logged in
					// after the screen loaded.
					loginToken = getMemberLoginToken();
					if (TextUtils.isEmpty(loginToken))
					{
						startActivityForResult(new Intent(OnlineSelectImageDetailsActivity.this,
								LoginActivity.class), REQUESTCODE);
					}
					else
					{
						entity = data;
						// An image the member already voted for only shows a toast and sends no
						// request.
						if (entity.isHasMemberFavorite())
						{
							showMessageToast("您已经投过票了~");
						}
						else
						{
							// These fields are saved before the request because case 103 in the
							// handler reads them to update the tapped item, for example a
							// favorCount of 4 becomes 5.
							selectedPosition = position;
							favorCount = data.getFavorCount();
							showProgressDialog(false);
							hasMemberFavorite = data.isHasMemberFavorite();
							activityEntityBuss.chooseActivityFavorite(loginToken, activityId, data.getId());
						}
					}
				}

				@Override
				public void onItemDeails(int position, AtivityImageEntity data)
				{
					Intent intent = new Intent();
					intent.putExtra("title", "详细信息");
					intent.putExtra("tag", " ");
					intent.setClass(OnlineSelectImageDetailsActivity.this, WebViewActivity.class);
					// The detail page is addressed by the image id, sent as a query parameter.
					intent.putExtra("url",
							"http://server.example/mserver/page/chooseActivity/chooseActivityImage.html?chooseActivityImageId="
									+ data.getId());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left_im://关闭
			finish();
			break;
		case R.id.titlebar_right_im:
			loginToken = getMemberLoginToken();
			// Each of the following actions runs only when isTooFaster() returns false.
			if (!isTooFaster())
			{
				if (TextUtils.isEmpty(loginToken))
				{
					startActivityForResult(new Intent(OnlineSelectImageDetailsActivity.this, LoginActivity.class),
							REQUESTCODE);
				}
				else
				{
					// name and imageUrl are set by setViewData, so they stay null until the
					// details have arrived.
					showShare(getString(R.string.app_name), name, imageUrl);
				}
			}
			break;
		case R.id.activity_comment_sum_tv://跳转到评论页面
			if (!isTooFaster())
			{
				loginToken = getMemberLoginToken();
				if (TextUtils.isEmpty(loginToken))
				{
					startActivity(new Intent(this, LoginActivity.class));
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("id", activityId);
				intent.setClass(this, OnlineSelectCommentActivity.class);
				// The comment page is opened for a result, so a RESULT_OK return reloads the
				// details and the counts.
				startActivityForResult(intent, REQUESTCODE);
			}
			break;
		case R.id.titlebar_right_filter_im://规则页面
			if (!isTooFaster())
			{
				// activity_rule is the description from the loaded details and is empty until they
				// arrive.
				if (TextUtils.isEmpty(activity_rule))
				{
					showMessageToast("暂无活动规则");
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("title", "活动规则");
					intent.putExtra("msg", activity_rule);
					intent.setClass(OnlineSelectImageDetailsActivity.this, OtherActivity.class);
					startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * 
	 * @Title: setViewData
	 * @Description: 界面赋值
	 * @param @param info
	 * @return void
	 */
	private void setViewData(SelectionActivityDetailsEntity info)
	{
		tileTv.setText(info.getName());
		// This total is the baseline that case 103 raises or lowers, for example 10 participants
		// become 11 after a vote.
		allFavorCount = info.getFavorCount();
		numberTv.setText("参与：" + allFavorCount + "人");
		timeTv.setText("还有：" + info.getLeftDays() + "天");
		// A null or empty image list leaves the grid with whatever it showed before.
		if (info.getActivityImageList() != null && info.getActivityImageList().size() > 0)
		{
			setCommentList(info.getActivityImageList());
		}
		activity_rule = info.getDescription();
		sourceId = info.getId();
		imageUrl = info.getImageUrl();
		name = info.getName();

	}

	/**
	 * 
	 * @Title: setCommentList
	 * @Description: 图片列表
	 * @param @param list
	 * @return void
	 */
	private void setCommentList(List<AtivityImageEntity> list)
	{
		// Clearing and refilling keeps the list instance that the adapter holds, rather than
		// replacing it.
		imageList.clear();
		imageList.addAll(list);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 处理从登录、评论页面返回时的返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Both the login page and the comment page are started with REQUESTCODE, so either one can
		// trigger the reload here.
		case REQUESTCODE:
			if (resultCode == RESULT_OK)
			{
				loginToken = getMemberLoginToken();
				showProgressDialog(false);
				activityEntityBuss.findSelectionActivityDetails(loginToken, activityId);
			}
			break;
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 获取详情
			case 101:
				stopProgressDialog();
				SelectionActivityDetailsEntity info = (SelectionActivityDetailsEntity) msg.obj;
				if (info != null)
				{
					setViewData(info);
				}
				else
				{
					showMessageToast("暂无数据");
				}
				break;
			// 选择事件
			case 103:
				stopProgressDialog();
				// The sign of the change comes from the vote state saved when the image was
				// tapped; a tap is only sent when that state is false, so a vote adds one.
				if (hasMemberFavorite)
				{
					allFavorCount = allFavorCount - 1;
					favorCount = favorCount - 1;
				}
				else
				{
					allFavorCount = allFavorCount + 1;
					favorCount = favorCount + 1;
				}
				// The inverted state is passed, so the item that was just voted for is marked as
				// voted.
				reSetViewData(selectedPosition, favorCount, !hasMemberFavorite);
				numberTv.setText("参与：" + allFavorCount + "人");
				break;
			// 加载失败
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				// When the failure text is blank, the dialog is still closed but no toast is
				// shown.
				if (!TextUtils.isEmpty(sMsg))
				{
					showMessageToast(sMsg);
				}
				break;
			}
		};
	};

	/**
	 * 
	 * @Title: reSetViewData
	 * @Description: 重新设置投票数据
	 * @param @param position
	 * @param @param favorCount
	 * @param @param hasMemberFavorite
	 * @return void
	 */
	private void reSetViewData(int position, int favorCount, boolean hasMemberFavorite)
	{
		// The entity is changed in place; set stores the same object again at its position.
		AtivityImageEntity entity = imageList.get(position);
		entity.setFavorCount(favorCount);
		entity.setHasMemberFavorite(hasMemberFavorite);
		imageList.set(position, entity);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description: 分享
	 */
	protected void showShare(String title, String text, String imgUrl)
	{

		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(title);
		// 分享文本
		oks.setText(text);
		// 分享图片
		oks.setImageUrl(imgUrl);
		// 分享链接
		String url = "http://server.example/mserver/downloadApp.jsp?objectId=" + sourceId
				+ "&objectType=chooseImaAct";
		oks.setUrl(url);

		// The login token, source id and a type string are passed to the share widget together
		// with the title, text, image and link.
		oks.setLoginToken(loginToken);
		oks.setSourceId(sourceId);
		oks.setType("choooseActivity");
		// 启动分享GUI
		oks.show(this);
	}
}
