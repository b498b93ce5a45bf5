/*
 * Gson model holding one date string, read from the date key.
 */
package com.evdabex.shared.models;

import com.google.gson.annotations.SerializedName;

public class TimeObject {

    @SerializedName("date")
    private String date;

    public String getDate() {
        return date;
    }
}
