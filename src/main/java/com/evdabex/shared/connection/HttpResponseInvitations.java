/*
 * Holds a reply whose "data" array Gson turns into Invitation objects, alongside what
 * HttpResponseBase reads.
 */
package com.evdabex.shared.connection;

import com.evdabex.home.models.Invitation;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseInvitations extends HttpResponseBase {

    @SerializedName("data")
    private List<Invitation> invitations;

    public List<Invitation> getInvitations() {
        return invitations;
    }
}
