/*
 * Gson model holding a record's created_at and created_by strings. It has no setters, so only Gson
 * fills them.
 */
package com.evdabex.shared.models;

import com.google.gson.annotations.SerializedName;

public class Timestamp {

    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("created_by")
    private String createdBy;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }
}
