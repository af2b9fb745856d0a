/*
 * Pairs a time label with one Weather for day and one for night.
 */
package com.eldera.gongjiao.model;

public class TimeIntervalWeather {
    // 时间
    private String time;
    // 昼间
    private Weather dayWeather;
    // 夜间
    private Weather nightWeather;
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
    /**
     * The argument order (day, night, time) differs from the field order, so time comes last here.
     */
    public TimeIntervalWeather(Weather dayWeather, Weather nightWeather,
            String time) {
        super();
        this.dayWeather = dayWeather;
        this.nightWeather = nightWeather;
        this.time = time;
    }
    /**
     * Leaves all three fields null until the setters fill them.
     */
    public TimeIntervalWeather(){}
}
