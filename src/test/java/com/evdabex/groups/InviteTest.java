/*
 * Covers inviting people to the signed-in champion's group in three ways. A name and phone can be
 * typed on the members page, contacts can be picked in a contact picker opened from the
 * invitations page, and one listed phone contact can be invited on its own. Invitations are read
 * back from the store by invited name. The group's invitation list is checked for an invitation
 * seeded from another member and the new one, for the new one's relative age, and for the Sent By
 * Me filter. The contacts test installs PhoneContacts under the contacts authority and relays the
 * picker's result to the waiting DemoActivity by hand.
 */
package com.evdabex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdabex.R;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.contacts_picker.ContactPickerActivity;
import com.evdabex.shared.contacts_picker.DemoActivity;
import com.evdabex.shared.sharing_to_contacts.InvitationsActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Inviting people to the group, typed or picked from the phone's contacts, and the group's invitations. */
public class InviteTest extends GroupsTestBase {

    private Store.Row invitationOf(String name) {
        // Matches on the invited name only, whatever the group.
        return store.first("invitations", i -> name.equals(i.s("invited_user_name")));
    }

    @Test
    public void invitedByNameAndPhoneThenListedWithTheGroupsOpenInvitations() {
        championOf("Umoja Savers");
        Store.Row baraka = newMember("+254722000111", "Baraka", "executive");
        // Seeded as sent by another member, so the full list must show it and Sent By Me must hide
        // it.
        store.insert("invitations", new Store.Row().with("group_id", group.id()).with("group_name", "Umoja Savers")
                .with("invited_user_phone_number", "+254733000999").with("invited_user_name", "Chebet Kiprono")
                .with("inviter_name", "Baraka Wanjiru").with("invited_by", baraka.id()).with("role_id", "4").with("status", "sent"));
        Activity home = launchApp();
        SharedActivity.open(home, Constants.Page.MEMBERSHIP);
        click(nextActivity(SharedActivity.class), R.id.add);
        clickInDialog("Type In Their Details");

        // Pressing Invite with empty fields raises the required-field errors instead of sending.
        clickInDialog("Invite");
        assertEquals("Field is required", ((EditText) inDialog(R.id.nameET)).getError().toString());
        assertEquals("Field is required", ((EditText) inDialog(R.id.phoneET)).getError().toString());
        ((EditText) inDialog(R.id.nameET)).setText("Akinyi Odhiambo");
        ((EditText) inDialog(R.id.phoneET)).setText("0733000111");
        clickInDialog("Invite");
        idleUntil("the invitation", () -> invitationOf("Akinyi Odhiambo") != null);
        // The typed local number 0733000111 is stored with its leading 0 replaced by +254.
        assertEquals("+254733000111", invitationOf("Akinyi Odhiambo").s("invited_user_phone_number"));
        // Typed invitations get role 4, while one picked from the listed contacts gets role 2, as
        // checked at the end of the contacts test.
        assertEquals("4", invitationOf("Akinyi Odhiambo").s("role_id"));
        assertEquals(me.s("id"), invitationOf("Akinyi Odhiambo").s("invited_by"));
        // The toast is awaited on its own after the store write has been seen.
        idleUntil("the answer", () -> "Invitation sent to Akinyi Odhiambo.".equals(ShadowToast.getTextOfLatestToast()));

        SharedActivity.open(home, Constants.Page.GROUP_ALL_INVITATIONS);
        Activity invitations = nextActivity(SharedActivity.class);
        idleUntil("all the group's invitations", () -> withText(root(invitations), "Chebet Kiprono") != null
                && withText(root(invitations), "Akinyi Odhiambo") != null);
        // The server stamps UTC and the phone runs three hours ahead: a fresh invitation is moments old.
        String age = String.valueOf(((TextView) row(root(invitations), "Akinyi Odhiambo").findViewById(R.id.timeTv)).getText());
        // Accepts ages such as "12 sec ago" or "1 min ago"; an age three hours off would not
        // match.
        assertTrue(age, age.matches("\\d+ (sec|min) ago"));
        clickText(root(invitations), "Sent By Me");
        idleUntil("mine only", () -> withText(root(invitations), "Chebet Kiprono") == null
                && withText(root(invitations), "Akinyi Odhiambo") != null);
    }

    @Test
    public void contactsFromThePhoneAreInvited() {
        championOf("Umoja Savers");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity home = launchApp();

        // From the group's (still empty) invitations: members picked in the contact picker.
        SharedActivity.open(home, Constants.Page.GROUP_ALL_INVITATIONS);
        Activity invitations = nextActivity(SharedActivity.class);
        idleUntil("no invitations yet", () -> withText(root(invitations), "Add Member") != null);
        clickText(root(invitations), "Add Member");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Group Members
        idle();
        clickInDialog("Pick From Contacts");
        // DemoActivity asks for the picker by intent; the test captures that intent and builds the
        // picker itself.
        ActivityController<DemoActivity> demo = started(DemoActivity.class);
        Intent pick = shadowOf(demo.get()).getNextStartedActivityForResult().intent;
        // Also takes the same start off the application's queue, so it is not read as a later
        // page.
        shadowOf(app).getNextStartedActivity();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick).setup().get();
        ListView contacts = picker.findViewById(R.id.contact_list);
        assertEquals(2, contacts.getCount());
        // Position 1 is the second row of the two contacts.
        contacts.performItemClick(null, 1, 1); // Baraka Mwangi
        click(picker, R.id.done_btn);
        // Hands the picker's result to DemoActivity as if the system had returned it, which leads
        // to the invitation.
        shadowOf(demo.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil("Baraka's invitation", () -> invitationOf("Baraka Mwangi") != null);
        assertEquals(List.of("+254733000222", "4"), List.of(invitationOf("Baraka Mwangi").s("invited_user_phone_number"),
                invitationOf("Baraka Mwangi").s("role_id")));
        // Only the picked contact is invited; the other phone contact stays uninvited.
        assertNull(invitationOf("Akinyi Odhiambo"));

        // From the members page: the phone's contacts listed, each invited on its own.
        SharedActivity.open(home, Constants.Page.MEMBERSHIP);
        click(nextActivity(SharedActivity.class), R.id.add);
        clickInDialog("Pick From Contacts");
        Activity list = nextActivity(InvitationsActivity.class);
        // Runs the main looper for one simulated second so the contact list can fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(rowWith(root(list), "Akinyi Odhiambo"));
        rowWith(root(list), "Akinyi Odhiambo").findViewById(R.id.invite_contact).performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        sweetAlert("Successful!");
        assertEquals(List.of("+254733000111", "2"), List.of(invitationOf("Akinyi Odhiambo").s("invited_user_phone_number"),
                invitationOf("Akinyi Odhiambo").s("role_id")));
    }
}
