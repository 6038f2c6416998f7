/*
 * Base class for the app's fragments. It measures the screen width and sets default image options
 * on creation, gets its root view from the subclass's initView, then calls fillView, setListener
 * and loadData in that order once the activity exists. It also provides toasts, the member login
 * token, the saved mall id and name, a call dialog for phone numbers, dp-to-pixel conversion and a
 * one-second repeat-click guard. startActivity and startActivityForResult are overridden so every
 * screen change it starts slides in from the right.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment基类
 * 
 */
public abstract class SampleBaseFragment extends Fragment
{

    /** 存储图片 **/
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /** 图片配置 **/
    protected DisplayImageOptions mOptions;
    /**
     * Empty until getMallInfo copies them from the "sample" preferences.
     */
    protected String mallId = "";
    protected String mallName = "";
    /**
     * Screen width in pixels, measured in onCreate so subclasses can size views from it.
     */
    protected int width = 0;
    protected MallInfoEntity mallInfoEntity = null;
    /** 对于客户端点击事件，防止按钮重复点击 ，系统设定为1秒内 只能提交一次事件 **/
    protected Long lastDoTime = System.currentTimeMillis();
    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Placeholder image options default to the H variant; a subclass can switch by calling
        // another setImageOptions method.
        width = metric.widthPixels;
        setImageOptionsH();
    }
    
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}



    protected void fillView()
    {

    }

    protected void setListener()
    {

    }

    protected void loadData()
    {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This order lets subclasses find views in fillView, attach listeners to them, then fill
        // them with data, after onCreateView has stored the root view.
        fillView();
        setListener();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	// The root view is kept in view so getRootView can return it to callers later.
    	view=initView(inflater);
        return view;
    }

    /**
     * 显示toast（只显示不为空的消息）
     * 
     * @param msg
     * 
     */
    protected void showMessageToast(String msg)
    {
        if (!TextUtils.isEmpty(msg))
        {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the String version, this one has no empty check; msgId must be a valid string
     * resource.
     */
    protected void showMessageToast(int msgId)
    {
        Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获得登录用户标示
     * 
     * @return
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
        // The four setImageOptions methods differ only in the placeholder drawable, used both
        // while loading and for an empty URI. RGB_565 uses 2 bytes per pixel instead of 4, and
        // images are cached in memory and on disk.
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

    public void setImageOptionsL4()
    {
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.default_image_l4).showImageForEmptyUri(R.drawable.default_image_l4)
                .cacheOnDisc(true).cacheInMemory(true).build();

    }

    public void setImageOptionsL()
    {
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.default_image_l).showImageForEmptyUri(R.drawable.default_image_l)
                .cacheOnDisc(true).cacheInMemory(true).build();

    }

    /**
     * 取保存商城的信息 首页保存的 sharedpreferences （mall_id,mall_name）
     * 
     */
    protected void getMallInfo()
    {
        // Mode 0 opens the file private to the app. Missing keys give empty strings, not null.
        SharedPreferences pre = this.getActivity().getSharedPreferences("sample", 0);
        mallId = pre.getString("mall_id", "");
        mallName = pre.getString("mall_name", "");
        if (TextUtils.isEmpty(mallId))
        {
        }
    }

    /** 画面切换动画 **/
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.base_push_right_in, R.anim.base_push_left_out);
    }

    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.base_push_right_in, R.anim.base_push_left_out);
    }

    /** 快速拨打热线 call **/
    public void callMe(final String phoneNumber, String name)
    {
        // An empty number opens no dialog at all.
        if (!TextUtils.isEmpty(phoneNumber))
        {
            final String msg = "拨打" + name + "服务热线：\n" + phoneNumber;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setPositiveButton(
                    getString(R.string.base_progress_dialog_ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // 直接拨打电话
                            String phone = phoneNumber.replaceAll("-", "");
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
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 3dp gives 4.5 +
        // 0.5 = 5, and 10dp gives 15.5, cast to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 防止快速点击的判断
     */
    protected boolean isTooFaster()
    {
        // The timestamp is reset on every call, even a rejected one. With taps at 0 ms and 600 ms,
        // the gap is 600 < 1000, so the second tap is rejected, and the next tap must wait one
        // second after 600 ms.
        Long betweenTime = System.currentTimeMillis() - lastDoTime;
        lastDoTime = System.currentTimeMillis();

        return betweenTime < 1000;
    }
    /**
     * Subclasses build and return their root layout here; the result becomes view.
     */
    public abstract View initView(LayoutInflater inflater);
    
    public View getRootView(){
    	return view;
    }
}
