// Backend stand-in: group savings, targets and savings cycles.
package com.evdabex.backend;

public class SavingsApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
