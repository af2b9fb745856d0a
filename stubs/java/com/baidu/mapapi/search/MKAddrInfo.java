// Stand-in for the Baidu map SDK 2.x geocoder result (com.baidu.mapapi.search.MKAddrInfo).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public String strAddr;
    public MKGeocoderAddressComponent addressComponents;
    public GeoPoint geoPt;
}
