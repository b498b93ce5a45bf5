/*
 * Holds one member's contribution and balance totals as read by Gson, adding an id, member name
 * and member id to what Timestamp supplies.
 */
package com.evdabex.cycles.models;

import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.models.Timestamp;
import com.google.gson.annotations.SerializedName;

public class CycleRoundPaymentsSummaries extends Timestamp
        implements DisplayableItem {
    @SerializedName("id")
    private String id;
    @SerializedName("member_name")
    private String member_name;

    /**
     * Filled from total_member_contributions and kept as a string, for example "300.00".
     */
    @SerializedName("total_member_contributions")
    private String amount_paid;

    /**
     * Filled from total_member_balance; the accessors use the amount_ names rather than the JSON
     * keys.
     */
    @SerializedName("total_member_balance")
    private String amount_balance;

    @SerializedName("member_id")
    private String member_id;


    public String getId() {
        return id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public String getAmount_balance() {
        return amount_balance;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public void setAmount_balance(String amount_balance) {
        this.amount_balance = amount_balance;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
