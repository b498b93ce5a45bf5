/*
 * The "data" array is read into a list of LoanSummariesInGroup; getLoanSummaries returns it as
 * parsed, or null without "data".
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanSummariesInGroup;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoansSummary extends HttpResponseBase {

    @SerializedName("data")
    private List<LoanSummariesInGroup> loanSummaries;

    public List<LoanSummariesInGroup> getLoanSummaries() {
        return loanSummaries;
    }
}
