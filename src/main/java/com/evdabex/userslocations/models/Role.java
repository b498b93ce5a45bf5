/*
 * One role as Gson reads it: the role text comes from the JSON key role_name and the id from id,
 * both as strings.
 */
package com.evdabex.userslocations.models;

import com.google.gson.annotations.SerializedName;

public class Role {

    @SerializedName("id")
    private String id;
    @SerializedName("role_name")
    private String role;

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }
}
