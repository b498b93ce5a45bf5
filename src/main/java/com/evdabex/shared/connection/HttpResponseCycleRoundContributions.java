/*
 * Gson fills a list of CycleRoundPaymentsSummaries from the reply's "data" array;
 * getCycleRoundContributions hands back that same list, or null when "data" is missing.
 */
package com.evdabex.shared.connection;

import com.evdabex.cycles.models.CycleRoundPaymentsSummaries;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseCycleRoundContributions extends HttpResponseBase {

    @SerializedName("data")
    private List<CycleRoundPaymentsSummaries> cycleRoundContributions;

    public List<CycleRoundPaymentsSummaries> getCycleRoundContributions() {
        return cycleRoundContributions;
    }
}
