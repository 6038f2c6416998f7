/*
 * Extends the activity base with a shared title bar, image-loader options, click throttling and
 * helpers for dialing, input checks, QR codes, web views, file paths and rounded bitmaps. onCreate
 * opens the preferences and sets the default image options before the base sequence runs, so every
 * hook can use them. fillView finds the title bar views the layout may include, setListener sends
 * their clicks to onClick, and the setTitleBarStates methods choose which of them are visible. The
 * business-model fields stay empty until initBusinessModel is called.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.mall.BusinessModelEntity;
import cn.zenteria.mobile.zhongnan.utils.DateUtil;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 带标题栏的Activity基类
 * 
 */
public abstract class SampleBaseActivity extends BaseActivity implements View.OnClickListener
{

    /** 存储图片 **/
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /** 图片配置 **/
    protected DisplayImageOptions mOptions;
    /** 对于客户端点击事件，防止按钮重复点击 ，系统设定为1秒内 只能提交一次事件 **/
    protected Long lastDoTime = System.currentTimeMillis();
    /**
     * Opened in onCreate before the hooks run, so setDataKey and any hook can use it.
     */
    protected SharedPreferences pre;

    /** 标题栏 **/
    protected ImageView mTitlebarLeftIv;
    /**
     * Any title bar view is null when the layout lacks it, and each method in this class checks
     * for null before touching one.
     */
    protected ImageView mTitlebarRightIv;
    protected ImageView mTitlebarFilterIv;
    protected TextView mTitlebarRightTv;
    private TextView mTitlebarNameTv;
    private TextView mTitlebarName1Tv;
    private TextView mTitlebarName2Tv;

    /** 业态：商场(SC)、酒店(JD)、超市(CS) **/
    protected BusinessModelEntity entitySc;
    protected BusinessModelEntity entityJd;
    protected BusinessModelEntity entityCs;
    /**
     * These stay "" until initBusinessModel finds a matching entity. They then hold the code
     * exactly as stored, which may differ in case from "SC", "JD" or "CS".
     */
    protected String BUSINESSMODEL_SC_CODE = "";
    protected String BUSINESSMODEL_JD_CODE = "";
    protected String BUSINESSMODEL_CS_CODE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before super.onCreate, because that call runs init, fillView, setListener and
        // loadData.
        pre = getSharedPreferences(Constants.SHARE_PREFERENCES, MODE_PRIVATE);
        // This is the default. A subclass can switch to the other placeholders with
        // setImageOptionsM or setImageOptionsL.
        setImageOptionsH();
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the title bar that the layout set in init includes (views stay null without one).
     */
    @Override
    protected void fillView()
    {
        super.fillView();
        mTitlebarLeftIv = (ImageView) findViewById(R.id.titlebar_left_im);
        mTitlebarRightIv = (ImageView) findViewById(R.id.titlebar_right_im);
        mTitlebarFilterIv = (ImageView) findViewById(R.id.titlebar_right_filter_im);
        mTitlebarRightTv = (TextView) findViewById(R.id.title_right_text);
        mTitlebarNameTv = (TextView) findViewById(R.id.titlebar_name_tv);
        mTitlebarName1Tv = (TextView) findViewById(R.id.titlebar_name1_tv);
        mTitlebarName2Tv = (TextView) findViewById(R.id.titlebar_name2_tv);
    }

    /**
     * Title bar clicks go to the subclass's onClick.
     */
    @Override
    protected void setListener()
    {
        super.setListener();
        // The first-name view is left out, so the second name is the only clickable title text.
        View[] views = { mTitlebarLeftIv, mTitlebarRightIv, mTitlebarFilterIv, mTitlebarRightTv, mTitlebarName2Tv };
        for (View v : views)
        {
            if (v != null)
            {
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * Ignores clicks by default. Subclasses override this and switch on the view id.
     */
    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void setTitle(CharSequence title)
    {
        // The base call sets the window title, and the line below mirrors it into the visible
        // title bar.
        super.setTitle(title);
        if (mTitlebarNameTv != null)
        {
            mTitlebarNameTv.setText(title);
        }
    }

    public void setTitleBarMsg(String name1, String name2)
    {
        if (mTitlebarName1Tv != null)
        {
            mTitlebarName1Tv.setText(name1);
        }
        if (mTitlebarName2Tv != null)
        {
            mTitlebarName2Tv.setText(name2);
        }
    }

    private static void show(View v, boolean visible)
    {
        if (v != null)
        {
            // GONE rather than INVISIBLE, so hidden views take no space in the bar.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the chosen title bar views and hides the others. A shown left icon is reset to back.
     */
    private void setTitleBar(boolean left, boolean right, boolean rightText, boolean filter, boolean twoNames)
    {
        show(mTitlebarLeftIv, left);
        show(mTitlebarRightIv, right);
        show(mTitlebarRightTv, rightText);
        show(mTitlebarFilterIv, filter);
        // Shows either the single name or the pair, never both.
        show(mTitlebarNameTv, !twoNames);
        show(mTitlebarName1Tv, twoNames);
        show(mTitlebarName2Tv, twoNames);
        if (left && mTitlebarLeftIv != null)
        {
            // A shown left icon is reset to the back drawable each time, which replaces any icon
            // set earlier.
            mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        }
    }

    private void setScanIcon()
    {
        if (mTitlebarRightIv != null)
        {
            mTitlebarRightIv.setImageResource(R.drawable.title_scan_bg);
        }
    }

    /** 左图标 + 右图标（右图标保持不变） **/
    public void setTitleBarStates1()
    {
        // Visibility is the same as in setTitleBarStates5, but the right icon keeps whatever image
        // it already had.
        setTitleBar(true, true, false, false, false);
    }

    /** 左图标 + 右文字 **/
    public void setTitleBarStates3()
    {
        setTitleBar(true, false, true, false, false);
    }

    /** 只有左图标 **/
    public void setTitleBarStates4()
    {
        setTitleBar(true, false, false, false, false);
    }

    /** 返回 + 扫描 **/
    public void setTitleBarStates5()
    {
        setTitleBar(true, true, false, false, false);
        setScanIcon();
    }

    /** 只有标题 **/
    public void setTitleBarStates6()
    {
        // Hides every icon and text in the bar except the single title.
        setTitleBar(false, false, false, false, false);
    }

    /** 返回 + 扫描 + 双标题（setTitleBarMsg） **/
    public void setTitleBarStates7()
    {
        setTitleBar(true, true, false, false, true);
        setScanIcon();
    }

    /** 左图标 + 右图标 + 筛选图标 **/
    public void setTitleBarStates8()
    {
        setTitleBar(true, true, false, true, false);
    }

    /**
     * 取本地业态数据（按业态编码 SC/JD/CS）
     */
    protected void initBusinessModel()
    {
        // Codes match without regard to case. Entities with other codes are skipped, and a later
        // entity with a matching code overwrites an earlier one; for example, an entity with code
        // "sc" becomes entitySc, and BUSINESSMODEL_SC_CODE becomes "sc".
        for (BusinessModelEntity entity : MallEntityBuss.getBusinessModelsLocal())
        {
            if ("SC".equalsIgnoreCase(entity.getCode()))
            {
                entitySc = entity;
                BUSINESSMODEL_SC_CODE = entity.getCode();
            }
            else if ("JD".equalsIgnoreCase(entity.getCode()))
            {
                entityJd = entity;
                BUSINESSMODEL_JD_CODE = entity.getCode();
            }
            else if ("CS".equalsIgnoreCase(entity.getCode()))
            {
                entityCs = entity;
                BUSINESSMODEL_CS_CODE = entity.getCode();
            }
        }
    }

    /**
     * 获得登录用户标示
     */
    public String getMemberLoginToken()
    {
        return MemberInfoBuss.getMemberLoginToken();
    }

    /**
     * 对图片进行配置
     */
    public void setImageOptionsH()
    {
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. The
        // default_image_h placeholder shows while an image loads and when its URI is empty, and
        // loaded images are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.default_image_h).showImageForEmptyUri(R.drawable.default_image_h)
                .cacheOnDisc(true).cacheInMemory(true).build();
    }

    public void setImageOptionsM()
    {
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.default_image_m).showImageForEmptyUri(R.drawable.default_image_m)
                .cacheOnDisc(true).cacheInMemory(true).build();
    }

    public void setImageOptionsL()
    {
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.default_image_l).showImageForEmptyUri(R.drawable.default_image_l)
                .cacheOnDisc(true).cacheInMemory(true).build();
    }

    /** 画面切换动画 **/
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        // Called right after starting, so every launch through this class slides the new screen in
        // from the right.
        overridePendingTransition(R.anim.base_push_right_in, R.anim.base_push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        // Mirrors startActivity, so results-based launches slide the same way.
        overridePendingTransition(R.anim.base_push_right_in, R.anim.base_push_left_out);
    }

    /** 快速拨打热线 call **/
    public void callMe(final String phoneNumber, String name)
    {
        // A null or empty number shows no dialog.
        if (!TextUtils.isEmpty(phoneNumber))
        {
            final String msg = "拨打" + name + "服务热线：\n" + phoneNumber;
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(
                    getString(R.string.base_progress_dialog_ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // 直接拨打电话
                            String phone = phoneNumber.replaceAll("-", "");
                            // ACTION_CALL places the call directly, which on Android needs the
                            // CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton(getString(R.string.base_progress_dialog_cancel),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setTitle(getString(R.string.baseactivity_exit_title));
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public int dip2px(float dpValue)
    {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px, not 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 防止快速点击的判断
     */
    protected boolean isTooFaster()
    {
        // Reads the clock twice. lastDoTime starts at the moment the activity is created, so a
        // click within 1000 ms of creation also counts as too fast. For example, clicks at 0 ms
        // and 800 ms make the second call return true.
        Long betweenTime = System.currentTimeMillis() - lastDoTime;
        lastDoTime = System.currentTimeMillis();

        // The time is updated even when this returns true, so taps every 900 ms keep being
        // rejected.
        return betweenTime < 1000;
    }

    /** 手机号码：1开头的11位数字 **/
    public boolean isMobileNO(String mobiles)
    {
        // Needs 11 digits: a 1, then a digit from 3 to 9, then nine more digits. Null returns
        // false.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public boolean isEmail(String email)
    {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public void hideSoftInput()
    {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus, the decor view's window token is used so the keyboard can still
        // be hidden.
        imm.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(), 0);
    }

    /**
     * 网页设置：支持JavaScript，链接在本页打开；zoom 为是否可缩放
     */
    public void setWebView(WebView webView, boolean zoom)
    {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    /** 保存布尔配置 **/
    public void setDataKey(String key, boolean value)
    {
        // commit() writes synchronously on the calling thread, and its success flag is ignored.
        pre.edit().putBoolean(key, value).commit();
    }

    /**
     * 生成二维码
     */
    public Bitmap Create2DCode(String str, int width, int height) throws WriterException
    {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // The UTF-8 hint lets non-ASCII text be encoded in the code. Encoding failures surface as
        // WriterException.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        return ZxingCreateQRCode.toBitmap(new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints));
    }

    /** 倒计时文字（秒） **/
    public String formatElapsedTime(long seconds)
    {
        return DateUtil.formatElapsedTime(seconds);
    }

    /** 头像临时文件名 **/
    public String getPhotoFileName()
    {
        // The quotes make IMG literal, and Locale.US keeps the date digits ASCII whatever the
        // device locale is.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Uri 对应的文件路径（媒体库中取第一条的路径，取不到时用 Uri 的路径）
     */
    public String getPath(Context context, Uri uri)
    {
        // file: URIs skip the query and return their path directly. Other schemes query the media
        // DATA column.
        if (!"file".equalsIgnoreCase(uri.getScheme()))
        {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                    null, null, null);
            if (cursor != null)
            {
                try
                {
                    // Only the first row is read, and a null value there falls back to
                    // uri.getPath(). The finally block closes the cursor even when this returns
                    // early.
                    if (cursor.moveToFirst() && cursor.getString(0) != null)
                    {
                        return cursor.getString(0);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        }
        // Also used when the query returns no cursor.
        return uri.getPath();
    }

    /** 圆角图片 **/
    public Bitmap toRoundCorner(Bitmap bitmap, int pixels)
    {
        // ARGB_8888 is needed because the cut-off corners must be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // The rounded rectangle acts as a mask with corner radius pixels. SRC_IN then draws the
        // source bitmap only where the mask is opaque.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
