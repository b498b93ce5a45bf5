/*
 * Drives the PIN page reached through phone entry against the store. A wrong PIN shows the
 * server's message and leaves the session signed out. The right PIN stores the token and profile
 * and opens home, or the question page when the user has no answer. The forgotten-PIN path accepts
 * the answer in any case, issues a six-digit code kept in both the row and the session, survives a
 * relaunch through the Continue prompt, and changes the PIN. A preset reset state exercises the
 * RESET page and its refusal of an unchanged PIN.
 */
package com.evdabex.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Store;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;
import com.evdabex.userslocations.activities.AuthActivity;
import com.evdabex.userslocations.fragments.LoginFragment2;
import com.evdabex.userslocations.fragments.ResetFragment;
import com.evdabex.userslocations.fragments.SecurityQuestionsFragment;

import org.junit.Test;

/** Signing in with the PIN, the forgotten PIN, and the RESET page. */
public class SignInTest extends AccountsTestBase {

    @Test
    public void pinSignInOpensHomeAndWrongPinShowsServerMessage() {
        Store.Row me = user("+254712345678", "1234", true);
        AuthActivity login = enterPhone("0712345678");
        assertTrue(shown(login) instanceof LoginFragment2);

        // A wrong PIN must not reach home: the dialog text comes from the store's response, and
        // isLoggedIn stays false.
        type(login, R.id.pinTv, "9999");
        click(login, R.id.signInBtn);
        dialogShowing("Wrong phone number or PIN.");
        assertFalse(session().isLoggedIn());

        type(login, R.id.pinTv, "1234");
        click(login, R.id.signInBtn);
        nextActivity(MainActivity.class);
        assertTrue(session().isLoggedIn());
        assertTrue(session().issetSecurityQuestion());
        // The token and user id in the session come from the same row that the sign-in matched.
        assertEquals(me.s("token"), session().getAccessToken());
        assertEquals(me.id(), session().getProfile().getUserId());
    }

    @Test
    public void userWithoutSecurityAnswerIsSentToSecurityQuestions() {
        user("+254712345678", "1234", false);
        AuthActivity login = enterPhone("0712345678");
        type(login, R.id.pinTv, "1234");
        click(login, R.id.signInBtn);
        assertTrue(shown(nextActivity(SharedActivity.class)) instanceof SecurityQuestionsFragment);
        assertTrue(session().isLoggedIn());
    }

    @Test
    public void forgottenPinIsResetThroughAnswerAndCode() {
        Store.Row me = user("+254712345678", "1234", true);
        AuthActivity asked = enterPhone("0712345678");
        click(asked, R.id.forgotPasswordTv);
        waitFor(asked, "What is your favourite colour?");

        type(asked, R.id.answerET, "green");
        click(asked, R.id.submitAnswerBtn);
        dialogShowing("The answer to the security question is wrong.");
        // A wrong answer leaves no reset_code on the row, so no code has been issued yet.
        assertFalse(me.containsKey("reset_code"));

        // This is capitalised unlike the stored blue and is still accepted, so the answer check
        // ignores case.
        type(asked, R.id.answerET, "Blue");
        click(asked, R.id.submitAnswerBtn);
        idleUntil("the code entry", () -> view(asked, R.id.pinentrylayout).isShown());
        String code = me.s("reset_code");
        assertEquals(6, code.length());
        assertEquals(code, session().getCurrentUserPasswordResetCode());

        // Opened again later, the app offers to go on with the code sent.
        launchApp();
        sweetAlert("Continue?", true);
        AuthActivity login = nextActivity(AuthActivity.class);
        assertTrue(view(login, R.id.pinentrylayout).isShown());

        // Picks a six-digit value that always differs from the real code, so this entry is always
        // wrong.
        type(login, R.id.pin_entry_border, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.nextBtn_pinentry);
        dialogShowing("You have entered a wrong verification code. Try again.");
        assertFalse(view(login, R.id.login_form).isShown());

        type(login, R.id.pin_entry_border, code);
        // There is no click here: the correct code alone is enough to move on to the new-PIN form.
        idleUntil("the new-PIN form", () -> view(login, R.id.login_form).isShown());
        assertEquals("Change Pin", ((Button) view(login, R.id.signInBtn)).getText().toString());
        type(login, R.id.pinTv, "5678");
        type(login, R.id.pinrepeateTv, "5678");
        click(login, R.id.signInBtn);
        clickText(root(dialogShowing("Your PIN has been changed. Sign in with the new PIN.")), "Proceed");
        nextActivity(MainActivity.class);
        // The change writes the new pin, removes reset_code and signs in with the row's token.
        assertEquals("5678", me.s("pin"));
        assertFalse(me.containsKey("reset_code"));
        assertEquals(me.s("token"), session().getAccessToken());
    }

    @Test
    public void resetPageTakesTheCodeAndRefusesTheSamePin() {
        Store.Row me = user("+254712345678", "1234", true);
        // Puts the row, the session's tempPhone and code, and the ongoing-process flag into the
        // state a sent code leaves behind, without going through the answer page.
        me.put("reset_code", "482913");
        session().saveValue("tempPhone", "+254712345678");
        session().setCurrentUserPasswordResetCode("482913");

        session().setOnGoingVerificationCodeProcess("reset");

        Activity phoneEntry = launchApp();
        // Declining clears the ongoing process, which is why the phone entry at the end opens on
        // the PIN rather than on the code entry.
        sweetAlert("Continue?", false);   // "No" forgets the code sent
        assertEquals("", session().getOnGoingVerificationCodeProcess());
        // Opens the RESET page from the phone-entry activity, which stays alive and is used again
        // at the end.
        AuthActivity.open(phoneEntry, Constants.Page.RESET);
        AuthActivity reset = nextActivity(AuthActivity.class);
        assertTrue(shown(reset) instanceof ResetFragment);
        assertTrue(view(reset, R.id.pinentrylayout).isShown());
        assertEquals(View.GONE, view(reset, R.id.login_form).getVisibility());

        type(reset, R.id.pin_entry_border, "482913");
        click(reset, R.id.nextBtn_pinentry);
        assertTrue(view(reset, R.id.pinrepeateTv).isShown());
        type(reset, R.id.pinTv, "1234");
        type(reset, R.id.pinrepeateTv, "1234");
        click(reset, R.id.signInBtn);
        // The refusal leaves both the code and the PIN unchanged on the row.
        dialogShowing("Your new pin cannot be the same as the current pin.");
        assertEquals("482913", me.s("reset_code"));
        assertEquals("1234", me.s("pin"));

        // The ordinary PIN page opens on the PIN again, not on the code entry.
        type(phoneEntry, R.id.phoneET, "0712345678");
        click(phoneEntry, R.id.continueBtn);
        assertTrue(view(nextActivity(AuthActivity.class), R.id.pinTv).isShown());
    }
}
