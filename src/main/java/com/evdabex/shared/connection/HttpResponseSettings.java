package com.evdabex.shared.connection;

import com.evdabex.groups.models.GroupSetting;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseSettings {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<GroupSetting> settings;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GroupSetting> getSettings() {
        return settings;
    }
}
