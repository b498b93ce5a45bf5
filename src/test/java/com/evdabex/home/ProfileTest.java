/*
 * Drives the profile screens through the app's activities against rows seeded in the test store,
 * then checks both the views and the stored rows. The first test opens another member's profile
 * through SharedActivity, with the group being viewed set in the session, and checks figures built
 * from two posted transactions and one loan. The other two tests open my own profile from the home
 * menu and go on to ProfileActivity. The last one saves edits, after which the app goes back to
 * MainActivity with a new access token.
 */
package com.evdabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.LoansApi;
import com.evdabex.backend.Store;
import com.evdabex.payments.fragments.MyContributionsWalletMainFragment;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;
import com.evdabex.userslocations.activities.ProfileActivity;
import com.evdabex.userslocations.fragments.UserLoansFragment;

import org.junit.Test;

/** A member's profile with its figures and tiles; editing my own profile. */
public class ProfileTest extends HomeTestBase {

    @Test
    public void aMembersProfileShowsTheirDetailsFiguresAndCreditScoreAndOpensTheirSavingsAndLoans() {
        signIn();
        Store.Row umoja = group(me, "Umoja");
        Store.Row baraka = user("+254700000001", "Baraka").with("gender", "Male").with("national_id_number", "12345678")
                .with("date_of_birth", "1990-05-09").with("occupation", "Farmer");
        // The membership's created_at is what the profile later shows in dd-MMM-yyyy form, so
        // waiting for that text marks the profile as loaded.
        Core.addMember(store, umoja, baraka, "member").put("created_at", "2025-03-10 10:00:00");
        Store.Row account = Core.account(store, "group", "group_id", umoja.id());
        // A deposit of 300 and a withdrawal of 50 leave 250, the "KES250.0" savings figure; 250 of
        // 300 is also the 83.33% asserted below.
        Core.post(store, account, 300, "deposit_to_group_account", "Savings deposit", baraka, "wallet");
        Core.post(store, account, -50, "withdrawal_from_group_account", "Savings withdrawal", baraka, "wallet");
        // A single loan of 100 is what gives the "KES 100" loans figure.
        LoansApi.newLoan(store, LoansApi.option(store,
                LoansApi.newProduct(store, umoja, me, "Quick loan", 50, 1000, "active", 30, 0)), baraka, 100, 1);
        // These session values name the group that the loans page opened later shows in "Group
        // Name: Umoja".
        session().setGroupCurrentlyBeingViewed_ID(umoja.s("id"));
        session().setGroupCurrentlyBeingViewed_NAME("Umoja");

        SharedActivity.open(home(), Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.VIEW_PROFILE, baraka.s("id"), "Baraka Wanjiru");
        SharedActivity profile = nextActivity(SharedActivity.class);
        waitFor(profile, "10-Mar-2025");
        // The figures may arrive after the date text, so the test idles until all three read their
        // final values instead of asserting them at once.
        idleUntil("the figures", () -> text(profile, R.id.savingsTv).equals("KES250.0") && text(profile, R.id.loansTv).equals("KES 100")
                && text(profile, R.id.balanceTv).equals("75.83"));
        assertEquals("Baraka", text(profile, R.id.firstname));
        assertEquals("+254700000001", text(profile, R.id.mobile_number));
        assertEquals("B", text(profile, R.id.overall_assessment_grade));
        assertEquals("83.33%", text(profile, R.id.savings_retention_cumulative_credit_score));
        // proceed_layout_two is the Edit Profile control clicked in the next tests; on someone
        // else's profile it must stay hidden.
        assertFalse("no Edit Profile on another's profile", profile.findViewById(R.id.proceed_layout_two).isShown());

        click(profile, R.id.loans);
        Activity loans = nextActivity(SharedActivity.class);
        assertTrue(shown(loans) instanceof UserLoansFragment);
        waitFor(loans, "Group Name: Umoja");
        // The savings tile is clicked through the earlier profile reference. The savings page must
        // keep Baraka as the user being viewed, which the session check confirms.
        click(profile, R.id.savings);
        Activity savings = nextActivity(SharedActivity.class);
        assertTrue(shown(savings) instanceof MyContributionsWalletMainFragment);
        assertEquals(baraka.s("id"), session().getUserBeingViewed_ID());
    }

    @Test
    public void editProfileOpensForAUserWithNoOccupationOrIncomeRange() {
        signIn();
        shadowOf(home()).clickMenuItem(R.id.action_profile);
        SharedActivity mine = nextActivity(SharedActivity.class);
        waitFor(mine, "Edit Profile");
        // proceed_layout_two is Edit Profile. The edit page must open and prefill the given name
        // even though signIn() left occupation and income range unset.
        click(mine, R.id.proceed_layout_two);
        ProfileActivity edit = nextActivity(ProfileActivity.class);
        assertEquals("Amina", text(edit, R.id.firstnameET));
    }

    @Test
    public void editedFieldsAreSavedAndTheAppSignsInAgain() {
        // These fields are set before saveProfile(me), so only the income range stays empty.
        // Filled fields come up read-only, as the first-name check shows.
        signIn().with("gender", "Female").with("national_id_number", "12345678").with("date_of_birth", "1990-05-09")
                .with("occupation", "Farmer").with("monthly_income_range", "");
        saveProfile(me);
        // Kept to prove that saving signs in again: the token afterwards must differ.
        String oldToken = session().getAccessToken();

        shadowOf(home()).clickMenuItem(R.id.action_profile);
        SharedActivity mine = nextActivity(SharedActivity.class);
        waitFor(mine, "Edit Profile");
        click(mine, R.id.proceed_layout_two);
        ProfileActivity edit = nextActivity(ProfileActivity.class);
        assertFalse("a filled field is read-only", edit.findViewById(R.id.firstnameET).isFocusable());

        type(edit, R.id.othernameET, "Njeri");
        // The income spinner is found as the first Spinner with five entries, since no id is used;
        // get() throws NoSuchElementException if none has five.
        Spinner income = viewsOf(root(edit), Spinner.class).stream().filter(s -> s.getCount() == 5).findFirst().get();
        // Entry 3 sets the income field's text, which is checked next; idle() lets the selection
        // listener run first.
        income.setSelection(3);
        idle();
        assertEquals("KES 50001-100000", text(edit, R.id.incomeRangeET));
        // Saving must store the other name and the income range and leave the given name
        // unchanged. It must also refresh the session profile, start MainActivity and finish the
        // edit page.
        click(edit, R.id.saveBtn);

        assertTrue(nextActivity(MainActivity.class) != null);
        assertTrue(edit.isFinishing());
        assertEquals("Njeri", me.s("other_names"));
        assertEquals("KES 50001-100000", me.s("monthly_income_range"));
        assertEquals("Amina", me.s("given_name"));
        assertEquals("Njeri", session().getProfile().getOtherNames());
        assertNotEquals(oldToken, session().getAccessToken());
    }
}
