/*
 * Plain holder filled through setters. celsius is the only value with a getter, so the icon,
 * state, wind and start time are set but not read back through this class.
 */
package com.eldera.android.gj_query.model;

/**
 * 昼间或夜间天气: one half of a TimeIntervalWeather, as text from the weather answer.
 */
public class Weather {
    private String icon;
    private String state;
    private String celsius;
    private String wind_direction;
    private String wind_speed;
    private String start_at;

    public void setIcon(String icon) {
        this.icon = icon;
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

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }
}
