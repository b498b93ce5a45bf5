package com.evdabex.shared.connection;

import com.evdabex.groups.models.Member;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseMembers {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Member> members;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public List<Member> getMembers() {
        return members;
    }
}
