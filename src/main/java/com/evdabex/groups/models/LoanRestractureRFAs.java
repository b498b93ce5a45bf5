/*
 * Gson model of a loan restructure request with user, balance, fee, duration, reason and creation
 * time, all strings. Only the balance and fee have setters, so code can replace those two after
 * parsing while the rest stay as read.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class LoanRestractureRFAs {

    @SerializedName("id")
    private String id;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("outstanding_balance")
    private String outstanding_balance;
    @SerializedName("restructure_fee")
    private String restructure_fee;
    /**
     * Days kept as text; parse it before any date arithmetic.
     */
    @SerializedName("duration_in_days")
    private String duration_in_days;
    @SerializedName("reason")
    private String reason;
    @SerializedName("created_at")
    private String createdAt;

    public String getUser_name() {
        return user_name;
    }

    public String getOutstanding_balance() {
        return outstanding_balance;
    }

    public String getRestructure_fee() {
        return restructure_fee;
    }

    public String getDuration_in_days() {
        return duration_in_days;
    }

    public String getReason() {
        return reason;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Overwrites the parsed value in place; later reads return the new string.
     */
    public void setOutstanding_balance(String outstanding_balance) {
        this.outstanding_balance = outstanding_balance;
    }

    public void setRestructure_fee(String restructure_fee) {
        this.restructure_fee = restructure_fee;
    }

    public String getId() {
        return id;
    }
}
