/*
 * Top-level Gson model for one user's credit score result, joining the user id with an overall
 * assessment and a per-category breakdown.
 */
package com.evdabex.groups.models.CreditScoreModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditScore {

    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * The overall figure and the breakdown are separate objects, and either is null when its key
     * is missing from the JSON.
     */
    @SerializedName("overall_assessment")
    @Expose
    private OverallAssessment overallAssessment;
    @SerializedName("breakdown")
    @Expose
    private Breakdown breakdown;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public OverallAssessment getOverallAssessment() {
        return overallAssessment;
    }

    public void setOverallAssessment(OverallAssessment overallAssessment) {
        this.overallAssessment = overallAssessment;
    }

    public Breakdown getBreakdown() {
        return breakdown;
    }
    public void setBreakdown(Breakdown breakdown) {
        this.breakdown = breakdown;
    }

}
