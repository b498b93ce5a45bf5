/*
 * Drives the reschedule flow through the UI against the in-memory store. In the first test an
 * official files a request to move the revenue-sharing date to the end of December, then checks
 * the stored pending request and its detail page. In the second test a request is seeded and a
 * different official approves it. Both tests reach the detail page through requestPage, which
 * opens the list, waits for the row showing the suggested date and opens it. The month picked, the
 * expected texts and the stored date all hinge on END_OF_YEAR, so they must change together.
 */
package com.evdabex.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.evdabex.backend.EarningsApi;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;

/** Asking to move the sharing date, the list of such requests and one request. */
public class RescheduleTest extends EarningsTestBase {
    /**
     * Uses next month's year, so a run during December targets the following year's 31 December;
     * any other month gives this year's.
     */
    private static final LocalDate END_OF_YEAR = YearMonth.of(YearMonth.now().plusMonths(1).getYear(), 12).atEndOfMonth();
    /**
     * Built from the same year so the list and detail pages can be matched on exactly the text
     * they render for END_OF_YEAR.
     */
    private static final String SHOWN_DATE = "Suggested Date: 31-Dec-" + END_OF_YEAR.getYear();

    /** The group's reschedule requests, opened from the group's home, and the one of the given date. */
    private View requestPage(View tab) {
        SharedActivity.open(tab.getContext(), Constants.Page.DISTRIBUTION_RESCHEDULE_LIST);
        View list = root(nextActivity(SharedActivity.class));
        // The list loads asynchronously, so the lambda is polled until the row appears.
        idleUntil("the requests", () -> rowWith(list, SHOWN_DATE) != null);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Requested By: Amina Otieno"));
        rowWith(list, SHOWN_DATE).performClick();
        View page = root(nextActivity(SharedActivity.class));
        idleUntil("the request", () -> withText(page, SHOWN_DATE) != null);
        return page;
    }

    @Test
    public void anOfficialAsksToMoveTheSharingDateAndSeesTheRequests() {
        umoja("Amina");
        View tab = earningsTab();
        clickText(tab, "Share Revenue");
        chooseItem(2); // Reschedule Sharing Revenue
        clickInDialog("Not enough revenue to share.");
        // Index 11 picks December because the picker counts months from zero, which makes the
        // chosen date equal END_OF_YEAR.
        pickInMonthPicker(11); // December
        assertTrue(sweetAlert("Confirmation").endsWith("to: 31-Dec-" + END_OF_YEAR.getYear() + "?"));
        sweetConfirm();
        assertEquals("Your request to share the earnings on " + END_OF_YEAR + " has been sent to the group's officials for approval.",
                sweetAlert("Successful!"));
        Store.Row request = store.all("reschedules").get(0);
        assertEquals("Not enough revenue to share.", request.get("reason"));
        assertEquals("pending", request.get("status"));

        View page = requestPage(tab);
        assertTrue(visibleTexts(page).contains("NOT APPROVED"));
        assertNull("no vote on one's own request", withText(page, "Approve"));
    }

    @Test
    public void anotherOfficialsApprovalMovesTheSharingDate() {
        umoja("Baraka");
        // Seeded as filed by another member, so the signed-in official is not the requester and is
        // offered Approve.
        Store.Row request = EarningsApi.newReschedule(store, group, amina, END_OF_YEAR, "We're not ready to share.");
        View page = requestPage(earningsTab());

        clickText(page, "Approve");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The reschedule request has been approved.", sweetAlert("Successful!"));
        assertEquals("approved", request.get("status"));
        // Approval also writes the new date onto the group, in the ISO form that
        // LocalDate.toString gives.
        assertEquals(END_OF_YEAR.toString(), group.get("next_revenue_disbursement_date"));
    }
}
