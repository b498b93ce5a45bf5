/*
 * Gson model of one repayment option: an id, a monthly interest rate and a duration in days, all
 * strings. Only the rate and duration have setters, so an option built in code has no id until
 * JSON supplies one.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class LoanOption {

    @SerializedName("id")
    private String id;
    /**
     * A rate held as text; no range or unit is enforced here.
     */
    @SerializedName("monthly_interest_rate")
    private String monthlyInterestRate;
    /**
     * The key is "repayment_duration_in_days", as the app sends it.
     */
    @SerializedName("repayment_duration_in_days")
    private String rePaymentDurationInDays;

    public String getId() {
        return id;
    }

    public String getMonthlyInterestRate() {
        return monthlyInterestRate;
    }

    public String getRePaymentDurationInDays() {
        return rePaymentDurationInDays;
    }

    public void setMonthlyInterestRate(String monthlyInterestRate) {
        this.monthlyInterestRate = monthlyInterestRate;
    }

    public void setRePaymentDurationInDays(String rePaymentDurationInDays) {
        this.rePaymentDurationInDays = rePaymentDurationInDays;
    }
}
