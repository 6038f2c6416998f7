/*
 * Lets the user bind or unbind WeChat and Sina Weibo accounts through ShareSDK. loadData starts
 * the SDK, fetches both platforms and labels each button from Platform.isValid(). A button click
 * that is not within a second of the previous click removes the account if it is bound, or starts
 * authorization if it is not, and then relabels both buttons. The platform fields are assigned
 * only in loadData, so showState and toggle depend on it having run.
 */
package cn.zenteria.mobile.zhongnan.activity.setting;

import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 分享绑定：微信、新浪微博账号的绑定状态，点击按钮绑定或解除绑定
 */
public class BindShareActivity extends SampleBaseActivity {

    private Button wechatBt;
    private Button sinaWeiboBt;
    private Platform wechat;
    private Platform sinaWeibo;

    @Override
    protected void init() {
        setContentView(R.layout.activity_share_bind);
    }

    @Override
    protected void fillView() {
        super.fillView();
        wechatBt = (Button) findViewById(R.id.wechat_bt);
        sinaWeiboBt = (Button) findViewById(R.id.sina_weibo_bt);
    }

    @Override
    protected void setListener() {
        super.setListener();
        wechatBt.setOnClickListener(this);
        sinaWeiboBt.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitle("分享绑定");
        setTitleBarStates4();
        // The SDK must be started before getPlatform is called.
        ShareSDK.initSDK(this);
        wechat = ShareSDK.getPlatform(this, "Wechat");
        sinaWeibo = ShareSDK.getPlatform(this, "SinaWeibo");
        // Labels are set once here and again after every toggle.
        showState();
    }

    /** 按钮文字显示当前绑定状态 */
    private void showState() {
        wechatBt.setText(wechat.isValid() ? "微信：已绑定（点击解除）" : "微信：未绑定（点击绑定）");
        sinaWeiboBt.setText(sinaWeibo.isValid() ? "新浪微博：已绑定（点击解除）" : "新浪微博：未绑定（点击绑定）");
    }

    private void toggle(Platform platform) {
        // The button labels treat isValid() as "bound", so a bound account is removed and an
        // unbound one starts authorization.
        if (platform.isValid()) {
            platform.removeAccount();
        } else {
            platform.authorize();
        }
        showState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // This is the back icon, which the title bar shows through setTitleBarStates4.
        case R.id.titlebar_left_im:
            finish();
            break;
        case R.id.wechat_bt:
            // isTooFaster records the click time even when it rejects a click, so steady fast
            // tapping stays blocked.
            if (!isTooFaster())
                toggle(wechat);
            break;
        case R.id.sina_weibo_bt:
            if (!isTooFaster())
                toggle(sinaWeibo);
            break;
        default:
            break;
        }
    }
}
