// Stand-in for the Baidu map SDK 2.x search result type com.baidu.mapapi.search.MKWalkingRouteResult: named only as a
// listener parameter; MKSearch never produces one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
