package cn.zenteria.mobile.zhongnan.utils;

import android.text.format.DateUtils;

import cn.zenteria.mobile.zhongnan.constant.Constants;

import java.text.ParseException;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 秒数转为倒计时文本，如 "1:02:03"、"02:03"
     */
    public static String formatElapsedTime(long elapsedSeconds) {
        return DateUtils.formatElapsedTime(elapsedSeconds);
    }

    /**
     * "yyyy-MM-dd" 转为毫秒；格式不对时返回 0
     */
    public static long getStringToDate(String time) {
        try {
            return Constants.shortSdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
