// Stands in for the AMap search SDK (com.amap.api.services): a driving route, the type of a
// listener callback. The app asks for no driving route, so none is made.
package com.amap.api.services.route;

public class DriveRouteResult {
}
