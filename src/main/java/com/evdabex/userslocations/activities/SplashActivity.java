/*
 * Picks the first real screen from the session alone, with no network call. The checks run in
 * order, so a signed-out user always gets sign-in, even when a security question is also missing.
 */
package com.evdabex.userslocations.activities;

import android.content.Intent;
import android.os.Bundle;

import com.evdabex.MainActivity;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;

/**
 * The launcher: makes sure a server environment is stored, then opens the sign-in, the
 * security-question page or the home screen, handing the "tabName" extra on to the home screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppConfig freezes its URLs when first loaded, so the environment is stored before
        // BaseActivity.onCreate reads the session through it.
        SessionManager session = new SessionManager(this);
        // Both addresses are rewritten together when either is empty, so a stored accounts address
        // is replaced whenever the groups one is missing.
        if (session.getCurrentAppEnvironment_BASE_URL_ACCOUNTS().isEmpty()
                || session.getCurrentAppEnvironment_BASE_URL_GROUPS().isEmpty()) {
            session.setCurrentAppEnvironment("production");
            session.setCurrentAppEnvironment_BASE_URL_ACCOUNTS("https://accounts.service.example/");
            session.setCurrentAppEnvironment_BASE_URL_GROUPS("https://circles.service.example/");
        }
        super.onCreate(savedInstanceState);

        if (!session.isLoggedIn()) {
            AuthActivity.open(this, Constants.Page.LOGIN);
        } else if (!session.issetSecurityQuestion()) {
            SharedActivity.open(this, Constants.Page.ADD_SECURITY_QUESTION);
        } else {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("tabName", getIntent().getStringExtra("tabName")));
        }
        // Finishing here keeps the launcher off the back stack, so Back from the next screen does
        // not rerun this routing.
        finish();
    }
}
