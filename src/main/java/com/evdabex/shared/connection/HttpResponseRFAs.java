package com.evdabex.shared.connection;

import com.evdabex.groups.models.RFAs;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseRFAs {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<RFAs> rfas;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RFAs> getRFAs() {
        return rfas;
    }
}
