/*
 * Builds the shared scene for the approval tests: a signed-in champion's group gains a second
 * member, and a test walks from the home screen to the group's approvals menu, clicks one kind of
 * request and waits for that list to finish loading before acting on it. championWithMember must
 * run first, since member, signInAs and approvalsTab all read the group and store that it sets up.
 * After an approve or decline, answer captures the result dialog as one string.
 */
package com.evdabex.approvals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.fragments.GroupApprovalsMenuPageFragment;
import com.evdabex.shared.activities.SharedActivity;

import org.robolectric.annotation.Config;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** A signed-in champion of a group with a second member, Brian, and the group's approvals screens. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class ApprovalsTestBase extends AppTestBase {
    /**
     * Set by championWithMember and null until then, so a test that reads it must call that method
     * first.
     */
    protected Row brian;

    protected void championWithMember() {
        championWithGroup();
        brian = member("+254712000002", "Brian", "member");
    }

    /**
     * Every user made here has PIN 1111 and the surname Kamau, so full names on screen read as the
     * given name plus Kamau, e.g. "Brian Kamau".
     */
    protected Row member(String phone, String name, String role) {
        Row user = Core.newUser(store, phone, "1111", name, "Kamau");
        Core.addMember(store, group, user, role);
        return user;
    }

    /** Signs this user in on the device instead (a token and profile as a PIN sign-in leaves them). */
    protected void signInAs(Row user, String role) {
        session().saveToken(Core.signIn(user));
        saveProfile(user);
        session().setCurrentGroupMember_Role(role);
    }

    /** From the home screen, opens the group as its row in my groups does, on its "Approvals" tab. */
    protected View approvalsTab() {
        // Reads the signed-in user's role in this group from the store, not from the session, and
        // passes it on with tab index 5.
        String role = Core.member(store, group.id(), session().getProfile().getUserId()).s("role_name");
        return page(openGroupTab(role, 5), GroupApprovalsMenuPageFragment.class);
    }

    /** Clicks a button of the approvals menu and returns the page it opens once its list has loaded. */
    protected SharedActivity openKind(View menu, int button) {
        menu.findViewById(button).performClick();
        return loaded(nextActivity(SharedActivity.class));
    }

    /**
     * The page counts as loaded in either of two cases. In the first, the RecyclerView has an
     * adapter, is visible and has laid out one child per item. In the second, the empty layout
     * shows. A view that is still null just means not yet.
     */
    protected SharedActivity loaded(SharedActivity page) {
        idleUntil("the requests", () -> {
            RecyclerView list = page.findViewById(R.id.recyclerView);
            View empty = page.findViewById(R.id.empty_layout);
            return (list != null && list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount()
                    && list.getVisibility() == View.VISIBLE) || (empty != null && empty.getVisibility() == View.VISIBLE);
        });
        return page;
    }

    /** Waits for the SweetAlert answer of the stand-in and returns "title: text". */
    protected String answer() {
        // Only a SweetAlertDialog titled Successful! or Failed! matches, so confirmation alerts
        // still open are passed over.
        View d = root(awaitDialog("an answer", o -> o instanceof SweetAlertDialog
                && text(root(o), cn.pedant.SweetAlert.R.id.title_text).matches("Successful!|Failed!")));
        return text(d, cn.pedant.SweetAlert.R.id.title_text) + ": " + text(d, cn.pedant.SweetAlert.R.id.content_text);
    }
}
