package com.evdabex.shared.connection;

import com.evdabex.home.models.Invitation;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseInvitations {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Invitation> invitations;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Invitation> getInvitations() {
        return invitations;
    }
}
