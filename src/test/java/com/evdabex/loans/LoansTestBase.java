package com.evdabex.loans;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A signed-in champion with a group, savings in it, and the screens of the group's loans. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class LoansTestBase extends AppTestBase {
    protected Row me, group;

    protected void championWithGroup() {
        me = signedInUser("+254712000001", "1234", "Amina", "Otieno");
        group = Core.newGroup(backend.store, me, "Umoja");
    }

    /** Money the member saved into the group, as the group's account records it. */
    protected void save(Row member, double amount) {
        Core.post(backend.store, Core.account(backend.store, "group", "group_id", group.id()), amount,
                "deposit_to_group_account", "Savings", member, "M-PESA");
    }

    /** From the home screen, opens the group as its row in my groups does, on the tab at the given position. */
    protected GroupHomeActivity openGroupTab(String role, int tab) {
        session().setCurrentGroupMember_Role(role);
        Group g = new Group();
        g.setId(group.s("id"));
        g.setName(group.s("name"));
        g.setRoleName(role);
        GroupHomeActivity.open(launchApp(), g);
        GroupHomeActivity home = nextActivity(GroupHomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The view of the group home's tab showing the given fragment. */
    protected View tab(GroupHomeActivity home, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    protected static boolean shows(View root, String text) {
        for (String t : visibleTexts(root)) if (t.contains(text)) return true;
        return false;
    }

    protected boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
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

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected List<String> dialogTexts() {
        Dialog d = latestDialog();
        assertNotNull("a dialog", d);
        return visibleTexts(d.getWindow().getDecorView());
    }
}
