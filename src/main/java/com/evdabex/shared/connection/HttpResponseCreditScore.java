/*
 * Reads a reply whose "data" object is one credit score, besides the base class's success flag and
 * message.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.CreditScoreModels.CreditScore;
import com.google.gson.annotations.SerializedName;

public class HttpResponseCreditScore extends HttpResponseBase {

    @SerializedName("data")
    private CreditScore creditScore;

    public CreditScore getCreditScore() {
        return creditScore;
    }
}
