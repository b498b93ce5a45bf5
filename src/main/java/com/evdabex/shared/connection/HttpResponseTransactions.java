/*
 * The reply's "data" array becomes a list of Transaction; other reply fields come from
 * HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.payments.models.Transaction;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseTransactions extends HttpResponseBase {

    @SerializedName("data")
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
