// Stands in for the Baidu search SDK's route plan: the routes of one driving plan.
package com.baidu.mapapi.search;

import java.util.Collections;
import java.util.List;

public class MKRoutePlan {
    private final List<MKRoute> routes;

    MKRoutePlan(MKRoute route) {
        routes = Collections.singletonList(route);
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
