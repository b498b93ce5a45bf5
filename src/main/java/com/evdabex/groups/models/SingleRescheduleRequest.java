/*
 * Adds the suggested disbursement date to the shared request fields; it is kept as the server's
 * raw string, which the reschedule holder formats for display.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

/**
 * One request to move the group's revenue distribution to another date (created with group_id,
 * suggested_disbursement_date and reason), with the officials who approved or declined it.
 */
public class SingleRescheduleRequest extends RevenueDistributionRequest {

    @SerializedName("suggested_disbursement_date")
    private String suggestedDisbursementDate;

    public String getSuggestedDisbursementDate() {
        return suggestedDisbursementDate;
    }
}
