/*
 * Holds two strings, qdString and zdString, as a plain mutable value object; the two-argument
 * constructor sets both, and the no-argument constructor leaves both null.
 */
package com.eldera.android.gj_query.model;

/**
 *@funciton 实时公交_换乘查询实体
 */
public class Bus_Exchange {
    private String qdString;
    private String zdString;

    public Bus_Exchange(String qdString, String zdString) {
        super();
        this.qdString = qdString;
        this.zdString = zdString;
    }

    public String getQdString() {
        return qdString;
    }

    public void setQdString(String qdString) {
        this.qdString = qdString;
    }

    public String getZdString() {
        return zdString;
    }

    public void setZdString(String zdString) {
        this.zdString = zdString;
    }

    public Bus_Exchange() {
        super();
    }
}
