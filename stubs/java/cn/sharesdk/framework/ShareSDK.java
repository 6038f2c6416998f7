// Stands in for ShareSDK's entry point: no network; offers the platforms this app binds and shares to.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static final String[] PLATFORMS = {"SinaWeibo", "Wechat"};

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        for (String p : PLATFORMS) {
            if (p.equals(name)) {
                return new Platform(context, p);
            }
        }
        return null;
    }
}
