package com.evdabex.groups.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.adapter.GroupStepperAdapter;
import com.evdabex.groups.fragments.GroupPage1;
import com.evdabex.groups.fragments.GroupPage2;
import com.evdabex.groups.models.Group;
import com.evdabex.libraries.crush_tracker.AppCrashTracker;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.PermissionResultCallback;
import com.evdabex.shared.utils.PermissionUtils;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends BaseActivity implements StepperLayout.StepperListener, ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    public static TextView toolBarCustomTitle;
    TextView toolBarCustomSubtitle;
    private ActionBar actionBar;
    StepperLayout mStepperLayout;

    //-----Location Services------
    private GoogleApiClient googleApiClient;
    final static int REQUEST_LOCATION = 199;

    //PermissionUtils
    PermissionUtils permissionUtils;

    //arraylist of permissions.
    ArrayList<String> permissions = new ArrayList<>();

    //the progress dialog
    ProgressDialog pDialog;

    //a Group instance to now use to record the json response after the user has successfully created a group.
    //we will use that data to now start updating the group setting while still on the app.
    Group selectedGroup = new Group();

    /**
     * Starts the stepper flow with no extras; all group data is collected into the session by the
     * pages.
     */
    public static void open(Context context){
        context.startActivity(new Intent(context, AddGroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        AppCrashTracker.init(this, SplashActivity.class);
        setupViews();
    }

    @SuppressLint({"RestrictedApi", "ResourceAsColor"})
    public void setupViews() {
        // The same progress dialog instance is reused by all three requests, and each request sets
        // its own message. It is cancelable, so a back press hides it without stopping the
        // request.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, creating group...");
        pDialog.setCancelable(true);
        //find views
        mStepperLayout = (StepperLayout) findViewById(R.id.stepperLayout);
        mStepperLayout.setAdapter(new GroupStepperAdapter(getSupportFragmentManager(), this, getPages()));
        mStepperLayout.setBackButtonColor(R.color.color_genre_darker);
        mStepperLayout.setListener(this);

        //enable back on toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppCrashTracker.init(this, SplashActivity.class);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            toolBarCustomTitle = (TextView) toolbar.findViewById(R.id.toolbar_custom_title);
            toolBarCustomSubtitle = (TextView) toolbar.findViewById(R.id.toolbar_custom_subtitle);
            toolBarCustomTitle.setText("Create Group");
            toolBarCustomTitle.setMaxLines(2);
            toolBarCustomSubtitle.setVisibility(View.GONE);
        }

        // Location permission is requested as soon as the views are ready. The result arrives
        // through PermissionUtils in the PermissionGranted, PartialPermissionGranted,
        // PermissionDenied and NeverAskAgain callbacks.
        checkPermissions();

    }

    @Override
    public void onCompleted(View completeButton) {
        //show a custom dialog to confirm the group details
        displayDetailsConfirmationDialog();
    }

    /*a method to display a custom dialog to confirm  details*/
    public void displayDetailsConfirmationDialog() {
        dialog.getWindow();
        dialog.setContentView(R.layout.custom_dialog_group_creation_confirmation);
        dialog.setCancelable(true);

        //findViews
        GmoneyTextView groupName = (GmoneyTextView) dialog.findViewById(R.id.group_name);
        GmoneyTextView groupPurpose = (GmoneyTextView) dialog.findViewById(R.id.group_purpose);
        GmoneyTextView membershipFee = (GmoneyTextView) dialog.findViewById(R.id.membership_fee);
        GmoneyTextView contactNumber = (GmoneyTextView) dialog.findViewById(R.id.contact_number);
        GmoneyTextView countryTV = dialog.findViewById(R.id.country);
        GmoneyTextView countyTV = dialog.findViewById(R.id.county);
        GmoneyTextView subCountyTV = dialog.findViewById(R.id.subcounty);
        GmoneyTextView physicaladresstv = dialog.findViewById(R.id.physicaladress);

        //populate the textviews
        groupName.setText("Name: " + session.getValue("group_name", ""));
        groupPurpose.setText("Purpose: " + session.getValue("group_description", ""));
        contactNumber.setText("Mobile: " + session.getValue("group_phone", "") + ", Email: " + session.getValue("group_email", ""));
        physicaladresstv.setText("Physical Address: " + session.getValue("group_location_description", ""));
        // If no fee is stored, the text "None" is passed to the currency formatter. The creation
        // request, by contrast, falls back to "0".
        membershipFee.setText("Membership Fee: " + Utils.getAmountWithCurrencyAdded(session.getValue("membership_fee", "None")));
        // This confirmation screen shows "Kenya" when no group country is stored, but the request
        // sends the user's country ID, not this value.
        countryTV.setText("Country: " + session.getValue("group_country", "Kenya"));
        countyTV.setVisibility(View.GONE);
        subCountyTV.setVisibility(View.GONE);
        // County and sub-county are shown only when the current user's country is Kenya, compared
        // ignoring case. For every other country they stay GONE.
        if(session.getCurrentUserCountry().equalsIgnoreCase("kenya")){
            countyTV.setText("County: "+session.getValue("group_county",""));
            subCountyTV.setText("Sub-County: "+session.getValue("group_subcounty",""));
            countyTV.setVisibility(View.VISIBLE);
            subCountyTV.setVisibility(View.VISIBLE);
        }

        //findButtons
        GmoneyButton btnGoBack = (GmoneyButton) dialog.findViewById(R.id.btn_go_back);
        GmoneyButton btnSubmitDetails = (GmoneyButton) dialog.findViewById(R.id.btn_submit_details);

        //setListeners for the buttons
        //go back button on the dialog
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();//dismiss the dialog
            }
        });
        //submit details button in the dialog
        //the button that will submit the details to the backend and create the group.
        btnSubmitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //initiate creation of the group
                creategroup();
            }
        });
        dialog.show();
    }

    /*a method to create the group on the group money backend*/
    private void creategroup() {
        //show the progress dialog
        pDialog.show();

        // Every value in this request is read from the session at the moment the task calls
        // prepareData, so the stepper pages must have stored them before Submit is pressed.
        ConnectionTask connectionTask = new ConnectionTask(this, "POST", new OnConnectionListener() {
            //send the parameters to the backend here
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", session.getValue("group_name", ""));
                params.put("description", session.getValue("group_description", ""));
                params.put("type", session.getValue("group_wallet_type", "gmoney_group"));
                params.put("country_id", session.getCurrentUserCountryID());
                params.put("bank_name", session.getValue("group_bank", ""));
                params.put("bank_branch", session.getValue("group_bank_branch", ""));
                params.put("bank_account_name", session.getValue("group_account_name", ""));
                params.put("bank_account_no", session.getValue("group_account_number", ""));
                params.put("contact_email", session.getValue("group_email", ""));
                params.put("contact_address", session.getValue("group_email", ""));
                params.put("contact_phone_number", session.getValue("group_phone", ""));
                params.put("physical_address", session.getValue("group_location_description", ""));
                params.put("membership_fee", session.getValue("membership_fee", "0"));
                Log.d("hhj","hhjbh"+params);


                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                Log.d("aacceess","Accesss");



                return headers;
            }

            @Override
            public void success(String response) throws JSONException {

                //hide the progress dialog.
                pDialog.hide();

                //convert the json to java object
                HttpResponse savedResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);

                String message = savedResponse.getMessage(); //response message
                // Whether the request succeeded is judged only by the parsed isSuccessful flag. On
                // failure the server message is shown in a dialog that the user can only close
                // with its button.
                if (savedResponse.isSuccessful() && !session.getValue("group_target", "").isEmpty()) {
                    updateGroupTarget(response, new JSONObject(response).getJSONObject("data").getString("id"));
                } else if (savedResponse.isSuccessful()) {
                    //show a custom dialog with show the successful creation of a group
                    showGroupCreatingSuccessLayout(response);
                }else {
                    //customise the sweet alert dialog
                    SweetAlertDialog customDialog = new SweetAlertDialog(AddGroupActivity.this, SweetAlertDialog.ERROR_TYPE);
                    customDialog.setCancelable(false);
                    customDialog
                            .setTitleText("Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            }).setContentText(message).show();
                }
            }

            @Override
            public void error(String error) {
                Toast.makeText(AddGroupActivity.this, error, Toast.LENGTH_SHORT).show();
                //hide the progress dialog.
                pDialog.hide();

            }
        });
        //excecute the task
        connectionTask.execute(AppConfig.CREATE_GROUP);

    }


    /*a method to get the group account ID String of the newly created group.
     * now this is essential for now setting the targets for the group.
     * The service of targets requires a valid account id as part of its params*/
    private void updateGroupTarget(String incomingGroupCreationData, String groupID){
        //use the groupID above to get the list of group accounts linked to this group
        //and take the very first account ID under the returned list.

        //show the progress dialog
        pDialog.show();
        pDialog.setMessage("Getting Group Account ID...");

        ConnectionTask connectionTaskForAccountID = new ConnectionTask(this, "GET", new OnConnectionListener() {
            //send the parameters to the backend here
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }

            @Override
            public void success(String response) throws JSONException {

                //hide the progress dialog.
                pDialog.hide();

                //convert the json to java object
                HttpResponseAccounts savedResponse = new GsonBuilder().create().fromJson(response, HttpResponseAccounts.class);

                savedResponse.getMessage(); //response message
                String accountID = ""; //just a variable to now store the account ID.
                // A successful response moves on to setting the target on the first account in the
                // returned list; any other response skips the target step and goes straight to the
                // success dialog, so the group is still reported as created.
                if (savedResponse.isSuccessful()) {
                    //proceed now to get the actual  account id from the list of group accounts available.
                    accountID = savedResponse.getAccounts().get(0).getId();
                    proceedNowToSettingActualTarget(incomingGroupCreationData, accountID);
                }else {
                    //show the group creation success dialog without setting the target
                    showGroupCreatingSuccessLayout(incomingGroupCreationData);
                }
            }

            @Override
            public void error(String error) {
                Toast.makeText(AddGroupActivity.this, error, Toast.LENGTH_SHORT).show();
                //hide the progress dialog.
                pDialog.hide();
            }
        });
        //excecute the task
        String url = AppConfig.ACCOUNTS+"?group_id="+groupID;
        connectionTaskForAccountID.execute(url);
    }

    /*a method to use the account ID to now send a PATCH request with now the target to set for the group*/
    private void proceedNowToSettingActualTarget(String incomingGroupCreationData, String groupAccountID) {
        pDialog.setMessage("Setting group target...");
        pDialog.show();


        ConnectionTask connectionTaskForUpdatingTarget = new ConnectionTask(this, "PATCH", new OnConnectionListener() {
            //send the parameters to the backend here
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("target", session.getValue("group_target", ""));

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }

            @Override
            public void success(String response) throws JSONException {

                //hide the progress dialog.
                pDialog.hide();

                //convert the json to java object
                HttpResponse savedResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);

                savedResponse.getMessage(); //response message
                //show a custom dialog with show the successful creation of a group
                showGroupCreatingSuccessLayout(incomingGroupCreationData);
            }

            @Override
            public void error(String error) {
                Toast.makeText(AddGroupActivity.this, error, Toast.LENGTH_SHORT).show();
                //hide the progress dialog.
                pDialog.hide();
            }
        });
        //excecute the task
        connectionTaskForUpdatingTarget.execute(AppConfig.ACCOUNTS + groupAccountID+"/target");
    }

    /*a method to show a layout of successfully creating the group
     * what the layout will include will be a pop up that confirms the group creation
     * and then a redirect to the group settings page*/
    private void showGroupCreatingSuccessLayout(String response) {
        //get the response and then get the details of the group created.
        try {
            //set the group creation details on the instance variable
            selectedGroup.setId(new JSONObject(response).getJSONObject("data").getString("id"));
            selectedGroup.setName(new JSONObject(response).getJSONObject("data").getString("name"));

            //customise the sweet alert dialog
            SweetAlertDialog customDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            customDialog.setCancelable(false);
            // This error-type dialog is built but never shown.
            SweetAlertDialog customDialogNoAnimation = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            customDialogNoAnimation.setCancelable(false);
            customDialog
                    .setTitleText("Group Created!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();//dismiss this sweety dialog
                            // The activity is finished before the session is updated and the
                            // settings page is opened. The anonymous listener still holds
                            // AddGroupActivity.this, so that reference is still usable as the
                            // context for SharedActivity.open.
                            finish();//just kill the current activity
                            //now set the status of the session variable, GROUP CREATION UPDATING AFTER CREATION
                            session.setIsGCUpdatingGroupSettingsAfterCreation(true);
                            //now open the group settings page
                            session.setGroupCurrentlyBeingViewed_ID(selectedGroup.getId());
                            session.setGroupCurrentlyBeingViewed_NAME(selectedGroup.getName());
                            SharedActivity.open(AddGroupActivity.this, Constants.Page.GROUP_SETTINGS, selectedGroup);

                        }
                    }).setContentText("The group has been created successfully.")
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VerificationError verificationError) {

    }

    @Override
    public void onStepSelected(int newStepPosition) {
        // Every time a step is shown, Next is disabled. It is enabled again only when that page
        // reports valid input through its StepperListener in getPages.
        mStepperLayout.setNextButtonEnabled(false);
    }

    @Override
    public void onReturn() {

    }


    /*a method to assign the pages an adapter*/
    private List<Step> getPages() {
        // The order of this list is the order of the stepper pages: GroupPage1 comes first, then
        // GroupPage2. Both pages feed the Next button through the same validate callback.
        List<Step> steps = new ArrayList<>();
        steps.add(GroupPage1.getInstance(new StepperListener() {
            @Override
            public void validate(boolean isValid) {
                mStepperLayout.setNextButtonEnabled(isValid);
            }
        }));
        steps.add(GroupPage2.getInstance(new StepperListener() {
            @Override
            public void validate(boolean isValid) {
                mStepperLayout.setNextButtonEnabled(isValid);
            }
        }));

        return steps;
    }

    private void checkPermissions() {
        permissionUtils = new PermissionUtils(this);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 is the only code the grant callbacks below react to.
        permissionUtils.check_permission(permissions, "Kindly allow the app to access your location to proceed.", 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED");
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (request_code == 1) {
            // Location settings are checked only when the GPS provider is off. If GPS is already
            // on, nothing more happens.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //enable location
                enableLoc();
            }
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (request_code == 1) {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //enable location
                enableLoc();
            }
        }
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    private void enableLoc() {

        // The client is built only once. On later calls the whole settings check is skipped, so
        // the prompt to turn on location appears at most once for each activity instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // After a suspension the client reconnects so that the pending
                            // settings check can still finish.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // With these values, updates are requested every 30 000 ms and accepted no more often
            // than every 5 000 ms. Here they serve only to describe the request for the settings
            // check.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            //**************************
            builder.setAlwaysShow(true); //this is the key ingredient
            //**************************

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(AddGroupActivity.this, REQUEST_LOCATION);

                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });

        }
    }



}
