/*
 * Covers two sign-in-screen behaviours. Five volume-down presses and then five volume-up presses
 * open the environment picker, and its choice is stored in the session together with the matching
 * accounts and groups base URLs. An uncaught exception is saved in the session as JSON, the app
 * restarts at the splash, and the next signed-out launch uploads the report to the appcrashes
 * table. The crash test restores the original default handler in finally so that later tests don't
 * inherit the app's handler.
 */
package com.evdabex.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.evdabex.R;
import com.evdabex.backend.Store;
import com.evdabex.groups.activities.AddGroupActivity;
import com.evdabex.userslocations.activities.AuthActivity;
import com.evdabex.userslocations.activities.EnvironmentActivity;
import com.evdabex.userslocations.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The hidden environment switch and the crash report kept for the next sign-in screen. */
public class EnvironmentAndCrashTest extends AccountsTestBase {

    @Test
    public void volumeKeysOpenEnvironmentSwitchWhichStoresTheChoice() {
        Activity signIn = launchApp();
        // This sends only ACTION_DOWN events, ten in all: every volume-down press comes before any
        // volume-up press.
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP})
            for (int i = 0; i < 5; i++) signIn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        EnvironmentActivity environment = nextActivity(EnvironmentActivity.class);
        assertTrue(signIn.isFinishing());
        waitFor(environment, "Current Environment:\n\nLOCAL");

        click(environment, R.id.staging_environment);
        clickText(root(dialogShowing("Are you sure you want to change the app environment to STAGING?")), "Yes, Change Environment");
        dialogShowing("The app environment has been successfully set to STAGING");
        waitFor(environment, "Current Environment:\n\nSTAGING");
        assertEquals("staging", session().getCurrentAppEnvironment());
        assertEquals("http://accounts-staging.service.example/", session().getCurrentAppEnvironment_BASE_URL_ACCOUNTS());
        assertEquals("http://circles-staging.service.example/", session().getCurrentAppEnvironment_BASE_URL_GROUPS());
    }

    @Test
    public void crashIsKeptAndUploadedOnTheNextSignInScreen() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            signIn();
            AddGroupActivity.open(launchApp());
            nextActivity(AddGroupActivity.class);
            // Calls whatever default handler is installed once the app is running, passing the
            // current thread, so the crash path runs without throwing inside the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            assertEquals("boom", new JSONObject(session().getRecentCrashData()).getString("message"));
            nextActivity(SplashActivity.class);

            session().setIsLoggedIn(false);
            assertTrue(launchApp() instanceof AuthActivity);
            // The upload counts as done once the stored crash data becomes the literal "data";
            // idleUntil keeps running queued work until then.
            idleUntil("the crash report uploaded", () -> "data".equals(session().getRecentCrashData()));
            Store.Row report = store.first("appcrashes", r -> true);
            assertEquals("boom", report.s("message"));
            assertEquals(AddGroupActivity.class.getName(), report.s("activity"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
