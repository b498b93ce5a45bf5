/*
 * Sends an amount the user types to a group they pick, through the savings endpoint's
 * personal-to-group path. On each resume the fragment fetches the user's groups, first rendering
 * any groups JSON cached in the session. It fills a spinner with a placeholder row followed by
 * those groups, and the spinner's listener keeps selectedGroupId and selectedGroupName current.
 * The submit button checks that a group and a non-empty amount are present, asks for confirmation,
 * then posts amount and group_id with a bearer token. The result is shown in a dialog, and
 * confirming the success, failure or missing-group dialog finishes the hosting activity.
 */
package com.evdabex.groups.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.adapters.userRolesSpinnerAdapterFile;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.models.Names_Id_Model;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group choice lives in two fields that only the spinner listener writes and only the submit
 * path reads, and the spinner rows are rebuilt from JSON each time processGroupsData runs.
 */
public class SaveToGroupFromWalletFragment extends Fragment {

    View rootView;
    Context ctx;
    Button submitBtn;
    SessionManager session;

    /**
     * Both stay null until the spinner listener first runs; the id is sent as group_id, while the
     * name appears only in the confirmation text.
     */
    private String selectedGroupId = null, selectedGroupName = null;
    private TextView  selectGroupTag;
    private EditText amountEntered;
    /**
     * A single list object is kept for the lifetime of the fragment: processGroupsData clears and
     * refills it, and each new adapter is built over this same list.
     */
    private ArrayList<Names_Id_Model> arrayListGroups = new ArrayList<>();
    userRolesSpinnerAdapterFile groupsSpinnerAdpater;
    /**
     * The spinner that shows the group list; it has no adapter until handleGroupsSpinnerData first
     * runs.
     */
    Spinner spinnerInterestRate;
    public static Group selectedGroup;

    public static SaveToGroupFromWalletFragment getInstance(){
        return new SaveToGroupFromWalletFragment();
    }

    /**
     * Stores the activity as ctx and the shared session before setupViews, because the click
     * handlers, dialogs and requests read both later.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        ctx = getActivity();
        session = AppConfig.session();

        rootView = inflater.inflate(R.layout.fragment_save_personal_to_group, container, false);

        setupViews();
        return rootView;
    }

    private void setupViews() {

        submitBtn = (Button) rootView.findViewById(R.id.submitBtn);
        amountEntered = (EditText) rootView.findViewById(R.id.amountET);
        selectGroupTag = (TextView) rootView.findViewById(R.id.amountTv);
        spinnerInterestRate = (Spinner) rootView.findViewById(R.id.spinner_min_amount);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked before the amount, so a form with neither filled in reports the missing
                // group first.
                if (selectedGroupId == null) {
                    Utils.showToastMessage("Kindly select group to proceed.",
                            getActivity());
                    return;
                }

                // Only emptiness is checked; the text is passed on unparsed, so typing 5000 sends
                // the string "5000" as amount.
                if (amountEntered.getText().toString().length() == 0) {

                    amountEntered.setError("Kindly enter amount to transfer.");
                    return;
                }


                // Made final so the positive-button callback passes the text that was validated,
                // even if the field is edited while the dialog is open.
                final String amount = amountEntered.getText().toString();

                // Nothing is sent until the user confirms; the NO button and cancelling only close
                // the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                alert.setTitle("SAVE TO GROUP")
                        .setMessage("Are you sure you want to save " + Utils.getAmountWithCurrencyAdded(amount) + " to " + selectedGroupName + "?")
                        .setCancelable(true)
                        .setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .setPositiveButton("YES, PROCEED", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                getFromPersonalWallet(amount);
                            }
                        });
                alert.create().show();
            }
        });


        submitBtn.setVisibility(View.VISIBLE);

    }

    /**
     * Posts the transfer and reports the outcome in a dialog. The group id is read when this runs,
     * not when the confirmation opened, and both body values are strings.
     */
    private void getFromPersonalWallet(final String amount) {

        // Repeats the button's guard because this method reads selectedGroupId directly; on this
        // path, confirming the warning finishes the hosting activity instead of returning to the
        // form.
        if (selectedGroupId == null) {

            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Select Group!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            sDialog.dismissWithAnimation();
                            getActivity().finish();

                        }
                    })
                    .setContentText("Kindly select the group to transfer to.")
                    .show();

            return;
        }

        // Shown before the request starts and hidden in both the success and error callbacks.
        final ProgressDialog pDialog =new ProgressDialog(getActivity());
        pDialog.setMessage("Processing funds transfer...");
        pDialog.show();
        ConnectionTask task = new ConnectionTask(getActivity(), "POST",
                new OnConnectionListener() {

                    @Override
                    public HashMap<String, Object> prepareData() {

                        HashMap<String, Object> map = new HashMap<String, Object>();

                        map.put("amount", amount);
                        map.put("group_id", selectedGroupId);

                        return map;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {

                        HashMap<String, String> map = new HashMap<String, String>();
                        // Uses the session field set in onCreateView for the bearer token.
                        map.put("Authorization", "Bearer " + session.getAccessToken());

                        return map;
                    }

                    @Override
                    public void success(String result) throws JSONException {

                        Log.d("result", "result" + result);

                        pDialog.hide();
                       //if it has errors
                        HttpResponse httpResponse = new GsonBuilder().create().fromJson(
                                result, HttpResponse.class);

                        // A reply that parses but reports failure goes to
                        // Utils.showInformationDialog with the false flag instead of the success
                        // dialog.
                        if(!httpResponse.isSuccessful()){


                            Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(),
                                    httpResponse);

                        }else {


                            // On success the server's message is shown, and confirming closes the
                            // whole activity, not just this fragment.
                            new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Successful!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            sDialog.dismissWithAnimation();
                                            getActivity().finish();

                                        }
                                    })
                                    .setContentText(httpResponse.getMessage())
                                    .show();
                        }

                    }

                    @Override
                    public void error(String result) {

                        // The error callback ignores its result text and shows a fixed message;
                        // confirming it also closes the activity.
                        pDialog.hide();
                        new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Failed!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        getActivity().finish();
                                    }
                                })
                                .setContentText("Internal Server Error.")
                                .show();
                    }
                });

        String groups_api = AppConfig.SAVINGS + "personal-to-group";
        task.execute(groups_api);
    }


    /**
     * Fetches the logged-in user's groups with an empty GET body and hands the reply to
     * processGroupsData. The error callback does nothing, so the spinner keeps whatever rows it
     * already had.
     */
    private void loadData(){

        ConnectionTask task = new ConnectionTask(ctx, "GET",
                new OnConnectionListener() {
                    @Override
                    public HashMap<String, Object> prepareData() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        return map;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Authorization", "Bearer " + AppConfig.session()
                                .getAccessToken());

                        return map;
                    }

                    @Override
                    public void success(String result) throws JSONException {

                        //called after data gotten successfully
                        processGroupsData(result);
                    }

                    @Override
                    public void error(String result) {

                        //called on error
                    }
                });

        // The URL is USERS followed directly by the profile's user id and /groups; user id 12
        // gives USERS + "12/groups".
        String groups_api = AppConfig.USERS +
                session.getProfile().getUserId() + "/groups";
        task.execute(groups_api);
    }

    /**
     * Turns a groups JSON reply, from the network or from the session cache, into spinner rows.
     * Nothing changes when the reply reports failure or when the JSON has no data array, because
     * that JSONException is caught.
     */
    private void processGroupsData(String result){

        HttpResponseGroup httpResponseGroups = new GsonBuilder().create().fromJson(
                result, HttpResponseGroup.class);

        if(httpResponseGroups.isSuccessful()){
            try {

                // The raw JSON is parsed a second time only to count the entries in data. Names
                // and ids come from the Gson-parsed groups list at the same index, so both must
                // hold the same entries in the same order.
                JSONObject mainObject = new JSONObject(result);
                JSONArray data = mainObject.getJSONArray("data");
                // Clearing first keeps repeated calls, such as the cached render followed by the
                // network reply in onResume, from stacking duplicate rows.
                arrayListGroups.clear();
                Names_Id_Model names_id_model2 = new Names_Id_Model();
                names_id_model2.setName("Click To Select Group");
                // The placeholder row carries no id, so with it selected the submit button asks
                // for a group.
                names_id_model2.setId(null);
                arrayListGroups.add(names_id_model2);
                // A data array of three groups yields four rows: the placeholder at position 0 and
                // the groups at positions 1 to 3.
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        Names_Id_Model names_id_model = new Names_Id_Model();
                        names_id_model.setName(httpResponseGroups.getGroups().get(i).getName());
                        names_id_model.setId(httpResponseGroups.getGroups().get(i).getId());
                        arrayListGroups.add(names_id_model);

                    } catch (JSONException e) {
                    }
                }
                // A new adapter is attached on every call, and the selection listener is installed
                // again along with it.
                handleGroupsSpinnerData(arrayListGroups);
                groupsSpinnerAdpater.notifyDataSetChanged();

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Builds a fresh adapter over the given list and installs the listener that copies the chosen
     * row's id and name into the fields the submit path reads.
     */
    private void handleGroupsSpinnerData(ArrayList<Names_Id_Model> list){

        groupsSpinnerAdpater = new
                userRolesSpinnerAdapterFile(getActivity(), R.layout.spinner_rows,
                list, getResources());

        spinnerInterestRate.setAdapter(groupsSpinnerAdpater);
        spinnerInterestRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Names_Id_Model tempValues;
                tempValues = groupsSpinnerAdpater
                        .getItem(position);

                // Both fields are overwritten on each selection, so they track the latest row the
                // spinner reports.
                selectedGroupId = tempValues.getId();
                selectedGroupName = tempValues.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Runs on every resume, so the group list is fetched again each time the fragment returns to
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // An empty cached string leaves only the network load to fill the spinner. Otherwise the
        // cached JSON is shown at once, and loadData replaces it when its reply succeeds.
        if(session.getCurrentUserGroupsData().equals("")) {
            loadData();
        }else {

            processGroupsData(session.getCurrentUserGroupsData());
            loadData();
        }

    }

}
