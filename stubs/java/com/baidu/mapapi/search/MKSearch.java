// Stands in for the Baidu search SDK's MKSearch: no network; a driving search answers, on the main
// looper, with a route from the start node to the end node, or "not found" when an end has no point.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
    private static final int ERROR_RESULT_NOT_FOUND = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        if (listener == null) {
            return -1;
        }
        final MKDrivingRouteResult res = start == null || end == null || start.pt == null || end.pt == null
                ? null : new MKDrivingRouteResult(start, end);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : 0);
                }
            }
        });
        return 0;
    }

    public void destory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
