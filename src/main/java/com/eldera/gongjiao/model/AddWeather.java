/*
 * Plain holder for one added weather city: its id, name, icon URL and temperature, all kept as
 * text and set through the full constructor or the setters.
 */
package com.eldera.gongjiao.model;

/**
 * A city added on the weather screen, with the icon URL and temperature shown for it.
 */
public class AddWeather {
    private String cityId;
    private String cityName;
    private String icon;
    /**
     * celsius keeps the text as received, with no parsing or unit change.
     */
    private String celsius;

    /**
     * The empty constructor leaves every field null until the setters fill them.
     */
    public AddWeather() {
    }

    public AddWeather(String cityId, String cityName, String icon, String celsius) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.icon = icon;
        this.celsius = celsius;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCelsius() {
        return celsius;
    }

    public void setCelsius(String celsius) {
        this.celsius = celsius;
    }
}
