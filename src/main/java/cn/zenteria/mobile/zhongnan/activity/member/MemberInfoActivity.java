/*
 * Member profile screen: it reads the cached member record from MemberInfoBuss.getMemberInfo() and
 * shows the avatar, nickname, score, level, card number, phone, sex, address, email and birthday,
 * and it lets the user change them. The birthday is changed through a date picker, and sex,
 * address and email through one reusable dialog. Each change calls memberInfoBuss.updateMemberInfo
 * with the login token. The shared handler then receives either message 105 with the new
 * MemberInfoEntity, which replaces memberInfo and redraws the screen, or -1 with an error text.
 * The name is edited in MemberInfoEditActivity, whose RESULT_OK sets isUpdate so this screen also
 * returns RESULT_OK on exit, and the avatar is picked, cropped, written to tempFile and uploaded
 * in a background task.
 */
package cn.zenteria.mobile.zhongnan.activity.member;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;
import cn.zenteria.mobile.zhongnan.utils.upload.FileUpload;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc 个人中心
 */
public class MemberInfoActivity extends SampleBaseActivity
{

    private TextView mCardNoTv;

    private TextView mPhoneTv;

    private TextView mNickNameTv;

    private TextView mBirthdayTv;

    private TextView mEmailTv;
    
    private TextView mAddressTv;

    private TextView mSexTv;

    private TextView mUserNameTv;

    private TextView mScoreTv;

    private TextView mLevelTv;

    private ImageView mMainImageIv;
    
    private ImageView mEditUserNameIv;
    
    private ImageView mArrAddressIv;

    /**
     * Shared by the crop request, which is told to write there, and by the upload, which reads the
     * JPEG written in onActivityResult; the path is fixed when the activity object is constructed.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions mOptions;

    private MemberInfoBuss memberInfoBuss;

    /**
     * Current member record; every update path replaces it and then calls showMemberInfo, which
     * dereferences it, so it must be set before any click handler runs.
     */
    private MemberInfoEntity memberInfo = null;

    /** 设置用户基本信息 Dialog */
    private Dialog mSetMemberInfoDialog;
    
    private View view;
    
    /**
     * Request code for the name editor, distinct from 1 (image pick) and 2 (crop) as handled in
     * onActivityResult.
     */
    private final int REQUESTCODE = 10;

  

    @Override
    protected void init()
    {
       view =  LayoutInflater.from(this).inflate(R.layout.activity_member_info, null);
       setContentView(view);
    }

    @Override
    protected void fillView()
    {
        super.fillView();

        setTitleBarStates5();
        setTitle(getString(R.string.member_info));
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        
        mMainImageIv = (ImageView) findViewById(R.id.member_mainimage_iv);
        mUserNameTv = (TextView) findViewById(R.id.member_username_tv);
        mScoreTv = (TextView) findViewById(R.id.member_score_tv);
        mLevelTv = (TextView) findViewById(R.id.member_level_tv);

        mNickNameTv = (TextView) findViewById(R.id.member_info_username_tv);
        mCardNoTv = (TextView) findViewById(R.id.member_info_cardno_tv);
        mPhoneTv = (TextView) findViewById(R.id.member_info_phone_tv);
        mBirthdayTv = (TextView) findViewById(R.id.member_info_birthday_tv);
        mSexTv = (TextView) findViewById(R.id.member_info_sex_tv);
        mAddressTv = (TextView) findViewById(R.id.member_info_address_tv);
        mEmailTv = (TextView) findViewById(R.id.member_info_email_tv);
        mArrAddressIv = (ImageView)findViewById(R.id.right_arr_iv);
        
        // The handler field is already non-null here because field initializers run at
        // construction, before the base class calls fillView; results of updateMemberInfo arrive
        // through it.
        memberInfoBuss = new MemberInfoBuss(this, handler);
        // Avatar options: RGB_565 uses two bytes per pixel instead of four, the default image
        // covers both loading and an empty URL, results are cached in memory and on disc, and
        // corners are rounded with a radius of dip2px(80).
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.member_default_image).showImageForEmptyUri(R.drawable.member_default_image)
                .cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(dip2px(80))).build();

    }

    @Override
    protected void setListener()
    {
        super.setListener();
        mArrAddressIv.setOnClickListener(this);
        mBirthdayTv.setOnClickListener(this);
        mSexTv.setOnClickListener(this);
        
        mEmailTv.setOnClickListener(this);
        mMainImageIv.setOnClickListener(this);
        mScoreTv.setOnClickListener(this);
        mAddressTv.setOnClickListener(this);
        
        // The arrow images have no fields; onClick pairs each with its text view, so tapping
        // either one opens the same editor.
        findViewById(R.id.birthday_right_arr_iv).setOnClickListener(this);
        findViewById(R.id.sex_right_arr_iv).setOnClickListener(this);
        findViewById(R.id.email_right_arr_iv).setOnClickListener(this);
        findViewById(R.id.username_right_arr_iv).setOnClickListener(this);
        
    }

    @Override
    protected void loadData()
    {
        super.loadData();

        // Reads the record cached in MemberInfoBuss rather than fetching; showMemberInfo then
        // fills every view and the year, month and day used by the birthday picker.
        memberInfo = MemberInfoBuss.getMemberInfo();
        showMemberInfo();
    }

    /**
     * Id for the managed birthday dialog built in onCreateDialog.
     */
    private static final int DATE_DIALOG_ID = 0;

    /**
     * Birthday parts in DatePicker form, with month zero-based, set by showMemberInfo and passed
     * to the picker when onCreateDialog builds it.
     */
    int year;
    int month;
    int day;

    /** 处理日期控件 */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            Calendar calendar = Calendar.getInstance();
            // set fixes the date, hour and minute only; seconds and milliseconds keep the current
            // time's values. The millisecond timestamp is then sent as a decimal string in the
            // second position, with the other four fields empty.
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0);
            // The spinner is stopped by the handler on either 105 or -1.
            startProgressDialog(false);
            memberInfoBuss.updateMemberInfo(memberInfo.getLoginToken(), new StringBuilder().append(calendar.getTime().getTime()).toString(), "", "", "","");
        }
    };

    /**
     * Called by the activity's managed-dialog mechanism for showDialog; any id other than
     * DATE_DIALOG_ID yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case DATE_DIALOG_ID:
                dialog = new MyDatePickerDialog(this, mDateSetListener, year, month, day);
                break;
        }
        return dialog;
    }

    /**
     * Date picker whose onStop override has an empty body, so the base DatePickerDialog's stop
     * handling does not run.
     */
    class MyDatePickerDialog extends DatePickerDialog
    {
        public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
        {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop()
        {}
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Both this title back button and the hardware back key in onKeyDown return RESULT_OK
            // only after the name editor has reported a change, then finish.
            case R.id.titlebar_left_im:
                if(isUpdate){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.titlebar_right_im:
                startActivity(new Intent(MemberInfoActivity.this, ScanActivity.class));
                break;
            // Starts the avatar chain: pick (request 1), then crop (request 2), then upload.
            case R.id.member_mainimage_iv:
                if (!isTooFaster())
                {
                    selectFile();
                }
                break;
            case R.id.member_score_tv:
                if (!isTooFaster())
                {
                    Intent intent = new Intent(MemberInfoActivity.this, IntegralDetailActivity.class);
                    // memberInfo travels whole as an Intent extra, so MemberInfoEntity has to be
                    // Parcelable or Serializable.
                    intent.putExtra("meminfo", memberInfo);
                    startActivity(intent);
                }
                break;
            case R.id.username_right_arr_iv:
                if (!isTooFaster())
                {
                    // The result comes back as REQUESTCODE; RESULT_OK there reloads the cached
                    // record.
                    startActivityForResult(new Intent(this,MemberInfoEditActivity.class), REQUESTCODE);
                }
                break;
            case R.id.birthday_right_arr_iv:
            case R.id.member_info_birthday_tv:
                if (!isTooFaster())
                {
                    showDialog(DATE_DIALOG_ID);
                }
                break;
            case R.id.sex_right_arr_iv:
            case R.id.member_info_sex_tv:
                if (!isTooFaster())
                {
                    // Flag 0 is sex, 1 is address and 2 is email; the flag chooses the layout of
                    // the shared dialog in showPopupWindow.
                    showPopupWindow(0);
                }
                break;
            case R.id.right_arr_iv:
            case R.id.member_info_address_tv:
                if (!isTooFaster())
                {
                    showPopupWindow(1);
                }
                break;
            case R.id.email_right_arr_iv:
            case R.id.member_info_email_tv:
                if (!isTooFaster())
                {
                    showPopupWindow(2);
                }
                break;
        }
    }

    /**
     * Becomes true once the name editor returns RESULT_OK and is not reset while this screen
     * lives; both exit paths read it.
     */
    private boolean isUpdate = false;

    /**
     * Created during construction on the main thread, so it handles messages on the main looper.
     * 105 carries the updated MemberInfoEntity in obj; -1 carries an error text under the key
     * "msg" in the data bundle.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 105:
                    stopProgressDialog();
                    // The keyboard and the edit dialog are closed only on success, so after -1 the
                    // dialog stays open with the user's input for another try.
                    hideSoftInput();
                    if (mSetMemberInfoDialog != null && mSetMemberInfoDialog.isShowing())
                    {
                        mSetMemberInfoDialog.dismiss();
                    }
                    memberInfo = (MemberInfoEntity) msg.obj;
                    showMemberInfo();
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
        mImageLoader.displayImage(memberInfo.getProfileImageUrl(), mMainImageIv, mOptions);
        mUserNameTv.setText(memberInfo.getNickname());
        // Score and level get a prefix: score 120 shows as 总积分120 and level 3 as V3.
        mScoreTv.setText("总积分" + memberInfo.getScore());
        mLevelTv.setText("V"+memberInfo.getLevel());
        mNickNameTv.setText(memberInfo.getNickname());
        mPhoneTv.setText(memberInfo.getMobileNumber());
        mCardNoTv.setText(memberInfo.getCurrentCardNo());
        // A null sex shows empty; any non-null value first shows 男, and only the exact string
        // FEMALE switches it to 女, so MALE or any other value shows 男.
        mSexTv.setText(memberInfo.getSex() == null ? "" : "男");
        if ("FEMALE".equals(memberInfo.getSex()))
        {
            mSexTv.setText("女");
        }
        mEmailTv.setText(memberInfo.getEmail());
        mAddressTv.setText(memberInfo.getAddress());

        // The birthday in milliseconds is formatted with Constants.shortSdf and split on '-', and
        // the parse needs at least three numeric parts in year, month, day order. Example:
        // 1990-05-17 gives year 1990, month 4 (DatePicker months start at 0) and day 17.
        String birthday = Constants.shortSdf.format(new Date(memberInfo.getBirthday()));
        if (!TextUtils.isEmpty(birthday))
        {
            String[] birthDay = birthday.split("-");
            year = Integer.valueOf(birthDay[0]);
            month = Integer.valueOf(birthDay[1]) - 1;
            day = Integer.valueOf(birthDay[2]);
            mBirthdayTv.setText(new StringBuilder().append(birthday).toString());
        }
    }

    /**
     * Widgets of the shared edit dialog, looked up once when it is first built and reused on later
     * calls.
     */
    private TextView submitTv, titleTv;

    private EditText emailEt,addressEt;

    /**
     * Sex value sent when the sex form is submitted; kept in step with the radio group.
     */
    private String sex = "MALE";

    private RadioGroup sexRg;

    private void showPopupWindow(final int flag)
    {

        // The dialog and its listeners are built only on the first call; later calls just
        // reconfigure it, so the radio button checked from mSexTv is chosen once.
        if (mSetMemberInfoDialog == null)
        {

            mSetMemberInfoDialog = new Dialog(this, R.style.dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_update_memberinfo_dialog, null);
            TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
            submitTv = (TextView) dialogView.findViewById(R.id.submit_tv);
            titleTv = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
            sexRg = (RadioGroup) dialogView.findViewById(R.id.sex_rg);
            emailEt = (EditText) dialogView.findViewById(R.id.email_et);
            addressEt = (EditText)dialogView.findViewById(R.id.address_et);

            RadioButton rb = null;

            // Reads the displayed text rather than memberInfo, so the first choice follows the
            // mapping in showMemberInfo.
            if (mSexTv.getText().toString().equals("女"))
            {
                rb = (RadioButton) dialogView.findViewById(R.id.sex_rb_woman);
                sex = "FEMALE";

            }
            else
            {
                rb = (RadioButton) dialogView.findViewById(R.id.sex_rb_man);
            }
            rb.setChecked(true);

            cancelTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    InputUtils.hideInputMethod(emailEt);
                    InputUtils.hideInputMethod(addressEt);
                    mSetMemberInfoDialog.dismiss();
                }
            });
            // Checking the woman button gives FEMALE; any other checked id gives MALE.
            sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    if (checkedId == R.id.sex_rb_woman)
                    {
                        sex = "FEMALE";
                    }
                    else
                    {
                        sex = "MALE";
                    }
                }
            });

            mSetMemberInfoDialog.setContentView(dialogView);
        }

        // Each flag shows one input and hides the others; any flag other than 0 or 1 gets the
        // email form.
        if (flag == 0)
        {
            titleTv.setText("请选择性别");
            sexRg.setVisibility(View.VISIBLE);
            emailEt.setVisibility(View.GONE);
            addressEt.setVisibility(View.GONE);
        }
        else if(flag == 1)
        {
            titleTv.setText("请设置地址信息");
            sexRg.setVisibility(View.GONE);
            emailEt.setVisibility(View.GONE);
            addressEt.setVisibility(View.VISIBLE);
            
            // Prefills from the current record and puts the cursor at the end; an empty value
            // leaves whatever text the field last held.
            String address = memberInfo.getAddress();
            if(!TextUtils.isEmpty(address)){
                addressEt.setText(address);
                addressEt.setSelection(address.length());
            }
        }
        else
        {
            titleTv.setText("请填写邮箱地址");
            sexRg.setVisibility(View.GONE);
            emailEt.setVisibility(View.VISIBLE);
            addressEt.setVisibility(View.GONE);
            
            String email = memberInfo.getEmail();
            if(!TextUtils.isEmpty(email)){
                emailEt.setText(email);
                emailEt.setSelection(email.length());
            }
        }

        // The submit listener is replaced on every call so that it captures the current flag.
        submitTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (flag == 0)
                {
                    startProgressDialog(false);
                    // Sex goes in the third position, with birthday, address, email and name
                    // empty; the handler closes the dialog on success.
                    memberInfoBuss.updateMemberInfo(memberInfo.getLoginToken(), "", sex, "", "","");
                }
                else if(flag == 1)
                {
                    // Address and email are trimmed before the emptiness check, so input of only
                    // spaces is rejected with a toast and no request is sent.
                    String address = addressEt.getText().toString().trim();
                    if(TextUtils.isEmpty(address)){
                        showMessageToast("请输入地址信息");
                    }
                    else
                    {
                        InputUtils.hideInputMethod(addressEt);
                        startProgressDialog(false);
                        memberInfoBuss.updateMemberInfo(memberInfo.getLoginToken(), "", "", address, "","");
                    }
                }
                else
                {
                    String email = emailEt.getText().toString().trim();
                    if(TextUtils.isEmpty(email)){
                        showMessageToast("请输入邮箱");
                    }
                    else if(!isEmail(email)){
                        showMessageToast("邮箱地址不合法");
                    }
                    else
                    {
                        InputUtils.hideInputMethod(emailEt);
                        startProgressDialog(false);
                        memberInfoBuss.updateMemberInfo(memberInfo.getLoginToken(), "", "", "", email,"");
                    }
                }
            }
        });
        mSetMemberInfoDialog.show();
    }

    /*** 上面是修改的逻辑,下面是上传头像的逻辑 */

    /** 头像修改 */
    public void selectFile()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // From API 19 the media store URI is passed through getPath and wrapped again as a file
        // URI; earlier versions pass the media store URI directly.
        if (Build.VERSION.SDK_INT >= 19)
        {
            String url = getPath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
        }
        else
        {
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 2 act on any non-null data whatever the resultCode; the name editor's
        // REQUESTCODE acts only on RESULT_OK.
        switch (requestCode)
        {
            case 1:
                if (data != null)
                    startPhotoZoom(data.getData(), 150);
                break;
            case 2:
                if (data != null)
                {
                // The crop was asked to return data, so the bitmap is read from the "data" extra
                // and shown with rounded corners before the upload.
                Bundle bundle = data.getExtras();
                Bitmap photo = bundle.getParcelable("data");
                mMainImageIv.setImageBitmap(toRoundCorner(photo, dip2px(90)));
                
                OutputStream os;
                    try
                    {
                        // Writes the bitmap as JPEG at quality 100 and closes the stream before
                        // the upload reads the file; any exception skips the upload and is only
                        // printed.
                        os = new FileOutputStream(tempFile);
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.close();
                        new UploadImageAsyncTask().execute(tempFile);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUESTCODE:
                if(resultCode == RESULT_OK){
                    // Reloads the cached record and remembers the change, so this screen also
                    // reports RESULT_OK when it exits.
                    isUpdate = true;
                    memberInfo = MemberInfoBuss.getMemberInfo();
                    showMemberInfo();  
                }

            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri, int size)
    {
        // Asks a crop activity for a square image, with aspect 1:1 and output size×size;
        // onActivityResult passes 150, giving 150×150.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 19)
        {
            String url = getPath(this, uri);
            intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
        }
        else
        {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data true puts the bitmap in the result extras, which request 2 reads;
        // EXTRA_OUTPUT also names tempFile.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 2);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is handled like the title back button, and the event is consumed so the default
        // handling does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isUpdate){
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * Uploads the cropped avatar file off the main thread; the progress dialog opens in
     * onPreExecute and closes in onPostExecute, both on the main thread.
     */
    private class UploadImageAsyncTask extends AsyncTask<File, Long, String>
    {

        @Override
        protected String doInBackground(File... params)
        {
            String result = null;
            
            try
            {
                // The login token is appended to the query string and the file is posted with
                // UTF-8; any exception is printed and yields null.
                result = FileUpload.post("https://app.example/mserver/member/uploadMemberPhoto.bdo?loginToken=" + memberInfo.getLoginToken(), params[0], "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute()
        {
            startProgressDialog(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            stopProgressDialog();
            // Only null counts as failure, and any returned body sets
            // Constants.USERDATA_HAS_CHANGE. memberInfo is not refreshed here; the view already
            // shows the local bitmap.
            if (result == null)
            {
                showMessageToast("头像上传失败");
                return;
            }
            Constants.USERDATA_HAS_CHANGE = true;
        }

    }

}
