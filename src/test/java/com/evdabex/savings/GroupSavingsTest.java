/*
 * Seeds two members with savings of 500 and 300 and a weekly target of 200 for the signed-in
 * champion. It then opens the group's first tab and checks the figures on the savings page. Last,
 * it checks that the full transaction list opens.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdabex.R;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupSavingsMainFragment;

import org.junit.Test;

/** The group's savings tab. */
public class GroupSavingsTest extends SavingsTestBase {

    @Test
    public void savingsTabShowsBalanceMyDepositsTargetMembersAndTransactions() {
        championWithWallet(0);
        Row brian = member("+254712000002", "Brian", "Kamau");
        saved(me, 500);
        saved(brian, 300);
        store.insert("targets", new Row().with("group_id", group.id()).with("user_id", me.id()).with("amount", "200.00").with("type", "weekly"));

        GroupHomeActivity home = openGroupTab("group champion", 0);
        View tab = page(home, GroupSavingsMainFragment.class);
        waitFor(tab, "Brian Kamau");
        // The balance is the group's total, 500 + 300 = 800, while the deposits field shows only
        // the signed-in member's own 500.
        assertTrue(shows(tab, "KES800.0"));
        assertEquals("KES500.0", text(tab, R.id.lastdebit_value));
        waitFor(tab, "KES200.0\nWeekly");

        clickText(tab, "All Transactions");
        waitFor(tab, "Expand");
    }
}
