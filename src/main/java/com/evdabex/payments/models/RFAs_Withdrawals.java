/*
 * Holds one withdrawal approval request as read from JSON, with Gson's @SerializedName fixing each
 * wire key, plus whatever the Timestamp superclass carries. Reviewer decisions sit in two lists
 * while the tallies sit in separate int fields, and the class never reconciles them, so callers
 * must fill both consistently.
 */
package com.evdabex.payments.models;

import com.evdabex.groups.models.Approval;
import com.evdabex.groups.models.Declination;
import com.evdabex.shared.models.Timestamp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RFAs_Withdrawals extends Timestamp {

    @SerializedName("id")
    String id;

    /**
     * If the key is absent from the JSON, this list stays null rather than empty. The setter
     * stores the caller's list reference directly.
     */
    @SerializedName("approvals")
    private List<Approval> approvals;

    @SerializedName("declinations")
    private List<Declination> declinations;

    @SerializedName("amount")
    String amount;

    @SerializedName("withdrawal_id")
    String withdrawal_id;

    @SerializedName("user_id")
    String user_id;

    @SerializedName("user_name")
    String user_name;

    @SerializedName("group_id")
    String group_id;

    @SerializedName("group_name")
    String group_name;

    /**
     * As an int, a missing key leaves this at 0. It is not computed from approvals.size().
     */
    @SerializedName("number_of_approvals")
    int number_of_approvals;

    @SerializedName("number_of_declinations")
    int number_of_declinations;

    /**
     * Boxed, so it stays null until it is set or parsed.
     */
    @SerializedName("is_approved")
    Boolean is_approved;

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

    /**
     * Gson prefers a no-arg constructor when one exists, so instances can start empty and be
     * filled by reflection.
     */
    public RFAs_Withdrawals() {

    }

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getWithdrawal_id() {
        return withdrawal_id;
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


    public int getNumber_of_approvals() {
        return number_of_approvals;
    }

    public int getNumber_of_declinations() {
        return number_of_declinations;
    }

    /**
     * Unboxes the Boolean field, so calling this while is_approved is null throws
     * NullPointerException.
     */
    public boolean getIs_approved() {
        return is_approved;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setWithdrawal_id(String withdrawal_id) {
        this.withdrawal_id = withdrawal_id;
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

    public void setNumber_of_approvals(int number_of_approvals) {
        this.number_of_approvals = number_of_approvals;
    }

    public void setNumber_of_declinations(int number_of_declinations) {
        this.number_of_declinations = number_of_declinations;
    }

    /**
     * Takes a primitive and autoboxes it, so this setter can never restore the null state.
     */
    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

}
