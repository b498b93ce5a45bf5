/*
 * Checks the membership fee gate when a group is opened from My Groups. A helper builds a group
 * with a fee of 500 led by another user and adds me as an unpaid member. It puts a chosen amount
 * in my wallet, opens the group, and lands on the fee page. Paying from the wallet then either
 * moves the fee into the group's revenue account and opens the group, or is refused and leaves
 * everything unchanged.
 */
package com.evdabex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A member who has not paid the group's fee pays it from the wallet when opening the group. */
public class MembershipFeeTest extends GroupsTestBase {
    /**
     * My wallet row, kept so the tests can read its balance after a payment.
     */
    private Store.Row wallet;

    /** I am an unpaid member of a group with a fee of 500, with this much in my wallet; its fee page is opened from My Groups. */
    private Activity feePage(double inWallet) {
        championOf(null);
        group = Core.newGroup(store, Core.newUser(store, "+254722000111", "1111", "Baraka", "Mwangi"), "Umoja Savers");
        // Set to the kind My Groups lists, or the row would never appear.
        group.put("type", "gmoney_group");
        group.put("membership_fee", "500");
        Core.addMember(store, group, me, "member");
        wallet = wallet(me);
        // The deposit sets the wallet to exactly inWallet. The fee is always 500, so 800 covers it
        // and 300 does not.
        Core.post(store, wallet, inWallet, "deposit", "Wallet deposit by M-PESA", me, "M-PESA");

        SharedActivity.open(launchApp(), Constants.Page.GROUPS);
        Activity groups = nextActivity(SharedActivity.class);
        idleUntil("my groups", () -> rowWith(root(groups), "Umoja Savers") != null);
        rowWith(root(groups), "Umoja Savers").performClick();
        // Tapping an unpaid group raises the fee alert first; confirming it is what leads to the
        // fee page.
        assertTrue(sweetAlert("Membership Fee").startsWith("You haven't paid the membership fee"));
        sweetConfirm();
        Activity page = nextActivity(SharedActivity.class);
        assertTrue(((TextView) view(page, R.id.amountTv)).getText().toString().contains("500"));
        return page;
    }

    /**
     * Submits the fee page, picks the first payment source, and confirms the wallet payment. The
     * idle lets the confirmation alert appear after the choice.
     */
    private void payFromWallet(Activity page) {
        click(page, R.id.submitBtn);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // My Personal Wallet
        idle();
        sweetAlert("Pay From Wallet");
        sweetConfirm();
    }

    @Test
    public void theFeeIsPaidFromTheWalletAndTheGroupOpens() {
        payFromWallet(feePage(800));
        sweetAlert("Payment Successful!");
        sweetConfirm();
        GroupHomeActivity home = nextActivity(GroupHomeActivity.class);
        assertEquals("Umoja Savers", home.getSupportActionBar().getTitle());

        // 800 in the wallet minus the 500 fee leaves 300.
        assertEquals(300, wallet.d("account_balance"), 0.001);
        // The fee lands in the group's revenue account, not its savings account.
        assertEquals(500, Core.account(store, "group-revenue", "group_id", group.id()).d("account_balance"), 0.001);
        assertEquals(true, Core.member(store, group.id(), me.id()).get("is_paid_membership_fee"));
    }

    @Test
    public void aWalletWithTooLittleIsRefused() {
        payFromWallet(feePage(300));
        assertEquals("Your wallet balance is too low to pay the membership fee.", sweetAlert("Failed!"));
        assertEquals(300, wallet.d("account_balance"), 0.001);
        // Passes whether the flag is false or was never set.
        assertFalse(Boolean.TRUE.equals(Core.member(store, group.id(), me.id()).get("is_paid_membership_fee")));
    }
}
