// Backend stand-in: the wallet, mobile-money deposits and withdrawals, statements.
package com.evdabex.backend;

public class WalletApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
