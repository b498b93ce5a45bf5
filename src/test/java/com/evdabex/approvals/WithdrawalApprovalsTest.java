/*
 * Brian saves 1000 into the group and asks to withdraw part or more of it. The champion then
 * approves the request in its details screen or tries it from the list. requests builds that scene
 * for the given amounts and returns the loaded list, and each test reads the first stored
 * withdrawal request to check its outcome.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.SavingsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.ViewWithdrawalApprovalDetailsActivity;

import org.junit.Test;

/** A member's withdrawal of group savings, approved in its details or declined in the list. */
public class WithdrawalApprovalsTest extends ApprovalsTestBase {

    private RecyclerView requests(double... amounts) {
        championWithMember();
        saved(brian, 1000);
        // One withdrawal request per amount, all for Brian, in the order given.
        for (double amount : amounts) ApprovalsApi.withdrawalRequest(store, group, brian, amount);
        return openKind(approvalsTab(), R.id.withdrawalsbtn).findViewById(R.id.recyclerView);
    }

    @Test
    public void anApprovalInTheDetailsPaysTheWithdrawalToTheWallet() {
        RecyclerView list = requests(400);
        Row request = store.all("withdrawal_requests").get(0);
        list.getChildAt(0).findViewById(R.id.view_user).performClick();
        ViewWithdrawalApprovalDetailsActivity details = nextActivity(ViewWithdrawalApprovalDetailsActivity.class);
        assertTrue(visibleTexts(root(details)).toString(), shows(root(details), "WITHDRAWAL REQUEST")
                && shows(root(details), "Member Name: Brian Kamau") && shows(root(details), "Status: Pending Approval"));

        details.findViewById(R.id.approveBtn).performClick();
        assertEquals("Yes, Approve", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Approved: 400.00 was paid to Brian Kamau's wallet.", answer());
        sweetConfirm();
        assertTrue(details.isFinishing());
        assertEquals("approved", request.s("status"));
        assertEquals(true, request.get("is_approved"));
        // Approving 400 of the 1000 saved moves 400 into the wallet and leaves 600 in savings.
        assertEquals(400, wallet(brian).d("account_balance"), 0.001);
        assertEquals(600, SavingsApi.memberSavings(store, group.id(), brian.id()), 0.001);
    }

    @Test
    public void aWithdrawalAboveTheSavingsCannotBeApprovedAndIsDeclined() {
        RecyclerView list = requests(1500);
        Row request = store.all("withdrawal_requests").get(0);
        View row = list.getChildAt(0);
        // 1500 exceeds the 1000 saved, so the approval fails and is not counted, leaving the
        // request open to a declination.
        row.findViewById(R.id.approveBtn).performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Failed!: Brian Kamau's savings are now below the amount asked for.", answer());
        assertEquals(0, request.i("number_of_approvals"));

        row.findViewById(R.id.rejectBtn).performClick();
        assertEquals("Yes, Decline", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Your declination was recorded. The request is declined.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.rejectBtn).getVisibility());
        assertEquals("declined", request.s("status"));
        // Nothing was paid, so the wallet stays at 0.
        assertEquals(0, wallet(brian).d("account_balance"), 0.001);
    }
}
