package com.evdabex.shared.connection;

import com.evdabex.groups.models.GroupMembersTargets;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseTargets {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<GroupMembersTargets> targetsList;

    public boolean isSuccessful() {
        return this.success;
    }

    public List<GroupMembersTargets> getTargetsList() {
        return targetsList;
    }
}
