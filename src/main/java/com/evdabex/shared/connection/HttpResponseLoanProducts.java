/*
 * Gson fills a list of LoanProduct from the reply's "data" array; other reply fields come from
 * HttpResponseBase.
 */
package com.evdabex.shared.connection;

import com.evdabex.groups.models.LoanProduct;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseLoanProducts extends HttpResponseBase {

    @SerializedName("data")
    private List<LoanProduct> loanProducts;

    public List<LoanProduct> getLoanProducts() {
        return loanProducts;
    }
}
