/*
 * Shows a user's profile and, when opened from inside a group, their savings, loan balance and
 * joining date, with one action button that edits the own profile, leaves the group or removes a
 * member. onCreateView records the viewed user in the session, then setupViews starts several
 * independent network requests: profile, member list, loans, and accounts followed by
 * transactions. Each callback fills its own views when it arrives, in no fixed order. onResume
 * also fetches the credit score. The loan and savings totals are kept in fields that
 * showConfirmationLayout reads later to decide whether exit or termination may go on, and both end
 * in a PATCH request reached through bottom sheets and dialogs.
 */
package com.evdabex.userslocations.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.models.CreditScoreModels.CreditScore;
import com.evdabex.groups.models.Member;
import com.evdabex.home.models.Loan;
import com.evdabex.payments.models.Account;
import com.evdabex.payments.models.Transaction;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.DataSpecificUser;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.HttpResponseCreditScore;
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.HttpResponseTransactions;
import com.evdabex.shared.connection.HttpResponseUserDetails;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.CircularImageView;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.activities.ProfileActivity;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.michaelbel.bottomsheet.BottomSheet;
import org.michaelbel.bottomsheet.BottomSheetCallback;

/**
 * The action, viewed user and in-group flag live in static fields as well as in the argument
 * bundle. Each getInstance call therefore overwrites them for every instance, and onCreateView
 * copies the bundle values back so that a recreated fragment uses its own arguments.
 */
public class UserProfileViewFragment extends Fragment {
    SessionManager session;
    /**
     * Static and shared between instances. It decides whether joining date and group stats are
     * fetched and whether the savings, loans and credit score tiles stay visible. It is unboxed in
     * setupViews, so it must be non-null by then.
     */
    static Boolean isFromWithinGroup = false;
    String reason;
    Context ctx;
    /**
     * Read by the switch statements in setupViews to pick the action button label. Because it is
     * switched on, it must be set before the view is built.
     */
    private static Constants.Action action;
    TextView creditScoreTV, loansTv, projectsTv, firstnameET, surnameET, otherNameET, mobileNumberET, genderTv, memberSinceET, nationalIdTv, occupationTv, floatingButtonTextTwoLeft, groupSavingsTv;
    ProgressBar progressBarCreditScore, mProgressbar;
    LinearLayout creditScoreLayout, floatingButtonLayoutTwoLeft;
    RelativeLayout profileDetailsLayout;
    String[] incomeRanges, items;
    String firstName, surname, otherNames, gender, mobileNumber, nationalId, occupation, memberSince, memberJoiningDate;
    CircularImageView profilePictureImage;
    static String user_id;
    static String user_name;

    /**
     * Replaced as a whole by getStatementData: first with an empty list, then with the server's
     * list. handleAllStatementsPlacingOnAdapter reads it by index.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    List<Account> accounts;
    View rootView, creditScore, savings, loans, projects;
    /**
     * Deposits minus withdrawals, computed in handleAllStatementsPlacingOnAdapter. It can be
     * negative when withdrawals exceed deposits.
     */
    Double amountWithdrawableByUser = 0.0;
    String reasonForQuiting = "";
    /**
     * Holds at most seven transactions rebuilt as JSON objects. It is cleared and refilled on
     * every statement load, and allFilteredItemsObj wraps it under "data" with "success" and
     * "message" flags.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();
    /**
     * Sum of repayable loan balances from the loans response. It stays 0 until that response is
     * parsed, and showConfirmationLayout uses whatever value is present when the button is tapped.
     */
    float loansDebtRemaining = 0;
    /**
     * Copy of amountWithdrawableByUser, set only after the transaction list is processed. Only a
     * value above 0 blocks exit or termination.
     */
    Double savingsInGroup = 0.0;
    ImageView imageView;
    /**
     * Written by showConfirmationLayout and read again inside the alert's confirm listener. The
     * listener therefore sees the decision from the most recent tap.
     */
    Boolean isAllowProceeding = false;
    HashMap<String, Object> changes = new HashMap<>();

    public UserProfileViewFragment() {
    }

    /**
     * Builds the fragment and also writes the static fields directly, so the values apply even
     * before onCreateView reads the bundle. The same four values go into the arguments so they
     * survive fragment recreation.
     */
    @SuppressWarnings("SameParameterValue")
    public static UserProfileViewFragment getInstance(Constants.Action action, String userIDBeingViewed, String useNameBeingViewed, Boolean isFromWithinGroupCheck) {
        user_id = userIDBeingViewed;
        user_name = useNameBeingViewed;
        isFromWithinGroup = isFromWithinGroupCheck;
        UserProfileViewFragment.action = action;
        UserProfileViewFragment fragment = new UserProfileViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("action", action);
        args.putString("user_id", userIDBeingViewed);
        args.putString("user_name", useNameBeingViewed);
        args.putSerializable("is_from_within_group", isFromWithinGroupCheck);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        Bundle args = getArguments();
        // Without arguments, the static values left by the last getInstance call are used as they
        // are.
        if (args != null) {
            action = (Constants.Action) args.getSerializable("action");
            user_id = args.getString("user_id");
            user_name = args.getString("user_name");
            isFromWithinGroup = (Boolean) args.getSerializable("is_from_within_group");
        }
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_view_user_profile, container, false);
        session.setUserBeingViewed_ID(user_id);
        session.setUserBeingViewed_NAME(user_name);
        setupViews();
        return rootView;
    }

    private String[] getIncomeRange(String[] incomes) {
        // Prefixes each income range with a currency code. It uses the session's "tempCurrency"
        // value, or the current user's currency when that key has no value. For example,
        // ["0-1000", "1000-5000"] with currency "USD" becomes ["USD 0-1000", "USD 1000-5000"].
        List<String> temp = new ArrayList<>();
        for (String income : incomes)
            temp.add(session.getValue("tempCurrency", session.getCurrentUserCurrency()) + " " + income);
        return temp.toArray(new String[0]);
    }

    private void setupViews() {
        // Binds all views, puts them in a loading state, chooses the action button label, wires
        // the click listeners and starts the data requests. The label it sets here is the only
        // thing the later click handlers branch on.
        incomeRanges = getIncomeRange(getResources().getStringArray(R.array.income_range));
        firstnameET = rootView.findViewById(R.id.firstname);
        surnameET = rootView.findViewById(R.id.secondname);
        otherNameET = rootView.findViewById(R.id.date_of_birth);
        genderTv = rootView.findViewById(R.id.gender);
        mobileNumberET = rootView.findViewById(R.id.mobile_number);
        nationalIdTv = rootView.findViewById(R.id.national_id);
        occupationTv = rootView.findViewById(R.id.occupation);
        memberSinceET = rootView.findViewById(R.id.member_since);
        profilePictureImage = rootView.findViewById(R.id.healthView);
        profilePictureImage.setImageResource(R.drawable.prof_pic);
        profileDetailsLayout = rootView.findViewById(R.id.profile_details_layout);
        mProgressbar = rootView.findViewById(R.id.progressbar_profile);
        groupSavingsTv = rootView.findViewById(R.id.savingsTv);
        loansTv = rootView.findViewById(R.id.loansTv);
        projectsTv = rootView.findViewById(R.id.projectsTv);
        creditScoreTV = rootView.findViewById(R.id.balanceTv);
        creditScore = rootView.findViewById(R.id.wallets);
        savings = rootView.findViewById(R.id.savings);
        loans = rootView.findViewById(R.id.loans);
        projects = rootView.findViewById(R.id.projects);

        creditScoreLayout = rootView.findViewById(R.id.creditscorebreakdownlayout);
        progressBarCreditScore = rootView.findViewById(R.id.progressbar_creditscore);
        // Starts in a loading state: both spinners are shown and the details and credit score
        // layouts are hidden. The profile or credit score callback later reveals the details.
        progressBarCreditScore.setVisibility(View.VISIBLE);
        creditScoreLayout.setVisibility(View.GONE);
        profileDetailsLayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.VISIBLE);

        floatingButtonLayoutTwoLeft = rootView.findViewById(R.id.proceed_layout_two);
        floatingButtonTextTwoLeft = (GmoneyTextView) rootView.findViewById(R.id.proceedbutton_two);
        floatingButtonLayoutTwoLeft.setVisibility(View.GONE);
        // The profile is the user's own when the viewed ID equals the logged-in user's ID as a
        // string. On the own profile, SELF_TERMINATION gives "Proceed To Exit" and every other
        // action gives "Edit Profile". On someone else's profile, only TERMINATE_MEMBER shows a
        // button ("Proceed To Terminate"); otherwise it stays hidden.
        if (session.getUserBeingViewed_ID().equals(String.valueOf(session.getProfile().getUserId()))) {
            switch (action) {
                case SELF_TERMINATION:
                    floatingButtonLayoutTwoLeft.setVisibility(View.VISIBLE);
                    floatingButtonTextTwoLeft.setText("Proceed To Exit");
                    break;
                default:
                    floatingButtonLayoutTwoLeft.setVisibility(View.VISIBLE);
                    floatingButtonTextTwoLeft.setText("Edit Profile");
                    break;
            }
        } else {
            switch (action) {
                case TERMINATE_MEMBER:
                    floatingButtonLayoutTwoLeft.setVisibility(View.VISIBLE);
                    floatingButtonTextTwoLeft.setText("Proceed To Terminate");
                    break;
                default:
                    floatingButtonLayoutTwoLeft.setVisibility(View.GONE);
            }
        }

        // Dispatches on the button's visible text. These exact label strings are shared by
        // setupViews, showConfirmationLayout and its confirm listener, so a label changed in one
        // place must be changed in all of them.
        floatingButtonLayoutTwoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (floatingButtonTextTwoLeft.getText().toString()) {
                    case "Edit Profile":
                        showConfirmationLayout(floatingButtonTextTwoLeft.getText().toString());
                        break;
                    case "Proceed To Exit":
                        showConfirmationLayout(floatingButtonTextTwoLeft.getText().toString());
                        break;
                    case "Proceed To Terminate":
                        showConfirmationLayout(floatingButtonTextTwoLeft.getText().toString());
                        break;
                }
            }
        });
        // Profile details are always requested. Joining date, loans and savings are requested only
        // inside a group. Outside a group, the savings, loans and credit score tiles are hidden
        // instead, while the projects tile stays.
        getUserProfileData();
        if (isFromWithinGroup) {
            getMemberJoiningDate();
            loadStatsData();
        } else {
            savings.setVisibility(View.GONE);
            loans.setVisibility(View.GONE);
            creditScore.setVisibility(View.GONE);
        }

        // Opens the shared member savings page in a new screen. The shown code passes no user; the
        // viewed user is the one held in the session.
        savings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.MEMBER_SAVINGS);
            }
        });

        loans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.MEMBER_LOANS);
            }
        });

        projects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToastMessage("Work in progress", getActivity());
            }
        });

        creditScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToastMessage("Work in progress", getActivity());
            }
        });
    }

    private void showConfirmationLayout(String from) {
        // Branches on the button's current text. "Edit Profile" only opens ProfileActivity; the
        // alert built below is never shown for it. For exit and termination, the loan and savings
        // fields choose the title and message and set isAllowProceeding.
        String title = "";
        String message = "";
        switch (floatingButtonTextTwoLeft.getText().toString()) {
            case "Edit Profile":
                ProfileActivity.open(getActivity());
                break;

            case "Proceed To Exit":
                // Debt is checked before savings, and both together give a combined message.
                // Example: loansDebtRemaining 150.0 and savingsInGroup 0.0 give "Unpaid Loans" and
                // block proceeding. Debt 0 and savings -50.0 (more withdrawn than deposited) count
                // as no savings and reach the confirmation.
                if (loansDebtRemaining > 0 && savingsInGroup > 0) {
                    isAllowProceeding = false;
                    title = "Pending Balances";
                    message = "You have both savings in the group and unpaid loans. Kindly withdraw your savings and clear your loans.";
                } else if (loansDebtRemaining > 0) {
                    isAllowProceeding = false;
                    title = "Unpaid Loans";
                    message = "You have unpaid loans. Kindly clear your loans or request for loan forgiveness from Group Officials.";
                } else if (savingsInGroup > 0) {
                    isAllowProceeding = false;
                    title = "Pending Savings";
                    message = "You have savings in this group. Kindly withdraw your savings before proceeding.";
                } else {
                    isAllowProceeding = true;
                    title = "Confirmation";
                    message = "Are you sure you'd like to exit from " + session.getGroupCurrentlyBeingViewed_NAME() + "?";
                }
                break;

            case "Proceed To Terminate":
                // Same checks as the exit case, with the wording addressed to an official about
                // another member instead of the user themselves.
                if (loansDebtRemaining > 0 && savingsInGroup > 0) {
                    isAllowProceeding = false;
                    title = "Pending Balances";
                    message = "The member has both savings in the group and unpaid loans. Kindly advise the member to withdraw their savings and clear their loans.";
                } else if (loansDebtRemaining > 0) {
                    isAllowProceeding = false;
                    title = "Unpaid Loans";
                    message = "The member has unpaid loans. Kindly advise the member to clear their loans or request for loan forgiveness.";
                } else if (savingsInGroup > 0) {
                    isAllowProceeding = false;
                    title = "Pending Savings";
                    message = "The member has savings in the group. Kindly advise the member to withdraw their savings before proceeding.";
                } else {
                    isAllowProceeding = true;
                    title = "Confirmation";
                    message = "Are you sure you'd like to terminate this member's membership from " + session.getGroupCurrentlyBeingViewed_NAME() + "?";
                }
                break;
        }

        // The alert is always built as a warning, even for the Confirmation title. It is only
        // shown further down when the label is not "Edit Profile".
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(message);

        // When proceeding is blocked, the alert has a single "Cancel" confirm button. Its listener
        // only dismisses, because isAllowProceeding is false.
        if (isAllowProceeding) {
            sweetAlertDialog.setConfirmText("Yes, Proceed");
            sweetAlertDialog.setCancelText("No");
        } else {
            sweetAlertDialog.setConfirmText("Cancel");
        }

        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Re-reads the button text when the alert is confirmed, to choose between the exit
                // flow and the termination flow.
                if (isAllowProceeding) {
                    switch (floatingButtonTextTwoLeft.getText().toString()) {
                        case "Proceed To Exit":
                            showExitDialog();
                            break;
                        case "Proceed To Terminate":
                            // Builds a minimal Member from the session's viewed user.
                            // Integer.valueOf throws NumberFormatException if the stored ID is not
                            // numeric. Both the numeric user ID and the string ID are set to the
                            // same value.
                            Member member = new Member();
                            member.setUserId(Integer.valueOf(session.getUserBeingViewed_ID()));
                            member.setId(session.getUserBeingViewed_ID());
                            member.setGivenName(session.getUserBeingViewed_NAME());
                            beginMemberTermination(member);
                            break;
                    }
                }
            }
        });

        if (!floatingButtonTextTwoLeft.getText().toString().equals("Edit Profile")) {
            // Any exception thrown while showing the alert is caught and discarded, so in that
            // case the tap produces nothing visible.
            try {
                sweetAlertDialog.show();
            } catch (Exception E) {

            }
        }
    }

    private void beginMemberTermination(final Member member) {
        // Offers four fixed termination reasons. A fixed reason is sent at once. "Other (Specify)"
        // first opens a text dialog and sends the typed text instead. Both paths PATCH
        // groups/{groupId}/users/{userId}/terminations through suspendMember.
        items = new String[]{"Decision by the Group", "Member Non- Compliant", "Gross Misconduct", "Other (Specify)"};

        BottomSheet.Builder builder = new BottomSheet.Builder(ctx);
        builder.setTitle("Select Reason:");
        builder.setTitleMultiline(true);
        builder.setFullWidth(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reason = items[which];

                // Only the last item contains "other", so only it asks for free text. reason keeps
                // the chosen label, while the typed text is passed straight to suspendMember.
                if (reason.toLowerCase().contains("other")) {
                    int[] selectedPosition = new int[1];
                    final Dialog reasonDialog = new Dialog(ctx);
                    reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    final View view = View.inflate(ctx, R.layout.dialog_layout_edittext_reason, null);

                    reasonDialog.setContentView(view);

                    final EditText reasonET = view.findViewById(R.id.nameET);

                    view.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only an exactly empty field is rejected. Text made only of spaces is
                            // accepted and sent as the reason.
                            if (reasonET.getText().toString().equals(""))
                                Utils.showToastMessage("Please enter reason to proceed", ctx);
                            else {
                                reasonDialog.dismiss();
                                suspendMember(member, "Removing Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/terminations", reasonET.getText().toString());
                            }
                        }
                    });


                    // The window is sized to its content and centred after setContentView. The
                    // host activity window is also switched to a translucent pixel format, and ctx
                    // must be an Activity for that cast to succeed.
                    Window window = reasonDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((Activity) ctx).getWindow().setFormat(PixelFormat.TRANSLUCENT);
                    window.setGravity(Gravity.CENTER);

                    reasonDialog.show();
                } else {
                    suspendMember(member, "Removing Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/terminations", reason);
                }
            }
        });
        builder.setCallback(new BottomSheetCallback() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onShown() {

            }
        });
        builder.show();
    }

    private void suspendMember(Member member, final String pageName, String url, final String keyValue) {
        // Shows a progress dialog, then sends a PATCH whose body is only {"reason": keyValue},
        // with the session's bearer token. On a successful response, a success alert closes the
        // host activity when confirmed. An unsuccessful response shows the server message in an
        // error alert. A transport error only hides the progress dialog.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.show();
        pDialog.setMessage(pageName);
        ConnectionTask suspendMember = new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("reason", keyValue);
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                pDialog.hide();
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                // The body is parsed with Gson into the generic response type. Only its success
                // flag and message are used.
                HttpResponse httpResponse = gson.fromJson(result, HttpResponse.class);
                if (httpResponse.isSuccessful()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Successful!");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Finishing the activity closes the profile of the member who was just
                            // removed, instead of leaving it on screen.
                            getActivity().finish();
                        }
                    });

                    sweetAlertDialog.setContentText(httpResponse.getMessage())
                            .show();

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE).setTitleText("Failed!");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.setContentText(httpResponse.getMessage())
                            .show();
                }
            }

            @Override
            public void error(String message) {
                pDialog.hide();
            }
        });

        suspendMember.execute(url);
    }

    private void loadStatsData() {
        // Requests the viewed user's loans in the current group and sums their remaining balances.
        // getWalletBalance is started right after execute, without waiting, so the loans and
        // accounts requests run side by side and either may finish first.
        ConnectionTask loanTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                HttpResponseLoans httpResponse = gson.fromJson(result, HttpResponseLoans.class);

                if (httpResponse.isSuccessful()) {
                    // A successful response without a loan list returns early. loansTv then keeps
                    // its layout text and loansDebtRemaining stays at 0.
                    if (httpResponse.getLoans() == null) {
                        return;
                    }
                    // MessageFormat formats the Float with the default locale's number format.
                    // Example: balances "100.50" and "49.5" sum to 150.0, shown as "USD 150" when
                    // the currency is "USD". A sum of 1500.5 would show as "USD 1,500.5" in an
                    // English locale.
                    loansTv.setText(String.valueOf(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), getTotalLoans(httpResponse.getLoans()))));
                    loansDebtRemaining = getTotalLoans(httpResponse.getLoans());
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(getActivity(), "Error getting loans", Toast.LENGTH_LONG).show();
            }
        });
        loanTask.execute(AppConfig.groupsloans + "?user_id=" + session.getUserBeingViewed_ID() + "&group_id=" + session.getGroupCurrentlyBeingViewed_ID());

        getWalletBalance();
    }

    public void getWalletBalance() {
        // Lists the current group's accounts. On success, it finds the group general account
        // through Utils and loads that account's transactions for the viewed user. If the server
        // reports no accounts, it creates a group account with a POST and calls itself again to
        // list it.
        accounts = new ArrayList<>();
        ConnectionTask listTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                Log.d("result", "result" + result);
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                HttpResponseAccounts httpResponse = gson.fromJson(result, HttpResponseAccounts.class);

                if (httpResponse.isSuccessful()) {
                    accounts = httpResponse.getAccounts();

                    // The first account's balance is rounded. Example: a balance of "100.4" with a
                    // held amount of "20" gives "100" and "120". get(0) requires the successful
                    // response to contain at least one account.
                    String availableAmount = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance())));
                    String bookBalanceAmountString = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance()) + Double.valueOf(accounts.get(0).getHeldAmount())));

                    getStatementData(String.valueOf(Utils.getGroupGeneralAccountFromAccounts(accounts).getId()));
                } else {
                    // The missing-account case is recognised only by a case-insensitive substring
                    // match on the server message. Any other failure message is ignored without
                    // feedback.
                    if (httpResponse.getMessage().toLowerCase().contains("no accounts found")) {
                        ConnectionTask createTask = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                            @SuppressWarnings("unused")
                            @Override
                            public HashMap<String, Object> prepareData() {
                                HashMap<String, Object> params = new HashMap<>();
                                // The new account is tied to the group being viewed and uses the
                                // logged-in user's currency and country from the session.
                                params.put("type", "group");
                                params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                                params.put("currency_code", session.getCurrentUserCurrency());
                                params.put("country_id", session.getCurrentUserCountryID());
                                return params;
                            }

                            @Override
                            public HashMap<String, String> setHeaders() {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + session.getAccessToken());
                                return headers;
                            }

                            @Override
                            public void success(String result) throws JSONException {
                                com.google.gson.Gson gson = new GsonBuilder().create();
                                HttpResponse httpResponse = gson.fromJson(result, HttpResponse.class);

                                if (!httpResponse.isSuccessful()) {
                                    Toast.makeText(getActivity(), httpResponse.getMessage(), Toast.LENGTH_LONG).show();
                                } else {
                                    // After a successful creation the listing is requested again.
                                    // Each further "no accounts found" answer triggers another
                                    // creation and another listing.
                                    getWalletBalance();
                                }
                            }

                            @Override
                            public void error(String message) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                        createTask.execute(AppConfig.ACCOUNTS);
                    }
                }
            }

            @Override
            public void error(String message) {
                // failed in getting balance
            }
        });
        listTask.execute(AppConfig.ACCOUNTS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID());
    }

    public void getStatementData(String accountID) {
        // Clears the cached list, then requests transactions for one account, filtered to the
        // viewed user. The very large limit lets a single response hold the whole history. A
        // successful response replaces the list and recomputes the savings totals.
        AllTransactionsList = new ArrayList<>();
        ConnectionTask listTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                Log.d("result", "result" + result);
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                HttpResponseTransactions httpResponse = gson.fromJson(result, HttpResponseTransactions.class);

                if (httpResponse.isSuccessful()) {
                    AllTransactionsList = httpResponse.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                } else {
                    if (httpResponse.getMessage().length() == 0)
                        httpResponse.setMessage("No savings history found.");
                }
            }

            @Override
            public void error(String message) {
                // failed in getting statement
            }
        });
        listTask.execute(AppConfig.TRANSACTIONS + "?account_id=" + accountID + "&limit=10000000" + "&user_id=" + session.getUserBeingViewed_ID());
    }

    @SuppressWarnings("unused")
    private void handleAllStatementsPlacingOnAdapter() {
        // Removes items from the end backwards, so that each removal leaves the lower indices
        // still to be removed unchanged.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int number = 0;
        Double totalDeposits = 0.00, totalWithdrawals = 0.00;
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject = getRecreatedJSONOBject(i);
            // A transaction counts as a deposit when its type or its description contains
            // "deposit", but as a withdrawal only when its type contains "withdraw". One that
            // matches both is added to both totals and can be stored twice in the array.
            if ((AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) || (AllTransactionsList.get(i).getTransaction_description().toLowerCase().contains("deposit"))) {
                totalDeposits += Double.valueOf(AllTransactionsList.get(i).getAmount());
                // The counter is shared by deposits and withdrawals, so the array holds at most
                // seven entries in total, in list order.
                if (number < 7) {
                    allFilteredItemsArray.put(jsonObject);
                    number++;
                }
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdraw")) {
                totalWithdrawals += Double.valueOf(AllTransactionsList.get(i).getAmount());
                if (number < 7) {
                    allFilteredItemsArray.put(jsonObject);
                    number++;
                }
            }
        }
        // Example: deposits of 500 and 200 and one withdrawal of 300 give 400.0, which the tile
        // shows with the currency added and which then blocks exit or termination.
        amountWithdrawableByUser = totalDeposits - totalWithdrawals;
        groupSavingsTv.setText(String.valueOf(Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser))));
        savingsInGroup = amountWithdrawableByUser;
        int allFilteredItemsArrayLength = allFilteredItemsArray.length();
        try {
            // With no matching transactions, "success" is set to false and "data" is not replaced,
            // so any earlier "data" entry stays in the object.
            if (allFilteredItemsArrayLength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } else {
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            }
        } catch (JSONException e) {
        }
    }

    private JSONObject getRecreatedJSONOBject(int i) {
        // Copies transaction i into a JSON object and writes a readable description. The
        // withdrawal text is the default, and each later matching type check overwrites it, so the
        // last match wins. Example: a type of "loan_repayment" gets the repayment text, and a type
        // containing both "withdrawal" and "disbursement" ends with the disbursement text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", AllTransactionsList.get(i).getId());
            jsonObject.put("code", AllTransactionsList.get(i).getTransaction_code());
            jsonObject.put("account_id", AllTransactionsList.get(i).getaccount_id());
            jsonObject.put("user_id", AllTransactionsList.get(i).getuser_id());
            jsonObject.put("given_name", AllTransactionsList.get(i).getgiven_name());
            jsonObject.put("other_names", AllTransactionsList.get(i).getother_names());
            jsonObject.put("surname", AllTransactionsList.get(i).getsurname());
            jsonObject.put("group_id", AllTransactionsList.get(i).getgroup_id());
            jsonObject.put("group_name", AllTransactionsList.get(i).getgroup_name());
            jsonObject.put("amount", AllTransactionsList.get(i).getAmount());
            jsonObject.put("account_balance", AllTransactionsList.get(i).getCommission());
            jsonObject.put("type", AllTransactionsList.get(i).getTransaction_type());
            jsonObject.put("direction", AllTransactionsList.get(i).getdirection());
            jsonObject.put("description", "Withdrawal from group savings by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit"))
                jsonObject.put("description", "Savings deposit by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname() + " through Mpesa");
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal"))
                jsonObject.put("description", "Savings withdrawal by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment"))
                jsonObject.put("description", "Repayment of loan by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement"))
                jsonObject.put("description", "Disbursement of loan funds to " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            jsonObject.put("gateway_code", AllTransactionsList.get(i).getGateway_code());
            jsonObject.put("created_at", AllTransactionsList.get(i).getCreated_at());
            jsonObject.put("created_by", AllTransactionsList.get(i).getCreated_by());
            jsonObject.put("status", AllTransactionsList.get(i).getStatus());
            jsonObject.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    private Float getTotalLoans(@NonNull List<Loan> loanList) {
        // Sums each loan's remaining repayable balance with Float.parseFloat. An empty list gives
        // 0. A null or non-numeric balance string throws, which aborts the whole loans callback.
        float sum = 0;
        for (Loan loan : loanList) {
            sum = sum + Float.parseFloat(loan.getRepayableAmountBalance());
        }
        return sum;
    }

    private void getUserProfileData() {
        // Requests the viewed user's details. Only a successful response that carries user data
        // fills the views. A failure message or transport error is shown as a toast, and the
        // spinner then stays up unless the credit score response reveals the details.
        ConnectionTask createTask = new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                HttpResponseUserDetails httpResponse = gson.fromJson(result, HttpResponseUserDetails.class);

                if (httpResponse.isSuccessful()) {
                    if (httpResponse.getUserData() != null)
                        placeUserDataItems(httpResponse.getUserData());
                } else {
                    Toast.makeText(ctx, httpResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });
        createTask.execute(AppConfig.USERS + session.getUserBeingViewed_ID());
    }

    private void getMemberJoiningDate() {
        // Lists the group's members filtered by the viewed user's ID and keeps the createdAt of
        // the matching member; if several match, the last one wins. placeUserDataItems shows the
        // same date, so whichever of the two responses arrives second finds memberJoiningDate
        // already set and displays it.
        ConnectionTask connectionTask = new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                HttpResponseMembers httpResponse = gson.fromJson(result, HttpResponseMembers.class);

                if (httpResponse.isSuccessful()) {
                    for (Member member : httpResponse.getMembers()) {
                        if (String.valueOf(member.getUserId()).equals(session.getUserBeingViewed_ID())) {
                            memberJoiningDate = member.getCreatedAt();
                        }
                    }
                }
                // This check also runs after an unsuccessful response, which leaves the date as it
                // was.
                if (memberJoiningDate != null) {
                    memberSinceET.setText(Utils.getFormattedDateGmoneyLONGtoSHORT(memberJoiningDate));
                    if (isFromWithinGroup) {
                        memberSinceET.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.member_since_tag).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });

        connectionTask.execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/members/?user_id=" + session.getUserBeingViewed_ID());
    }

    private void getCreditScore() {
        // Runs from onResume, so the credit score is fetched again each time the fragment comes
        // back to the foreground, even when its tile is hidden outside a group. An empty response
        // body hides the spinner and leaves the breakdown hidden.
        progressBarCreditScore.setVisibility(View.VISIBLE);
        creditScoreLayout.setVisibility(View.GONE);

        ConnectionTask creditScoreConnectionTask = new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                // The spinner is hidden before parsing, so it disappears even when the body is
                // empty or the response is unsuccessful.
                progressBarCreditScore.setVisibility(View.GONE);

                // transform to POJO using google library
                if (!result.isEmpty()) {
                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                    HttpResponseCreditScore httpResponse = gson.fromJson(result, HttpResponseCreditScore.class);


                    if (httpResponse.isSuccessful()) {
                        processCreditScoreData(httpResponse);
                    }

                    // The breakdown layout is shown for any non-empty body, successful or not.
                    // After a failure it keeps its previous or layout text.
                    creditScoreLayout.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void error(String message) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });

        creditScoreConnectionTask.execute(AppConfig.USERS_CREDIT_SCORE + session.getUserBeingViewed_ID());
    }

    private void processCreditScoreData(HttpResponseCreditScore httpResponseCreditScore) {

        profileDetailsLayout.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);

        CreditScore creditScore = httpResponseCreditScore.getCreditScore();

        TextView overall_assessment_base_score_TV = rootView.findViewById(R.id.overall_assessment_base_score);
        TextView overall_assessment_average_score_TV = rootView.findViewById(R.id.overall_assessment_average_score);
        TextView overall_assessment_cumulative_credit_score_Tv = rootView.findViewById(R.id.overall_assessment_cumulative_credit_score);
        TextView overall_assessment_grade_TV = rootView.findViewById(R.id.overall_assessment_grade);


        TextView group_activity_base_score_TV = rootView.findViewById(R.id.group_activity_base_score);
        TextView group_activity_average_score_TV = rootView.findViewById(R.id.group_activity_average_score);
        TextView group_activity_cumulative_credit_score_TV = rootView.findViewById(R.id.group_activity_cumulative_credit_score);
        TextView group_activity_grade_TV = rootView.findViewById(R.id.group_activity_grade);

        TextView loan_lateness_number_base_score_TV = rootView.findViewById(R.id.loan_lateness_number_base_score);
        TextView loan_lateness_number_average_score_TV = rootView.findViewById(R.id.loan_lateness_number_average_score);
        TextView loan_lateness_number_cumulative_credit_score_TV = rootView.findViewById(R.id.loan_lateness_number_cumulative_credit_score);
        TextView loan_lateness_number_grade_TV = rootView.findViewById(R.id.loan_lateness_number_grade);

        TextView kyc_and_suspicious_activity_flagging_base_score_TV = rootView.findViewById(R.id.kyc_and_suspicious_activity_flagging_base_score);
        TextView kyc_and_suspicious_activity_flagging_average_score_TV = rootView.findViewById(R.id.kyc_and_suspicious_activity_flagging_average_score);
        TextView kyc_and_suspicious_activity_flagging_cumulative_credit_score_TV = rootView.findViewById(R.id.kyc_and_suspicious_activity_flagging_cumulative_credit_score);
        TextView kyc_and_suspicious_activity_flagging_grade_TV = rootView.findViewById(R.id.kyc_and_suspicious_activity_flagging_grade);

        TextView savings_retention_base_score_TV = rootView.findViewById(R.id.savings_retention_base_score);
        TextView savings_retention_average_score_TV = rootView.findViewById(R.id.savings_retention_average_score);
        TextView savings_retention_cumulative_credit_score_TV = rootView.findViewById(R.id.savings_retention_cumulative_credit_score);
        TextView savings_retention_grade_TV = rootView.findViewById(R.id.savings_retention_grade);

        // The header tile shows the overall assessment's average score, not its base or cumulative
        // score.
        creditScoreTV.setText(String.valueOf(creditScore.getOverallAssessment().getAverageScore()));

        overall_assessment_base_score_TV.setText(String.valueOf(creditScore.getOverallAssessment().getBaseScore()));
        overall_assessment_average_score_TV.setText(String.valueOf(creditScore.getOverallAssessment().getAverageScore()));
        // The cumulative score is concatenated with a percent sign. For example, 72.5 displays as
        // "72.5%".
        overall_assessment_cumulative_credit_score_Tv.setText(creditScore.getOverallAssessment().getCumulativeCreditScore() + "%");
        overall_assessment_grade_TV.setText(String.valueOf(creditScore.getOverallAssessment().getGrade()));


        group_activity_base_score_TV.setText(String.valueOf(creditScore.getBreakdown().getGroupActivity().getBaseScore()));
        group_activity_average_score_TV.setText(String.valueOf(creditScore.getBreakdown().getGroupActivity().getAverageScore()));
        group_activity_cumulative_credit_score_TV.setText(creditScore.getBreakdown().getGroupActivity().getCumulativeCreditScore() + "%");
        group_activity_grade_TV.setText(String.valueOf(creditScore.getBreakdown().getGroupActivity().getGrade()));

        loan_lateness_number_base_score_TV.setText(String.valueOf(creditScore.getBreakdown().getLoanLateness().getBaseScore()));
        loan_lateness_number_average_score_TV.setText(String.valueOf(creditScore.getBreakdown().getLoanLateness().getAverageScore()));
        loan_lateness_number_cumulative_credit_score_TV.setText(creditScore.getBreakdown().getLoanLateness().getCumulativeCreditScore() + "%");
        loan_lateness_number_grade_TV.setText(String.valueOf(creditScore.getBreakdown().getLoanLateness().getGrade()));

        kyc_and_suspicious_activity_flagging_base_score_TV.setText(String.valueOf(creditScore.getBreakdown().getKycAndSuspiciousActivityFlagging().getBaseScore()));
        kyc_and_suspicious_activity_flagging_average_score_TV.setText(String.valueOf(creditScore.getBreakdown().getKycAndSuspiciousActivityFlagging().getAverageScore()));
        kyc_and_suspicious_activity_flagging_cumulative_credit_score_TV.setText(creditScore.getBreakdown().getKycAndSuspiciousActivityFlagging().getCumulativeCreditScore() + "%");
        kyc_and_suspicious_activity_flagging_grade_TV.setText(String.valueOf(creditScore.getBreakdown().getKycAndSuspiciousActivityFlagging().getGrade()));


        savings_retention_base_score_TV.setText(String.valueOf(creditScore.getBreakdown().getGroupSavingsRetention().getBaseScore()));
        savings_retention_average_score_TV.setText(String.valueOf(creditScore.getBreakdown().getGroupSavingsRetention().getAverageScore()));
        savings_retention_cumulative_credit_score_TV.setText(creditScore.getBreakdown().getGroupSavingsRetention().getCumulativeCreditScore() + "%");
        savings_retention_grade_TV.setText(String.valueOf(creditScore.getBreakdown().getGroupSavingsRetention().getGrade()));

    }

    private void placeUserDataItems(DataSpecificUser dataSpecificUser) {

        // Picasso loads the profile image from the user's URL and falls back to the bundled
        // picture on error. The same request is issued again at the end of this method.
        Picasso.with(getActivity()).load(dataSpecificUser.getImageUrl()).error(R.drawable.prof_pic).into(profilePictureImage);


        profilePictureImage.setVisibility(View.VISIBLE);

        profileDetailsLayout.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);

        // String.valueOf on a missing field produces the text "null", so absent profile fields
        // display literally as "null".
        firstnameET.setText(String.valueOf(dataSpecificUser.getGivenName()));
        surnameET.setText(String.valueOf(dataSpecificUser.getSurname()));
        otherNameET.setText(String.valueOf(dataSpecificUser.getOtherNames()));
        genderTv.setText(String.valueOf(dataSpecificUser.getGender()));
        mobileNumberET.setText(String.valueOf(dataSpecificUser.getPhoneNumber()));
        nationalIdTv.setText(String.valueOf(dataSpecificUser.getNationalId()));
        // Repeats the joining-date display from getMemberJoiningDate, in case the member list
        // response arrived before this one.
        if (memberJoiningDate != null) {
            memberSinceET.setText(Utils.getFormattedDateGmoneyLONGtoSHORT(memberJoiningDate));
            if (isFromWithinGroup) {
                memberSinceET.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.member_since_tag).setVisibility(View.VISIBLE);
            }
        }
        occupationTv.setText(String.valueOf(dataSpecificUser.getOccupation()));
        Picasso.with(getActivity()).load(dataSpecificUser.getImageUrl()).error(R.drawable.prof_pic).into(profilePictureImage);

    }

    /**
     * Function to fire the exit dialog
     */
    public void showExitDialog() {
        // Offers three exit reasons. Choosing "Other" first asks for free text, and every path
        // then asks for the PIN, compared with the session's stored password. Only on a match does
        // it call exitGroup with the self-termination URL for the logged-in user's own ID.
        // reasonForQuiting carries either the chosen label or the typed text into that call.
        final String[] items = {"Disagreement with members", "I have gained enough", "Other"};

        BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
        builder.setTitle("Select Reason for Exiting:");
        builder.setTitleMultiline(true);
        builder.setFullWidth(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reasonForQuiting = items[which];

                // Only the last item contains "other". The other two reasons skip the text dialog
                // and go straight to the PIN dialog in the else branch.
                if (reasonForQuiting.toLowerCase().contains("other")) {
                    final Dialog reasonDialog = new Dialog(getActivity());
                    reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    final View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
                    reasonDialog.setContentView(view);
                    reasonDialog.setTitle("Enter Reason:");

                    final EditText editText = view.findViewById(R.id.reasonET);

                    view.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears any earlier error before validating again, so a corrected
                            // entry does not keep showing the old message.
                            editText.setError(null);
                            if (editText.getText().toString().isEmpty())
                                editText.setError("Please enter reason here.");
                            else {
                                reasonDialog.dismiss();
                                // The typed text replaces the "Other" label as the reason sent to
                                // the server.
                                reasonForQuiting = editText.getText().toString();
                                final Dialog dialog2 = new Dialog(getActivity());
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                final View view2 = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
                                dialog2.setContentView(view2);

                                // A second copy of the same dialog layout is inflated and retitled
                                // for the PIN. This editText shadows the outer reason field inside
                                // the PIN dialog's listener.
                                final EditText editText = view2.findViewById(R.id.reasonET);
                                ((TextView) view2.findViewById(R.id.titleTv)).setText("Enter G-Money Pin");
                                editText.setHint("Enter your G-Money pin");
                                // Numeric password input shows a number pad and masks the digits
                                // as they are typed.
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                view2.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        editText.setError(null);
                                        String enteredPassword = editText.getText().toString();
                                        if (enteredPassword.isEmpty()) {
                                            editText.setError("Please enter your pin.");
                                        } else if (enteredPassword.equals(session.getPassword())) {
                                            dialog2.dismiss();
                                            // The URL uses the logged-in user's ID from the
                                            // profile, not the viewed user's ID, together with the
                                            // group currently being viewed.
                                            exitGroup("Exiting Group...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + session.getProfile().getUserId() + "/selfterminations", reasonForQuiting);
                                        } else {
                                            editText.setError("Wrong pin entered. Try Again.");
                                        }
                                    }
                                });
                                view2.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog2.dismiss();
                                    }
                                });

                                Window window = dialog2.getWindow();
                                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
                                window.setGravity(Gravity.CENTER);
                                dialog2.show();
                            }
                        }
                    });
                    view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reasonDialog.dismiss();
                        }
                    });

                    Window window = reasonDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
                    window.setGravity(Gravity.CENTER);
                    reasonDialog.show();
                } else {
                    // For a fixed reason, the PIN dialog opens directly, and reasonForQuiting
                    // keeps the list label chosen above.
                    final Dialog pinDialog = new Dialog(getActivity());
                    pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    final View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
                    pinDialog.setContentView(view);

                    final EditText editText = view.findViewById(R.id.reasonET);
                    ((TextView) view.findViewById(R.id.titleTv)).setText("Enter G-Money Pin");
                    editText.setHint("Enter your G-Money pin");
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    view.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editText.setError(null);
                            String enteredPassword = editText.getText().toString();
                            if (enteredPassword.isEmpty()) {
                                editText.setError("Please enter your pin.");
                            } else if (enteredPassword.equals(session.getPassword())) {
                                pinDialog.dismiss();
                                exitGroup("Exiting Group...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + session.getProfile().getUserId() + "/selfterminations", reasonForQuiting);
                            } else {
                                editText.setError("Wrong pin entered. Try Again.");
                            }
                        }
                    });
                    view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pinDialog.dismiss();
                        }
                    });

                    Window window = pinDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
                    window.setGravity(Gravity.CENTER);
                    pinDialog.show();
                }
            }
        });
        builder.setCallback(new BottomSheetCallback() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onShown() {

            }
        });
        builder.show();
    }

    private void exitGroup(final String pageName, String url, final String keyValue) {
        // Shows a progress dialog and sends a PATCH with the reason and the session's bearer
        // token. On a successful response, a "Request Submitted!" alert opens MainActivity when
        // confirmed. Otherwise an error alert shows the server message, and its "Retry" button
        // only dismisses it, so the user starts again from the action button.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.show();
        pDialog.setMessage(pageName);
        ConnectionTask suspendMember = new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @SuppressWarnings("unused")
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("reason", keyValue);
                if (!keyValue.equals(""))
                    params.put("target_role", keyValue);
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                pDialog.hide();
                Log.d("result", "result" + result);
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                HttpResponse httpResponse = gson.fromJson(result, HttpResponse.class);
                if (httpResponse.isSuccessful()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText("Request Submitted!");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            MainActivity.open(getActivity());
                        }
                    });

                    sweetAlertDialog.setContentText(httpResponse.getMessage())
                            .show();

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Request Failed!").setConfirmText("Retry");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });

                    sweetAlertDialog.setContentText(httpResponse.getMessage())
                            .show();
                }
            }

            @Override
            public void error(String message) {
                // A transport failure hides the progress dialog and shows the error text as a
                // short toast. No alert is shown.
                pDialog.hide();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
        suspendMember.execute(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        getCreditScore();
    }
}
