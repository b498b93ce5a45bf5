package com.evdabex.approvals;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.GroupApprovalsMenuPageFragment;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.Gson;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** A signed-in champion of a group with a second member, Brian, and the group's approvals screens. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class ApprovalsTestBase extends AppTestBase {
    protected Row me, group, brian;

    protected void championWithMember() {
        me = signedInUser("+254712000001", "1234", "Amina", "Otieno");
        group = Core.newGroup(backend.store, me, "Umoja");
        brian = member("+254712000002", "Brian", "member");
    }

    protected Row member(String phone, String name, String role) {
        Row user = Core.newUser(backend.store, phone, "1111", name, "Kamau");
        Core.addMember(backend.store, group, user, role);
        return user;
    }

    /** Signs this user in on the device instead (a token and profile as a PIN sign-in leaves them). */
    protected void signInAs(Row user, String role) {
        session().saveToken(Core.signIn(user));
        session().saveProfile(new Gson().fromJson(new Gson().toJson(user), Profile.class));
        session().setCurrentGroupMember_Role(role);
    }

    /** From the home screen, opens the group as its row in my groups does, on its "Approvals" tab. */
    protected View approvalsTab() {
        session().setCurrentGroupMember_Role(Core.member(backend.store, group.id(), session().getProfile().getUserId()).s("role_name"));
        Group g = new Group();
        g.setId(group.s("id"));
        g.setName(group.s("name"));
        GroupHomeActivity.open(launchApp(), g);
        GroupHomeActivity home = nextActivity(GroupHomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof GroupApprovalsMenuPageFragment) return f.getView();
        throw new AssertionError("no approvals tab");
    }

    /** Clicks a button of the approvals menu and returns the page it opens once its list has loaded. */
    protected SharedActivity openKind(View menu, int button) {
        menu.findViewById(button).performClick();
        return loaded(nextActivity(SharedActivity.class));
    }

    protected SharedActivity loaded(SharedActivity page) {
        idleUntil("the requests", () -> {
            RecyclerView list = page.findViewById(R.id.recyclerView);
            View empty = page.findViewById(R.id.empty_layout);
            return (list != null && list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount()
                    && list.getVisibility() == View.VISIBLE) || (empty != null && empty.getVisibility() == View.VISIBLE);
        });
        return page;
    }

    protected static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static boolean shows(View root, String text) {
        for (String t : visibleTexts(root)) if (t.contains(text)) return true;
        return false;
    }

    /** The shown view reading exactly this text. */
    protected static TextView withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    protected void tap(View root, String text) {
        TextView v = withText(root, text);
        assertNotNull("no \"" + text + "\" in " + visibleTexts(root), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    /** Clicks the confirming button of the latest alert dialog and returns its label. */
    protected String confirm() {
        android.widget.Button yes = ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        String label = yes.getText().toString();
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return label;
    }

    /** Waits for the SweetAlert answer of the stand-in and returns "title: text". */
    protected String answer() {
        idleUntil("an answer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = dialog();
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText() + ": "
                + ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText();
    }

    protected void dismissAnswer() {
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected double balance(String type, String ownerKey, Object ownerId) {
        return Core.account(backend.store, type, ownerKey, ownerId).d("account_balance");
    }
}
