/*
 * Hosts most of the app's pages in one activity: each static open overload stores the page and its
 * data in static fields, then starts the activity. onCreate takes the page (or, after recreation,
 * the one saved in its bundle), builds that page's fragment from the stored fields, and shows it
 * under a toolbar with a title made from the page name. Because the fields are static, they must
 * be set before startActivity, and each overload sets only its own, leaving the others as an
 * earlier call left them. The static context, page and toolbar title point at the newest instance,
 * and onResume points them back at an instance that returns to the screen.
 */
package com.evdabex.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.cycles.activities.EditCycleActivity;
import com.evdabex.cycles.fragements.CycleMainFragment;
import com.evdabex.cycles.fragements.GroupCylesFragment;
import com.evdabex.cycles.models.CycleRoundModel;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.fragments.AllGroupApprovalsFragment;
import com.evdabex.groups.fragments.DistributionPageFragment;
import com.evdabex.groups.fragments.EarningsFragment;
import com.evdabex.groups.fragments.GroupApprovalsMenuPageFragment;
import com.evdabex.groups.fragments.GroupInvitationsFragment;
import com.evdabex.groups.fragments.GroupLoanProductsFragment;
import com.evdabex.groups.fragments.GroupLoansFragment;
import com.evdabex.groups.fragments.GroupLoansMainFragment;
import com.evdabex.groups.fragments.GroupSavingsMainFragment;
import com.evdabex.groups.fragments.GroupSettingsStepperFragment;
import com.evdabex.groups.fragments.MembersFragment;
import com.evdabex.groups.fragments.PayMembershipFeeFragment;
import com.evdabex.groups.fragments.RescheduleRequestPageFragment;
import com.evdabex.groups.fragments.ReschedulesRequestsListFragment;
import com.evdabex.groups.fragments.RevenueDistributionSummaryFragment;
import com.evdabex.groups.fragments.RevenueDistributionsListFragment;
import com.evdabex.groups.fragments.SaveToGroupFromWalletFragment;
import com.evdabex.groups.fragments.SettingsApprovalsListFragment;
import com.evdabex.groups.fragments.SettingsChangeApprovalsPageFragment;
import com.evdabex.groups.fragments.SettingsConfrimationScreenFragment;
import com.evdabex.groups.fragments.TargetsViewingFragment;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.SettingsChangesApprovalRequest;
import com.evdabex.groups.models.SingleRescheduleRequest;
import com.evdabex.groups.models.SingleRevenueDistribution;
import com.evdabex.home.fragments.InvitationDialogFragment;
import com.evdabex.home.fragments.InvitationsFragment;
import com.evdabex.home.fragments.MyGroupSavingsFragment;
import com.evdabex.home.fragments.MyGroupsFragment;
import com.evdabex.home.fragments.MyLoansFragment;
import com.evdabex.home.fragments.MyLoansStatsFragment;
import com.evdabex.home.fragments.MyProjectsStatsFragment;
import com.evdabex.home.fragments.NotificationsFragment;
import com.evdabex.home.fragments.SettingsFragment;
import com.evdabex.home.fragments.SupportFragment;
import com.evdabex.messaging.ChatsBOXFragment;
import com.evdabex.payments.fragments.DepositsWalletMainFragment;
import com.evdabex.payments.fragments.MyContributionsWalletMainFragment;
import com.evdabex.payments.fragments.MyLoansMainFragment;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMPESA;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMPESA_Group;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMTN;
import com.evdabex.payments.fragments.ProcessingPaymentFragmentMTN_Group;
import com.evdabex.payments.fragments.SuspendedAmountsWalletMainFragment;
import com.evdabex.payments.fragments.WalletMainFragment;
import com.evdabex.payments.fragments.statementLoansFragment;
import com.evdabex.payments.fragments.statementLoansFragment_Group;
import com.evdabex.payments.fragments.statementMainFragment;
import com.evdabex.payments.fragments.statementMainFragment_Group;
import com.evdabex.projects.fragments.GroupProjectsFragment;
import com.evdabex.projects.fragments.ProjectMainFragment;
import com.evdabex.projects.fragments.ProjectMembersFragment;
import com.evdabex.projects.models.ProjectModel;
import com.evdabex.shared.utils.Constants;
import com.evdabex.support.local_notifications.fragements.UserNotificationsFragment;
import com.evdabex.userslocations.fragments.SecurityQuestionsFragment;
import com.evdabex.userslocations.fragments.UserLoansFragment;
import com.evdabex.userslocations.fragments.UserProfileViewFragment;
import com.evdabex.userslocations.models.Profile;

/**
 * One activity for the app's many pages: open(...) names the page and the data it shows, and the
 * activity puts that page's fragment under a toolbar.
 */
public class SharedActivity extends BaseActivity {
    /** The SharedActivity on screen and its page; dialogs and holders of the page read them. */
    public static Context context;
    public static Constants.Page page;
    /**
     * The title view of the SharedActivity on screen, so code that holds it can change that title.
     */
    public static TextView toolBarCustomTitle;

    /**
     * Data for the pages opened with it: group for the group loans, loan products, membership fee
     * and settings pages, project for the project page.
     */
    private static Group group;
    private static ProjectModel project;
    private static CycleRoundModel cycleRound;
    /**
     * Null is treated as true in pageFragment, so an unset value means saving for myself.
     */
    private static Boolean isSavingForMyself;
    private static String idOfMemberToSaveFor;
    private static Constants.Action action;
    private static String userId, userName;
    private static String itemId;
    private static Object item;
    /**
     * approvalType picks which approvals the list fragment shows, and approvalTitle becomes the
     * toolbar title.
     */
    private static String approvalType, approvalTitle;
    private static String amountToShare, reasonForSharing;
    /**
     * Set by openLoanRepayment and cleared by the first pageFragment call that reads it.
     */
    private static String repaymentLoanId;
    /**
     * Kept in the order of the open parameters: year, startMonth, endMonth, yearOfMonths,
     * startDate, endDate, monthOfDates, and handed on in that same order.
     */
    private static int[] revenuePeriod;

    /**
     * This instance's own page and title, kept apart from the statics, which a later open or
     * another instance can overwrite.
     */
    private Constants.Page myPage;
    private TextView myTitle;

    /**
     * Every other overload ends here, so the page is always set last and the data fields are
     * already in place when the activity starts.
     */
    public static void open(Context ctx, Constants.Page page_) {
        page = page_;
        ctx.startActivity(new Intent(ctx, SharedActivity.class));
    }

    /**
     * For the group pages; the group stays stored after the page closes, until the next group open
     * replaces it.
     */
    public static void open(Context ctx, Constants.Page page_, Group group_) {
        group = group_;
        open(ctx, page_);
    }

    /** A mobile-money payment page (PAYMENT_PROCESSING or PAYMENT_PROCESSING_MTN) that repays the loan. */
    public static void openLoanRepayment(Context ctx, Constants.Page page_, String loanId) {
        repaymentLoanId = loanId;
        open(ctx, page_);
    }

    /**
     * For the project's main page, which hands the project to its fragment.
     */
    public static void open(Context ctx, Constants.Page page_, ProjectModel project_) {
        project = project_;
        open(ctx, page_);
    }

    /** A round's page, or a deposit into the round (for myself). */
    public static void open(Context ctx, Constants.Page page_, CycleRoundModel cycleRound_) {
        // Clearing the saving target makes a round deposit count as for myself, with no member
        // chosen.
        cycleRound = cycleRound_;
        isSavingForMyself = null;
        idOfMemberToSaveFor = null;
        open(ctx, page_);
    }

    /** A deposit into the group's savings (not into a round), for myself or another member. */
    public static void open(Context ctx, Constants.Page page_, Boolean isSavingForMyself_, String idOfMemberToSaveFor_) {
        isSavingForMyself = isSavingForMyself_;
        idOfMemberToSaveFor = idOfMemberToSaveFor_;
        // Clears any round a previous open stored, so the payment pages get null for it.
        cycleRound = null;
        open(ctx, page_);
    }

    /**
     * For a member's profile page: the action, user id and name go to the fragment, and the name
     * also becomes the toolbar title.
     */
    public static void open(Context ctx, Constants.Page page_, Constants.Action action_, String userId_, String userName_) {
        action = action_;
        userId = userId_;
        userName = userName_;
        open(ctx, page_);
    }

    /**
     * For the item pages; item must be of the type that page casts it to, or pageFragment throws a
     * ClassCastException.
     */
    public static void open(Context ctx, Constants.Page page_, String itemId_, Object item_) {
        itemId = itemId_;
        item = item_;
        open(ctx, page_);
    }

    /** An approvals list of one kind; viewingStatusOnly shows the requests without acting on them. */
    public static void open(Context ctx, Constants.Page page_, String type, String title, Boolean viewingStatusOnly) {
        approvalType = type;
        approvalTitle = title;
        // Stored in the session rather than in a static field; a null flag counts as false.
        SessionManager.session().setIsViewingApprovalStatusOnly(Boolean.TRUE.equals(viewingStatusOnly));
        open(ctx, page_);
    }

    /**
     * For the revenue distribution summary: the amount and reason to share and the period numbers,
     * packed into revenuePeriod.
     */
    public static void open(Context ctx, Constants.Page page_, String amount, String reason, int year, int startMonth,
                            int endMonth, int yearOfMonths, int startDate, int endDate, int monthOfDates) {
        amountToShare = amount;
        reasonForSharing = reason;
        revenuePeriod = new int[]{year, startMonth, endMonth, yearOfMonths, startDate, endDate, monthOfDates};
        open(ctx, page_);
    }

    /**
     * Runs after an open call has set the statics, or after the system recreates the activity,
     * when its bundle holds the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);
        // A recreated activity takes its page from the bundle written in onSaveInstanceState,
        // since the static page may by then belong to another page.
        myPage = savedInstanceState == null ? page : (Constants.Page) savedInstanceState.getSerializable("page");
        // From here on, code that reads the static context reaches this instance.
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both the static and the instance field point at this view; onResume copies the instance
        // one back into the static.
        toolBarCustomTitle = myTitle = findViewById(R.id.toolbar_custom_title);

        if (savedInstanceState != null) {
            // The page's fragment comes back with its own state; only the title is set again.
            toolBarCustomTitle.setText(pageTitle());
            return;
        }
        Fragment fragment = pageFragment();
        // A page with no case in pageFragment closes the activity at once, before a title or a
        // fragment is shown.
        if (fragment == null) {
            finish();
            return;
        }
        toolBarCustomTitle.setText(pageTitle());
        // The fragment fills the placeholder view and is not added to the back stack, so Back
        // closes the whole activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, fragment).commit();
    }

    /** The fragment that shows this page, with the data its open(...) call handed over. */
    private Fragment pageFragment() {
        SessionManager session = SessionManager.session();
        Profile me = session.getProfile();
        // Opened through the round overload, isSavingForMyself is null and forMyself is true;
        // opened with false and a member id, the payment page saves for that member.
        boolean forMyself = isSavingForMyself == null || isSavingForMyself;
        // A loan repayment hands its loan to the payment page once; other payments name none.
        String loanId = repaymentLoanId, repaying = loanId == null ? null : "repaying-loan";
        repaymentLoanId = null;
        // Pages that share a case show the same fragment; cases that read static fields get
        // whatever the last matching open stored.
        switch (myPage) {
            case ADD_SECURITY_QUESTION: return SecurityQuestionsFragment.getInstance();
            case MEMBER_LOANS: return UserLoansFragment.getInstance();
            case GROUP_MEMBER_PROFILE: return UserProfileViewFragment.getInstance(action, userId, userName, true);
            case USER_PROFILE_VIEW:
                return UserProfileViewFragment.getInstance(Constants.Action.VIEW_PROFILE, String.valueOf(me.getUserId()),
                        me.getGivenName() + " " + me.getSurname(), false);
            case USER_NOTIFICATIONS: return UserNotificationsFragment.getInstance();
            case GROUPS: return MyGroupsFragment.getInstance();
            case INVITATIONS: return InvitationsFragment.getInstance();
            case INVITATION_CONFIRMATION: return InvitationDialogFragment.getInstance();
            case MY_GROUP_SAVINGS: return MyGroupSavingsFragment.getInstance();
            case MY_ALL_LOANS: case MY_PAID_LOANS: case MY_UNPAID_LOANS:
                // Stores which of the three pages was opened, as its enum name such as
                // MY_PAID_LOANS, in the session before the shared fragment is built.
                session.setLoansDataTypeToShow(myPage.name());
                return MyLoansFragment.getInstance();
            case MY_LOANS_STATS: return MyLoansStatsFragment.getInstance();
            case MY_PROJECTS: return MyProjectsStatsFragment.getInstance();
            case NOTIFICATIONS: return NotificationsFragment.getInstance();
            case SETTINGS: return SettingsFragment.getInstance();
            case SUPPORT: return SupportFragment.getInstance();
            case GROUP_CYCLES: return GroupCylesFragment.getInstance();
            // Takes the round from the open call but the list of rounds from EditCycleActivity's
            // static field.
            case CYCLES_MAIN_PAGE: return CycleMainFragment.newInstance(cycleRound, EditCycleActivity.rounds);
            // Reads the group from GroupHomeActivity, not from the group field set through open.
            case GROUP_PROJECTS: return GroupProjectsFragment.getInstance(GroupHomeActivity.selectedGroup);
            case PROJECT_MAIN_VIEW: return ProjectMainFragment.newInstance(project);
            case PROJECT_MEMBERSHIP: return ProjectMembersFragment.getInstance();
            case GROUP_CHAT_MESSAGES: return ChatsBOXFragment.getInstance();
            case PERSONAL_WALLET: case WALLET: return WalletMainFragment.getInstance();
            case MY_WALLET_DEPOSITS: return DepositsWalletMainFragment.getInstance();
            case SUSPENDED_AMOUNTS: return SuspendedAmountsWalletMainFragment.getInstance();
            case MY_GROUP_DEPOSITS: case MEMBER_SAVINGS: return MyContributionsWalletMainFragment.getInstance();
            case MY_LOANS_ANALYSIS: return MyLoansMainFragment.getInstance();
            case VIEW_WHOLE_STATEMENT_PAGE: return statementMainFragment.getInstance();
            case VIEW_WHOLE_STATEMENT_PAGE_GROUPS: case MINI_STATEMENTS: return statementMainFragment_Group.getInstance();
            case MY_LOANS_FULL_STATEMENT: return statementLoansFragment.getInstance();
            case GROUP_LOANS_FULL_STATEMENT: return statementLoansFragment_Group.getInstance();
            // loanId and repaying are both null unless openLoanRepayment started this page.
            case PAYMENT_PROCESSING: return ProcessingPaymentFragmentMPESA.getInstance(repaying, loanId);
            case PAYMENT_PROCESSING_MTN: return ProcessingPaymentFragmentMTN.getInstance(repaying, loanId);
            case PAYMENT_PROCESSING_GROUP:
                return ProcessingPaymentFragmentMPESA_Group.getInstance(forMyself, idOfMemberToSaveFor, cycleRound);
            case PAYMENT_PROCESSING_MTN_GROUP:
                return ProcessingPaymentFragmentMTN_Group.getInstance(forMyself, idOfMemberToSaveFor, cycleRound);
            case GROUP_APPROVALS_MENU_PAGE: return GroupApprovalsMenuPageFragment.getInstance();
            case GROUP_APPROVALS_SPECIFIC_PAGE: return AllGroupApprovalsFragment.getInstance(approvalType);
            case SETTINGS_CHANGES_APPROVAL_LIST: return SettingsApprovalsListFragment.getInstance();
            case SETTINGS_CHANGES_PAGE_FOR_APPROVAL:
                return SettingsChangeApprovalsPageFragment.getInstance(itemId, (SettingsChangesApprovalRequest) item);
            case DISTRIBUTIONS_LIST: return RevenueDistributionsListFragment.getInstance();
            case DISTRIBUTIONS_ITEM_PAGE: return DistributionPageFragment.getInstance(itemId, (SingleRevenueDistribution) item);
            case DISTRIBUTION_RESCHEDULE_LIST: return ReschedulesRequestsListFragment.getInstance();
            case DISTRIBUTION_RESCHEDULE_ITEM_PAGE:
                return RescheduleRequestPageFragment.getInstance(itemId, (SingleRescheduleRequest) item);
            case REVENUE_DISTRIBUTION_SUMMARY:
                // Unpacks revenuePeriod in the order open stored it, index 0 to 6.
                return RevenueDistributionSummaryFragment.getInstance(amountToShare, reasonForSharing, revenuePeriod[0],
                        revenuePeriod[1], revenuePeriod[2], revenuePeriod[3], revenuePeriod[4], revenuePeriod[5], revenuePeriod[6]);
            case GROUP_EARNINGS: return EarningsFragment.getInstance();
            case GROUP_SAVINGS: return GroupSavingsMainFragment.getInstance();
            case GROUP_LOANS_ANALYSIS: return GroupLoansMainFragment.getInstance();
            case GROUP_ALL_LOANS: case GROUP_PAID_LOANS: case GROUP_UNPAID_LOANS:
                // Same as the personal loans pages, with the group also passed to the fragment.
                session.setLoansDataTypeToShow(myPage.name());
                return GroupLoansFragment.getInstance(group);
            case SELECT_LOAN_PRODUCTS: return GroupLoanProductsFragment.getInstance(group);
            case TARGETS_VIEWING_PAGE: return TargetsViewingFragment.getInstance();
            case MEMBERSHIP: case MEMBERS_STATS: return MembersFragment.getInstance();
            case PAYMENT_OF_MEMBERSHIP: return PayMembershipFeeFragment.getInstance(group);
            case GROUP_SETTINGS: return GroupSettingsStepperFragment.getInstance(group);
            case SETTINGS_CONFIRMATION_SCREEN: return SettingsConfrimationScreenFragment.getInstance();
            case GROUP_ALL_INVITATIONS: return GroupInvitationsFragment.getInstance();
            case SAVE_TO_GROUP_FROM_WALLET: return SaveToGroupFromWalletFragment.getInstance();
            default: return null;
        }
    }

    /**
     * Uses the approvals title or the member's name where open passed one; any other page gets its
     * enum name as a sentence, e.g. MY_LOANS_STATS becomes My loans stats.
     */
    private String pageTitle() {
        switch (myPage) {
            case GROUP_APPROVALS_SPECIFIC_PAGE: return approvalTitle;
            case GROUP_MEMBER_PROFILE: return userName;
            default:
                String words = myPage.name().replace('_', ' ').toLowerCase();
                return Character.toUpperCase(words.charAt(0)) + words.substring(1);
        }
    }

    /**
     * Uses the instance fields, not the statics, as the source, since those are the values a later
     * open cannot change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a page opened on top, this one is the page on screen again.
        context = this;
        page = myPage;
        toolBarCustomTitle = myTitle;
    }

    /**
     * Saves the page under the key that onCreate reads when the system recreates the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("page", myPage);
    }

    /**
     * The toolbar's up arrow behaves the same as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always closes the activity outright, leaving no fragment steps to go back through.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
