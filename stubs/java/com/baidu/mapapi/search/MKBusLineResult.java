// Stand-in for the Baidu map SDK 2.x bus line result (com.baidu.mapapi.search.MKBusLineResult): the
// line's name and its stops as a route, produced by MKSearch.busLineSearch.
package com.baidu.mapapi.search;

public class MKBusLineResult {
    private final String busName;
    private final MKRoute route;

    MKBusLineResult(String busName, MKRoute route) {
        this.busName = busName;
        this.route = route;
    }

    public String getBusName() {
        return busName;
    }

    public MKRoute getBusRoute() {
        return route;
    }
}
