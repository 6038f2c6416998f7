// Stands in for the Baidu search SDK's MKSearchListener: the search result callbacks.
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo res, int error);

    void onGetBusDetailResult(MKBusLineResult result, int iError);

    void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

    void onGetPoiDetailSearchResult(int type, int error);

    void onGetPoiResult(MKPoiResult result, int type, int iError);

    void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

    void onGetSuggestionResult(MKSuggestionResult result, int iError);

    void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);
}
