package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanApproval;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoansApproval {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<LoanApproval> loanApprovals;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LoanApproval> getLoanApprovals() {
        return loanApprovals;
    }
}
