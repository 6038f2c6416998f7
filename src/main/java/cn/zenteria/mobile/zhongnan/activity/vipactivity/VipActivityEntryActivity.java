/*
 * Collects the sign-up details for the campaign whose id arrives in the "id" extra: head count,
 * name, age and contact. They are submitted through ActivityEntityBuss. The fields are checked in
 * that order, and the first empty one stops the submit with a toast. A what 106 reply sets
 * RESULT_OK and closes the screen. A what -1 reply leaves it open and shows the optional server
 * message.
 */
package cn.zenteria.mobile.zhongnan.activity.vipactivity;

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
public class VipActivityEntryActivity extends SampleBaseActivity {

	private EditText numberEt;
	private EditText nameEt;
	private EditText ageEt;
	private EditText contactEt;
	private Button sureBtn;
	private String campaignId = null;
	private ActivityEntityBuss activityEntityBuss;
	private String loginToken;

	protected void init() {
		setContentView(R.layout.activity_shops_activity_entry);
	}

	protected void fillView() {
		super.fillView();
		numberEt = (EditText) findViewById(R.id.mall_activity_entry_number_et);
		nameEt = (EditText) findViewById(R.id.mall_activity_entry_name_et);
		ageEt = (EditText) findViewById(R.id.mall_activity_entry_age_et);
		contactEt = (EditText) findViewById(R.id.mall_activity_entry_contact_et);
		sureBtn = (Button) findViewById(R.id.mall_activity_entry_btn);
	}

	protected void setListener() {
		super.setListener();
		sureBtn.setOnClickListener(this);
	}

	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("我要报名");
		campaignId = getIntent().getStringExtra("id");
		// activityEntityBuss exists only when both an id and a login token are present, and the
		// submit in onClick depends on it.
		if (!TextUtils.isEmpty(campaignId)) {
			loginToken = getMemberLoginToken();
			if (!TextUtils.isEmpty(loginToken)) {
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
		case R.id.mall_activity_entry_btn:
			if (!isTooFaster()) {
				// Values are trimmed before the empty check, so a field holding only spaces counts
				// as empty and gets the prompt.
				String number = numberEt.getText().toString().trim();
				if (TextUtils.isEmpty(number)) {
					showMessageToast("请输入人数");
					return;
				}
				String name = nameEt.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					showMessageToast("请输入姓名");
					return;
				}
				String age = ageEt.getText().toString().trim();
				if (TextUtils.isEmpty(age)) {
					showMessageToast("请输入年龄");
					return;
				}
				String contact = contactEt.getText().toString().trim();
				if (TextUtils.isEmpty(contact)) {
					showMessageToast("请输入联系方式");
					return;
				}
				// The keyboard is hidden for all four fields, because any one of them may hold the
				// focus.
				InputUtils.hideInputMethod(numberEt);
				InputUtils.hideInputMethod(nameEt);
				InputUtils.hideInputMethod(ageEt);
				InputUtils.hideInputMethod(contactEt);
				showProgressDialog(false);
				// All four values are sent as the trimmed strings the member typed; nothing here
				// checks that the count or age are numbers.
				activityEntityBuss.campaignMemberSignUp(campaignId, loginToken, number, name, age, contact);
			}
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 106:
				stopProgressDialog();
				showMessageToast("报名成功");
				// The result is set before finish so the calling screen receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};
}
