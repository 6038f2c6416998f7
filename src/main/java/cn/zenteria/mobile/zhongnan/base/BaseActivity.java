/*
 * Base for the app's activities. onCreate runs a fixed sequence of hooks (init, fillView,
 * setListener, loadData) that subclasses override. The class also offers toasts, a reusable
 * loading dialog and a two-button alert. The loading dialog is created on first use and then
 * reused: each show call updates its text and cancelability, and stopProgressDialog hides it.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity
{

    /**
     * Shared slot for subclasses, which stays null until one of them assigns it.
     */
    protected MallInfoEntity mallInfoEntity = null;
    /** 加载对话框 **/
    private Dialog progressDialog;

    /**
     * init sets the content view. Then fillView, setListener and loadData run in that order, so
     * loadData can use views found in fillView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Comes before init so that setContentView runs on an activity whose creation has started.
        super.onCreate(savedInstanceState);
        init();
        fillView();
        setListener();
        loadData();
    }

    /**
     * Must set the content view, because the findViewById calls in fillView and later hooks depend
     * on it.
     */
    protected abstract void init();

    protected void fillView()
    {

    }

    protected void setListener()
    {

    }

    protected void loadData()
    {

    }

    /**
     * 显示toast（只显示不为空的消息）
     */
    protected void showMessageToast(String msg)
    {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg))
        {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessageToast(int msgId)
    {
        // msgId is a string resource id. This overload has no emptiness check.
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(boolean cancelable)
    {
        // A null message makes the dialog show the default loading text.
        showProgressDialog(cancelable, null);
    }

    public void showProgressDialog(String msg)
    {
        showProgressDialog(false, msg);
    }

    public void startProgressDialog(boolean cancelable)
    {
        showProgressDialog(cancelable, null);
    }

    /**
     * 显示加载对话框（消息为空时显示默认的加载提示）
     */
    public void showProgressDialog(boolean cancelable, String msg)
    {
        if (progressDialog == null)
        {
            // Built once per activity and kept, so later calls reuse the same dialog and layout.
            progressDialog = new Dialog(this, R.style.dialog);
            progressDialog.setContentView(R.layout.base_progress_dialog);
        }
        // Applied on every call, so a later call can change cancelability while the dialog is
        // showing.
        progressDialog.setCancelable(cancelable);
        TextView messageTv = (TextView) progressDialog.findViewById(R.id.base_progress_message);
        messageTv.setText(TextUtils.isEmpty(msg) ? getString(R.string.base_progress_dialog_loading) : msg);
        // Skipping show() when the dialog is already visible lets repeated calls just update its
        // text.
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    public void stopProgressDialog()
    {
        // Does nothing if no dialog has been created yet or if it is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * 提示对话框：negative 为取消按钮，positive 为确定按钮
     */
    public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener negative,
            DialogInterface.OnClickListener positive)
    {
        // A null listener still gives a button that closes the dialog when tapped.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setNegativeButton(getString(R.string.base_progress_dialog_cancel), negative)
                .setPositiveButton(getString(R.string.base_progress_dialog_ok), positive).show();
    }
}
