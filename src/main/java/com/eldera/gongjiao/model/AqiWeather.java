package com.eldera.gongjiao.model;

/**
 * 空气质量 of the old weather screens: the "aqi" object of the weather answer. Values are
 * text; the server may send the word "null".
 */
public class AqiWeather {
    private String aqi;
    private String quality;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
