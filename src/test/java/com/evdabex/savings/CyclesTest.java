/*
 * Drives the group cycles tab as champion with three members. It creates a cycle whose member
 * count is first refused, then opens its rounds table for viewing, sorting and editing. It also
 * deletes cycles, with a cycle that has a contribution tied to one of its rounds being refused.
 * Each test checks the backend store's cycles and rounds along with the screen.
 */
package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.SavingsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.cycles.activities.AddCycleActivity;
import com.evdabex.cycles.activities.EditCycleActivity;
import com.evdabex.cycles.fragements.GroupCylesFragment;
import com.evdabex.groups.activities.GroupHomeActivity;

import org.junit.Test;

import java.time.LocalDate;

/** The group's cycles: list, create, open (view or edit) with the rounds table, delete. */
public class CyclesTest extends SavingsTestBase {
    /**
     * The cycles tab's position on the group home screen.
     */
    static final int CYCLES_TAB = 7;

    /**
     * The champion and two members make three active members.
     */
    private void threeMembers() {
        championWithWallet(0);
        member("+254712000002", "Brian", "Kamau");
        member("+254712000003", "Cate", "Wambui");
    }

    @Test
    public void createsACycleWithItsOwnPeriodThenOpensItsRounds() {
        threeMembers();
        GroupHomeActivity home = openGroupTab("group champion", CYCLES_TAB);
        View tab = page(home, GroupCylesFragment.class);
        waitFor(tab, "No cycles found.");
        clickText(tab, "   Create New Cycle  ");

        AddCycleActivity add = nextActivity(AddCycleActivity.class);
        ((Spinner) add.findViewById(R.id.spinner_min_amount)).setSelection(3);
        // Idling lets the spinner's selection take effect before the fields are typed.
        idle();
        type(add, R.id.periodicityET, "every 14 days");
        type(add, R.id.numberOfMembersET, "4");
        type(add, R.id.targetamountET, "3000");
        LocalDate start = LocalDate.now().plusDays(1);
        pickDate(add, R.id.firstpaymentDateET, start);
        click(add, R.id.nextBtn);
        // Four members are asked for while only three are active, so creation fails.
        assertTrue(dialogText("Failed!"), dialogText("Failed!").contains("The group has only 3 active members."));
        sweetAlert("Failed!", true);

        type(add, R.id.numberOfMembersET, "3");
        click(add, R.id.nextBtn);
        // With 3 members the cycle gets 3 rounds, one per member.
        sweetAlert("The cycle has been created with 3 rounds.", true);
        assertTrue(add.isFinishing());
        Row cycle = store.first("cycles", c -> true);
        assertEquals("Other", cycle.s("periodicity"));
        // "every 14 days" is stored as a period of 14 days.
        assertEquals("14", cycle.s("period_duration_days"));
        // The first round falls due 14 days after the first payment date.
        assertEquals(start.plusDays(14).toString(), store.first("rounds", r -> true).s("due_date"));

        // Back on the tab the cycle is listed, and officials can create another.
        homeController.pause().resume();
        waitFor(tab, "Cycle 1");
        assertTrue(shows(tab, "Periodicity: Other"));
        assertTrue(shows(tab, "Create Cycle"));

        // Its rounds: one per member in payout order, sortable by member.
        clickText(tab, "View cycle");
        EditCycleActivity rounds = nextActivity(EditCycleActivity.class);
        View table = rounds.findViewById(R.id.roundsTable);
        waitFor(table, "Cate Wambui");
        // Dates in the table use the dd-MMM-yyyy pattern in English.
        assertTrue(shows(table, java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH).format(start.plusDays(14))));
        String names = String.join(",", visibleTexts(table));
        // Rounds are listed by rank: Amina, Brian, Cate.
        assertTrue(names, names.matches("Rank,.*1,.*,Amina Otieno,View,2,.*,Brian Kamau,View,3,.*,Cate Wambui,View"));
        View memberHeader = (View) withText(table, "Member").getParent();
        memberHeader.performClick();
        ((View) withText(table, "Member").getParent()).performClick();
        idle();
        names = String.join(",", visibleTexts(table));
        assertTrue(names, names.matches(".*Cate Wambui,View,.*,Brian Kamau,View,.*,Amina Otieno,View"));

        // Edit cycle on the tab opens the rounds table with Edit buttons.
        clickText(tab, "Edit cycle");
        EditCycleActivity edit = nextActivity(EditCycleActivity.class);
        waitFor(edit.findViewById(R.id.roundsTable), "Edit");
    }

    @Test
    public void deletesACycleNoOneHasPaidIntoOnly() {
        threeMembers();
        java.util.List<Row> members = store.where("members", m -> true);
        // Two cycles are created; only the first gets a contribution.
        Row paid = SavingsApi.newCycle(store, group, members, "Weekly", 7, 3000, LocalDate.now());
        SavingsApi.newCycle(store, group, members, "Monthly", 30, 3000, LocalDate.now());
        Row round = store.first("rounds", r -> r.s("cycle_id").equals(paid.s("id")));
        // A 1000 posting to the group account, tagged with a round of the first cycle, counts as a
        // contribution to that cycle.
        Core.post(store, groupAccount(), 1000, "personal_to_group_account_transfer", "Contribution", me, "wallet").put("round_id", round.id());

        View tab = page(openGroupTab("group champion", CYCLES_TAB), GroupCylesFragment.class);
        waitFor(tab, "Cycle 2");
        // A long press on a cycle's row asks whether to delete it.
        row(tab, "Cycle 1").performLongClick();
        sweetAlert("Are you sure you want to delete Cycle 1?", true);
        assertTrue(dialogText("Failed!").contains("Members have contributed to this cycle, so it cannot be deleted."));
        sweetAlert("Failed!", true);

        row(tab, "Cycle 2").performLongClick();
        sweetAlert("Are you sure you want to delete Cycle 2?", true);
        assertTrue(dialogText("Successful!").contains("Cycle 2 has been deleted."));
        idleUntil("the row to go", () -> !shows(tab, "Cycle 2"));
        assertEquals(1, store.all("cycles").size());
        // Deleting Cycle 2 also removes its rounds, so only the first cycle's rounds remain.
        assertFalse(store.all("rounds").stream().anyMatch(r -> !r.s("cycle_id").equals(paid.s("id"))));
    }
}
