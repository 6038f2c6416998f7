// Stands in for the Baidu map SDK's MapController: sets the centre and zoom of its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public float setZoom(float zoom) {
        mapView.zoom = zoom;
        mapView.invalidate();
        return zoom;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
