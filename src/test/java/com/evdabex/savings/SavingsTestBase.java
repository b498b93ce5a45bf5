package com.evdabex.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** A signed-in member of a group with money in the wallet, and the group's screens. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class SavingsTestBase extends AppTestBase {
    protected Store store;
    protected Row me, group;
    protected ActivityController<GroupHomeActivity> homeController;

    /** Amina, the group's champion, with the given amount in her wallet. */
    protected void championWithWallet(double wallet) {
        store = backend.store;
        me = signedInUser("+254712000001", "1234", "Amina", "Otieno");
        group = Core.newGroup(store, me, "Umoja");
        if (wallet > 0) Core.post(store, wallet(me), wallet, "deposit", "Wallet top-up", me, "M-PESA");
    }

    protected Row wallet(Row user) {
        return Core.account(store, "user", "user_id", user.id());
    }

    protected Row groupAccount() {
        return Core.account(store, "group", "group_id", group.id());
    }

    protected Row member(String phone, String givenName, String surname) {
        Row user = Core.newUser(store, phone, "4321", givenName, surname);
        Core.addMember(store, group, user, "member");
        return user;
    }

    /** Money saved into the group for the member, as the group's account records it. */
    protected void saved(Row member, double amount) {
        Core.post(store, groupAccount(), amount, "deposit_to_group_account", "Savings", member, "M-PESA");
    }

    /**
     * From the home screen, opens the group as its row in my groups does (GroupHolder writes the
     * role, type and withdrawal fee to the session first), on the tab at the given position.
     */
    protected GroupHomeActivity openGroupTab(String role, int tab) {
        session().setCurrentGroupMember_Role(role);
        session().setGroupCurrentlyBeingViewed_TYPE(group.s("type"));
        session().setWithdrawalfeeGroup(String.valueOf(group.d("withdrawal_fee_percentage")));
        Group g = new Group();
        g.setId(group.s("id"));
        g.setName(group.s("name"));
        g.setRoleName(role);
        GroupHomeActivity.open(launchApp(), g);
        homeController = started(GroupHomeActivity.class);
        GroupHomeActivity home = homeController.get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Builds the activity of this class that the app has just started, keeping its lifecycle in hand. */
    protected <T extends Activity> ActivityController<T> started(Class<T> cls) {
        Intent[] next = new Intent[1];
        idleUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The view of the fragment of this class that the activity shows. */
    protected static View page(FragmentActivity activity, Class<?> fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    protected static boolean shows(View root, String text) {
        for (String t : visibleTexts(root)) if (t.contains(text)) return true;
        return false;
    }

    protected void waitFor(View root, String text) {
        idleUntil("\"" + text + "\" on screen", () -> shows(root, text));
    }

    /** The first visible view showing exactly this text under root. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("a view reading " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The showing dialog (the latest first) that shows this text, or null. */
    protected static Dialog showingWith(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shows(shown.get(i).getWindow().getDecorView(), text)) return shown.get(i);
        return null;
    }

    /** Waits for a showing dialog with this text and returns it. */
    protected Dialog dialogShowing(String text) {
        try {
            idleUntil("a dialog showing \"" + text + "\"", () -> showingWith(text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the last dialog shows "
                    + (dialog() == null ? "nothing" : visibleTexts(dialog().getWindow().getDecorView())));
        }
        return showingWith(text);
    }

    /** Waits for the SweetAlert dialog showing this text and confirms (or cancels) it. */
    protected void sweetAlert(String text, boolean confirm) {
        Dialog d = dialogShowing(text);
        assertNotNull("a SweetAlert dialog", d instanceof SweetAlertDialog ? d : null);
        d.findViewById(confirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE, ...) of the showing AlertDialog that shows this text. */
    protected void answer(String text, int which) {
        Dialog d = dialogShowing(text);
        View button = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((AlertDialog) d).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the showing dialog that shows this text. */
    protected String dialogText(String text) {
        return String.join("\n", visibleTexts(dialogShowing(text).getWindow().getDecorView()));
    }

    /** Picks an item of the showing list dialog (AlertDialog.Builder.setItems). */
    protected void pickItem(String item) {
        idleUntil("a list offering " + item, () -> dialog() instanceof AlertDialog && dialog().isShowing()
                && withText(dialog().getWindow().getDecorView(), item) != null);
        pickInList(item);
    }

    private void pickInList(String text) {
        android.widget.ListView list = findList(dialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Lets time pass on the main looper (delayed polls run), five seconds at a time, until the condition holds. */
    protected void waitOnClock(String what, java.util.function.BooleanSupplier condition) {
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) return;
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Opens the searchable spinner's dialog and picks the first item containing the text. */
    protected void pickInSpinner(View spinner, String text) {
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickInList(text);
    }

    private static android.widget.ListView findList(View root) {
        if (root instanceof android.widget.ListView) return (android.widget.ListView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
