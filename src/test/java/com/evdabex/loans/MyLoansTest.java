package com.evdabex.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

/** Job 5: my loans from the home screen: totals, lists, and the actions of a loan's row. */
public class MyLoansTest extends LoansTestBase {
    private Row option;

    private void championWithLoanProduct() {
        championWithGroup();
        save(me, 10000);
        option = LoansApi.option(backend.store, LoansApi.newProduct(backend.store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
    }

    private RecyclerView list(Activity page, String what, int rows) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        idleUntil(what, () -> list.getChildCount() == rows);
        return list;
    }

    private AlertDialog alert() {
        return (AlertDialog) latestDialog();
    }

    private void answer(String... fields) {
        List<EditText> inputs = new ArrayList<>();
        collect(alert().getWindow().getDecorView(), inputs);
        for (int i = 0; i < fields.length; i++) inputs.get(i).setText(fields[i]);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void myLoansShowTotalsAndTheRowWithdrawsRepaysAndShowsDetails() {
        championWithLoanProduct();
        Row open = LoansApi.newLoan(backend.store, option, me, 3000, 0); // 3150 to repay, 3000 in the loan account
        LoansApi.repayLoan(backend.store, LoansApi.newLoan(backend.store, option, me, 1000, 10), 1050, me, "M-PESA");

        Activity home = launchApp();
        home.findViewById(R.id.loans).performClick();
        SharedActivity dashboard = nextActivity(SharedActivity.class);
        TextView unpaid = dashboard.findViewById(R.id.lastdebit_value);
        idleUntil("my totals", () -> unpaid.getText().toString().equals("KES3,150.0"));
        assertEquals("KES3,000.0", ((TextView) dashboard.findViewById(R.id.balance)).getText().toString());
        assertEquals("KES1,050.0", ((TextView) dashboard.findViewById(R.id.upcoming_debits_value)).getText().toString());
        idleUntil("my loan transactions", () -> shows(dashboard, "Loan repayment"));

        dashboard.findViewById(R.id.previousdebit_layout).performClick();
        SharedActivity unpaidPage = nextActivity(SharedActivity.class);
        View row = list(unpaidPage, "my unpaid loan", 1).getChildAt(0);
        assertTrue(shows(row, "Pending Full Payment") && shows(row, "Outstanding Loan Balance: KES3,150"));

        tap(row, "View Details");
        assertTrue(shows(alert().getWindow().getDecorView(), "Total With Interest: KES3,150"));
        alert().dismiss();

        tap(row, "Withdraw");
        answer();
        idleUntil("the withdrawal", () -> dialogTexts().contains("Successful!"));
        assertEquals(3000, Core.account(backend.store, "user", "user_id", me.id()).d("account_balance"), 0.001);
        assertEquals(0.0, open.d("loan_account_balance"), 0.001);
        View updated = unpaidPage.<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0);
        assertTrue(shows(updated, "Repay"));
        assertFalse(shows(updated, "Withdraw"));

        tap(updated, "Repay");
        answer("1000");
        SharedActivity payment = nextActivity(SharedActivity.class);
        idleUntil("the repayment", () -> open.d("total_amount_repaid") == 1000);
        assertEquals("ongoing", open.s("repayment_status"));
        idleUntil("the answer", () -> shows(payment, "Initiated"));

        SharedActivity.open(home, Constants.Page.MY_LOANS_STATS);
        list(nextActivity(SharedActivity.class), "my loans", 2);
    }

    @Test
    public void aLateLoanCanBeRestructuredByItsBorrowerAndForgivenByTheChampion() {
        championWithLoanProduct();
        Row baraka = Core.newUser(backend.store, "+254712000002", "1234", "Baraka", "Kamau");
        Core.addMember(backend.store, group, baraka, "member");
        Row mine = LoansApi.newLoan(backend.store, option, me, 2000, 40);    // due 10 days ago, grace 5 days
        Row his = LoansApi.newLoan(backend.store, option, baraka, 1000, 40);
        LoansApi.newLoan(backend.store, option, baraka, 1000, 0);           // not late: nothing to forgive

        SharedActivity.open(launchApp(), Constants.Page.MY_UNPAID_LOANS);
        SharedActivity myLoans = nextActivity(SharedActivity.class);
        View myRow = list(myLoans, "my late loan", 1).getChildAt(0);
        tap(myRow, "Request Restructure");
        answer("14", "Harvest is late");
        idleUntil("the request", () -> dialogTexts().contains("Successful!"));
        Row request = backend.store.first("loan_restructure_requests", r -> true);
        assertEquals(mine.s("id"), request.s("loan_id"));
        assertEquals(14, request.i("duration_in_days"));
        assertEquals("200.00", request.s("restructure_fee"));
        assertEquals("pending", request.s("status"));
        tap(myRow, "Request Restructure");
        answer("7", "Again");
        idleUntil("the refusal", () -> dialogTexts().contains("A restructure of this loan already awaits approval."));

        View loansTab = tab(openGroupTab("group champion", 1), GroupLoansMainFragment.class);
        idleUntil("the group's loans", () -> shows(loansTab, "KES4,200"));
        loansTab.findViewById(R.id.previousdebit_layout).performClick();
        RecyclerView groupLoans = list(nextActivity(SharedActivity.class), "the group's unpaid loans", 3);
        View hisNewRow = groupLoans.getChildAt(0), hisLateRow = groupLoans.getChildAt(1); // newest first
        assertFalse(shows(hisNewRow, "Forgive Loan"));
        tap(hisLateRow, "Forgive Loan");
        answer();
        idleUntil("the forgiveness", () -> dialogTexts().contains("Successful!"));
        assertEquals("1", his.s("is_forgiven"));
        assertEquals("forgiven", his.s("repayment_status"));
        assertTrue(shows(groupLoans.getChildAt(1), "Loan Forgiven"));
    }
}
