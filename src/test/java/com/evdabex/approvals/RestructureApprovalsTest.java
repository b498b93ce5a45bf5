/*
 * Starts from an empty restructure list, adds a late borrower's request while the page is open,
 * reloads it with Retry and approves it. The 2000 loan is created directly in the store after the
 * champion saved 10000. Its interest balance is read before the request so the effect of the
 * approval can be measured.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** A late borrower's request to restructure the loan, approved by an official. */
public class RestructureApprovalsTest extends ApprovalsTestBase {

    @Test
    public void anApprovedRestructureExtendsTheLoanWithItsFee() {
        championWithMember();
        saved(me, 10000);
        Row loan = LoansApi.newLoan(store, LoansApi.option(store,
                LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5)), brian, 2000, 60);
        double owed = loan.d("interest_balance");

        // None yet: the empty screen's Retry reloads this same list once a request comes in.
        SharedActivity page = openKind(approvalsTab(), R.id.loan_restructurebtn);
        assertTrue(shows(root(page), "No requests found."));
        // The request is created after the page showed its empty state, so only Retry can bring it
        // into the list.
        Row request = ApprovalsApi.restructureRequest(store, loan, 14, "harvest came late");
        clickText(root(page), "Retry");
        // loaded waits again because Retry fetches the list afresh.
        View row = ((RecyclerView) loaded(page).findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(visibleTexts(row).toString(), shows(row, "Member: Brian Kamau") && shows(row, "Reason: harvest came late")
                && shows(row, "Extra Days Needed: 14"));
        row.findViewById(R.id.approveBtn).performClick();
        assertEquals("Yes, Approve", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Approved: Brian Kamau's loan was extended by 14 days.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("approved", request.s("status"));
        assertEquals(true, loan.get("is_restructured"));
        // Approving marks the loan restructured and raises the interest balance read earlier by
        // exactly 200.
        assertEquals(owed + 200, loan.d("interest_balance"), 0.001);
    }
}
