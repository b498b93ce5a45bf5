/*
 * The "data" array becomes a list of GroupSetting; the rest of the reply is read through
 * HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.GroupSetting;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseSettings extends HttpResponseBase {

    @SerializedName("data")
    private List<GroupSetting> settings;

    public List<GroupSetting> getSettings() {
        return settings;
    }
}
