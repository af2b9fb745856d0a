/*
 * Groups a day Weather, a night Weather and a time string into one mutable holder, set either
 * through the three-argument constructor or field by field through the setters.
 */
package com.eldera.android.gj_query.model;

public class TimeIntervalWeather {
    /**
     * The day and night values are separate references and are null after the no-argument
     * constructor; nothing checks that either is present.
     */
    private Weather dayWeather;
    private Weather nightWeather;
    private String time;

    public Weather getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(Weather dayWeather) {
        this.dayWeather = dayWeather;
    }

    public Weather getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(Weather nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public TimeIntervalWeather(Weather dayWeather, Weather nightWeather, String time) {
        super();
        this.dayWeather = dayWeather;
        this.nightWeather = nightWeather;
        this.time = time;
    }

    public TimeIntervalWeather() {
        super();
    }
}
