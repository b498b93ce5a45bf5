/*
 * Shows a group's loan products in a list and lets users whose role does not contain "member"
 * start creating a new one. Each time the fragment resumes, getLoanLimit clears the list and asks
 * the server for the user's loan limit. Only when that succeeds does loadData request the group's
 * products and build the adapter with that limit. A failed request or an unsuccessful product
 * response ends in showEmptyLayoutWithMessage, whose button either retries the load or starts
 * product creation, depending on the role. Product creation first needs the global loan product
 * settings, which fetchLoanProductSettings stores in the session before opening the add-product
 * screen.
 */
package com.evdabex.groups.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.activities.AddLoanProductActivityNEW;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.adapter.LoanProductAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoanProducts;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupLoanProductsFragment extends Fragment {
    SessionManager session;
    Button addProductBtn;
    /**
     * Static, so it is shared by every instance and holds the group of whichever instance last ran
     * onCreateView.
     */
    public static Group selectedGroup;
    View rootView;
    ProgressBar progressBar;
    ProgressDialog pDialog;
    RecyclerView recyclerView;
    LoanProductAdapter adapter;
    Context ctx;
    /**
     * Loan limit kept as the server's text; getLoanLimit sets it before loadData runs, and
     * loadData passes it to each new adapter.
     */
    String limitAmount;

    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;

    /**
     * Replaced rather than changed in place: getLoanLimit assigns a fresh empty list and loadData
     * assigns the list from the server.
     */
    List<LoanProduct> loanProducts = new ArrayList<>();

    /**
     * The group is kept in the fragment's arguments; onCreateView puts it into selectedGroup, so a
     * recreated fragment shows its own group's products.
     */
    public static GroupLoanProductsFragment getInstance(Group currentGroup) {
        GroupLoanProductsFragment fragment = new GroupLoanProductsFragment();
        Bundle args = new Bundle();
        args.putString("group", new GsonBuilder().create().toJson(currentGroup));
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        session = AppConfig.session();
        // Decodes the Gson JSON that getInstance stored under the "group" key.
        selectedGroup = new GsonBuilder().create().fromJson(getArguments().getString("group"), Group.class);
        pDialog = new ProgressDialog(ctx);

        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
        setupViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the add-product screen reloads both the limit
        // and the product list.
        getLoanLimit();

        Log.d("selected_group", selectedGroup.getId());
    }

    private void setupViews() {
        addProductBtn = rootView.findViewById(R.id.addProductBtn);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);

        addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLoanProductSettings();
            }
        });

        // Only non-member roles may create loan products
        addProductBtn.setVisibility(View.GONE);
        // contains is a substring test, so a role such as "group_member" also keeps the button
        // hidden; a null role keeps it hidden too.
        if (session.getCurrentGroupMember_Role() != null) {
            if (!session.getCurrentGroupMember_Role().contains("member")) {
                addProductBtn.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * GETs the products of selectedGroup with no body; it is called only after the limit request
     * succeeds, so limitAmount is already set.
     */
    private void loadData() {
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return header;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Gson gson = new GsonBuilder().create();
                HttpResponseLoanProducts loanProductResponse = gson.fromJson(response, HttpResponseLoanProducts.class);

                // On success a new adapter is built over the fetched list and attached, instead of
                // updating the previous adapter.
                if (loanProductResponse.isSuccessful()) {
                    loanProducts = loanProductResponse.getLoanProducts();
                    adapter = new LoanProductAdapter(loanProducts, selectedGroup, limitAmount, false);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty server message is replaced with a default text, so the empty screen
                    // does not show a blank message.
                    if (loanProductResponse.getMessage().length() == 0) {
                        loanProductResponse.setMessage("No loan products found.");
                    }
                    showEmptyLayoutWithMessage(loanProductResponse.getMessage());

                }
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Data");

            }
        }).execute(AppConfig.GROUPLOANS + "?group_id=" + selectedGroup.getId());
    }

    private void fetchLoanProductSettings() {
        // Settings are cached in the session; fetch them only once
        if (!session.getGlobalLoanProductSettings().isEmpty()) {
            // Opens with the id of GroupHomeActivity.selectedGroup, not this fragment's
            // selectedGroup.
            AddLoanProductActivityNEW.open(ctx, GroupHomeActivity.selectedGroup.getId());
        } else {

            pDialog.setMessage("Please wait...");
            pDialog.show();

            new ConnectionTask(ctx, "GET", new OnConnectionListener() {
                @Override
                public HashMap<String, Object> prepareData() {
                    HashMap<String, Object> data = new HashMap<>();
                    return data;
                }

                @Override
                public HashMap<String, String> setHeaders() {
                    HashMap<String, String> header = new HashMap<>();
                    header.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

                    return header;
                }

                @Override
                public void success(String response) throws JSONException {
                    Log.d("result", "result" + response);
                    pDialog.hide();
                    // Stores the raw response text without parsing it; on the next call it is
                    // non-empty, so this request is skipped.
                    session.setGlobalLoanProductSettings(response);
                    AddLoanProductActivityNEW.open(ctx, GroupHomeActivity.selectedGroup.getId());
                }

                @Override
                public void error(String error) {
                    pDialog.hide();
                    // A failed settings fetch hides the list and shows the empty screen in its
                    // place.
                    showEmptyLayoutWithMessage("Error Getting Data");
                }
            }).execute(AppConfig.SETTINGS + "?category=loan_product");
        }

    }

    /**
     * Hides the list, spinner and add button, then shows the message with a single action button.
     * The button's label and its click action both depend on the role, which is read again when
     * the button is clicked.
     */
    public void showEmptyLayoutWithMessage(String message) {
        addProductBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);

        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");

        if (!session.getCurrentGroupMember_Role().contains("member")) {
            emptyScreenButton.setText("   Create Loan Product   ");
        }

        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);

                // Non-member roles go on to product creation; members rerun the full load, first
                // the limit and then the products.
                if (!session.getCurrentGroupMember_Role().contains("member")) {
                    fetchLoanProductSettings();
                } else {

                    getLoanLimit();
                }


            }
        });


    }

    private void getLoanLimit() {
        // Clears the old list, detaches the adapter and shows the spinner, so old products are not
        // shown while the data reloads.
        loanProducts = new ArrayList<>();
        recyclerView.setAdapter(null);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);

        // The limit request uses the profile's user id and the session's currently viewed group
        // id, while loadData uses the id of selectedGroup.
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + session.getAccessToken());
                return header;
            }

            @Override
            public void success(String response) throws JSONException {
                JSONObject resObj = new JSONObject(response);

                // Expects a body shaped like {"data":{"loan_limit":5000}}, which yields the text
                // "5000". getString throws JSONException if either key is missing, and in that
                // case loadData is not reached.
                limitAmount = resObj.getJSONObject("data").getString("loan_limit");

                // Products are loaded only from this success path; a failed limit request
                // shows the empty screen instead.
                loadData();
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        }).execute(AppConfig.LOAN_LIMIT + "?user_id=" + session.getProfile().getUserId() + "&group_id=" + session.getGroupCurrentlyBeingViewed_ID());
    }
}
