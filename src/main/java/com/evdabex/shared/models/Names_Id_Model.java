/*
 * Gson model pairing an id with a name, read from the JSON keys id and name. Both are strings and
 * stay null when a key is absent.
 */
package com.evdabex.shared.models;

import com.google.gson.annotations.SerializedName;

public class Names_Id_Model {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
