package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.ViewLoanApprovalDetailsActivity;

import org.junit.Test;

import java.util.List;

/** Job 3: a member's loan application, approved with a reason from the bottom sheet or declined with a typed one. */
public class LoanApprovalsTest extends ApprovalsTestBase {
    private Row application;

    private View firstRow(boolean funded) {
        championWithMember();
        if (funded)
            Core.post(backend.store, Core.account(backend.store, "group", "group_id", group.id()), 10000, "deposit_to_group_account", "Savings", me, "M-PESA");
        Row option = LoansApi.option(backend.store, LoansApi.newProduct(backend.store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
        application = ApprovalsApi.loanApplication(backend.store, option, brian, 2000);
        return ((RecyclerView) openKind(approvalsTab(), R.id.loansbtn).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    @Test
    public void anApprovalWithAReasonFromTheSheetPaysTheLoanOut() {
        View row = firstRow(true);
        assertTrue(visibleTexts(row).toString(), shows(row, "Amount: 2000.00") && shows(row, "Name: Brian Kamau")
                && shows(row, "Status: pending") && shows(row, "Approvals: 0"));

        row.findViewById(R.id.approveBtn).performClick();
        tap(dialog().getWindow().getDecorView(), "Good Loan repaymnent Track-Record");
        assertEquals("Yes, Approve", confirm());
        assertEquals("Successful!: Approved: the loan of 2000.00 was paid out to Brian Kamau.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("approved", application.s("approval_status"));
        assertEquals("Good Loan repaymnent Track-Record", ((Row) ((List<?>) application.get("approvals")).get(0)).s("reason"));
        assertEquals(1, backend.store.where("loans", l -> l.s("user_id").equals(brian.s("id"))).size());
        assertEquals(2000, balance("user", "user_id", brian.id()), 0.001);
        assertEquals(8000, balance("group", "group_id", group.id()), 0.001);
    }

    @Test
    public void theDetailsDeclineWithATypedReason() {
        View row = firstRow(true);
        tap(row, "Product name: Quick Loan");
        ViewLoanApprovalDetailsActivity details = nextActivity(ViewLoanApprovalDetailsActivity.class);
        assertTrue(visibleTexts(root(details)).toString(), shows(root(details), "Member Name: Brian Kamau")
                && shows(root(details), "Loan Product: Quick Loan") && shows(root(details), "Amount: 2000.00"));

        details.findViewById(R.id.rejectBtn).performClick();
        View reason = dialog().getWindow().getDecorView();
        reason.findViewById(R.id.positiveBtn).performClick();
        assertEquals("Please enter reason", ((EditText) reason.findViewById(R.id.reasonET)).getError().toString());
        ((EditText) reason.findViewById(R.id.reasonET)).setText("Too many loans running");
        reason.findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yes, Reject", confirm());
        assertEquals("Successful!: Your declination was recorded. The request is declined.", answer());
        dismissAnswer();
        assertTrue(details.isFinishing());
        assertEquals("declined", application.s("approval_status"));
        assertEquals("Too many loans running", ((Row) ((List<?>) application.get("declinations")).get(0)).s("reason"));
        assertTrue(backend.store.all("loans").isEmpty());
    }

    @Test
    public void anApprovalTheGroupCannotPayIsRefusedAndNotCounted() {
        View row = firstRow(false);
        row.findViewById(R.id.approveBtn).performClick();
        tap(dialog().getWindow().getDecorView(), "Other");
        View reason = dialog().getWindow().getDecorView();
        ((EditText) reason.findViewById(R.id.reasonET)).setText("Urgent need");
        reason.findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertEquals("Failed!: The group's account holds too little to pay out this loan now.", answer());
        assertEquals(View.VISIBLE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("pending", application.s("approval_status"));
        assertTrue(((List<?>) application.get("approvals")).isEmpty());
        assertTrue(backend.store.all("loans").isEmpty());
    }
}
