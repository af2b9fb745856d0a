/*
 * Holds one bus line as text fields, filled either all at once by the thirteen-argument
 * constructor or one by one through the setters. The time and price fields may stay null, so
 * readers must check them.
 */
package com.eldera.gongjiao.model;

/**
 * 线路: a row of the offline lines table or a line of the server answer. Times and price may
 * be null.
 */
public class Line {
    private String id;
    private String name;
    private String city_id;
    private String category_id;
    /**
     * left_period and right_period are the two service-time texts; either may be null.
     */
    private String left_period;
    private String right_period;
    private String interval;
    /**
     * The price is kept as text exactly as received and is never parsed here, so a null or
     * non-numeric value passes through unchanged.
     */
    private String price;
    private String ticketing;
    private String vehicle;
    private String company;
    private String environment;
    private String content;

    public Line() {
    }

    /**
     * Every argument is a String and each is assigned by position, so swapping two arguments still
     * compiles but mislabels the data. Callers must keep this order.
     */
    public Line(String id, String name, String city_id, String category_id,
            String left_period, String right_period, String interval, String price,
            String ticketing, String vehicle, String company, String environment, String content) {
        this.id = id;
        this.name = name;
        this.city_id = city_id;
        this.category_id = category_id;
        this.left_period = left_period;
        this.right_period = right_period;
        this.interval = interval;
        this.price = price;
        this.ticketing = ticketing;
        this.vehicle = vehicle;
        this.company = company;
        this.environment = environment;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getLeft_period() {
        return left_period;
    }

    public void setLeft_period(String left_period) {
        this.left_period = left_period;
    }

    public String getRight_period() {
        return right_period;
    }

    public void setRight_period(String right_period) {
        this.right_period = right_period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
