/*
 * Shows a share screen whose title bar has a back icon and a share icon. Tapping the share icon,
 * unless within a second of the previous click, starts ShareSDK and opens its one-key share panel
 * with the app name as the title and the share_content string as the text.
 */
package cn.zenteria.mobile.zhongnan.activity.share;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 分享应用：标题栏右侧的分享图标打开一键分享
 */
public class ShareSDKActivity extends SampleBaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitle("分享");
        // setTitleBarStates1 shows the right icon but does not change its image, so the share icon
        // is set right after it.
        setTitleBarStates1();
        mTitlebarRightIv.setImageResource(R.drawable.iv_share_ic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_im:
            finish();
            break;
        case R.id.titlebar_right_im:
            if (!isTooFaster()) {
                // The SDK is started on each share tap, before the share panel is built.
                ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(getString(R.string.app_name));
                oks.setText(getString(R.string.share_content));
                // The panel is built from scratch on each tap, so every share uses the current
                // string resources.
                oks.show(this);
            }
            break;
        default:
            break;
        }
    }
}
