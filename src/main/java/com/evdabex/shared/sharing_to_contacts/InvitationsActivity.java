/*
 * Hosts a search box above a pager with one contacts tab. onCreate reads group_id and role_id from
 * the intent extras, resets the session search strings and builds the pager only when the session
 * records that contacts permission was granted. Otherwise it asks for READ_CONTACTS and
 * WRITE_CONTACTS through PermissionUtils, and the callbacks under request code 1 then either build
 * the same pager or close the activity. Each text change stores the trimmed query in the session
 * and forwards it to the ContactsFragment on the selected tab. The selected tab position is saved
 * and restored when the activity is recreated.
 */
package com.evdabex.shared.sharing_to_contacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdabex.R;
import com.evdabex.libraries.crush_tracker.AppCrashTracker;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.PermissionResultCallback;
import com.evdabex.shared.utils.PermissionUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class InvitationsActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    protected String searchStr = "";
    private EditText inputSearchTag;
    private InvitationsPagerAdapter adapter;
    PermissionUtils permissionUtils;
    HashMap<String,String> data;
    /**
     * Static and reassigned in each onCreate, so the text watcher and the permission callbacks use
     * the most recent session.
     */
    public static SessionManager session;
    public static String TAB_POSITION_INSTANCE = "POSITION_INSTANCE";
    String groupId,roleId;
    NavigationView navigationView;

    ViewPager viewPager;
    TabLayout tabLayout;
    int callingno = 0;
    /**
     * checkPermissions fills this list and hands it to PermissionUtils.
     */
    ArrayList<String> permissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which is why this comes
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        AppCrashTracker.init(this, SplashActivity.class);
        setContentView(R.layout.activity_search_layout);

        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inputSearchTag = (EditText)findViewById(R.id.input_search);
        inputSearchTag.addTextChangedListener(new MyTextWatcher(inputSearchTag));
        inputSearchTag.requestFocus();
        inputSearchTag.setTypeface(Utils.getAppFont(this));

        // The field keeps focus while the soft keyboard is dismissed, so the keyboard stays closed
        // until the user taps the field.
        hideKeyboard();
        session = AppConfig.session();
        // Both session search strings are reset to "data" on every launch, before any typing
        // happens.
        session.setSearchString("data");
        session.setSearchResultString("data");

        Bundle getData = getIntent().getExtras();
        // Without extras, groupId and roleId stay null and are stored as null values in the map
        // passed to the pager.
        if (getData != null) {
            groupId = getData.getString("group_id");
        }

        if (getData != null) {
            roleId = getData.getString("role_id");
        }

        // This decision rests on the session flag, not on the system's permission state;
        // PermissionGranted and PermissionDenied set the flag.
        if (session.isContactsPermissionGranted()){
            ArrayList<String> arrayList = new ArrayList<>();
            // There is one header, so the pager has one page; position 0 is the only one for which
            // InvitationsPagerAdapter builds a fragment.
            arrayList.add("Artists");

            tabLayout = (TabLayout) findViewById(R.id.search_tablayout);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            viewPager = (ViewPager) findViewById(R.id.search_viewpager);
            data = new HashMap<>();
            data.put("group_id",groupId);
            data.put("role_id",roleId);
            adapter = new InvitationsPagerAdapter(getSupportFragmentManager(),arrayList,data);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0, true);
            // setupWithViewPager creates the tabs from the adapter's page titles.
            tabLayout.setupWithViewPager(viewPager);

        }else {
            checkPermissions();
        }
    }

    /**
     * Two hide requests run against the focused view's window token, first with HIDE_NOT_ALWAYS
     * and then with no flags; when nothing has focus, neither runs.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (this.getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * The window is set to always show the soft keyboard, but only when the view actually takes
     * focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * It is bound to the search field; the id check in onTextChanged ignores any other view.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        /**
         * tabLayout and adapter are null until the pager is built, so typing before the permission
         * is granted is ignored here.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (tabLayout == null || adapter == null) {
                return;
            }
            if (view.getId() == R.id.input_search) {
                // Empty or whitespace-only text counts as cleared: an empty query is saved and
                // passed to the fragment.
                if (s.toString().trim().isEmpty()) {
                    searchStr = "";
                    session.setSearchString(searchStr);
                    int tabPosition = tabLayout.getSelectedTabPosition();
                    // getFragment gives null when the page has not been created yet or its weak
                    // reference has been cleared.
                    Fragment currentPageFragment = adapter.getFragment(tabLayout.getSelectedTabPosition());

                    if (currentPageFragment != null) {
                        switch (tabPosition)
                        {
                            case 0:
                                ((ContactsFragment) currentPageFragment).searchContactsList(searchStr);
                                break;
                        }
                    }else {
                        // Only a cleared query with no fragment available brings the keyboard back
                        // through requestFocus.
                        requestFocus(inputSearchTag);
                    }
                }else{
                    // For example, "  bob smith " is saved as "bob smith", and the fragment then
                    // turns it into "bobsmith".
                    searchStr = s.toString().trim();
                    session.setSearchString(searchStr);
                    int tabPosition = tabLayout.getSelectedTabPosition();
                    Fragment currentPageFragment = adapter.getFragment(tabLayout.getSelectedTabPosition());
                    if (currentPageFragment != null) {
                        switch (tabPosition)
                        {
                            case 0:
                                ((ContactsFragment) currentPageFragment).searchContactsList(searchStr);
                                break;
                        }
                    }
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the pager was never built because permission is still pending, no position is
        // saved.
        if (tabLayout != null) {
            outState.putInt(TAB_POSITION_INSTANCE, tabLayout.getSelectedTabPosition());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (viewPager != null) {
            // getInt falls back to 0 when the key is missing, which selects the first tab.
            viewPager.setCurrentItem(savedInstanceState.getInt(TAB_POSITION_INSTANCE));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow simply finishes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    //This will check if the to permissions are there.
    private void checkPermissions(){
        permissionUtils = new PermissionUtils(this);

        // The two checks read the same flag, so either both run or neither does; request code 1
        // matches the cases in the callbacks below.
        if (!session.isContactsPermissionGranted()) {
            permissions.add(Manifest.permission.READ_CONTACTS);
            permissions.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (!session.isContactsPermissionGranted()){
            permissionUtils.check_permission(permissions, "Kindly allow the app to access your contacts for you to easily share to them.", 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils interprets the raw results; the PermissionResultCallback methods below
        // handle request code 1.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int requestCode) {
        Log.i("PERMISSION","GRANTED");
        switch (requestCode)
        {
            case 1:
                // Setting the flag lets later launches build the pager straight away in onCreate.
                session.setIsContactsPermissionGranted(true);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("Artists");

                // This repeats the pager setup in onCreate, so the two must be kept in step.
                tabLayout = (TabLayout) findViewById(R.id.search_tablayout);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                viewPager = (ViewPager) findViewById(R.id.search_viewpager);
                data = new HashMap<>();
                data.put("group_id",groupId);
                data.put("role_id",roleId);
                adapter = new InvitationsPagerAdapter(getSupportFragmentManager(),arrayList,data);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0, true);
                tabLayout.setupWithViewPager(viewPager);
                break;
        }
    }

    @Override
    public void PartialPermissionGranted(int requestCode, ArrayList<String> granted_permissions) {
        // A partial grant only logs: the flag stays unchanged and no pager is built, so the text
        // watcher ignores all typing.
        Log.i("PERMISSION PARTIALLY","GRANTED");
    }

    @Override
    public void PermissionDenied(int requestCode) {
        Log.i("PERMISSION","DENIED");
        switch (requestCode)
        {
            case 1:
                // Denial clears the flag and closes the screen, so the next launch asks again.
                session.setIsContactsPermissionGranted(false);
                finish();
                break;
        }
    }

    @Override
    public void NeverAskAgain(int requestCode) {
        // This only logs, so the activity stays open with no pager and the search input has no
        // effect.
        Log.i("PERMISSION","NEVER ASK AGAIN");
    }
}
