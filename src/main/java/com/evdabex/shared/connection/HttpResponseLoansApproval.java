/*
 * Gson binds the "data" array to LoanApproval entries, returned by getLoanApprovals as parsed; the
 * rest comes from HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanApproval;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoansApproval extends HttpResponseBase {

    @SerializedName("data")
    private List<LoanApproval> loanApprovals;

    public List<LoanApproval> getLoanApprovals() {
        return loanApprovals;
    }
}
