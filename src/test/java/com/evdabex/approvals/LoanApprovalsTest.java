/*
 * Drives a member's 2000 loan application through the loans approvals list and its details screen,
 * checking both the texts shown and the stored result. firstRow builds the group, an active Quick
 * Loan product and the pending application, then returns the list's first row. Whether the
 * champion first saved 10000 decides if the group account can pay the loan out. The tests approve
 * with a reason picked from a list, decline with a typed reason, or approve unfunded and expect a
 * refusal that leaves the application untouched.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.ViewLoanApprovalDetailsActivity;

import org.junit.Test;

import java.util.List;

/** A member's loan application, approved with a reason from the bottom sheet or declined with a typed one. */
public class LoanApprovalsTest extends ApprovalsTestBase {
    /**
     * The application made by firstRow; tests read its status, approvals and declinations straight
     * from this row after acting on the screen.
     */
    private Row application;

    private View firstRow(boolean funded) {
        championWithMember();
        // Without this deposit the group account has nothing to pay the 2000 out of.
        if (funded)
            saved(me, 10000);
        Row option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
        application = ApprovalsApi.loanApplication(store, option, brian, 2000);
        return ((RecyclerView) openKind(approvalsTab(), R.id.loansbtn).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    @Test
    public void anApprovalWithAReasonFromTheSheetPaysTheLoanOut() {
        View row = firstRow(true);
        assertTrue(visibleTexts(row).toString(), shows(row, "Amount: 2000.00") && shows(row, "Name: Brian Kamau")
                && shows(row, "Status: pending") && shows(row, "Approvals: 0"));

        // Approving asks for a reason first: the picked item becomes the stored reason, and only
        // then does the Yes, Approve confirmation show.
        row.findViewById(R.id.approveBtn).performClick();
        clickInDialog("Good Loan repaymnent Track-Record");
        assertEquals("Yes, Approve", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Approved: the loan of 2000.00 was paid out to Brian Kamau.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("approved", application.s("approval_status"));
        assertEquals("Good Loan repaymnent Track-Record", ((Row) ((List<?>) application.get("approvals")).get(0)).s("reason"));
        // The group held the 10000 saved; paying 2000 out leaves 8000 there, puts 2000 in Brian's
        // wallet and creates exactly one loan for him.
        assertEquals(1, store.where("loans", l -> l.s("user_id").equals(brian.s("id"))).size());
        assertEquals(2000, wallet(brian).d("account_balance"), 0.001);
        assertEquals(8000, groupAccount().d("account_balance"), 0.001);
    }

    @Test
    public void theDetailsDeclineWithATypedReason() {
        View row = firstRow(true);
        clickText(row, "Product name: Quick Loan");
        ViewLoanApprovalDetailsActivity details = nextActivity(ViewLoanApprovalDetailsActivity.class);
        assertTrue(visibleTexts(root(details)).toString(), shows(root(details), "Member Name: Brian Kamau")
                && shows(root(details), "Loan Product: Quick Loan") && shows(root(details), "Amount: 2000.00"));

        details.findViewById(R.id.rejectBtn).performClick();
        View reason = root(awaitDialog("the reason", d -> d.findViewById(R.id.reasonET) != null));
        // Confirming with the field still empty keeps the dialog open and sets an error on the
        // field, so the same dialog then takes the typed reason.
        reason.findViewById(R.id.positiveBtn).performClick();
        assertEquals("Please enter reason", ((EditText) reason.findViewById(R.id.reasonET)).getError().toString());
        ((EditText) reason.findViewById(R.id.reasonET)).setText("Too many loans running");
        reason.findViewById(R.id.positiveBtn).performClick();
        idle();
        assertEquals("Yes, Reject", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Your declination was recorded. The request is declined.", answer());
        // Confirming the success alert is what closes the details screen checked next.
        sweetConfirm();
        assertTrue(details.isFinishing());
        assertEquals("declined", application.s("approval_status"));
        assertEquals("Too many loans running", ((Row) ((List<?>) application.get("declinations")).get(0)).s("reason"));
        // A declined application creates no loan.
        assertTrue(store.all("loans").isEmpty());
    }

    @Test
    public void anApprovalTheGroupCannotPayIsRefusedAndNotCounted() {
        View row = firstRow(false);
        row.findViewById(R.id.approveBtn).performClick();
        // Picking Other opens a second dialog for a typed reason instead of using the item's text.
        clickInDialog("Other");
        View reason = root(awaitDialog("the reason", d -> d.findViewById(R.id.reasonET) != null));
        ((EditText) reason.findViewById(R.id.reasonET)).setText("Urgent need");
        reason.findViewById(R.id.positiveBtn).performClick();
        idle();
        // The returned label is not checked here; only pressing the button matters.
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Failed!: The group's account holds too little to pay out this loan now.", answer());
        // With nothing saved the payout is refused and the approval is not counted, so the button
        // stays, the status stays pending and the approvals list is still empty.
        assertEquals(View.VISIBLE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("pending", application.s("approval_status"));
        assertTrue(((List<?>) application.get("approvals")).isEmpty());
        assertTrue(store.all("loans").isEmpty());
    }
}
