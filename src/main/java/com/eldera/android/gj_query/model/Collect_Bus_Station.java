/*
 * Pairs a station_name with lines, both plain strings with getters and setters; the no-argument
 * constructor leaves both null.
 */
package com.eldera.android.gj_query.model;

/**
 *@funciton 站点_收藏_实体
 */
public class Collect_Bus_Station {
    private String station_name;
    /**
     * lines is one String, so the caller must join or split several line names itself.
     */
    private String lines;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public Collect_Bus_Station(String station_name, String lines) {
        super();
        this.station_name = station_name;
        this.lines = lines;
    }

    public Collect_Bus_Station() {
        super();

    }
}
