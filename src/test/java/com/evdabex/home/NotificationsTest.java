/*
 * Checks the notifications tab. It covers the unread count in the tab label, the Day, Week, Custom
 * and All filters, and what a tap does: it marks the notification read and opens the page named by
 * its intent. Notifications are made through the back end and then backdated, and each check polls
 * the screen for three known titles until present and absent ones match.
 */
package com.evdabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.transition.TransitionManager;
import android.view.View;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.home.fragments.InvitationsFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** My notifications with their unread count, the date filters, and a tap that reads one and opens its page. */
public class NotificationsTest extends HomeTestBase {

    private Store.Row notification(String title, String intent, int daysAgo, String status) {
        Store.Row n = Core.notify(store, me.id(), "general", title, title + " message", intent, null);
        // The creation time is overwritten with now minus daysAgo in UTC. Times are formatted as
        // "yyyy-MM-dd HH:mm:ss" so the date filters can place it.
        n.put("created_at", LocalDateTime.now(ZoneOffset.UTC).minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        n.put("status", status);
        return n;
    }

    private void showsOnly(View screen, String... titles) {
        // Polls until every known title is shown exactly when it is listed in titles; any other
        // title on screen is ignored.
        idleUntil(String.join(", ", titles), () -> {
            for (String t : new String[]{"Group Invitation", "Group Deposit", "M-PESA Deposit"})
                if ((withText(screen, t) != null) != java.util.Arrays.asList(titles).contains(t)) return false;
            return true;
        });
    }

    @Test
    public void myNotificationsAreCountedFilteredAndATapReadsOneAndOpensItsPage() {
        signIn();
        Store.Row invitation = notification("Group Invitation", "onGroupInvitation", 0, "unread");
        notification("Group Deposit", "onGroupDepositSuccessful", 3, "unread");
        // Created as "Mpesa Deposit" but looked for as "M-PESA Deposit", so the checks rely on the
        // screen showing it that way.
        notification("Mpesa Deposit", "onFundsTransferSuccessful", 40, "read");

        MainActivity home = home();
        TabLayout tabs = view(home, R.id.tabs);
        // Two of the three are unread; the fourth tab carries the count.
        idleUntil("the unread count", () -> "Notifications (2)".equals(String.valueOf(tabs.getTabAt(3).getText())));
        selectTab(home, "Notifications");
        View screen = root(home);
        showsOnly(screen, "Group Invitation", "Group Deposit", "M-PESA Deposit");

        clickText(screen, "Day");
        // Day keeps only the notification made today, and Week adds the one from 3 days ago.
        showsOnly(screen, "Group Invitation");
        clickText(screen, "Week");
        showsOnly(screen, "Group Invitation", "Group Deposit");
        clickText(screen, "Custom");
        // Left with no dates picked and come back to: everything lists, as with no filter.
        selectTab(home, "Home");
        selectTab(home, "Notifications");
        showsOnly(screen, "Group Invitation", "Group Deposit", "M-PESA Deposit");
        clickText(screen, "Custom");
        // A range from 41 to 40 days ago holds only the 40-day-old notification.
        pickDate(screen, R.id.btn_from_date, LocalDate.now().minusDays(41));
        pickDate(screen, R.id.btn_to_date, LocalDate.now().minusDays(40));
        // The panel's closing fade ends before the answer comes, as it does over a network.
        screen.findViewById(R.id.get_filtered_statement).performClick();
        TransitionManager.endTransitions(screen.findViewById(R.id.filter_layout_whole_relativelayout));
        showsOnly(screen, "M-PESA Deposit");
        clickText(screen, "All");
        showsOnly(screen, "Group Invitation", "Group Deposit", "M-PESA Deposit");

        clickText(screen, "Group Invitation");
        // The tap marks the notification read at once, so the count drops from 2 to 1 before its
        // page opens.
        assertEquals("Notifications (1)", String.valueOf(tabs.getTabAt(3).getText()));
        SharedActivity page = nextActivity(SharedActivity.class);
        assertTrue(shown(page) instanceof InvitationsFragment);
        // The stored status is updated after the page opens, so the test polls for it.
        idleUntil("the notification to be read", () -> "read".equals(invitation.s("status")));
    }

    @Test
    public void noNotificationsShowsTheEmptyMessage() {
        signIn();
        Store.Row other = user("+254700000001", "Baraka");
        // A notification for another user checks that the list is filtered to mine and stays
        // empty.
        Core.notify(store, other.id(), "general", "Not mine", "Not mine", "onGroupInvitation", null);

        MainActivity home = home();
        selectTab(home, "Notifications");
        waitFor(home, "No notifications found.");
        assertNull(withText(root(home), "Not mine"));
    }
}
