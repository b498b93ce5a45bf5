package com.evdabex.shared.connection;

import com.evdabex.payments.models.Account;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseAccounts {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Account> accounts;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public List<Account> getAccounts() {
        return accounts;
    }
}
