package com.eldera.gongjiao.model;

/**
 * 城市 (old version) from the city files in assets. letter names the offline database file
 * (letter.db) of the city.
 */
public class City {
    private String id;
    private String name;
    private String letter;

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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
