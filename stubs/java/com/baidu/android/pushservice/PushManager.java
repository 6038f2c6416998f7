// Stands in for the Baidu push SDK: no network; startWork binds at once with ids kept on the device,
// and deliver(...) (called by tests) hands a message to the app while push work is on.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class PushManager {

    /** What the app gets from the push service (in the SDK this is the app's push receiver). */
    public interface Receiver {
        void onBind(Context context, String userId, String channelId);

        void onMessage(Context context, String title, String description);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Receiver receiver;
    private static boolean working;

    public static void startWork(Context context, Receiver r) {
        final Context app = context.getApplicationContext();
        receiver = r;
        working = true;
        SharedPreferences ids = app.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        if (!ids.contains("userId")) {
            Random random = new Random();
            ids.edit().putString("userId", String.valueOf(Math.abs(random.nextLong())))
                    .putString("channelId", String.valueOf(Math.abs(random.nextLong()))).commit();
        }
        final String userId = ids.getString("userId", null);
        final String channelId = ids.getString("channelId", null);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (working && receiver != null) {
                    receiver.onBind(app, userId, channelId);
                }
            }
        });
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isWorking() {
        return working;
    }

    /** Test hook: a push message arrives; dropped (false) while push work is off. */
    public static boolean deliver(Context context, String title, String description) {
        if (!working || receiver == null) {
            return false;
        }
        receiver.onMessage(context.getApplicationContext(), title, description);
        return true;
    }
}
