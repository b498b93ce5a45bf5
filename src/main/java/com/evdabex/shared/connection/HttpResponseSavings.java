/*
 * Gson reads the reply's "data" array into a list of Group; getSavings returns it unchanged, or
 * null when the reply has no "data".
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.Group;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseSavings extends HttpResponseBase {

    /**
     * The user's savings, one entry per group, as in the groups list.
     */
    @SerializedName("data")
    private List<Group> savings;

    public List<Group> getSavings() {
        return savings;
    }
}
