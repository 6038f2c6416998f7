// Stands in for ShareSDK's Platform: an account binding kept in this app's own prefs, no network.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class Platform {
    private final String name;
    private final SharedPreferences prefs;

    Platform(Context context, String name) {
        this.name = name;
        prefs = context.getApplicationContext().getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE);
    }

    public boolean isValid() {
        return prefs.getBoolean(name, false);
    }

    public void authorize() {
        prefs.edit().putBoolean(name, true).commit();
    }

    public void removeAccount() {
        prefs.edit().remove(name).commit();
    }
}
