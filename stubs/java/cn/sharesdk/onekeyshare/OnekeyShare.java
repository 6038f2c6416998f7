// Stands in for the app's customised ShareSDK OnekeyShare: no share sheet; show() takes the share as
// done by the platform and reports it to the server through ShareSdkInfoBuss.shareCampaignCallBack.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.zenteria.mobile.zhongnan.bussiness.sharesdk.ShareSdkInfoBuss;

public class OnekeyShare {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String loginToken;
    private String sourceId;
    private String type;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void show(Context context) {
        new ShareSdkInfoBuss(context).shareCampaignCallBack(loginToken, sourceId, type);
    }
}
