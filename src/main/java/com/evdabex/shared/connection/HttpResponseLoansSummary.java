package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanSummariesInGroup;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoansSummary {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<LoanSummariesInGroup> loanSummaries;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LoanSummariesInGroup> getLoanSummaries() {
        return loanSummaries;
    }
}
