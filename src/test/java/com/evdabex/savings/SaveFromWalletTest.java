/*
 * Checks that a member of two groups can save from the wallet into a group chosen in a spinner.
 * The member first submits with no group picked and gets a toast, then picks the second group and
 * confirms. The test then checks the success dialog, that the page closes and the money moved
 * between wallet and group savings.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.SavingsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.fragments.SaveToGroupFromWalletFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Saving from my wallet into one of my groups, picked from a list. */
public class SaveFromWalletTest extends SavingsTestBase {

    @Test
    public void savesFromMyWalletIntoTheGroupIPick() {
        championWithWallet(1000);
        Row other = Core.newGroup(store, Core.newUser(store, "+254712000009", "5555", "Wanjiru", "Mwangi"), "Harambee");
        Core.addMember(store, other, me, "member");

        SharedActivity.open(launchApp(), Constants.Page.SAVE_TO_GROUP_FROM_WALLET);
        SharedActivity activity = nextActivity(SharedActivity.class);
        View page = page(activity, SaveToGroupFromWalletFragment.class);
        Spinner groups = page.findViewById(R.id.spinner_min_amount);
        // Two memberships give three adapter entries; the wait ensures the list has loaded before
        // anything is typed or selected.
        idleUntil("my groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);

        // With no group picked, the page asks for one.
        type(page, R.id.amountET, "250");
        click(page, R.id.submitBtn);
        assertEquals("Kindly select group to proceed.", ShadowToast.getTextOfLatestToast());

        // Selection 2 is the group joined second, as the confirmation naming it shows.
        groups.setSelection(2);
        idle();
        click(page, R.id.submitBtn);
        alertButton("Are you sure you want to save KES250.0 to Harambee?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText("Successful!").contains("You have saved 250.00 into Harambee."));
        // Confirming the success dialog is what finishes the activity.
        sweetAlert("Successful!", true);
        assertTrue(activity.isFinishing());
        // The wallet drops by exactly the amount saved, 1000 − 250 = 750, and the new group
        // records 250 for this member.
        assertEquals(750, wallet(me).d("account_balance"), 0.001);
        assertEquals(250, SavingsApi.memberSavings(store, other.id(), me.id()), 0.001);
    }
}
