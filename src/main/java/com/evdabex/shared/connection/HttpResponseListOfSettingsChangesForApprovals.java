/*
 * The reply's "data" array is bound to a list of SettingChangeApprovalItem; everything outside
 * "data" is read through HttpResponseBase, which this class extends.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.SettingChangeApprovalItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfSettingsChangesForApprovals extends HttpResponseBase {

    @SerializedName("data")
    private List<SettingChangeApprovalItem> settingChangeApprovalItemList;

    public List<SettingChangeApprovalItem> getSettingChangeApprovalItemList() {
        return settingChangeApprovalItemList;
    }
}
