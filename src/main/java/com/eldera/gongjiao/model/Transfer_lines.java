package com.eldera.gongjiao.model;

/**
 * A line taken in a transfer plan; distance is the number of stops ridden on it.
 */
public class Transfer_lines {
    private String id;
    private String name;
    private String distance;

    public Transfer_lines() {
    }

    public Transfer_lines(String id, String name, String distance) {
        this.id = id;
        this.name = name;
        this.distance = distance;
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
}
