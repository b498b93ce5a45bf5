/*
 * Gson fills these read-only fields from a request record sent by the server; there are no
 * setters, so only deserialization sets their values. The holders show the counts and walk the
 * approval and declination lists, both to print names and to find out whether the current user has
 * already acted.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What a group's revenue distribution request and a request to reschedule the distribution share:
 * who made it and why, whether it is approved, and the officials who approved or declined it.
 * Each kind adds its one field (see {@link SingleRevenueDistribution} and {@link SingleRescheduleRequest}).
 */
public abstract class RevenueDistributionRequest {

    @SerializedName("id")
    private String id;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("reason")
    private String reason;
    @SerializedName("is_approved")
    private boolean isApproved;
    @SerializedName("number_of_approvals")
    private int numberOfApprovals;
    @SerializedName("number_of_declinations")
    private int numberOfDeclinations;
    /**
     * Starts empty, so a record without an approvals key still yields a list; Gson keeps the
     * initializer when the key is absent.
     */
    @SerializedName("approvals")
    private List<Reschedule_Approvals> approvals = new ArrayList<>();
    @SerializedName("declinations")
    private List<Reschedule_Declinations> declinations = new ArrayList<>();
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getReason() {
        return reason;
    }

    public boolean getIsApproved() {
        return isApproved;
    }

    public int getNumberOfApprovals() {
        return numberOfApprovals;
    }

    public int getNumberOfDeclinations() {
        return numberOfDeclinations;
    }

    public List<Reschedule_Approvals> getApprovals() {
        // An explicit JSON null replaces the initializer with null, so this returns a fresh empty
        // list instead; adding to that list does not change the record.
        return approvals == null ? new ArrayList<Reschedule_Approvals>() : approvals;
    }

    public List<Reschedule_Declinations> getDeclinations() {
        return declinations == null ? new ArrayList<Reschedule_Declinations>() : declinations;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
