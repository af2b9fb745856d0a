/*
 * Holds the icon, state text and temperature of one day or night half of a forecast day, all as
 * unparsed strings.
 */
package com.eldera.gongjiao.model;

/**
 * 昼间或夜间天气 (old version): one half of a TimeIntervalWeather.
 */
public class Weather {
    private String icon;
    private String state;
    /**
     * celsius is kept as server text, so any numeric use must parse it first.
     */
    private String celsius;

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
}
