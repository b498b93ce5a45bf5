/*
 * Approves a revenue distribution opened from the Earnings tab and checks where the money goes.
 * distributionPage builds Umoja with Baraka signed in and pays a 1000 fee into its earnings. Amina
 * then requests sharing 800, and the page opens the distributions list and that request, waiting
 * until its Approve button shows.
 */
package com.evdabex.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import com.evdabex.backend.EarningsApi;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

import java.time.YearMonth;

/** The group's revenue distributions, one distribution and its approval. */
public class DistributionsTest extends EarningsTestBase {
    /**
     * The request row, read after approval for its status.
     */
    private Store.Row distribution;

    /** Amina asked to share 800 of Umoja's 1000 earnings; Baraka, signed in, opens the request from the Earnings tab. */
    private View distributionPage() {
        umoja("Baraka");
        fee(chebet, 1000, 1);
        distribution = EarningsApi.newDistribution(store, group, amina, 800, "Members have agreed to share");
        clickText(earningsTab(), "Distributions");
        View list = root(nextActivity(SharedActivity.class));
        idleUntil("the distributions", () -> rowWith(list, "Requested By: Amina Otieno") != null);
        rowWith(list, "Requested By: Amina Otieno").performClick();
        View page = root(nextActivity(SharedActivity.class));
        idleUntil("the distribution", () -> withText(page, "Approve") != null);
        return page;
    }

    @Test
    public void anotherOfficialApprovesADistributionAndTheSharesArePaid() {
        View page = distributionPage();
        assertEquals("Reason: Members have agreed to share", withText(page, "Reason: Members have agreed to share").getText().toString());

        clickText(page, "Approve");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The revenue distribution has been approved.", sweetAlert("Successful!"));
        assertNull(withText(page, "Approve"));
        assertEquals("approved", distribution.get("status"));
        // The 800 shared is split 600 to Baraka and 200 to Chebet, the same 3:1 ratio as their
        // 3000 and 1000 saved last month. The 200 not shared stays in the group's earnings.
        assertEquals(600, wallet(baraka).d("account_balance"), 0);
        assertEquals(200, wallet(chebet).d("account_balance"), 0);
        assertEquals(200, account("group-revenue").d("account_balance"), 0);
        // The next period is this month.
        assertEquals(YearMonth.now().atEndOfMonth().toString(), group.get("next_revenue_disbursement_date"));
    }
}
