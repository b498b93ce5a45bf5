package com.evdabex.home;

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
import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the home screens: a signed-in user, groups of the kind My Groups lists, texts and dialogs. */
@Config(qualifiers = "h2000dp") // a tall screen lays out every row of the lists
public abstract class HomeTestBase extends AppTestBase {
    protected Store.Row me;

    protected Store.Row signIn() {
        return me = signedInUser("+254712345678", "1234", "Amina", "Otieno");
    }

    /** A group of the kind the app makes (My Groups lists only these), led by the given champion. */
    protected Store.Row group(Store.Row champion, String name) {
        Store.Row group = Core.newGroup(backend.store, champion, name);
        group.put("type", "gmoney_group");
        group.put("description", name + " savers");
        return group;
    }

    protected Store.Row user(String phone, String givenName) {
        return Core.newUser(backend.store, phone, "1111", givenName, "Wanjiru");
    }

    protected MainActivity home() {
        return (MainActivity) launchApp();
    }

    protected void selectTab(MainActivity home, String name) {
        TabLayout tabs = view(home, R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (String.valueOf(tabs.getTabAt(i).getText()).startsWith(name)) tabs.getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.placeholder);
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String texts(View root) {
        return String.join(" | ", visibleTexts(root));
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

    protected void waitForText(Activity activity, String text) {
        idleUntil("\"" + text + "\" on screen", () -> withText(activity.getWindow().getDecorView(), text) != null);
    }

    /** Clicks the view with this text, or the row holding it. */
    protected void clickText(View root, String text) {
        TextView view = withText(root, text);
        assertNotNull("no \"" + text + "\" in " + visibleTexts(root), view);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
