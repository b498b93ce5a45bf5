/*
 * Covers invitations from both sides. The invited user sees a brief, accepts or rejects, and can
 * join by a four-digit code; the inviter can resend or cancel. Invitations are inserted straight
 * into the store as "sent", so each flow starts from the Invitations tab or the group's
 * invitations page. The tests then check status changes, memberships and notifications.
 */
package com.evdabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.home.fragments.InvitationDialogFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Invitations to me (brief, accept, reject), those I sent (resend, cancel), and a code. */
public class InvitationsTest extends HomeTestBase {

    private Store.Row invite(Store.Row group, Store.Row inviter, String phone, String name) {
        Store.Row invitation = store.insert("invitations", new Store.Row().with("group_id", group.id())
                .with("group_name", group.s("name")).with("invited_user_phone_number", phone).with("invited_user_name", name)
                .with("inviter_name", Core.fullName(inviter)).with("invited_by", inviter.id()).with("role_id", "4").with("status", "sent"));
        // The code is set after the insert because it is derived from the id the store assigns. An
        // id of 1 gives "1001", which fills the four code boxes while ids stay below 9000.
        invitation.put("code", String.valueOf(1000 + invitation.id()));
        return invitation;
    }

    private View invitationsTab() {
        MainActivity home = home();
        selectTab(home, "Invitations");
        // The status line appears once the list has loaded, so rows can be found after this
        // returns.
        waitFor(home, "Status: Waiting for acceptance");
        return root(home);
    }

    @Test
    public void invitedUserSeesTheGroupBriefAndJoins() {
        signIn();
        Store.Row boss = user("+254700000001", "Baraka");
        Store.Row umoja = group(boss, "Umoja");
        Store.Row invitation = invite(umoja, boss, me.s("phone_number"), "Amina");

        View list = invitationsTab();
        assertTrue(texts(list), withText(list, "Baraka Wanjiru invited you to join this group.") != null);
        clickText(list, "View Details");
        View brief = root(dialogShowing("UMOJA"));
        // Only the champion belongs so far, hence one member.
        assertNotNull(texts(brief), withText(brief, "All Members Number: 1"));
        assertNotNull(withText(brief, "Purpose: Umoja savers"));
        clickText(brief, "Accept");

        View done = root(dialogShowing("Successful!"));
        assertNotNull(withText(done, "Welcome to Umoja."));
        clickText(done, "Proceed To Group");
        assertEquals("Umoja", nextActivity(GroupHomeActivity.class).getSupportActionBar().getTitle().toString());
        assertEquals("group member", Core.member(store, umoja.id(), me.id()).s("role_name"));
        assertEquals("accepted", invitation.s("status"));
        // Accepting notifies the inviter.
        assertNotNull(store.first("notifications", n -> n.s("user_id").equals(boss.s("id"))));
    }

    @Test
    public void rejectingLeavesTheGroupAndAFeeIsAskedForOnJoining() {
        signIn();
        Store.Row boss = user("+254700000001", "Baraka");
        Store.Row jamii = group(boss, "Jamii");
        jamii.put("membership_fee", "500");
        Store.Row tujenge = group(boss, "Tujenge");
        invite(jamii, boss, me.s("phone_number"), "Amina");
        Store.Row declined = invite(tujenge, boss, me.s("phone_number"), "Amina");

        View list = invitationsTab();
        // Each action is found inside its own group's row, since both rows carry the same buttons.
        clickText(row(list, "Tujenge"), "Reject");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        Dialog declinedDialog = dialogShowing("Successful!");
        assertNotNull(withText(root(declinedDialog), "You have declined the invitation to Tujenge."));
        // Rejecting marks the invitation and creates no membership.
        assertEquals("rejected", declined.s("status"));
        assertNull(Core.member(store, tujenge.id(), me.id()));
        declinedDialog.dismiss();

        clickText(row(list, "Jamii"), "Accept");
        clickText(root(dialogShowing("JAMII")), "Accept");
        clickText(root(dialogShowing("Successful!")), "Proceed To Group");
        // Accepting into a group with a fee still joins it, but opening the group asks for the fee
        // first.
        assertNotNull(withText(root(dialogShowing("Membership Fee")), "Pay Now"));
    }

    @Test
    public void eachRowsBriefIsOfItsOwnGroup() {
        signIn();
        Store.Row boss = user("+254700000001", "Baraka");
        invite(group(boss, "Umoja"), boss, me.s("phone_number"), "Amina");
        invite(group(boss, "Tujenge"), boss, me.s("phone_number"), "Amina");

        View list = invitationsTab();
        // Umoja is opened again after Tujenge to check that the brief does not keep the last group
        // shown.
        for (String name : new String[]{"Umoja", "Tujenge", "Umoja"}) {
            clickText(row(list, name), "View Details");
            dialogShowing(name.toUpperCase()).dismiss();
        }
    }

    @Test
    public void invitationsISentAreResentAndCancelled() {
        signIn();
        Store.Row umoja = group(me, "Umoja");
        Store.Row baraka = user("+254700000001", "Baraka");
        Store.Row invitation = invite(umoja, me, baraka.s("phone_number"), "Baraka");
        // The invitations page lists the group set as the one being viewed, so that group must be
        // chosen before the page opens.
        session().setGroupCurrentlyBeingViewed_ID(umoja.s("id"));

        SharedActivity.open(home(), Constants.Page.GROUP_ALL_INVITATIONS);
        Activity page = nextActivity(SharedActivity.class);
        waitFor(page, "Baraka invited to join this group by Amina Otieno");
        clickText(root(page), "Resend");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        Dialog resent = dialogShowing("Successful!");
        assertNotNull(withText(root(resent), "Invitation resent to Baraka."));
        // One resend brings the sent count to 1 and notifies the invitee.
        assertEquals(1, invitation.i("times_sent"));
        assertEquals("onGroupInvitation", store.first("notifications", n -> n.s("user_id").equals(baraka.s("id"))).s("intent"));
        resent.dismiss();

        clickText(root(page), "Cancel");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(withText(root(dialogShowing("Successful!")), "The invitation to Baraka is cancelled."));
        // Cancelling deletes the invitation row outright.
        assertTrue(store.all("invitations").isEmpty());
    }

    @Test
    public void anInvitationCodeJoinsTheGroupAndAWrongOneIsRefused() {
        signIn();
        Store.Row boss = user("+254700000001", "Baraka");
        Store.Row umoja = group(boss, "Umoja");
        Store.Row invitation = invite(umoja, boss, me.s("phone_number"), "Amina");

        shadowOf(home()).clickMenuItem(R.id.action_invitation_code);
        SharedActivity page = nextActivity(SharedActivity.class);
        assertTrue(shown(page) instanceof InvitationDialogFragment);
        // The wrong code comes first, so the page must stay open after it for the right code to be
        // typed into the same boxes.
        for (String code : new String[]{"9999", invitation.s("code")}) {
            type(page, R.id.firstET, code.substring(0, 1));
            type(page, R.id.secondET, code.substring(1, 2));
            type(page, R.id.thirdET, code.substring(2, 3));
            // The last box takes the remainder of the code, which is one digit for a four-digit
            // code.
            type(page, R.id.fourthET, code.substring(3));
            if (code.equals("9999")) {
                idleUntil("the refusal", () -> "Invalid invitation code.".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(page.isFinishing());
                assertNull(Core.member(store, umoja.id(), me.id()));
            }
        }
        // A valid code closes the page and joins the group as a member.
        idleUntil("the page to close", page::isFinishing);
        assertEquals("Welcome to Umoja.", ShadowToast.getTextOfLatestToast());
        assertEquals("group member", Core.member(store, umoja.id(), me.id()).s("role_name"));
    }
}
