/*
 * Fetches the group invitations addressed to the signed-in user's phone number and lists them in a
 * RecyclerView, showing a progress bar during each load. A successful response builds a fresh
 * adapter whose reload callback runs the same load again. A failed or erroring request hides the
 * list and shows an empty-state panel whose button also reloads. The search view is hidden.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.net.Uri;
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
import com.evdabex.home.adapter.InvitationsAdapter;
import com.evdabex.home.models.Invitation;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseInvitations;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.customviews.SearchView;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class InvitationsFragment extends Fragment {
    View rootView;
    Context ctx;

    SearchView searchView;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;

    List<Invitation> invitations;
    InvitationsAdapter adapter;
    SessionManager session;

    public static InvitationsFragment getInstance() {
        return new InvitationsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        // Built from the fragment's context; it supplies the phone number used in the request
        // query.
        session = new SessionManager(ctx);
        rootView = inflater.inflate(R.layout.fragment_invitations, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The load starts before the empty-state views are looked up below, so its callbacks rely
        // on the response arriving after setupViews returns.
        loadData();

        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);

        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);


    }

    private void loadData() {
        // Each load starts from an empty list and a detached adapter, so a reload never shows
        // stale rows while the progress bar spins.
        invitations = new ArrayList<>();
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Uri.encode escapes the phone number for the query string, so "+123 45" becomes
        // "%2B123%2045".
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // A GET with no body values; the filter goes in the query string instead.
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
                Log.d("result", "result" + result);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                HttpResponseInvitations http = new GsonBuilder().create()
                        .fromJson(result, HttpResponseInvitations.class);

                if (http.isSuccessful()) {
                    invitations = http.getInvitations();
                    adapter = new InvitationsAdapter(invitations);
                    // Rows ask the fragment to reload through this listener, which repeats the
                    // whole request and replaces the adapter.
                    adapter.setListener(new InvitationsAdapter.OnReloadListener() {
                        @Override
                        public void onReload() {
                            loadData();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    // Any server message is replaced with a fixed text before the empty panel
                    // shows it.
                    http.setMessage("No invitations found.");
                    showEmptyLayoutWithMessage(http.getMessage());
                }
            }

            @Override
            public void error(String error) {
                // Transport errors also fall back to the empty panel, so the user can retry with
                // its button.
                showEmptyLayoutWithMessage("Error Getting SingleRevenueDistribution.");
            }
        }).execute(AppConfig.INVITATIONS + "?invited_user_phone_number=" + Uri.encode(session.getProfile().getPhoneNumber()));
    }

    private void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        // The click listener is set again on each call, replacing the previous one; it hides the
        // panel before loadData brings back the progress bar.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadData();
            }
        });
    }


}
