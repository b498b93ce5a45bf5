package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanProductSettings;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoanProductSettings {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<LoanProductSettings> settings;

    public boolean isSuccessful() {
        return this.success;
    }

    public List<LoanProductSettings> getSettings() {
        return settings;
    }
}
