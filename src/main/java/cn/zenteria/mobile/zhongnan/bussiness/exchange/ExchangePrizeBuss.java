/*
 * Wraps the prize-exchange activity calls with the same pattern: a connectivity check, a form post
 * through HttpUtils with a TypeToken, and the result turned into a Message on the Handler given at
 * construction. The list call takes an activity type and returns items. The detail, join and
 * step-by-step calls each take one id and return a single ExchangePrizeEntity through getObject.
 * Success messages carry an empty Bundle, so the payload is only in obj, while failures arrive as
 * what -1 with text under "msg".
 */
package cn.zenteria.mobile.zhongnan.bussiness.exchange;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.Entity;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 兑奖活动相关商务类
 */
public class ExchangePrizeBuss extends Entity {

    /**
     * Fixes the serialization version of this class, which extends Entity.
     */
    private static final long serialVersionUID = 7983098105038740522L;

    /**
     * Message.what for a successful activity list; obj then holds the parsed ExchangePrizeEntity
     * items.
     */
    public static final int GET_EXCHANGEPRICE_LIST_SUCCESS = 100; 
    // 兑奖活动详情
    public static final int GET_EXCHANGEPRICE_DETAIL_SUCCESS = 101; 
    // 分步闯关
    public static final int DO_ACTIVITY_BY_STEP_SUCCESS = 102;
    
    /**
     * Passed to both the connectivity check and HttpUtils.post on every request.
     */
    private Context context;
    
    /**
     * Receives every result message of this object, and is also handed to the connectivity check.
     */
    private Handler handler;
    
    /**
     * Neither argument is checked, so both must be non-null before any request, because each
     * callback calls sendMessage on the handler.
     */
    public ExchangePrizeBuss(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * 获取兑奖活动列表
     * @param loginToken
     * @param type
     */
    public void getExchangePrizeActivityList(final String loginToken,final String type) {
        // When the check fails this method sends no request and posts no message of its own.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            final Message msg = Message.obtain();
            // A null or empty type is rejected locally with what -1 and a fixed error text,
            // without a network call; loginToken is not checked.
            if(TextUtils.isEmpty(type)){
                msg.what = -1;
                Bundle data = new Bundle();
                data.putString("msg", "参数传入有误！");
                msg.setData(data);
                handler.sendMessage(msg);
            }else{
                // 活动列表
                TypeToken<ListResponse<ExchangePrizeEntity>> t = new TypeToken<ListResponse<ExchangePrizeEntity>>() {};
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("loginToken", loginToken));
                postParameters.add(new BasicNameValuePair("type", type));
                String sUrl = "https://mall-api.example/mserver/activity/getExchangePrizeActivityList.bdo";
                HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<ListResponse<ExchangePrizeEntity>>() {
                    
                    @Override
                    public void onCompleted(HttpUtilsException e, ListResponse<ExchangePrizeEntity> result) {
                        final Message msg = Message.obtain();
                        // A null exception means success, and result is then read without a null
                        // check.
                        if(e == null){
                            msg.what = GET_EXCHANGEPRICE_LIST_SUCCESS;
                            msg.obj = result.getItems();
                            Bundle data = new Bundle();
                            msg.setData(data);
                        }else{
                            // The failure text comes from the exception; no error code is added
                            // here.
                            msg.what = -1;
                            Bundle data = new Bundle();
                            data.putString("msg", e.getMessage());
                            msg.setData(data);
                        }
                        // Delivered on the Handler's Looper thread, whichever thread runs the
                        // callback.
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }
    
    /**
     * 获取兑奖活动详情
     * @param loginToken
     * @param activityId
     */
    public void getExchangePrizeActivityDetail(final String loginToken,final String activityId) {
        // activityId is sent as given, with no local validation.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            // 活动详情
            TypeToken<EntityResponse<ExchangePrizeEntity>> t = new TypeToken<EntityResponse<ExchangePrizeEntity>>() {};
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            postParameters.add(new BasicNameValuePair("activityId", activityId));
            String sUrl = "https://mall-api.example/mserver/activity/getExchangePrizeActivityDetail.bdo";
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<ExchangePrizeEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<ExchangePrizeEntity> result) {
                    final Message msg = Message.obtain();
                    if(e == null){
                        msg.what = GET_EXCHANGEPRICE_DETAIL_SUCCESS;
                        // The single activity comes from getObject; the Bundle stays empty.
                        msg.obj = result.getObject();
                        Bundle data = new Bundle();
                        msg.setData(data);
                    }else{
                        msg.what = -1;
                        Bundle data = new Bundle();
                        data.putString("msg", e.getMessage());
                        msg.setData(data);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }
    
    /**
     * 加入兑奖活动
     * @param loginToken
     * @param activityId
     */
    public void joinActivityRightNow(final String loginToken,final String activityId) {
        // Sends the same parameters as the detail call but to the join endpoint, and expects the
        // reply in the same ExchangePrizeEntity shape.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            TypeToken<EntityResponse<ExchangePrizeEntity>> t = new TypeToken<EntityResponse<ExchangePrizeEntity>>() {};
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            postParameters.add(new BasicNameValuePair("activityId", activityId));
            String sUrl = "https://mall-api.example/mserver/activity/joinActivityRightNow.bdo";
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<ExchangePrizeEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<ExchangePrizeEntity> result) {
                    final Message msg = Message.obtain();
                    if(e == null){
                        // The join result uses the detail success code 101, so a handler sees a
                        // joined activity the same way as a fetched detail.
                        msg.what = GET_EXCHANGEPRICE_DETAIL_SUCCESS;
                        msg.obj = result.getObject();
                        Bundle data = new Bundle();
                        msg.setData(data);
                    }else{
                        msg.what = -1;
                        Bundle data = new Bundle();
                        data.putString("msg", e.getMessage());
                        msg.setData(data);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }
    
    /**
     * 分步闯关兑奖
     * @param loginToken
     * @param detailId 活动的明细id
     */
    public void doExchangePrizeActivityByStep(final String loginToken,final String detailId) {
        // detailId identifies one detail item of an activity, not the activity itself, and is sent
        // without validation.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            TypeToken<EntityResponse<ExchangePrizeEntity>> t = new TypeToken<EntityResponse<ExchangePrizeEntity>>() {};
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            postParameters.add(new BasicNameValuePair("detailId", detailId));
            String sUrl = "https://mall-api.example/mserver/activity/doExchangePrizeActivityByStep.bdo";
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<ExchangePrizeEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<ExchangePrizeEntity> result) {
                    final Message msg = Message.obtain();
                    if(e == null){
                        // Step success has its own code 102, with the updated entity in obj.
                        msg.what = DO_ACTIVITY_BY_STEP_SUCCESS;
                        msg.obj = result.getObject();
                        Bundle data = new Bundle();
                        msg.setData(data);
                    }else{
                        msg.what = -1;
                        Bundle data = new Bundle();
                        data.putString("msg", e.getMessage());
                        msg.setData(data);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }
    
}
