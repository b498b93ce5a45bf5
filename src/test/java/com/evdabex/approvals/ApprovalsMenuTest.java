/*
 * Seeds a group with one pending request of each kind and opens the approvals tab. For each menu
 * button it checks the page title, that the list holds exactly one entry, and a text from that
 * entry. The second test opens the approvals page in its own-requests mode, which shows only the
 * user's loan application without the view_user control. It then opens the menu's loans page,
 * which shows both applications with the approve button.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;

/** The group's approvals menu opens each kind of request, and "my requests" shows only mine. */
public class ApprovalsMenuTest extends ApprovalsTestBase {

    @Test
    public void theMenuOpensEachKindWithItsRequests() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        saved(me, 10000);
        Row option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
        // Each kind gets exactly one request, and the per-page count of 1 below depends on that.
        ApprovalsApi.memberRequest(store, group, carol, brian, "suspend", "suspension", null, "absent");
        ApprovalsApi.loanApplication(store, option, brian, 2000);
        ApprovalsApi.withdrawalRequest(store, group, brian, 400);
        ApprovalsApi.restructureRequest(store, LoansApi.newLoan(store, option, brian, 1500, 60), 14, "harvest came late");
        // Only the product created as pending shows up on the products page; the active Quick Loan
        // does not, which keeps that page at one entry.
        LoansApi.newProduct(store, group, brian, "Boda Loan", 1000, 8000, "pending", 60, 4);
        ApprovalsApi.settingsChangeRequest(store, group, carol, "max_number_of_members", "50");

        View menu = approvalsTab();
        // Each row holds a menu button id, the expected toolbar title, and a text that the single
        // list entry must show.
        Object[][] kinds = {{R.id.membershipbtn, "Membership Approvals", "Descriptions: Suspension request for Brian Kamau by Carol Kamau"},
                {R.id.loansbtn, "Loan Approvals", "Product name: Quick Loan"},
                {R.id.withdrawalsbtn, "Withdrawal Approvals", "Member Name: Brian Kamau"},
                {R.id.loan_restructurebtn, "Loan Restructure Approvals", "Extra Days Needed: 14"},
                {R.id.loanproductsbtn, "Loan Products Approvals", "Boda Loan"},
                {R.id.settingsbtn, "Settings changes approval list", "Changes By: Carol Kamau"}};
        for (Object[] kind : kinds) {
            SharedActivity page = openKind(menu, (int) kind[0]);
            assertEquals(kind[1], page.toolBarCustomTitle.getText().toString());
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // The title doubles as the assertion message, so a failure names the kind.
            assertEquals(kind[1].toString(), 1, list.getChildCount());
            assertTrue(visibleTexts(list).toString(), shows(list, kind[2].toString()));
            // Finishing the page returns to the same menu view for the next kind.
            page.finish();
        }
    }

    @Test
    public void myRequestsShowOnlyMineWithoutActions() {
        championWithMember();
        saved(me, 10000);
        Row option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
        // Two applications sit on one option: the user's own for 3000 and another member's for
        // 2000.
        ApprovalsApi.loanApplication(store, option, me, 3000);
        ApprovalsApi.loanApplication(store, option, brian, 2000);
        View menu = approvalsTab();

        // With the final true, the page lists only the signed-in user's requests, as the
        // single-entry count below shows.
        SharedActivity.open(menu.getContext(), Constants.Page.GROUP_APPROVALS_SPECIFIC_PAGE, "loans", "My Loan Requests", true);
        RecyclerView mine = loaded(nextActivity(SharedActivity.class)).findViewById(R.id.recyclerView);
        assertEquals(1, mine.getChildCount());
        assertTrue(shows(mine, "Name: Amina Otieno") && shows(mine, "Amount: 3000.00"));
        // The user's own request has no view_user control.
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.view_user).getVisibility());

        // The menu's own button shows every request again, with the actions on the others'.
        RecyclerView all = openKind(menu, R.id.loansbtn).findViewById(R.id.recyclerView);
        assertEquals(2, all.getChildCount());
        // The other member's request comes first in the full list and keeps its approve button.
        assertTrue(shows(all.getChildAt(0), "Name: Brian Kamau"));
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.approveBtn).getVisibility());
    }
}
