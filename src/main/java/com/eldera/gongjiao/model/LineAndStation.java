/*
 * Holds one favourite entry, an id and a display name tagged by type, so that lines and stations
 * can share one list.
 */
package com.eldera.gongjiao.model;

/**
 * A favourite line or station; type is "line" or "station".
 */
public class LineAndStation {
    private String id;
    private String name;
    /**
     * type is plain text, and only "line" and "station" are expected values.
     */
    private String type;

    public LineAndStation() {
    }

    public LineAndStation(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
