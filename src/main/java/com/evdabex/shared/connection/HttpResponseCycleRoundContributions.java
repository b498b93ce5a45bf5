package com.evdabex.shared.connection;

import com.evdabex.cycles.models.CycleRoundPaymentsSummaries;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseCycleRoundContributions {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<CycleRoundPaymentsSummaries> cycleRoundContributions;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CycleRoundPaymentsSummaries> getCycleRoundContributions() {
        return cycleRoundContributions;
    }
}
