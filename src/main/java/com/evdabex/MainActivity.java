/*
 * Hosts the home sections as tabs over a single fragment placeholder. Selecting a tab swaps in
 * that section's fragment, and the tab chosen at start comes from a case-insensitive match against
 * the tab labels. The notifications tab label carries the unread count. It is refreshed from the
 * session on resume and, while the screen is resumed, on every change to the session preferences
 * file. Each lifecycle step from start to stop is also reported to AppController.
 */
package com.evdabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evdabex.groups.fragments.InvitationsFragment;
import com.evdabex.home.fragments.MyGroupsFragment;
import com.evdabex.home.fragments.MyWalletFragment;
import com.evdabex.home.fragments.SettingsFragment;
import com.evdabex.home.fragments.SupportFragment;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.CustomerSupportActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.support.local_notifications.fragements.UserNotificationsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

/**
 * The home screen: the home sections as tabs (the wallet dashboard, my groups, my invitations, my
 * notifications with the unread count, settings, support) and a menu for my profile, an invitation
 * code and contacting support. The "tabName" extra picks the tab it opens on.
 */
public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Tab labels in display order. A label's index is the position showSection switches on, and
     * the same text is what the "tabName" extra is compared with.
     */
    static final String[] TABS = {"Home", "Groups", "Invitations", "Notifications", "Settings", "Support"};
    /**
     * Index of "Notifications" in TABS. showUnreadCount rewrites that tab's label by this index,
     * so it must change whenever the array order changes.
     */
    static final int NOTIFICATIONS_TAB = 3;

    private TabLayout tabs;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Starts the home screen with no "tabName" extra, so it opens on the first tab.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = findViewById(R.id.tabs);
        // Stays 0 when the extra is absent or matches no label, because equalsIgnoreCase(null) is
        // false. For "notifications" the loop sets it to 3.
        int first = 0;
        for (int i = 0; i < TABS.length; i++) {
            // Tabs are added unselected, so no selection event fires before the listener is
            // attached.
            tabs.addTab(tabs.newTab().setText(TABS[i]), false);
            if (TABS[i].equalsIgnoreCase(getIntent().getStringExtra("tabName"))) first = i;
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting only after the listener is in place makes onTabSelected load the opening
        // section. Because no tab was selected yet, this fires even for position 0.
        tabs.getTabAt(first).select();

        // Push messages need the Firebase app, which a build without its google-services settings lacks.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            Utils.handleFCMNotifications(mRegistrationBroadcastReceiver, this);
        }
        Utils.checkAppVersion(session, this);
    }

    /**
     * Any position outside 1 to 5, including 0, falls to the wallet dashboard.
     */
    private void showSection(int position) {
        Fragment section;
        switch (position) {
            case 1: section = MyGroupsFragment.getInstance(); break;
            // The Invitations page (home.fragments.InvitationsFragment) shows the same list.
            case 2: section = InvitationsFragment.getInstance(); break;
            case NOTIFICATIONS_TAB: section = UserNotificationsFragment.getInstance(); break;
            case 4: section = SettingsFragment.getInstance(); break;
            case 5: section = SupportFragment.getInstance(); break;
            default: section = MyWalletFragment.getInstance(); break;
        }
        // replace removes whatever section the placeholder held, so only one section is attached
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, section).commit();
    }

    /** The unread count on the notifications tab, as the session holds it. */
    private void showUnreadCount(int count) {
        // A count of 4 gives "Notifications (4)". Zero or less restores the plain label.
        tabs.getTabAt(NOTIFICATIONS_TAB).setText(count > 0 ? TABS[NOTIFICATIONS_TAB] + " (" + count + ")" : TABS[NOTIFICATIONS_TAB]);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The key that changed is ignored. Any write to the preferences file re-reads the count,
        // so the label follows the session while this screen is resumed.
        showUnreadCount(session.getCurrentNotificationCount());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Anything else goes to the base class.
        if (item.getItemId() == R.id.action_profile) {
            SharedActivity.open(this, Constants.Page.USER_PROFILE_VIEW);
            return true;
        } else if (item.getItemId() == R.id.action_invitation_code) {
            SharedActivity.open(this, Constants.Page.INVITATION_CONFIRMATION);
            return true;
        } else if (item.getItemId() == R.id.action_contact_support) {
            startActivity(new Intent(this, CustomerSupportActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The AppController calls mirror the lifecycle one to one. Started and stopped are
        // reported in onStart and onStop, resumed and paused in onResume and onPause.
        AppController.mainActivityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.mainActivityResumed();
        // Registered here and unregistered in onPause, so preference changes only touch the tabs
        // while the screen is in the foreground. The two calls must stay paired.
        getSharedPreferences(SessionManager.MyPREFERENCES, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        // The stored count shows now; the fresh one when its request answers.
        showUnreadCount(Utils.getNotificationCounterNumber(session, this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.mainActivityPaused();
        getSharedPreferences(SessionManager.MyPREFERENCES, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppController.mainActivityStopped();
    }
}
