/*
 * Checks that the statement pages list the expected rows under each filter: my wallet, a group's
 * savings and loans, my loans, and one member's group contributions. Each test signs in and writes
 * its transactions straight into the store through Core and LoansApi. It then opens the page and
 * waits for the rows to show. Group pages take the group, and the member to show, from the
 * session, so inGroup and setUserBeingViewed_ID run before those pages open. Personal pages are
 * reached by clicks from the home screen, while group pages are opened directly by page constant.
 */
package com.evdabex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.payments.fragments.MyContributionsWalletMainFragment;
import com.evdabex.payments.fragments.MyLoansMainFragment;
import com.evdabex.payments.fragments.statementLoansFragment;
import com.evdabex.payments.fragments.statementLoansFragment_Group;
import com.evdabex.payments.fragments.statementMainFragment;
import com.evdabex.payments.fragments.statementMainFragment_Group;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;

import java.time.LocalDate;

/** Full statements with their filters, and a member's contributions in a group. */
public class StatementsTest extends WalletTestBase {
    /**
     * Creates a group with me in it and makes it the viewed group in the session, because the
     * group pages opened later read the group from there; every test calls it after signIn and
     * before any open call.
     */
    private void inGroup() {
        group = Core.newGroup(store, me, "Umoja");
        session().setGroupCurrentlyBeingViewed_ID(group.s("id"));
        session().setGroupCurrentlyBeingViewed_NAME("Umoja");
    }

    /**
     * Fails unless the fragment shown is of the given class, so a wrong page mapping fails here
     * rather than later at a missing view id.
     */
    private SharedActivity open(Constants.Page page, Class<?> fragment) {
        SharedActivity.open(launchApp(), page);
        SharedActivity activity = nextActivity(SharedActivity.class);
        assertTrue(fragment.isInstance(shown(activity)));
        return activity;
    }

    /** Custom filter: from and to the given days, both included. */
    private void customRange(SharedActivity statement, int fromDaysAgo, int toDaysAgo) {
        // The dates are set first and the statement is fetched with them by the last click, so
        // this order must be kept.
        click(statement, R.id.filter_custom);
        pickDate(statement, R.id.btn_from_date, LocalDate.now().minusDays(fromDaysAgo));
        pickDate(statement, R.id.btn_to_date, LocalDate.now().minusDays(toDaysAgo));
        click(statement, R.id.get_filtered_statement);
    }

    @Test
    public void myStatementFiltersByDayWeekMonthAndCustomRange() {
        signIn();
        // Each amount is 100 plus its day offset, so a row's amount tells its day: 160 at 60 days
        // back, 120 at 20, 103 at 3 and 100 today.
        for (int daysAgo : new int[]{60, 20, 3, 0}) post(wallet(me), 100 + daysAgo, "deposit_to_personal_account", daysAgo);

        SharedActivity wallet = openWallet();
        click(wallet, R.id.statement_layout_main);
        SharedActivity statement = nextActivity(SharedActivity.class);
        assertTrue(shown(statement) instanceof statementMainFragment);
        rows(statement, R.id.my_recycler_view, 4);

        // Day keeps only today's 100, week adds the 103, month adds the 120 and all brings back
        // the 160, so each filter gives a different count and a swapped filter would be caught.
        click(statement, R.id.filter_day);
        RecyclerView today = rows(statement, R.id.my_recycler_view, 1);
        assertTrue(shows(today.getChildAt(0), "KES100.0"));
        click(statement, R.id.filter_week);
        rows(statement, R.id.my_recycler_view, 2);
        click(statement, R.id.filter_month);
        rows(statement, R.id.my_recycler_view, 3);
        click(statement, R.id.filter_all);
        rows(statement, R.id.my_recycler_view, 4);

        // From 60 to 3 days back, both ends included, keeps 160, 120 and 103; the first row being
        // 103 shows that the newest row comes first.
        customRange(statement, 60, 3);
        RecyclerView range = rows(statement, R.id.my_recycler_view, 3);
        assertTrue(shows(range.getChildAt(0), "KES103.0"));
    }

    @Test
    public void theGroupsStatementsShowItsSavingsAndItsLoans() {
        signIn();
        inGroup();
        Row baraka = Core.newUser(store, "+254712000002", "1234", "Baraka", "Kamau");
        Core.addMember(store, group, baraka, "member");
        post(groupAccount(), 5000, "deposit_to_group_account", 10);
        // Core.post takes no day offset, so the row's created_at is overwritten to place Baraka's
        // 700 five days back.
        Core.post(store, groupAccount(), 700, "deposit_to_group_account", "Savings", baraka, "M-PESA")
                .put("created_at", LocalDate.now().minusDays(5) + " 09:00:00");
        post(groupAccount(), -300, "withdrawal_from_group_account", 1);

        SharedActivity savings = open(Constants.Page.VIEW_WHOLE_STATEMENT_PAGE_GROUPS, statementMainFragment_Group.class);
        // By date, Baraka's 700 lies between my 5000 from ten days back and yesterday's
        // withdrawal, so it is the middle row, at index 1.
        RecyclerView all = rows(savings, R.id.my_recycler_view, 3);
        assertTrue(shows(all.getChildAt(1), "Baraka"));
        // From 10 to 5 days back keeps my 5000 and Baraka's 700 and drops yesterday's 300
        // withdrawal.
        customRange(savings, 10, 5);
        rows(savings, R.id.my_recycler_view, 2);

        Row option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 100, 5000, "active", 30, 5));
        // A loan of 1000 to Baraka followed by a repayment of 400 gives the loans statement two
        // rows, with the repayment listed first.
        LoansApi.repayLoan(store, LoansApi.newLoan(store, option, baraka, 1000, 0), 400, baraka, "M-PESA");
        SharedActivity loans = open(Constants.Page.GROUP_LOANS_FULL_STATEMENT, statementLoansFragment_Group.class);
        RecyclerView loanRows = rows(loans, R.id.my_recycler_view, 2);
        assertTrue(shows(loanRows.getChildAt(0), "Loan repayment"));
        // The day filter still shows both rows, so both count as today.
        click(loans, R.id.filter_day);
        rows(loans, R.id.my_recycler_view, 2);
    }

    @Test
    public void theLoansCardLeadsToMyLoansStatement() {
        signIn();
        inGroup();
        post(groupAccount(), 5000, "deposit_to_group_account", 10);
        Row option = LoansApi.option(store, LoansApi.newProduct(store, group, me, "Quick Loan", 100, 5000, "active", 30, 5));
        LoansApi.newLoan(store, option, me, 1000, 0);
        // Moves the 1000 from my loan account, looked up by its user_id, into my wallet.
        Core.transfer(store, Core.account(store, "loan", "user_id", me.id()), wallet(me), 1000,
                "withdrawal_from_loan_account_to_personal_account", "Loan to wallet", me);
        // A 50 wallet deposit that the loans statement must leave out, since the statement lists a
        // single row of 1,000.
        post(wallet(me), 50, "deposit_to_personal_account", 0);

        launchApp().findViewById(R.id.loans).performClick();
        SharedActivity myLoans = nextActivity(SharedActivity.class);
        assertTrue(shown(myLoans) instanceof MyLoansMainFragment);
        click(myLoans, R.id.btn_statement);
        SharedActivity statement = nextActivity(SharedActivity.class);
        assertTrue(shown(statement) instanceof statementLoansFragment);
        RecyclerView list = rows(statement, R.id.my_recycler_view, 1);
        assertTrue(shows(list.getChildAt(0), "KES1,000.0"));
        click(statement, R.id.filter_week);
        rows(statement, R.id.my_recycler_view, 1);
    }

    @Test
    public void aMembersContributionsInTheGroupAddUpTheirSavings() {
        signIn();
        inGroup();
        Row baraka = Core.newUser(store, "+254712000002", "1234", "Baraka", "Kamau");
        Core.addMember(store, group, baraka, "member");
        // Baraka's four rows come from saved and the three posts below, and they add up to 300 +
        // 200 - 100 - 50 = 350.
        saved(baraka, 300);
        Core.post(store, groupAccount(), 200, "personal_to_group_account_transfer", "Savings", baraka, "wallet");
        Core.post(store, groupAccount(), -100, "withdrawal_from_group_account", "Withdrawal", baraka, "M-PESA");
        Core.post(store, groupAccount(), -50, "group_to_personal_account_transfer", "Withdrawal", baraka, "wallet");
        // My own 1000 deposit, which must not show among Baraka's rows; it is the single row of my
        // own page later.
        post(groupAccount(), 1000, "deposit_to_group_account", 0);

        // A member's profile puts the member in the session before opening their savings.
        session().setUserBeingViewed_ID(baraka.s("id"));
        SharedActivity savings = open(Constants.Page.MEMBER_SAVINGS, MyContributionsWalletMainFragment.class);
        waitFor(savings, "Total Savings:");
        rows(savings, R.id.my_recycler_view_statement_main, 4);
        assertEquals("KES350.0", text(savings, R.id.totalsTv));

        // My own, from the group's savings page.
        session().setUserBeingViewed_ID(me.s("id"));
        // With me as the viewed user, the same fragment lists only my 1000 deposit.
        SharedActivity mine = open(Constants.Page.MY_GROUP_DEPOSITS, MyContributionsWalletMainFragment.class);
        rows(mine, R.id.my_recycler_view_statement_main, 1);
        assertEquals("KES1,000.0", text(mine, R.id.totalsTv));
    }
}
