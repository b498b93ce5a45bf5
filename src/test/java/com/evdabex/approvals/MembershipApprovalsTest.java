package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.ViewMembershipApprovalDetailsActivity;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** Job 2: membership and role-change requests, listed, in detail, approved or declined. */
public class MembershipApprovalsTest extends ApprovalsTestBase {

    @Test
    public void anOfficialApprovesAPromotionInTheListAndTheRoleChanges() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        Row rfa = ApprovalsApi.memberRequest(backend.store, group, carol, brian, "delegate", "promotion to group executive",
                "group executive", "keeps the books");

        SharedActivity page = openKind(approvalsTab(), R.id.membershipbtn);
        assertEquals("Membership Approvals", page.toolBarCustomTitle.getText().toString());
        View row = ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(visibleTexts(row).toString(), shows(row, "Member Name: Brian Kamau") && shows(row, "Initiated By: Carol Kamau")
                && shows(row, "Reason: Keeps the books") && shows(row, "Status: Pending Approval"));

        row.findViewById(R.id.approveBtn).performClick();
        assertEquals("Yes, Approve", confirm());
        assertEquals("Successful!: Approved: the promotion to group executive of Brian Kamau is done.", answer());
        assertEquals(View.GONE, row.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("group executive", Core.member(backend.store, group.id(), brian.id()).s("role_name"));
        assertEquals("approved", rfa.s("status"));
    }

    @Test
    public void theDetailsDeclineARequestAndOpenTheMembersProfile() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        Row rfa = ApprovalsApi.memberRequest(backend.store, group, carol, brian, "suspend", "suspension", null, "missed meetings");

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
        assertEquals("Yes, Decline", confirm());
        // I am the only official who may vote (Carol asked), so my declination decides it.
        assertEquals("Successful!: Your declination was recorded. The request is declined.", answer());
        dismissAnswer();
        assertTrue(details.isFinishing());
        assertEquals("declined", rfa.s("status"));
        assertEquals(1, rfa.i("number_of_declinations"));
        assertEquals("active", Core.member(backend.store, group.id(), brian.id()).s("status"));
    }

    @Test
    public void buttonsHideForTheRequesterAndForWhoActedAndTheStandInKeepsTheRule() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        member("+254712000004", "Eve", "executive");
        Row dan = member("+254712000005", "Dan", "member");
        backend.store.insert("group_settings", new Row().with("group_id", group.id())
                .with("setting_id", backend.store.first("settings", s -> ApprovalsApi.RULE.equals(s.s("name"))).id()).with("value", "2"));
        Row mine = ApprovalsApi.memberRequest(backend.store, group, me, dan, "suspend", "suspension", null, "absent");
        Row promotion = ApprovalsApi.memberRequest(backend.store, group, carol, brian, "delegate", "promotion to group executive",
                "group executive", "trusted");

        View menu = approvalsTab();
        RecyclerView list = openKind(menu, R.id.membershipbtn).findViewById(R.id.recyclerView);
        View promotionRow = list.getChildAt(0), myRow = list.getChildAt(1);
        assertEquals("my own request", View.GONE, myRow.findViewById(R.id.approveBtn).getVisibility());
        promotionRow.findViewById(R.id.approveBtn).performClick();
        confirm();
        // The group's rule asks for two approvals (Eve's and mine: Carol asked, Brian is its subject).
        assertEquals("Successful!: Your approval was recorded. The request needs 1 more approval.", answer());
        assertEquals("group member", Core.member(backend.store, group.id(), brian.id()).s("role_name"));
        list = openKind(menu, R.id.membershipbtn).findViewById(R.id.recyclerView);
        assertEquals("acted already", View.GONE, list.getChildAt(0).findViewById(R.id.approveBtn).getVisibility());

        // A plain member sees the buttons, but the stand-in refuses the vote.
        signInAs(dan, "group member");
        list = openKind(menu, R.id.membershipbtn).findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.rejectBtn).performClick();
        confirm();
        assertEquals("Failed!: Only the group's officials can approve or decline requests.", answer());
        assertEquals(0, promotion.i("number_of_declinations"));
        assertEquals("pending", promotion.s("status"));
        assertEquals(0, mine.i("number_of_approvals"));
    }
}
