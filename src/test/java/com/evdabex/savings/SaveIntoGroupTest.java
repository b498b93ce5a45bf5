/*
 * Drives the Add Savings flow on a group's savings tab through a shared helper, which takes the
 * flow as far as the choice of where the money comes from. The wallet tests then check that the
 * money lands on the chosen member and not on the saver or on a similarly named member. The MTN
 * test checks that the payment page waits for the gateway's callback and a status check before it
 * reports success.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdabex.R;
import com.evdabex.backend.SavingsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupSavingsMainFragment;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMTN_Group;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Saving into the group, for myself or for another member, from the wallet or by mobile money. */
public class SaveIntoGroupTest extends SavingsTestBase {

    /** Add Savings → who → amount → Yes → where from; returns the savings tab. */
    private View startSaving(GroupHomeActivity home, boolean forMyself, String memberName, String amount) {
        // The confirmation text asserted below has KES300.0 built in, so callers must pass "300"
        // as the amount.
        View tab = page(home, GroupSavingsMainFragment.class);
        waitFor(tab, "Amina Otieno");
        click(tab, R.id.btn_loadwallet);
        // True answers that the saving is for oneself, and no member then needs to be picked;
        // false leads to the member spinner.
        sweetAlert("save for yourself or for someone else", forMyself);
        if (!forMyself) pickInSpinner(tab.findViewById(R.id.searchable_spinner), memberName);
        type(tab, R.id.enter_amount_convert, amount);
        click(tab, R.id.submitcode_convert);
        // The confirmation wording differs by target, so this also proves the spinner pick reached
        // the form.
        assertTrue(shows(tab, forMyself ? "Are you sure you want to deposit KES300.0 into the group savings?"
                : "Are you sure you want to save KES300.0 for " + memberName));
        click(tab, R.id.alert_button_notifyme);
        return tab;
    }

    @Test
    public void savesForAnotherMemberFromMyWallet() {
        championWithWallet(1000);
        Row brian = member("+254712000002", "Brian", "Kamau");
        GroupHomeActivity home = openGroupTab("group champion", 0);

        View tab = startSaving(home, false, "Brian Kamau", "300");
        pickItem("My Personal Wallet");
        assertTrue(dialogText("Successful!").contains("You have saved 300.00 for Brian Kamau."));

        // 1000 − 300 = 700 left in the wallet and 300 in the group account. The 300 is credited to
        // the chosen member, while the saver's own savings stay 0.
        assertEquals(700, wallet(me).d("account_balance"), 0.001);
        assertEquals(300, groupAccount().d("account_balance"), 0.001);
        assertEquals(300, SavingsApi.memberSavings(store, group.id(), brian.id()), 0.001);
        assertEquals(0, SavingsApi.memberSavings(store, group.id(), me.id()), 0.001);
        waitFor(tab, "KES300.0");
    }

    @Test
    public void savesForTheMemberPickedWhenAnotherMembersNameIsPartOfTheirs() {
        championWithWallet(1000);
        Row anna = member("+254712000002", "Anna", "Kamau");
        Row ann = member("+254712000003", "Ann", "Kamau");
        GroupHomeActivity home = openGroupTab("group champion", 0);

        // "Anna Kamau" is not contained in "Ann Kamau", so the spinner picks Anna even though
        // Ann's name is a prefix of hers. Only Anna may end up with the 300.
        startSaving(home, false, "Anna Kamau", "300");
        pickItem("My Personal Wallet");
        dialogText("Successful!");
        assertEquals(300, SavingsApi.memberSavings(store, group.id(), anna.id()), 0.001);
        assertEquals(0, SavingsApi.memberSavings(store, group.id(), ann.id()), 0.001);
    }

    @Test
    public void savesForMyselfByMtnAndThePaymentPageWaitsForTheGateway() {
        championWithWallet(0);
        // Setting the country to Uganda makes MTN one of the offered ways to pay.
        session().setCurrentUserCountry("Uganda");
        GroupHomeActivity home = openGroupTab("group champion", 0);

        startSaving(home, true, null, "300");
        pickItem("MTN");
        ActivityController<SharedActivity> payment = started(SharedActivity.class);
        View page = page(payment.get(), ProcessingPaymentFragmentMTN_Group.class);
        waitFor(page, "Initiated");
        assertTrue(shows(page, "Enter your PIN on your phone"));

        // The person confirms on the phone and comes back: the page polls until the gateway has called back.
        idleUntil("the gateway's callback", () -> groupAccount().d("account_balance") == 300);
        // Pause and resume stand in for leaving the app to confirm and coming back; the page
        // checks the status again only on return.
        payment.pause().resume();
        waitOnClock("the deposit to succeed", () -> shows(page, "You have successfully deposited money into Umoja"));
        assertEquals(300, SavingsApi.memberSavings(store, group.id(), me.id()), 0.001);
        // The deposit row records MTN as its gateway, matching the method chosen.
        assertEquals("MTN", store.first("transactions", t -> "deposit_to_group_account".equals(t.s("type"))).s("payment_gateway"));
    }
}
