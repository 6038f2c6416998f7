// Stands in for the app's customised ShareSDK OnekeyShare: no share sheet; show() takes the share as
// done by the platform and reports it to the server through ShareSdkInfoBuss.shareCampaignCallBack.
// The title, text, image and link would only fill the share sheet, so they are not kept.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.zenteria.mobile.zhongnan.bussiness.sharesdk.ShareSdkInfoBuss;

public class OnekeyShare {
    private String loginToken;
    private String sourceId;
    private String type;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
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
