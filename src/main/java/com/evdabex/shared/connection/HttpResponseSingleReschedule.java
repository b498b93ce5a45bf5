/*
 * Binds "data" as one SingleRescheduleRequest object, not a list; getSingleRescheduleRequests
 * returns that single object despite its plural name.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SingleRescheduleRequest;
import com.google.gson.annotations.SerializedName;

public class HttpResponseSingleReschedule extends HttpResponseBase {

    @SerializedName("data")
    private SingleRescheduleRequest singleRescheduleRequest;

    public SingleRescheduleRequest getSingleRescheduleRequests() {
        return singleRescheduleRequest;
    }
}
