/*
 * Holds one user_id string from JSON; it has no setter, so only Gson fills it.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class Approval {

    @SerializedName("user_id")
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
