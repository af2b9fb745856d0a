package com.eldera.gongjiao.model;

/**
 * 站点: a row of the offline stations table or a station of the server answer.
 */
public class Station {
    private String id;
    private String city_id;
    private String name;

    public Station() {
    }

    public Station(String id, String city_id, String name) {
        this.id = id;
        this.city_id = city_id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
