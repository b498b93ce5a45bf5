/*
 * Robolectric tests of the group settings stepper, run as the champion of a group. Each test opens
 * GROUP_SETTINGS, types values into setting rows, steps through with the stepper's own button,
 * then confirms on the confirmation page and resumes the settings page so the last step sends. The
 * results are checked in the backing store, in alerts, and in the inline errors on the rows. The
 * steps load their settings through calls, so every lookup first idles until its text appears.
 */
package com.evdabex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;
import com.stepstone.stepper.StepperLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The group's settings by category, confirmed, then sent as a settings-change request. */
@Config(qualifiers = "h1600dp") // a tall screen shows every setting of a step and every change at once
public class GroupSettingsTest extends GroupsTestBase {

    /**
     * started returns the controller of the newly started activity, so tests can pause and resume
     * it the way Android would.
     */
    private ActivityController<SharedActivity> settingsPage() {
        championOf("Umoja Savers");
        SharedActivity.open(launchApp(), Constants.Page.GROUP_SETTINGS, groupModel());
        return started(SharedActivity.class);
    }

    /** Types a value into the shown setting with this description. */
    private void setValue(Activity page, String description, String value) {
        // The row is the parent of the description text, and its valueET is the field that gets
        // the value.
        idleUntil(description, () -> withText(root(page), description) != null);
        View row = (View) withText(root(page), description).getParent();
        ((EditText) row.findViewById(R.id.valueET)).setText(value);
    }

    /** The stepper's own Next / Save Settings button (the last view of its button bar). */
    private void next(Activity page) {
        StepperLayout stepper = viewsOf(root(page), StepperLayout.class).get(0);
        // Relies on StepperLayout putting its button bar last, with the Next or complete button as
        // the bar's last child.
        ViewGroup buttons = (ViewGroup) stepper.getChildAt(stepper.getChildCount() - 1);
        assertTrue(buttons.getChildAt(buttons.getChildCount() - 1).performClick());
        idle();
    }

    /** Goes through the steps, confirms the changes and comes back to the settings, which send them. */
    private List<String> confirmAndSubmit(ActivityController<SharedActivity> page) {
        next(page.get());
        // The last step must have its settings before the complete button is pressed, or there is
        // nothing to confirm.
        callsFinished();   // the last step's settings have loaded
        next(page.get());
        // Pausing mimics the settings page going behind the confirmation page that onCompleted
        // opened.
        page.pause();
        ActivityController<SharedActivity> confirmation = started(SharedActivity.class);
        List<String> shown = visibleTexts(root(confirmation.get()));
        // addProductBtn on the confirmation page submits the changes and finishes that page.
        click(confirmation.get(), R.id.addProductBtn);
        assertTrue(confirmation.get().isFinishing());
        // Resuming makes the fragment's onResume see the confirmation flag and have the last step
        // send the changes.
        page.resume();
        return shown;
    }

    @Test
    public void changedSettingsAreConfirmedAndSentForApproval() {
        ActivityController<SharedActivity> page = settingsPage();
        assertNotNull(withText(root(page.get()), "Membership (1/3)"));
        setValue(page.get(), "Maximum number of members", "80");
        next(page.get());
        setValue(page.get(), "Maximum share of savings a member can withdraw", "40");

        List<String> confirmed = confirmAndSubmit(page);
        // Each change is shown as its setting, the old value and the new value, with percentages
        // as whole percents: 50% becomes 40%.
        assertTrue(confirmed.toString(), confirmed.containsAll(List.of("Setting: Maximum number of members", "100", "80",
                "Setting: Maximum share of savings a member can withdraw", "50%", "40%")));
        assertEquals("Your settings changes have been submitted for approval.", sweetAlert("Settings Updated!"));

        Store.Row request = store.first("settings_change_requests", r -> r.s("group_id").equals(group.s("id")));
        assertEquals(me.s("id"), request.s("user_id"));
        List<Store.Row> items = store.where("settings_change_items", i -> i.s("request_id").equals(request.s("id")));
        // The sent values are 80 as "80.0", and 40% as the fraction 0.4 (40 / 100). The previous
        // values stay in the stored form, "100" and "0.5".
        assertEquals(List.of("80.0", "0.4"), List.of(items.get(0).s("value"), items.get(1).s("value")));
        assertEquals(List.of("100", "0.5"), List.of(items.get(0).s("previous_value"), items.get(1).s("previous_value")));
        // A request only records the changes, so group_settings stays empty until approval.
        assertTrue("applied only once approved", store.all("group_settings").isEmpty());
    }

    @Test
    public void aGroupValueWithDecimalsIsShownAsItIs() {
        championOf("Umoja Savers");
        // A decimal ratio that is not a percentage, so it is not scaled and "1.05" appears
        // unchanged.
        groupSetting("max_loan_to_savings_ratio", "1.05");
        SharedActivity.open(launchApp(), Constants.Page.GROUP_SETTINGS, groupModel());
        ActivityController<SharedActivity> page = started(SharedActivity.class);
        // Two presses lead from membership to the loans step, where the ratio is listed.
        next(page.get());
        next(page.get());
        String ratio = "Maximum loan as a multiple of savings";
        idleUntil(ratio, () -> withText(root(page.get()), ratio) != null);
        View row = (View) withText(root(page.get()), ratio).getParent();
        assertEquals("1.05", ((EditText) row.findViewById(R.id.valueET)).getText().toString());
    }

    @Test
    public void valuesOutsideASettingsBoundsAreRefused() {
        ActivityController<SharedActivity> page = settingsPage();
        setValue(page.get(), "Maximum number of members", "150");
        View row = (View) withText(root(page.get()), "Maximum number of members").getParent();
        // 150 is over the global 100, so the row shows the upper-bound error, while 3 under the
        // minimum 7 gets the lower-bound one.
        assertEquals("Group value should be less than or equal to the global value of 100",
                ((EditText) row.findViewById(R.id.valueET)).getError().toString());
        next(page.get());
        setValue(page.get(), "Minimum days between withdrawals", "3");
        row = (View) withText(root(page.get()), "Minimum days between withdrawals").getParent();
        assertEquals("Group value should be greater than or equal to the global value of 7",
                ((EditText) row.findViewById(R.id.valueET)).getError().toString());

        // Inline errors do not stop the flow. The server refuses the request with "Update Failed!"
        // and stores nothing.
        confirmAndSubmit(page);
        assertEquals("Maximum number of members should be at most 100.", sweetAlert("Update Failed!"));
        assertTrue(store.all("settings_change_requests").isEmpty());
    }

    @Test
    @Config(qualifiers = "h360dp") // too short for both withdrawal settings at once
    public void aPercentageRowMadeAgainAfterScrollingShowsTheSameValue() {
        // On the short screen, scrolling to 1 and back to 0 recycles the withdrawal row.
        // assertNotSame proves a new view, and "50" proves the stored 0.5 was scaled once and not
        // again to 5000.
        ActivityController<SharedActivity> page = settingsPage();
        next(page.get());
        String share = "Maximum share of savings a member can withdraw";
        idleUntil(share, () -> withText(root(page.get()), share) != null);
        View row = (View) withText(root(page.get()), share).getParent();
        View list = row;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ((RecyclerView) list).scrollToPosition(1);
        idle();
        ((RecyclerView) list).scrollToPosition(0);
        idle();
        View again = (View) withText(root(page.get()), share).getParent();
        assertNotSame(row, again);
        assertEquals("50", ((EditText) again.findViewById(R.id.valueET)).getText().toString());
        assertEquals("Maximum: 50%", text(again, R.id.globalvalueTV));
    }
}
