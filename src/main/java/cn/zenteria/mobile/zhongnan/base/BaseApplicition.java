/*
 * Sets up app-wide services once, when the process starts. In order, it configures image loading
 * with a disk cache, opens the local database, fixes the keys, headers and timeout used by every
 * HTTP request, and starts the map engine. The device ID read from the phone service is sent as
 * several request headers. GeneralListener reports the map engine's network and key-check results
 * as toasts.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.zenteria.mobile.library.http.HttpUtils;

import com.adffice.library.dbhelper.DBConfig;
import com.adffice.library.dbhelper.DBHelper;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseApplicition extends Application
{
    /**
     * Public so other code can reach the single map manager; initEngineManager creates it once and
     * reuses it after that.
     */
    public BMapManager mMapManager;// 百度地图管理类

    @Override
    public void onCreate()
    {
        super.onCreate();
        // 初始化头像、图片加载框架基础配置
        initImageLoader(getApplicationContext());
        // 初始化数据库配置
        DBConfig dbConfig = new DBConfig.Builder(this).dbName("zhongnan.db").dbVersion(3).debug(true).build();
        DBHelper.getInstance().init(dbConfig);
        DBHelper.getInstance().setUpgradeListener(new DBHelper.DbUpgradeListener()
        {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {

            }
        });

        // 1、加载系统配置
        HttpUtils.Config.setApiKey("YOUR_API_KEY");
        HttpUtils.Config.setSecretKey("YOUR_API_SECRET");

        // The same device ID is sent as deviceId, deviceToken and cookie, so the server sees one
        // value under three names.
        String deviceId = getDeviceId_2();
        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("deviceId", deviceId));
        headerList.add(new BasicNameValuePair("deviceType", "APPTYPE_ANDROID"));
        headerList.add(new BasicNameValuePair("deviceToken", deviceId));
        headerList.add(new BasicNameValuePair("cookie", deviceId));
        HttpUtils.Config.setHeader(headerList);
        // 设置请求超时时间
        HttpUtils.Config.setTimeout(30 * 1000);
        // 打开日志设置
        HttpUtils.Config.setEnableLogging(true);
        // 2、初始化地图引擎
        initEngineManager(this);
    }

    /**
     * 获取设备ID
     */
    private String getDeviceId_2()
    {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId returns null when no device ID is available, and that null
        // would then go into the headers.
        String uniqueID = telephonyManager.getDeviceId();
        return uniqueID;
    }

    /**
     * 初始化图片下载框架
     * 
     * @param context
     */
    public void initImageLoader(Context context)
    {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        // The priority is NORM_PRIORITY 5 minus 2, so 3, which keeps image loading below normal
        // threads. LIFO loads the most recently requested images first, which suits fast
        // scrolling, and the disk cache under imageloader/Cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /*
     * 初始化地图引擎
     */
    private void initEngineManager(Context context)
    {
        // Reuses an existing manager, so a second call only runs init again.
        if (mMapManager == null)
        {
            mMapManager = new BMapManager(context);
        }
        // init returning false only shows a toast; startup goes on without a working map engine.
        if (!mMapManager.init(new GeneralListener()))
        {
            Toast.makeText(this, "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    class GeneralListener implements MKGeneralListener
    {

        @Override
        public void onGetNetworkState(int iError)
        {
            // Error codes not tested here show nothing.
            if (iError == 2)
            {
                Toast.makeText(BaseApplicition.this, "您的网络出错啦！", Toast.LENGTH_LONG).show();
            }
            else if (iError == 3)
            {
                Toast.makeText(BaseApplicition.this, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError)
        {
            // Zero means the key check passed. Any other value shows a toast that includes the
            // error code so it can be looked up.
            if (iError != 0)
            {
                Toast.makeText(BaseApplicition.this, "请在检查是否输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG)
                        .show();
            }
            else
            {
                Toast.makeText(BaseApplicition.this.getApplicationContext(), "key认证成功", Toast.LENGTH_LONG).show();
            }
        }
    }

}
