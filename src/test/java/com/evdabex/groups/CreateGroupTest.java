/*
 * Drives group creation through AddGroupActivity as a signed-in user who has no group yet. The
 * first step collects name, email, phone, type and money details and the second the location.
 * Afterwards the test checks the group, its account, its membership and the session in the store.
 * openAddGroup grants location permissions but turns GPS off before reaching the add page from the
 * groups list. fillLocation waits for the county and ward spinners to load before picking from
 * them. Other tests cover the membership-fee toggle and a purpose of one's own, and the validation
 * that blocks an incomplete group.
 */
package com.evdabex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.activities.AddGroupActivity;
import com.evdabex.groups.fragments.GroupSettingsStepperFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;

/** A signed-in user creates a group (a fund raiser with its target) from My Groups and lands on its settings. */
public class CreateGroupTest extends GroupsTestBase {

    private Activity openAddGroup() {
        // With null, only the user is set up and no group exists before the test.
        championOf(null);
        // Granting both permissions up front keeps a permission prompt from blocking the page.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location is off, so the page asks Play services' settings check, which has no service here.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SharedActivity.open(launchApp(), Constants.Page.GROUPS);
        click(nextActivity(SharedActivity.class), R.id.add);
        return nextActivity(AddGroupActivity.class);
    }

    private static void pick(Spinner spinner, String item) {
        // Selects by position; if several items match, the last one wins, and if none matches, the
        // assertion below fails.
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        assertEquals(item, spinner.getSelectedItem());
        // Lets the selection's listeners run on the main looper before a later step reads views
        // that depend on it.
        idle();
    }

    private void fillLocation(Activity add, boolean withCounty) {
        Spinner counties = view(add, R.id.county_spinner);
        // More than 40 entries is how the wait tells that the county list has loaded.
        idleUntil("the counties", () -> counties.getCount() > 40);
        if (withCounty) {
            pick(counties, "Nairobi");
            Spinner wards = view(add, R.id.ward_spinner);
            // More than one entry means the wards of the chosen county have arrived, beyond the
            // list's first entry.
            idleUntil("Nairobi's sub-counties", () -> wards.getCount() > 1);
            pick(wards, "Westlands");
        }
        type(add, R.id.locationET, "Near the market");
    }

    @Test
    public void createdGroupHasMeAsChampionAndOpensItsSettings() {
        Activity add = openAddGroup();
        type(add, R.id.nameET, "Umoja Savers");
        type(add, R.id.emailET, "umoja@example.com");
        // Prefilled with the signed-in user's number without its +254 country code.
        assertEquals("712345678", ((android.widget.EditText) view(add, R.id.phoneET)).getText().toString());
        pick(view(add, R.id.spinnerWallet), "Fund Raiser");
        type(add, R.id.targetamount_ET, "50000");
        clickText(root(add), "Next");

        fillLocation(add, true);
        clickText(root(add), "Create Group");
        clickInDialog("Submit");
        sweetAlert("Group Created!");
        sweetConfirm();

        AppCompatActivity settings = (AppCompatActivity) nextActivity(SharedActivity.class);
        assertTrue(shown(settings) instanceof GroupSettingsStepperFragment);
        // The add page finishes once the settings page opens.
        assertTrue(add.isFinishing());

        Store.Row created = store.first("groups", g -> "Umoja Savers".equals(g.s("name")));
        assertEquals("fund_raiser", created.s("type"));
        // The target is stored on the group's account, not on the group row.
        assertEquals(50000.0, Core.account(store, "group", "group_id", created.id()).d("target"), 0);
        // The stored phone regains the country code: 712345678 becomes +254712345678.
        assertEquals("+254712345678", created.s("contact_phone_number"));
        // Joins the typed location, ward, county and country as "location - ward, county,
        // country".
        assertEquals("Near the market - Westlands, Nairobi, Kenya", created.s("physical_address"));
        assertEquals("group champion", Core.member(store, created.id(), me.id()).s("role_name"));
        assertEquals(created.s("id"), session().getGroupCurrentlyBeingViewed_ID());
    }

    @Test
    public void aFeeTakenBackIsZeroAndAPurposeOfMyOwnIsKept() {
        Activity add = openAddGroup();
        type(add, R.id.nameET, "Umoja Savers");
        type(add, R.id.emailET, "umoja@example.com");
        view(add, R.id.yes_radio).performClick();
        type(add, R.id.membershipfee_ET, "500");
        // Switching back to no drops the 500 typed, so step one saves a fee of 0.
        view(add, R.id.no_radio).performClick();
        pick(view(add, R.id.spinner_group_purpose), "Other");
        type(add, R.id.descriptionET, "Stalls at the market");
        clickText(root(add), "Next");
        // Step one keeps its values in the session, not in the store.
        assertEquals("0", session().getValue("membership_fee", ""));
        assertEquals("Stalls at the market", session().getValue("group_description", ""));
    }

    @Test
    public void missingDetailsAreRefusedAndNothingIsCreated() {
        Activity add = openAddGroup();
        type(add, R.id.emailET, "umoja@example.com");
        // Next stays disabled until a name is typed.
        assertFalse("Next without a name", withText(root(add), "Next").isEnabled());

        type(add, R.id.nameET, "Umoja Savers");
        view(add, R.id.yes_radio).performClick();
        // Yes without a fee keeps the page on step one with an error on the fee field.
        clickText(root(add), "Next");
        assertEquals(add.getString(R.string.kindly_enter_amount),
                ((android.widget.EditText) view(add, R.id.membershipfee_ET)).getError().toString());

        // Choosing Uganda changes the country code: the same 712345678 is saved as +256712345678.
        pick(view(add, R.id.spinner1), "Uganda");
        type(add, R.id.membershipfee_ET, "500");
        clickText(root(add), "Next");
        assertEquals("+256712345678", session().getValue("group_phone", ""));
        assertEquals("500", session().getValue("membership_fee", ""));

        // Leaving out the county makes Create Group refuse with an alert.
        fillLocation(add, false);
        clickText(root(add), "Create Group");
        sweetAlert("Insufficient Details!");
        // Nothing is written when the details are refused.
        assertTrue(store.all("groups").isEmpty());
    }
}
