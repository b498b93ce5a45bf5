/*
 * Read-only Gson model of one person's names together with a list of their loan portfolio entries.
 * It has no setters, so the data is exactly as parsed.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoanSummariesInGroup {

    @SerializedName("given_name")
    private String givenName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("other_names")
    private String otherNames;
    /**
     * Read from "user_loan_portfolio", the key of the user's loan portfolio in the wallet data.
     */
    @SerializedName("user_loan_portfolio")
    private List<LoanPortfolio> loanPortfolio;

    public String getGivenName() {
        return givenName;
    }

    public String getSurname() {
        return surname;
    }

    public String getOtherNames() {
        return otherNames;
    }

    /**
     * Null when the key is missing; each element is a LoanPortfolio holding the value and balance
     * strings.
     */
    public List<LoanPortfolio> getLoanPortfolio() {
        return loanPortfolio;
    }
}
