/*
 * Exercises Share Revenue from the Earnings tab: choose sharing with members and a reason, specify
 * an amount, confirm, then read the per-member preview. Submitting is followed by checks on the
 * stored distribution and the list page. Two tests check the refusals when the disbursement date
 * is tomorrow or missing. The last test loops over distribution frequencies, submitting each time
 * and checking that every saved share appears in that round's preview. It clears distributions
 * between rounds so get(0) always reads the current one.
 */
package com.evdabex.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.evdabex.R;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** Choosing the reason, period and amount, previewing each member's share and asking to share. */
public class ShareRevenueTest extends EarningsTestBase {

    /** From the Earnings tab: Share Revenue, Share With Members, the first reason. */
    private void shareWithMembers(View tab) {
        clickText(tab, "Share Revenue");
        chooseItem(0);
        clickInDialog("Members have agreed to share");
    }

    /** Specifies the amount and opens the preview of the shares. */
    private View preview(String amount) {
        alertButton(DialogInterface.BUTTON_NEGATIVE); // SPECIFY AMOUNT
        enterInDialog(R.id.amountET, amount, R.id.positiveBtn);
        // Only waits for the confirmation alert; its text is not checked before confirming.
        sweetAlert("Confirmation");
        sweetConfirm();
        View summary = root(nextActivity(SharedActivity.class));
        // The preview loads asynchronously; a member's name showing means the rows are filled.
        idleUntil("the shares", () -> withText(summary, "Chebet Kiprop") != null);
        return summary;
    }

    private static String shares(View summary) {
        // Joins every visible text of the list, header cells included, with " | ", so the whole
        // table compares as one string such as "# | NAME | SHARE | 1 | ...".
        return String.join(" | ", visibleTexts(summary.findViewById(R.id.recyclerView)));
    }

    @Test
    public void anOfficialPreviewsEachMembersShareAndAsksToShare() {
        umoja("Amina");
        fee(chebet, 1000, 1);
        shareWithMembers(earningsTab());
        View summary = preview("800");

        // The previewed shares 0 + 600 + 200 add up to the 800 entered.
        assertEquals("# | NAME | SHARE | 1 | Amina Otieno | KES0.0 | 2 | Baraka Wanjiru | KES600.0 | 3 | Chebet Kiprop | KES200.0",
                shares(summary));
        clickText(summary, "Submit");
        // The value goes into the dialog's reasonET field; the stored reason stays the one chosen
        // earlier, as the assertions below show.
        enterInDialog(R.id.reasonET, "1234", R.id.positiveBtn);
        assertEquals("Your revenue distribution request has been sent to the group's officials for approval.", sweetAlert("Successful!"));
        Store.Row distribution = store.all("distributions").get(0);
        // Stored as a two-decimal string, while the pages show the amount as a double such as
        // KES800.0.
        assertEquals("800.00", distribution.get("amount_to_share"));
        assertEquals("Members have agreed to share", distribution.get("reason"));
        assertEquals("pending", distribution.get("status"));

        sweetConfirm();
        View list = root(nextActivity(SharedActivity.class));
        idleUntil("the distributions", () -> withText(list, "Requested By: Amina Otieno") != null);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Amount To Share: KES800.0"));
        // Submitting only files a pending request, so the group-revenue account still holds the
        // full 1000 rather than 1000 - 800 = 200.
        assertEquals(1000, account("group-revenue").d("account_balance"), 0);
    }

    @Test
    public void sharingWaitsForTheDate() {
        umoja("Amina");
        fee(chebet, 1000, 1);
        // A date of tomorrow fails the date check; the alert only has to start with the refusal.
        group.put("next_revenue_disbursement_date", LocalDate.now().plusDays(1).toString());
        shareWithMembers(earningsTab());
        assertTrue(sweetAlert("Revenue Distribution.").startsWith("The revenue distribution date has not arrived yet."));
    }

    @Test
    public void sharingWithoutADateSaysThereIsNone() {
        umoja("Amina");
        fee(chebet, 1000, 1);
        // A null date leads to a separate message from a future one.
        group.put("next_revenue_disbursement_date", null);
        shareWithMembers(earningsTab());
        assertEquals("No revenue distribution date found.", sweetAlert("Revenue Distribution."));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSharesSavedAreTheOnesPreviewedWhateverTheFrequency() {
        umoja("Amina");
        fee(chebet, 1000, 1);
        // The period starts on the 5th: Chebet's savings on the 3rd are in its month but not in its days.
        group.put("next_revenue_disbursement_start_date", LAST_MONTH.atDay(5) + " 00:00:00");
        savedOn(chebet, 2000, LAST_MONTH.atDay(3));
        // The same fee, savings and period start are reused for each frequency; only the frequency
        // changes between rounds.
        for (String frequency : List.of("daily", "monthly", "annually")) {
            group.put("revenue_distribution_frequency", frequency);
            shareWithMembers(earningsTab());
            View summary = preview("800");
            String previewed = shares(summary);
            clickText(summary, "Submit");
            enterInDialog(R.id.reasonET, "1234", R.id.positiveBtn);
            sweetAlert("Successful!");
            // Each stored share must appear, with its name and value formatted as in the preview,
            // in that frequency's preview.
            for (Store.Row share : (List<Store.Row>) store.all("distributions").get(0).get("shares"))
                assertTrue(frequency + ": " + previewed, previewed.contains(share.s("name") + " | KES" + share.d("share_value_amount")));
            // Only the monthly frequency gives this member 400.0; daily and annually give 600.0,
            // so the period rule changes the preview and the saved shares follow it.
            assertTrue(frequency + ": " + previewed, previewed.contains("Baraka Wanjiru | KES"
                    + (frequency.equals("monthly") ? "400.0" : "600.0")));
            // Removes every distribution so that get(0) in the next round reads the new one.
            store.remove("distributions", d -> true);
        }
    }
}
