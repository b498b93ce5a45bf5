/*
 * Gson maps the reply's "data" array to a list of SettingsChangesApprovalRequest and returns it
 * through the getter unchanged, or null when "data" is absent.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SettingsChangesApprovalRequest;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfSettingsApprovals extends HttpResponseBase {

    @SerializedName("data")
    private List<SettingsChangesApprovalRequest> settingsChangesApprovalRequestList;

    public List<SettingsChangesApprovalRequest> getSettingsChangesApprovalRequestList() {
        return settingsChangesApprovalRequestList;
    }
}
