/*
 * Binds a reply whose "data" object carries an exists flag, inherited from Exists, together with a
 * Profile. getExists and getUser both read straight through that one object, so they need a reply
 * in which "data" was present.
 */
package com.evdabex.shared.connection;

import com.evdabex.shared.models.Exists;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the check for an existing account: "data" holds the exists flag and the user.
 */
public class HttpResponseExists extends HttpResponseBase {

    @SerializedName("data")
    private Data data;

    public boolean getExists() {
        return data.isExists();
    }

    public Profile getUser() {
        return data.getUser();
    }

    /**
     * The "data" object: the exists flag of Exists plus the user it found.
     */
    public static class Data extends Exists {

        @SerializedName("user")
        private Profile user;

        public Profile getUser() {
            return user;
        }
    }
}
