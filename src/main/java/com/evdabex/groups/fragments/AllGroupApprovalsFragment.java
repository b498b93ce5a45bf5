/*
 * Fetches and lists the pending approval requests of the group the session is currently viewing:
 * memberships, loans, loan products, loan restructures and withdrawals. onCreateView inflates the
 * layout and binds the views, then every onResume calls handleDataLoading, which picks one list
 * from the static type or from the segmented tabs. Each loader builds a URL from the session's
 * group id, sends a GET through installData with a bearer token, and parses the JSON with Gson
 * into a response wrapper. A successful response gets its own adapter on the shared RecyclerView,
 * and a failed or empty one goes to showEmptyLayoutWithMessage. The field currentItemsBeingLoaded
 * ties these together: it drops late answers, chooses what a resume reloads and drives the empty
 * screen's retry button.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.activities.AddGroupActivity;
import com.evdabex.groups.adapter.LoanProductAdapter;
import com.evdabex.groups.adapter.LoanRestructureApprovalsAdapter;
import com.evdabex.groups.adapter.LoansApprovalsAdapter;
import com.evdabex.groups.adapter.MembershipApprovalsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanApproval;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.groups.models.LoanRestractureRFAs;
import com.evdabex.groups.models.RFAs;
import com.evdabex.payments.adapter.GroupWithdrawalsApprovalsAdapter;
import com.evdabex.payments.models.RFAs_Withdrawals;
import com.evdabex.payments.models.Transaction;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoanProducts;
import com.evdabex.shared.connection.HttpResponseLoanRestractureRFAs;
import com.evdabex.shared.connection.HttpResponseLoansApproval;
import com.evdabex.shared.connection.HttpResponseRFAs;
import com.evdabex.shared.connection.HttpResponseRFAs_Withdrawals;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.customviews.SearchView;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AllGroupApprovalsFragment extends Fragment {

    List<Group> groups = new ArrayList<>();
    RecyclerView recyclerView;
    Context ctx;
    ProgressBar progressBar;
    /**
     * Each list field below is replaced wholesale by the latest successful response of its loader,
     * never appended to, and then handed to a freshly built adapter.
     */
    List<RFAs_Withdrawals> approvalsWithdrawals = new ArrayList<>();
    List<RFAs> approvalsMembership = new ArrayList<>();
    View rootView;
    SessionManager session;
    SearchView searchView;
    String query = "";
    FloatingActionButton add;
    GroupWithdrawalsApprovalsAdapter adapterWithdrawalApprovals;
    MembershipApprovalsAdapter adapterMembershipApprovals;
    LoansApprovalsAdapter adapterLoanApprovals;
    LoanRestructureApprovalsAdapter adapterLoanRestructureApprovals;
    LoanProductAdapter loanProductAdapter;
    List<LoanApproval> approvalsLoans = new ArrayList<>();
    List<LoanRestractureRFAs> loanRestructureRFAs = new ArrayList<>();
    List<LoanProduct> loanProducts = new ArrayList<>();
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;
    /**
     * Static, so the value set by getInstance(String) is shared by every instance and outlives the
     * fragment. A later call to getInstance() with no argument resets it to null.
     */
    private static String type = null;
    Button createGroup, buttonTwo, joinGroup, homeButton;
    SegmentedGroup segmentedGroup;
    /**
     * Holds "loans", "loan_products", "restructure", "memberships" or "withdrawals", as set by
     * whichever loader ran last, and stays null until the first load; handleDataLoading, every
     * success guard and the retry button all read it.
     */
    String currentItemsBeingLoaded;

    /**
     * Recognised values are the same five keys used by currentItemsBeingLoaded; any other non-null
     * string falls to the default branch in handleDataLoading and loads memberships, with the tab
     * bar hidden.
     */
    public static AllGroupApprovalsFragment getInstance(String type) {
        AllGroupApprovalsFragment.type = type;

        return new AllGroupApprovalsFragment();
    }

    /**
     * A null type puts the fragment in tabbed mode, where the segmented group is shown and picks
     * the list.
     */
    public static AllGroupApprovalsFragment getInstance() {
        AllGroupApprovalsFragment.type = null;

        return new AllGroupApprovalsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The context and session are captured once here; ctx is later passed to ConnectionTask
        // and AddGroupActivity.open, so both depend on onCreateView having run before any load.
        ctx = getContext();
        session = AppConfig.session();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_all_approvals, container, false);
        setupViews();

        return rootView;
    }

    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        // The empty screen and search view start hidden; only showEmptyLayoutWithMessage makes the
        // empty screen visible again.
        emptyScreenLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchView = rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);
        add = rootView.findViewById(R.id.add);
        segmentedGroup = rootView.findViewById(R.id.segmentedGroup);
        // Tints the segments with the accent color and white, then checks the first radio button
        // before any listener is attached, so this check starts no request; the first load waits
        // for onResume.
        segmentedGroup.setTintColor(ContextCompat.getColor(ctx, R.color.colorAccent),
                Color.WHITE);
        ((RadioButton) segmentedGroup.getChildAt(0)).setChecked(true);
        // The floating add button and the first bottom button both open AddGroupActivity;
        // returning from it resumes the fragment and so reloads the current list.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGroupActivity.open(ctx);
            }
        });

        createGroup = rootView.findViewById(R.id.btn_one);
        buttonTwo = rootView.findViewById(R.id.btn_two);
        joinGroup = rootView.findViewById(R.id.btn_three);
        homeButton = rootView.findViewById(R.id.btn_home);

        // click listeners
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGroupActivity.open(ctx);
            }
        });

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        joinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SharedActivity on the invitations page, with the hosting activity as
                // context.
                SharedActivity.open(getActivity(), Constants.Page.INVITATIONS);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.open(getActivity());
            }
        });

    }

    private void handleDataLoading() {
        // Hidden first so that only the type == null branch below shows the tab bar; with a fixed
        // type it stays hidden.
        segmentedGroup.setVisibility(View.GONE);

        if (type == null) {
            segmentedGroup.setVisibility(View.VISIBLE);
            // Registered again on every resume, replacing the previous listener. It switches on
            // the group's checked id, and only four tabs are wired, so the loan products list is
            // reached only through type or a remembered currentItemsBeingLoaded.
            segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.loan_restructure:
                            loadData_Loan_Restructure_Approvals();
                            break;
                        case R.id.loans:
                            loadData_Loan_Approvals();
                            break;
                        case R.id.memberships:
                            loadData_Membership_Approvals();
                            break;
                        case R.id.withdrawals:
                            loadData_Withdrawals_Approvals();
                            break;
                    }
                }
            });

            // On the first resume nothing has loaded yet, so memberships are fetched; on later
            // resumes the last list is reloaded, for example "withdrawals" if that tab was picked
            // before leaving for another activity.
            if (currentItemsBeingLoaded == null) {
                loadData_Membership_Approvals();
            } else {
                switch (currentItemsBeingLoaded) {
                    case "loans":
                        loadData_Loan_Approvals();
                        break;
                    case "loan_products":
                        loadData_Loan_Products_Approvals();
                        break;
                    case "restructure":
                        loadData_Loan_Restructure_Approvals();
                        break;
                    case "memberships":
                        loadData_Membership_Approvals();
                        break;
                    case "withdrawals":
                        loadData_Withdrawals_Approvals();
                        break;
                    default:
                        loadData_Membership_Approvals();
                        break;
                }

            }
            // Returning here keeps the switch below from running with a null type, since a switch
            // on a null String throws a NullPointerException.
            return;
        }

        // Fixed mode: the list is chosen once from the static type on every resume and the user
        // cannot change it.
        switch (type) {
            case "loans":
                loadData_Loan_Approvals();
                break;
            case "loan_products":
                loadData_Loan_Products_Approvals();
                break;
            case "restructure":
                loadData_Loan_Restructure_Approvals();
                break;
            case "memberships":
                loadData_Membership_Approvals();
                break;
            case "withdrawals":
                loadData_Withdrawals_Approvals();
                break;
            default:
                loadData_Membership_Approvals();
                break;
        }
    }

    /**
     * Each loader records its name first so onResume and the empty-screen retry button can reload
     * the same list. The list is hidden and its adapter cleared while the request runs, and an
     * answer that arrives after another tab was picked is dropped, so stale rows from another tab
     * are not shown.
     */
    private void loadData_Loan_Approvals() {
        currentItemsBeingLoaded = "loans";
        emptyScreenLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        query = query;

        // With a group id of 7 this gives GROUPLOANAPPLICATIONS followed by
        // "?group_id=7&limit=1000", so at most 1000 applications are asked for.
        String URL = AppConfig.GROUPLOANAPPLICATIONS + "?"
                + "group_id=" + session.getGroupCurrentlyBeingViewed_ID() + "&limit=1000";
        // When the session is in approval-status-only mode, created_by with the signed-in
        // profile's user id is appended, narrowing the list to requests that user made.
        if (session.isViewingApprovalStatusOnly()) {
            URL = AppConfig.GROUPLOANAPPLICATIONS + "?"
                    + "group_id=" + session.getGroupCurrentlyBeingViewed_ID() + "&limit=1000" +
                    "&created_by=" + session.getProfile().getUserId();
        }

        installData(URL, new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from AppConfig.session() inside the callback rather than from
                // the session field, so each request uses whatever token the app holds at that
                // moment.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if (!"loans".equals(currentItemsBeingLoaded)) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);

                Log.d("approvally", "result" + response);
                progressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                HttpResponseLoansApproval loansApprovals = gson
                        .fromJson(response, HttpResponseLoansApproval.class);

                // Only the success branch installs an adapter; otherwise the server's message is
                // shown on the empty screen.
                if (loansApprovals.isSuccessful()) {
                    approvalsLoans = loansApprovals.getLoanApprovals();
                    adapterLoanApprovals = new LoansApprovalsAdapter(approvalsLoans);
                    recyclerView.setAdapter(adapterLoanApprovals);
                } else {
                    // A blank server message is swapped for a default text, so the empty screen
                    // does not show an empty label.
                    if (loansApprovals.getMessage().length() == 0) {
                        loansApprovals.setMessage("No requests found.");
                    }

                    showEmptyLayoutWithMessage(loansApprovals.getMessage());
                }
            }

            @Override
            public void error(String response) {
                // A transport error only hides the progress bar; the list stays hidden and no
                // empty screen or retry button appears for this list.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The parameter named query carries the full request URL, not search text. A new
     * ConnectionTask is built for each load with the fragment context and the "GET" method, and
     * the callback supplies the headers and receives the success or error response.
     */
    private void installData(String query, OnConnectionListener callback) {
        new ConnectionTask(ctx, "GET", callback).execute(query);
    }

    /**
     * Loads loan products still waiting for approval, filtered on the server by status=pending,
     * and follows the same hide, fetch, guard and display steps as the other loaders.
     */
    private void loadData_Loan_Products_Approvals() {
        currentItemsBeingLoaded = "loan_products";
        emptyScreenLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        query = query;

        // The status filter is already in the query string, so the optional created_by filter is
        // joined with "&".
        String URL = AppConfig.GROUPLOANS + "?"
                + "group_id=" + session.getGroupCurrentlyBeingViewed_ID() + "&status=pending";
        if (session.isViewingApprovalStatusOnly()) {
            URL = AppConfig.GROUPLOANS + "?"
                    + "group_id=" + session.getGroupCurrentlyBeingViewed_ID() + "&status=pending" +
                    "&created_by=" + session.getProfile().getUserId();
        }

        installData(URL, new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if (!"loan_products".equals(currentItemsBeingLoaded)) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);

                Log.d("approvally", "result" + response);
                progressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                HttpResponseLoanProducts loanProducts = gson
                        .fromJson(response, HttpResponseLoanProducts.class);

                if (loanProducts.isSuccessful()) {
                    // The qualified field name is needed because the local response variable is
                    // also called loanProducts and shadows the field.
                    AllGroupApprovalsFragment.this.loanProducts = loanProducts.getLoanProducts();

                    loanProductAdapter = new LoanProductAdapter(AllGroupApprovalsFragment.this.loanProducts,
                            null, null, true);
                    recyclerView.setAdapter(loanProductAdapter);
                } else {
                    if (loanProducts.getMessage().length() == 0) {
                        loanProducts.setMessage("No requests found.");
                    }

                    showEmptyLayoutWithMessage(loanProducts.getMessage());
                }
            }

            @Override
            public void error(String response) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads loan restructure requests from a path under the group, and records "restructure" so
     * the retry button and onResume come back to this list.
     */
    private void loadData_Loan_Restructure_Approvals() {
        currentItemsBeingLoaded = "restructure";
        emptyScreenLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        query = query;

        // The group id is part of the path here, so the base URL has no query string; for group 7
        // it is GROUPS followed by "7/loanrestructurerfas".
        String URL = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/"
                + "loanrestructurerfas";
        if (session.isViewingApprovalStatusOnly()) {
            // Because no query string exists yet, the optional created_by filter starts with "?"
            // rather than "&".
            URL = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/"
                    + "loanrestructurerfas" +
                    "?created_by=" + session.getProfile().getUserId();
        }

        installData(URL, new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if (!"restructure".equals(currentItemsBeingLoaded)) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);

                Log.d("approvally", "result" + response);
                progressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                HttpResponseLoanRestractureRFAs loanRestructureApprovals = gson
                        .fromJson(response, HttpResponseLoanRestractureRFAs.class);

                if (loanRestructureApprovals.isSuccessful()) {

                    // The returned list replaces loanRestructureRFAs and is wrapped in a new
                    // adapter; the previous adapter was already detached when the load started.
                    loanRestructureRFAs = loanRestructureApprovals.getLoanRestructureRFAs();
                    adapterLoanRestructureApprovals = new LoanRestructureApprovalsAdapter(loanRestructureRFAs);
                    recyclerView.setAdapter(adapterLoanRestructureApprovals);
                } else {
                    if (loanRestructureApprovals.getMessage().length() == 0) {
                        loanRestructureApprovals.setMessage("No requests found.");
                    }

                    showEmptyLayoutWithMessage(loanRestructureApprovals.getMessage());
                }
            }

            @Override
            public void error(String response) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads withdrawal requests from the withdrawals endpoint under SERVER rather than under
     * GROUPS, keyed by the viewed group id.
     */
    private void loadData_Withdrawals_Approvals() {
        currentItemsBeingLoaded = "withdrawals";
        emptyScreenLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        query = query;

        // For group 7 this gives SERVER followed by "withdrawals/7/rfas"; the optional filter
        // again starts with "?".
        String URL = AppConfig.SERVER + "withdrawals/" +
                session.getGroupCurrentlyBeingViewed_ID() + "/rfas";
        if (session.isViewingApprovalStatusOnly()) {
            URL = AppConfig.SERVER + "withdrawals/" +
                    session.getGroupCurrentlyBeingViewed_ID() + "/rfas" +
                    "?created_by=" + session.getProfile().getUserId();
        }

        installData(URL, new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if (!"withdrawals".equals(currentItemsBeingLoaded)) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);

                Log.d("approvally", "result" + response);
                progressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                HttpResponseRFAs_Withdrawals rfasWithdrawals = gson
                        .fromJson(response, HttpResponseRFAs_Withdrawals.class);

                if (rfasWithdrawals.isSuccessful()) {
                    approvalsWithdrawals = rfasWithdrawals.getRFAs();
                    adapterWithdrawalApprovals = new GroupWithdrawalsApprovalsAdapter(approvalsWithdrawals);
                    recyclerView.setAdapter(adapterWithdrawalApprovals);
                } else {
                    if (rfasWithdrawals.getMessage().length() == 0) {
                        rfasWithdrawals.setMessage("No requests found.");
                    }

                    showEmptyLayoutWithMessage(rfasWithdrawals.getMessage());
                }
            }

            @Override
            public void error(String response) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Memberships are the fallback list: handleDataLoading, the default branches and the retry
     * button all land here when no other key matches.
     */
    private void loadData_Membership_Approvals() {
        currentItemsBeingLoaded = "memberships";
        emptyScreenLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        query = query;

        // For group 7 this gives GROUPS followed by "7/rfas", with created_by appended after "?"
        // in approval-status-only mode.
        String URL = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/rfas";
        if (session.isViewingApprovalStatusOnly()) {
            URL = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/rfas" +
                    "?created_by=" + session.getProfile().getUserId();
        }

        installData(URL, new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if (!"memberships".equals(currentItemsBeingLoaded)) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);

                Log.d("approvally", "result" + response);
                progressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                HttpResponseRFAs httpResponseRFAs = gson
                        .fromJson(response, HttpResponseRFAs.class);

                if (httpResponseRFAs.isSuccessful()) {

                    approvalsMembership = httpResponseRFAs.getRFAs();
                    // The server's list is filtered again on the client, keeping only requests
                    // whose group id equals the viewed group; with requests for groups 7, 9 and 7
                    // while viewing 7, two remain.
                    approvalsMembership = getCleanedRFAsList(approvalsMembership);

                    // Filtering can empty a successful response, so an empty result is routed to
                    // the empty screen instead of an adapter with no rows.
                    if (approvalsMembership.size() == 0) {
                        showEmptyLayoutWithMessage("No requests found");
                    } else {
                        adapterMembershipApprovals = new MembershipApprovalsAdapter(approvalsMembership);
                        recyclerView.setAdapter(adapterMembershipApprovals);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (httpResponseRFAs.getMessage().length() == 0) {
                        httpResponseRFAs.setMessage("No requests found.");
                    }

                    showEmptyLayoutWithMessage(httpResponseRFAs.getMessage());
                }
            }

            @Override
            public void error(String response) {
                // Unlike the other loaders, a failed request here opens the empty screen, which
                // also gives the user the retry button.
                showEmptyLayoutWithMessage("Error Getting SingleRevenueDistribution.");
            }
        });
    }

    /**
     * Adds up the amounts of the given transactions, counting each transaction code once. Codes
     * seen so far are kept as one concatenated string rather than a set.
     */
    private Float getCummulativeSavings(@NonNull List<Transaction> savings) {
        StringBuilder transactionNumbersString = new StringBuilder();
        Float totalSavings = 0F;

        for (Transaction transaction : savings) {
            // The test is a substring match on the concatenated codes: for codes "A1", "A1", "B2"
            // with amounts 10, 10 and 5, the second is skipped and the total is 15.
            if (!transactionNumbersString.toString().contains(transaction.getTransaction_code())) {
                totalSavings += Float.valueOf(transaction.getAmount());
            }

            // The code is appended whether or not the amount was counted, so the string grows by
            // one code per transaction.
            transactionNumbersString.append(transaction.getTransaction_code());
        }

        return totalSavings;
    }

    /**
     * Returns a new list holding only the requests whose group id equals the session's viewed
     * group id; the input list is left unchanged, and an empty input gives an empty list.
     */
    private List<RFAs> getCleanedRFAsList(List<RFAs> rfAs) {
        List<RFAs> list = new ArrayList<>();

        for (RFAs rfa : rfAs) {
            if (rfa.getGroup_id().equals(session.getGroupCurrentlyBeingViewed_ID())) {
                list.add(rfa);
            }
        }

        return list;
    }

    /**
     * Loading is done here rather than in onCreateView, so every return to the fragment, such as
     * coming back from AddGroupActivity or SharedActivity, fetches the current list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        handleDataLoading();
    }

    /**
     * Hides both the progress bar and the list before showing the message, so only the empty
     * screen is visible. The retry listener is set again on each call and reloads whatever
     * currentItemsBeingLoaded names at click time.
     */
    private void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);

                // Each loader sets currentItemsBeingLoaded before it can reach this screen, so
                // retry repeats the same request; an unknown key falls back to memberships.
                if (currentItemsBeingLoaded != null) {
                    switch (currentItemsBeingLoaded) {
                        case "memberships":
                            loadData_Membership_Approvals();
                            break;
                        case "loans":
                            loadData_Loan_Approvals();
                            break;
                        case "withdrawals":
                            loadData_Withdrawals_Approvals();
                            break;
                        case "restructure":
                            loadData_Loan_Restructure_Approvals();
                            break;
                        case "loan_products":
                            loadData_Loan_Products_Approvals();
                            break;
                        default:
                            loadData_Membership_Approvals();
                    }
                }
            }
        });
    }
}
