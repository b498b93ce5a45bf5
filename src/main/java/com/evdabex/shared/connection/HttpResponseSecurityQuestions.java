package com.evdabex.shared.connection;

import com.evdabex.userslocations.models.SecurityQuestions;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseSecurityQuestions {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<SecurityQuestions> securityQuestions;

    public boolean isSuccessful() {
        return this.success;
    }

    public List<SecurityQuestions> getSecurityQuestions() {
        return securityQuestions;
    }
}
