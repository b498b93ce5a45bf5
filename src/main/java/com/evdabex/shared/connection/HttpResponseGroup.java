package com.evdabex.shared.connection;

import com.evdabex.groups.models.Group;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseGroup {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Group> groups;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
