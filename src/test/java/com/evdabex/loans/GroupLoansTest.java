/*
 * Robolectric tests of the group's loans tab, run as champion with a second member. groupWithLoans
 * seeds both members' savings, one 30-day product at 5%, a loan for each member and their
 * repayments. The tests open group tab 1, wait for the totals, then check the dashboard figures,
 * the members' loans table, the loan transactions, the paid, unpaid and all-loans list screens
 * with their date filters, and reloading after a static group field is lost.
 */
package com.evdabex.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupLoansFragment;
import com.evdabex.groups.fragments.GroupLoansMainFragment;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The group's loans: totals, the members' loans, loan transactions, and the lists with their date filters. */
public class GroupLoansTest extends LoansTestBase {
    /**
     * Set by groupWithLoans for each test: the second member and the product's option.
     */
    private Row baraka, option;

    /** Baraka owes 2000 of 2100 on a loan of today; my older loan of 1000 (1050 to repay) is fully repaid. */
    private void groupWithLoans(int daysAgoOfMine) {
        championWithGroup();
        baraka = Core.newUser(store, "+254712000002", "1234", "Baraka", "Kamau");
        Core.addMember(store, group, baraka, "member");
        saved(me, 10000);
        saved(baraka, 5000);
        // The 5 is what turns 1,000 into 1,050 and 2,000 into 2,100 to repay.
        option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5));
        // daysAgoOfMine 0 puts both loans today; 40 puts mine outside the week and day filters.
        Row mine = LoansApi.newLoan(store, option, me, 1000, daysAgoOfMine);
        LoansApi.repayLoan(store, mine, 1050, me, "M-PESA");
        LoansApi.repayLoan(store, LoansApi.newLoan(store, option, baraka, 2000, 0), 100, baraka, "M-PESA");
    }

    private View loansTab(GroupHomeActivity home) {
        View tab = page(home, GroupLoansMainFragment.class);
        // Waits on the text "KES3,150" because the totals arrive after the tab's calls return.
        idleUntil("the totals", () -> shows(tab, "KES3,150"));
        return tab;
    }

    @Test
    public void dashboardShowsTotalsMembersLoansAndLoanTransactions() {
        groupWithLoans(0);
        GroupHomeActivity home = openGroupTab("group champion", 1);
        View tab = loansTab(home);
        // balance 3,150 = 1,050 + 2,100 to repay. lastdebit 2,000 = 2,100 − 100 still owed.
        // upcoming 1,150 = 1,050 + 100 repaid.
        assertEquals("KES3,150.0", text(tab, R.id.balance));
        assertEquals("KES2,000.0", text(tab, R.id.lastdebit_value));
        assertEquals("KES1,150.0", text(tab, R.id.upcoming_debits_value));
        RecyclerView table = tab.findViewById(R.id.my_recycler_view_statement_main);
        idleUntil("the members' loans", () -> table.getChildCount() == 2);
        // Child 1 of the table is the second member's row with the 2,000 still owed.
        assertTrue(shows(table.getChildAt(1), "Baraka Kamau") && shows(table.getChildAt(1), "KES2,000"));

        // Leaving the tab and coming back builds its view again: the totals stay as they are.
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Jumping to item 5 and back rebuilds the tab's view, which assertNotSame confirms, and
        // the totals must still load.
        pager.setCurrentItem(5, false);
        idle();
        pager.setCurrentItem(1, false);
        View again = loansTab(home);
        assertNotSame(tab, again);
        assertEquals("KES3,150.0", text(again, R.id.balance));

        // alltrxsummary shows the loan transactions: disbursements and repayments.
        again.findViewById(R.id.alltrxsummary).performClick();
        idleUntil("the loan transactions", () -> shows(again, "Loan repayment"));
        assertTrue(shows(again, "Loan disbursement group to user"));
    }

    @Test
    public void tilesListPaidUnpaidAndAllLoansWithinTheDateFilter() {
        groupWithLoans(40);
        View tab = loansTab(openGroupTab("group champion", 1));

        // theird_layout opens the paid loans, which is only my fully repaid loan.
        // previousdebit_layout opens the unpaid ones.
        tab.findViewById(R.id.theird_layout).performClick();
        SharedActivity paid = nextActivity(SharedActivity.class);
        RecyclerView paidList = paid.findViewById(R.id.recyclerView);
        idleUntil("the paid loans", () -> paidList.getChildCount() > 0);
        assertEquals(1, paidList.getChildCount());
        assertTrue(shows(paidList, "Amina Otieno") && shows(paidList, "Fully Repaid"));

        tab.findViewById(R.id.previousdebit_layout).performClick();
        SharedActivity unpaid = nextActivity(SharedActivity.class);
        RecyclerView unpaidList = unpaid.findViewById(R.id.recyclerView);
        idleUntil("the unpaid loans", () -> unpaidList.getChildCount() > 0);
        assertEquals(1, unpaidList.getChildCount());
        assertTrue(shows(unpaidList, "Baraka Kamau"));

        tab.findViewById(R.id.btn_payout).performClick(); // "View Loans"
        SharedActivity all = nextActivity(SharedActivity.class);
        RecyclerView allList = all.findViewById(R.id.recyclerView);
        idleUntil("all loans", () -> allList.getChildCount() == 2);
        // My loan is 40 days old, so the week filter and the day filter both leave only today's
        // loan.
        click(all, R.id.filter_week); // today's loan only
        idleUntil("this week's loans", () -> allList.getChildCount() == 1);
        assertTrue(shows(allList, "Baraka Kamau"));
        assertFalse(shows(allList, "Amina Otieno"));
        click(all, R.id.filter_day);
        idleUntil("today's loans", () -> allList.getChildCount() == 1 && shows(allList, "Baraka Kamau"));
    }

    @Test
    public void customFilterTappedWhileTheListLoadsStillListsAllLoans() {
        groupWithLoans(40);
        View tab = loansTab(openGroupTab("group champion", 1));
        tab.findViewById(R.id.btn_payout).performClick(); // "View Loans"
        SharedActivity all = nextActivity(SharedActivity.class);
        // filter_all reloads the list. Tapping filter_custom before the reload returns and before
        // any date is picked must still leave both loans listed.
        all.findViewById(R.id.filter_all).performClick(); // reloads the list
        click(all, R.id.filter_custom); // before the list is back and before any date is picked
        RecyclerView allList = all.findViewById(R.id.recyclerView);
        idleUntil("all loans", () -> allList.getChildCount() == 2);
        assertTrue(shows(allList, "Amina Otieno") && shows(allList, "Baraka Kamau"));
    }

    @Test
    public void aLoansListRecreatedAfterTheAppWasKilledLoadsItsGroupAgain() {
        groupWithLoans(40);
        View tab = loansTab(openGroupTab("group champion", 1));
        tab.findViewById(R.id.btn_payout).performClick(); // "View Loans"
        ActivityController<SharedActivity> all = started(SharedActivity.class);
        // A killed process loses static fields, so the recreated list must load its group again
        // instead of reading selectedGroup.
        GroupLoansFragment.selectedGroup = null; // a killed process keeps no static field
        all.recreate();
        RecyclerView allList = all.get().findViewById(R.id.recyclerView);
        idleUntil("all loans", () -> allList.getChildCount() == 2);
    }
}
