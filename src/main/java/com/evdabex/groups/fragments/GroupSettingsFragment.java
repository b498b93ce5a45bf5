/*
 * Acts as a stepstone stepper step that loads a group's settings for one category and lists them
 * in a RecyclerView behind a progress bar. The group, the category filter and the StepperListener
 * live in static fields that the three-argument getInstance sets, so every instance shares them.
 * setupViews reports the step as valid, then calls loadData. loadData either replays a response
 * string cached in the session or fetches it from the groups endpoint. processSettingsData parses
 * that string with Gson, writes it and its data array back to the session, and installs the
 * adapter. verifyStep never blocks the step.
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

import com.evdabex.R;
import com.evdabex.groups.adapter.GroupSettingsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.groups.models.Setting;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseSettings;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsFragment extends Fragment
        implements
        Step {

    Context ctx;
    SessionManager session;
    View root;
    List<Setting> settings;
    /**
     * Filled by matchSettings and cleared before each load; after a successful parse it is the
     * list that the adapter shows.
     */
    List<GroupSetting> groupSettings=new ArrayList<>();

    RecyclerView recyclerView;
    SegmentedGroup segmentedGroup;
    Button saveBtn;
    GroupSettingsAdapter groupSettingsAdapter;
    ProgressDialog pDialog;

    /**
     * Points at whichever list was last given to the adapter; processSettingsData assigns it the
     * same object as groupSettings.
     */
    private List<GroupSetting> settingsListFinal=new ArrayList<>();


    /**
     * Its id forms part of the request URL in loadData.
     */
    public static Group selectedGroup;
    /**
     * An empty value is replaced by "membership" in loadData before it is used in the request.
     */
    private static String filterName ="";

    ProgressBar progressBar;
    private static StepperListener stepperListener;

    /**
     * Leaves the static group, filter and listener unchanged, so setupViews relies on an earlier
     * three-argument call having set stepperListener.
     */
    public static GroupSettingsFragment getInstance(Toolbar toolbar){
        GroupSettingsFragment frag = new GroupSettingsFragment();
        return frag;
    }

    public static GroupSettingsFragment getInstance(String filterName,Group selectedGroup, StepperListener listener){
        // The values are static, so this call replaces them for every existing instance as well.
        stepperListener=listener;
        GroupSettingsFragment.selectedGroup =selectedGroup;
        GroupSettingsFragment.filterName=filterName;
        return new GroupSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Acquired here so the session is ready before onCreateView calls setupViews.
        session = AppConfig.session();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Sets the settings data entry to the "data" marker; after a successful parse,
        // processSettingsData replaces it with the response's data array.
        session.setDynamicCurrentGroupSettingsDataJSON("data");
        segmentedGroup = (SegmentedGroup) root.findViewById(R.id.segmentedGroup);

        segmentedGroup.setVisibility(View.GONE);

        loadData();

        // Marks the step valid immediately, before any settings have been loaded.
        stepperListener.validate(true);
    }


    public void loadData() {

        // The list stays hidden until processSettingsData installs an adapter.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        settings = new ArrayList<>();
        settingsListFinal.clear();
        groupSettings.clear();
        settingsListFinal.clear();
        // For example, getInstance("", group, listener) results in a request with
        // category=membership.
        if (filterName.length()==0){
            filterName="membership";
        }

        // Reuse the cached settings response when one is stored in the session
        if(!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP().equals("data") ) {
                // The cached string is read without reference to filterName or selectedGroup; any
                // value other than "data" counts as cached.
                processSettingsData(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP());
       }else {
            // Sends a GET with an empty body and a bearer token taken from the session.
            ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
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
                // The body is first passed through Utils.getModifiedDataIncludingPreviousValue,
                // and the returned string is what gets parsed and cached.
                processSettingsData(Utils.getModifiedDataIncludingPreviousValue(result));
            }

            @Override
            public void error(String result) {
                // On failure only the progress bar is hidden; recyclerView stays GONE, so no list
                // is shown.
                progressBar.setVisibility(View.GONE);
                if (pDialog != null) {
                    pDialog.hide();
                }

            }
        });
        // For example, a group with id 12 and the default filter requests AppConfig.GROUPS +
        // "12/settings?category=membership".
        connectionTask.execute(AppConfig.GROUPS+selectedGroup.getId()+"/settings?category="+filterName);
    }
    }

    private void processSettingsData(String result) {
        // The raw string is cached before it is parsed, so the next loadData replays it even if
        // parsing here fails.
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP(result);

        groupSettings.clear();
        settingsListFinal.clear();

        Log.d("result","result"+result);

        progressBar.setVisibility(View.GONE);

        // Gson maps the whole response; isSuccessful decides whether anything is displayed.
        HttpResponseSettings httpResponseSettings = new GsonBuilder().create().fromJson(result, HttpResponseSettings.class);
        if (httpResponseSettings.isSuccessful()) {
            Log.d("result","result2");

            Log.d("result","result"+result);

            progressBar.setVisibility(View.GONE);

            if (httpResponseSettings.isSuccessful()) {
                Log.d("result","result3");

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // Throws JSONException if the response has no "data" array; the catch below
                    // then leaves the progress bar and the list both hidden.
                    session.setDynamicCurrentGroupSettingsDataJSON(jsonObject.getJSONArray("data").toString());
                

                    if(httpResponseSettings.getSettings()!=null) {
                        // Child and parent are the same list, so each item is added once for every
                        // item whose name equals its own ignoring case. For example, two items
                        // named "Loan limit" and "loan LIMIT" give four entries.
                        matchSettings(httpResponseSettings.getSettings(),httpResponseSettings.getSettings());
                        // Both fields now refer to the same list object, which the clear() calls
                        // at the start of this method empty together.
                        settingsListFinal =groupSettings;
                        groupSettingsAdapter = new GroupSettingsAdapter(settingsListFinal);
                        recyclerView.setAdapter(groupSettingsAdapter);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // This branch runs only when getSettings() returned null, and it assigns
                        // that null to both list fields.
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
        }else {
            Log.d("result","result1");
        }
    }


    /**
     * With an "others" filter, this keeps names that contain none of "withdrawal", "member" or
     * "loan". Otherwise it keeps lower-cased names that contain filterName as given. For example,
     * "membership" keeps "Membership fee" and drops "Meeting day".
     */
    private List<GroupSetting> getListAfterFiltering(List<GroupSetting> settings) {
        List<GroupSetting> list = new ArrayList<>();

        for (int i = 0; i < settings.size(); i++) {
            String settingName = settings.get(i).getName();
            
            if (filterName.toLowerCase().contains("others")){
                if (!settingName.toLowerCase().contains("withdrawal")&&!(settingName.toLowerCase().contains("member"))&&!(settingName.toLowerCase().contains("loan"))) {
                    list.add(settings.get(i));
                }
            }else {
                if (settingName.toLowerCase().contains(filterName)) {
                    list.add(settings.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Compares every child against every parent and appends the child to groupSettings once per
     * case-insensitive name match, so duplicate names give repeated entries.
     */
    private void matchSettings(List<GroupSetting> child,List<GroupSetting> parent){
        for (GroupSetting gc:child
        ) {


            for (GroupSetting p:parent
            ) {

                if(gc.getName().equalsIgnoreCase(p.getName())){
                    groupSettings.add(gc);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Always returns null, so the stepper can always leave this step; onError is not triggered by
     * this step's own check.
     */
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
        Toast.makeText(ctx, "" + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }


}
