/*
 * Read-only Gson model linking a group id and user id to an amount and a type, all kept as strings
 * with no checks on their values.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class GroupMembersTargets {

    @SerializedName("group_id")
    private String groupId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("amount")
    private String amount;
    @SerializedName("type")
    private String type;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
