/*
 * Binds "data" to a list of RFAs_Withdrawals; the getter is named getRFAs, as in HttpResponseRFAs,
 * but returns this withdrawal type.
 */
package com.evdabex.shared.connection;

import com.evdabex.payments.models.RFAs_Withdrawals;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseRFAs_Withdrawals extends HttpResponseBase {

    @SerializedName("data")
    private List<RFAs_Withdrawals> rfas;

    public List<RFAs_Withdrawals> getRFAs() {
        return rfas;
    }
}
