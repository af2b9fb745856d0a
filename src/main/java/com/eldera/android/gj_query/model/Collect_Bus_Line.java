/*
 * Bundles five strings with getters and setters: a line name, line_qd_name, line_zd_name and a
 * start and end time. The five-argument constructor sets all of them, and the no-argument
 * constructor leaves every field null.
 */
package com.eldera.android.gj_query.model;

/**
 *@funciton 线路_收藏_实体
 */
public class Collect_Bus_Line {
    private String line_name;
    private String line_qd_name;
    private String line_zd_name;
    /**
     * Times are kept as raw strings; nothing here parses them, validates them or checks start_time
     * against end_time.
     */
    private String start_time;
    private String end_time;

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public String getLine_qd_name() {
        return line_qd_name;
    }

    public void setLine_qd_name(String line_qd_name) {
        this.line_qd_name = line_qd_name;
    }

    public String getLine_zd_name() {
        return line_zd_name;
    }

    public void setLine_zd_name(String line_zd_name) {
        this.line_zd_name = line_zd_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Arguments follow the field order and are all String, so swapping two of them still compiles.
     */
    public Collect_Bus_Line(String line_name, String line_qd_name,
            String line_zd_name, String start_time, String end_time) {
        super();
        this.line_name = line_name;
        this.line_qd_name = line_qd_name;
        this.line_zd_name = line_zd_name;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public Collect_Bus_Line() {
        super();
    }
}
