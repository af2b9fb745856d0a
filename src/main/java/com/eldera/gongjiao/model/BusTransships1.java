/*
 * Data holder for one record with id, city_id and name, plus two lists of Transfer_lines, one for
 * up and one for down.
 */
package com.eldera.gongjiao.model;

import java.util.ArrayList;

public class BusTransships1 {
    private String id;
    private String city_id;
    private String name;
    private ArrayList<Transfer_lines> transfer_lines_up_list;
    private ArrayList<Transfer_lines> transfer_lines_down_list;

    public BusTransships1() {
        super();
    }

    /**
     * The lists are stored by reference, so later changes to a caller's list show through the
     * getters.
     */
    public BusTransships1(String id, String city_id, String name,
            ArrayList<Transfer_lines> transfer_lines_up_list,
            ArrayList<Transfer_lines> transfer_lines_down_list) {
        super();
        this.id = id;
        this.city_id = city_id;
        this.name = name;
        this.transfer_lines_up_list = transfer_lines_up_list;
        this.transfer_lines_down_list = transfer_lines_down_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy; it is null if no list was ever set.
     */
    public ArrayList<Transfer_lines> getTransfer_lines_up_list() {
        return transfer_lines_up_list;
    }

    public void setTransfer_lines_up_list(
            ArrayList<Transfer_lines> transfer_lines_up_list) {
        this.transfer_lines_up_list = transfer_lines_up_list;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this record.
     */
    public ArrayList<Transfer_lines> getTransfer_lines_down_list() {
        return transfer_lines_down_list;
    }

    public void setTransfer_lines_down_list(
            ArrayList<Transfer_lines> transfer_lines_down_list) {
        this.transfer_lines_down_list = transfer_lines_down_list;
    }

}
