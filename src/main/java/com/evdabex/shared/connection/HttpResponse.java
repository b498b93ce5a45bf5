/*
 * Extends HttpResponseBase, so the success flag and message come from there, and this class adds
 * only the typed data object.
 */
package com.evdabex.shared.connection;

import com.evdabex.userslocations.models.Profile;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the plain reply: success, message and, after login or signup, the access
 * token and the user under "data".
 */
public class HttpResponse extends HttpResponseBase {

    /**
     * Null when the reply has no "data" key; AddProjectActivity reads only the success flag and
     * message.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object of a login or signup reply.
     */
    public static class Data {

        @SerializedName("token")
        private String token;
        @SerializedName("user")
        private Profile user;

        public String getToken() {
            return token;
        }

        public Profile getUser() {
            return user;
        }
    }
}
