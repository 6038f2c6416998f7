package cn.zenteria.mobile.zhongnan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
