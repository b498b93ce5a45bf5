/*
 * Read-only snapshot of a group as Gson parses it, with most numbers and all dates kept as raw
 * strings that callers must parse. Only id, name, description, role, member and executive counts
 * and the operational flag have setters, so the app can build or adjust a Group in code. Every
 * other field comes only from JSON under the keys shown. Java field names can change freely, since
 * the keys come from the annotations.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a group as listed for the signed-in user, with that user's role and savings in it.
 */
public class Group {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("group_code")
    private String group_code;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("user_status_in_group")
    private String user_status_in_group;
    /**
     * Member count as text; the app also sets it to "Undisclosed".
     */
    @SerializedName("members")
    private String members;
    /**
     * Executive count as text; callers parse it with Integer.valueOf.
     */
    @SerializedName("executives")
    private String executives;
    /**
     * Kept as text, like executives, so comparing the two needs both strings parsed first.
     */
    @SerializedName("min_number_of_executives")
    private String min_number_of_executives;
    /**
     * Fee, savings and percentage values are strings; no rounding or number format is applied
     * here.
     */
    @SerializedName("membership_fee")
    private String membership_fee;
    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("is_paid_membership_fee")
    private boolean is_paid_membership_fee;
    /**
     * A Boolean object, so it can be true, false or null when the key is missing; unboxing a null
     * into boolean throws.
     */
    @SerializedName("is_operational")
    private Boolean isOperational;
    @SerializedName("user_savings")
    private String user_savings;
    @SerializedName("withdrawal_fee_percentage")
    private String withdrawal_fee_percentage;
    /**
     * group_target and target are separate keys mapped to separate fields; nothing here links one
     * to the other.
     */
    @SerializedName("group_target")
    private String groupTarget;
    @SerializedName("target")
    private String target;
    /**
     * Dates stay as the JSON strings; no parsing or time zone handling happens in this model.
     */
    @SerializedName("next_revenue_disbursement_date")
    private String next_revenue_disbursement_date;
    @SerializedName("next_revenue_disbursement_start_date")
    private String next_revenue_disbursement_start_date;
    /**
     * A free-form string; no set of allowed values is checked here.
     */
    @SerializedName("revenue_distribution_frequency")
    private String revenue_distribution_frequency;
    @SerializedName("avatar_url")
    private String avatar_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getGroup_code() {
        return group_code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUser_status_in_group() {
        return user_status_in_group;
    }

    public String getMembers() {
        return members;
    }

    public String getExecutives() {
        return executives;
    }

    public String getMin_number_of_executives() {
        return min_number_of_executives;
    }

    public String getMembership_fee() {
        return membership_fee;
    }

    public boolean getIs_paid_membership_fee() {
        return is_paid_membership_fee;
    }

    public Boolean getIsOperational() {
        return isOperational;
    }

    public String getUser_savings() {
        return user_savings;
    }

    public String getWithdrawal_fee_percentage() {
        return withdrawal_fee_percentage;
    }

    public String getGroupTarget() {
        return groupTarget;
    }

    public String getTarget() {
        return target;
    }

    public String getNext_revenue_disbursement_date() {
        return next_revenue_disbursement_date;
    }

    public String getNext_revenue_disbursement_start_date() {
        return next_revenue_disbursement_start_date;
    }

    public String getRevenue_distribution_frequency() {
        return revenue_distribution_frequency;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public void setExecutives(String executives) {
        this.executives = executives;
    }

    public void setIsOperational(Boolean isOperational) {
        this.isOperational = isOperational;
    }
}
