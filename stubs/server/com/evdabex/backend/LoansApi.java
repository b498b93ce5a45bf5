// Backend stand-in: loan products, applications, loans and repayments.
package com.evdabex.backend;

public class LoansApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
