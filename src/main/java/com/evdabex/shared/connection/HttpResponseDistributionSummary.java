/*
 * Maps the reply's "data" array to DistributionSummary entries; the rest of the reply is read
 * through HttpResponseBase, which this class extends.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.DistributionSummary;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseDistributionSummary extends HttpResponseBase {

    @SerializedName("data")
    private List<DistributionSummary> distributionSummaries;

    public List<DistributionSummary> getDistributionSummaries() {
        return distributionSummaries;
    }
}
