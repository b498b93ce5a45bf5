/*
 * Holds one round record as Gson reads it from JSON, with getters and setters that pass values
 * through unchanged. Unlike CycleModel, the two running totals are floats, while the target and
 * withdrawable amounts, due date and days to due date stay strings. Two values go by other names
 * in Java: balance is filled from total_balance, and the value from cycle_target_amount is reached
 * through getTarget_amount and setTarget_amount.
 */
package com.evdabex.cycles.models;

import com.google.gson.annotations.SerializedName;

public class CycleRoundModel {

    /**
     * Primitive, so it reads false when the key is missing.
     */
    @SerializedName("is_cycle_member")
    private boolean is_cycle_member;
    @SerializedName("status")
    private String status;
    @SerializedName("id")
    private String id;
    @SerializedName("cycle_id")
    private String cycle_id;
    @SerializedName("cycle_title")
    private String cycle_title;
    /**
     * Floats: a JSON number such as 1250.50 is held as 1250.5, binary rounding applies to finer or
     * larger amounts, and a missing key gives 0.0.
     */
    @SerializedName("total_contributions")
    private float total_contributions;
    /**
     * The JSON key is total_balance, but the field and its accessors are named balance.
     */
    @SerializedName("total_balance")
    private float balance;
    /**
     * Rank is held as text, so comparing two ranks as strings puts "10" before "2"; parse it to
     * get numeric order.
     */
    @SerializedName("rank")
    private String rank;
    @SerializedName("member_id")
    private String member_id;
    @SerializedName("member_user_id")
    private String member_user_id;

    /**
     * Some getters sit beside their fields; placement makes no difference to Gson, which reads the
     * annotated fields.
     */
    public String getDays_to_due_date() {
        return days_to_due_date;
    }

    @SerializedName("days_to_due_date")
    private String days_to_due_date;

    public Boolean getIs_due() {
        return is_due;
    }

    /**
     * Boxed Boolean, unlike is_cycle_member: a missing or null is_due gives null, so unboxing it,
     * as in if (getIs_due()), throws NullPointerException.
     */
    @SerializedName("is_due")
    private Boolean is_due;
    @SerializedName("member_name")
    private String member_name;
    @SerializedName("next_in_line")
    private String next_in_line;
    @SerializedName("due_date")
    private String due_date;
    /**
     * Withdrawable and target amounts stay strings although the totals above are floats, so
     * comparing or combining them needs a parse step first.
     */
    @SerializedName("total_withdrawable_amount")
    private String total_withdrawable_amount;
    @SerializedName("cycle_target_amount")
    private String cycle_target_amount;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("created_by")
    private String created_by;

    public String getTotal_withdrawable_amount() {
        return total_withdrawable_amount;
    }

    /**
     * Named for a target amount, but it returns the value read from the cycle_target_amount key.
     */
    public String getTarget_amount() {
        return cycle_target_amount;
    }

    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("updated_by")
    private String updated_by;

    public String getIs_archived() {
        return is_archived;
    }

    public String getArchived_by() {
        return archived_by;
    }

    public String getArchived_at() {
        return archived_at;
    }

    /**
     * The archive fields are strings, as in CycleModel.
     */
    @SerializedName("is_archived")
    private String is_archived;
    @SerializedName("archived_by")
    private String archived_by;
    @SerializedName("archived_at")
    private String archived_at;

    public boolean getIs_cycle_member() {
        return is_cycle_member;
    }

    public String getId() {
        return id;
    }

    public String getCycle_id() {
        return cycle_id;
    }

    public String getCycle_title() {
        return cycle_title;
    }

    public String getRank() {
        return rank;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_user_id() {
        return member_user_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getNext_in_line() {
        return next_in_line;
    }

    public String getDue_date() {
        return due_date;
    }

    public float getTotal_contributions() {
        return total_contributions;
    }

    /**
     * Returns the value read from total_balance, or 0.0 when that key was absent.
     */
    public float getBalance() {
        return balance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getStatus() {
        return status;
    }

    public void setIs_cycle_member(boolean is_cycle_member) {
        this.is_cycle_member = is_cycle_member;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCycle_id(String cycle_id) {
        this.cycle_id = cycle_id;
    }

    public void setCycle_title(String cycle_title) {
        this.cycle_title = cycle_title;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMember_user_id(String member_user_id) {
        this.member_user_id = member_user_id;
    }

    public void setIs_due(Boolean is_due) {
        this.is_due = is_due;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setNext_in_line(String next_in_line) {
        this.next_in_line = next_in_line;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    /**
     * Writes the cycle_target_amount field; the matching getter is getTarget_amount.
     */
    public void setTarget_amount(String cycle_target_amount) {
        this.cycle_target_amount = cycle_target_amount;
    }

    public void setTotal_contributions(float total_contributions) {
        this.total_contributions = total_contributions;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setDays_to_due_date(String days_to_due_date) {
        this.days_to_due_date = days_to_due_date;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setIs_archived(String is_archived) {
        this.is_archived = is_archived;
    }

    public void setArchived_by(String archived_by) {
        this.archived_by = archived_by;
    }

    public void setArchived_at(String archived_at) {
        this.archived_at = archived_at;
    }

    public void setTotal_withdrawable_amount(String total_withdrawable_amount) {
        this.total_withdrawable_amount = total_withdrawable_amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
