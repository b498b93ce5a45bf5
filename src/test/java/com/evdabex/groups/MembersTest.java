/*
 * Drives the group members screens through the app's own UI against the in-memory store, then
 * checks the request rows (table "rfas") that each action leaves behind. The tests open the
 * members page, find a member's row by the start of its name, and use the row's manage button. The
 * manage flow always runs in the same order: pick an action, confirm the alert, then pick a
 * reason. Termination and exit go through a profile page and a confirmation, and exit also asks
 * for a pin.
 */
package com.evdabex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;

/** The members list, a member's profile, managing a member, terminating one, exiting. */
public class MembersTest extends GroupsTestBase {

    /**
     * Opens the members page from a freshly launched app and polls until a row for the given name
     * appears, because the list fills after the page opens; tests that read rows straight after
     * this call rely on that wait.
     */
    private Activity membersPage(String waitFor) {
        SharedActivity.open(launchApp(), Constants.Page.MEMBERSHIP);
        Activity page = nextActivity(SharedActivity.class);
        idleUntil("the members", () -> rowOf(page, waitFor) != null);
        return page;
    }

    /** The row of a members list that shows this name. */
    private static View rowOf(View view, String name) {
        // A members row is taken to be a direct child of a RecyclerView that has a name view. The
        // name is matched by prefix, so "Wanjiku" finds "Wanjiku Wanjiru".
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.nameTv) != null
                && text(view, R.id.nameTv).startsWith(name)) return view;
        // Depth-first over children in order, so the first matching row in layout order wins; null
        // means no row is laid out yet.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (row != null) return row;
            }
        }
        return null;
    }

    private static View rowOf(Activity page, String name) {
        return rowOf(root(page), name);
    }

    /**
     * The order matters: the reason list only appears after the confirmation alert's positive
     * button. The idle lets the manage dialog show before an action is picked from it. Callers
     * must have dismissed any manage dialog they opened, since this clicks the button again.
     */
    private void manage(Activity page, String name, String action, String reason) {
        rowOf(page, name).findViewById(R.id.managebtn).performClick();
        idle();
        clickInDialog(action);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        clickInDialog(reason);
    }

    /**
     * Returns the first request row with that action. A test that makes two requests of one kind
     * would read only the earlier one.
     */
    private Store.Row request(String action) {
        return store.first("rfas", r -> action.equals(r.s("action")));
    }

    @Test
    public void membersAreListedAndManagedWithTheirReasons() {
        championOf("Umoja Savers");
        Store.Row wanjiku = newMember("+254722000111", "Wanjiku", "member");
        Activity page = membersPage("Wanjiku");
        // The row's phone view carries the role label, not a number.
        assertEquals("Role: Group member", ((TextView) rowOf(page, "Wanjiku").findViewById(R.id.phoneTv)).getText().toString());

        rowOf(page, "Wanjiku").performClick();
        Activity profile = nextActivity(SharedActivity.class);
        assertTrue(((TextView) view(profile, R.id.toolbar_custom_title)).getText().toString().startsWith("Wanjiku Wanjiru"));

        // Suspending sends a request rather than changing the member, which is why the request row
        // holds the reason and the member's id.
        manage(page, "Wanjiku", "Suspend", "Member Non- Compliant");
        assertEquals("The suspension request for Wanjiku Wanjiru has been sent for approval.", sweetAlert("Successful!"));
        assertEquals("Member Non- Compliant", request("suspend").s("reason"));
        assertEquals(wanjiku.s("id"), request("suspend").s("user_id"));

        // Choosing "Other (Specify)" opens a text field whose typed text is stored as the reason
        // in place of the option's label.
        manage(page, "Wanjiku", "Make Group Champion", "Other (Specify)");
        ((EditText) inDialog(R.id.nameET)).setText("Leads the savings drive");
        clickInDialog("Submit");
        sweetAlert("Successful!");
        assertEquals("group champion", request("delegate").s("target_role"));
        assertEquals("Leads the savings drive", request("delegate").s("reason"));
        // Until the officials approve, the member keeps their status and role.
        assertEquals("active", Core.member(store, group.id(), wanjiku.id()).s("status"));
    }

    /**
     * A suspended member is offered Unsuspend in place of Suspend, and an executive is not offered
     * promotion to executive.
     */
    @Test
    public void theManageDialogOffersWhatTheMembersStateAllows() {
        championOf("Umoja Savers");
        newMember("+254722000111", "Baraka", "executive");
        Store.Row kamau = newMember("+254722000222", "Kamau", "member");
        // The membership row is marked suspended before the page opens, so the list and its dialog
        // load that state.
        Core.member(store, group.id(), kamau.id()).put("status", "suspended");
        Activity page = membersPage("Kamau");

        rowOf(page, "Kamau").findViewById(R.id.managebtn).performClick();
        Dialog manage = dialogShowing("Manage Member");
        // The whole list of visible texts is compared in order, so any added or reordered option
        // fails this check.
        assertEquals(java.util.List.of("Manage Member", "View Profile", "Unsuspend", "Remove From Group"), visibleTexts(root(manage)));
        // Dismissed because manage() opens the dialog afresh from the row's button.
        manage.dismiss();
        manage(page, "Kamau", "Unsuspend", "Member has corrected the error");
        sweetAlert("Successful!");

        rowOf(page, "Baraka").findViewById(R.id.managebtn).performClick();
        manage = dialogShowing("Manage Member");
        assertNull("an executive is not made executive again", withText(root(manage), "Make Group Executive"));
        manage.dismiss();
        manage(page, "Baraka", "Demote To Member", "Conflict of Interest");
        sweetAlert("Successful!");
        // Demotion is recorded as a "delegate" request and told apart by its action name.
        assertEquals("demotion to group member", request("delegate").s("action_name"));
        assertEquals("Member has corrected the error", request("unsuspend").s("reason"));
    }

    @Test
    public void terminationIsRefusedWhileTheMemberHoldsSavingsElseSent() {
        championOf("Umoja Savers");
        newMember("+254722000111", "Wanjiku", "member");
        Store.Row kamau = newMember("+254722000222", "Kamau", "member");
        // 500 credited to the group account against this member gives them savings, which must
        // block termination.
        Core.post(store, groupAccount(), 500,
                "deposit_to_group_account", "Deposit by M-PESA", kamau, "M-PESA");
        Activity page = membersPage("Kamau");

        rowOf(page, "Kamau").findViewById(R.id.managebtn).performClick();
        clickInDialog("Remove From Group");
        Activity kamausProfile = nextActivity(SharedActivity.class);
        // The savings figure loads after the profile opens. Clicking proceed before it shows 500
        // would test a profile with no savings.
        idleUntil("Kamau's savings", () -> text(kamausProfile, R.id.savingsTv).contains("500"));
        click(kamausProfile, R.id.proceed_layout_two);
        assertTrue(sweetAlert("Pending Savings").startsWith("The member has savings in the group."));
        sweetConfirm();

        rowOf(page, "Wanjiku").findViewById(R.id.managebtn).performClick();
        clickInDialog("Remove From Group");
        Activity wanjikusProfile = nextActivity(SharedActivity.class);
        click(wanjikusProfile, R.id.proceed_layout_two);
        sweetAlert("Confirmation");
        sweetConfirm();
        clickInDialog("Gross Misconduct");
        sweetAlert("Successful!");

        // Only one termination request exists, so the refused attempt for the member with savings
        // left none behind.
        assertEquals(1, store.where("rfas", r -> "terminate".equals(r.s("action"))).size());
        assertEquals("Gross Misconduct", request("terminate").s("reason"));
        assertTrue(request("terminate").s("user_name").startsWith("Wanjiku"));
    }

    @Test
    public void iExitTheGroupWithMyReasonAndPin() {
        championOf("Umoja Savers");
        GroupHomeActivity.open(launchApp(), groupModel());
        GroupHomeActivity home = nextActivity(GroupHomeActivity.class);
        // Exit starts from the group home's menu and then runs through my own profile page.
        shadowOf(home).clickMenuItem(R.id.exit_group);
        Activity myProfile = nextActivity(SharedActivity.class);
        click(myProfile, R.id.proceed_layout_two);
        sweetAlert("Confirmation");
        sweetConfirm();
        clickInDialog("I have gained enough");
        Dialog pin = pinDialog();
        EditText pinField = pin.findViewById(R.id.reasonET);
        // A wrong pin keeps the dialog open and shows an error on the field; no request is made at
        // this point.
        pinField.setText("9999");
        // The positive button is found by reading its current label, so the test does not depend
        // on that wording.
        clickText(root(pin), text(root(pin), R.id.positiveBtn));
        assertEquals("Wrong pin entered. Try Again.", pinField.getError().toString());
        pinField.setText("1234");
        clickText(root(pin), text(root(pin), R.id.positiveBtn));
        sweetAlert("Request Submitted!");
        assertEquals("I have gained enough", request("exit").s("reason"));
        assertEquals(me.s("id"), request("exit").s("user_id"));
    }
}
