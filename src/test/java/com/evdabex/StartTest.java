/*
 * Checks where the launcher sends a user. With no session it opens AuthActivity on the phone-entry
 * fragment. Continuing from there leads to the PIN fragment for a number that has a user row, or
 * to sign-up for one that doesn't. After signedInUser the same launch lands on MainActivity
 * instead. Each test seeds the store or session before launchApp, because the launcher chooses its
 * target at start.
 */
package com.evdabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.evdabex.backend.Store;
import com.evdabex.userslocations.activities.AuthActivity;
import com.evdabex.userslocations.fragments.LoginFragment;
import com.evdabex.userslocations.fragments.LoginFragment2;
import com.evdabex.userslocations.fragments.SignupFragment;

import org.junit.Test;

/** The app's start: the launcher opens phone entry, the PIN sign-in, sign-up or the home screen. */
public class StartTest extends AppTestBase {

    /**
     * Reads whichever fragment sits in the placeholder container; the cast assumes the activity is
     * an AppCompat one.
     */
    private Object shownFragment(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.placeholder);
    }

    @Test
    public void signedOutUserEntersPhoneAndGoesToPinOrSignUp() {
        store.insert("users", new Store.Row().with("phone_number", "+254712345678").with("given_name", "Amina"));

        Activity phoneEntry = launchApp();
        assertTrue(phoneEntry instanceof AuthActivity);
        assertTrue(shownFragment(phoneEntry) instanceof LoginFragment);

        type(phoneEntry, R.id.phoneET, "0712345678");
        click(phoneEntry, R.id.continueBtn);
        Activity pin = nextActivity(AuthActivity.class);
        assertTrue(shownFragment(pin) instanceof LoginFragment2);
        // The session keeps the number in international form, with +254 replacing the leading 0,
        // and records KES as the currency.
        assertEquals("+254712345678", session().getValue("tempPhone", ""));
        assertEquals("KES", session().getCurrentUserCurrency());

        // This types again into the first phone-entry activity, which is still open; a number with
        // no user row leads to sign-up.
        type(phoneEntry, R.id.phoneET, "0799999999");
        click(phoneEntry, R.id.continueBtn);
        assertTrue(shownFragment(nextActivity(AuthActivity.class)) instanceof SignupFragment);
    }

    @Test
    public void storedSessionLandsOnHome() {
        signedInUser("+254712345678", "1234", "Amina", "Otieno");
        assertTrue(launchApp() instanceof MainActivity);
    }
}
