/*
 * Gson model of a loan product with amount limits, fees, approval tallies, approval and
 * declination lists, and its repayment options. Every amount and period is a string that callers
 * must parse. Only the mandatory savings value has a setter; everything else comes from JSON.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model for a group loan product; the keys for grace period and mandatory savings are
 * the ones the app sends when it creates a product.
 */
public class LoanProduct {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private String status;
    /**
     * Minimum and maximum stay as strings, and nothing here checks that the minimum is below the
     * maximum.
     */
    @SerializedName("minimum_amount")
    private String minimumAmount;
    @SerializedName("maximum_amount")
    private String maximumAmount;
    @SerializedName("grace_period_days")
    private String gracePeriod;
    @SerializedName("extension_fee")
    private String extensionFee;
    @SerializedName("penalty_interest")
    private String penaltyInterest;
    @SerializedName("mandatory_savings_requirements")
    private String mandatorySavingsRequirement;
    @SerializedName("collection_mode")
    private String collectionMode;
    @SerializedName("created_by")
    private String createdBy;
    /**
     * Primitive ints default to 0 when the key is missing; no code here keeps them equal to the
     * sizes of the lists below.
     */
    @SerializedName("number_of_approvals")
    private int numberOfApprovals;
    @SerializedName("number_of_declinations")
    private int numberOfDeclinations;
    /**
     * Lists are null when their key is missing, so callers must check before iterating.
     */
    @SerializedName("approvals")
    private List<Reschedule_Approvals> approvals;
    @SerializedName("declinations")
    private List<Reschedule_Declinations> declinations;
    /**
     * Each entry is a LoanOption parsed with that class's own keys.
     */
    @SerializedName("loan_options")
    private List<LoanOption> loanOptions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getMinimumAmount() {
        return minimumAmount;
    }

    public String getMaximumAmount() {
        return maximumAmount;
    }

    public String getGracePeriod() {
        return gracePeriod;
    }

    public String getExtensionFee() {
        return extensionFee;
    }

    public String getPenaltyInterest() {
        return penaltyInterest;
    }

    public String getMandatorySavingsRequirement() {
        return mandatorySavingsRequirement;
    }

    public String getCollectionMode() {
        return collectionMode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public int getNumberOfApprovals() {
        return numberOfApprovals;
    }

    public int getNumberOfDeclinations() {
        return numberOfDeclinations;
    }

    public List<Reschedule_Approvals> getApprovals() {
        return approvals;
    }

    public List<Reschedule_Declinations> getDeclinations() {
        return declinations;
    }

    public List<LoanOption> getLoanOptions() {
        return loanOptions;
    }

    public void setMandatorySavingsRequirement(String mandatorySavingsRequirement) {
        this.mandatorySavingsRequirement = mandatorySavingsRequirement;
    }
}
