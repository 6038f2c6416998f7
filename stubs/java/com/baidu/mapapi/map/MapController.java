// Stands in for the Baidu map SDK's MapController: sets the centre of its MapView (zoom draws nothing).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(float zoom) {
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
