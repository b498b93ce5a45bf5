/*
 * Holds the four per-category sub-scores of a credit score response, each read by Gson from its
 * own nested JSON object under the key named on the field. CreditScore carries one of these under
 * its breakdown key. Each category class has the same base, average, cumulative and grade shape,
 * so callers pick a category by its getter and then read its score fields.
 */
package com.evdabex.groups.models.CreditScoreModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Breakdown {

    /**
     * Stays null when the JSON lacks this key, and the getters return fields as they are, so
     * callers must check each category for null before reading its scores.
     */
    @SerializedName("group_activity")
    @Expose
    private GroupActivity groupActivity;

    @SerializedName("group_savings_retention")
    @Expose
    private GroupSavingsRetention groupSavingsRetention;

    @SerializedName("loan_lateness")
    @Expose
    private LoanLateness loanLateness;

    @SerializedName("kyc_and_suspicious_activity_flagging")
    @Expose
    private KycAndSuspiciousActivityFlagging kycAndSuspiciousActivityFlagging;

    public LoanLateness getLoanLateness() {
        return loanLateness;
    }

    public void setLoanLateness(LoanLateness loanLateness) {
        this.loanLateness = loanLateness;
    }

    public GroupSavingsRetention getGroupSavingsRetention() {
        return groupSavingsRetention;
    }

    public void setGroupSavingsRetention(GroupSavingsRetention groupSavingsRetention) {
        this.groupSavingsRetention = groupSavingsRetention;
    }

    public GroupActivity getGroupActivity() {
        return groupActivity;
    }

    public void setGroupActivity(GroupActivity groupActivity) {
        this.groupActivity = groupActivity;
    }

    public KycAndSuspiciousActivityFlagging getKycAndSuspiciousActivityFlagging() {
        return kycAndSuspiciousActivityFlagging;
    }

    public void setKycAndSuspiciousActivityFlagging(KycAndSuspiciousActivityFlagging kycAndSuspiciousActivityFlagging) {
        this.kycAndSuspiciousActivityFlagging = kycAndSuspiciousActivityFlagging;
    }

}
