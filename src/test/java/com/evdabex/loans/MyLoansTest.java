/*
 * Covers the borrower's side of loans, reached from the home screen, and a group champion's view
 * of the group's unpaid loans. Each test seeds a champion with 10000 saved and one Quick Loan
 * product (1000 to 5000, 30 days, 5%), keeps its option row, and creates loans through LoansApi;
 * the last argument of newLoan counts the days since the loan was taken. Row buttons open alert
 * dialogs, which answer() fills in and confirms. Results are checked both on screen and in the
 * stored rows.
 */
package com.evdabex.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.fragments.GroupLoansMainFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;

import java.util.List;

/** My loans from the home screen: totals, lists, and the actions of a loan's row. */
public class MyLoansTest extends LoansTestBase {
    /**
     * The product's option row that every loan in these tests is taken against.
     */
    private Row option;

    private void championWithLoanProduct() {
        championWithGroup();
        saved(me, 10000);
        option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
    }

    /**
     * Waits until the page's list has exactly the given number of rows, so a list that is still
     * loading, or that has extra rows, keeps the test waiting.
     */
    private RecyclerView list(Activity page, String what, int rows) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        idleUntil(what, () -> list.getChildCount() == rows);
        return list;
    }

    private AlertDialog alert() {
        return (AlertDialog) alertDialog();
    }

    /**
     * Types each value into the dialog's text fields in the order viewsOf finds them, then presses
     * OK and idles so the reply is handled. With no values it only confirms.
     */
    private void answer(String... fields) {
        List<EditText> inputs = viewsOf(root(alert()), EditText.class);
        for (int i = 0; i < fields.length; i++) inputs.get(i).setText(fields[i]);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void myLoansShowTotalsAndTheRowWithdrawsRepaysAndShowsDetails() {
        championWithLoanProduct();
        Row open = LoansApi.newLoan(store, option, me, 3000, 0); // 3150 to repay, 3000 in the loan account
        // A second loan of 1000, taken 10 days ago and repaid in full (1000 + 5% = 1050), so it
        // counts toward the repaid total but not toward unpaid.
        LoansApi.repayLoan(store, LoansApi.newLoan(store, option, me, 1000, 10), 1050, me, "M-PESA");

        Activity home = launchApp();
        home.findViewById(R.id.loans).performClick();
        SharedActivity dashboard = nextActivity(SharedActivity.class);
        TextView unpaid = dashboard.findViewById(R.id.lastdebit_value);
        // Unpaid is only the open loan's 3150; the balance is its 3000 still in the loan account;
        // 1050 is what the other loan repaid.
        idleUntil("my totals", () -> unpaid.getText().toString().equals("KES3,150.0"));
        assertEquals("KES3,000.0", text(dashboard, R.id.balance));
        assertEquals("KES1,050.0", text(dashboard, R.id.upcoming_debits_value));
        idleUntil("my loan transactions", () -> shows(dashboard, "Loan repayment"));

        dashboard.findViewById(R.id.previousdebit_layout).performClick();
        SharedActivity unpaidPage = nextActivity(SharedActivity.class);
        View row = list(unpaidPage, "my unpaid loan", 1).getChildAt(0);
        assertTrue(shows(row, "Pending Full Payment") && shows(row, "Outstanding Loan Balance: KES3,150"));

        clickText(row, "View Details");
        assertTrue(shows(root(alert()), "Total With Interest: KES3,150"));
        alert().dismiss();

        clickText(row, "Withdraw");
        answer();
        idleUntil("the withdrawal", () -> dialogTexts().contains("Successful!"));
        // Withdrawing moves the whole 3000 from the loan account to the wallet, after which the
        // row offers Repay in place of Withdraw.
        assertEquals(3000, wallet(me).d("account_balance"), 0.001);
        assertEquals(0.0, open.d("loan_account_balance"), 0.001);
        View updated = unpaidPage.<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0);
        assertTrue(shows(updated, "Repay"));
        assertFalse(shows(updated, "Withdraw"));

        clickText(updated, "Repay");
        // Repaying 1000 of 3150 leaves the loan ongoing; the repayment opens a payment page whose
        // status text arrives later.
        answer("1000");
        SharedActivity payment = nextActivity(SharedActivity.class);
        idleUntil("the repayment", () -> open.d("total_amount_repaid") == 1000);
        assertEquals("ongoing", open.s("repayment_status"));
        idleUntil("the answer", () -> shows(payment, "Initiated"));

        SharedActivity.open(home, Constants.Page.MY_LOANS_STATS);
        // The stats page lists both loans, paid and unpaid.
        list(nextActivity(SharedActivity.class), "my loans", 2);
    }

    @Test
    public void aLateLoanCanBeRestructuredByItsBorrowerAndForgivenByTheChampion() {
        championWithLoanProduct();
        Row baraka = Core.newUser(store, "+254712000002", "1234", "Baraka", "Kamau");
        Core.addMember(store, group, baraka, "member");
        Row mine = LoansApi.newLoan(store, option, me, 2000, 40);    // due 10 days ago, grace 5 days
        Row his = LoansApi.newLoan(store, option, baraka, 1000, 40);
        LoansApi.newLoan(store, option, baraka, 1000, 0);           // not late: nothing to forgive

        SharedActivity.open(launchApp(), Constants.Page.MY_UNPAID_LOANS);
        SharedActivity myLoans = nextActivity(SharedActivity.class);
        View myRow = list(myLoans, "my late loan", 1).getChildAt(0);
        clickText(myRow, "Request Restructure");
        // Fills in the duration and the reason; the stored fee of 200.00 is a tenth of the 2000
        // loan.
        answer("14", "Harvest is late");
        idleUntil("the request", () -> dialogTexts().contains("Successful!"));
        Row request = store.first("loan_restructure_requests", r -> true);
        assertEquals(mine.s("id"), request.s("loan_id"));
        assertEquals(14, request.i("duration_in_days"));
        assertEquals("200.00", request.s("restructure_fee"));
        assertEquals("pending", request.s("status"));
        // A second request while the first is pending must be refused, not stored.
        clickText(myRow, "Request Restructure");
        answer("7", "Again");
        idleUntil("the refusal", () -> dialogTexts().contains("A restructure of this loan already awaits approval."));

        View loansTab = page(openGroupTab("group champion", 1), GroupLoansMainFragment.class);
        // KES4,200 is the group's three loans with 5% interest added: 2100 + 1050 + 1050.
        idleUntil("the group's loans", () -> shows(loansTab, "KES4,200"));
        loansTab.findViewById(R.id.previousdebit_layout).performClick();
        // Three unpaid loans are listed, newest first: his current loan, then his late one
        // (created after mine), then mine.
        RecyclerView groupLoans = list(nextActivity(SharedActivity.class), "the group's unpaid loans", 3);
        View hisNewRow = groupLoans.getChildAt(0), hisLateRow = groupLoans.getChildAt(1); // newest first
        // Only a late loan offers Forgive Loan, and his current loan is not late.
        assertFalse(shows(hisNewRow, "Forgive Loan"));
        clickText(hisLateRow, "Forgive Loan");
        answer();
        idleUntil("the forgiveness", () -> dialogTexts().contains("Successful!"));
        assertEquals("1", his.s("is_forgiven"));
        assertEquals("forgiven", his.s("repayment_status"));
        // The list is read again after forgiveness, and index 1, still his late loan, must now
        // show as forgiven.
        assertTrue(shows(groupLoans.getChildAt(1), "Loan Forgiven"));
    }
}
