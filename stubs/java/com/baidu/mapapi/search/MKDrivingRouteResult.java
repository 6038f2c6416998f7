// Stands in for the Baidu search SDK's driving route result: one plan with one route.
package com.baidu.mapapi.search;

import java.util.Collections;
import java.util.List;

public class MKDrivingRouteResult {
    private final MKPlanNode start;
    private final List<MKRoutePlan> plans;
    private final MKRouteAddrResult addrResult = new MKRouteAddrResult();

    MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
        this.start = start;
        plans = Collections.singletonList(new MKRoutePlan(new MKRoute(start.pt, end.pt)));
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKRouteAddrResult getAddrResult() {
        return addrResult;
    }
}
