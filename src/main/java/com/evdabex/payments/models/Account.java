/*
 * A read-only Gson model: every value comes from the server's JSON keys, and there are no setters,
 * so an Account changes only by parsing a new one.
 */
package com.evdabex.payments.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a wallet account; balances stay as the strings the server sends.
 */
public class Account {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("account_balance")
    private String accountBalance;
    /**
     * Also kept as a string, so any sum or comparison with account_balance needs a parse first.
     */
    @SerializedName("held_amount")
    private String heldAmount;
    @SerializedName("target")
    private String target;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getHeldAmount() {
        return heldAmount;
    }

    public String getTarget() {
        return target;
    }
}
