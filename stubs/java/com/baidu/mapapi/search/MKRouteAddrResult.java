// Stands in for the Baidu search SDK's address result of a route search: candidate places per end.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRouteAddrResult {
    public List<MKPoiInfo> mStartPoiList = new ArrayList<MKPoiInfo>();
    public List<MKPoiInfo> mEndPoiList = new ArrayList<MKPoiInfo>();
}
