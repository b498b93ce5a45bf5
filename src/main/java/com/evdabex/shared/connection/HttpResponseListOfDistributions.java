/*
 * Gson binds the reply's "data" array to a list of SingleRevenueDistribution;
 * HttpResponseSingleDistributionItem reads the same model when "data" is one object.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRevenueDistribution;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfDistributions extends HttpResponseBase {

    @SerializedName("data")
    private List<SingleRevenueDistribution> singleRevenueDistributions;

    public List<SingleRevenueDistribution> getSingleRevenueDistributions() {
        return singleRevenueDistributions;
    }
}
