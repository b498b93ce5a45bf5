package com.evdabex.shared.connection;

import com.evdabex.groups.models.SettingChangeApprovalItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseListOfSettingsChangesForApprovals {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<SettingChangeApprovalItem> settingChangeApprovalItemList;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SettingChangeApprovalItem> getSettingChangeApprovalItemList() {
        return settingChangeApprovalItemList;
    }
}
