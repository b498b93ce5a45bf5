/*
 * Opens the home of a group the signed-in user champions. It checks the title, the ten tabs in
 * order, and that the session points at the group. It then selects the Members and Invitations
 * tabs and waits for each to show content.
 */
package com.evdabex.groups;

import static org.junit.Assert.assertEquals;

import com.evdabex.R;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A group's home shows its name and its sections as tabs. */
public class GroupHomeTest extends GroupsTestBase {

    @Test
    public void theGroupsHomeShowsItsNameAndTabs() {
        championOf("Umoja Savers");
        GroupHomeActivity.open(launchApp(), groupModel());
        GroupHomeActivity home = nextActivity(GroupHomeActivity.class);

        assertEquals("Umoja Savers", home.getSupportActionBar().getTitle());
        TabLayout tabs = view(home, R.id.tabs);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a tab without text into "null", so the list comparison fails
        // instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("Savings", "Loans", "Loan products", "Earnings", "Members", "Approvals", "Invitations",
                "Cycles", "Projects", "Chat"), titles);
        assertEquals(group.s("id"), session().getGroupCurrentlyBeingViewed_ID());

        tabs.getTabAt(titles.indexOf("Members")).select();
        // The expected name carries a trailing space and must match the rendered text exactly.
        idleUntil("the members tab", () -> withText(root(home), "Amina Otieno ") != null);
        // Opened first thing in the app's process, before any page under SharedActivity's toolbar.
        tabs.getTabAt(titles.indexOf("Invitations")).select();
        idleUntil("the invitations tab", () -> withText(root(home), "No invitations found.") != null);
    }
}
