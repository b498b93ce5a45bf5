// Backend stand-in: the accounts service's calls (users, sign-in, PINs, security questions).
package com.evdabex.backend;

import static com.evdabex.backend.Backend.ACCOUNTS;
import static com.evdabex.backend.Backend.ok;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountsApi {
    static void seed(Store store) {
    }

    static void register(Backend b) {
        Store store = b.store;
        b.on(ACCOUNTS, "GET", "userschecker", req -> {
            Store.Row user = store.first("users", u -> u.s("phone_number").equals(req.get("phone_number")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("exists", user != null);
            data.put("user", user == null ? null : profile(user));
            return ok(user != null ? "There exists a user with this account" : "No user has this phone number", data);
        });
    }

    /** A user as the app's Profile reads it: the stored row without its secrets. */
    static Map<String, Object> profile(Store.Row user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.keySet().removeAll(java.util.List.of("pin", "token", "security_answer", "reset_code"));
        out.put("user_id", user.id());
        return out;
    }
}
