/*
 * Builds a two-member cycle and opens one of its rounds through the Cycles tab, the rounds table
 * and the round page. Each test then works on that page. The first signs in as the round-1 winner,
 * checks the totals and the contribution table, contributes from the wallet and takes the payout
 * through the gateway. The second signs in as the round-2 member, finds no payout button, pays by
 * M-PESA and checks that the deposit is tied to its round.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.SavingsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.cycles.activities.EditCycleActivity;
import com.evdabex.cycles.fragements.CycleMainFragment;
import com.evdabex.cycles.fragements.GroupCylesFragment;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMPESA_Group;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

/** A round of a cycle: winner, deadline, totals, contributions, transactions, deposits and the payout. */
public class RoundTest extends SavingsTestBase {
    /**
     * Set by cycleOfTwo, which every test must call before round or openRound.
     */
    private Row amina, brian, cycle;

    /** Amina wins round 1 (due 3 days ago), Brian round 2 (due in 4 days); each owes 1000 a round. */
    private void cycleOfTwo(boolean signInAsBrian) {
        if (signInAsBrian) {
            amina = Core.newUser(store, "+254712000001", "1234", "Amina", "Otieno");
            group = Core.newGroup(store, amina, "Umoja");
            me = brian = signedInUser("+254712000002", "4321", "Brian", "Kamau");
            Core.addMember(store, group, brian, "member");
        } else {
            championWithWallet(1000);
            amina = me;
            brian = member("+254712000002", "Brian", "Kamau");
        }
        // Ten days back with a 7-day period puts round 1's due date at 10 − 7 = 3 days ago and
        // round 2's at 14 − 10 = 4 days ahead. Every stored member row joins the cycle.
        cycle = SavingsApi.newCycle(store, group, store.where("members", m -> true), "Weekly", 7, 2000, LocalDate.now().minusDays(10));
    }

    private Row round(int rank) {
        // Returns the stored round row with that rank, which keeps it current with later updates
        // such as paid_out.
        return store.first("rounds", r -> r.i("rank") == rank);
    }

    /** From the group's Cycles tab: View cycle, then the round of this rank. */
    private SharedActivity openRound(String role, int rank) {
        View tab = page(openGroupTab(role, CyclesTest.CYCLES_TAB), GroupCylesFragment.class);
        waitFor(tab, "Cycle 1");
        clickText(tab, "View cycle");
        EditCycleActivity rounds = nextActivity(EditCycleActivity.class);
        ViewGroup table = rounds.findViewById(R.id.roundsTable);
        waitFor(table, "Brian Kamau");
        ((ListView) table.getChildAt(1)).performItemClick(null, rank - 1, rank - 1);
        // The item click starts a SharedActivity, and the round page lives in that activity.
        return started(SharedActivity.class).get();
    }

    @Test
    public void winnerSeesTheRoundContributesFromTheWalletAndTakesThePayout() {
        cycleOfTwo(false);
        // Tagging the posted row with round 1 is what makes these 600 count toward that round's
        // totals rather than as plain group savings.
        Core.post(store, groupAccount(), 600, "personal_to_group_account_transfer", "Contribution", brian, "wallet").put("round_id", round(1).id());

        SharedActivity roundPage = openRound("group champion", 1);
        View page = page(roundPage, CycleMainFragment.class);
        waitFor(page, "Brian Kamau");
        List<String> texts = visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("WINNER: AMINA OTIENO"));
        assertTrue(texts.contains("Days Past Due Date: 3"));
        // 600 collected so far and 2000 − 600 = 1,400 still owed. The table then lists each
        // member's paid and owed amounts: 0 paid and 1000 owed for the winner, 600 paid and 400
        // owed for the other member.
        assertTrue(texts.contains("KES600.0"));
        assertTrue(texts.contains("KES1,400.0"));
        assertTrue(texts.toString(), texts.toString().contains("1, Amina Otieno, KES0.0, KES1,000.0, 2, Brian Kamau, KES600.0, KES400.0"));

        // My contribution from the wallet.
        click(page, R.id.btn_loadwallet);
        type(page, R.id.enter_amount_convert, "1000");
        click(page, R.id.submitcode_convert);
        click(page, R.id.alert_button_notifyme);
        alertButton("Would you like to load from MPESA or transfer from your personal wallet?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText("Successful!").contains("You have saved 1000.00 into the cycle."));
        // The round total rises from 600 to 600 + 1000 = 1,600.
        waitFor(page, "KES1,600.0");
        assertEquals(0, wallet(me).d("account_balance"), 0.001);
        // The whole 1000 left the wallet, yet the member's own group savings stay 0, because a
        // round contribution is not counted as personal savings.
        assertEquals(0, SavingsApi.memberSavings(store, group.id(), me.id()), 0.001);

        // The round's transactions.
        clickText(page, "Transactions");
        waitFor(page, "Expand");
        assertTrue(shows(page, "Amina Otieno"));

        // The winner takes what the round collected.
        click(page, R.id.btn_payout);
        // The withdrawable amount equals what the round collected, 1,600. Paying all of it out
        // leaves the group account with no balance and nothing held.
        assertTrue(shows(page, "Withdrawable Amount: KES1,600.0"));
        type(page, R.id.enter_amount_convert, "1600");
        click(page, R.id.submitcode_convert);
        click(page, R.id.alert_button_notifyme);
        assertTrue(dialogText("Successful!").contains("Your payout of 1600.00 to +254712000001 is being processed."));
        idleUntil("the gateway to pay out", () -> round(1).d("paid_out") == 1600);
        assertEquals(0, groupAccount().d("account_balance"), 0.001);
        assertEquals(0, groupAccount().d("held_amount"), 0.001);
    }

    @Test
    public void aMemberOfANotYetDueRoundHasNoPayoutAndContributesByMpesa() {
        cycleOfTwo(true);
        SharedActivity roundPage = openRound("group member", 2);
        View page = page(roundPage, CycleMainFragment.class);
        waitFor(page, "Amina Otieno");
        assertTrue(shows(page, "WINNER: BRIAN KAMAU"));
        assertTrue(shows(page, "Days Remaining: 4"));
        // Round 2 is not yet due, so the page hides the payout button entirely.
        assertEquals(View.GONE, page.findViewById(R.id.btn_payout).getVisibility());

        click(page, R.id.btn_loadwallet);
        type(page, R.id.enter_amount_convert, "1000");
        click(page, R.id.submitcode_convert);
        click(page, R.id.alert_button_notifyme);
        // The negative button of this dialog chooses M-PESA instead of the personal wallet.
        alertButton("Would you like to load from MPESA or transfer from your personal wallet?", DialogInterface.BUTTON_NEGATIVE);
        ActivityController<SharedActivity> payment = started(SharedActivity.class);
        View paying = page(payment.get(), ProcessingPaymentFragmentMPESA_Group.class);
        waitFor(paying, "Initiated");
        idleUntil("the gateway's callback", () -> groupAccount().d("account_balance") == 1000);
        // Pausing and resuming the payment page after the callback makes it check the payment
        // status again; the clock is then advanced until it reports success.
        payment.pause().resume();
        waitOnClock("the deposit to succeed", () -> shows(paying, "You have successfully deposited money into Umoja"));
        Row paid = store.first("transactions", t -> "deposit_to_group_account".equals(t.s("type")));
        // The deposit row must carry round 2's id and the paying member's id, so that the money is
        // credited to the right round.
        assertEquals(round(2).s("id"), paid.s("round_id"));
        assertEquals(brian.s("id"), paid.s("user_id"));
        // Drains remaining queued work before the test ends.
        idle();
    }
}
