package com.evdabex.groups;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdabex.AppTestBase;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.models.Group;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Helpers for the group screens: a champion with a group, texts, dialogs and returning screens. */
public abstract class GroupsTestBase extends AppTestBase {
    protected Store.Row me, group;

    /** Signs in a Kenyan user (the profile carries the country, as sign-in gives it) who champions a group. */
    protected void championOf(String groupName) {
        me = signedInUser("+254712345678", "1234", "Amina", "Otieno");
        me.put("country_name", "Kenya");
        session().saveProfile(new Gson().fromJson(new Gson().toJson(me), Profile.class));
        if (groupName != null) {
            group = Core.newGroup(backend.store, me, groupName);
            session().setGroupCurrentlyBeingViewed_ID(group.s("id"));
            session().setGroupCurrentlyBeingViewed_NAME(groupName);
        }
    }

    protected Store.Row newMember(String phone, String givenName, String role) {
        Store.Row user = Core.newUser(backend.store, phone, "1111", givenName, "Wanjiru");
        Core.addMember(backend.store, group, user, role);
        return user;
    }

    protected Group groupModel() {
        return new Gson().fromJson(new Gson().toJson(group), Group.class);
    }

    /** Like nextActivity, but keeps the controller so the screen can be paused and resumed. */
    protected <T extends Activity> ActivityController<T> nextScreen(Class<T> expected) {
        Intent[] next = new Intent[1];
        idleUntil("a " + expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(expected.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The shown text view with this text; a clickable one (a button) when there is one. */
    protected static TextView withText(View root, String text) {
        TextView clickable = find(root, text, true);
        return clickable != null ? clickable : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean clickable) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()
                && (!clickable || root.isClickable())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list (a RecyclerView's child) that shows this text. */
    protected static View rowWith(View root, String text) {
        View view = find(root, text, false);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    protected void clickText(View root, String text) {
        TextView view = withText(root, text);
        assertNotNull("no \"" + text + "\" on screen: " + visibleTexts(root), view);
        assertTrue(text + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return dialog;
    }

    protected View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** Waits for a SweetAlert dialog with this title and returns its text. */
    protected String sweetAlert(String title) {
        idleUntil("the \"" + title + "\" dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && withText(dialogView(), title) != null);
        return ((TextView) dialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    protected void sweetConfirm() {
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the latest alert dialog (the platform's or AppCompat's). */
    protected void alertButton(int which) {
        Dialog dialog = dialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
