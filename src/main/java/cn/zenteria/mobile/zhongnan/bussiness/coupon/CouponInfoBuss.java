/*
 * Wraps the coupon calls to the mall server. Each public method first runs the FantaseeUtils
 * connectivity check. It then builds form parameters that start with the login token, posts them
 * through HttpUtils with a Gson TypeToken that names the expected response shape, and turns the
 * callback into an Android Message sent to the Handler given at construction. Callers switch on
 * Message.what: a success constant with the parsed items or single object in obj, or -1 with error
 * text under the "msg" key of the Message's Bundle. The context and handler are shared by every
 * call on the object, so all results of all requests arrive on that one Handler.
 */
package cn.zenteria.mobile.zhongnan.bussiness.coupon;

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
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;
import cn.zenteria.mobile.zhongnan.model.coupon.UserTicketEntity;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 优惠券相关商务类
 */
public class CouponInfoBuss extends Entity {

    /**
     * Fixes the serialization version of this class, which extends Entity.
     */
    private static final long serialVersionUID = 7983098105038740522L;

    /**
     * Message.what for a successful store coupon list; obj then holds the items of the parsed
     * ListResponse of DiscountTicketEntity.
     */
    public static final int GET_STORE_COUPONINFO_SUCCESS = 100; 
    
    /**
     * Message.what for getCouponList success, whichever of its two endpoints was used.
     */
    public static final int GET_DISCOUNT_COUPONINFO_SUCCESS = 105; 
    
    // 领取优惠券
    public static final int DO_RECEIVE_COUPON_SUCCESS = 103;
    /** 获取核销码列表成功*/
    public static final int GET_GETHEXIAO_LIST_SUCCESS = 108;
    /** 获取优惠券详情成功*/
    public static final int GET_TICKET_DETAIL_SUCCESS = 110;
    
    /**
     * Passed to both the connectivity check and HttpUtils.post on every request.
     */
    private Context context;
    
    /**
     * Receives every result message of this object, and is also handed to the connectivity check.
     */
    private Handler handler;
    
    /**
     * Neither argument is checked, so both must be non-null before any request, since each
     * callback calls sendMessage on the handler.
     */
    public CouponInfoBuss(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * 获取商家优惠券列表
     * @param loginToken
     * @param storeId
     */
    public void getStoreCouponList(final String loginToken,final String storeId) {
        // When the check fails this method sends no request and posts no message of its own; what
        // the check does with the handler then is up to FantaseeUtils.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            // Used only by the parameter-error branch below; the callback obtains a fresh Message
            // for the network result.
            final Message msg = Message.obtain();
            // A null or empty storeId is rejected locally with what -1 and a fixed error text,
            // without any network call; loginToken is not checked.
            if(TextUtils.isEmpty(storeId)){
                msg.what = -1;
                Bundle data = new Bundle();
                data.putString("msg", "参数传入有误！");
                msg.setData(data);
                handler.sendMessage(msg);
            }else{
                // 商家优惠券列表
                TypeToken<ListResponse<DiscountTicketEntity>> t = new TypeToken<ListResponse<DiscountTicketEntity>>() {};
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("loginToken", loginToken));
                postParameters.add(new BasicNameValuePair("storeId", storeId));
                String sUrl = "https://mall-api.example/mserver/getStoreDiscountTickets.bdo";
                HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<ListResponse<DiscountTicketEntity>>() {
                    
                    @Override
                    public void onCompleted(HttpUtilsException e, ListResponse<DiscountTicketEntity> result) {
                        final Message msg = Message.obtain();
                        // A null exception is treated as success, and result is read without a
                        // null check, so a non-null result is assumed whenever e is null.
                        if(e == null){
                            msg.what = GET_STORE_COUPONINFO_SUCCESS;
                            msg.obj = result.getItems();
                            Bundle data = new Bundle();
                            data.putString("msg", "获取优惠券信息成功");
                            msg.setData(data);
                        }else{
                            // -1 is the shared failure code of every method here; the text comes
                            // from the exception.
                            msg.what = -1;
                            Bundle data = new Bundle();
                            data.putString("msg", e.getMessage());
                            msg.setData(data);
                        }
                        // sendMessage queues onto the Handler's Looper, so handleMessage runs on
                        // that thread whatever thread runs this callback.
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }
    
    /**
     * 获取优惠券列表
     * @param loginToken
     * @param businessModelCode
     */
    public void getCouponList(final String loginToken,final String businessModelCode) {
        // Neither argument is validated; businessModelCode is optional and only selects the
        // endpoint.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            // 优惠券列表
            TypeToken<ListResponse<DiscountTicketEntity>> t = new TypeToken<ListResponse<DiscountTicketEntity>>() {};
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            String sUrl = "https://mall-api.example/mserver/ticket/getDiscountTicketList.bdo";
            // Example: businessModelCode "A" adds that parameter and switches to the
            // by-business-model endpoint; null or "" keeps the general list with loginToken only.
            if(!TextUtils.isEmpty(businessModelCode)){// 根据模块获取优惠券
                postParameters.add(new BasicNameValuePair("businessModelCode", businessModelCode));
                sUrl = "https://mall-api.example/mserver/ticket/getDiscountTicketListByBusinessModelCode.bdo";
            }
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<ListResponse<DiscountTicketEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, ListResponse<DiscountTicketEntity> result) {
                    final Message msg = Message.obtain();
                    // On success obj holds the parsed items; the Bundle carries a fixed success
                    // text under "msg".
                    if(e == null){
                        msg.what = GET_DISCOUNT_COUPONINFO_SUCCESS;
                        msg.obj = result.getItems();
                        Bundle data = new Bundle();
                        data.putString("msg", "获取优惠券信息成功");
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
     * 获取优惠券详情
     * @param loginToken
     * @param ticketId 优惠券id
     * @param ticketType 优惠券类型
     */
    public void getTicketDetail(final String loginToken,final String ticketId,final String ticketType) {
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            // EntityResponse wraps one object, read below with getObject instead of getItems.
            TypeToken<EntityResponse<DiscountTicketEntity>> t = new TypeToken<EntityResponse<DiscountTicketEntity>>() {};
            
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            // ticketId and ticketType are sent exactly as given, with no local validation.
            postParameters.add(new BasicNameValuePair("ticketId", ticketId));
            postParameters.add(new BasicNameValuePair("ticketType", ticketType));
            
            String sUrl = "https://mall-api.example/mserver/ticket/getTicketDetail.bdo";
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<DiscountTicketEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<DiscountTicketEntity> result) {
                    Message msg = Message.obtain();
                    if(e == null){
                        msg.what = GET_TICKET_DETAIL_SUCCESS;
                        msg.obj = result.getObject();
                        Bundle data = new Bundle();
                        data.putString("msg", "获取优惠券信息成功");
                        msg.setData(data);
                    }else{
                        msg.what = -1;
                        Bundle data = new Bundle();
                        data.putString("msg", e.getMessage());
                        data.putString("code", e.getCode());
                        msg.setData(data);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }
    
    /**
     * 获取秒杀券详情
     * @param loginToken
     * @param ticketId 优惠券id
     * @param ticketType 优惠券类型
     */
    public void getSeckillDetail(final String loginToken,final String ticketId,final String ticketType) {
        // Posts the same endpoint and parameters as getTicketDetail but parses the reply as
        // SeckillingTicketEntity, and reports success with the same what value 110, so a handler
        // serving both calls must tell them apart by what it requested or by the type of obj.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            // 秒杀详情
            TypeToken<EntityResponse<SeckillingTicketEntity>> t = new TypeToken<EntityResponse<SeckillingTicketEntity>>() {};
            
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            postParameters.add(new BasicNameValuePair("ticketId", ticketId));
            postParameters.add(new BasicNameValuePair("ticketType", ticketType));
            
            String sUrl = "https://mall-api.example/mserver/ticket/getTicketDetail.bdo";
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<SeckillingTicketEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<SeckillingTicketEntity> result) {
                    Message msg = Message.obtain();
                    if(e == null){
                        msg.what = GET_TICKET_DETAIL_SUCCESS;
                        msg.obj = result.getObject();
                        Bundle data = new Bundle();
                        // The success Bundle here is empty; there is no "msg" entry.
                        msg.setData(data);
                    }else{
                        msg.what = -1;
                        Bundle data = new Bundle();
                        data.putString("msg", e.getMessage());
                        data.putString("code", e.getCode());
                        msg.setData(data);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }
    
    /**
     * 获取核销码列表
     * @param loginToken
     * @param pageIndex 页码
     * @param pageSize 页尺寸
     */
    public void getHeXiaoList(final String loginToken,int pageIndex,int pageSize){
        // pageIndex and pageSize are not range-checked; string concatenation sends them as decimal
        // text, e.g. 2 and 20 become "2" and "20", and 0 or negatives go out unchanged.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            // 核销券
            TypeToken<ListResponse<UserTicketEntity>> t = new TypeToken<ListResponse<UserTicketEntity>>() {};
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            postParameters.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
            postParameters.add(new BasicNameValuePair("pageSize", pageSize + ""));
            
            String sUrl = "https://mall-api.example/mserver/member/getHeXiaoList.bdo";
            HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<ListResponse<UserTicketEntity>>() {
                
                @Override
                public void onCompleted(HttpUtilsException e, ListResponse<UserTicketEntity> result) {
                    Message msg = Message.obtain();
                    // On success obj holds the UserTicketEntity items and the Bundle is empty.
                    if(e == null){
                        msg.what = GET_GETHEXIAO_LIST_SUCCESS;
                        msg.obj = result.getItems();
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
