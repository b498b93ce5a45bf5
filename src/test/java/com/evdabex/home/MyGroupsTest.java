package com.evdabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.home.fragments.MyGroupsFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.userslocations.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My groups with their filter, opening a group as its row decides; my savings per group. */
public class MyGroupsTest extends HomeTestBase {

    private View myGroups(String tabName) {
        // The splash screen reads the tab name and hands over to the main activity. Both values
        // used by the tests below lead to the groups fragment, as the assertion here requires.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("tabName", tabName)).setup();
        MainActivity home = nextActivity(MainActivity.class);
        assertTrue(shown(home) instanceof MyGroupsFragment);
        // Every test here has a group named Umoja, so its row showing means the list has loaded.
        waitFor(home, "Umoja");
        return root(home);
    }

    @Test
    public void myGroupsAreFilteredAndAGroupOpens() {
        signIn();
        group(me, "Umoja");
        group(me, "Jamii").put("status", "suspended");
        // Made without the listed type, so it must not appear.
        Core.newGroup(store, me, "Chama of another app");

        View screen = myGroups("groups");
        assertTrue(texts(screen).contains("Jamii"));
        assertTrue("the segment loaded first", ((RadioButton) screen.findViewById(R.id.allBtn)).isChecked());
        assertNull("a group of another kind", withText(screen, "Chama of another app"));

        clickText(screen, "Suspended");
        // The filter reloads the list, so the test polls until the active group is gone and the
        // suspended one remains.
        idleUntil("the suspended groups", () -> withText(screen, "Umoja") == null && withText(screen, "Jamii") != null);
        clickText(screen, "All");
        idleUntil("all groups", () -> withText(screen, "Umoja") != null);

        clickText(screen, "Umoja");
        assertEquals("Umoja", nextActivity(GroupHomeActivity.class).getSupportActionBar().getTitle().toString());
        // Opening a group records its name in the session.
        assertEquals("Umoja", session().getGroupCurrentlyBeingViewed_NAME());
    }

    @Test
    public void groupsIAmSuspendedFromUnpaidOrNotOperationalDoNotOpen() {
        signIn();
        Store.Row boss = user("+254700000001", "Baraka");
        // My own membership is suspended, not the group.
        Core.addMember(store, group(boss, "Umoja"), me, "member").put("status", "suspended");
        Store.Row feeGroup = group(boss, "Jamii");
        feeGroup.put("membership_fee", "500");
        Core.addMember(store, feeGroup, me, "member");
        Store.Row small = group(me, "Tujenge");
        // With me as the only executive and two required, the group is non-operational, but the
        // warning still lets me continue into it.
        small.put("min_number_of_executives", "2");

        View screen = myGroups("Groups");
        clickText(screen, "Umoja");
        dialogShowing("You're Suspended").dismiss();
        clickText(screen, "Jamii");
        dialogShowing("Membership Fee").dismiss();
        clickText(screen, "Tujenge");
        View warning = root(dialogShowing("Non-Operational Group"));
        assertTrue(texts(screen), withText(warning, "Tujenge is non-operational. You need to add 2 executives to make this group operational.") != null);
        clickText(warning, "Continue");
        assertEquals("Tujenge", nextActivity(GroupHomeActivity.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void mySavingsPerGroupWithTheTypeFilterAndTotal() {
        signIn();
        Store.Row umoja = group(me, "Umoja");
        Store.Row jamii = group(me, "Jamii");
        jamii.put("type", "merry_go_round");
        Core.post(store, Core.account(store, "group", "group_id", umoja.id()), 300, "deposit_to_group_account", "Savings", me, "wallet");
        Core.post(store, Core.account(store, "group", "group_id", jamii.id()), 120, "deposit_to_group_account", "Savings", me, "wallet");

        click(home(), R.id.savings);
        Activity savings = nextActivity(SharedActivity.class);
        // 420 is the sum of the two deposits, 300 and 120.
        waitFor(savings, "KES 420");
        for (String text : new String[]{"Umoja savers", "Jamii savers", "My Role: group champion", "KES 300", "KES 120"})
            assertTrue(texts(root(savings)), withText(root(savings), text) != null);

        // The type filter keeps only merry-go-round groups, which drops Umoja and its 300.
        clickText(root(savings), "Merry Go Round");
        idleUntil("the merry-go-rounds", () -> withText(root(savings), "Umoja") == null
                && withText(root(savings), "Jamii") != null);
        assertFalse(texts(root(savings)).contains("KES 300"));
    }
}
