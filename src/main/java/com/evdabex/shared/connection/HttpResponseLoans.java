package com.evdabex.shared.connection;

import com.evdabex.home.models.Loan;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoans {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Loan> loans;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public List<Loan> getLoans() {
        return loans;
    }
}
