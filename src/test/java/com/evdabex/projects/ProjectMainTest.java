/*
 * Opens a project's page from the projects tab and checks its details, its target and its
 * transactions. Money moves in from the group's savings, 5000 set up by setUp, and out to M-PESA.
 * Each move is checked both in the backend account rows and on the page. Other tests list the
 * project's active members, and show that members get no money buttons and that officials cannot
 * move more than the savings.
 */
package com.evdabex.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdabex.R;
import com.evdabex.backend.Store.Row;
import com.evdabex.projects.fragments.GroupProjectsFragment;
import com.evdabex.projects.fragments.ProjectMainFragment;
import com.evdabex.projects.fragments.ProjectMembersFragment;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A project's page: details, balance and target, transactions; money in from savings, out to M-PESA; members. */
public class ProjectMainTest extends ProjectsTestBase {
    /**
     * Set by setUp, which each test calls itself as its first step.
     */
    Row project;

    private View openProject(String role) {
        View tab = page(openGroupTab(role, PROJECTS_TAB), GroupProjectsFragment.class);
        waitFor(tab, "Water tank");
        clickText(tab, "View Project");
        return page(nextActivity(SharedActivity.class), ProjectMainFragment.class);
    }

    private static boolean balance(View page, String amount) {
        // Visible texts are joined with ", ", so a label and its value sit side by side, as in
        // "Project Balance, KES3,000.0".
        return String.join(", ", visibleTexts(page)).contains("Project Balance, " + amount);
    }

    /**
     * The group has 5000 in savings, and the project's target is 20000.
     */
    private void setUp() {
        champion();
        saved(me, 5000);
        project = project(me, "Water tank");
        projectAccount(project).put("target", 20000.0);
    }

    @Test
    public void movesGroupSavingsInAndWithdrawsToMpesaWithinTheBalance() {
        setUp();
        View page = openProject("group champion");
        // The 20000 target is shown as KES20,000.0.
        waitFor(page, "KES20,000.0");
        assertTrue(shows(page, "About Water tank"));
        assertTrue(shows(page, "Start Date: 10-Jan-2030"));
        assertTrue(shows(page, "End Date: 30-Jun-2030"));
        waitFor(page, "No transactions found.");

        click(page, R.id.btn_loadwallet);
        type(page, R.id.enter_amount_convert, "3000");
        click(page, R.id.submitcode_convert);
        assertTrue(shows(page, "from group savings into this project?"));
        click(page, R.id.alert_button_notifyme);
        sweetAlert("from the group's savings into Water tank.", true);
        // 3000 moves in: the project holds 3000, and the group keeps 5000 − 3000 = 2000.
        assertEquals(3000, projectAccount(project).d("account_balance"), 0);
        assertEquals(2000, groupAccount().d("account_balance"), 0);
        waitFor(page, "Group to project transfer");
        assertTrue(balance(page, "KES3,000.0"));

        click(page, R.id.btn_payout);
        // 3500 is more than the 3000 balance, so a toast shows and no mobile_money row is created.
        type(page, R.id.enter_amount_convert, "3500");
        type(page, R.id.enter_mobile_input, "0712999888");
        click(page, R.id.submitcode_convert);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Your balance is"));
        assertTrue(store.all("mobile_money").isEmpty());

        // The phone number typed before stays in place; only the amount is retyped.
        type(page, R.id.enter_amount_convert, "1000");
        click(page, R.id.submitcode_convert);
        click(page, R.id.alert_button_notifyme);
        // The local number 0712999888 appears as +254712999888.
        sweetAlert("Your withdrawal of 1000.00 to +254712999888 is being processed.", true);
        // The gateway's callback comes asynchronously; the test waits for the mobile_money row to
        // be "completed".
        idleUntil("the gateway's callback", () -> "completed".equals(store.first("mobile_money", r -> true).s("status")));
        // 3000 − 1000 leaves 2000, and nothing stays held once the withdrawal completes.
        assertEquals(2000, projectAccount(project).d("account_balance"), 0);
        assertEquals(0, projectAccount(project).d("held_amount"), 0);
        idleUntil("the new balance", () -> balance(page, "KES2,000.0"));
    }

    @Test
    public void listsTheProjectsMembers() {
        setUp();
        member("+254712000002", "Brian", "Kamau");
        member("+254712000003", "Cate", "Wambui");
        // Cate is terminated, so she is left out of the members list.
        store.first("members", m -> "Cate".equals(m.s("given_name"))).put("status", "terminated");
        View page = openProject("group champion");
        click(page, R.id.membershiplayout);
        View members = page(nextActivity(SharedActivity.class), ProjectMembersFragment.class);
        waitFor(members, "Brian Kamau");
        assertTrue(shows(members, "Amina Otieno"));
        assertFalse(shows(members, "Cate"));
    }

    @Test
    public void membersMoveNoMoneyAndOfficialsMoveNoMoreThanTheSavings() {
        setUp();
        View page = openProject("group member");
        waitFor(page, "KES20,000.0");
        // A plain member sees neither the load button nor the payout button.
        assertEquals(View.GONE, page.findViewById(R.id.btn_loadwallet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_payout).getVisibility());
        // The member's home is finished before the project is opened again as champion.
        homeController.get().finish();

        page = openProject("group champion");
        waitFor(page, "KES20,000.0");
        click(page, R.id.btn_loadwallet);
        type(page, R.id.enter_amount_convert, "6000");
        click(page, R.id.submitcode_convert);
        click(page, R.id.alert_button_notifyme);
        // 6000 is more than the 5000 in savings, so the move is refused and the project stays at
        // 0.
        sweetAlert("The group's savings (5000.00) are too low.", true);
        assertEquals(0, projectAccount(project).d("account_balance"), 0);
    }
}
