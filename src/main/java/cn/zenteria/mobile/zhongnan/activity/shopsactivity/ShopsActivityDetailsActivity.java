/*
 * Shows the details of one store campaign. loadData reads the "id" extra, and getCampaign posts it
 * with the member's login token; the HTTP callback passes the result to setViewData, which fills
 * the views. setViewData also stores sourceId, name and imageUrl, which showShare reads later.
 * Sign-up goes through ActivityEntityBuss.campaignMemberSignUp, and its outcome comes back to the
 * handler. Sharing and signing up both need a login token: without one, LoginActivity is started
 * for a result, and onActivityResult refreshes the token and, after a sign-up login, loads the
 * campaign again.
 */
package cn.zenteria.mobile.zhongnan.activity.shopsactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品活动详情
 */
@SuppressLint("HandlerLeak")
public class ShopsActivityDetailsActivity extends SampleBaseActivity{
    /**
     * 活动id
     */
    private String campaignId = null;
    /**
     * 图片
     */
    private ImageView picIv;
    /**
     * 展示id
     */
    private String sourceId;
    /**
     * 图片地址
     */
    private String imageUrl;
    /**
     * 名称
     */
    private String name;
    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 地址
     */
    private TextView addressTv;
    /**
     * 报名时间
     */
    private TextView entryTv;
    /**
     * 活动时间
     */
    private TextView timeTv;
    /**
     * 活动规则
     */
    private TextView ruleTv;
    /**
     * 电话
     */
    private TextView phoneTv;
    /**
     * 开始时间
     */
    private TextView startTimeTv;
    /**
     * 结束时间
     */
    private TextView endTimeTv;
    /**
     * 报名按钮
     */
    private Button entryBtn;
    /**
     * Takes the entry button's place once the member has signed up, or when the sign-up window has
     * passed (its text is then replaced).
     */
    private Button alreadyEntryBtn;
    /**
     * Row showing the sign-up window; it is visible only when the campaign allows sign-up.
     */
    private LinearLayout entryLl;
    /**
     * Read again on each click and after a login result, because the member may log in while this
     * screen is open; it may be empty.
     */
    private String loginToken;
    /**
     * Created in loadData only when the "id" extra is non-empty; the entry button's click uses it.
     */
    private ActivityEntityBuss activityEntityBuss;
    private static final int REQUESTCODE_LOGIN = 1;
    /**
     * On RESULT_OK with this code, onActivityResult hides the entry button.
     */
    private static final int REQUESTCODE_ENTRY = 2;
    /**
     * 分享前登录的请求码
     */
    private final static int REQUESTCODE = 10;

    /**
     * Loads the campaign's page, which setViewData builds from the entity id.
     */
    private WebView mWebview = null;
    
    @Override
    protected void init() {
        setContentView(R.layout.activity_shops_activity_details);    
    }
    
    @Override
    protected void fillView() {
        super.fillView();
        picIv = (ImageView)findViewById(R.id.activity_pic_iv);
        titleTv = (TextView)findViewById(R.id.activity_title_tv);
        addressTv = (TextView)findViewById(R.id.activity_address_tv);
        entryTv = (TextView)findViewById(R.id.activity_entry_tv);
        timeTv = (TextView)findViewById(R.id.activity_time_tv);
        ruleTv = (TextView)findViewById(R.id.activity_rule_tv);
        phoneTv = (TextView)findViewById(R.id.activity_consulting_phone_tv);
        startTimeTv = (TextView)findViewById(R.id.activity_start_time_tv);
        endTimeTv = (TextView)findViewById(R.id.activity_end_time_tv);
        entryBtn = (Button)findViewById(R.id.mall_activity_entry_btn);
        alreadyEntryBtn = (Button)findViewById(R.id.mall_activity_already_entry_btn);
        entryLl = (LinearLayout)findViewById(R.id.activity_entry_ll);
        mWebview=(WebView)findViewById(R.id.wv_rule);
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        entryBtn.setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitleBarStates5();
        setTitle("活动详情");
        campaignId = getIntent().getStringExtra("id");
        // Without an id nothing is requested, and the views keep their layout defaults.
        if (!TextUtils.isEmpty(campaignId))
        {
            activityEntityBuss = new ActivityEntityBuss(ShopsActivityDetailsActivity.this, handler);
            loginToken = getMemberLoginToken();
            // The getCampaign callback closes this dialog on both the success path and the error
            // path.
            showProgressDialog(false);
            getCampaign(campaignId, loginToken);
        }
    }

    @Override
    public void onClick(View v) {
        loginToken = getMemberLoginToken();
        switch (v.getId()) {
            case R.id.titlebar_left_im:
                finish();
                break;
            case R.id.share_btn:
                if(!isTooFaster()){
                    // Without a token the user is sent to log in with REQUESTCODE. On return,
                    // onActivityResult only refreshes loginToken, so sharing needs another tap.
                    if(TextUtils.isEmpty(loginToken)){
                        startActivityForResult(new Intent(this,LoginActivity.class),REQUESTCODE);
                    }else{
                    showShare(getString(R.string.app_name), name, imageUrl);
                    }
                }
                break;
            case R.id.mall_activity_entry_btn:
                if(!isTooFaster()){
                    loginToken = getMemberLoginToken();
                    if(TextUtils.isEmpty(loginToken)){
                        // After a successful login, onActivityResult fetches the campaign again,
                        // so hasMemberSignUp and the button states match the logged-in member.
                        startActivityForResult(new Intent(this,LoginActivity.class),REQUESTCODE_LOGIN);
                    }else{
                    showProgressDialog(false);
                    // Signing up from this screen sends empty strings for the four form fields;
                    // the outcome arrives at the handler as what 106 or -1.
                    activityEntityBuss.campaignMemberSignUp(campaignId, loginToken, "", "", "", "");
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Receives messages from ActivityEntityBuss. For -1, the text under "msg" in the data bundle
     * is shown only when it is non-empty. For 106, the entry button is swapped for the
     * already-signed-up button.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg) 
        {
            switch(msg.what)
            {
                case -1:
                    stopProgressDialog();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg))
                    {
                        showMessageToast(sMsg);
                    }
                    break;
                case 106:// 报名
                    stopProgressDialog();
                    showMessageToast("报名成功");
                    entryBtn.setVisibility(View.GONE);
                    alreadyEntryBtn.setVisibility(View.VISIBLE);
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    /**
     * Called from the getCampaign callback with a non-null entity. sourceId, imageUrl and name
     * stay null until this has run once.
     */
    private void setViewData(ShopsActivityEntity info){
        setImageOptionsM();
    	sourceId = info.getId();
        imageUrl = info.getImageUrl();
        mImageLoader.displayImage(imageUrl, picIv, mOptions);
        name = info.getName();
        titleTv.setText(name);
        ruleTv.setText(info.getDescription());
        // Constants.sdfm formats the long time values. The campaign time shows only the start
        // time, while the sign-up window joins the show start and show end with "至".
        String time = Constants.sdfm.format(info.getStartTime());
        String entryTime = Constants.sdfm.format(info.getShowStartTime()) + "至" + Constants.sdfm.format(info.getShowEndTime());
        startTimeTv.setText(Constants.sdfm.format(info.getShowStartTime()));
        endTimeTv.setText(Constants.sdfm.format(info.getShowEndTime()));
        timeTv.setText(time);
        addressTv.setText(info.getAddress());
        phoneTv.setText(info.getTelephone());
        if(info.isCanSignUp()){
            entryLl.setVisibility(View.VISIBLE);
            entryTv.setText(entryTime);
        }else{
            entryLl.setVisibility(View.GONE);
        }

        // This first choice depends only on hasMemberSignUp. The window check below can then hide
        // the entry button or relabel the other button.
        if(!info.isHasMemberSignUp()){
            entryBtn.setVisibility(View.VISIBLE);
            alreadyEntryBtn.setVisibility(View.GONE);
        }else{
            entryBtn.setVisibility(View.GONE);
            alreadyEntryBtn.setVisibility(View.VISIBLE);
        }
        // The page is keyed by the entity's id (sourceId), not by the "id" extra.
        String url = "http://mall.example/mserver/page/campaign/campaign.html?campaignId=" + sourceId;  //获取活动详情的链接
        mWebview.loadUrl(url);
        setWebView(mWebview, false);
        long showStartTime = info.getShowStartTime();
        long showEndTime = info.getShowEndTime();
        long newTime = System.currentTimeMillis();
        // The entry button stays only when sign-up is allowed, the member has not signed up, and
        // the current time lies inside the inclusive show window. For example, with show start
        // 1000, show end 2000 and now 2500, the entry button is hidden and the other button is
        // relabeled and shown. When sign-up is not allowed or the member has already signed up,
        // the entry button is hidden and the other button keeps the state set above.
        if(info.isCanSignUp() && !info.isHasMemberSignUp()){
            if(newTime >= showStartTime && newTime <= showEndTime){
                entryBtn.setVisibility(View.VISIBLE);
            }else{
                entryBtn.setVisibility(View.GONE);
                alreadyEntryBtn.setText("报名时间已过");
                alreadyEntryBtn.setVisibility(View.VISIBLE);
            }
        }else{
            entryBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUESTCODE_LOGIN:
                if (resultCode == Activity.RESULT_OK)
                {
                    loginToken = getMemberLoginToken();
                    showProgressDialog(false);
                    getCampaign(campaignId, loginToken);
                }
                break;
            case REQUESTCODE_ENTRY:
                if (resultCode == Activity.RESULT_OK)
                {
                    entryBtn.setVisibility(View.GONE);
                }
                break;
            // This code only refreshes the stored token and then falls through to default. Sharing
            // is not resumed automatically.
            case REQUESTCODE:
                if (resultCode == Activity.RESULT_OK)
                {
                    loginToken = getMemberLoginToken();
                }
            default:
                break;
        }
    }
    
    /**
     * Posts campaignId and loginToken as form parameters. The callback closes the progress dialog
     * on every outcome: it passes a non-null entity to setViewData, shows a no-data toast when the
     * object is null, and shows the exception's message when the request fails.
     */
    public void getCampaign( String campaignId, String loginToken){
        final String url = "https://mall.example/mserver/activity/getCampaign.bdo";
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("campaignId", campaignId));
        postParameters.add(new BasicNameValuePair("loginToken", loginToken));
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse the JSON into EntityResponse<ShopsActivityEntity>.
        TypeToken<EntityResponse<ShopsActivityEntity>> t = new TypeToken<EntityResponse<ShopsActivityEntity>>(){};
        HttpUtils.post(this , url, postParameters,t,new BaseResponseCallback<EntityResponse<ShopsActivityEntity>>(){

            @Override
            public void onCompleted(final HttpUtilsException e, final EntityResponse<ShopsActivityEntity> result) 
            {
                
                Message msg = Message.obtain();
                if(e == null ){
                    stopProgressDialog();
                    ShopsActivityEntity entity = result.getObject();
                    if(entity != null){
                        setViewData(entity);
                    }else{
                        showMessageToast("暂无数据");
                    }
                }else{
                    stopProgressDialog();
                    showMessageToast(e.getMessage());
                }
            }
        });
    }
    
    /** 分享操作 */
    protected void showShare(String title, String text, String imgUrl) {
        // The SDK is initialized before the share panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // text是分享文本
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        // sourceId comes from setViewData; if no fetch has succeeded, it is still null and the
        // concatenation writes "null" into the link.
        String url = "http://mall.example/mserver/downloadApp.jsp?objectId=" + sourceId + "&objectType=storeActivity"; //  获取分享的链接
        oks.setUrl(url);
        oks.setLoginToken(loginToken);
        oks.setSourceId(sourceId);
        oks.setType("campaign");
        oks.show(this);
        
    }
}
