// Backend stand-in: the group calls (groups, members and roles, invitations, settings, places, membership fee).
package com.evdabex.backend;

public class GroupsApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
