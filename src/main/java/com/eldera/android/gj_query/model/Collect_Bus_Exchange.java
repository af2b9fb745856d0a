/*
 * Holds the same two strings as Bus_Exchange, qdString and zdString, but as a separate class with
 * no shared supertype or conversion between them; the no-argument constructor leaves both fields
 * null.
 */
package com.eldera.android.gj_query.model;

/**
 *@funciton 换乘收藏_实体
 */
public class Collect_Bus_Exchange { 
    private String qdString;
    private String zdString;

    public Collect_Bus_Exchange(String qdString, String zdString) {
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

    public Collect_Bus_Exchange() {
        super();
    }
}
