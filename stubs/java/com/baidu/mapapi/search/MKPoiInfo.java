// Stands in for the Baidu search SDK's MKPoiInfo: a candidate place for a route end.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public GeoPoint pt;
    public String city;
}
