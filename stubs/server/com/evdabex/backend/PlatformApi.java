// Backend stand-in: push-messaging tokens, app crashes and app settings.
package com.evdabex.backend;

public class PlatformApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
