package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRevenueDistribution;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfDistributions {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<SingleRevenueDistribution> singleRevenueDistributions;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SingleRevenueDistribution> getSingleRevenueDistributions() {
        return singleRevenueDistributions;
    }
}
