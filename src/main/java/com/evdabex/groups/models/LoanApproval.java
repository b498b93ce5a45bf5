/*
 * Read-only Gson model of a loan awaiting approval: product, amount, status, member name, audit
 * fields and the list of approvals given so far. No setters exist, so the values are exactly as
 * parsed.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoanApproval {

    @SerializedName("id")
    private String id;
    @SerializedName("loan_product_name")
    private String loanProductName;
    /**
     * Text, not a number; callers parse it before doing any arithmetic.
     */
    @SerializedName("amount_canonical")
    private String amountCanonical;
    /**
     * A raw status string; nothing here checks it against the approvals list.
     */
    @SerializedName("approval_status")
    private String approvalStatus;
    @SerializedName("group_member_name")
    private String groupMemberName;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("created_by")
    private String createdBy;
    /**
     * Read from "approvals", the key RFAs uses for its Approval list.
     */
    @SerializedName("approvals")
    private List<Approval> loanApprovals;

    public String getId() {
        return id;
    }

    public String getLoanProductName() {
        return loanProductName;
    }

    public String getAmountCanonical() {
        return amountCanonical;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getGroupMemberName() {
        return groupMemberName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns the parsed list as it is: null when the key is missing, empty when the JSON array is
     * empty.
     */
    public List<Approval> getLoanApprovals() {
        return loanApprovals;
    }
}
