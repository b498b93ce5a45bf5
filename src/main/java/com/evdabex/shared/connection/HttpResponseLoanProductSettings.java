/*
 * Binds the "data" array to a list of LoanProductSettings; the getter returns null rather than an
 * empty list when the key is missing.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanProductSettings;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoanProductSettings extends HttpResponseBase {

    @SerializedName("data")
    private List<LoanProductSettings> settings;

    public List<LoanProductSettings> getSettings() {
        return settings;
    }
}
