// Stand-in for the Baidu map SDK 2.x bus line result (com.baidu.mapapi.search.MKBusLineResult): the
// line's stops as a route, produced by MKSearch.busLineSearch.
package com.baidu.mapapi.search;

public class MKBusLineResult {
    private final MKRoute route;

    MKBusLineResult(MKRoute route) {
        this.route = route;
    }

    public MKRoute getBusRoute() {
        return route;
    }
}
