/*
 * Gson reads the reply's "data" array into a list of CycleRoundModel, which getCycleRounds returns
 * as parsed, or null when the key is absent.
 */
package com.evdabex.shared.connection;

import com.evdabex.cycles.models.CycleRoundModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseCycleRound extends HttpResponseBase {

    @SerializedName("data")
    private List<CycleRoundModel> cycleRounds;

    public List<CycleRoundModel> getCycleRounds() {
        return cycleRounds;
    }
}
