/*
 * Plain holder filled through setters. Only apiWeather, icon and state can be read back, so the
 * other values are set here but not read through this class.
 */
package com.eldera.android.gj_query.model;

/**
 * 实时天气: the "realtime" object of the weather answer plus its air quality.
 */
public class Realtime {
    /**
     * Holds the AqiWeather object. It stays null until setApiWeather is called, so readers of
     * getApiWeather must allow for that.
     */
    private AqiWeather apiWeather;
    private String wind_speed;
    private String wind_direct;
    private String wind_power;
    private String pressure;
    private String humidity;
    private String icon;
    private String state;
    /**
     * Temperatures, like every field here, are kept as text, so any arithmetic on them needs
     * parsing first.
     */
    private String celsius;
    private String feelslike_c;

    public AqiWeather getApiWeather() {
        return apiWeather;
    }

    public void setApiWeather(AqiWeather apiWeather) {
        this.apiWeather = apiWeather;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public void setWind_direct(String wind_direct) {
        this.wind_direct = wind_direct;
    }

    public void setWind_power(String wind_power) {
        this.wind_power = wind_power;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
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

    public void setCelsius(String celsius) {
        this.celsius = celsius;
    }

    public void setFeelslike_c(String feelslike_c) {
        this.feelslike_c = feelslike_c;
    }
}
