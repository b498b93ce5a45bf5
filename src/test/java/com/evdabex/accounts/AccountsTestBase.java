package com.evdabex.accounts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.userslocations.activities.AuthActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the sign-in screens: a known user, the phone entry, texts and dialogs. */
@Config(qualifiers = "h2000dp")
public abstract class AccountsTestBase extends AppTestBase {

    /** A user held by the stand-in, with "blue" answering the first security question when answered. */
    protected Store.Row user(String phone, String pin, boolean answered) {
        Store.Row user = Core.newUser(backend.store, phone, pin, "Amina", "Otieno");
        if (answered) user.with("security_question_id", "1").with("security_answer", "blue");
        return user;
    }

    /** Launches the app signed out, enters the local number and returns the page it leads to. */
    protected AuthActivity enterPhone(String localNumber) {
        Activity phoneEntry = launchApp();
        type(phoneEntry, R.id.phoneET, localNumber);
        click(phoneEntry, R.id.continueBtn);
        return nextActivity(AuthActivity.class);
    }

    protected static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.placeholder);
    }

    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    protected void clickText(View root, String text) {
        TextView view = withText(root, text);
        assertNotNull("no \"" + text + "\" in " + visibleTexts(root), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForText(Activity activity, String text) {
        idleUntil("\"" + text + "\" in " + visibleTexts(activity.getWindow().getDecorView()),
                () -> withText(activity.getWindow().getDecorView(), text) != null);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a showing dialog with this text and returns its view. */
    protected View dialogWith(String text) {
        idleUntil("a dialog with \"" + text + "\"", () -> dialog() != null && dialog().isShowing()
                && withText(dialog().getWindow().getDecorView(), text) != null);
        return dialog().getWindow().getDecorView();
    }
}
