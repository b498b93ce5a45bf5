/*
 * Gives home screen tests the fixtures they share: groups of the kind My Groups lists, other
 * users, the launched main activity, and switching tabs by label. The tall screen qualifier keeps
 * every list row laid out, so rows can be found by their text.
 */
package com.evdabex.home;

import com.evdabex.AppTestBase;
import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.annotation.Config;

/** Helpers for the home screens: a signed-in user, and groups of the kind My Groups lists. */
@Config(qualifiers = "h2000dp") // a tall screen lays out every row of the lists
public abstract class HomeTestBase extends AppTestBase {

    /** A group of the kind the app makes (My Groups lists only these), led by the given champion. */
    protected Store.Row group(Store.Row champion, String name) {
        // Sets the type My Groups filters on, plus a description such as "Umoja savers" that the
        // group brief and savings list show.
        Store.Row group = Core.newGroup(store, champion, name);
        group.put("type", "gmoney_group");
        group.put("description", name + " savers");
        return group;
    }

    protected Store.Row user(String phone, String givenName) {
        // Every user made here has pin "1111" and surname Wanjiru, so a given name "Baraka" shows
        // as "Baraka Wanjiru".
        return Core.newUser(store, phone, "1111", givenName, "Wanjiru");
    }

    protected MainActivity home() {
        return (MainActivity) launchApp();
    }

    /**
     * Matches by prefix, so "Notifications" still finds a tab whose label carries a count. Every
     * tab that matches is selected, and the idle lets the new tab's fragment load.
     */
    protected void selectTab(MainActivity home, String name) {
        TabLayout tabs = view(home, R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (String.valueOf(tabs.getTabAt(i).getText()).startsWith(name)) tabs.getTabAt(i).select();
        idle();
    }
}
