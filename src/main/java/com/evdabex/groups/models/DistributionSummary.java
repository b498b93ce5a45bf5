/*
 * Gson model with an id, a name and a share value amount; id and name can also be set in code,
 * while the amount comes only from JSON.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class DistributionSummary {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("share_value_amount")
    private double shareValueAmount;

    public double getShareValueAmount() {
        return shareValueAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
