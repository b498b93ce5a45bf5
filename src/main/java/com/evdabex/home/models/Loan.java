/*
 * Holds one loan record as Gson reads it from a JSON response: each field is bound to its JSON key
 * by @SerializedName, so the key, not the Java name, decides which value lands where. Amounts,
 * balances, dates, counts and most flags stay as raw strings, with two flags kept as Boolean, and
 * no method parses or checks any of them. Gson fills the fields directly by reflection, so the
 * getters and setters serve callers only and add no logic. A key absent from the response leaves
 * its field null.
 */
package com.evdabex.home.models;

import com.google.gson.annotations.SerializedName;

public class Loan {

    /**
     * loan_number and id are separate keys kept in separate fields; neither is derived from the
     * other.
     */
    @SerializedName("loan_number")
    String loanNumber;

    @SerializedName("id")
    String id;

    @SerializedName("currency_code")
    String currencyCode;

    /**
     * The loan amount and the repayable amount each arrive under two keys, a lexical and a
     * canonical one; both are stored unchanged as text and nothing here keeps a pair in step.
     */
    @SerializedName("amount_lexical")
    String amountLexical;

    @SerializedName("amount_canonical")
    String amountCanonical;

    @SerializedName("repayable_amount_lexical")
    String repayableAmountLexical;

    @SerializedName("repayable_amount_canonical")
    String repayableAmountCanonical;

    /**
     * Filled from principal_value_balance; the Java name is spelled principle, and
     * getPrincipleValueBalance returns this value.
     */
    @SerializedName("principal_value_balance")
    String principleValueBalance;

    @SerializedName("loan_account_balance")
    String loan_account_balance;

    @SerializedName("interest_value_balance")
    String interestValueBalance;


    @SerializedName("repayment_status")
    String repaymentStatus;

    @SerializedName("due_date")
    String dueDate;


    @SerializedName("repayment_date")
    String repaymentDate;

    @SerializedName("group_loan_application_id")
    String grouploanApplicationId;


    @SerializedName("created_by")
    String createdBy;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("status")
    String status;

    /**
     * Two user ids coexist: this one reads key user_id and is returned by getUser_id, while userId
     * below reads group_user_id and is returned by getUserId, so picking the wrong getter quietly
     * yields the other key's value.
     */
    @SerializedName("user_id")
    String user_id;

    @SerializedName("group_name")
    String group_name;
    /**
     * Read from group_id and exposed by getGroupId; the class has no setter for it, so it changes
     * only through deserialization or same-package code writing the field.
     */
    @SerializedName("group_id")
    String groupId;


    /**
     * Holds the group_member_name value, which getUsername returns.
     */
    @SerializedName("group_member_name")
    String username;



    @SerializedName("group_user_id")
    String userId;


    /**
     * Reads total_amount_repaid, exposed through getTotalAmountPaid.
     */
    @SerializedName("total_amount_repaid")
    String totalAmountPaid;


    @SerializedName("grace_period_days")
    String grace_period_days;


    @SerializedName("grace_period_due_date")
    String grace_period_due_date;


    @SerializedName("number_of_days_late")
    String number_of_days_late;

    @SerializedName("extension_fee")
    String extension_fee;

    @SerializedName("penalty_value")
    String penalty_value;

    @SerializedName("penalty_balance")
    String penalty_balance;

    @SerializedName("restructure_duration_days")
    String restructure_duration_days;

    @SerializedName("restructure_due_date")
    String restructure_due_date;

    /**
     * Boolean wrapper, so an absent or null key gives null, and unboxing getIs_restructured() in a
     * condition then throws NullPointerException; callers must handle null first.
     */
    @SerializedName("is_restructured")
    Boolean is_restructured;

    /**
     * is_forgiven and is_late are kept as strings, unlike the two Boolean flags, so callers
     * compare text; a JSON true under these keys is read by Gson as the string true.
     */
    @SerializedName("is_forgiven")
    String is_forgiven;

    @SerializedName("is_late")
    String is_late;

    /**
     * Same null rule as is_restructured: an absent key leaves this null rather than false.
     */
    @SerializedName("is_in_grace_period")
    Boolean is_in_grace_period;



    public String getGrace_period_days() {
        return grace_period_days;
    }

    public void setGrace_period_days(String grace_period_days) {
        this.grace_period_days = grace_period_days;
    }

    public String getGrace_period_due_date() {
        return grace_period_due_date;
    }

    public void setGrace_period_due_date(String grace_period_due_date) {
        this.grace_period_due_date = grace_period_due_date;
    }

    public String getNumber_of_days_late() {
        return number_of_days_late;
    }

    public void setNumber_of_days_late(String number_of_days_late) {
        this.number_of_days_late = number_of_days_late;
    }

    public String getExtension_fee() {
        return extension_fee;
    }

    public void setExtension_fee(String extension_fee) {
        this.extension_fee = extension_fee;
    }

    public String getPenalty_value() {
        return penalty_value;
    }

    public void setPenalty_value(String penalty_value) {
        this.penalty_value = penalty_value;
    }

    public String getPenalty_balance() {
        return penalty_balance;
    }

    /**
     * Assigns without this. because the parameter name differs from the field; the effect matches
     * the other setters.
     */
    public void setPenalty_balance(String penaltyBalance) {
        penalty_balance = penaltyBalance;
    }

    public String getRestructure_duration_days() {
        return restructure_duration_days;
    }

    public void setRestructure_duration_days(String restructure_duration_days) {
        this.restructure_duration_days = restructure_duration_days;
    }

    public String getRestructure_due_date() {
        return restructure_due_date;
    }

    public void setRestructure_due_date(String restructure_due_date) {
        this.restructure_due_date = restructure_due_date;
    }

    public Boolean getIs_restructured() {
        return is_restructured;
    }

    public void setIs_restructured(Boolean is_restructured) {
        this.is_restructured = is_restructured;
    }

    public String getIs_forgiven() {
        return is_forgiven;
    }

    public void setIs_forgiven(String is_forgiven) {
        this.is_forgiven = is_forgiven;
    }

    public String getIs_late() {
        return is_late;
    }

    public void setIs_late(String is_late) {
        this.is_late = is_late;
    }

    public Boolean getIs_in_grace_period() {
        return is_in_grace_period;
    }

    public void setIs_in_grace_period(Boolean is_in_grace_period) {
        this.is_in_grace_period = is_in_grace_period;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }

    /**
     * Returns the group_user_id value, not user_id; getUser_id gives that key.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAmountLexical() {
        return amountLexical;
    }

    public void setAmountLexical(String amountLexical) {
        this.amountLexical = amountLexical;
    }

    public String getAmountCanonical() {
        return amountCanonical;
    }

    public void setAmountCanonical(String amountCanonical) {
        this.amountCanonical = amountCanonical;
    }

    public String getRepayableAmountLexical() {
        return repayableAmountLexical;
    }

    public void setRepayableAmountLexical(String repayableAmountLexical) {
        this.repayableAmountLexical = repayableAmountLexical;
    }

    public String getRepayableAmountCanonical() {
        return repayableAmountCanonical;
    }

    public void setRepayableAmountCanonical(String repayableAmountCanonical) {
        this.repayableAmountCanonical = repayableAmountCanonical;
    }

    public String getRepaymentStatus() {
        return repaymentStatus;
    }

    public void setRepaymentStatus(String repaymentStatus) {
        this.repaymentStatus = repaymentStatus;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getGrouploanApplicationId() {
        return grouploanApplicationId;
    }

    public void setGrouploanApplicationId(String grouploanApplicationId) {
        this.grouploanApplicationId = grouploanApplicationId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalAmountPaid() {
        return totalAmountPaid;
    }

    public void setTotalAmountPaid(String totalAmountPaid) {
        this.totalAmountPaid = totalAmountPaid;
    }

    public String getPrincipleValueBalance() {
        return principleValueBalance;
    }

    public void setPrincipleValueBalance(String principleValueBalance) {
        this.principleValueBalance = principleValueBalance;
    }

    public String getLoan_account_balance() {
        return loan_account_balance;
    }

    public void setLoan_account_balance(String loan_account_balance) {
        this.loan_account_balance = loan_account_balance;
    }

    public String getInterestValueBalance() {
        return interestValueBalance;
    }

    public void setInterestValueBalance(String interestValueBalance) {
        this.interestValueBalance = interestValueBalance;
    }

    /**
     * Returns the value of key user_id, which is distinct from getUserId.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Backed by the field declared at the end of the class; Gson binds by annotation, so the
     * field's position has no effect.
     */
    public String getRepayableAmountBalance() {
        return repayableAmountBalance;
    }

    public void setRepayableAmountBalance(String repayableAmountBalance) {
        this.repayableAmountBalance = repayableAmountBalance;
    }

    /**
     * Read from repayable_amount_balance and stored as text like the other balances.
     */
    @SerializedName("repayable_amount_balance")
    String repayableAmountBalance;


}
