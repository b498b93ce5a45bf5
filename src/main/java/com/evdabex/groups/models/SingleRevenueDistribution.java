package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One revenue distribution request of a group (created with group_id, amount_to_share and reason),
 * with the officials who approved or declined it.
 */
public class SingleRevenueDistribution {

    @SerializedName("id")
    private String id;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("amount_to_share")
    private String amountToShare;
    @SerializedName("reason")
    private String reason;
    @SerializedName("is_approved")
    private boolean isApproved;
    @SerializedName("number_of_approvals")
    private int numberOfApprovals;
    @SerializedName("number_of_declinations")
    private int numberOfDeclinations;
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

    public String getAmountToShare() {
        return amountToShare;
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
        return approvals == null ? new ArrayList<Reschedule_Approvals>() : approvals;
    }

    public List<Reschedule_Declinations> getDeclinations() {
        return declinations == null ? new ArrayList<Reschedule_Declinations>() : declinations;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
