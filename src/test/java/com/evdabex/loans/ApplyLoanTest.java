/*
 * Goes through a loan application from the group's Loans tab: the products page, then the
 * product's Apply button, then RequestLoanActivity. The applicant's limit is three times their
 * savings, as the figures show: 3000 saved gives 9000 and 1000 gives 3000. One test checks that an
 * accepted amount lands as a pending row in loan_applications. The other checks that an amount
 * outside the product's range is stopped in the form, and that one above the limit is refused with
 * nothing stored.
 */
package com.evdabex.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.RequestLoanActivity;
import com.evdabex.groups.fragments.GroupLoansMainFragment;
import com.evdabex.shared.activities.SharedActivity;

import org.junit.Test;

/** Applying for a loan within my limit; the application is stored and pending. */
public class ApplyLoanTest extends LoansTestBase {

    private RequestLoanActivity applyForQuickLoan(double savings) {
        championWithGroup();
        saved(me, savings);
        // The product allows 1000 to 5000 over 30 days at 5% interest; being the only product, it
        // makes the list hold exactly one row.
        LoansApi.newProduct(store, group, me, "Quick Loan", 1000, 5000, "active", 30, 5);
        // The Loans tab's "Borrow" opens the products page (SELECT_LOAN_PRODUCTS).
        page(openGroupTab("group champion", 1), GroupLoansMainFragment.class).findViewById(R.id.btn_loadwallet).performClick();
        RecyclerView list = nextActivity(SharedActivity.class).findViewById(R.id.recyclerView);
        idleUntil("the products", () -> list.getChildCount() == 1);
        clickText(list.getChildAt(0), "Apply");
        RequestLoanActivity apply = nextActivity(RequestLoanActivity.class);
        TextView limit = apply.findViewById(R.id.loan_limit);
        // The limit is fetched after the page opens; waiting for its label keeps the later checks
        // from reading an empty field.
        idleUntil("my loan limit", () -> limit.getText().toString().startsWith("My Loan Limit"));
        return apply;
    }

    @Test
    public void applicationWithinMyLimitIsStoredAndPending() {
        RequestLoanActivity apply = applyForQuickLoan(3000);
        assertTrue(shows(apply, "My Loan Limit: KES9,000"));
        type(apply, R.id.amountET, "4000");
        // Gross is the amount plus the product's 5% interest: 4000 + 200 = 4200.
        assertTrue(shows(apply, "Gross Amount: KES4,200"));
        // Choosing the wallet radio is what stores disburse_to as PERSONAL-WALLET, checked below.
        apply.findViewById(R.id.wallet_radio).performClick();
        click(apply, R.id.applyBtn);
        idleUntil("the answer", () -> dialogTexts().contains("Application Successful!"));

        Row application = store.first("loan_applications", a -> true);
        assertEquals("pending", application.s("approval_status"));
        assertEquals(4000.0, application.d("amount"), 0.001);
        assertEquals("PERSONAL-WALLET", application.s("disburse_to"));
        assertEquals(me.s("id"), application.s("user_id"));
    }

    @Test
    public void amountOutsideTheProductIsStoppedAndAboveMyLimitRefused() {
        RequestLoanActivity apply = applyForQuickLoan(1000); // limit 3000
        type(apply, R.id.amountET, "6000");
        click(apply, R.id.applyBtn);
        // 6000 is above the product's 5000 maximum, so the form sets an error on the field and
        // sends nothing.
        assertEquals("Enter amount between 1000 - 5000 KES", ((TextView) apply.findViewById(R.id.amountET)).getError().toString());

        type(apply, R.id.amountET, "4000");
        click(apply, R.id.applyBtn);
        // 4000 fits the product but not the 3000 limit; the refusal comes back in a dialog and no
        // application row is written.
        idleUntil("the answer", () -> dialogTexts().contains("Application Failed!"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The amount is above your loan limit of 3000.00."));
        assertTrue(store.all("loan_applications").isEmpty());
    }
}
