/*
 * Gson binds the reply's "data" array to a list of CycleModel; the other reply fields come from
 * HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.cycles.models.CycleModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseCycle extends HttpResponseBase {

    @SerializedName("data")
    private List<CycleModel> cycles;

    public List<CycleModel> getCycles() {
        return cycles;
    }
}
