// Stands in for the AMap search SDK (com.amap.api.services): a walking route, the type of a
// listener callback. The app asks for no walking route, so none is made.
package com.amap.api.services.route;

public class WalkRouteResult {
}
