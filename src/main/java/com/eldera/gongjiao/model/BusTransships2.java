/*
 * Holds one two-transfer route: the middle line's id, name and stop count, plus the two stations
 * where the rider changes lines, each with its own list of linking lines.
 */
package com.eldera.gongjiao.model;

/**
 * A two-transfer plan: the middle line (id, name, stops ridden) between the up station and the
 * down station.
 */
public class BusTransships2 {
    private String id;
    private String name;
    /**
     * distance is text holding the number of stops ridden on the middle line, not a length.
     */
    private String distance;
    private Transfer_station upStation;
    private Transfer_station downStation;

    /**
     * This leaves both stations null, and neither has a setter, so only the full constructor can
     * fill them.
     */
    public BusTransships2() {
    }

    public BusTransships2(String id, String name, String distance,
            Transfer_station upStation, Transfer_station downStation) {
        this.id = id;
        this.name = name;
        this.distance = distance;
        this.upStation = upStation;
        this.downStation = downStation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Transfer_station getUpStation() {
        return upStation;
    }

    public Transfer_station getDownStation() {
        return downStation;
    }
}
