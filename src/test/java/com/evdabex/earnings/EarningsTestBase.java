/*
 * Sets up Umoja for the earnings tests and offers helpers for its screens and dialogs. umoja must
 * run first: it creates the three users, signing in the one named, and makes the group with a
 * sharing period covering last month. It also records Baraka's and Chebet's savings inside that
 * period. The other helpers post fees, find accounts, open the Earnings tab through the splash
 * screen and My Groups, and drive list, text and month picker dialogs. Each helper waits for its
 * dialog and idles after clicking, so the app reacts before the test goes on.
 */
package com.evdabex.earnings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.GroupsTestBase;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.EarningsFragment;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

/**
 * Umoja: Amina (champion), Baraka (executive) and Chebet (member); its sharing date was the end of
 * last month, and Baraka saved 3000 and Chebet 1000 into it during that month.
 */
@Config(qualifiers = "h2000dp") // a tall screen lays out every row of the lists
public abstract class EarningsTestBase extends GroupsTestBase {
    /**
     * Set by umoja and null before it runs.
     */
    protected Store.Row amina, baraka, chebet;
    /**
     * Computed once when the class loads, relative to the current month.
     */
    protected static final YearMonth LAST_MONTH = YearMonth.now().minusMonths(1);

    protected void umoja(String signedIn) {
        amina = person("+254712345678", "Amina", "Otieno", signedIn);
        baraka = person("+254712345679", "Baraka", "Wanjiru", signedIn);
        chebet = person("+254712345670", "Chebet", "Kiprop", signedIn);
        group = Core.newGroup(store, amina, "Umoja");
        group.put("type", "gmoney_group");
        // The window runs from the first to the last day of last month, so savings dated the 10th
        // and 12th of that month fall inside it.
        group.put("next_revenue_disbursement_start_date", LAST_MONTH.atDay(1) + " 00:00:00");
        group.put("next_revenue_disbursement_date", LAST_MONTH.atEndOfMonth().toString());
        Core.addMember(store, group, baraka, "executive");
        Core.addMember(store, group, chebet, "member");
        savedOn(baraka, 3000, LAST_MONTH.atDay(10));
        savedOn(chebet, 1000, LAST_MONTH.atDay(12));
    }

    private Store.Row person(String phone, String givenName, String surname, String signedIn) {
        // Only the person named by signedIn gets PIN 1234 and the device's session; the others are
        // plain users with PIN 1111.
        return givenName.equals(signedIn) ? signedInUser(phone, "1234", givenName, surname)
                : Core.newUser(store, phone, "1111", givenName, surname);
    }

    /** The member's savings deposit into the group, from the wallet, on that day. */
    protected void savedOn(Store.Row user, double amount, LocalDate day) {
        // created_at is overwritten after posting, so the deposit is dated 09:00 on the given day
        // instead of now.
        Core.post(store, groupAccount(), amount, "personal_to_group_account_transfer", "Savings", user, "wallet")
                .put("created_at", day + " 09:00:00");
    }

    /** A membership fee paid into the group's earnings some days ago. */
    protected void fee(Store.Row user, double amount, int daysAgo) {
        // Dated daysAgo days before today at 09:00, e.g. 10 gives ten days back and 0 gives today.
        Core.post(store, account("group-revenue"), amount, "membership_fee", "Membership fee", user, "wallet")
                .put("created_at", LocalDate.now().minusDays(daysAgo) + " 09:00:00");
    }

    protected Store.Row account(String type) {
        // Finds this group's account of the given type, e.g. group-revenue for earnings or group
        // for savings.
        return Core.account(store, type, "group_id", group.id());
    }

    /** Opens Umoja from My Groups, as a person does, and shows its Earnings tab. */
    protected View earningsTab() {
        // Launching the splash screen with tabName groups leads to MainActivity showing My Groups.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("tabName", "groups")).setup();
        View groups = root(nextActivity(MainActivity.class));
        idleUntil("my groups", () -> rowWith(groups, "Umoja") != null);
        rowWith(groups, "Umoja").performClick();
        GroupHomeActivity home = nextActivity(GroupHomeActivity.class);
        TabLayout tabs = view(home, R.id.tabs);
        // Tab index 3 is the one holding the earnings fragment; idling lets it attach before page
        // looks it up.
        tabs.getTabAt(3).select();
        idle();
        View screen = page(home, EarningsFragment.class);
        TextView balance = screen.findViewById(R.id.balance);
        // An empty balance means the fragment's data has not arrived yet.
        idleUntil("the earnings balance", () -> balance.getText().length() > 0);
        return screen;
    }

    /** Clicks an item of the latest list dialog (an AlertDialog with items). */
    protected void chooseItem(int index) {
        // Only an AlertDialog with a list view matches, so plain message alerts are skipped.
        shadowOf((android.app.AlertDialog) awaitDialog("a list dialog", d -> d instanceof android.app.AlertDialog
                && ((android.app.AlertDialog) d).getListView() != null)).clickOnItem(index);
        idle();
    }

    /** Types into a field of the latest dialog and clicks its button. */
    protected void enterInDialog(int field, String text, int button) {
        View dialog = root(awaitDialog("a dialog to type into", d -> d.findViewById(field) != null));
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        idle();
    }

    /** Sets the last wheel of the month picker dialog (its only one when it shows months or years only) and presses OK. */
    protected void pickInMonthPicker(int value) {
        Dialog picker = awaitDialog("the month picker", d -> !viewsOf(root(d), NumberPicker.class).isEmpty());
        List<NumberPicker> wheels = viewsOf(root(picker), NumberPicker.class);
        // Setting the last wheel covers both cases: the only wheel when just months or years show,
        // otherwise the last of several.
        wheels.get(wheels.size() - 1).setValue(value);
        alertButton(picker, DialogInterface.BUTTON_POSITIVE);
    }
}
