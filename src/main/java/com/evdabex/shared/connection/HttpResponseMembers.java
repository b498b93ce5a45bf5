/*
 * Gson turns the reply's "data" array into a list of Member, alongside whatever HttpResponseBase
 * reads.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.Member;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseMembers extends HttpResponseBase {

    @SerializedName("data")
    private List<Member> members;

    public List<Member> getMembers() {
        return members;
    }
}
