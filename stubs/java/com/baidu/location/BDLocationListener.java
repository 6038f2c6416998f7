// Stands in for the Baidu location SDK's listener of position fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
