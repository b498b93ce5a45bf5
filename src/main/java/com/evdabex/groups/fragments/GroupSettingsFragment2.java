/*
 * A stepper step that lists a group's settings for one category and can send edited values back to
 * the server. The three-argument factory stores the group, category and stepper listener in static
 * fields, which every instance reads. Building the view runs loadData, which either reuses
 * settings JSON cached in the session or fetches the category from the groups endpoint.
 * processSettingsData then parses that JSON, caches it and builds the adapter. saveSettings reads
 * a submission array from the session, repackages each entry as setting_id/value keyed by its
 * index, and PUTs it to the same endpoint, then shows a success or failure dialog.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdabex.R;
import com.evdabex.groups.adapter.GroupSettingsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.groups.models.Setting;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseSettings;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsFragment2 extends Fragment implements Step {


    /**
     * Shared by all instances; an empty value is replaced with "membership" by loadData, and the
     * result goes into the GET query string.
     */
    private static String filterName = "";
    View root;
    Context ctx;
    SessionManager session;
    Button saveBtn;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    SegmentedGroup segmentedGroup;
    List<Setting> settings;

    /**
     * Filled by matchSettings and cleared at the start of each load; settingsListFinal is later
     * pointed at this same list, so both names refer to one object.
     */
    List<GroupSetting> groupSettings = new ArrayList<>();
    private List<GroupSetting> settingsListFinal = new ArrayList<>();
    /**
     * Static and set by the three-argument getInstance; its id builds both the GET and the PUT
     * URL, so it must be set before setupViews runs.
     */
    public static Group selectedGroup;

    /**
     * Static and set only by the three-argument getInstance; setupViews calls validate on it.
     */
    private static StepperListener stepperListener;


    GroupSettingsAdapter groupSettingsAdapter;


    public GroupSettingsFragment2() {
    }

    /**
     * Creates an instance without touching the static fields, so it uses whatever group, category
     * and listener the last three-argument call stored.
     */
    public static GroupSettingsFragment2 getInstance(Toolbar toolbar) {
        return new GroupSettingsFragment2();
    }

    /**
     * The arguments go into static fields before the instance exists, so the most recent call wins
     * for every instance. For example, getInstance("loan", g, l) makes the next load query
     * category=loan for g's id.
     */
    public static GroupSettingsFragment2 getInstance(String name, Group sg, StepperListener stepperListener1) {
        stepperListener = stepperListener1;
        GroupSettingsFragment2.selectedGroup = sg;
        filterName = name;
        return new GroupSettingsFragment2();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The session is taken here, so onCreate must run before onCreateView; setupViews and
        // loadData both read it.
        session = AppConfig.session();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ctx = getContext();
        // The layout must provide the saveBtn, progressBar, recyclerView and segmentedGroup ids
        // that setupViews looks up.
        root = inflater.inflate(R.layout.fragment_group_settings_new, container, false);

        setupViews();

        return root;
    }

    /**
     * Runs from both onCreateView and onSelected, so selecting the step again resets the session
     * marker and reloads the list.
     */
    private void setupViews() {
        saveBtn = root.findViewById(R.id.saveBtn);
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // "data" is the marker that saveSettings treats as nothing loaded; processSettingsData
        // overwrites it with the fetched data array.
        session.setDynamicCurrentGroupSettingsDataJSON("data");

        segmentedGroup = root.findViewById(R.id.segmentedGroup);
        segmentedGroup.setVisibility(View.GONE);



        loadData();
        // The step is reported valid immediately, whatever the outcome of the load started above.
        stepperListener.validate(true);


    }


    /**
     * Shared with loadData's error callback, which hides it only if a save has already created it.
     */
    ProgressDialog pDialog;

    /**
     * Sends nothing unless an adapter exists, it reports changed settings, and the session holds a
     * data array other than "data" or "".
     */
    private void saveSettings() {
        if (groupSettingsAdapter == null) return;
        if (groupSettingsAdapter.getChangedSettings() == null) return;
        // Either value means processSettingsData has not yet stored a data array, so no request is
        // built.
        if (session.getDynamicCurrentGroupSettingsDataJSON().equals("data") || session.getDynamicCurrentGroupSettingsDataJSON().equals("")) {

        } else {

            pDialog = new ProgressDialog(ctx);
            pDialog.setCancelable(true);
            pDialog.setTitle("Wait. Updating Group Settings...");
            pDialog.show();

            JSONObject settingsObject = new JSONObject();
            JSONArray settingsList = new JSONArray();
            try {
                // Reads the submission key, not the one checked above. Each element needs string
                // fields setting_id and group_value; if one is missing, getString throws, and the
                // dialog is hidden and the save abandoned.
                JSONArray dataArray = new JSONArray(session.getDynamicCurrentGroupSettingsDataJSONForSubmission());
                int y = 0;
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject settingInForm = dataArray.getJSONObject(i);
                    String setting_id = settingInForm.getString("setting_id");
                    String group_value = settingInForm.getString("group_value");

                    JSONObject settingObject = new JSONObject();
                    settingObject.put("setting_id", setting_id);
                    settingObject.put("value", group_value);
                    // y always equals i, so two entries produce
                    // {"0":{"setting_id":"a","value":"x"},"1":{"setting_id":"b","value":"y"}}.
                    settingsObject.put(y+"", settingObject);
                    y++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.hide();
                return;
            }

            Log.e("UPDATE SETTINGS", "DATA==>: " + settingsObject);


            // Same path that loadData GETs, but without the category query.
            String url = AppConfig.GROUPS + selectedGroup.getId() + "/settings";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                    url, settingsObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The updated flag is set for any parsed response, before its success
                            // field is checked.
                            session.setIsGCUpdatedGroupSettings(true);
                            pDialog.hide();

                            response.toString();
                            String json = response.toString();
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            HttpResponse httpResponse = gson.fromJson(json, HttpResponse.class);
                            // The fragment can be detached by the time the response arrives, and
                            // both dialogs need the activity.
                            if (getActivity() == null) return;
                            if (httpResponse.isSuccessful()) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Settings Updated!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                                // In the post-creation flow the user is sent to the
                                                // groups page; otherwise the host activity is
                                                // closed.
                                                if (session.isGCUpdatingGroupSettingsAfterCreation()) {
                                                    SharedActivity.open(getActivity(), Constants.Page.GROUPS);
                                                } else {
                                                    getActivity().finish();
                                                }

                                            }
                                        })
                                        .setContentText(httpResponse.getMessage())
                                        .show();

                            } else {
                                // The failure dialog shows the server's message; its confirm
                                // button dismisses it and leaves the form as it is.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Update Failed!")
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();


                                            }
                                        })
                                        .setContentText(httpResponse.getMessage())
                                        .show();
                            }


                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers transport and HTTP errors; Volley's message is shown in a long toast.
                    pDialog.hide();
                    VolleyLog.d("", "Error: " + error.getMessage());
                    Toast.makeText(getActivity(), error.getMessage(),
                            Toast.LENGTH_LONG).show();


                }
            }) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // These are HashMap puts, so the later Content-Type with charset replaces the
                    // earlier one. The bearer token comes from a new SessionManager on ctx.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    SessionManager session1 = new SessionManager(ctx);
                    headers.put("Authorization", "Bearer " + session1.getAccessToken());
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };


            int socketTimeout = 0;//0 seconds
            // The retry count and backoff multiplier are Volley's defaults.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(jsonObjReq, "re_login_social");

        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Shows the progress bar, detaches the adapter and empties the lists first, so no stale rows
     * remain while data is pending.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        settings = new ArrayList<>();
        settingsListFinal.clear();
        groupSettings.clear();
        // The default is written back into the static field, so later loads also use "membership".
        if(filterName.length() == 0) filterName = "membership";
        // Any cached value other than "data" is used directly and skips the network.
        // processSettingsData writes that cache, so a second load of the same step is served
        // locally.
        if (!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS().equals("data")) {
            processSettingsData(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS());
        } else {

            // With a group id of 7 and the default category, the request goes to GROUPS +
            // "7/settings?category=membership".
            new ConnectionTask(ctx, "GET", new OnConnectionListener() {
                @Override
                public HashMap<String, Object> prepareData() {
                    HashMap<String, Object> params = new HashMap<>();
                    return params;
                }

                @Override
                public HashMap<String, String> setHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // The token is read through AppConfig.session() here, while the PUT builds its
                    // own SessionManager.
                    headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                    return headers;
                }

                @Override
                public void success(String result) throws JSONException {

                    // The raw body passes through the Utils helper first; its output must still
                    // parse as HttpResponseSettings and carry a "data" array.
                    String modifiedData = Utils.getModifiedDataIncludingPreviousValue(result);
                    processSettingsData(modifiedData);


                }

                @Override
                public void error(String result) {
                    // On failure the list stays hidden along with the progress bar, so the screen
                    // is empty until the next load.
                    progressBar.setVisibility(View.GONE);
                    if (pDialog != null) {
                        pDialog.hide();
                    }
                }
            }).execute(AppConfig.GROUPS + selectedGroup.getId() + "/settings?category=" + filterName);
        }

    }

    /**
     * Parses with Gson into HttpResponseSettings; on success it hands the JSON to
     * Utils.processWithdrawalSettings, stores the data array that saveSettings checks, and
     * rebuilds the adapter.
     */
    private void processSettingsData(String result) {
        // The raw result is cached before its success flag is checked, and loadData reuses this
        // cache on the next call.
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS(result);
        groupSettings.clear();
        settingsListFinal.clear();


        Log.d("result", "result" + result);

        progressBar.setVisibility(View.GONE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        HttpResponseSettings httpResponseSettings = gson.fromJson(result, HttpResponseSettings.class);
        if (httpResponseSettings.isSuccessful()) {
            Log.d("result", "result2");
            Log.d("result", "result" + result);

            progressBar.setVisibility(View.GONE);
            if (httpResponseSettings.isSuccessful()) {
                Utils.processWithdrawalSettings(result);

                Log.d("result", "result3");

                try {
                    JSONObject response = new JSONObject(result);

                    // Replaces the "data" marker. If the key is missing, getJSONArray throws; the
                    // catch below only logs it, and the list stays hidden.
                    session.setDynamicCurrentGroupSettingsDataJSON(response.getJSONArray("data").toString());


                    if (httpResponseSettings.getSettings() != null) {
                        // Both arguments are the same list, so every setting matches itself. A
                        // name shared by n entries adds each of them n times, so two entries named
                        // X give four rows.
                        matchSettings(httpResponseSettings.getSettings(), httpResponseSettings.getSettings());


                        // The adapter receives the same list object that matchSettings filled.
                        settingsListFinal = groupSettings;
                        groupSettingsAdapter = new GroupSettingsAdapter(settingsListFinal);
                        recyclerView.setAdapter(groupSettingsAdapter);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        groupSettings = httpResponseSettings.getSettings();
                        settingsListFinal = groupSettings;
                        groupSettingsAdapter = new GroupSettingsAdapter(settingsListFinal);
                        recyclerView.setAdapter(groupSettingsAdapter);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);


                        Log.d("result", "result5");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        } else {
            Log.d("result", "result1");
        }
    }

    /**
     * Lowercases each name before comparing. The "others" category keeps names that contain none
     * of withdrawal, member or loan. Any other category keeps names containing filterName as
     * written, so "loan" keeps "Loan Interest".
     */
    private List<GroupSetting> getListAfterFiltering(List<GroupSetting> settingList) {
        List<GroupSetting> groupSettingList = new ArrayList<>();
        for (int i = 0; i < settingList.size(); i++) {
            String sName = settingList.get(i).getName();
            if (filterName.toLowerCase().contains("others")) {
                if (
                        !sName.toLowerCase().contains("withdrawal") &&
                                !sName.toLowerCase().contains("member") &&
                                !sName.toLowerCase().contains("loan")
                ) {
                    groupSettingList.add(settingList.get(i));
                }
            } else {
                if (sName.toLowerCase().contains(filterName)) {
                    groupSettingList.add(settingList.get(i));
                }
            }

        }
        return groupSettingList;
    }


    /**
     * Compares every pair case-insensitively and appends to groupSettings without clearing it, so
     * the caller must clear the list first; the cost is the product of the two list sizes.
     */
    private void matchSettings(List<GroupSetting> receivedSettingList, List<GroupSetting> modifiedSettingList) {
        for (GroupSetting groupSetting : receivedSettingList
        ) {
            for (GroupSetting settingWithAbilityToAppearInRecyclerView : modifiedSettingList
            ) {
                if (groupSetting.getName().equalsIgnoreCase(settingWithAbilityToAppearInRecyclerView.getName())) {
                    this.groupSettings.add(groupSetting);
                }
            }
        }
    }

    @Nullable
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
        // Reloads through setupViews, which needs root to be inflated already and also resets the
        // session's data marker.
        setupViews();

    }

    @Override
    public void onError(@NonNull VerificationError verificationError) {

        // The string concatenation turns a null error message into the text "null" instead of
        // failing.
        Toast.makeText(ctx, "" + verificationError.getErrorMessage(), Toast.LENGTH_SHORT).show();

    }
}
