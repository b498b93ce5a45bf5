package com.evdabex.shared.connection;

import com.evdabex.payments.models.RFAs_Withdrawals;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseRFAs_Withdrawals {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<RFAs_Withdrawals> rfas;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RFAs_Withdrawals> getRFAs() {
        return rfas;
    }
}
