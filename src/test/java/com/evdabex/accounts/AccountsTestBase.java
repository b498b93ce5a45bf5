/*
 * Shared helpers for the sign-in tests: they create a user row through Core.newUser and drive
 * phone entry to the page it opens. The tests run with the h2000dp screen qualifier.
 */
package com.evdabex.accounts;

import android.app.Activity;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.userslocations.activities.AuthActivity;

import org.robolectric.annotation.Config;

/** Helpers for the sign-in screens: a known user and the phone entry. */
@Config(qualifiers = "h2000dp")
public abstract class AccountsTestBase extends AppTestBase {

    /** A user held by the stand-in, with "blue" answering the first security question when answered. */
    protected Store.Row user(String phone, String pin, boolean answered) {
        Store.Row user = Core.newUser(store, phone, pin, "Amina", "Otieno");
        // Without answered, the row has no security question, which SignInTest relies on to reach
        // the question page.
        if (answered) user.with("security_question_id", "1").with("security_answer", "blue");
        return user;
    }

    /** Launches the app signed out, enters the local number and returns the page it leads to. */
    protected AuthActivity enterPhone(String localNumber) {
        Activity phoneEntry = launchApp();
        type(phoneEntry, R.id.phoneET, localNumber);
        click(phoneEntry, R.id.continueBtn);
        return nextActivity(AuthActivity.class);
    }
}
