/*
 * Gson model for one request in a group: who started it, which member and group it concerns, the
 * action and reason, its approval and declination tallies and lists, and whether it was approved.
 * Fields are bound to JSON keys by the annotations and read through getters, and getCreatedBy is a
 * second name for the initiator id.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RFAs {

    @SerializedName("id")
    String id;
    /**
     * initiated_by holds an identifier and initiated_by_name holds its display name; getCreatedBy
     * returns the identifier, not the name.
     */
    @SerializedName("initiated_by")
    String initiated_by;
    @SerializedName("initiated_by_name")
    String initiated_by_name;
    @SerializedName("group_user_id")
    String group_user_id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("user_name")
    String user_name;
    @SerializedName("group_id")
    String group_id;
    @SerializedName("group_name")
    String group_name;
    /**
     * The JSON key is action_name while the field and its accessors say action, so renaming either
     * side changes what is read.
     */
    @SerializedName("action_name")
    String action;
    @SerializedName("reason")
    String reason;
    @SerializedName("created_at")
    String createdAt;
    /**
     * These are primitive ints, so a missing key leaves 0, and a zero here does not tell an empty
     * tally from an absent one. They are stored apart from the approvals and declinations lists,
     * and nothing here keeps the counts equal to the list sizes.
     */
    @SerializedName("number_of_approvals")
    int number_of_approvals;
    @SerializedName("number_of_declinations")
    int number_of_declinations;
    @SerializedName(value = "is_approved")
    Boolean is_approved;

    /**
     * Null when the key is absent; getApprovals returns the held list itself rather than a copy.
     */
    @SerializedName(value = "approvals")
    private List<Approval> approvals;
    @SerializedName(value = "declinations")
    private List<Declination> declinations;

    public List<Approval> getApprovals() {
        return approvals;
    }

    public void setApprovals(List<Approval> approvals) {
        this.approvals = approvals;
    }

    public List<Declination> getDeclinations() {
        return declinations;
    }

    public void setDeclinations(List<Declination> declinations) {
        this.declinations = declinations;
    }

    public String getId() {
        return id;
    }

    public String getInitiated_by() {
        return initiated_by;
    }

    public String getInitiated_by_name() {
        return initiated_by_name;
    }

    public String getGroup_user_id() {
        return group_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getAction() {
        return action;
    }

    public String getReason() {
        return reason;
    }

    public int getNumber_of_approvals() {
        return number_of_approvals;
    }

    public int getNumber_of_declinations() {
        return number_of_declinations;
    }

    /**
     * Unboxes the Boolean field, so calling this when is_approved was absent or null throws
     * NullPointerException; after setIs_approved boxes its argument into the field, the call
     * succeeds.
     */
    public boolean getIs_approved() {
        return is_approved;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitiated_by(String initiated_by) {
        this.initiated_by = initiated_by;
    }

    public void setInitiated_by_name(String initiated_by_name) {
        this.initiated_by_name = initiated_by_name;
    }

    public void setGroup_user_id(String group_user_id) {
        this.group_user_id = group_user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setNumber_of_approvals(int number_of_approvals) {
        this.number_of_approvals = number_of_approvals;
    }

    public void setNumber_of_declinations(int number_of_declinations) {
        this.number_of_declinations = number_of_declinations;
    }

    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

    public String getCreatedBy() {
        return getInitiated_by();
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
