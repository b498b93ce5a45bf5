/*
 * Adds the amount to share to the shared request fields, kept as a string; the distribution holder
 * shows "0" when it is missing.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

/**
 * One revenue distribution request of a group (created with group_id, amount_to_share and reason),
 * with the officials who approved or declined it.
 */
public class SingleRevenueDistribution extends RevenueDistributionRequest {

    @SerializedName("amount_to_share")
    private String amountToShare;

    public String getAmountToShare() {
        return amountToShare;
    }
}
