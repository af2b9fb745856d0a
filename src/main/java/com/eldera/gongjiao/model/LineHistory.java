package com.eldera.gongjiao.model;

/**
 * One history entry (line, station or ride search) of a city; id is the line or station id.
 */
public class LineHistory {
    private String id;
    private String name;
    private String cityId;

    public LineHistory() {
    }

    public LineHistory(String id, String name, String cityId) {
        this.id = id;
        this.name = name;
        this.cityId = cityId;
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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
