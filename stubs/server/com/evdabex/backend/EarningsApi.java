// Backend stand-in: group earnings and revenue distributions.
package com.evdabex.backend;

public class EarningsApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
