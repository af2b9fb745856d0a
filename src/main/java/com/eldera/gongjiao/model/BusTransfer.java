/*
 * Plain data holder for one transfer result: the qdString/qdId and zdString/zdId pairs, the route
 * text with its index and detail text, and netWorkInfo, all kept as strings.
 */
package com.eldera.gongjiao.model;

public class BusTransfer {
    private String qdString;
    private String qdId;
    private String zdString;
    private String zdId;
    //换乘路线
    private String faString;
    // 换乘路线ID
    private String faIndex;
    // 换乘路线明细
    private String info;

    /**
     * Stored and returned unchanged; nothing in this class reads or derives it.
     */
    private String netWorkInfo;

    public String getQdString() {
        return qdString;
    }

    public void setQdString(String qdString) {
        this.qdString = qdString;
    }

    public String getQdId() {
        return qdId;
    }

    public void setQdId(String qdId) {
        this.qdId = qdId;
    }

    public String getZdString() {
        return zdString;
    }

    public void setZdString(String zdString) {
        this.zdString = zdString;
    }

    public String getZdId() {
        return zdId;
    }

    public void setZdId(String zdId) {
        this.zdId = zdId;
    }

    public String getFaString() {
        return faString;
    }

    public void setFaString(String faString) {
        this.faString = faString;
    }

    public String getFaIndex() {
        return faIndex;
    }

    public void setFaIndex(String faIndex) {
        this.faIndex = faIndex;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNetWorkInfo() {
        return netWorkInfo;
    }

    public void setNetWorkInfo(String netWorkInfo) {
        this.netWorkInfo = netWorkInfo;
    }

    /**
     * Assigns all eight values in field order, so callers must pass the qd pair before the zd
     * pair.
     */
    public BusTransfer(String qdString, String qdId, String zdString,
            String zdId, String faString, String faIndex, String info,
            String netWorkInfo) {
        this.qdString = qdString;
        this.qdId = qdId;
        this.zdString = zdString;
        this.zdId = zdId;
        this.faString = faString;
        this.faIndex = faIndex;
        this.info = info;
        this.netWorkInfo = netWorkInfo;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public BusTransfer() {

    }

}
