/*
 * Confirms that the home screen starts no Firebase app. It then plays the part of the token
 * listener: it stores the token in the session and calls Utils.sendRegistrationToServer. Finally
 * it polls the backend store until an fcm_identifiers row appears with the signed-in user's id,
 * the token and the type "mobile".
 */
package com.evdabex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdabex.AppTestBase;
import com.evdabex.MainActivity;
import com.evdabex.backend.Store;
import com.evdabex.shared.utils.Utils;
import com.google.firebase.FirebaseApp;

import org.junit.Test;

import java.util.List;

/**
 * The device's messaging token goes to the server for the signed-in user. The token comes
 * from Google's servers through a Firebase project; this build has none (no google-services
 * settings), so the home screen asks for none, and the test hands the app the token as the
 * messaging library hands it to Utils.displayFirebaseRegId's listener.
 */
public class TokenRegistrationTest extends AppTestBase {

    private List<Store.Row> tokens() {
        // The store is read under its own lock and copied, so the rows can be inspected after the
        // lock is released.
        synchronized (store) { return List.copyOf(store.all("fcm_identifiers")); }
    }

    @Test
    public void tokenReportedOnTheHomeScreenIsStoredForTheUser() {
        signIn();
        MainActivity home = (MainActivity) launchApp();
        // No FirebaseApp exists, so no token is requested on its own.
        assertTrue(FirebaseApp.getApps(home).isEmpty());
        assertTrue(tokens().isEmpty());

        // What the listener does with the library's token: keep it in the session, then send it.
        session().setCurrentUserFirebaseToken("fcm-token-1");
        Utils.sendRegistrationToServer("fcm-token-1", home);
        // Sending is asynchronous, so the test polls until a row is stored.
        idleUntil("the token to be stored", () -> !tokens().isEmpty());
        // The row ties the token to the signed-in user and marks the device type as "mobile".
        assertEquals(me.id(), tokens().get(0).i("user_id"));
        assertEquals("fcm-token-1", tokens().get(0).s("token"));
        assertEquals("mobile", tokens().get(0).s("type"));
    }
}
