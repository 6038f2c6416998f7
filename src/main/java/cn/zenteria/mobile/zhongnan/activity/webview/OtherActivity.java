/*
 * Shows a plain text page whose title and body come from the starting Intent's "title" and "msg"
 * string extras. The title bar offers a back icon and a scan icon, and the scan icon opens
 * ScanActivity.
 */
package cn.zenteria.mobile.zhongnan.activity.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 文字说明页（酒店介绍、活动规则等）：extras "title" 为标题，"msg" 为正文
 */
public class OtherActivity extends SampleBaseActivity {

    private TextView msgTv;

    @Override
    protected void init() {
        setContentView(R.layout.activity_other);
    }

    @Override
    protected void fillView() {
        super.fillView();
        msgTv = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // setTitle is overridden in the base class, so it also sets the title bar's name view.
        setTitle(getIntent().getStringExtra("title"));
        // Shows the back and scan icons, which match the two click cases below.
        setTitleBarStates5();
        // A missing "msg" extra yields null, and TextView shows null as empty text.
        msgTv.setText(getIntent().getStringExtra("msg"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_im:
            finish();
            break;
        case R.id.titlebar_right_im:// 扫二维码
            startActivity(new Intent(this, ScanActivity.class));
            break;
        default:
            break;
        }
    }
}
