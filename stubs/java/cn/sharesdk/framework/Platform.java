// Stands in for ShareSDK's Platform: an account binding kept in this app's own prefs, no network.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final SharedPreferences prefs;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
        prefs = context.getApplicationContext().getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE);
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return prefs.getBoolean(name, false);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        prefs.edit().putBoolean(name, true).commit();
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            });
        }
    }

    public void removeAccount() {
        prefs.edit().remove(name).commit();
    }
}
