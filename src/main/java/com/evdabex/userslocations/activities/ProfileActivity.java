/*
 * Shows one DetailsFragment in its placeholder and uses that fragment's toolbar as the action bar,
 * with an up arrow that closes the activity.
 */
package com.evdabex.userslocations.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.userslocations.fragments.DetailsFragment;

/**
 * Lets the signed-in user see and complete their own profile details; the screen is
 * DetailsFragment on the session profile.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; the fragment it shows is chosen in onCreate, not by the
     * caller.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // After recreation the fragment manager restores the fragment by itself, and adding it
        // again would stack a second copy. commitNow runs the transaction at once, so the
        // fragment's view, and the toolbar in it, exist by onPostCreate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.placeholder, DetailsFragment.getInstance(null))
                    .commitNow();
        }
    }

    /**
     * The toolbar belongs to the fragment's layout, so it is looked up once the fragment's view
     * exists, also after the fragment was restored.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("My Profile");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onPostCreate arrives as android.R.id.home; returning true marks
        // it handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
