/*
 * Shows the current member's target and the group's target for the group being viewed in the
 * session, each split into daily, weekly, biweekly and monthly amounts, and opens
 * AddTargetActivity to set or change the member's own target. Every onResume calls
 * displayGroupTargetDetails, which shows the progress bar and sends a GET for the group target;
 * its success handler stores the four group values and then chains a GET for the member target,
 * and the content is shown only when that second request succeeds. If the group request fails, the
 * member target is still fetched and the group views show whatever the group fields already hold.
 * A failed member request switches to the empty layout, whose Retry reruns the whole sequence.
 * Values live as strings in fields shared by the nested callbacks and the Update click handler.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.groups.activities.AddTargetActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseTargets;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetsViewingFragment extends Fragment {
    View rootView;
    Context ctx;
    SessionManager session;
    ProgressBar progressBar;
    /**
     * These views belong to this instance and are set by its setupViews.
     */
    public LinearLayout allDataLayout;
    public Button emptyScreenButton;
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    GmoneyTextView dailyTargetMEGmoneyTV, weeklyTargetMEGmoneyTV, biweeklyTargetMEGmoneyTV,
            monthlyTargetMEGmoneyTV;

    GmoneyTextView dailyTargetGROUPGmoneyView, weeklyTargetGROUPGmoneyView, biweeklyTargetGROUPGmoneyView,
            monthlyTargetGROUPGmoneyView;
    String groupTargetValue = "0";
    /**
     * Stays "0" until a member target loads; the Update handler reads "0" as the member having no
     * target yet.
     */
    String memberTargetValue = "0";
    /**
     * Filled from the member response's "type" key and passed to AddTargetActivity only when a
     * target exists.
     */
    String memberTargetFrequency = "0";
    /**
     * Every value starts at "0", and each lookup also falls back to "0", so a key missing from a
     * response shows as a zero amount.
     */
    String dailyTargetMEValue = "0";
    String weeklyTargetMEValue = "0";
    String biweeklyTargetMEValue = "0";
    String monthlyTargetMEValue = "0";
    String dailyTargetGROUPValue = "0";
    String monthlyTargetGROUPValue = "0";
    String weeklyTargetGROUPValue = "0";
    String biweeklyTargetGROUPValue = "0";

    private static HttpResponseTargets groupMembersTargetsResponse;

    /**
     * cancelBTN is hidden in setupViews and given an empty listener, so only submitBTN (Update)
     * does anything.
     */
    GmoneyButton cancelBTN, submitBTN;

    public static TargetsViewingFragment getInstance(){
        return new TargetsViewingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_targets_viewing, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading on each resume means returning from AddTargetActivity shows the target that
        // was just set.
        displayGroupTargetDetails();
    }

    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressbar);
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        allDataLayout = rootView.findViewById(R.id.allcontentlayout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);
        dailyTargetMEGmoneyTV = rootView.findViewById(R.id.daily_target_me);
        weeklyTargetMEGmoneyTV = rootView.findViewById(R.id.weekly_target_me);
        biweeklyTargetMEGmoneyTV = rootView.findViewById(R.id.biweekly_target_me);
        monthlyTargetMEGmoneyTV = rootView.findViewById(R.id.monthly_target_me);

        dailyTargetGROUPGmoneyView = rootView.findViewById(R.id.daily_target_group);
        weeklyTargetGROUPGmoneyView = rootView.findViewById(R.id.weekly_target_group);
        biweeklyTargetGROUPGmoneyView = rootView.findViewById(R.id.biweekly_target_group);
        monthlyTargetGROUPGmoneyView = rootView.findViewById(R.id.monthly_target_group);

        cancelBTN = rootView.findViewById(R.id.btn_go_back);
        submitBTN = rootView.findViewById(R.id.btn_update);
        // Hidden here so that only the Update button is visible.
        cancelBTN.setVisibility(View.GONE);
    }

    // Loads the group target first, then the current member's target
    public void displayGroupTargetDetails(){
        // The progress bar stays visible and both the content and empty layouts stay hidden until
        // the member request finishes one way or the other.
        progressBar.setVisibility(View.VISIBLE);
        allDataLayout.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        // First request: GET on AppConfig.GROUPS plus the viewed group id plus "/target", with an
        // empty body map and a bearer token read from the session when the headers are built.
        new ConnectionTask(getActivity(), "GET",
                new OnConnectionListener() {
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
                    public void success(String response) throws JSONException {
                        JSONObject grpTargetJSONObj = new JSONObject(response);
                        // getJSONObject throws JSONException if "data" is missing or not an
                        // object, which leaves this handler before the group values are stored or
                        // the member request is sent.
                        grpTargetJSONObj = grpTargetJSONObj.getJSONObject("data");
                        dailyTargetGROUPValue = Utils.getStringDataIfKeyExists(grpTargetJSONObj,"daily","0");
                        weeklyTargetGROUPValue = Utils.getStringDataIfKeyExists(grpTargetJSONObj,"weekly","0");
                        biweeklyTargetGROUPValue = Utils.getStringDataIfKeyExists(grpTargetJSONObj,"biweekly","0");
                        monthlyTargetGROUPValue = Utils.getStringDataIfKeyExists(grpTargetJSONObj,"monthly","0");
                        // The member request starts only after the group values are stored, so its
                        // success handler always sees this load's group amounts. Its path is the
                        // group path followed by "/target/" and the profile's user id; for group
                        // id 12 and user id 7 the path ends in "12/target/7".
                        new ConnectionTask(getActivity(), "GET",
                                new OnConnectionListener() {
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
                                    public void success(String response) throws JSONException {
                                        // The content appears only here, after both responses are
                                        // in, so the group and member amounts show up together.
                                        allDataLayout.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        JSONObject meTargetJSONObj = new JSONObject(response);
                                        meTargetJSONObj = meTargetJSONObj.getJSONObject("data");

                                        dailyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"daily","0");
                                        weeklyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"weekly","0");
                                        biweeklyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"biweekly","0");
                                        monthlyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"monthly","0");
                                        // My target as set, which Update hands to AddTargetActivity.
                                        memberTargetValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"amount","0");
                                        memberTargetFrequency = Utils.getStringDataIfKeyExists(meTargetJSONObj,"type","0");

                                        // Labels on this path read "Today", "This Week", "This
                                        // Fortnight" and "This Month", while the path taken when
                                        // the group request fails uses "Daily", "Weekly",
                                        // "Biweekly" and "Monthly".
                                        dailyTargetMEGmoneyTV.setText("Today: "+
                                                Utils.getAmountWithCurrencyAdded(dailyTargetMEValue));
                                        weeklyTargetMEGmoneyTV.setText("This Week: "+
                                                Utils.getAmountWithCurrencyAdded(weeklyTargetMEValue));
                                        biweeklyTargetMEGmoneyTV.setText("This Fortnight: "+
                                                Utils.getAmountWithCurrencyAdded(biweeklyTargetMEValue));
                                        monthlyTargetMEGmoneyTV.setText("This Month: "+
                                                Utils.getAmountWithCurrencyAdded(monthlyTargetMEValue));

                                        dailyTargetGROUPGmoneyView.setText("Today: "+
                                                Utils.getAmountWithCurrencyAdded(dailyTargetGROUPValue));
                                        weeklyTargetGROUPGmoneyView.setText("This Week: "+
                                                Utils.getAmountWithCurrencyAdded(weeklyTargetGROUPValue));
                                        biweeklyTargetGROUPGmoneyView.setText("This Fortnight: "+
                                                Utils.getAmountWithCurrencyAdded(biweeklyTargetGROUPValue));
                                        monthlyTargetGROUPGmoneyView.setText("This Month: "+
                                                Utils.getAmountWithCurrencyAdded(monthlyTargetGROUPValue));
                                    }

                                    @Override
                                    public void error(String response) {
                                        // Only this fixed text is shown; the response body is not
                                        // added to it.
                                        showEmptyLayoutWithMessage("Error fetching your target: ");
                                    }
                                })
                                .execute(new String[]{AppConfig.GROUPS +
                                        session.getGroupCurrentlyBeingViewed_ID() +
                                        "/target/" + session.getProfile().getUserId()});
                    }
                    // The group request failed, so the group fields are left as they were: "0" on
                    // a fresh fragment, or the amounts from an earlier successful load after a
                    // Retry or resume. The member target is still fetched from the same per-user
                    // path.
                    @Override
                    public void error(String response){
                        new ConnectionTask(getActivity(), "GET",
                                new OnConnectionListener() {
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
                                    public void success(String response) throws JSONException {
                                        // Same handling as the member success on the main path,
                                        // apart from the label wording below.
                                        allDataLayout.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        JSONObject meTargetJSONObj = new JSONObject(response);
                                        meTargetJSONObj = meTargetJSONObj.getJSONObject("data");
                                        dailyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"daily","0");
                                        weeklyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"weekly","0");
                                        biweeklyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"biweekly","0");
                                        monthlyTargetMEValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"monthly","0");
                                        // My target as set, which Update hands to AddTargetActivity.
                                        memberTargetValue = Utils.getStringDataIfKeyExists(meTargetJSONObj,"amount","0");
                                        memberTargetFrequency = Utils.getStringDataIfKeyExists(meTargetJSONObj,"type","0");

                                        // Group views are filled from fields this path never
                                        // updates, so they show zeros or the values from a
                                        // previous load.
                                        dailyTargetMEGmoneyTV.setText("Daily: "+
                                                Utils.getAmountWithCurrencyAdded(dailyTargetMEValue));
                                        weeklyTargetMEGmoneyTV.setText("Weekly: "+
                                                Utils.getAmountWithCurrencyAdded(weeklyTargetMEValue));
                                        biweeklyTargetMEGmoneyTV.setText("Biweekly: "+
                                                Utils.getAmountWithCurrencyAdded(biweeklyTargetMEValue));
                                        monthlyTargetMEGmoneyTV.setText("Monthly: "+
                                                Utils.getAmountWithCurrencyAdded(monthlyTargetMEValue));

                                        dailyTargetGROUPGmoneyView.setText("Daily: "+
                                                Utils.getAmountWithCurrencyAdded(dailyTargetGROUPValue));
                                        weeklyTargetGROUPGmoneyView.setText("Weekly: "+
                                                Utils.getAmountWithCurrencyAdded(weeklyTargetGROUPValue));
                                        biweeklyTargetGROUPGmoneyView.setText("Biweekly: "+
                                                Utils.getAmountWithCurrencyAdded(biweeklyTargetGROUPValue));
                                        monthlyTargetGROUPGmoneyView.setText("Monthly: "+
                                                Utils.getAmountWithCurrencyAdded(monthlyTargetGROUPValue));
                                    }

                                    @Override
                                    public void error(String response) {
                                        // A member-target failure on this path ends in the same
                                        // empty layout with Retry.
                                        showEmptyLayoutWithMessage("Error fetching your target: ");
                                    }
                                })
                                .execute(new String[]{AppConfig.GROUPS +
                                        session.getGroupCurrentlyBeingViewed_ID() +
                                        "/target/" + session.getProfile().getUserId()});
                    }
                })
                .execute(new String[]{AppConfig.GROUPS +
                        session.getGroupCurrentlyBeingViewed_ID() + "/target"});

        // Empty handler; the button it belongs to is hidden in setupViews.
        cancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // This listener is set again on each load and replaces the previous one. It reads the
        // fields when clicked, so a tap before the member request finishes uses "0" or the values
        // left from an earlier load.
        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored string is parsed as a number, so "0" and "0.00" both count as no
                // target and open AddTargetActivity in add mode with no frequency or amount. A
                // value such as "250" opens it in update mode with the stored frequency and "250".
                if(Double.valueOf(memberTargetValue) == 0){
                    AddTargetActivity.open(getActivity(), false, null, null);
                } else {
                    AddTargetActivity.open(getActivity(), true,
                            memberTargetFrequency, memberTargetValue);
                }
            }
        });
    }

    /**
     * Hides the progress bar and content so that only the message and Retry remain, whichever
     * request failed.
     */
    public void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        allDataLayout.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");
        // Retry hides the empty layout and runs the full group-then-member sequence again; setting
        // the listener replaces the old one, so repeated failures do not stack handlers.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);
                displayGroupTargetDetails();
            }
        });
    }
}
