// Stands in for the Baidu search SDK's route: a straight leg from the start point to the end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
    private final GeoPoint start;
    private final GeoPoint end;

    MKRoute(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }
}
