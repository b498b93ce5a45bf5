/*
 * Gson maps "data" to a list of LoanRestractureRFAs, returned by getLoanRestructureRFAs exactly as
 * parsed, or null when the reply omits "data".
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanRestractureRFAs;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoanRestractureRFAs extends HttpResponseBase {

    @SerializedName("data")
    private List<LoanRestractureRFAs> loanRestructureRFAs;

    public List<LoanRestractureRFAs> getLoanRestructureRFAs() {
        return loanRestructureRFAs;
    }
}
