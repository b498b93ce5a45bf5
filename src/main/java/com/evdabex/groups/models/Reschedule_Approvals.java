/*
 * Read-only Gson model of one user's id and name, both strings, as held in LoanProduct's approvals
 * list.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class Reschedule_Approvals {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
