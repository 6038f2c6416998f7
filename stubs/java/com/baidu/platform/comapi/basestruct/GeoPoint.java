// Stands in for the Baidu map SDK's GeoPoint: a point in microdegrees, latitude first.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint && ((GeoPoint) o).latitudeE6 == latitudeE6
                && ((GeoPoint) o).longitudeE6 == longitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * latitudeE6 + longitudeE6;
    }
}
