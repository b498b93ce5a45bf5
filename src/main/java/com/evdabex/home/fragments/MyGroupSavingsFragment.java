/*
 * Shows the signed-in user's savings per group in a RecyclerView and a single total in a header,
 * with a segmented control that narrows the list by group type. Every selection sends the same
 * group-members request with savings included. The chosen type string is used only to filter the
 * returned groups on the device. The header first shows a total cached in the session, then is
 * replaced by the sum of user savings across all returned groups.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.home.adapter.GroupSavingsStatAdapter;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.HttpResponseSavings;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MyGroupSavingsFragment extends Fragment {
    Context ctx;
    View rootView;
    RecyclerView recyclerView;
    TextView groupSavingsTv;
    SegmentedGroup segmentedGroup;
    ProgressBar progressBar;
    GroupSavingsStatAdapter adapter;

    float totals = 0.0f;
    float projectsAmount = 0.0f;
    float loanAmount = 0.0f;
    float savingsAmount = 0.0f;
    float balanceAmount = 0.0f;
    float walletAmount = 0.0f;

    SessionManager session;

    public static MyGroupSavingsFragment getInstance() {
        return new MyGroupSavingsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = this.getContext();

        rootView = inflater.inflate(R.layout.fragment_my_group_savings, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        // The session from AppConfig is kept in a field and supplies the currency, cached total,
        // token and user id used below.
        session = AppConfig.session();

        progressBar = rootView.findViewById(R.id.progressBar);

        groupSavingsTv = rootView.findViewById(R.id.totalsTv);
        // Shows the session's stored total until the first response arrives and overwrites it.
        groupSavingsTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(),
                session.getTotalGroupSavingsByUser()));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        segmentedGroup = rootView.findViewById(R.id.segmentedGroup);
        segmentedGroup.setTintColor(ContextCompat.getColor(ctx, R.color.colorAccent), Color.WHITE);

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group rather than from the checkedId argument; an
                // id outside these four cases loads nothing.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.all:
                        loadData("");
                        break;
                    case R.id.fundRaiser:
                        // The argument reads like a query fragment but is never appended to the
                        // URL; it only feeds the local filter in loadData.
                        loadData("&type=fund_raiser");
                        break;
                    case R.id.groupMoney:
                        loadData("&type=gmoney_group");
                        break;
                    case R.id.merryGoRound:
                        loadData("&type=merry_go_round");
                        break;
                }
            }
        });
        // Initial load with no filter, run once the listener is in place.
        loadData("");
    }

    /**
     * Requests the user's savings records with a limit of 100000 and the user id; the parsed
     * result is not stored or shown, and errors are ignored.
     */
    private void loadTotalSavingsData() {
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> postDataMap = new HashMap<>();
                return postDataMap;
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
                HttpResponseSavings http = new GsonBuilder().create()
                        .fromJson(result, HttpResponseSavings.class);

                if (http.isSuccessful()) {
                    if (http.getSavings() == null) {

                    }

                }
            }

            @Override
            public void error(String error) {

            }
        }).execute(AppConfig.SAVINGS + "?limit=100000&user_id=" + session.getProfile().getUserId());
    }

    /**
     * Sums every group's user savings exactly with BigDecimal and writes "currency amount" into
     * the header. MessageFormat formats the number with the default locale, so in an English
     * locale the values "100.50" and "20" give "120.5". An empty list leaves the header at 0.
     */
    private void updateCummulativeSavings(@NonNull List<Group> groups) {
        StringBuilder stringBuilder = new StringBuilder();
        BigDecimal userSavings = BigDecimal.ZERO;
        for (Group group : groups) {
            // new BigDecimal throws NumberFormatException on a non-numeric value and
            // NullPointerException on null, which ends the callback.
            userSavings = userSavings.add(new BigDecimal(group.getUser_savings()));
        }
        groupSavingsTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(),
                userSavings));
    }

    private void loadData(String type) {
        // The old adapter is dropped and the list hidden, so only the progress bar shows while
        // loading.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);

        // The request URL is the same for every segment: the user's id with savings included.
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> postDataMap = new HashMap<>();
                return postDataMap;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                Log.d("result", "result" + result);
                HttpResponseGroup http = new GsonBuilder().create()
                        .fromJson(result, HttpResponseGroup.class);

                if (http.isSuccessful()) {
                    // An empty type means no filter, so the full list is shown.
                    if (!type.equals("")) {
                        List<Group> newList = new ArrayList<>();
                        for (int x = 0; x < http.getGroups().size(); x++) {
                            Group group = http.getGroups().get(x);
                            // Keeps a group when its lowercased type appears anywhere in the
                            // filter string; for example, type "Fund_Raiser" matches
                            // "&type=fund_raiser". A null type throws here and ends the callback.
                            if (type.toLowerCase().contains(group.getType().toLowerCase())) {
                                newList.add(group);
                            }
                        }
                        recyclerView.setAdapter(new GroupSavingsStatAdapter(newList));
                        // The header total is computed from all returned groups, not the filtered
                        // list, so it does not change with the selected segment.
                        updateCummulativeSavings(http.getGroups());
                    } else {
                        recyclerView.setAdapter(new GroupSavingsStatAdapter(http.getGroups()));
                        updateCummulativeSavings(http.getGroups());
                    }

                }
            }

            @Override
            public void error(String error) {
                // On error the list stays hidden and the previous header text remains.
                progressBar.setVisibility(View.GONE);
            }
        }).execute(AppConfig.GROUP_MEMBERS + "?user_id=" + session.getProfile().getUserId() + "&show_savings=1");
    }
}
