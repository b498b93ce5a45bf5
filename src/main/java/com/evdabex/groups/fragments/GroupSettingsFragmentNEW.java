/*
 * Loads a group's settings, keeps only entries whose names also appear in the general settings
 * list, and sends edited values back. loadData chains GET requests: first the group's settings,
 * then AppConfig.SETTINGS. The second response decides what the adapter shows, and if the group
 * request reports failure the general list is shown unfiltered. saveSettings serialises the
 * adapter's changed settings, sends them asynchronously by PUT through OkHttp, and uses
 * runOnUiThread on the hosting activity to hide the dialog, show a toast and finish. The static
 * toolbar and selectedGroup must be set before onCreateView runs.
 */
package com.evdabex.groups.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseSettings;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class GroupSettingsFragmentNEW extends Fragment {
    List<Setting> settings;
    /**
     * Static, set by getInstance and shared by all instances; setupViews inflates the menu into
     * it.
     */
    static Toolbar toolbar;
    View root;
    ProgressDialog pDialog;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Button saveBtn;
    Context ctx;


    List<GroupSetting> groupSettings = new ArrayList<>();
    GroupSettingsAdapter groupSettingsAdapter;
    /**
     * Not set by getInstance, so callers must assign it before the view is created, because
     * loadData builds its URL from it.
     */
    public static Group selectedGroup;

    public static GroupSettingsFragmentNEW getInstance(Toolbar tb) {
        GroupSettingsFragmentNEW fragment = new GroupSettingsFragmentNEW();
        toolbar = tb;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        root = inflater.inflate(R.layout.fragment_group_settings_new, container, false);
        setupViews();
        return root;
    }

    private void setupViews() {
        // Each setupViews call inflates the menu again; the save item's click returns true, which
        // consumes it without saving, and saving is done only by saveBtn.
        toolbar.inflateMenu(R.menu.menu_item);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.save){
                    return true;
                }
                return false;
            }
        });
        saveBtn = root.findViewById(R.id.saveBtn);
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Starts the asynchronous load before the button listener is attached, so the button can
        // be pressed before an adapter exists; saveSettings then returns early.
        loadData();

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
    }

    /**
     * Does nothing until the adapter exists and reports changed settings; after that, the dialog
     * stays up until a callback hides it.
     */
    private void saveSettings() {
        if(groupSettingsAdapter==null){
            return;
        }
        if(groupSettingsAdapter.getChangedSettings()==null){
            return;
        }
        pDialog = new ProgressDialog(ctx);
        // The dialog cannot be cancelled; onFailure hides it when the request fails.
        pDialog.setCancelable(false);
        pDialog.setTitle("Wait. Updating settings...");
        pDialog.show();
        OkHttpClient client = new OkHttpClient();

        // The body is the JSON of the adapter's changed settings only, sent with the
        // AppConfig.JSON media type.
        RequestBody body = RequestBody.create(AppConfig.JSON, Utils.toJson(groupSettingsAdapter.getChangedSettings()));
        Log.d("aaaa", "aaa"+Utils.toJson(groupSettingsAdapter.getChangedSettings()));
        Request request = new Request.Builder()
                .url(AppConfig.GROUPS +selectedGroup.getId()+"/settings")
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + new SessionManager(ctx).getAccessToken())
                .put(body)
                .build();
        // OkHttp runs the callbacks on a background thread, so every UI step goes through
        // runOnUiThread; ctx is cast to Activity, so the fragment's context must be an Activity.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.hide();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden on every response, before the status code is checked.
                        pDialog.hide();
                    }
                });
                // For a non-2xx status the IOException ends the callback here, so no toast is
                // shown and the activity is not finished.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                // The body is read on the background thread, and only the finished string is
                // passed to the UI runnable.
                final String responseData = response.body().string();
                Log.d("Textme", "" + responseData);

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponse result;
                        result = new GsonBuilder().create().fromJson(responseData, HttpResponse.class);
                        Toast.makeText(ctx, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                        // Closes the activity after the toast whatever message the server
                        // returned.
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Chains ConnectionTask requests; each success or error callback hides the progress bar, and
     * the adapter is only replaced by the innermost success.
     */
    public void loadData() {
        recyclerView.setAdapter(null);
        settings = new ArrayList<>();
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
                Log.d("result", "result" + results);
                progressBar.setVisibility(View.GONE);
                HttpResponseSettings response;
                response = new GsonBuilder().create().fromJson(results, HttpResponseSettings.class);
                // Chooses the next request by the group response's own success flag.
                if (response.isSuccessful()) {
                    Log.d("result", "result2");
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
                            Log.d("result", "result" + results);
                            progressBar.setVisibility(View.GONE);
                            HttpResponseSettings settings;
                            settings = new GsonBuilder().create().fromJson(results, HttpResponseSettings.class);
                            if (settings.isSuccessful()) {
                                Log.d("result", "result3");
                                if(settings.getSettings()!=null){
                                    // Only group settings whose name matches one in the general
                                    // list are added, each once, into a fresh list on every load.
                                    matchSettings(response.getSettings(), settings.getSettings());
                                    Log.d("result", "result4");
                                    groupSettingsAdapter = new GroupSettingsAdapter(groupSettings);
                                    recyclerView.setAdapter(groupSettingsAdapter);
                                }else {
                                    // With a null general list, the group's own list is shown
                                    // unfiltered.
                                    groupSettings = response.getSettings();

                                    groupSettingsAdapter = new GroupSettingsAdapter(groupSettings);
                                    recyclerView.setAdapter(groupSettingsAdapter);
                                    Log.d("result", "result5");
                                }
                            }
                        }

                        @Override
                        public void error(String error) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }).execute(new String[]{AppConfig.SETTINGS});
                }else {
                    Log.d("result", "result1");
                    // When the group request reports failure, the same general list is fetched and
                    // shown as it is.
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
                            Log.d("result", "result" + results);
                            progressBar.setVisibility(View.GONE);
                            HttpResponseSettings response;
                            response = new GsonBuilder().create().fromJson(results, HttpResponseSettings.class);
                            if (response.isSuccessful()) {
                                // Replaces the field, so any earlier list is dropped rather than
                                // merged.
                                groupSettings = response.getSettings();

                                groupSettingsAdapter = new GroupSettingsAdapter(groupSettings);
                                recyclerView.setAdapter(groupSettingsAdapter);
                            }
                        }

                        @Override
                        public void error(String error) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }).execute(new String[]{AppConfig.SETTINGS});
                }
            }

            @Override
            public void error(String error) {
                progressBar.setVisibility(View.GONE);
            }
        }).execute(new String[]{AppConfig.GROUPS + selectedGroup.getId() + "/settings"});
    }

    /**
     * This fills the field this.groupSettings, not the parameter of the same name. The field is
     * replaced by a new list, and each section is added once if any name matches case-insensitively.
     */
    private void matchSettings(List<GroupSetting> settingSections, List<GroupSetting> groupSettings) {
        // A fresh list is needed because the else branches may have set the field to a response's
        // list or to null.
        this.groupSettings = new ArrayList<>();
        for (GroupSetting section:settingSections
             ) {
            for (GroupSetting setting:groupSettings
                 ) {
                if(section.getName().equalsIgnoreCase(setting.getName())){
                    this.groupSettings.add(section);
                    // Stops at the first match, so duplicate names in the general list do not add
                    // the section again.
                    break;
                }
            }
        }
    }

}
