/*
 * Holds one group invitation as Gson fills it from JSON, each field mapped to a server key through
 * SerializedName. Only status can be changed afterwards, so a screen can update an invitation's
 * state locally without fetching it again.
 */
package com.evdabex.home.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a group invitation; the invitee's name is under "invited_user_name", the key
 * the app sends when it invites someone.
 */
public class Invitation {

    @SerializedName("id")
    private String id;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;
    /**
     * The field keeps the server's key spelling, so its getter is getInvited_user_phone_number.
     */
    @SerializedName("invited_user_phone_number")
    private String invited_user_phone_number;
    @SerializedName("invited_user_name")
    private String invitee;
    @SerializedName("inviter_name")
    private String inviterName;
    @SerializedName("status")
    private String status;
    /**
     * Kept as the raw string from the server; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getInvited_user_phone_number() {
        return invited_user_phone_number;
    }

    public String getInvitee() {
        return invitee;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * This is the only setter; every other field is set only when Gson parses the JSON.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
