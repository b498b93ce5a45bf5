/*
 * Lists the past revenue distributions of the group currently being viewed. Each resume sends a
 * GET for that group, takes the response's entries as the list and binds a new adapter to them. A
 * failed or unsuccessful reply swaps the list for a retry screen that runs the same load again.
 * The layout's submit button and filter bar are found but kept hidden on this screen.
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
import com.evdabex.groups.adapter.DistributionsListAdapter;
import com.evdabex.groups.models.SingleRevenueDistribution;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseListOfDistributions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RevenueDistributionsListFragment extends Fragment {
  /**
   * Replaced outright by the list from each successful reply, rather than being cleared and
   * refilled.
   */
  List<SingleRevenueDistribution> singleRevenueDistributionList = new ArrayList<>();
  View rootView;
  ProgressBar progressBar;
  RecyclerView recyclerView;
  DistributionsListAdapter adapter;
  Context ctx;
  SessionManager session;
  public LinearLayout emptyScreenLayout;
  public TextView emptyScreenText;
  public Button emptyScreenButton;
  Button submitButton;
  ProgressDialog progressDialog;

  public static RevenueDistributionsListFragment getInstance() {
    return new RevenueDistributionsListFragment();
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ctx = getActivity();
    session = AppConfig.session();
    rootView = inflater.inflate(R.layout.fragment_distribution_list, container, false);
    progressDialog = new ProgressDialog(getActivity());
    setupViews();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fetches again every time the fragment resumes, for example on returning from another page.
    loadData();
  }

  private void setupViews() {
    submitButton = rootView.findViewById(R.id.addProductBtn);
    progressBar = rootView.findViewById(R.id.progressBar);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
    emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
    emptyScreenText = rootView.findViewById(R.id.empty_text);
    emptyScreenButton = rootView.findViewById(R.id.empty_button);

    // Only the loading state starts visible; the filter bar is hidden for good on this screen.
    emptyScreenLayout.setVisibility(View.GONE);
    View filter_layout_whole = rootView.findViewById(R.id.filter_layout_whole);
    filter_layout_whole.setVisibility(View.GONE);
    submitButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {}
        });
    // Kept hidden here; no code path in this screen makes it visible.
    submitButton.setVisibility(View.GONE);
  }

  private void loadData() {
    progressBar.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    emptyScreenLayout.setVisibility(View.GONE);
    new ConnectionTask(
            ctx,
            "GET",
            new OnConnectionListener() {
              @Override
              public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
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
                // The spinner is hidden and the list shown before parsing; an unsuccessful reply
                // then hides the list again through the empty screen.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                final HttpResponseListOfDistributions httpResponse =
                    new GsonBuilder()
                        .create()
                        .fromJson(result, HttpResponseListOfDistributions.class);

                if (httpResponse.isSuccessful()) {
                  // The adapter is given the list taken directly from the response.
                  singleRevenueDistributionList = httpResponse.getSingleRevenueDistributions();
                  adapter = new DistributionsListAdapter(singleRevenueDistributionList, true);
                  recyclerView.setAdapter(adapter);
                } else {
                  // An empty server message is replaced with a default one; the length call
                  // expects the parsed message to be non-null.
                  if (httpResponse.getMessage().length() == 0) {
                    httpResponse.setMessage("No data found.");
                  }
                  showEmptyLayoutWithMessage(httpResponse.getMessage());
                }
              }

              @Override
              public void error(String msg) {
                // Transport failures show a fixed message instead of the text passed in msg.
                showEmptyLayoutWithMessage("Error Getting data");
              }
            })
        .execute(
            AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY
                + "?group_id="
                + session.getGroupCurrentlyBeingViewed_ID());
  }

  /**
   * Shows the retry screen with the given message and sets a new retry listener each time,
   * replacing the previous one; pressing it hides the empty screen and calls loadData again.
   */
  public void showEmptyLayoutWithMessage(String message) {
    submitButton.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    emptyScreenLayout.setVisibility(View.VISIBLE);
    emptyScreenText.setText(message);
    emptyScreenButton.setText("Retry");
    emptyScreenButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            emptyScreenLayout.setVisibility(View.GONE);
            loadData();
          }
        });
  }
}
