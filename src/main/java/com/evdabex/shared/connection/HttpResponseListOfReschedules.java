/*
 * The "data" array becomes a list of SingleRescheduleRequest; HttpResponseSingleReschedule holds
 * the same type when the reply sends a single object instead.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRescheduleRequest;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfReschedules extends HttpResponseBase {

    @SerializedName("data")
    private List<SingleRescheduleRequest> singleRescheduleRequests;

    public List<SingleRescheduleRequest> getSingleRescheduleRequests() {
        return singleRescheduleRequests;
    }
}
