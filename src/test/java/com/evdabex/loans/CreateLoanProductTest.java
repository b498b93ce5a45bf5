/*
 * Robolectric tests of creating a loan product as a group champion. The three-step wizard is
 * opened from the empty products list on group tab 2. Each step is filled by picking "Other" in a
 * spinner and typing into the field it shows, then advanced with "Next" or "Create Product". The
 * tests check that out-of-bound values bring a dialog and leave the store empty. A separate test
 * uses the one-page form with its preset values, then the options screen, whose options end up in
 * the form's static product JSON.
 */
package com.evdabex.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.evdabex.R;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.AddLoanOptionsActivity;
import com.evdabex.groups.activities.AddLoanProductActivity;
import com.evdabex.groups.activities.AddLoanProductActivityNEW;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupLoanProductsFragment;

import org.json.JSONObject;
import org.junit.Test;

/** Creating a loan product in three steps within the global bounds, and on the one-page form. */
public class CreateLoanProductTest extends LoansTestBase {

    /** Picks "Other" in the spinner, which shows the field, and types the value there. */
    private void other(Activity a, int spinner, int field, String value) {
        Spinner s = a.findViewById(spinner);
        // The last entry is "Other". Idling lets the selection listener show the field before it
        // is typed into.
        s.setSelection(s.getCount() - 1);
        idle();
        type(a, field, value);
    }

    private AddLoanProductActivityNEW openWizard() {
        championWithGroup();
        GroupHomeActivity home = openGroupTab("group champion", 2);
        View products = page(home, GroupLoanProductsFragment.class);
        idleUntil("no products yet", () -> shows(products, "No loan products found."));
        // The empty list's button starts the wizard, and nextActivity returns the activity it
        // started.
        assertTrue(products.findViewById(R.id.empty_button).performClick());
        return nextActivity(AddLoanProductActivityNEW.class);
    }

    private void next(Activity a) {
        clickText(root(a), "Next");
    }

    /** The wizard with the first step filled in (name, description, 1,000 to 20,000) and passed. */
    private AddLoanProductActivityNEW wizardOnItsSecondStep() {
        AddLoanProductActivityNEW wizard = openWizard();
        type(wizard, R.id.nameET, "Emergency Loan");
        type(wizard, R.id.descriptionET, "For emergencies");
        // The first step's amounts are 1,000 and 20,000, within the wizard's global bounds.
        other(wizard, R.id.spinner_min_amount, R.id.minimumAmountET, "1000");
        other(wizard, R.id.spinner_max_amount, R.id.maximumAmountET, "20000");
        next(wizard);
        return wizard;
    }

    @Test
    public void threeStepsCreateAPendingProductWithItsOption() {
        AddLoanProductActivityNEW wizard = wizardOnItsSecondStep();
        other(wizard, R.id.spinner_monthly_interest, R.id.monthlyInterestET, "5");
        other(wizard, R.id.spinner_repayment_period, R.id.repaymentPeriodET, "30");
        next(wizard);
        type(wizard, R.id.gracePeriodET, "3");
        other(wizard, R.id.spinner_penalty_interest, R.id.penaltyInterestET, "10");
        other(wizard, R.id.spinner_extension_fee, R.id.extensionFeeET, "300");
        clickText(root(wizard), "Create Product");
        idleUntil("the answer", () -> dialogTexts().contains("Successful!"));

        // Only one product exists, so any row matches.
        Row product = store.first("loan_products", p -> true);
        assertEquals("Emergency Loan", product.s("name"));
        // A new product is "pending", not active, and belongs to the champion's group.
        assertEquals("pending", product.s("status"));
        assertEquals(group.s("id"), product.s("group_id"));
        assertEquals(1000.0, product.d("minimum_amount"), 0.001);
        assertEquals(20000.0, product.d("maximum_amount"), 0.001);
        assertEquals(10.0, product.d("penalty_interest"), 0.001);
        // The repayment period and monthly rate are stored on the product's option, not on the
        // product row.
        Row option = store.first("loan_options", o -> o.s("loan_product_id").equals(product.s("id")));
        assertEquals(30, option.i("repayment_duration_in_days"));
        assertEquals(5.0, option.d("monthly_interest_rate"), 0.001);
    }

    @Test
    public void eachStepRefusesValuesOutsideTheGlobalBounds() {
        AddLoanProductActivityNEW wizard = openWizard();
        type(wizard, R.id.nameET, "Big Loan");
        type(wizard, R.id.descriptionET, "Too big");
        other(wizard, R.id.spinner_min_amount, R.id.minimumAmountET, "");
        EditText minimum = wizard.findViewById(R.id.minimumAmountET);
        assertTrue(minimum.requestFocus());
        // Digits are appended one by one, so the field first holds "1", which is below the minimum
        // of 500, and the field must not reject such a partial value.
        for (String digit : new String[] {"1", "0", "0", "0"}) minimum.append(digit);
        assertEquals("1,000 typed a digit at a time, its first below the minimum 500", "1000", text(wizard, R.id.minimumAmountET));
        other(wizard, R.id.spinner_max_amount, R.id.maximumAmountET, "200000");
        // 200,000 typed into the maximum field is replaced by the 100,000 bound.
        assertEquals("100000", text(wizard, R.id.maximumAmountET));
        next(wizard);
        other(wizard, R.id.spinner_monthly_interest, R.id.monthlyInterestET, "25");
        other(wizard, R.id.spinner_repayment_period, R.id.repaymentPeriodET, "30");
        next(wizard);
        // A 25% rate is refused on leaving the second step; retyping 4 lets the step pass.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Set rate below 20.0%"));
        type(wizard, R.id.monthlyInterestET, "4");
        next(wizard);
        type(wizard, R.id.gracePeriodET, "3");
        other(wizard, R.id.spinner_penalty_interest, R.id.penaltyInterestET, "25");
        other(wizard, R.id.spinner_extension_fee, R.id.extensionFeeET, "300");
        clickText(root(wizard), "Create Product");
        // A 25% penalty is refused only on "Create Product", and nothing is stored.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Set penalty interest below 20.0%"));
        assertTrue(store.all("loan_products").isEmpty());
    }

    @Test
    public void secondStepAsksForAnEmptyOtherRepaymentPeriod() {
        AddLoanProductActivityNEW wizard = wizardOnItsSecondStep();
        // "Other" is picked but the period is left empty, so the notice names the repayment period
        // even though the interest rate is filled in.
        other(wizard, R.id.spinner_repayment_period, R.id.repaymentPeriodET, "");
        other(wizard, R.id.spinner_monthly_interest, R.id.monthlyInterestET, "5");
        next(wizard);
        assertEquals("Kindly enter repayment period for this loan.", sweetAlert("Notice!"));
    }

    @Test
    public void onePageFormCreatesAProductAndTheOptionsScreenHandsOnItsOptions() throws Exception {
        championWithGroup();
        AddLoanProductActivity.open(launchApp(), group.s("id"));
        AddLoanProductActivity form = nextActivity(AddLoanProductActivity.class);
        type(form, R.id.nameET, "Salary Advance");
        type(form, R.id.descriptionET, "Until pay day");
        type(form, R.id.gracePeriodET, "2");
        type(form, R.id.mandatorySavingsET, "0");
        click(form, R.id.nextBtn); // the preset amounts, rates and period: 1000 - 50000, 5%, 30 days
        idleUntil("the product", () -> !store.all("loan_products").isEmpty());
        Row product = store.first("loan_products", p -> true);
        assertEquals("Salary Advance", product.s("name"));
        assertEquals(50000.0, product.d("maximum_amount"), 0.001);
        assertEquals(30, store.first("loan_options", o -> true).i("repayment_duration_in_days"));
        assertEquals("OK", sweetAlert("Successful!"));

        // A one-element array lets the lambda record that the options screen called back to its
        // caller.
        boolean[] callerFinished = {false};
        AddLoanOptionsActivity.open(form, () -> callerFinished[0] = true);
        AddLoanOptionsActivity options = nextActivity(AddLoanOptionsActivity.class);
        type(options, R.id.monthlyInterestET, "4");
        type(options, R.id.repaymentPeriodET, "60");
        click(options, R.id.addOptionBtn);
        click(options, R.id.submitBtn);
        assertTrue(callerFinished[0]);
        // get(null) reads a static field, so the product the options screen filled is shared by
        // the whole class.
        java.lang.reflect.Field formProduct = AddLoanProductActivity.class.getDeclaredField("loanProduct");
        formProduct.setAccessible(true); // the form's product, which its options screen fills
        JSONObject option = ((JSONObject) formProduct.get(null)).getJSONArray("loan_options").getJSONObject(0);
        // The options are kept as strings inside the JSON, so 60 days and 4% read back as "60" and
        // "4".
        assertEquals("60", option.getString("repayment_duration_in_days"));
        assertEquals("4", option.getString("monthly_interest_rate"));
    }
}
