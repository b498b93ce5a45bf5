/*
 * Reads a reply whose "data" is a JSON array of accounts, besides the success flag and message of
 * the base class.
 */
package com.evdabex.shared.connection;

import com.evdabex.payments.models.Account;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseAccounts extends HttpResponseBase {

    @SerializedName("data")
    private List<Account> accounts;

    public List<Account> getAccounts() {
        return accounts;
    }
}
