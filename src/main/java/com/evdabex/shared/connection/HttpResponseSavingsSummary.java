/*
 * The reply's "data" array becomes a list of SavingsSummary, returned as parsed; the remaining
 * reply fields come from HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SavingsSummary;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseSavingsSummary extends HttpResponseBase {

    @SerializedName("data")
    private List<SavingsSummary> savingsSummary;

    public List<SavingsSummary> getSavingsSummary() {
        return savingsSummary;
    }
}
