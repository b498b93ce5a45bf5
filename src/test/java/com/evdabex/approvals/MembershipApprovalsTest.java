/*
 * Covers requests that change a member's standing, raised by one official about another member.
 * The tests approve a promotion in the list, open and decline a suspension from its details, and
 * check which voters still see buttons. Each request is created with ApprovalsApi.memberRequest
 * from the group, who asked, whom it concerns, the action and a reason, before the list opens.
 * Assertions check the texts shown, the request's stored status and counts, and the member's role
 * or status afterwards.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.ViewMembershipApprovalDetailsActivity;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** Membership and role-change requests, listed, in detail, approved or declined. */
public class MembershipApprovalsTest extends ApprovalsTestBase {

    @Test
    public void anOfficialApprovesAPromotionInTheListAndTheRoleChanges() {
        championWithMember();
        // Carol raises the request, so the signed-in champion is a different official who may vote
        // on it.
        Row carol = member("+254712000003", "Carol", "executive");
        Row rfa = ApprovalsApi.memberRequest(store, group, carol, brian, "delegate", "promotion to group executive",
                "group executive", "keeps the books");

        SharedActivity page = openKind(approvalsTab(), R.id.membershipbtn);
        assertEquals("Membership Approvals", page.toolBarCustomTitle.getText().toString());
        View row = ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0);
        // The reason is stored as "keeps the books" but shown capitalised.
        assertTrue(visibleTexts(row).toString(), shows(row, "Member Name: Brian Kamau") && shows(row, "Initiated By: Carol Kamau")
                && shows(row, "Reason: Keeps the books") && shows(row, "Status: Pending Approval"));

        row.findViewById(R.id.approveBtn).performClick();
        assertEquals("Yes, Approve", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Approved: the promotion to group executive of Brian Kamau is done.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());
        // The approved delegation gives Brian the role named in the request.
        assertEquals("group executive", Core.member(store, group.id(), brian.id()).s("role_name"));
        assertEquals("approved", rfa.s("status"));
    }

    @Test
    public void theDetailsDeclineARequestAndOpenTheMembersProfile() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        Row rfa = ApprovalsApi.memberRequest(store, group, carol, brian, "suspend", "suspension", null, "missed meetings");

        SharedActivity page = openKind(approvalsTab(), R.id.membershipbtn);
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.view_user).performClick();
        ViewMembershipApprovalDetailsActivity details = nextActivity(ViewMembershipApprovalDetailsActivity.class);
        assertTrue(shows(root(details), "Suspension") && shows(root(details), "Member Name: Brian Kamau")
                && shows(root(details), "Number Of Approvals: 0"));

        // "View user" shows the member the request is about, not the official who raised it.
        details.findViewById(R.id.view_user).performClick();
        SharedActivity profile = nextActivity(SharedActivity.class);
        assertEquals("Brian Kamau", profile.toolBarCustomTitle.getText().toString());
        assertEquals(brian.s("id"), session().getUserBeingViewed_ID());

        details.findViewById(R.id.rejectBtn).performClick();
        assertEquals("Yes, Decline", alertButton(DialogInterface.BUTTON_POSITIVE));
        // I am the only official who may vote (Carol asked), so my declination decides it.
        assertEquals("Successful!: Your declination was recorded. The request is declined.", answer());
        sweetConfirm();
        assertTrue(details.isFinishing());
        assertEquals("declined", rfa.s("status"));
        assertEquals(1, rfa.i("number_of_declinations"));
        // A declined suspension leaves the member active.
        assertEquals("active", Core.member(store, group.id(), brian.id()).s("status"));
    }

    @Test
    public void buttonsHideForTheRequesterAndForWhoActed() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        member("+254712000004", "Eve", "executive");
        Row dan = member("+254712000005", "Dan", "member");
        // Setting the group's rule to 2 means one approval no longer decides a request.
        groupSetting(ApprovalsApi.RULE, "2");
        // This request is raised by the signed-in champion, so its buttons are hidden from them.
        ApprovalsApi.memberRequest(store, group, me, dan, "suspend", "suspension", null, "absent");
        ApprovalsApi.memberRequest(store, group, carol, brian, "delegate", "promotion to group executive",
                "group executive", "trusted");

        View menu = approvalsTab();
        RecyclerView list = openKind(menu, R.id.membershipbtn).findViewById(R.id.recyclerView);
        // The test relies on the promotion being listed first and the champion's own request
        // second.
        View promotionRow = list.getChildAt(0), myRow = list.getChildAt(1);
        assertEquals("my own request", View.GONE, myRow.findViewById(R.id.approveBtn).getVisibility());
        promotionRow.findViewById(R.id.approveBtn).performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // The group's rule asks for two approvals (Eve's and mine: Carol asked, Brian is its subject).
        assertEquals("Successful!: Your approval was recorded. The request needs 1 more approval.", answer());
        // With one of the two approvals recorded, Brian keeps the member role.
        assertEquals("group member", Core.member(store, group.id(), brian.id()).s("role_name"));
        // Reopening the list reloads its rows, so the hidden button reflects the stored vote
        // rather than the old row's state.
        list = openKind(menu, R.id.membershipbtn).findViewById(R.id.recyclerView);
        assertEquals("acted already", View.GONE, list.getChildAt(0).findViewById(R.id.approveBtn).getVisibility());
    }
}
