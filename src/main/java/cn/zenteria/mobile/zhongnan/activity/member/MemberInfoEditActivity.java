/*
 * Name editor opened by MemberInfoActivity for a result: it prefills an input with the cached
 * nickname, and the title-bar text button sends the typed name as the sixth argument of
 * updateMemberInfo, with the other fields empty. On message 105 it returns RESULT_OK and closes,
 * which makes the caller reload the cached record. On -1 it shows the error text and stays open.
 */
package cn.zenteria.mobile.zhongnan.activity.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;

public class MemberInfoEditActivity extends SampleBaseActivity
{
    private EditText mUserNameTv;
    
    private MemberInfoBuss memberInfoBuss;

    private MemberInfoEntity memberInfo = null;
   
    @Override
    protected void init()
    {
        setContentView(R.layout.activity_edit_username);
    }

    @Override
    protected void fillView()
    {
        super.fillView();
        setTitleBarStates3();
        setTitle("姓名");
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        // The right title-bar text acts as the confirm button; its id title_right_text is handled
        // in onClick.
        mTitlebarRightTv.setText("确定");
        mTitlebarRightTv.setTextColor(Color.parseColor("#F69A63"));
        
        mUserNameTv = (EditText) findViewById(R.id.username_et);
        // handler is already set here because field initializers run at construction.
        memberInfoBuss = new MemberInfoBuss(this, handler);
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        findViewById(R.id.del_iv).setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        super.loadData();

        memberInfo = MemberInfoBuss.getMemberInfo();
        showMemberInfo();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_left_im:
                finish();
                break;
            case R.id.titlebar_right_im:
                startActivity(new Intent(MemberInfoEditActivity.this, ScanActivity.class));
                break;
            // Clears the input without sending anything.
            case R.id.del_iv:
                if (!isTooFaster())
                {
                    mUserNameTv.setText("");
                }
                break;
            case R.id.title_right_text:
                if (!isTooFaster())
                {
                        // The name is not trimmed, so only a truly empty field is rejected; spaces
                        // are sent as typed.
                        String username = mUserNameTv.getText().toString();
                        if(TextUtils.isEmpty(username)){
                            showMessageToast("请输入姓名！");
                        }
                        else {
                            InputUtils.hideInputMethod(mUserNameTv);
                            startProgressDialog(false);
                            memberInfoBuss.updateMemberInfo(memberInfo.getLoginToken(), "", "", "", "",username);
                        }
                }
                break;
                
        }
    }

    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 105:
                    stopProgressDialog();
                    // memberInfo is replaced before finishing, but no data goes back with the
                    // result; the caller rereads the cached record itself.
                    memberInfo = (MemberInfoEntity) msg.obj;
                    setResult(RESULT_OK);
                    finish();
                    break;
                case -1:
                    stopProgressDialog();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg))
                    {
                        showMessageToast(sMsg);
                    }
                    break;
            }
        }

    };

    private void showMemberInfo()
    {
        String userName = memberInfo.getNickname();
        mUserNameTv.setText(userName);
        // The cursor goes to the end of a prefilled name; an empty name leaves the field empty.
        if (!TextUtils.isEmpty(userName))
        {
            mUserNameTv.setSelection(mUserNameTv.length());
        }
    }

}
