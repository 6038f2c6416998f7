/*
 * Runs the launch screen: it fades in a welcome image, performs one-time local data setup, asks
 * the server for version info, and from the reply chooses between an upgrade prompt, a fresh
 * download of the guide image archive, or reuse of images already unpacked on disk. Version
 * replies arrive as messages on handler. Control then flows from initData to getVersion, then to
 * showResult or update, then to isDownLoaderImages, and finally to getImagesPath and goToActivity.
 * The url and zipTimeStamp fields carry the reply's archive details into the download and the
 * later timestamp save. The chain ends by opening the guide pager or the home tabs and finishing.
 */
package cn.zenteria.mobile.zhongnan.activity.splash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.sys.SysInitData;
import cn.zenteria.mobile.zhongnan.bussiness.version.VersionEntityBuss;
import cn.zenteria.mobile.zhongnan.model.version.VersionEntity;
import cn.zenteria.mobile.zhongnan.utils.AppUtil;
import cn.zenteria.mobile.zhongnan.utils.CacheUtils;
import cn.zenteria.mobile.zhongnan.utils.Utils;
import cn.zenteria.mobile.zhongnan.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * splash界面.
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity implements Animation.AnimationListener {

    private ImageView imageView = null;
    private Animation alphaAnimation = null;
    private String dir; // 图片存储路径
    /**
     * Absolute paths of the unpacked guide images, rebuilt by getImagesPath and handed to the
     * guide pager; an empty list sends the user straight home.
     */
    private List<String> mList;
    private SharedPreferences pre;
    private VersionEntityBuss versionEntityBuss;
    /**
     * Archive download URL, filled from the version reply (message 102) before any download can
     * start; it stays empty if no such reply arrives.
     */
    private String url = "";
    private String fileName = "images.zip";
    private String folderPath = "images_res/zip";
    /**
     * Server archive timestamp from the version reply; it is compared with the stored
     * "zipTimeStamp" and saved once a download has been unpacked.
     */
    private String zipTimeStamp;

    @Override
    protected void init() {
        setContentView(R.layout.activity_splash);
        imageView = (ImageView) findViewById(R.id.welcome_iv);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
        // Fill-after keeps the image at the animation's last frame instead of snapping back when
        // it ends.
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        imageView.setAnimation(alphaAnimation);
        // The listener callbacks below are empty, so navigation is driven by the version check,
        // not by the animation finishing.
        alphaAnimation.setAnimationListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        dir = Utils.getDiskCachePath(this, "appImages"); //获取图片缓存地址文件夹
        pre = this.getSharedPreferences("sample", Context.MODE_PRIVATE);
        mList = new ArrayList<String>();
        // The task starts before versionEntityBuss is assigned below. This works because its
        // onPostExecute, which uses versionEntityBuss, is posted to the main thread and runs only
        // after loadData returns.
        initData();
        versionEntityBuss = new VersionEntityBuss(SplashActivity.this, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the results that VersionEntityBuss posts: -1 and -2 go straight home, while 102
     * carries a VersionEntity whose archive URL and timestamp are stored before showResult picks
     * the next step.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                case -2:
                    startHomeActivity();
                    break;
                case 102:
                    VersionEntity versionInfo = (VersionEntity) msg.obj;
                    zipTimeStamp = versionInfo.getZipTimeStamp();
                    url = versionInfo.getDownloadZipImageUrl();
                    showResult(versionInfo);
                    break;
                default:
                    break;
            }
        };
    };

    private void startHomeActivity() {
        Intent myIntent = new Intent(); // 定义一个意图
        // Share extras are copied first so the home screen can open the shared object.
        putShareExtras(myIntent);
        myIntent.setClass(SplashActivity.this, HomeTabActivity.class); // 设置要跳转的activity
        startActivity(myIntent); // 开始跳转
        // Finishing removes the splash from the back stack.
        finish();
    }

    /**
     * Copies objectId and objectType from a link that launched the app into the outgoing intent.
     * Both extras are always written, as empty strings unless the launch was an ACTION_VIEW with a
     * data URI, and tag "share" is added only in the link case. Example: a link with
     * ?objectId=7&objectType=shop yields "7" and "shop"; a missing parameter yields null, which
     * String.valueOf makes printable in the log.
     */
    private void putShareExtras(Intent myIntent) {
        Intent i_getvalue = getIntent();
        String objectId = "";
        String objectType = "";
        String action = i_getvalue.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                myIntent.putExtra("tag", "share");
                objectId = uri.getQueryParameter("objectId");
                objectType = uri.getQueryParameter("objectType");
                Log.e("objectId------------>", String.valueOf(objectId));
                Log.e("objectType------------>", String.valueOf(objectType));
            }
        }
        myIntent.putExtra("objectId", objectId);
        myIntent.putExtra("objectType", objectType);
    }

    private void showResult(VersionEntity result) {
        if (result != null) {
            // An upgrade prompt needs both the upgrade flag and a non-null download URL;
            // otherwise, as with a null reply, the image check runs.
            if (result.getHaveUpgrade() && result.getDownloadUrl() != null) {
                update(result);
            } else {
                isDownLoaderImages(zipTimeStamp);
            }
        } else {
            isDownLoaderImages(zipTimeStamp);
        }
    }

    private void initData() {
        new InitData().execute("");
    }

    class InitData extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            // SysInitData.init runs only while the "initData" flag is unset; the flag is written
            // later in onPostExecute, on the main thread.
            if (!pre.getBoolean("initData", false)) {
                SysInitData.init(SplashActivity.this);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("initData", true);
                // The mall id and name are stored with the flag only when mallInfoEntity is
                // non-null.
                if (mallInfoEntity != null) {
                    editor.putString("mall_id", mallInfoEntity.getId());
                    editor.putString("mall_name", mallInfoEntity.getName());
                }
                editor.commit();
            }
            // The installed versionName, not the numeric version code, is what gets sent for the
            // server comparison.
            String versionCode = String.valueOf(AppUtil.getAppInfo(SplashActivity.this).versionName);
            versionEntityBuss.getVersion(versionCode);
        }
    }

    /**
     * 版本更新.
     * 
     * @param version
     */
    public void update(final VersionEntity version) {
        if (version != null) {
            String versionNumStr = version.getVersionNum();
            String versionDescriptionStr = version.getDescription();
            // A mandatory upgrade gets a non-cancelable dialog with a single button, so startup
            // does not continue into the app from this branch.
            if (version.getMustUpgrade()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_update_title)
                        .setMessage("最新版本: " + versionNumStr + "\n" + versionDescriptionStr)
                        .setCancelable(false)
                        .setPositiveButton("强制升级",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        if (!TextUtils.isEmpty(version.getDownloadUrl())) {
                                            // Opens the download URL in whatever handles
                                            // ACTION_VIEW, then finishes the splash.
                                            Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse(version.getDownloadUrl()));
                                            startActivity(it);
                                            finish();
                                        }
                                    }
                                }).show();
            } else {
                // Optional upgrade: declining, or accepting when the URL is empty, falls through
                // to the image check so startup continues.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_update_title)
                        .setMessage("最新版本: " + versionNumStr + "\n" + versionDescriptionStr)
                        .setCancelable(false)
                        .setNegativeButton("暂不更新",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isDownLoaderImages(zipTimeStamp);
                                    }
                                })
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(version.getDownloadUrl())) {
                                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(version
                                            .getDownloadUrl()));
                                    startActivity(it);
                                    finish();
                                } else {
                                    isDownLoaderImages(zipTimeStamp);
                                }
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * 检查Server上图片是否有更新,下载文件压缩包,并且解压.
     * 
     * @param zipTimeStamp
     */
    private void isDownLoaderImages(String zipTimeStamp) {
        // Downloads when no timestamp is stored, or when both timestamps are set and differ;
        // otherwise reuses what is already unpacked. Examples: stored "A" with server "A" reuses;
        // stored "A" with server "B" downloads; stored "A" with server empty reuses; stored empty
        // downloads whatever the server sent, even an empty timestamp.
        String zipTimeStampLocal = pre.getString("zipTimeStamp", "");
        if (TextUtils.isEmpty(zipTimeStamp)) {
            if (TextUtils.isEmpty(zipTimeStampLocal)) {
                imagesLoader();
            } else {
                getImagesPath();
            }
        } else {
            if (TextUtils.isEmpty(zipTimeStampLocal)) {
                imagesLoader();
            } else {
                if (zipTimeStampLocal.equals(zipTimeStamp)) {
                    getImagesPath();
                } else {
                    imagesLoader();
                }
            }
        }
    }

    /**
     * 获得资源路径.
     */
    private void getImagesPath() {
        // Lists the folder dir/images_res/zip. File.listFiles gives no sorted order, and that
        // order becomes the guide page order. A missing folder leaves mList empty, which sends the
        // user home.
        String path = dir + File.separator + folderPath;
        File zipFile = new File(path);
        mList.clear();
        if (zipFile.isDirectory()) {
            File[] files = zipFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getPath();
                mList.add(filePath);
            }
        }
        goToActivity();
    }

    /**
     * 保存更新时间到SharedPreferences文件.
     * 
     * @param zipTimeStamp
     */
    private void saveValuesSharedPreferences(String zipTimeStamp) {
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("zipTimeStamp", zipTimeStamp);
        // commit writes synchronously; it is also called from the download task's background
        // thread.
        editor.commit();
    }

    /**
     * 资源加载器. 执行流程:1.从Server拉取资源,并且放到本地文件系统中; 2.解压zip包; 3.解压完成,跳转到其它界面.
     */
    private void imagesLoader() {
        // Captures url and dir at call time, so the version reply must already have set url.
        ImagesLoaderTask loadTask = new ImagesLoaderTask(url, dir, fileName);
        loadTask.execute();
    }

    /**
     * 资源下载类.
     */
    public class ImagesLoaderTask extends AsyncTask<Void, Integer, Boolean> {
        private final String TAG = "DownLoaderTask";
        private String fileDir;
        private String fileName;
        private String fileUrl;

        public ImagesLoaderTask(String url, String dir, String name) {
            fileUrl = url;
            fileDir = dir;
            fileName = name;
            Log.d(TAG, "dir=" + dir + ", name=" + fileName);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog while the download and unzip run.
            showProgressDialog(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A non-empty result means the download succeeded; the archive is saved as
            // dir/images.zip.
            String result = CacheUtils.downFile(fileUrl, fileDir, fileDir + File.separator
                    + fileName);
            if (!TextUtils.isEmpty(result)) {
                File zipFile = new File(fileDir + File.separator + fileName); // 压缩包路径
                String outPath = fileDir + File.separator + folderPath; // 解压路径
                try {
                    ZipUtils.upZipFile(zipFile, outPath);
                    // The timestamp is saved only after a successful unzip, so a failed download
                    // or unzip is attempted again on the next launch.
                    saveValuesSharedPreferences(zipTimeStamp);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            stopProgressDialog();
            // Runs whether or not the download worked, so the user still moves on, using any
            // images unpacked in an earlier run.
            getImagesPath();
        }

    }

    /**
     * Opens the guide pager with the image paths when any exist, otherwise the home tabs; the cast
     * relies on ArrayList being Serializable.
     */
    protected void goToActivity() {
        if (mList != null && mList.size() > 0) {
            Intent intent = new Intent(SplashActivity.this, ViewPagerActivity.class);
            intent.putExtra("list", (Serializable) mList);
            putShareExtras(intent); // the guide hands them on to the home screen
            startActivity(intent);
            finish();
        } else {
            startHomeActivity();
        }
    }
}
