/*
 * Lists the invitations sent to the signed-in user's phone number. onCreateView inflates the
 * layout and then calls setupViews, which wires the views and starts loadData. loadData sends an
 * authenticated GET through ConnectionTask and parses the JSON reply with Gson. It then either
 * fills the RecyclerView or shows the empty layout with a message and a retry button. The
 * adapter's reload callback and the retry button both call loadData again, which resets the list
 * and spinner each time.
 */
package com.evdabex.groups.fragments;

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
import androidx.annotation.Nullable;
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

    Context ctx;
    View rootView;
    TextView emptyScreenText;
    Button emptyScreenButton;
    LinearLayout emptyScreenLayout;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    InvitationsAdapter adapter;
    List<Invitation> invitations;
    SessionManager session;
    SearchView searchView;


    /**
     * Takes no arguments, so it sets no state on the fragment.
     */
    public static InvitationsFragment getInstance() {
        InvitationsFragment invitationsFragment = new InvitationsFragment();
        return invitationsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        // A fresh SessionManager is made here only to read the profile phone number for the
        // request URL. The auth header uses AppConfig.session() instead.
        session = new SessionManager(ctx);
        rootView = inflater.inflate(R.layout.fragment_invitations, container, false);
        setupViews();
        return rootView;
    }


    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request starts before the search and empty-screen views are looked up.
        // showEmptyLayoutWithMessage reads those fields, so they must be assigned before any
        // response callback runs.
        loadData();
        searchView = rootView.findViewById(R.id.searchView);
        // The search box in this layout is always hidden on this screen.
        searchView.setVisibility(View.GONE);
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);
    }


    private void loadData() {
        invitations = new ArrayList<>();
        // Detaching the adapter drops the old rows, so a reload does not show stale invitations
        // behind the spinner.
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token comes from the app-wide session, not from this fragment's session
                // field.
                String auth = "Bearer " + AppConfig.session().getAccessToken();
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // If Gson cannot map the reply onto HttpResponseInvitations, it throws before any
                // view is changed.
                HttpResponseInvitations invitationsApi = new GsonBuilder().create().fromJson(result, HttpResponseInvitations.class);

                if (invitationsApi.isSuccessful()) {
                    invitations = invitationsApi.getInvitations();
                    adapter = new InvitationsAdapter(invitations);
                    // Any action in the adapter that fires onReload refetches the whole list from
                    // the server.
                    adapter.setListener(new InvitationsAdapter.OnReloadListener() {
                        @Override
                        public void onReload() {
                            loadData();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    // The server's own message is replaced, so every unsuccessful reply shows the
                    // same fixed text.
                    invitationsApi.setMessage("No active invitations found.");
                    showEmptyLayoutWithMessage(invitationsApi.getMessage());
                }

            }

            @Override
            public void error(String result) {
                // Network or server errors also land on the empty layout, so the retry button
                // appears here as well.
                showEmptyLayoutWithMessage("Error Getting SingleRevenueDistribution.");
            }
        }).execute(
                AppConfig.INVITATIONS +
                        "?invited_user_phone_number=" + Uri.encode(session.getProfile().getPhoneNumber())
        );
    }

    /**
     * Hides the spinner and list, then shows the message with a retry button. Each call replaces
     * the button's previous click listener, so one tap triggers only one reload.
     */
    private void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty layout is hidden first so that only the spinner shows while loadData
                // runs.
                emptyScreenLayout.setVisibility(View.GONE);
                loadData();
            }
        });
    }

}
