/*
 * Lets a logged-in user write a comment on the activity whose id arrives in the intent extra "id",
 * and submit it through ActivityEntityBuss. loadData creates the business object only when both
 * the id and the login token are non-empty. onClick submits only if that object exists, so with a
 * missing id or token a submit tap does nothing beyond the empty-text check. The handler closes
 * the progress dialog on either reply: what -1 shows the error text, and what 102 returns
 * RESULT_OK and closes the screen.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.activity.ActivityEntityBuss;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;

@SuppressLint("HandlerLeak")
public class OnlineSelectCommentActivity extends SampleBaseActivity {

	private EditText commentTv;

	private Button commentSubmitBtn;
	private ActivityEntityBuss activityEntityBuss;
	private String loginToken;
	private String activityId = null;

	@Override
	protected void init() {
		setContentView(R.layout.activity_online_select_activity_comment);
	}

	@Override
	protected void fillView() {
		super.fillView();
		commentTv = (EditText) findViewById(R.id.comment_content_et);
		commentSubmitBtn = (Button) findViewById(R.id.comment_submit_btn);
	}

	@Override
	protected void setListener() {
		super.setListener();
		commentSubmitBtn.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("评论");
		activityId = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(activityId)) {
			loginToken = getMemberLoginToken();
			if (!TextUtils.isEmpty(loginToken)) {
				// activityEntityBuss stays null when the id or the token is empty; onClick tests
				// it for null rather than checking the id and token again.
				activityEntityBuss = new ActivityEntityBuss(this, handler);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.comment_submit_btn:
			// Taps are ignored while isTooFaster() reports a repeated click.
			if (!isTooFaster()) {
				// Trimmed first, so whitespace-only input counts as empty and gets the prompt
				// toast.
				String content = commentTv.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showMessageToast("请输入点内容吧^_^");
				} else if (activityEntityBuss != null) {
					// The keyboard is hidden and the dialog shown before sending; the handler
					// dismisses the dialog on either a -1 or a 102 reply.
					InputUtils.hideInputMethod(commentTv);
					showProgressDialog(false);
					activityEntityBuss.submitComment(loginToken, activityId, content);
				}
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request failed
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			// comment submitted
			case 102:
				stopProgressDialog();
				// RESULT_OK tells a caller that started this screen for a result, such as the
				// details screen, to reload its data.
				OnlineSelectCommentActivity.this.setResult(RESULT_OK);
				OnlineSelectCommentActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
