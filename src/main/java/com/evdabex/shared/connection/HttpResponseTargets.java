/*
 * Gson maps the reply's "data" array to a list of GroupMembersTargets, returned by getTargetsList
 * as parsed, or null without "data".
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.GroupMembersTargets;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseTargets extends HttpResponseBase {

    @SerializedName("data")
    private List<GroupMembersTargets> targetsList;

    public List<GroupMembersTargets> getTargetsList() {
        return targetsList;
    }
}
