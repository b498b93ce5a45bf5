/*
 * Covers savings targets. With no target of its own, the savings tab prompts the member to set
 * one; the test sets one, opens the targets page, checks the per-period totals for the member and
 * for the group, then changes the target through Update. Another member's monthly target is seeded
 * first, so the group totals combine a weekly target with a monthly one.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evdabex.R;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.AddTargetActivity;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupSavingsMainFragment;
import com.evdabex.groups.fragments.TargetsViewingFragment;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** The group's and my savings targets; setting mine and changing it. */
public class TargetsTest extends SavingsTestBase {

    private Row myTarget() {
        // Finds the signed-in member's target in this group; it is null when none exists yet.
        return store.first("targets", t -> t.s("user_id").equals(me.s("id")) && t.s("group_id").equals(group.s("id")));
    }

    @Test
    public void setsMyTargetWhenAskedThenViewsAndChangesIt() {
        championWithWallet(0);
        Row brian = member("+254712000002", "Brian", "Kamau");
        store.insert("targets", new Row().with("group_id", group.id()).with("user_id", brian.id()).with("amount", "300.00").with("type", "monthly"));
        GroupHomeActivity home = openGroupTab("group champion", 0);

        // With no target of mine, the savings tab asks me to set one.
        sweetAlert("Would you like to set your savings target?", true);
        AddTargetActivity add = nextActivity(AddTargetActivity.class);
        assertEquals("Set Your Target", add.getSupportActionBar().getTitle());
        type(add, R.id.nameET, "700");
        click(add, R.id.nextBtn);
        // An amount with no frequency is refused with a Failed dialog, and that dialog must be
        // dismissed before the radio button can be used.
        assertTrue(dialogText("Failed!").contains("Choose how often you want to reach this target."));
        sweetAlert("Failed!", true);
        ((RadioButton) add.findViewById(R.id.weekly_radio)).setChecked(true);
        click(add, R.id.nextBtn);
        sweetAlert("Your weekly target of 700.00 has been set.", true);
        // Saving the target closes the add page and stores the amount as the two-decimal string
        // "700.00".
        assertTrue(add.isFinishing());
        assertEquals("700.00", myTarget().s("amount"));

        // My target and the group's (Brian's 300 a month is 70 a week), per period.
        click(page(home, GroupSavingsMainFragment.class), R.id.upcomingdebits_layout);
        SharedActivity targets = nextActivity(SharedActivity.class);
        View page = page(targets, TargetsViewingFragment.class);
        // The member's own figures convert 700 a week to 700 / 7 = 100 a day. The group's figures
        // add the other member's 300 a month, giving 700 + 70 = 770 a week and 700 / 7 × 30 + 300
        // = 3000 + 300 = 3,300 a month.
        waitFor(page, "This Week: KES700.0");
        assertTrue(shows(page, "Today: KES100.0"));
        assertTrue(shows(page, "This Week: KES770.0"));
        assertTrue(shows(page, "This Month: KES3,300.0"));

        // Update opens my target to change it.
        click(page, R.id.btn_update);
        AddTargetActivity edit = nextActivity(AddTargetActivity.class);
        assertEquals("Update Your Target", edit.getSupportActionBar().getTitle());
        // The update page starts filled with the current amount and frequency.
        assertEquals("700.00", ((EditText) edit.findViewById(R.id.nameET)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.weekly_radio)).isChecked());
        type(edit, R.id.nameET, "2000");
        ((RadioButton) edit.findViewById(R.id.monthly_radio)).setChecked(true);
        click(edit, R.id.nextBtn);
        sweetAlert("Your monthly target of 2000.00 has been updated.", true);
        assertEquals("monthly", myTarget().s("type"));
        // The update changes the existing row rather than adding a second target.
        assertEquals(1, store.where("targets", t -> t.s("user_id").equals(me.s("id"))).size());
    }
}
