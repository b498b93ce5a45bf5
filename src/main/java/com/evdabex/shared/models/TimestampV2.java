/*
 * Gson maps the created_at, updated_at and deleted_at objects into TimeObject fields, and each
 * getter returns that object's date string, so a field missing from the JSON stays null and its
 * getter throws NullPointerException.
 */
package com.evdabex.shared.models;

import com.google.gson.annotations.SerializedName;

public class TimestampV2 {
    @SerializedName("created_at")TimeObject createdAt;
    @SerializedName("updated_at")TimeObject updatedAt;
    @SerializedName("deleted_at")TimeObject deletedAt;

    public TimestampV2() {
    }

    public String getCreatedAt() {
        return createdAt.getDate();
    }

    public String getUpdatedAt() {
        return updatedAt.getDate();
    }

    public String getDeletedAt() {
        return deletedAt.getDate();
    }
}
