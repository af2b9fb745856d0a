// Stand-in for the Baidu map SDK 2.x POI (com.baidu.mapapi.search.MKPoiInfo). For a bus stop
// (ePoiType 1) the address holds the names of the lines calling there, separated by ';'.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String uid;
    public String address;
    public int ePoiType;
    public GeoPoint pt;
    public boolean hasCaterDetails;
}
