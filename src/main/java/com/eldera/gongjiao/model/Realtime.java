/*
 * Holds the current weather of one city as text fields. The air-quality values sit in a separate
 * AqiWeather object, reached through getApiWeather.
 */
package com.eldera.gongjiao.model;

/**
 * 实时天气 (old version): the "realtime" object of the weather answer plus its air quality.
 */
public class Realtime {
    /**
     * Stays null until setApiWeather is called, so readers must check it before asking for aqi or
     * quality.
     */
    private AqiWeather apiWeather;
    private String icon;
    private String state;
    private String celsius;
    /**
     * feelslike_c holds the felt temperature, kept beside the measured celsius value.
     */
    private String feelslike_c;
    private String wind_direct;
    private String wind_power;
    /**
     * Humidity and the wind fields are stored as received, with no unit or range check.
     */
    private String humidity;

    public AqiWeather getApiWeather() {
        return apiWeather;
    }

    public void setApiWeather(AqiWeather apiWeather) {
        this.apiWeather = apiWeather;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCelsius() {
        return celsius;
    }

    public void setCelsius(String celsius) {
        this.celsius = celsius;
    }

    public String getFeelslike_c() {
        return feelslike_c;
    }

    public void setFeelslike_c(String feelslike_c) {
        this.feelslike_c = feelslike_c;
    }

    public String getWind_direct() {
        return wind_direct;
    }

    public void setWind_direct(String wind_direct) {
        this.wind_direct = wind_direct;
    }

    public String getWind_power() {
        return wind_power;
    }

    public void setWind_power(String wind_power) {
        this.wind_power = wind_power;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
