/*
 * Gson model of a membership invitation: its group, who invited, the role, and the user's name. It
 * has setters and no getters, so its values are read only from the JSON that Gson writes under the
 * snake_case keys.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class MembershipApproval {

    @SerializedName("id")
    private String id;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("invited_by")
    private String invitedBy;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("user_name")
    private String userName;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInvitedBy(String invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
