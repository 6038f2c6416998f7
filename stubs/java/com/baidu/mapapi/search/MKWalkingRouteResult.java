// Stands in for the Baidu search SDK's MKWalkingRouteResult: a result type this app never reads.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
