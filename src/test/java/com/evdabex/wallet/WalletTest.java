/*
 * Checks my wallet page opened from the home screen: its balance, held amount, deposit total and
 * recent rows, and that a refresh does not count anything twice. It also checks that a row expands
 * to show its details, and that the deposits and suspended-amount cards open pages with matching
 * totals.
 */
package com.evdabex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.payments.fragments.DepositsWalletMainFragment;
import com.evdabex.payments.fragments.SuspendedAmountsWalletMainFragment;
import com.evdabex.payments.fragments.WalletMainFragment;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** My wallet from the home screen's wallet card, and its deposits and suspended-amount cards. */
public class WalletTest extends WalletTestBase {

    @Test
    public void myWalletShowsItsBalancesAndRecentTransactionsAndOpensMyDepositsAndSuspendedAmount() {
        signIn();
        // Deposits of 1000 and 500 and a 200 transfer out give a balance of 1000 + 500 - 200 =
        // 1200 and a deposit total of 1500.
        post(wallet(me), 1000, "deposit_to_personal_account", 3);
        post(wallet(me), 500, "deposit_to_personal_account", 1);
        post(wallet(me), -200, "personal_to_group_account_transfer", 0);
        // Set on the wallet row before the page opens; it is shown both as the upcoming debits and
        // as the suspended total.
        wallet(me).put("held_amount", 100.0);

        SharedActivity wallet = openWallet();
        assertTrue(shown(wallet) instanceof WalletMainFragment);
        idleUntil("my balance", () -> text(wallet, R.id.balance).equals("KES1,200.0"));
        assertEquals("KES100.0", text(wallet, R.id.upcoming_debits_value));
        rows(wallet, R.id.my_recycler_view_statement_main, 3);
        assertEquals("KES1,500.0", text(wallet, R.id.lastdebit_value));

        // A refresh loads the same figures again, without counting the deposits twice.
        click(wallet, R.id.btn_refreshwallet);
        RecyclerView list = rows(wallet, R.id.my_recycler_view_statement_main, 3);
        assertEquals("KES1,500.0", text(wallet, R.id.lastdebit_value));

        // The newest row; a tap on its description shows its details.
        View row = list.getChildAt(0);
        // The transfer was posted today, the latest of the three rows, so it is the first row.
        assertTrue(shows(row, "Personal to group account transfer"));
        // transactionidtv stays hidden until the description is tapped, and then shows along with
        // the wallet balance line.
        assertFalse(row.findViewById(R.id.transactionidtv).isShown());
        row.findViewById(R.id.statement_description).performClick();
        assertTrue(row.findViewById(R.id.transactionidtv).isShown());
        assertTrue(shows(row, "Personal Wallet Balance:"));

        // Both cards are clicked on the wallet activity, and each new page is picked up with
        // nextActivity after its click.
        click(wallet, R.id.previousdebit_layout);
        SharedActivity deposits = nextActivity(SharedActivity.class);
        assertTrue(shown(deposits) instanceof DepositsWalletMainFragment);
        waitFor(deposits, "Total Deposits:");
        // Only the two deposits are listed, not the transfer out, and they total 1500.
        rows(deposits, R.id.my_recycler_view_statement_main, 2);
        assertEquals("KES1,500.0", text(deposits, R.id.totalsTv));

        click(wallet, R.id.upcomingdebits_layout);
        SharedActivity suspended = nextActivity(SharedActivity.class);
        assertTrue(shown(suspended) instanceof SuspendedAmountsWalletMainFragment);
        idleUntil("the held amount", () -> text(suspended, R.id.totalsTv).equals("KES100.0"));
        assertTrue(shows(suspended, "The amount suspended is awaiting completion of your withdrawal requests."));
    }
}
