package cn.zenteria.mobile.zhongnan.utils;

import java.util.regex.Pattern;

/**
 * 车牌输入的字符校验
 */
public class StringFilter {

    /** 整个字符串是否匹配 regEx */
    public static boolean stringFilter(String str, String regEx) {
        return Pattern.matches(regEx, str);
    }

    /** 是否为一个英文字母 */
    public static boolean stringFilter1(String str) {
        return Pattern.matches("[a-zA-Z]", str);
    }
}
