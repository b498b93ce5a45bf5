/*
 * Holds one notification as Gson reads it from JSON, each field filled from the key in its
 * SerializedName and kept as a string. created_at and time_ago are stored as given and not parsed.
 * The class has only getters, so its values come from the JSON it was read from, and a key missing
 * from that JSON leaves its field null.
 */
package com.evdabex.support.local_notifications.models;

import com.google.gson.annotations.SerializedName;

public class UserNotificationsModel {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("time_ago")
    private String time_ago;
    @SerializedName("intent")
    private String intent;
    @SerializedName("resource_id")
    private String resource_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTime_ago() {
        return time_ago;
    }

    public String getIntent() {
        return intent;
    }

    public String getResource_id() {
        return resource_id;
    }
}
