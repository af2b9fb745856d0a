// Stand-in for the Baidu location SDK options (com.baidu.location.LocationClientOption). Only the
// scan span has an effect: the stand-in reports the device's fix and coordinates unchanged.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
