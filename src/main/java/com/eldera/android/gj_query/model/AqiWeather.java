package com.eldera.android.gj_query.model;

/**
 * 空气质量: the "aqi" object of the weather answer. Every value is kept as text; the server
 * may send the word "null".
 */
public class AqiWeather {
    private String aqi;
    private String pm10;
    private String pm25;
    private String so2;
    private String co;
    private String o3;
    private String quality;
    private String advice;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
