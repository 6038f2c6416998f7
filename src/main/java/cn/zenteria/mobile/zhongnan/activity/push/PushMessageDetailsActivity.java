/*
 * Shows one push message's title and content, taken from the "title" and "content" intent extras
 * set by the list screen, with a back button that closes it.
 */
package cn.zenteria.mobile.zhongnan.activity.push;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

/**
 * 消息详情
 * 
 */
public class PushMessageDetailsActivity extends SampleBaseActivity {
	private TextView titleTv; // 消息标题
	private TextView contentTv; // 消息内容

	@Override
	protected void init() {
		setContentView(R.layout.activity_push_message_details);
	}

	/**
	 * Needs fillView to have already found titleTv and contentTv, since setText is called on them
	 * here.
	 */
	@Override
	protected void loadData() {
		super.loadData();
		setTitle("消息详情");
		setTitleBarStates5();
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		// An empty or absent extra leaves that TextView with its layout text rather than clearing
		// it.
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentTv.setText(content);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
        // 返回
        findViewById(R.id.titlebar_left_im).setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				finish();
 			}
 		});
	}

	@Override
	protected void fillView() {
		super.fillView();
		titleTv = (TextView) findViewById(R.id.push_message_details_title_tv);
		contentTv = (TextView) findViewById(R.id.push_message_details_content_tv);
	}
}
