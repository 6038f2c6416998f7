/*
 * Fetches the running app's own PackageInfo with no extra flags, returning null rather than
 * throwing if the lookup fails.
 */
package cn.zenteria.mobile.zhongnan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtil {
	/**
	 * 获取应用信息
	 */
	public static PackageInfo getAppInfo(Context mContext) {
		String pkName = null;
		PackageInfo appInfo = null;
		try {
			pkName = mContext.getPackageName();
			appInfo = mContext.getPackageManager().getPackageInfo(pkName, 0);
		} catch (Exception e) {
		}
		return appInfo;
	}
}
