package com.evdabex.shared.connection;

import com.evdabex.groups.models.CreditScoreModels.CreditScore;
import com.google.gson.annotations.SerializedName;

public class HttpResponseCreditScore {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private CreditScore creditScore;

    public boolean isSuccessful() {
        return this.success;
    }

    public CreditScore getCreditScore() {
        return creditScore;
    }
}
