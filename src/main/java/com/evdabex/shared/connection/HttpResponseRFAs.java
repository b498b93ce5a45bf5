/*
 * Gson maps the reply's "data" array to a list of RFAs; other fields come from HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.RFAs;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseRFAs extends HttpResponseBase {

    @SerializedName("data")
    private List<RFAs> rfas;

    public List<RFAs> getRFAs() {
        return rfas;
    }
}
