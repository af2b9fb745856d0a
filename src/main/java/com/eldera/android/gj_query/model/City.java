package com.eldera.android.gj_query.model;

/**
 * 城市: one entry of the city list in assets. letter is the pinyin of the name.
 */
public class City {
    private String id;
    private String province_id;
    private String name;
    private String letter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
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
