// Stands in for the Baidu map SDK's MyLocationOverlay: the layer that marks the device's position.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    private LocationData data;
    private LocationMode mode = LocationMode.NORMAL;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }

    public boolean enableCompass() {
        return true;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public LocationMode getLocationMode() {
        return mode;
    }
}
