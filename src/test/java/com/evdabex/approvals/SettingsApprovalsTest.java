/*
 * Follows an executive's request to change the maximum number of members, from the list into a
 * page showing its single change. There the decline confirmation is opened and cancelled to show
 * it does nothing. The change is then approved, and the group's setting is read back from the
 * store as 50.
 */
package com.evdabex.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.ApprovalsApi;
import com.evdabex.backend.GroupsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** A settings-change request, listed, opened with its changes, and approved. */
public class SettingsApprovalsTest extends ApprovalsTestBase {

    @Test
    public void anOfficialOpensARequestWithItsChangesAndApprovesIt() {
        championWithMember();
        Row carol = member("+254712000003", "Carol", "executive");
        Row request = ApprovalsApi.settingsChangeRequest(store, group, carol, "max_number_of_members", "50");

        SharedActivity list = openKind(approvalsTab(), R.id.settingsbtn);
        View row = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
        // The row counts the changes in the request and marks it as not yet approved.
        assertTrue(visibleTexts(row).toString(), shows(row, "Settings Changes: 1") && shows(row, "NOT APPROVED"));
        // In this list the approve button opens the page of the request's changes rather than
        // voting.
        row.findViewById(R.id.approveBtn).performClick();
        SharedActivity page = loaded(nextActivity(SharedActivity.class));
        View one = ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(visibleTexts(one).toString(), shows(one, "Maximum number of members") && shows(one, "50"));

        one.findViewById(R.id.rejectBtn).performClick();
        AlertDialog sure = (AlertDialog) alertDialog();
        assertEquals("Yes, Decline", sure.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cancelling leaves the request pending for the approval that follows.
        sure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        one.findViewById(R.id.approveBtn).performClick();
        assertEquals("Yes, Approve", alertButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Successful!: Approved: the group's settings were changed.", answer());
        assertEquals(View.GONE, one.findViewById(R.id.approveBtn).getVisibility());
        assertEquals("approved", request.s("status"));
        assertEquals("50", GroupsApi.settingValue(store, group.id(), "max_number_of_members"));
    }
}
