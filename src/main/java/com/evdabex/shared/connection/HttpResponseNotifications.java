package com.evdabex.shared.connection;

import com.evdabex.support.local_notifications.models.UserNotificationsModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseNotifications {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<UserNotificationsModel> notifications;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UserNotificationsModel> getNotifications() {
        return notifications;
    }
}
