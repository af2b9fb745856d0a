// Stands in for the AMap search SDK (com.amap.api.services): the details of one POI, the type of
// the second OnPoiSearchListener callback. The app asks for no POI details, so none is made.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
