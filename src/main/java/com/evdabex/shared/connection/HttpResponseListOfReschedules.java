package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRescheduleRequest;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfReschedules {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<SingleRescheduleRequest> singleRescheduleRequests;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SingleRescheduleRequest> getSingleRescheduleRequests() {
        return singleRescheduleRequests;
    }
}
