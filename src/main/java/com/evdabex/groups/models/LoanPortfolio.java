/*
 * Read-only Gson model of a loan portfolio's total value and balance, both kept as strings.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class LoanPortfolio {

    @SerializedName("total_value")
    private String totalValue;
    @SerializedName("total_balance")
    private String totalBalance;

    public String getTotalValue() {
        return totalValue;
    }

    public String getTotalBalance() {
        return totalBalance;
    }
}
