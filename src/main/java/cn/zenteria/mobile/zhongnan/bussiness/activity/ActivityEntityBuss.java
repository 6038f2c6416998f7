/*
 * Wraps the activity and campaign endpoints of the mall server: each public method builds form
 * parameters, posts them through HttpUtils with a TypeToken naming the expected response shape,
 * and reports the outcome to the Handler given at construction as a Message. On success, what is
 * one of the constants 100 to 106, the parsed payload is in obj, and the Bundle is empty. On
 * failure, what is -1 and the exception message is in the Bundle under the key "msg". Methods
 * return at once and the result arrives later through the callback, so callers tell results apart
 * only by the what code.
 */
package cn.zenteria.mobile.zhongnan.bussiness.activity;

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
import cn.zenteria.mobile.library.http.response.PageResponse;
import cn.zenteria.mobile.zhongnan.model.Entity;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityImageEntity;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityDetailsEntity;
import cn.zenteria.mobile.zhongnan.model.activity.SelectionActivityEntity;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动业务
 */

public class ActivityEntityBuss extends Entity {

    private static final long  serialVersionUID           = 1L;
    /**
     * Passed to the connectivity check and to every HttpUtils.post call made by this object.
     */
    private Context            context;
    /**
     * Receives every result Message; the success codes below must stay distinct from each other
     * and from -1, or one handler could not route them.
     */
    private Handler            handler;
    /**
     * 查询活动列表成功
     */
    public static final int    ACTIVITY_LIST_SUCCESS      = 100;
    /**
     * 查询精选活动详情
     */
    public static final int    ACTIVITY_DETAILS_SUCCESS   = 101;
    /**
     * 提交活动评论
     */
    public static final int    COMMENT_SUCCESS            = 102;
    /**
     * 活动收藏
     */
    public static final int    ACTIVITY_FAVORITE_SUCCESS  = 103;
    /**
     * 分页查询活动列表
     */
    public static final int    PAGECAMPAIGNS_LIST_SUCCESS = 104;
    /**
     * 查询单个活动
     */
    public static final int    PAGECAMPAIGNS_SUCCESS      = 105;
    /**
     * 报名活动
     */
    public static final int    CAMPAIGN_MEMBER_SIGNUP_SUCCESS      = 106;

    /**
     * Stores the shared context and handler without making any request; both are read again on
     * every later call.
     */
    public ActivityEntityBuss(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 查询精选活动列表
     * 
     * @param loginToken
     */
    public void findSelectionActivityList(String loginToken) {
        // When this check returns false the method ends with no request posted and no message sent
        // from this class.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            // loginToken is optional here: a null or empty token means the request carries no
            // loginToken pair at all.
            if (!TextUtils.isEmpty(loginToken)) {
                postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            }
            String url = "https://mall-api.example/mserver/activity/chooseActivityList.bdo";
            // The anonymous subclass keeps the generic type at runtime, so Gson can parse the body
            // as a ListResponse of SelectionActivityEntity.
            TypeToken<ListResponse<SelectionActivityEntity>> t = new TypeToken<ListResponse<SelectionActivityEntity>>() {
            };

            HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<ListResponse<SelectionActivityEntity>>() {

                @Override
                public void onCompleted(HttpUtilsException e, ListResponse<SelectionActivityEntity> result) {
                    // Message.obtain takes a pooled Message; once sendMessage hands it off it must
                    // not be touched again.
                    Message msg = Message.obtain();
                    if (e == null) {
                        msg.what = ACTIVITY_LIST_SUCCESS;
                        // obj carries the item list from the ListResponse, so the handler casts it
                        // back to a List of SelectionActivityEntity for code 100.
                        msg.obj = result.getItems();
                        Bundle bundle = new Bundle();
                        // On success the Bundle stays empty; the handler finds the data only in
                        // obj.
                        msg.setData(bundle);
                    } else {
                        // -1 is the failure code shared by every method here, so the what value
                        // alone does not say which request failed.
                        msg.what = -1;
                        Bundle bundle = new Bundle();
                        // The handler reads the error text from key "msg"; obj is left unset on
                        // this branch.
                        bundle.putString("msg", e.getMessage());
                        msg.setData(bundle);
                    }
                    // Reached on both branches, so each request that passed the connection check
                    // produces exactly one message.
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 查询精选活动详情
     * 
     * @param loginToken
     * @param activityId
     */
    public void findSelectionActivityDetails(String loginToken, String activityId) {
        // Same flow as the list query; only the parameters, response type and success code differ.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            if (!TextUtils.isEmpty(loginToken)) {
                postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            }
            // activityId is always added, even when null or empty, unlike loginToken just above.
            postParameters.add(new BasicNameValuePair("activityId", activityId));
            String url = "https://mall-api.example/mserver/activity/chooseActivityDetail.bdo";
            TypeToken<EntityResponse<SelectionActivityDetailsEntity>> t = new TypeToken<EntityResponse<SelectionActivityDetailsEntity>>() {
            };

            HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<SelectionActivityDetailsEntity>>() {

                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<SelectionActivityDetailsEntity> result) {
                    Message msg = Message.obtain();
                    if (e == null) {
                        msg.what = ACTIVITY_DETAILS_SUCCESS;
                        // getObject yields the single parsed detail entity, delivered with code
                        // 101.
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
     * 精选活动图集收藏
     * 
     * @param loginToken
     * @param activityId
     * @param activityImageId 当 activityImageId 为空时，则为活动收藏
     */
    public void chooseActivityFavorite(String loginToken, String activityId, String activityImageId) {
        // This method posts without the connection check used by the query methods.
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        String url = "https://mall-api.example/mserver/activity/chooseActivityFavorite.bdo";
        // loginToken is always sent here, including when it is null or empty.
        postParameters.add(new BasicNameValuePair("loginToken", loginToken));
        postParameters.add(new BasicNameValuePair("activityId", activityId));
        // Only a non-empty activityImageId is sent; null or an empty string omits the key
        // entirely.
        if (!TextUtils.isEmpty(activityImageId)) {
            postParameters.add(new BasicNameValuePair("activityImageId", activityImageId));
        }

        TypeToken<EntityResponse<AtivityImageEntity>> t = new TypeToken<EntityResponse<AtivityImageEntity>>() {
        };

        HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<AtivityImageEntity>>() {

            @Override
            public void onCompleted(HttpUtilsException e, EntityResponse<AtivityImageEntity> result) {
                Message msg = Message.obtain();
                if (e == null) {
                    msg.what = ACTIVITY_FAVORITE_SUCCESS;
                    // obj holds the returned AtivityImageEntity under code 103.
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

    /**
     * 精选活动评论
     * 
     * @param loginToken
     * @param activityId
     * @param comment
     */
    public void submitComment(String loginToken, String activityId, String comment) {

        // Like the favourite call, this posts with no prior connection check, and all three
        // parameters are sent as given, with no emptiness test.
        String url = "https://mall-api.example/mserver/activity/chooseActivityComment.bdo";
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("loginToken", loginToken));
        postParameters.add(new BasicNameValuePair("activityId", activityId));
        postParameters.add(new BasicNameValuePair("comment", comment));
        TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
        };

        HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<String>>() {

            @Override
            public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
                Message msg = Message.obtain();
                if (e == null) {
                    // obj is the String payload of the response, delivered with code 102.
                    msg.what = COMMENT_SUCCESS;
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

    /**
     * 分页查询活动
     * 
     * @param businessModelCode
     * @param pageIndex
     * @param pageSize
     * @param ownToVip
     * @param loginToken
     */
    public void getPageCampaignsList(String businessModelCode, int pageIndex, int pageSize, String ownToVip, String loginToken) {
        // A paged query: the handler receives a page object rather than a plain list.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            String url = "https://mall-api.example/mserver/activity/pageCampaigns.bdo";
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            // businessModelCode is optional and dropped when null or empty, while ownToVip and
            // loginToken are always sent.
            if (!TextUtils.isEmpty(businessModelCode)) {
                postParameters.add(new BasicNameValuePair("businessModelCode", businessModelCode));
            }
            postParameters.add(new BasicNameValuePair("ownToVip", ownToVip));
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            // The ints become decimal strings through concatenation; for example, pageIndex 2 and
            // pageSize 10 post as "2" and "10".
            postParameters.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
            postParameters.add(new BasicNameValuePair("pageSize", pageSize + ""));
            TypeToken<PageResponse<ShopsActivityEntity>> t = new TypeToken<PageResponse<ShopsActivityEntity>>() {
            };

            HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<PageResponse<ShopsActivityEntity>>() {

                @Override
                public void onCompleted(HttpUtilsException e, PageResponse<ShopsActivityEntity> result) {
                    Message msg = Message.obtain();
                    if (e == null) {
                        msg.what = PAGECAMPAIGNS_LIST_SUCCESS;
                        // obj is result.getPage(), not an item list, so for code 104 the handler
                        // must cast to the page type, not to a List.
                        msg.obj = result.getPage();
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
     * 查询单个活动
     * 
     * @param campaignId
     * @param loginToken
     */
    public void getCampaign(String campaignId, String loginToken) {
        // Fetches one campaign by id, using the same ShopsActivityEntity type as the paged list,
        // and reports code 105.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            String url = "https://mall-api.example/mserver/activity/getCampaign.bdo";
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            // Both campaignId and loginToken are sent unconditionally, null or empty values
            // included.
            postParameters.add(new BasicNameValuePair("campaignId", campaignId));
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            TypeToken<EntityResponse<ShopsActivityEntity>> t = new TypeToken<EntityResponse<ShopsActivityEntity>>() {
            };

            HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<ShopsActivityEntity>>() {

                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<ShopsActivityEntity> result) {
                    Message msg = Message.obtain();
                    if (e == null) {
                        msg.what = PAGECAMPAIGNS_SUCCESS;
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
     * 报名活动
     * 
     * @param campaignId
     * @param loginToken
     * @param personCount
     * @param name
     * @param age
     * @param contactNumber
     */
    public void campaignMemberSignUp(String campaignId, String loginToken, String personCount, String name, String age, String contactNumber) {
        // All six signup fields are posted as strings exactly as passed; nothing here checks
        // count, age or phone, so any validation is the caller's job.
        if (FantaseeUtils.checkInternetConnection(context, handler)) {
            String url = "https://mall-api.example/mserver/activity/campaignMemberSignUp.bdo";
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            postParameters.add(new BasicNameValuePair("campaignId", campaignId));
            postParameters.add(new BasicNameValuePair("loginToken", loginToken));
            postParameters.add(new BasicNameValuePair("personCount", personCount));
            postParameters.add(new BasicNameValuePair("name", name));
            postParameters.add(new BasicNameValuePair("age", age));
            postParameters.add(new BasicNameValuePair("contactNumber", contactNumber));
            TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
            };

            HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<String>>() {

                @Override
                public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
                    Message msg = Message.obtain();
                    if (e == null) {
                        // Code 106, with the server's String payload in obj.
                        msg.what = CAMPAIGN_MEMBER_SIGNUP_SUCCESS;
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
}
