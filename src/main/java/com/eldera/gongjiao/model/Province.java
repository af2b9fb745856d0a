package com.eldera.gongjiao.model;

/**
 * 省份: one group of the city files in assets; the name may be URL-encoded.
 */
public class Province {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
