// Stands in for the Baidu map SDK's MyLocationOverlay: the layer that marks the device's position; it draws nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode { FOLLOWING }

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
    }

    public boolean enableCompass() {
        return true;
    }

    public void setLocationMode(LocationMode mode) {
    }
}
