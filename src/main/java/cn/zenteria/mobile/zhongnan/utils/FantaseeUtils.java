/*
 * Offers small stateless helpers: network availability checks, one of which posts a no-network
 * message to a Handler, and two-decimal formatting of Float and Double. It also looks up a
 * database column name from a field's Property annotation and parses an int with a fallback.
 */
package cn.zenteria.mobile.zhongnan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenteria.mobile.zhongnan.constant.Constants;

import com.adffice.library.dbhelper.annotation.Property;

import java.text.DecimalFormat;

public class FantaseeUtils {
    // 返回是否有可用网络，当有可用网络时，返回true；
    // 当没有网络或者网络不可用时，返回false
    public static boolean checkInternetConnection(Context mContext) {

        boolean netstate = false;
        NetworkInfo info = null;
        if (null == info) {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager.getActiveNetworkInfo();
        }

        // No active network yields false; otherwise the result is whatever the active network
        // reports as available.
        if (null != info) {
            netstate = info.isAvailable();
        }
        return netstate;
    }

    /**
     * 无网络连接时，弹出错误信息提示
     *
     * @param mContext
     * @param mHandler
     * @return false 无网络
     * @warn 调用时需要在handler中处理接收到的信息
     */
    public static boolean checkInternetConnection(Context mContext,
                                                  Handler mHandler) {
        boolean isOk = true;
        if (!checkInternetConnection(mContext)) {
            isOk = false;
            // When offline, a message with what = -1 and the text under key msg goes to the
            // handler, which must handle it; a null handler just gets the false return.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = -1;
                bundle.putString("msg", Constants.MESSAGE_NO_NETWORK);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
        return isOk;
    }

    /**
     * Float保留两位小数
     */
    public static String twoDecimals(Float sum) {
        // The pattern always shows two decimals, e.g. 3.456 becomes 3.46 and 0.5 becomes 0.50.
        DecimalFormat myFormat = new DecimalFormat("0.00"); //保留两位小数
        return myFormat.format(sum);
    }

    /**
     * Double保留两位小数
     */
    public static String doubleTwoDecimals(Double sum) {
        DecimalFormat myFormat = new DecimalFormat("0.00"); //保留两位小数
        return myFormat.format(sum);
    }

    /**
     * 获取对应列名
     *
     * @param cls        类
     * @param sFieldName 字段名
     * @return String
     */
    public static String getColumn(Class cls, String sFieldName) {
        if (TextUtils.isEmpty(sFieldName)) {
            return null;
        }
        Property mProperty = null;
        try {
            // getField finds only public fields, inherited ones included; a missing field or one
            // without the annotation gives null.
            mProperty = cls.getField(sFieldName).getAnnotation(Property.class);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return mProperty == null ? null : mProperty.column();
    }

    /**
     * 类型转换
     *
     * @param strInt 字符串
     * @param value  默认值
     */
    public static int parseInt(String strInt, int value) {
        // Null, empty or non-numeric input keeps the default, e.g. parseInt("12a", 5) returns 5
        // and parseInt("42", 5) returns 42.
        if (!TextUtils.isEmpty(strInt)) {
            try {
                value = Integer.parseInt(strInt);
            } catch (Exception e) {
            }

        }
        return value;
    }
}
