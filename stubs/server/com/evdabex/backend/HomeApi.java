// Backend stand-in: the home screen's calls (dashboard summaries, my groups, my invitations, notifications, profiles).
package com.evdabex.backend;

public class HomeApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
