/*
 * Covers deposits into the wallet and withdrawals from it by mobile money. Each deposit opens a
 * payment page and creates a wallet request; the test waits for the request to leave "pending",
 * then pauses and resumes the page so it checks the status. Withdrawals need the PIN and only
 * create a request once it is right. M-PESA is used by default and MTN for a member in Uganda.
 */
package com.evdabex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.evdabex.R;
import com.evdabex.backend.Store.Row;
import com.evdabex.backend.WalletApi;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMPESA;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMTN;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Deposits into my wallet and withdrawals from it by mobile money. */
public class MobileMoneyTest extends WalletTestBase {

    /** From my wallet: Deposit, the amount, Yes; the payment page the app opens. */
    private ActivityController<SharedActivity> deposit(SharedActivity wallet, String amount) {
        click(wallet, R.id.btn_loadwallet);
        type(wallet, R.id.enter_amount_convert, amount);
        click(wallet, R.id.submitcode_convert);
        click(wallet, R.id.alert_button_notifyme);
        // The confirmation starts the payment page; its controller lets the tests pause, resume or
        // recreate it.
        return started(SharedActivity.class);
    }

    /** From my wallet: Withdraw, the amount, Submit. */
    private void withdraw(SharedActivity wallet, String amount) {
        click(wallet, R.id.btn_payout);
        type(wallet, R.id.enter_amount_convert, amount);
        // This stops at Submit; callers confirm with alert_button_notifyme themselves, or see the
        // form refuse the amount.
        click(wallet, R.id.submitcode_convert);
    }

    /** The PIN dialog: enters the PIN and submits it. */
    private Dialog pin(String pin) {
        Dialog dialog = pinDialog();
        ((EditText) dialog.findViewById(R.id.reasonET)).setText(pin);
        dialog.findViewById(R.id.positiveBtn).performClick();
        // Lets the PIN check and any request it starts finish before the caller inspects the
        // result.
        idle();
        return dialog;
    }

    private Row request() {
        // The first wallet request ever made, or null when none exists yet.
        return store.first("wallet_requests", r -> true);
    }

    /** I approve the prompt on my phone and come back to the app; it then checks the payment's status. */
    private void comeBack(ActivityController<SharedActivity> payment) {
        // The page checks the status only on return, so it must not resume before the gateway has
        // answered.
        idleUntil("the gateway's answer", () -> !"pending".equals(request().s("status")));
        payment.pause().resume();
    }

    @Test
    public void aDepositByMpesaIsSentAndTheWalletGoesUpWhenItCompletes() {
        signIn();
        // A starting balance of 100, so the deposit's effect shows as a sum.
        post(wallet(me), 100, "deposit_to_personal_account", 2);

        ActivityController<SharedActivity> controller = deposit(openWallet(), "500");
        SharedActivity payment = controller.get();
        assertTrue(shown(payment) instanceof ProcessingPaymentFragmentMPESA);
        waitFor(payment, "Initiated");
        assertTrue(shows(payment, "A M-PESA request for 500.00 has been sent to +254712000001."));
        // The request records M-PESA as its gateway.
        assertEquals("M-PESA", request().s("gateway"));

        comeBack(controller);
        assertTrue(shows(payment, "Completing transaction..."));
        waitOnClock("the payment's status", () -> shows(payment, "You have successfully deposited money to your wallet"));
        assertEquals("Successful", text(payment, R.id.toolbar_custom_title));
        // 100 + 500 = 600 once the deposit completes.
        assertEquals(600, wallet(me).d("account_balance"), 0.001);

        click(payment, R.id.button_tryagain); // "Go Back To Wallet"
        SharedActivity wallet = nextActivity(SharedActivity.class);
        idleUntil("the new balance", () -> text(wallet, R.id.balance).equals("KES600.0"));
        // The deposits total shows 600 too, the earlier 100 plus this 500.
        idleUntil("the new deposits total", () -> text(wallet, R.id.lastdebit_value).equals("KES600.0"));
    }

    @Test
    public void aDeclinedDepositAndARefusedOneShowAsFailed() {
        signIn();
        // The gateway declines more than one transaction may move: no money comes in.
        ActivityController<SharedActivity> controller = deposit(openWallet(), String.valueOf((long) WalletApi.GATEWAY_LIMIT + 1));
        SharedActivity payment = controller.get();
        waitFor(payment, "Initiated");
        comeBack(controller);
        waitOnClock("the payment's status", () -> shows(payment, "Loading wallet failed."));
        assertEquals("Failed", text(payment, R.id.toolbar_custom_title));
        // The declined request is marked failed and the balance stays 0.
        assertEquals("failed", request().s("status"));
        assertEquals(0, wallet(me).d("account_balance"), 0.001);

        // A zero amount is refused at the start; coming back to the page still shows the failure.
        click(payment, R.id.button_tryagain);
        ActivityController<SharedActivity> again = deposit(nextActivity(SharedActivity.class), "0");
        waitFor(again.get(), "Enter an amount above 0.");
        // Resuming does not turn the refused page into a success.
        again.pause().resume();
        idle();
        assertTrue(shows(again.get(), "Failure"));
        assertFalse(shows(again.get(), "You have successfully deposited"));
        // The zero amount never created a request, so only the declined one exists.
        assertEquals(1, store.all("wallet_requests").size());
    }

    @Test
    public void iWithdrawWithinMyBalanceWithMyPin() {
        signIn();
        post(wallet(me), 1000, "deposit_to_personal_account", 2);
        SharedActivity wallet = openWallet();
        idleUntil("my balance", () -> text(wallet, R.id.balance).equals("KES1,000.0"));

        withdraw(wallet, "1500");
        // 1500 is more than the 1000 balance, so a toast shows the balance and the form stays open
        // for a new amount.
        assertEquals("Your balance is KES1,000.0", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(wallet, "Withdraw My Savings"));

        type(wallet, R.id.enter_amount_convert, "400");
        click(wallet, R.id.submitcode_convert);
        assertTrue(shows(wallet, "Are you sure you want to withdraw KES400.0 from your savings"));
        click(wallet, R.id.alert_button_notifyme);
        Dialog dialog = pin("9999");
        assertEquals("Wrong pin entered. Try Again.", String.valueOf(((EditText) dialog.findViewById(R.id.reasonET)).getError()));
        // A wrong PIN creates no request.
        assertNull(request());

        pin("1234");
        Dialog done = dialogShowing("Successful!");
        assertTrue(done instanceof SweetAlertDialog);
        assertTrue(shows(root(done), "Your withdrawal request has been received and is being processed."));
        assertEquals("M-PESA", request().s("gateway"));
        idleUntil("the gateway's answer", () -> "completed".equals(request().s("status")));
        // 1000 − 400 = 600 once the gateway completes, with nothing left held.
        assertEquals(600, wallet(me).d("account_balance"), 0.001);
        assertEquals(0, wallet(me).d("held_amount"), 0.001);
        idleUntil("the balance left", () -> text(wallet, R.id.balance).equals("KES600.0"));
    }

    @Test
    public void outsideKenyaTheWalletUsesMtn() {
        me = signedInUser("+256772540001", "1234", "Okello", "Mukasa");
        session().setCurrentUserCountry("Uganda");
        session().setCurrentUserCurrency("UGX");
        post(wallet(me), 20000, "deposit_to_personal_account", 2);

        ActivityController<SharedActivity> controller = deposit(openWallet(), "5000");
        // With country set to Uganda, the deposit goes to the MTN payment page.
        assertTrue(shown(controller.get()) instanceof ProcessingPaymentFragmentMTN);
        waitFor(controller.get(), "Initiated");
        // Turning the phone rebuilds the page, which must not pay a second time.
        controller.recreate();
        SharedActivity payment = controller.get();
        // Still one request after the recreate, tied to MTN and the member's phone number.
        assertEquals(1, store.all("wallet_requests").size());
        assertEquals("MTN", request().s("gateway"));
        assertEquals("+256772540001", request().s("phone_number"));
        comeBack(controller);
        waitOnClock("the payment's status", () -> shows(payment, "Success"));
        // 20000 + 5000 = 25000.
        assertEquals(25000, wallet(me).d("account_balance"), 0.001);

        click(payment, R.id.button_tryagain);
        SharedActivity wallet = nextActivity(SharedActivity.class);
        idleUntil("the new balance", () -> text(wallet, R.id.balance).equals("UGX25,000.0"));
        withdraw(wallet, "10000");
        // The withdraw helper stops at Submit, so the confirmation is clicked here.
        click(wallet, R.id.alert_button_notifyme);
        pin("1234");
        assertTrue(shows(root(dialogShowing("Successful!")), "you will receive funds in your MTN account"));
        // The second wallet request is this withdrawal; the first was the deposit.
        Row withdrawal = store.all("wallet_requests").get(1);
        assertEquals("MTN", withdrawal.s("gateway"));
        assertEquals("+256772540001", withdrawal.s("phone_number"));
        idleUntil("the gateway's answer", () -> "completed".equals(withdrawal.s("status")));
        // 25000 − 10000 = 15000 once MTN completes the withdrawal.
        assertEquals(15000, wallet(me).d("account_balance"), 0.001);
    }
}
