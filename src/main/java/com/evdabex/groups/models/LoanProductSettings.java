/*
 * Read-only Gson model of one name and global value pair, both as strings.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class LoanProductSettings {

    @SerializedName("name")
    private String name;
    @SerializedName("global_value")
    private String globalValue;

    public String getName() {
        return name;
    }

    public String getGlobalValue() {
        return globalValue;
    }
}
