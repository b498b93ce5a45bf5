package com.evdabex.shared.connection;

import com.evdabex.cycles.models.CycleModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseCycle {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<CycleModel> cycles;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CycleModel> getCycles() {
        return cycles;
    }
}
