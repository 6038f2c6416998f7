// Stands in for the Baidu location SDK's LocationClient: no radio; each start()/requestLocation()
// reports, on the main looper, the position set in the system properties "location.latitude" and
// "location.longitude" (degrees), or a failed fix (locType 62) when they are unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation currentFix() {
        try {
            return new BDLocation(BDLocation.TypeGpsLocation,
                    Double.parseDouble(System.getProperty("location.latitude")),
                    Double.parseDouble(System.getProperty("location.longitude")));
        } catch (RuntimeException unset) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
        }
    }
}
