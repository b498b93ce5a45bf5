// Backend stand-in: approval requests and their decisions.
package com.evdabex.backend;

public class ApprovalsApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
