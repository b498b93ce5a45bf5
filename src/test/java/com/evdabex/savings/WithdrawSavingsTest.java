/*
 * Covers withdrawing group savings. A shared setup gives the member 1000 in savings, a 2% fee and
 * a 50% limit, and opens the withdraw form. The tests check the fee and the PIN on a withdrawal to
 * the wallet, and the limit, the minimum and the gateway round trip on an M-PESA withdrawal.
 * Another test checks that unpaid loans send the member to repay them instead.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.SavingsApi;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupSavingsMainFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing my group savings, within the group's limit and fee, and not while I owe loans. */
public class WithdrawSavingsTest extends SavingsTestBase {

    private View withdrawTab() {
        championWithWallet(0);
        // The fee is set on the group row before the tab opens, so the page loads it.
        group.put("withdrawal_fee_percentage", 0.02);
        saved(me, 1000);
        GroupHomeActivity home = openGroupTab("group champion", 0);
        View tab = page(home, GroupSavingsMainFragment.class);
        waitFor(tab, "Amina Otieno");
        // The withdrawable amount depends on this limit, so the payout button is clicked only once
        // the session holds it. Half of 1000 saved gives 500.
        idleUntil("the group's withdrawal limit", () -> "0.5".equals(session().getMaximumwithdrawablepercentageIncurrentGroup()));
        click(tab, R.id.btn_payout);
        return tab;
    }

    @Test
    public void withdrawsToMyWalletWithTheFeeAfterMyPin() {
        View tab = withdrawTab();
        assertTrue(shows(tab, "Withdrawable Amount: KES500.0"));
        type(tab, R.id.enter_amount_convert, "400");
        click(tab, R.id.submitcode_convert);
        click(tab, R.id.alert_button_notifyme);
        pickItem("My Personal Wallet");
        // A 2% fee on 400 is 8, so 400 + 8 = 408 comes out of savings.
        assertTrue(dialogText("Withdrawal Fee").contains("Total Savings To Be Deducted = KES408.0"));
        sweetAlert("Withdrawal Fee", true);

        Dialog pin = pinDialog();
        EditText pinField = pin.findViewById(R.id.reasonET);
        pinField.setText("9999");
        pin.findViewById(R.id.positiveBtn).performClick();
        assertEquals("Wrong pin entered. Try Again.", String.valueOf(pinField.getError()));
        // A wrong PIN keeps the dialog open with an error and moves no money.
        assertEquals(1000, groupAccount().d("account_balance"), 0.001);

        pinField.setText("1234");
        pin.findViewById(R.id.positiveBtn).performClick();
        assertTrue(dialogText("Successful!").contains("You have withdrawn 400.00 to your wallet (fee 8.00)."));
        assertEquals(400, wallet(me).d("account_balance"), 0.001);
        // Savings fall by amount plus fee, 1000 − 408 = 592. The 400 goes to the wallet and the 8
        // fee to the group's revenue account.
        assertEquals(592, SavingsApi.memberSavings(store, group.id(), me.id()), 0.001);
        assertEquals(8, Core.account(store, "group-revenue", "group_id", group.id()).d("account_balance"), 0.001);
    }

    @Test
    public void withdrawsByMpesaWithinTheLimitAndFromTen() {
        View tab = withdrawTab();
        type(tab, R.id.enter_amount_convert, "600");
        click(tab, R.id.submitcode_convert);
        // 600 is above the 500 limit, so the form refuses it with a toast and stays open.
        assertEquals("You can only withdraw a maximum of KES500.0", ShadowToast.getTextOfLatestToast());

        type(tab, R.id.enter_amount_convert, "5");
        click(tab, R.id.submitcode_convert);
        click(tab, R.id.alert_button_notifyme);
        pickItem("M-PESA");
        // Below the M-PESA minimum of 10, the withdrawal is refused after the method is chosen.
        // The form must then be opened again with the payout button.
        sweetAlert("Amount below KES10.0!", false);

        click(tab, R.id.btn_payout);
        type(tab, R.id.enter_amount_convert, "100");
        click(tab, R.id.submitcode_convert);
        click(tab, R.id.alert_button_notifyme);
        pickItem("M-PESA");
        sweetAlert("Withdrawal Fee", true);
        Dialog pin = pinDialog();
        ((EditText) pin.findViewById(R.id.reasonET)).setText("1234");
        pin.findViewById(R.id.positiveBtn).performClick();
        assertTrue(dialogText("Successful!").contains("Your withdrawal of 100.00 to +254712000001 is being processed."));
        // 100 plus a 2 fee leaves 1000 − 102 = 898 once the gateway pays out; nothing stays held
        // after that.
        idleUntil("the gateway to pay out", () -> SavingsApi.memberSavings(store, group.id(), me.id()) == 898);
        assertEquals(0, groupAccount().d("held_amount"), 0.001);
    }

    @Test
    public void withUnpaidLoansWithdrawOffersToRepayThem() {
        championWithWallet(0);
        saved(me, 1000);
        LoansApi.newLoan(store, LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick", 100, 5000, "active", 30, 5)), me, 200, 1);
        GroupHomeActivity home = openGroupTab("group champion", 0);
        View tab = page(home, GroupSavingsMainFragment.class);
        waitFor(tab, "Amina Otieno");
        // Loan status is fetched in the background, so the payout button is clicked again until
        // the unpaid-loans dialog appears.
        idleUntil("the loan to be known", () -> {
            click(tab, R.id.btn_payout);
            return openDialogWith("You have unpaid loans in this group") != null;
        });
        sweetAlert("You have unpaid loans in this group", true);
        assertEquals(SharedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Accepting the offer opens the group's loan analysis page.
        assertEquals(Constants.Page.GROUP_LOANS_ANALYSIS, SharedActivity.page);
    }
}
