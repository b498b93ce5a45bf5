/*
 * Unlike HttpResponseListOfDistributions, "data" here is one object, bound to a single
 * SingleRevenueDistribution and returned as parsed, or null when the reply has none.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRevenueDistribution;
import com.google.gson.annotations.SerializedName;

public class HttpResponseSingleDistributionItem extends HttpResponseBase {

    @SerializedName("data")
    private SingleRevenueDistribution singleRevenueDistribution;

    public SingleRevenueDistribution getSingleRevenueDistribution() {
        return singleRevenueDistribution;
    }
}
