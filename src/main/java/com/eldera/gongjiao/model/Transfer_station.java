package com.eldera.gongjiao.model;

import java.util.ArrayList;

/**
 * A station where a two-transfer plan changes line, with the lines that link it to the start (up
 * station) or to the end (down station).
 */
public class Transfer_station {
    private String id;
    private String name;
    private ArrayList<Transfer_lines> transfer_lines_list;

    public Transfer_station() {
    }

    public Transfer_station(String id, String name, ArrayList<Transfer_lines> transfer_lines_list) {
        this.id = id;
        this.name = name;
        this.transfer_lines_list = transfer_lines_list;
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

    public ArrayList<Transfer_lines> getTransfer_lines_list() {
        return transfer_lines_list;
    }
}
