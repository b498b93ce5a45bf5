/*
 * Checks the loan product approvals list: only products still pending are listed, an official can
 * approve one in place, a plain member gets no buttons, and declining from the product's own
 * screen changes its stored status. Each test creates its products directly in the store before
 * opening the list, so what the screen shows comes from that data.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.LoanProductActivity;

import org.junit.Test;

/** Loan products waiting for approval, approved in the list or declined on the product's screen. */
public class LoanProductApprovalsTest extends ApprovalsTestBase {

    @Test
    public void anOfficialApprovesAPendingProductInTheList() {
        championWithMember();
        Row product = LoansApi.newProduct(store, group, brian, "Boda Loan", 1000, 8000, "pending", 60, 4);
        // An already active product is added so the test can show the list leaves it out.
        LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5);

        RecyclerView list = openKind(approvalsTab(), R.id.loanproductsbtn).findViewById(R.id.recyclerView);
        assertEquals("only the pending product", 1, list.getChildCount());
        View row = list.getChildAt(0);
        assertTrue(visibleTexts(row).toString(), shows(row, "Boda Loan") && shows(row, "Status: PENDING")
                && shows(row, "Number of Approvals: 0"));
        row.findViewById(R.id.approveBtn).performClick();
        assertEquals("Yes, Approve", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Approved: the loan product Boda Loan is now active.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("active", product.s("status"));
    }

    @Test
    public void aPlainMemberGetsNoButtonsAndAnOfficialDeclinesOnTheProductScreen() {
        championWithMember();
        Row dan = member("+254712000005", "Dan", "member");
        Row product = LoansApi.newProduct(store, group, brian, "Boda Loan", 1000, 8000, "pending", 60, 4);
        // Switching users on the same device; the approvals tab is opened after signInAs so it
        // reflects Dan's role.
        signInAs(dan, "group member");
        View menu = approvalsTab();
        View row = ((RecyclerView) openKind(menu, R.id.loanproductsbtn).findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());

        // The champion signs back in and the list is reopened from the same menu, so the new row
        // offers the buttons Dan did not get.
        signInAs(me, "group champion");
        row = ((RecyclerView) openKind(menu, R.id.loanproductsbtn).findViewById(R.id.recyclerView)).getChildAt(0);
        row.performClick();
        LoanProductActivity screen = nextActivity(LoanProductActivity.class);
        assertTrue(shows(root(screen), "Number of Declinations: 0"));
        screen.findViewById(R.id.rejectBtn).performClick();
        // A single declination already decides the product here.
        assertEquals("Successful!: Your declination was recorded. The request is declined.", answer());
        assertEquals(View.GONE, screen.findViewById(R.id.rejectBtn).getVisibility());
        assertEquals("declined", product.s("status"));
    }
}
