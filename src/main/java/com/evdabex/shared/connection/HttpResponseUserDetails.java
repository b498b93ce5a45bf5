/*
 * Binds the reply's "data" object, not a list, to one DataSpecificUser returned by getUserData.
 */
package com.evdabex.shared.connection;

import com.google.gson.annotations.SerializedName;

public class HttpResponseUserDetails extends HttpResponseBase {

    @SerializedName("data")
    private DataSpecificUser userData;

    public DataSpecificUser getUserData() {
        return userData;
    }
}
