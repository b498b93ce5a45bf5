/*
 * Checks the Earnings tab: its balance, the fee rows it lists and how the day, month and custom
 * filters narrow them. It also checks moving part of the earnings into the group's savings behind
 * a PIN. listed joins the visible texts of the list, so a filter's result can be checked by the
 * names it contains.
 */
package com.evdabex.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdabex.R;

import org.junit.Test;

import java.time.LocalDate;

/** The group's earnings with their date filters; moving earnings into the group's savings. */
public class EarningsTest extends EarningsTestBase {

    private static String listed(View tab) {
        return String.join(" | ", visibleTexts(tab.findViewById(R.id.my_recycler_view)));
    }

    @Test
    public void theEarningsTabShowsTheRevenueAccountAndFiltersItByDate() {
        umoja("Amina");
        // Fees of 500 today, 300 ten days ago and 200 forty days ago give the 1,000 balance and a
        // different row for each filter to keep or drop.
        fee(baraka, 500, 0);
        fee(chebet, 300, 10);
        fee(amina, 200, 40);
        View tab = earningsTab();

        assertEquals("KES1,000.0", text(tab, R.id.balance));
        idleUntil("the earnings", () -> listed(tab).contains("Amina Otieno"));
        assertTrue(listed(tab), listed(tab).contains("Baraka Wanjiru") && listed(tab).contains("Chebet Kiprop"));

        click(tab, R.id.filter_day);
        assertTrue(listed(tab), listed(tab).contains("Baraka Wanjiru") && !listed(tab).contains("Chebet"));
        click(tab, R.id.filter_month);
        assertTrue(listed(tab), listed(tab).contains("Baraka Wanjiru") && listed(tab).contains("Chebet Kiprop") && !listed(tab).contains("Amina"));

        // A range of days holds the whole of its last day.
        click(tab, R.id.filter_custom);
        // The range from 40 to 10 days ago includes both end days, so the fees on those days are
        // listed and today's is not.
        pickDate(tab, R.id.btn_from_date, LocalDate.now().minusDays(40));
        pickDate(tab, R.id.btn_to_date, LocalDate.now().minusDays(10));
        click(tab, R.id.get_filtered_statement);
        assertTrue(listed(tab), listed(tab).contains("Amina Otieno") && listed(tab).contains("Chebet Kiprop") && !listed(tab).contains("Baraka"));
    }

    @Test
    public void anOfficialMovesEarningsIntoTheGroupsSavingsAfterThePin() {
        umoja("Amina");
        fee(baraka, 1000, 1);
        View tab = earningsTab();

        clickText(tab, "Share Revenue");
        chooseItem(1); // Transfer To Group
        // In this dialog the negative button is the one that lets an amount be typed.
        alertButton(DialogInterface.BUTTON_NEGATIVE); // SPECIFY AMOUNT
        enterInDialog(R.id.amountET, "400", R.id.positiveBtn);
        sweetAlert("Confirmation");
        sweetConfirm();

        // The PIN is typed into the reasonET field; a wrong one sets an error on it and moves no
        // money.
        enterInDialog(R.id.reasonET, "9999", R.id.positiveBtn);
        assertEquals("Wrong pin entered. Try Again.", String.valueOf(((EditText) inDialog(R.id.reasonET)).getError()));
        assertEquals(1000, account("group-revenue").d("account_balance"), 0);

        // 1234 is the PIN Amina was given as the signed-in user.
        enterInDialog(R.id.reasonET, "1234", R.id.positiveBtn);
        assertEquals("400.00 of the group's earnings has been moved into the group's savings.", sweetAlert("Successful!"));
        assertEquals(600, account("group-revenue").d("account_balance"), 0);
        // The group account held 3000 plus 1000 of savings, so adding 400 makes 4400, while the
        // earnings drop from 1000 to 600.
        assertEquals(4400, account("group").d("account_balance"), 0);
        TextView balance = tab.findViewById(R.id.balance);
        // The tab's balance updates on its own after the transfer, so the test waits for it rather
        // than reopening the tab.
        idleUntil("the new balance", () -> balance.getText().toString().equals("KES600.0"));
    }
}
