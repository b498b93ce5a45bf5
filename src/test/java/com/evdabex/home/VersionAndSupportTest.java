/*
 * Checks two things on the home screen of a signed-in user: the update dialog, which is driven by
 * the latest_app_version row of the settings table, and the call and mail intents of the support
 * page. latestVersion is called before home() in both version tests, so the check made when home
 * opens sees the new value. Intents are read back with Robolectric's getNextStartedActivity rather
 * than actually started.
 */
package com.evdabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.home.fragments.SupportFragment;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.CustomerSupportActivity;

import org.junit.Test;

/** The app version check on the home screen; contacting support. */
public class VersionAndSupportTest extends HomeTestBase {

    /** The app's latest version, as the stand-in's setting (seeded with the app's own version) gives it. */
    private void latestVersion(String version) {
        // Overwrites global_value on the first settings row named latest_app_version.
        store.first("settings", s -> "latest_app_version".equals(s.s("name"))).put("global_value", version);
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        signIn();
        latestVersion("1.2.0");

        MainActivity home = home();
        View update = root(dialogShowing("Update My App"));
        // Only the fixed start and end of these texts are checked; the part between them is not
        // pinned down.
        assertTrue(text(update, R.id.explanation_ibuildname).startsWith("Update "));
        String explanation = text(update, R.id.explanation);
        assertTrue(explanation, explanation.startsWith("A new version of the ")
                && explanation.endsWith(" app is now available with new exciting features.Please update for a better experience."));
        assertNotNull("an optional update can wait", withText(update, "Later"));
        // Update My App opens the store page through an ACTION_VIEW intent.
        clickText(update, "Update My App");
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/apps/testing/com.evdabex", play.getDataString());
    }

    @Test
    public void theSameVersionAsksForNoUpdate() {
        signIn();
        latestVersion("1.0.0");

        home();
        callsFinished();   // the version's reply among them
        // This is checked only after every call has finished, so a missing dialog does not just
        // mean the reply is still on its way.
        assertFalse(BaseActivity.dialog.isShowing());
    }

    @Test
    public void supportIsCalledAndMailed() {
        signIn();
        MainActivity home = home();
        selectTab(home, "Support");
        assertTrue(shown(home) instanceof SupportFragment);

        shadowOf(home).clickMenuItem(R.id.action_contact_support);
        CustomerSupportActivity support = nextActivity(CustomerSupportActivity.class);
        click(support, R.id.callus);
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent carries a tel: URI, so its scheme-specific part is the bare number.
        assertEquals("+254700000000", call.getData().getSchemeSpecificPart());
        click(support, R.id.email_us);
        // The mail button starts a chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent mail = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
