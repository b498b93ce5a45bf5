/*
 * Walks the three-step sign-up form for an unknown number, then checks the new user row, the
 * session, a KES user account and the security-question page that follows. Step one refuses PINs
 * that differ, step two takes an ID and the date picker's default date, and step three hides the
 * employer fields for self-employed users. The second test removes a signed-in user's answer, then
 * covers the question list, the refusal of an empty answer and the save.
 */
package com.evdabex.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.userslocations.activities.AuthActivity;
import com.evdabex.userslocations.fragments.SecurityQuestionsFragment;
import com.evdabex.userslocations.fragments.SignupFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

/** Sign-up in three steps, then the security question and its answer. */
public class SignUpTest extends AccountsTestBase {

    @Test
    public void newNumberSignsUpInThreeStepsAndGetsWalletAndSecurityQuestions() {
        AuthActivity signup = enterPhone("0711222333");
        assertTrue(shown(signup) instanceof SignupFragment);

        type(signup, R.id.givenNameET, "Baraka");
        type(signup, R.id.surnameET, "Mwangi");
        type(signup, R.id.pinET, "2468");
        type(signup, R.id.confirmPinET, "2469");
        // Pins that differ keep the person on the first step: Next stays disabled, and its check shows why.
        TextView next = withText(root(signup), "Next");
        assertFalse("Next while the pins differ", next.isEnabled());
        // performClick runs the click listener even on a disabled view, so the PIN check still
        // runs and sets the field error.
        next.performClick();
        idle();
        assertEquals("Pins do not match", String.valueOf(((EditText) view(signup, R.id.confirmPinET)).getError()));
        assertTrue(view(signup, R.id.givenNameET).isShown());

        type(signup, R.id.confirmPinET, "2468");
        clickText(root(signup), "Next");
        type(signup, R.id.idET, "29876543");
        click(signup, R.id.dateOfBirthET);
        // Accepts the date picker with its preset date, which the assertion below expects to be
        // eighteen years before today.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        clickText(root(signup), "Next");
        // Self-employed: the employer fields hide, and "Sign up" stays open although they were never typed into.
        ((Spinner) view(signup, R.id.statusSpinner)).setSelection(1);
        idle();
        assertFalse(view(signup, R.id.employerET).isShown());
        ((Spinner) view(signup, R.id.occupationSpinner)).setSelection(2);
        idle();
        // Back to the second step (Next opens again once a field there is typed into) and on to the third again.
        clickText(root(signup), "Back");
        type(signup, R.id.idET, "29876543");
        clickText(root(signup), "Next");
        clickText(root(signup), "Sign up");

        SharedActivity questions = nextActivity(SharedActivity.class);
        Store.Row user = store.first("users", u -> "+254711222333".equals(u.s("phone_number")));
        assertNotNull(user);
        assertEquals("2468", user.s("pin"));
        assertEquals("Baraka", user.s("given_name"));
        assertEquals("29876543", user.s("national_id_number"));
        // The stored date uses the ISO form yyyy-MM-dd that LocalDate.toString produces.
        assertEquals(LocalDate.now().minusYears(18).toString(), user.s("date_of_birth"));
        assertEquals("113", user.s("language_id"));
        assertEquals("Self employed", user.s("employment_status"));
        assertEquals("Trader", user.s("occupation"));
        // The session holds the new row's token and id, so the user is signed in straight after
        // sign-up.
        assertEquals(user.s("token"), session().getAccessToken());
        assertEquals(user.id(), session().getProfile().getUserId());
        // Sign-up also creates the user's own account row, of type user, in KES.
        assertEquals("KES", store.first("accounts", a -> "user".equals(a.s("type"))
                && user.s("id").equals(a.s("user_id"))).s("currency_code"));
        assertTrue(session().isLoggedIn());
        assertTrue(shown(questions) instanceof SecurityQuestionsFragment);
        waitFor(questions, "What is your favourite colour?");
    }

    @Test
    public void securityAnswerIsStoredThenHomeOpens() {
        signIn();
        me.remove("security_question_id");
        me.remove("security_answer");
        // Clearing both the row fields and the session flag makes the launch open the question
        // page instead of home.
        session().setIssetSecurityQuestion(false);

        SharedActivity page = (SharedActivity) launchApp();
        waitFor(page, "In which town were you born?");
        // Choosing this question, stored afterwards as id 3, fills question_item and shows the
        // answer field.
        clickText(root(page), "In which town were you born?");
        assertTrue(view(page, R.id.answerET).isShown());
        assertEquals("In which town were you born?", ((android.widget.TextView) view(page, R.id.question_item)).getText().toString());

        click(page, R.id.proceed_layout_two);   // no answer yet
        dialogShowing("Please type an answer to your security question");
        // The empty answer sends nothing, so the row still has no security_answer.
        assertFalse(me.containsKey("security_answer"));

        type(page, R.id.answerET, "Nakuru");
        click(page, R.id.proceed_layout_two);
        clickText(root(dialogShowing("Your security answer has been saved.")), "Proceed");
        nextActivity(MainActivity.class);
        assertEquals("3", me.s("security_question_id"));
        assertEquals("Nakuru", me.s("security_answer"));
        assertTrue(session().issetSecurityQuestion());
    }
}
