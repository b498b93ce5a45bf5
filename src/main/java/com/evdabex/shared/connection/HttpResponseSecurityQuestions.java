/*
 * Gson fills a list of SecurityQuestions from the reply's "data" array; getSecurityQuestions
 * returns it unchanged, or null when absent.
 */
package com.evdabex.shared.connection;

import com.evdabex.userslocations.models.SecurityQuestions;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseSecurityQuestions extends HttpResponseBase {

    @SerializedName("data")
    private List<SecurityQuestions> securityQuestions;

    public List<SecurityQuestions> getSecurityQuestions() {
        return securityQuestions;
    }
}
