/*
 * Collects a campaign sign-up form (head count, name, age and contact) for the campaign whose id
 * comes in the "id" extra. On submit, each field is trimmed and checked in turn, the keyboard is
 * hidden, and ActivityEntityBuss.campaignMemberSignUp sends the data. The handler gets the
 * outcome: on 106 it sets RESULT_OK and finishes, so the caller's onActivityResult can update its
 * own buttons; on -1 it shows the message and the form stays open.
 */
package cn.zenteria.mobile.zhongnan.activity.shopsactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 商品活动报名
 */
@SuppressLint("HandlerLeak")
public class ShopsActivityEntryActivity extends SampleBaseActivity{
    /**
     * 活动id
     */
    private String campaignId = null;
    /**
     * Read once in loadData; a login made later is not picked up by this screen.
     */
    private String loginToken;
    /**
     * 报名人数
     */
    private EditText numberEt;
    /**
     * 姓名、昵称
     */
    private EditText nameEt;
    /**
     * 年龄
     */
    private EditText ageEt;
    /**
     * 联系方式
     */
    private EditText contactEt;
    /**
     * 报名按钮
     */
    private Button sureBtn;
    /**
     * Created only when both the campaign id and the login token are non-empty, and null
     * otherwise.
     */
    private ActivityEntityBuss activityEntityBuss;
    
    @Override
    protected void init() {
        setContentView(R.layout.activity_shops_activity_entry);    
    }
    
    @Override
    protected void fillView() {
        super.fillView();
        numberEt = (EditText)findViewById(R.id.mall_activity_entry_number_et);
        nameEt = (EditText)findViewById(R.id.mall_activity_entry_name_et);
        ageEt = (EditText)findViewById(R.id.mall_activity_entry_age_et);
        contactEt = (EditText)findViewById(R.id.mall_activity_entry_contact_et);
        sureBtn = (Button)findViewById(R.id.mall_activity_entry_btn);
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        sureBtn.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitleBarStates5();
        setTitle("我要报名");
        campaignId = getIntent().getStringExtra("id");        
        if (!TextUtils.isEmpty(campaignId))
        {
            loginToken = getMemberLoginToken();
            if (!TextUtils.isEmpty(loginToken))
            {
                activityEntityBuss = new ActivityEntityBuss(ShopsActivityEntryActivity.this, handler);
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
                if(!isTooFaster()){
                    // Fields are checked in on-screen order, and the first empty one stops the
                    // submit with its own toast. Trimming makes whitespace-only input count as
                    // empty, and " 3 " is sent as "3".
                    String number = numberEt.getText().toString().trim();
                    if(TextUtils.isEmpty(number)){
                        showMessageToast("请输入人数");
                        return;
                    }
                    String name = nameEt.getText().toString().trim();
                    if(TextUtils.isEmpty(name)){
                        showMessageToast("请输入姓名");
                        return;
                    }
                    String age = ageEt.getText().toString().trim();
                    if(TextUtils.isEmpty(age)){
                        showMessageToast("请输入年龄");
                        return;
                    }
                    String contact = contactEt.getText().toString().trim();
                    if(TextUtils.isEmpty(contact)){
                        showMessageToast("请输入联系方式");
                        return;
                    }
                    // The keyboard is hidden for all four fields before the request is sent.
                    InputUtils.hideInputMethod(numberEt);
                    InputUtils.hideInputMethod(nameEt);
                    InputUtils.hideInputMethod(ageEt);
                    InputUtils.hideInputMethod(contactEt);
                    // A missing id or token leaves the business object null, so a valid form is
                    // then dropped without a request.
                    if (activityEntityBuss == null) {
                        return;
                    }
                    // The handler closes this dialog on both the success message and the failure
                    // message.
                    showProgressDialog(false);
                    activityEntityBuss.campaignMemberSignUp(campaignId, loginToken, number, name, age, contact);
                }
                break;
            default:
                break;
        }
    }
    
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg) 
        {
            switch(msg.what)
            {
                // Failure text arrives under "msg" in the message's data bundle and is shown only
                // when it is non-empty.
                case -1:
                    stopProgressDialog();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg))
                    {
                        showMessageToast(sMsg);
                    }
                    break;
                case 106:// 报名
                    stopProgressDialog();
                    showMessageToast("报名成功");
                    // RESULT_OK tells the calling activity that the sign-up succeeded before this
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                    
                default:
                    break;
            }
        }
    };
}
