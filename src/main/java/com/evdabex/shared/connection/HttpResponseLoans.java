/*
 * The reply's "data" array becomes a list of Loan; other fields come from HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.home.models.Loan;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoans extends HttpResponseBase {

    @SerializedName("data")
    private List<Loan> loans;

    public List<Loan> getLoans() {
        return loans;
    }
}
