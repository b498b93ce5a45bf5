/*
 * Carries one member's savings figures and name parts as Gson reads them from snake_case keys,
 * with getters only.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class SavingsSummary {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("given_name")
    private String givenName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("other_names")
    private String otherNames;
    @SerializedName("group_net_balance")
    private double groupNetBalance;
    /**
     * This amount is a boxed Double, unlike the other two, so it stays null when the key is
     * missing or null, while the primitive amounts default to 0.0; code that unboxes it must check
     * for null first.
     */
    @SerializedName("total_user_balance")
    private Double totalUserBalance;
    @SerializedName("all_user_balances")
    private double allUserBalances;

    public String getUserId() {
        return userId;
    }

    public double getGroupNetBalance() {
        return groupNetBalance;
    }

    public Double getTotalUserBalance() {
        return totalUserBalance;
    }

    public double getAllUserBalances() {
        return allUserBalances;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getSurname() {
        return surname;
    }

    public String getOtherNames() {
        return otherNames;
    }
}
