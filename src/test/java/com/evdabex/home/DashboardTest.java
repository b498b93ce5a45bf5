/*
 * Checks the home dashboard's summary figures and the way its savings card opens my savings per
 * group. The test seeds a group deposit, a wallet top-up and one loan. It then opens home, waits
 * for the summary, reads each figure, and follows the savings card to a page listing the group.
 */
package com.evdabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store;
import com.evdabex.home.fragments.MyGroupSavingsFragment;
import com.evdabex.home.fragments.MyWalletFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppController;

import org.junit.Test;

/** The home dashboard sums my group savings, wallet and loans; its savings card opens my savings per group. */
public class DashboardTest extends HomeTestBase {

    @Test
    public void dashboardShowsMyTotalsAndOpensMyGroupSavings() {
        signIn();
        Store.Row umoja = group(me, "Umoja");
        // 500 credited to the group account against me counts as my group savings.
        Core.post(store, Core.account(store, "group", "group_id", umoja.id()), 500, "deposit_to_group_account", "Savings", me, "wallet");
        Core.post(store, wallet(me), 200, "deposit", "Top up", me, "mpesa");
        Store.Row product = LoansApi.newProduct(store, umoja, me, "Quick loan", 50, 1000, "active", 30, 0);
        LoansApi.newLoan(store, LoansApi.option(store, product), me, 150, 1);

        MainActivity home = home();
        assertTrue(AppController.isMainActivityVisible());
        // Home opens on the wallet fragment, where the summary views live.
        assertTrue(shown(home) instanceof MyWalletFragment);
        TextView totals = view(home, R.id.totalsTv);
        // The figures fill in after the page shows, so the test polls until the totals view is
        // shown.
        idleUntil("the summary", () -> totals.isShown());
        // 550 is savings 500 plus wallet 200 minus the 150 loan.
        assertEquals("KES550.0", totals.getText().toString());
        assertEquals("KES500.0", ((TextView) view(home, R.id.savingsTv)).getText().toString());
        assertEquals("KES200.0", ((TextView) view(home, R.id.balanceTv)).getText().toString());
        assertEquals("KES150.0", ((TextView) view(home, R.id.loansTv)).getText().toString());

        click(home, R.id.savings);
        SharedActivity savings = nextActivity(SharedActivity.class);
        assertTrue(shown(savings) instanceof MyGroupSavingsFragment);
        waitFor(savings, "Umoja");
    }
}
