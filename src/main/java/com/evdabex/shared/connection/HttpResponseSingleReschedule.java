package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRescheduleRequest;
import com.google.gson.annotations.SerializedName;

public class HttpResponseSingleReschedule {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private SingleRescheduleRequest singleRescheduleRequest;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SingleRescheduleRequest getSingleRescheduleRequests() {
        return singleRescheduleRequest;
    }
}
