/*
 * Hosts the sign-in, second sign-in, reset and sign-up screens in one placeholder, choosing the
 * fragment from the static page and action that open() stores before it starts the activity.
 * onCreate builds the views and fragment and requests the phone-state permission. It then reads
 * the session and offers to resume an interrupted verification. onResume sends any stored crash
 * report, and onBackPressed routes by the stored action. Permission results are forwarded to a
 * PermissionUtils built with this activity, and denials trigger a repeat request.
 */
package com.evdabex.userslocations.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.PermissionResultCallback;
import com.evdabex.shared.utils.PermissionUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.fragments.LoginFragment;
import com.evdabex.userslocations.fragments.LoginFragment2;
import com.evdabex.userslocations.fragments.ResetFragment;
import com.evdabex.userslocations.fragments.SignupFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    /**
     * These are static, so a value set by open() stays for every later launch until another open()
     * call replaces it. The two-argument open() clears any earlier action.
     */
    static Constants.Page page = Constants.Page.LOGIN;
    static Constants.Action action = null;
    public Toolbar toolbar;
    SessionManager session;
    PermissionUtils permissionUtils;
    /**
     * Kept as a field so PermissionDenied can ask again for the same list.
     */
    ArrayList<String> permissions = new ArrayList<>();

    /**
     * The statics must be set before startActivity, because the new instance reads them in
     * setupViews.
     */
    public static void open(Context context, Constants.Page page_) {
        page = page_;
        action = null;
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, Constants.Page page_,Constants.Action actionNeeded) {
        page = page_;
        action = actionNeeded;
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        setupViews();

         // session is assigned only after setupViews, so setupViews must not use it.
         // checkIfContinuingVerificationProcess needs it and must stay after this line.
         session = AppConfig.session();
        checkIfContinuingVerificationProcess();
    }

    public void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // LOGIN, LOGIN2 and RESET hide the toolbar. LOGIN2 with REGISTRATION_PROCEEDING uses
        // LoginFragment, not LoginFragment2. Any other page opens sign-up titled "Register now".
        Fragment fragment;
        String title = "Sign in";
        if (page == Constants.Page.LOGIN) {
            toolbar.setVisibility(View.GONE);
            if (action == Constants.Action.REGISTRATION_PROCEEDING){
                 fragment = LoginFragment.getInstance(action);
            }else {
                fragment = LoginFragment.getInstance();
            }
        } else if (page == Constants.Page.LOGIN2) {
            toolbar.setVisibility(View.GONE);
            if (action == Constants.Action.RESET_PASSWORD_PROCEEDING){
                fragment = LoginFragment2.getInstance(action);
            }else if (action == Constants.Action.REGISTRATION_PROCEEDING){
                fragment = LoginFragment.getInstance(action);
            }else {
                fragment = LoginFragment2.getInstance();
            }
        }else if (page == Constants.Page.RESET) {
            toolbar.setVisibility(View.GONE);
            fragment = ResetFragment.getInstance();
        } else {
            fragment = SignupFragment.getInstance();
            title = "Register now";
        }

        setFragment(fragment, title);
        checkPermissions();
    }

    public void setFragment(Fragment fragment, String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.placeholder, fragment)
                .addToBackStack(null);
        // The replace is added to the back stack. commitAllowingStateLoss keeps the commit from
        // throwing if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();

        setTitle(title);
        toolbar.setTitle(title);
    }

    private void checkIfContinuingVerificationProcess() {
        // A non-empty marker means an earlier code verification was left unfinished.
        if (!session.getOnGoingVerificationCodeProcess().isEmpty()) {
            SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sDialog.setTitleText("Continue?")
                    .setCancelText("No")
                    .setConfirmText("Yes, Continue")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                            // "reset" is checked first, so a marker containing both words takes
                            // the reset path. The marker is cleared before reopening so the new
                            // instance does not ask again. The reset path keeps this activity
                            // open, while the registration path finishes it. A marker with neither
                            // word is left in place, so the prompt returns on the next creation.
                            if (session.getOnGoingVerificationCodeProcess().contains("reset")) {

                                session.setOnGoingVerificationCodeProcess("");

                                AuthActivity.open(AuthActivity.this, Constants.Page.LOGIN2,Constants.Action.RESET_PASSWORD_PROCEEDING);
                            } else if (session.getOnGoingVerificationCodeProcess().contains("registration")) {

                                session.setOnGoingVerificationCodeProcess("");

                                AuthActivity.open(AuthActivity.this, Constants.Page.LOGIN2,Constants.Action.REGISTRATION_PROCEEDING);
                                finish();
                            }

                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                            // Declining clears the marker, so the prompt is not shown again.
                            session.setOnGoingVerificationCodeProcess("");
                        }
                    })
                    .setContentText("Would you like to resume with entering the code we sent you?")
                    .show();
        }
    }

    private void checkPermissions() {
        // function to request permissions
        permissionUtils = new PermissionUtils(this);
        // Request code 1 links this request to the retry in PermissionDenied.
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissionUtils.check_permission(permissions, "Kindly allow the app to access your phone state to proceed.", 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int requestCode) {
        Log.i("PERMISSION", "GRANTED");

    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> grantedPermissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int requestCode) {
        Log.i("PERMISSION", "DENIED");

        // Re-requests with code 1 and a different message. This repeats until the permission is
        // granted or never-ask-again is reached, which only logs.
        if (requestCode == 1) {
            permissionUtils.check_permission(permissions, "Kindly allow the app to access your device information for you to proceed.", 1);
        }

    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back never pops the fragment back stack built by setFragment and
        // always closes the activity. A null action or REGISTRATION_PROCEEDING only finishes; any
        // other action opens MainActivity first.
        if (action != null) {

            if (action == Constants.Action.REGISTRATION_PROCEEDING) {
                finish();
            }else{
                MainActivity.open(this);
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The exact value "data" means there is no pending report. Any other value is parsed as
        // JSON and sent. Malformed JSON prints a stack trace and sends nothing.
        if (!session.getRecentCrashData().equals("data")) {
            try {
                Utils.sendCrushReportToServer(new JSONObject(session.getRecentCrashData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
