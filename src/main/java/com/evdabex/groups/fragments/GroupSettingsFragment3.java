/*
 * Shows one category of a group's settings as a step in a stepstone stepper and sends edited
 * values back to the server. The three-argument getInstance stores the group, category name and
 * stepper listener in static fields, which setupViews and loadData read later, so it has to run
 * before the view is created. loadData either reuses a settings response cached in the
 * SessionManager or fetches one with a GET. processSettingsData caches that response, stores its
 * "data" array under a second session key and binds the settings to a GroupSettingsAdapter.
 * saveSettings reads a third session string, reshapes it into an index-keyed JSON object, sends it
 * with a Volley PUT and then shows a result dialog.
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

/**
 * Implementing Step lets the stepper call onSelected, verifyStep and onError on this fragment.
 */
public class GroupSettingsFragment3 extends Fragment implements Step {

    View root;
    Context ctx;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    List<Setting> settings;
    Button saveBtn;

    /**
     * Static, so every instance shares the group, category and listener last passed to the
     * three-argument getInstance, and a newer call replaces them for fragments already on screen.
     */
    public static Group selectedGroup;

    /**
     * Category sent as the query parameter of the GET and used as the filter text; loadData
     * replaces an empty value with "membership", and since the field is static that default stays
     * for later instances.
     */
    private static String filterName = "";

    private static StepperListener stepperListener;

    SessionManager session;
    /**
     * processSettingsData points this at the same list object as groupSettings rather than at a
     * copy.
     */
    private List<GroupSetting> settingsListFinal = new ArrayList<>();
    List<GroupSetting> groupSettings = new ArrayList<>();
    ProgressDialog pDialog;
    GroupSettingsAdapter groupSettingsAdapter;

    SegmentedGroup segmentedGroup;

    /**
     * Builds a fragment without touching the static group, category or listener, so it depends on
     * values left by an earlier three-argument call; the toolbar argument is not used.
     */
    public static GroupSettingsFragment3 getInstance(Toolbar toolbar){
        GroupSettingsFragment3 fragment = new GroupSettingsFragment3();
        return fragment;
    }

    public static GroupSettingsFragment3 getInstance(String name, Group group, StepperListener stepperListener){

        GroupSettingsFragment3.stepperListener = stepperListener;
        GroupSettingsFragment3.selectedGroup = group;
        GroupSettingsFragment3.filterName = name;

        GroupSettingsFragment3 fragment = new GroupSettingsFragment3();
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = AppConfig.session();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ctx = getContext();
        root = inflater.inflate(R.layout.fragment_group_settings_new, container, false );
        setupViews();

        return root;
    }



    private void setupViews(){

        saveBtn = root.findViewById(R.id.saveBtn);

        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        // Resets the current-data key to the "data" sentinel. Until processSettingsData stores a
        // fetched array again, saveSettings sees the sentinel and sends nothing.
        session.setDynamicCurrentGroupSettingsDataJSON("data");

        segmentedGroup = root.findViewById(R.id.segmentedGroup);
        segmentedGroup.setVisibility(View.GONE);
        loadData();

        // Reports the step as valid straight away, without waiting for the load to finish.
        stepperListener.validate(true);
    }


    /**
     * Sends only when the adapter exists, reports a non-null changed list, and the current-data
     * key holds loaded data. The changed list only gates the call, because the body is built from
     * the session's submission string.
     */
    public void saveSettings(){
        if(groupSettingsAdapter==null){
            return;
        }
        if(groupSettingsAdapter.getChangedSettings()==null){
            return;
        }


        if(!session.getDynamicCurrentGroupSettingsDataJSON().equals("data")
                && !session.getDynamicCurrentGroupSettingsDataJSON().equals("") ){


            // data hass been updated.,m submit the changes


            pDialog =  new ProgressDialog(ctx);
            pDialog.setCancelable(true);
            pDialog.setTitle("Wait. Updating Group Settings...");
            pDialog.show();





            //getting all the JSON that needs to be submitted
            JSONObject object = new JSONObject();
            // example  data        /{
            //                                   "0": {
            //                                           "setting_id": "1",
            //                                           "value": "50"},
            //        "1": {       "setting_id": "2",
            //                                           "value": "0"},




            JSONArray original = new JSONArray();
            try {
                // Each entry of the submission array must carry setting_id and group_value, both
                // read as strings, and the value is renamed to "value". A missing key throws
                // JSONException, which hides the dialog and sends nothing.
                original = new JSONArray(session.getDynamicCurrentGroupSettingsDataJSONForSubmission());
                int jsonCount = 0;
                for (int j = 0; j < original.length(); j++) {
                    JSONObject item = original.getJSONObject(j);
                    String setting_id = item.getString("setting_id");
                    String value = item.getString("group_value");

                    // put into new format
                    JSONObject bundle = new JSONObject();
                    bundle.put("setting_id", setting_id);
                    bundle.put("value", value);
                    // Keys are the running index as a string, so the first entry becomes "0" and
                    // the second "1", in the order of the stored array.
                    object.put(""+jsonCount, bundle);
                    jsonCount++;
                }

            } catch (JSONException e) {
                e.printStackTrace();

                pDialog.hide();
                return;
            }
            Log.e("UPDATE SETTINGS", "DATA==>: " + object);


            // Settings are written to the same group path that loadData reads, without the
            // category query.
            String groupsUrl = AppConfig.GROUPS + selectedGroup.getId() + "/settings";











            JsonObjectRequest registerRequest2 = new JsonObjectRequest(Request.Method.PUT,
                    groupsUrl, object,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The updated flag is set for every response that reaches this
                            // listener, before success is checked.
                            session.setIsGCUpdatedGroupSettings(true);
                            pDialog.hide();
                            jsonObject.toString();

                            String text = jsonObject.toString();
                            HttpResponse processResult = new GsonBuilder().create().fromJson(text, HttpResponse.class);
                            // Stops if the fragment is no longer attached, since both dialogs need
                            // the activity.
                            if (getActivity() == null) return;

                            if(processResult.isSuccessful()){
                               new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Settings Updated!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();


                                                    // When settings are being edited right after group
                                                    // creation, the user is taken to the groups page;
                                                    // otherwise the hosting activity is closed.
                                                    if(session.isGCUpdatingGroupSettingsAfterCreation()) {
                                                    SharedActivity.open(getActivity(), Constants.Page.GROUPS);
                                                }else{
                                                        getActivity().finish();
                                                    }

                                            }
                                        })
                                        .setContentText(processResult.getMessage())
                                        .show();
                            }else{
                                // The Retry button only closes the dialog, so nothing is resent
                                // until saveSettings runs again.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Update Failed!")
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setContentText(processResult.getMessage())
                                        .show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                // handler for the error getting
                public void onErrorResponse(VolleyError error) {
                    //hiding Loading Dialog
                    pDialog.hide();
                    VolleyLog.d("", "Error: " + error.getMessage());

                    // Network and HTTP errors end here and show Volley's message; the result
                    // dialogs above are not shown.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json");

                    // The token is read from a new SessionManager built on ctx rather than from
                    // the session field.
                    headers.put("Authorization", "Bearer " + new
                            SessionManager(ctx).getAccessToken() );
                    // Overwrites the Content-Type put two lines above, so the header sent includes
                    // the utf-8 charset.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            // timeout 0, one retry
            registerRequest2.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0f));
            // The tag lets the shared queue cancel this request by name.
            AppController.getInstance().addToRequestQueue(registerRequest2, "re_login_social");

        }
    }

    public void loadData(){

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        recyclerView.setAdapter(null);

        settings = new ArrayList<>();
        settingsListFinal.clear();
groupSettings.clear();
// An empty category falls back to "membership" before the URL is built.
if(filterName.length()==0){
    //set a default value

    filterName = "membership";

}
        // Any value other than the "data" sentinel in this key counts as a cached response.
        // setupViews does not reset this key, so as long as it keeps a cached value, later loads
        // make no request.
        if(!session.getDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS().equals("data")){
            // data is loaded before, we are from another mode

            processSettingsData(session.getDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS());
            return;
        }
        //data has not been fetched: please fetch
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> heads = new HashMap<>();
                heads.put("Authorization", "Bearer "+ AppConfig.session().getAccessToken());
                return heads;
            }

            @Override
            public void success(String result) throws JSONException {
                // The raw body passes through Utils.getModifiedDataIncludingPreviousValue before
                // parsing, and the modified string is what gets cached.
                result = Utils.getModifiedDataIncludingPreviousValue(result);

                processSettingsData(result);
            }

            @Override
            public void error(String error) {
                // On failure the progress bar is hidden, but the list stays hidden from the start
                // of loadData.
                progressBar.setVisibility(View.GONE);
                if (pDialog != null) {
                    pDialog.hide();
                }
            }
        })
                .execute(new String[]{AppConfig.GROUPS + selectedGroup.getId() + "/settings?category="+ filterName});



    }



    /**
     * Caches the string before anything else, so even an unsuccessful or unparsable response is
     * reused by the next loadData instead of a new fetch.
     */
    private void processSettingsData(String result){
        //saving locally that data has been downlodaed and is ready fuor manipulation
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS(result);

        groupSettings.clear();
        settingsListFinal.clear();


        Log.d("result","result"+result);
        // Hidden before the success check, so an unsuccessful response leaves neither spinner nor
        // list on screen.
        progressBar.setVisibility(View.GONE);

        HttpResponseSettings processResult = new GsonBuilder().create().fromJson(result, HttpResponseSettings.class);

        if(processResult.isSuccessful()){

            Log.d("result","result2");
            Log.d("result","result"+result);
            progressBar.setVisibility(View.GONE);

            if(processResult.isSuccessful()){

                Log.d("result","result3");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Storing the "data" array here is what lets saveSettings pass its sentinel
                    // check. If "data" is missing or not an array, the exception skips binding and
                    // the list stays hidden.
                    session.setDynamicCurrentGroupSettingsDataJSON(jsonObject.getJSONArray("data").toString());

           if(processResult.getSettings()!=null){
               // Matching the list against itself keeps its order; with unique names the result
               // equals the list, but duplicated names are repeated, as traced at matchSettings.
               matchSettings(processResult.getSettings(), processResult.getSettings());
               settingsListFinal = groupSettings;
               groupSettingsAdapter = new GroupSettingsAdapter(settingsListFinal);
               recyclerView.setAdapter(groupSettingsAdapter);
               progressBar.setVisibility(View.GONE);
               recyclerView.setVisibility(View.VISIBLE);

           }else{
               groupSettings = processResult.getSettings();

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




        }else{
            Log.d("result","result1");
        }
    }




    //getListAfterFiltering filters out the list with the targetGroupSetting Types


    private List<GroupSetting> getListAfterFiltering(List<GroupSetting> list){
        List<GroupSetting> finalList = new ArrayList<>();


        for (int i = 0; i < list.size(); i++) {

            String currentSettingName = list.get(i).getName();


            // "others" keeps names containing none of withdrawal, member or loan, so "Member fee"
            // is dropped. Any other category keeps names whose lower-cased form contains
            // filterName as stored, e.g. "membership" keeps "Membership fee"; filterName itself is
            // not lower-cased.
            if (filterName.toLowerCase().contains("others")) {
                //displaying the default other settings
                if(!currentSettingName.toLowerCase().contains("withdrawal")
                        && !currentSettingName.toLowerCase().contains("member")
                        && !currentSettingName.toLowerCase().contains("loan")
                ){
                    finalList.add(list.get(i));
                }


            }else {
                // filter for the selected toolbar settings, by the type name

                if(currentSettingName.toLowerCase().contains(filterName)){
                    finalList.add(list.get(i));
                }
            }
        }

        return finalList;
    }




    /**
     * Appends to groupSettings, in the order of all, each item once for every item of matcher with
     * the same name, ignoring case; with one list passed twice, names A, B, A give A, A, B, A, A.
     * The caller clears groupSettings first.
     */
    private void matchSettings(List<GroupSetting> all, List<GroupSetting> matcher){
        for(GroupSetting m : all){
            for(GroupSetting f : matcher){

                if(m.getName().equalsIgnoreCase(f.getName())){
                    groupSettings.add(m);
                }
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Each selection by the stepper rebuilds the view state: the sentinel is reset, data is
     * reloaded (from the cache when present), and validate(true) is sent again.
     */
    @Override
    public void onSelected() {
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        // The "" prefix turns a null message into the text "null" instead of passing null to the
        // toast.
        Toast.makeText(ctx, "" +error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returning null tells the stepper the step always passes verification, so it can move on at
     * any time.
     */
    @Nullable
    @Override
    public VerificationError verifyStep() {

        return null;
    }


}
