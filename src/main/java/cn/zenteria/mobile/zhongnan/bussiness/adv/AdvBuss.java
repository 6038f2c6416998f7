/*
 * Fetches advertisements from the mall server and keeps a local copy in the DBHelper store.
 * findAdvertisements posts a signed request, replaces the stored list with the result, then
 * notifies the Handler with code 110. findAdvertisementDetals fetches one advertisement and
 * reports code 111. Both report failure as -1, with the error text under the key "msg".
 * getAdvLocal reads back whatever updateAdvLocal last wrote, with no network call.
 */
package cn.zenteria.mobile.zhongnan.bussiness.adv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.adffice.library.dbhelper.DBHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 广告业务
 */

public class AdvBuss extends AdvEntity {

    private static final long          serialVersionUID      = 1L;

    /**
     * Context and handler are shared by both network calls; results reach the handler as Messages.
     */
    private Context                    context;
    private Handler                    handler;

    public static AdvBuss     memberInfo;

    /**
     * 获取广告成功
     */
    public static final int GETADV_SUCCESS          = 110;
    /**
     * 获取广告详情成功
     */
    public static final int GETADV_DETAILS_SUCCESS  = 111;

    public AdvBuss(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 获取广告列表
     */
    public void findAdvertisements() {
        // When this check returns false, neither the request nor the local cache rewrite happens.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            String url = "http://mall-api.example/mserver/findAdvertisements.bdo";
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            TypeToken<ListResponse<AdvEntity>> t = new TypeToken<ListResponse<AdvEntity>>() {
            };
            // Uses postWithSign, unlike the details call, and sends an empty parameter list.
            HttpUtils.postWithSign(context, url, postParameters, t, new BaseResponseCallback<ListResponse<AdvEntity>>() {

                @Override
                public void onCompleted(HttpUtilsException e, ListResponse<AdvEntity> result) {
                    Message msg = Message.obtain();
                    if (e == null) {
                        msg.what = GETADV_SUCCESS;
                        msg.obj = result.getItems();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        // The local table is rewritten before sendMessage runs, so a handler
                        // reacting to code 110 can already read the new list through getAdvLocal.
                        // On failure the stored list is left untouched.
                        updateAdvLocal(result.getItems());
                    } else {
                        msg.what = -1;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", e.getMessage());
                        msg.setData(bundle);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 获取广告详情
     * 
     * @param advertisementId
     */
    public void findAdvertisementDetals(String advertisementId) {
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            String url = "http://mall-api.example/mserver/getAdvertisement.bdo";
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            TypeToken<EntityResponse<AdvEntity>> t = new TypeToken<EntityResponse<AdvEntity>>() {
            };
            // advertisementId is added even when null or empty.
            postParameters.add(new BasicNameValuePair("advertisementId", advertisementId));
            HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<AdvEntity>>() {

                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<AdvEntity> result) {
                    Message msg = Message.obtain();
                    if (e == null) {
                        msg.what = GETADV_DETAILS_SUCCESS;
                        msg.obj = result.getObject();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                    } else {
                        msg.what = -1;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", e.getMessage());
                        msg.setData(bundle);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 查询本地广告列表
     */
    public List<AdvEntity> getAdvLocal() {
        // Returns every stored AdvEntity row with no filter, so it reflects only the last
        // successful findAdvertisements.
        return DBHelper.getInstance().query(AdvEntity.class);
    }

    /**
     * 清空后重新写入本地广告列表
     * 
     * @param infoList
     */
    public void updateAdvLocal(List<AdvEntity> infoList) {
        // The delete and the inserts run in one transaction; an empty list leaves the table empty,
        // and a null list would throw at the loop.
        DBHelper dbHelper = DBHelper.getInstance();
        dbHelper.beginTransaction();
        dbHelper.delete(AdvEntity.class);
        for (AdvEntity info : infoList) {
            dbHelper.insert(info);
        }
        // Marked successful only after every insert has run, so the delete and the new rows are
        // kept together.
        dbHelper.setTransactionSuccessful();
        dbHelper.endTransaction();
    }
}
