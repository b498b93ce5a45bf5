// Backend stand-in: the devices' push-messaging tokens (table "fcm_identifiers": user_id, type,
// token, group_id), one per user and device type, the latest kept; and the app's latest version,
// a global setting (type "app") that the home screen reads (GET settings?name=latest_app_version,
// served by LoansApi with the other global settings).
package com.evdabex.backend;

import static com.evdabex.backend.Backend.ACCOUNTS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

public class PlatformApi {
    static void seed(Store store) {
        // The same as the app's own versionName (AndroidManifest.xml), so a start offers no update.
        store.insert("settings", new Row().with("type", "app").with("name", "latest_app_version")
                .with("global_value", "1.0.0").with("category", "app"));
    }

    static void register(Backend b) {
        Store store = b.store;
        // Utils.sendRegistrationToServer: {user_id, group_id, token, type}, for the signed-in user.
        b.on(ACCOUNTS, "PUT", "fcmidentifiers", req -> {
            if (req.user == null) return fail("Sign in to register this device.");
            String token = req.get("token");
            if (token == null || token.isEmpty()) return fail("The device's token is missing.");
            String type = req.get("type", "mobile");
            Row row = store.first("fcm_identifiers", r -> r.i("user_id") == req.user.id() && type.equals(r.s("type")));
            if (row == null) row = store.insert("fcm_identifiers", new Row().with("user_id", req.user.id()).with("type", type));
            row.put("token", token);
            row.put("group_id", req.get("group_id"));
            row.put("updated_at", Store.now());
            return ok("This device will receive notifications.", row);
        });
    }
}
