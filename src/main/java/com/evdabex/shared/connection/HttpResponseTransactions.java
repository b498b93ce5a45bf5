package com.evdabex.shared.connection;

import com.evdabex.payments.models.Transaction;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseTransactions {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Transaction> transactions;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
