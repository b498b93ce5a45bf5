package com.evdabex.shared.connection;

import com.google.gson.annotations.SerializedName;

public class HttpResponseUserDetails {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataSpecificUser userData;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public DataSpecificUser getUserData() {
        return userData;
    }
}
