package com.evdabex.shared.connection;

import com.evdabex.cycles.models.CycleRoundModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseCycleRound {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<CycleRoundModel> cycleRounds;

    public boolean isSuccessful() {
        return this.success;
    }

    public List<CycleRoundModel> getCycleRounds() {
        return cycleRounds;
    }
}
