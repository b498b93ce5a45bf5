// Backend stand-in: group projects and group chat.
package com.evdabex.backend;

public class ProjectsApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
    }
}
