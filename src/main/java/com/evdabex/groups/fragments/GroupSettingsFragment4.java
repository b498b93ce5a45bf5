/*
 * Shows one category of a group's settings as a stepper step and reads and writes its state
 * through the session. setupViews resets the session's settings JSON to the "data" marker and
 * calls loadData. loadData either reuses a settings JSON string cached in the session or sends a
 * category-filtered GET for the group, and processSettingsData parses the result, caches it and
 * hands the list to GroupSettingsAdapter in the RecyclerView. saveSettings reads a separate
 * submission JSON from the session, reshapes it into an index-keyed object and sends it by PUT.
 * The listener, group and filter are static fields, so the three-argument getInstance must have
 * run before the view is built, because setupViews calls stepperListener.validate.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class GroupSettingsFragment4 extends Fragment implements Step {
    List<Setting> settings;
    View root;
    ProgressDialog pDialog;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Button saveBtn;
    Context ctx;

    List<GroupSetting> groupSettings = new ArrayList<>();
    GroupSettingsAdapter groupSettingsAdapter;
    /**
     * Public and static, so every instance shares it; its id builds both the GET and the PUT URL.
     */
    public static Group selectedGroup;
    SegmentedGroup segmentedGroup;
    private List<GroupSetting> settingsListFinal = new ArrayList<>();
    /**
     * Category sent as the "category" query value; because it is static, the last getInstance call
     * sets it for all instances, and an empty value becomes "membership" in loadData.
     */
    private static String filterName = "";
    SessionManager session;
    /**
     * Static, so setupViews calls whichever listener the most recent three-argument getInstance
     * stored.
     */
    private static StepperListener stepperListener;

    /**
     * Ignores the toolbar and sets no static field, so a fragment made here depends on the group,
     * filter and listener left by an earlier three-argument call.
     */
    public static GroupSettingsFragment4 getInstance(Toolbar toolbar) {
        GroupSettingsFragment4 fragment = new GroupSettingsFragment4();
        return fragment;
    }

    public static GroupSettingsFragment4 getInstance(String filterName, Group selectedGroup, StepperListener stepperListener) {
        GroupSettingsFragment4 fragment = new GroupSettingsFragment4();
        GroupSettingsFragment4.stepperListener = stepperListener;
        GroupSettingsFragment4.selectedGroup = selectedGroup;
        GroupSettingsFragment4.filterName = filterName;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = AppConfig.session();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for later use by the progress dialog and the request headers in saveSettings.
        ctx = getContext();
        root = inflater.inflate(R.layout.fragment_group_settings_new, container, false);
        setupViews();
        return root;
    }

    private void setupViews() {
        saveBtn = root.findViewById(R.id.saveBtn);
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Setting the "data" marker means the settings have not been loaded yet; saveSettings
        // sends nothing while the marker is there, and processSettingsData replaces it with the
        // response's "data" array.
        session.setDynamicCurrentGroupSettingsDataJSON("data");

        segmentedGroup = (SegmentedGroup) root.findViewById(R.id.segmentedGroup);
        // Hidden, so the category comes only from filterName and never from a segment choice.
        segmentedGroup.setVisibility(View.GONE);
        loadData();
        // Reports the step as valid at once, before the asynchronous load finishes; verifyStep
        // also returns null, so this step never blocks the stepper.
        stepperListener.validate(true);
    }

    /**
     * Sends the pending settings to the server; it does nothing without an adapter, without
     * changed settings, or while the session JSON is still the marker or empty.
     */
    private void saveSettings() {
        if (groupSettingsAdapter == null) {
            return;
        }
        if (groupSettingsAdapter.getChangedSettings() == null) {
            return;
        }

        if (session.getDynamicCurrentGroupSettingsDataJSON().equals("data") || session.getDynamicCurrentGroupSettingsDataJSON().equals("")) {
            return;
        }
        pDialog = new ProgressDialog(ctx);
        // Cancelable, so the user can dismiss the dialog while the request is still running.
        pDialog.setCancelable(true);
        pDialog.setTitle("Wait. Updating Group Settings...");
        pDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Reads the submission JSON, not the display JSON checked above; each element must
            // hold "setting_id" and "group_value" strings, and any failure hides the dialog and
            // aborts before a request is built.
            JSONArray arr = new JSONArray(session.getDynamicCurrentGroupSettingsDataJSONForSubmission());
            int counter = 0;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String setting_id = obj.getString("setting_id");
                String value = obj.getString("group_value");
                JSONObject newObj = new JSONObject();
                newObj.put("setting_id", setting_id);
                newObj.put("value", value);
                // Keys are running indexes as strings, so two entries give
                // {"0":{"setting_id":…,"value":…},"1":{…}}; the counter always equals i.
                jsonObject.put("" + (counter++), newObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.hide();
            return;
        }

        Log.e("UPDATE SETTINGS", "DATA==>: " + jsonObject);

        String url = AppConfig.GROUPS + selectedGroup.getId() + "/settings";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT, url,
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Set on every response body that reaches this listener, before the success flag
                // is checked.
                session.setIsGCUpdatedGroupSettings(true);
                pDialog.hide();
                response.toString();
                String dataResponse = response.toString();
                HttpResponse object = new GsonBuilder().create().fromJson(dataResponse, HttpResponse.class);
                // Parses the body into HttpResponse and shows a success or error dialog carrying
                // the server's message.
                if (object.isSuccessful()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Settings Updated!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // If the update follows group creation, the groups page is
                                    // opened; otherwise the hosting activity is closed.
                                    if (session.isGCUpdatingGroupSettingsAfterCreation()) {
                                        SharedActivity.open(getActivity(), Constants.Page.GROUPS);
                                    } else {
                                        getActivity().finish();
                                    }
                                }
                            })
                            .setContentText(object.getMessage());
                    sweetAlertDialog.show();
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Update Failed!")
                            .setConfirmText("Retry")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // "Retry" only dismisses the dialog and does not send the
                                    // request again.
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setContentText(object.getMessage());
                    sweetAlertDialog.show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP errors alike: the dialog is hidden and Volley's error
                // message is shown as a toast.
                pDialog.hide();
                VolleyLog.d("", "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                // The token comes from a new SessionManager on ctx, not from the session field.
                params.put("Authorization", "Bearer " + new SessionManager(ctx).getAccessToken());
                // Replaces the earlier Content-Type entry in the map, so only the value with the
                // charset is sent.
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "re_login_social");
    }

    /**
     * Clears the lists and the adapter and shows the progress bar, then fills them from the cache
     * or the network.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        settings = new ArrayList<>();
        settingsListFinal.clear();
        groupSettings.clear();

        if (filterName.length() == 0) {
            filterName = "membership";
        }

        if (!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS().equals("data")) {
            /**
             * Cached live settings data is present, so use it instead of fetching.
             */
            String liveSettingsJSON = session.getDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS();
            processSettingsData(liveSettingsJSON);
            return;
        }

        // The GET has no body and carries a bearer header; for group id 12 and the default filter,
        // the path is GROUPS + "12/settings?category=membership".
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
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
            public void success(String results) throws JSONException {
                // The response is passed through Utils.getModifiedDataIncludingPreviousValue
                // first, so both the display and the cache use the modified text.
                results = Utils.getModifiedDataIncludingPreviousValue(results);

                processSettingsData(results);
            }

            @Override
            public void error(String error) {
                progressBar.setVisibility(View.GONE);
                if (pDialog != null) {
                    pDialog.hide();
                }
            }
        }).execute(new String[]{AppConfig.GROUPS + selectedGroup.getId() + "/settings?category=" + filterName});
    }

    /**
     * Caches the raw string first, so the next loadData uses the cached path even if parsing below
     * fails.
     */
    private void processSettingsData(String results) {
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS(results);
        groupSettings.clear();
        settingsListFinal.clear();

        Log.d("result", "result" + results);
        progressBar.setVisibility(View.GONE);
        HttpResponseSettings response;
        // Gson parsing runs outside the try block, so text that is not JSON throws from here
        // rather than being caught.
        response = new GsonBuilder().create().fromJson(results, HttpResponseSettings.class);
        if (response.isSuccessful()) {
            Log.d("result", "result2");
            Log.d("result", "result" + results);
            progressBar.setVisibility(View.GONE);
            if (response.isSuccessful()) {
                Log.d("result", "result3");
                try {
                    JSONObject obj = new JSONObject(results);
                    // Requires a top-level "data" array; if it is missing, the JSONException is
                    // only printed and no list is shown. Storing the array is what lets
                    // saveSettings get past its marker check.
                    session.setDynamicCurrentGroupSettingsDataJSON((obj.getJSONArray("data")).toString());

                    if (response.getSettings() != null) {
                        // Both arguments are the same list, so each entry matches at least itself;
                        // names A, a, B give A, A, a, a, B, because there is no break.
                        matchSettings(response.getSettings(), response.getSettings());

                        // Aliases the same list object, so the adapter and groupSettings share the
                        // list.
                        settingsListFinal = groupSettings;

                        groupSettingsAdapter = new GroupSettingsAdapter(settingsListFinal);
                        recyclerView.setAdapter(groupSettingsAdapter);

                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Reached only when getSettings() is null, so both lists and the adapter's
                        // list become null.
                        groupSettings = response.getSettings();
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
     * Keeps settings for the current category. With "others", names containing "withdrawal",
     * "member" or "loan" are dropped. Otherwise the name is lowercased and tested for filterName
     * as it stands, so "loan" keeps "Loan Interest".
     */
    private List<GroupSetting> getListAfterFiltering(List<GroupSetting> groupSettings) {
        List<GroupSetting> finalList = new ArrayList<>();

        for (int i = 0; i < groupSettings.size(); i++) {
            GroupSetting groupSetting = groupSettings.get(i);
            String settingName = groupSetting.getName();

            if (filterName.toLowerCase().contains("others")) {
                if(!settingName.toLowerCase().contains("withdrawal") &&  !settingName.toLowerCase().contains("member") &&  !settingName.toLowerCase().contains("loan"))
                {
                    finalList.add(groupSettings.get(i));
                }
            } else if (settingName.toLowerCase().contains(filterName)) {
                finalList.add(groupSettings.get(i));
            }
        }
        return finalList;
    }

    /**
     * Appends to the field without clearing it and without breaking on a match; callers clear the
     * field first, or entries pile up.
     */
    private void matchSettings(List<GroupSetting> settingSections, List<GroupSetting> groupSettings) {
        for (GroupSetting section : settingSections) {
            for (GroupSetting setting : groupSettings) {
                if (section.getName().equalsIgnoreCase(setting.getName())) {
                    this.groupSettings.add(section);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        // The empty-string prefix turns a null message into the text "null" instead of failing.
        Toast.makeText(ctx, "" + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
