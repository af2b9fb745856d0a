package com.eldera.android.gj_query.model;

/**
 * 换乘方案的一步: type is "walk" or "bus", content the text shown for it.
 */
public class BusExchangeModel {
    private String type;
    private String content;

    public BusExchangeModel(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
