/*
 * Lists a group's loan products for a champion whose savings give a 9000 limit, and checks which
 * rows offer Apply. Quick Loan, up to 5000, is within that limit. Big Loan starts at 20000, above
 * it, so its row shows "You don't qualify" in place of Apply. Both rows open LoanProductActivity,
 * where only the product within the limit may go ahead.
 */
package com.evdabex.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.LoansApi;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.activities.LoanProductActivity;
import com.evdabex.groups.fragments.GroupLoanProductsFragment;

import org.junit.Test;

/** A group's loan products with my limit and eligibility, and a product's details. */
public class LoanProductsTest extends LoansTestBase {

    @Test
    public void productsShowEligibilityFromMyLimitAndOpenTheirDetails() {
        championWithGroup();
        saved(me, 3000); // limit 3 x 3000 = 9000
        LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5);
        LoansApi.newProduct(store, group, me, "Big Loan", 20000, 50000, "active", 90, 4);

        // Tab 2 of the group home holds the products fragment.
        GroupHomeActivity home = openGroupTab("group champion", 2);
        RecyclerView list = page(home, GroupLoanProductsFragment.class).findViewById(R.id.recyclerView);
        // Waits for the adapter and both rows before reading children, which are absent until the
        // products load.
        idleUntil("the products", () -> list.getAdapter() != null && list.getChildCount() == 2);

        View quick = list.getChildAt(0), big = list.getChildAt(1);
        assertTrue(shows(quick, "Quick Loan") && shows(quick, "Status: ACTIVE") && shows(quick, "Apply"));
        assertTrue(shows(big, "Big Loan") && shows(big, "You don't qualify"));
        assertFalse(shows(big, "Apply"));

        clickText(quick, "View Details");
        LoanProductActivity details = nextActivity(LoanProductActivity.class);
        assertTrue(shows(details, "Interest: 5 %") && shows(details, "Repayment Period: 30 Days"));
        assertEquals("Apply Loan", ((Button) details.findViewById(R.id.applyBtn)).getText().toString());

        clickText(big, "You don't qualify");
        LoanProductActivity bigDetails = nextActivity(LoanProductActivity.class);
        // The details page still has an apply button for Big Loan, but pressing it brings up a
        // refusal dialog instead of an application.
        click(bigDetails, R.id.applyBtn);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("You do not qualify"));
    }
}
