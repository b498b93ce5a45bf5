package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRevenueDistribution;
import com.google.gson.annotations.SerializedName;

public class HttpResponseSingleDistributionItem {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private SingleRevenueDistribution singleRevenueDistribution;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SingleRevenueDistribution getSingleRevenueDistribution() {
        return singleRevenueDistribution;
    }
}
