package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanRestractureRFAs;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoanRestractureRFAs {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<LoanRestractureRFAs> loanRestructureRFAs;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LoanRestractureRFAs> getLoanRestructureRFAs() {
        return loanRestructureRFAs;
    }
}
