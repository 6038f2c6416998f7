/*
 * Shows any URL passed in the launching Intent in a full-screen WebView, with an optional title
 * bar. loadData uses the views that fillView looks up, so fillView must run first. Only the title
 * bar's back button is handled.
 */
package cn.zenteria.mobile.zhongnan.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

public class WebViewActivity extends SampleBaseActivity
{
    private WebView mWebview = null;
    private RelativeLayout topLayout;

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void loadData()
    {
        Intent intent = WebViewActivity.this.getIntent();
        String title = intent.getStringExtra("title");
        // With no title in the Intent, the whole top bar is hidden instead of showing an empty
        // title.
        if (TextUtils.isEmpty(title))
        {
            topLayout.setVisibility(View.GONE);
        }
        else
        {
            setTitle(title);
            setTitleBarStates5();
            mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        }

        String url = intent.getStringExtra("url");
        // A missing URL closes the screen at once. The title-bar setup above has already run by
        // then.
        if (TextUtils.isEmpty(url))
        {
            finish();
            return;
        }
        mWebview.loadUrl(url);
    }

    @SuppressLint("NewApi")
    @Override
    public void fillView()
    {
        super.fillView();
        mWebview = (WebView) findViewById(R.id.webview);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        // The second argument is the same one AdvDetailsActivity passes, so both screens set up
        // their WebView the same way.
        setWebView(mWebview, true);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_left_im:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

}
