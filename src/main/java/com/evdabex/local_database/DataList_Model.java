/*
 * Pairs an integer id with a string of data, set and read through plain accessors with no checks
 * on either.
 */
package com.evdabex.local_database;

public class DataList_Model {

    private int id;
    private String dataString;

    public void setId(int id) {
        this.id = id;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public int getId() {
        return id;
    }

    public String getDataString() {
        return dataString;
    }
}
