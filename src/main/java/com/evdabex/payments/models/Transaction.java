/*
 * Maps one transaction record from JSON through Gson, where @SerializedName pins each wire key so
 * several fields can carry different Java names. Two accessors go beyond plain storage:
 * getAccountBalanceTag turns null into an empty string, and getCommission reads the
 * account_balance field. Status is the only field with an initial value.
 */
package com.evdabex.payments.models;

import com.google.gson.annotations.SerializedName;

/**
 * Has no explicit constructor, so the implicit no-arg one runs field initializers. A Gson read of
 * JSON with no status key therefore keeps success.
 */
public class Transaction {

    @SerializedName("id")
    String id;
    /**
     * The wire key is code, not transaction_code. Renaming the Java field does not affect parsing,
     * but changing the annotation changes which key is read.
     */
    @SerializedName("code")
    String transaction_code;
    @SerializedName("account_id")
    String account_id;
    @SerializedName("given_name")
    String given_name;
    @SerializedName("surname")
    String surname;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("other_names")
    String other_names;
    @SerializedName("group_name")
    String group_name;
    @SerializedName("account_holder_name")
    String account_holder_name;
    @SerializedName("direction")
    String direction;
    /**
     * Only this field is camelCase; its key is account_balance_tag.
     */
    @SerializedName("account_balance_tag")
    String accountBalanceTag;

    /**
     * Returns an empty string instead of null, so callers can concatenate or call length() without
     * a null check. For example, a record without account_balance_tag yields an empty string.
     */
    public String getAccountBalanceTag() {
        if (accountBalanceTag == null)
            return "";
        return accountBalanceTag;
    }

    public void setAccountBalanceTag(String accountBalanceTag) {
        this.accountBalanceTag = accountBalanceTag;
    }

    @SerializedName("account_balance")
    String account_balance;
    @SerializedName("group_id")
    String group_id;
    @SerializedName("amount")
    String amount;
    /**
     * The type and description keys on the wire land in transaction_type and
     * transaction_description.
     */
    @SerializedName("type")
    String transaction_type;
    @SerializedName("description")
    String transaction_description;
    /**
     * A record built without a status key reads as success; only setStatus or an explicit status
     * key changes it.
     */
    @SerializedName("status")
    String status = "success";
    @SerializedName("payment_gateway")
    String payment_gateway;
    @SerializedName("gateway_code")
    String gateway_code;
    @SerializedName("created_at")
    String created_at;
    @SerializedName("created_by")
    String created_by;

    public String getId() {
        return id;
    }

    /**
     * Accessor casing is mixed (getTransaction_code beside getaccount_id), so look names up rather
     * than guess them.
     */
    public String getTransaction_code() {
        return transaction_code;
    }

    public String getaccount_id() {
        return account_id;
    }

    public String getuser_id() {
        return user_id;
    }

    public String getgroup_name() {
        return group_name;
    }

    public String getdirection() {
        return direction;
    }

    /**
     * The raw balance string, which getCommission also returns.
     */
    public String getaccount_balance() {
        return account_balance;
    }

    public String getgroup_id() {
        return group_id;
    }

    public String getgiven_name() {
        return given_name;
    }

    public String getother_names() {
        return other_names;
    }

    public String getsurname() {
        return surname;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Reads account_balance, the same field as getaccount_balance, so the two getters always
     * agree; there is no separate commission key.
     */
    public String getCommission() {
        return account_balance;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getTransaction_description() {
        return transaction_description;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public String getGateway_code() {
        return gateway_code;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Kept separate from given_name, surname and other_names; nothing composes it from them.
     */
    public String getAccount_holder_name() {
        return account_holder_name;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTransaction_code(String transaction_code) {
        this.transaction_code = transaction_code;
    }

    public void setaccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setAccount_holder_name(String account_holder_name) {
        this.account_holder_name = account_holder_name;
    }

    public void setuser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setgroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setdirection(String direction) {
        this.direction = direction;
    }

    public void setaccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public void setgroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setgiven_name(String given_name) {
        this.given_name = given_name;
    }

    public void setother_names(String other_names) {
        this.other_names = other_names;
    }

    public void setsurname(String surname) {
        this.surname = surname;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public void setTransaction_description(String transaction_description) {
        this.transaction_description = transaction_description;
    }

    /**
     * Overwrites the success default; passing null leaves getStatus returning null.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public void setGateway_code(String gateway_code) {
        this.gateway_code = gateway_code;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

}
