/*
 * Customer support screen offering three ways to reach support: dialing a number, writing an email
 * and sending an SMS, though the SMS button starts hidden. onCreate inflates the layout, finds the
 * views and attaches a click handler to each contact button, using the contact fields. Back and
 * the home button both call MainActivity.open rather than the default back behavior. The progress
 * dialog, the time stamp helper and the JSON logging helper wrap one Android call each.
 */
package com.evdabex.shared.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.libraries.crush_tracker.AppCrashTracker;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CustomerSupportActivity extends BaseActivity{

    private int pageNumber = 1;
    String TAG = "WelcomeScreenActivity";
    private ProgressDialog pDialog;
    /**
     * Hides the base class's session field, so inside this class the name means this instance,
     * built from the application context.
     */
    private SessionManager session;

    private String selectedTownId ="", tableColumnNameKey,tableColumnIdKey,tableName;
    protected String selectedTownName ="";
    private String selectedEstateId = "";
    protected String selectedEstateName = "";
    private String selectedStreetId = "";
    protected String selectedStreetnName = "";

    /**
     * Contact details the buttons read when clicked.
     */
    private String emailAddress = "support@helpdesk.example";

    private String landLine = "+254700000000";
    private String mobileNumber ="+254700000000";
    private String dataString;
    private String postalAddress="";
    private LinearLayout optionTwoLayout, wholeWelcomeLayout,bottomLayoutMobile,fab_bottom_layout,
            navigation_top_layout,extraInfoLayout;
    private ImageView navigation_icon_back;
    private FloatingActionButton navigationFab,navigationFabExtra;

    private TextView messageTitle,messageBody,optionTwoORR,optionTwoOR;
    private Button callUsButton,sendUsAnEmailButton,messageUsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCrashTracker.init(this, SplashActivity.class);

        setContentView(R.layout.activity_customer_support);
        // The window pans so the focused field stays visible instead of the layout resizing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        pDialog = new ProgressDialog(this);
        // A non-cancelable progress dialog, shown and hidden only through the two helpers below.
        pDialog.setCancelable(false);

        session = new SessionManager(getApplicationContext());

        tableColumnNameKey = "realData";
        tableColumnIdKey = "_id";
        messageTitle = findViewById(R.id.slogantwo);
        messageBody = findViewById(R.id.sloganthree);

        optionTwoLayout = findViewById(R.id.optiontwo); optionTwoOR  = findViewById(R.id.or);
        optionTwoORR = findViewById(R.id.orr);

        callUsButton = findViewById(R.id.callus);
        sendUsAnEmailButton = findViewById(R.id.email_us);
        messageUsButton = findViewById(R.id.message_us);

        wholeWelcomeLayout = findViewById(R.id.whole_welcome_layout);
        bottomLayoutMobile = findViewById(R.id.layout_welcome_bottom);
        navigation_top_layout = findViewById(R.id.layout_navigation_top);
        fab_bottom_layout = findViewById(R.id.layout_fab_bottom);
        navigation_icon_back = findViewById(R.id.back_icon);
        navigationFab = findViewById(R.id.fab);
        navigationFabExtra = findViewById(R.id.fab_two);
        extraInfoLayout = findViewById(R.id.layout_extra_info);

        extraInfoLayout.setVisibility(View.GONE);

        navigation_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The button is hidden, but its listener is still attached and would open the messaging
        // app with the number prefilled through an sms: URI.
        messageUsButton.setVisibility(View.GONE);
        messageUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + mobileNumber));
                startActivity(intent);
            }
        });

        callUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The landline is used unless it is an empty string, in which case the mobile
                // number is used; ACTION_DIAL only prefills the dialer and does not place the
                // call.
                if(landLine.equals("")){
                    Intent intent2call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mobileNumber, null));
                    startActivity(intent2call);
                }else {
                    Intent intent2call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",landLine, null));
                    startActivity(intent2call);
                }
            }
        });
        messageTitle.setText("Hello there!");

        sendUsAnEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // This MIME type narrows the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[] { emailAddress });
                startActivity(Intent.createChooser(emailIntent,
                        "Send email using..."));
            }
        });




    }

    private void showDialog() {
        // Guarded so that calling it twice does not show the dialog again.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideDialog() {
        // Guarded so that dismissing an already hidden dialog does nothing.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never takes the default step of finishing this screen; it
        // always hands over to MainActivity.open.
        if (true) {
            MainActivity.open(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    private static String getCurrentTimeAndDateStamp(){

        // Year-month-day with a 24-hour clock, in the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's up arrow goes to the same place as the back key.
            case android.R.id.home:
                MainActivity.open(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds an object shaped like {"open":{"time":"<stamp>"}} for type "open", but only the type
     * is logged; JSON errors are swallowed.
     */
    private void logAppOpenningOrClosing(String type){
        Log.e("Logging data","---"+type);
        try {
            JSONObject indicator = new JSONObject();
            JSONObject extraInfo = new JSONObject();
            extraInfo.put("time",getCurrentTimeAndDateStamp());
            indicator.put(type, extraInfo);

        }catch (Exception e){

        }
    }

}
