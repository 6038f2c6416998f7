/*
 * Shows an advertisement's web page and lets a logged-in member share it. loadData reads the page
 * URL and advertisement id from the launching Intent and asks AdvBuss for the details. The answer
 * comes back through the handler, which stores the share fields and only then loads the URL into
 * the WebView created in fillView. The title-bar share button needs a login token, and the login
 * screen's result refreshes that token for the next tap.
 */
package cn.zenteria.mobile.zhongnan.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.adv.AdvBuss;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class AdvDetailsActivity extends SampleBaseActivity
{
    private WebView mWebview = null;
    private String imageUrl;
    private String loginToken;
    // 返回登录结果
    private final static int REQUESTCODE = 1;
    private String sourceId;
    private String name;
    private String url;
    private AdvBuss advBuss;

    /**
     * Runs on the main thread, so it may touch views. Both branches close the progress dialog
     * opened in loadData before anything else, so a failure never leaves it spinning.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // This branch expects msg.obj to hold an AdvEntity. A null entity only closes the
                // dialog, so the page stays blank.
                case 111:
                    stopProgressDialog();
                    AdvEntity entity = (AdvEntity) msg.obj;
                    if (entity != null)
                    {
                        showViewData(entity);
                    }
                    break;
                // Failure path: the error text travels in the message's Bundle under "msg", and an
                // empty text shows no toast.
                case -1:
                    stopProgressDialog();
                    Bundle bundle = msg.getData();
                    String sMsg = bundle.getString("msg");
                    if (!TextUtils.isEmpty(sMsg))
                    {
                        showMessageToast(sMsg);
                    }
                    break;
            }
        }
    };

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void loadData()
    {
        Intent intent = AdvDetailsActivity.this.getIntent();
        intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        String id = intent.getStringExtra("id");
        setTitle("详细信息");
        this.setTitleBarStates1();
        mTitlebarRightIv.setImageResource(R.drawable.iv_share_ic);
        // AdvBuss gets this handler, which is how the detail lookup reports back to handleMessage.
        advBuss = new AdvBuss(this, handler);
        // Without an id there is nothing to look up, so the screen closes before a dialog or
        // request is started.
        if (TextUtils.isEmpty(id))
        {
            finish();
            return;
        }
        showProgressDialog(false);
        advBuss.findAdvertisementDetals(id);

    }

    @Override
    public void fillView()
    {
        super.fillView();
        mWebview = (WebView) findViewById(R.id.webview);
        setWebView(mWebview, true);

    }

    /**
     * The page loads only after the details arrive, so sourceId, imageUrl and name are set before
     * the page is shown. The URL comes from the Intent, not from the entity.
     */
    private void showViewData(AdvEntity advEntity)
    {
        sourceId = advEntity.getId();
        imageUrl = advEntity.getSmallImageUrl();
        name = advEntity.getTitle();
        mWebview.loadUrl(url);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_left_im:
                finish();
                break;
            case R.id.titlebar_right_im:
                // The token is read on every tap, so a login made elsewhere is picked up without
                // reopening this screen.
                loginToken = getMemberLoginToken();
                if (!isTooFaster())
                {
                    if (TextUtils.isEmpty(loginToken))
                    {
                        // After a successful login, onActivityResult only refreshes the token; the
                        // share sheet opens on the user's next tap.
                        startActivityForResult(new Intent(this, LoginActivity.class), REQUESTCODE);
                    }
                    else
                    {
                        showShare(getString(R.string.app_name), name, imageUrl);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    /** 快速分享 **/
    protected void showShare(String title, String text, String imgUrl)
    {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(title);
        // 分享文本
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        // The shared link is built from the advertisement id that showViewData stored, with the
        // object type fixed to advertisement.
        String url = "http://mall.example/mserver/downloadApp.jsp?objectId="
                + sourceId + "&objectType=advertisement";
        // 分享链接
        oks.setUrl(url);
        // Besides the visible content, the share carries the member token, the source id and the
        // "advertisement" type.
        oks.setLoginToken(loginToken);
        oks.setSourceId(sourceId);
        oks.setType("advertisement");
        oks.show(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUESTCODE:// 登录返回
                if (resultCode == RESULT_OK)
                {
                    loginToken = getMemberLoginToken();
                }
                break;
            default:
                break;
        }
    }

}
