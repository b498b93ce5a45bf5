/*
 * Gson binds the "data" array to a list of Group; getGroups returns null when the reply carries no
 * "data".
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.Group;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseGroup extends HttpResponseBase {

    @SerializedName("data")
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
