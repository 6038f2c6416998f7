// Stands in for the Baidu map SDK's engine manager: no key check, no network; init succeeds quietly.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }

    public void destroy() {
    }
}
