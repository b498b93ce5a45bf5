/*
 * Shows the signed-in user's wallet transactions in a list, with All, Day, Week, Month and custom
 * date-range filters. Loading runs as a chain: loadData highlights All and shows the progress bar,
 * getWalletBalance fetches the accounts and picks the first of type "user", getStatementData
 * fetches that account's transactions into AllTransactionsList, and
 * handleAllStatementsPlacingOnAdapter turns them into JSON that process_filtered_transactions
 * parses into a TransactionsAdapter. The date filters never call the server;
 * handleStatementFiltering scans AllTransactionsList again for the chosen window and sends its
 * result down the same process_filtered_transactions path. The filter date strings, the shared
 * JSON buffers and the view fields are instance state that the listeners built in onCreateView
 * read and change, so onCreateView must run before any of them. A password prompt compares the
 * entry with the password held in the session and reloads the list on a match.
 */
package com.evdabex.payments.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.payments.adapter.PaymentsAppAdapter;
import com.evdabex.payments.adapter.TransactionsAdapter;
import com.evdabex.payments.models.Account;
import com.evdabex.payments.models.Statement_List_Model;
import com.evdabex.payments.models.Transaction;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.HttpResponseTransactions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.connection.RssConnectionDetector;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NewApi lint check is suppressed for the whole class, so calls that need a newer API level
 * than the app's minimum, such as TransitionManager.beginDelayedTransition and JSONArray.remove,
 * are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class statementMainFragment extends Fragment {

    private static final String TAG = "CustChromeTabActivity";
    /**
     * Static, so one value is shared by every instance of this fragment rather than held per
     * instance; nothing in this class assigns it.
     */
    public static Group selectedGroup;

    /**
     * Static as well: each onCreateView overwrites it with the refresh layout of the view being
     * built, so it always refers to the most recently created view of any instance of this
     * fragment.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressbar;
    private TextView mTextView, mTextView2, mWelcomeMessage;
    private Button btnRefresh, btnShowHideFilterLayout, btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates;
    private LinearLayout mlinearlayout;
    private ImageView sadimg, securityImage, nointernetimg;
    private RecyclerView mRecyclerView;
    private PaymentsAppAdapter mAdapterStatement;
    /**
     * Both date fields are made non-focusable in onCreateView, so their text only ever comes from
     * the date picker opened by getFilterDate.
     */
    private EditText mFromDateText, mToDateText;


    protected String group_id;
    protected String channel;
    protected int postChannelPosition;

    private SessionManager session;

    //Lifecycle visibility methods
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    /**
     * True only when setUserVisibleHint is called after a view already exists; the hint can arrive
     * before onCreateView, and then this stays false and the other three flags are left untouched.
     */
    private boolean isViewShown = false;

    private View mView;

    /**
     * Overwritten with today's date each time getFilterDate opens a picker, so the dialog always
     * starts on the current day rather than on the last date picked.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private EditText enterPassword;
    private Button btnSubmitPassword, btnCancelPasswordEntering;
    private LinearLayout mSlideUpLayoutFiltering;
    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;
    private LinearLayout passwordLayout;


    /**
     * Kept in a field so AddStatementToAdapter can read the first visible row and its pixel offset
     * when it restores the scroll position after adding an item.
     */
    private LinearLayoutManager mLayoutManager;
    private Parcelable recyclerViewState;

    GmoneyButton filterAllBtn, filterDayBtn, filterWeekBtn, filterMonthBtn, filterCustomBtn;

    /**
     * Returns a fresh instance on every call with no arguments bundle, so all state starts from
     * the field initialisers below.
     */
    public static statementMainFragment getInstance() {
        return new statementMainFragment();
    }

    /**
     * The backing list handed to PaymentsAppAdapter when it is built in onCreateView; items added
     * through AddStatementToAdapter end up in that adapter.
     */
    private List<DisplayableItem> mealcardsList = new ArrayList<>();

    /**
     * Replaced by the server's account list when getWalletBalance succeeds, and reset to an empty
     * list at the start of each getWalletBalance call.
     */
    List<Account> accounts = new ArrayList<>();


    /**
     * Load modes compared by AddStatementToAdapter and showPDialog: 0 adds an item and attaches
     * the adapter, 2 adds an item while keeping the scroll position, and 1 has no branch of its
     * own in either method.
     */
    private int LOAD_DEFAULT = 0;
    private int LOAD_REFRESH = 1;
    private int LOAD_MORE = 2;
    protected int loadMoreStatements = 1;


    /**
     * Scratch buffers shared by handleStatementFiltering and handleAllStatementsPlacingOnAdapter.
     * The array is emptied at the start of each run, but the object is reused, so keys such as
     * data or error written by an earlier run stay in it; only the success flag is written on
     * every run, and that flag is what process_filtered_transactions branches on.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();
    /**
     * Every transaction of the loaded account, as returned by the last successful getStatementData
     * call; the Day, Week, Month and custom filters all scan this list in memory instead of
     * fetching again.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();

    /**
     * "0" means no date has been chosen yet; otherwise each holds an unpadded day-month-year
     * string, such as "5-3-" followed by the year, which is the shape getDateInMilliseconds parses
     * when its flag is false. Submitting custom dates is refused while either is still "0".
     */
    String filterStartDate = "0", filterEndDate = "0";



    /**
     * Handed to resetItems to empty the statement adapter before new rows are shown; within this
     * class it is only ever cleared, never filled.
     */
    private ArrayList<DisplayableItem> statementList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // If we are returning from a configuration change:
        // "mView" is still attached to the previous view hierarchy
        // so we need to remove it and re-attach it to the current one
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        try {
            // If inflation throws, the exception is swallowed and mView keeps whatever it held
            // before, so every lookup below runs against that view.
            mView = inflater.inflate(R.layout.fragment_list_statement, container, false);
        } catch (InflateException e) {
        }

        //Set the session

        session = AppConfig.session();

        mWelcomeMessage = (TextView) mView.findViewById(R.id.fragment_list_wlcome);

        // Set Views//

        mProgressbar = (ProgressBar) mView.findViewById(R.id.fragment_list_progressbar);
        btnRefresh = (Button) mView.findViewById(R.id.fragment_list_refresh);
        sadimg = (ImageView) mView.findViewById(R.id.sadimage);
        securityImage = (ImageView) mView.findViewById(R.id.security_image);

        nointernetimg = (ImageView) mView.findViewById(R.id.nointernetimg);
        mTextView = (TextView) mView.findViewById(R.id.fragment_list_inf);
        mTextView2 = (TextView) mView.findViewById(R.id.fragment_list_inf_two);

        filterAllBtn = (GmoneyButton) mView.findViewById(R.id.filter_all);
        filterDayBtn = (GmoneyButton) mView.findViewById(R.id.filter_day);
        filterWeekBtn = (GmoneyButton) mView.findViewById(R.id.filter_week);
        filterMonthBtn = (GmoneyButton) mView.findViewById(R.id.filter_month);
        filterCustomBtn = (GmoneyButton) mView.findViewById(R.id.filter_custom);

        //password layout Views/

        enterPassword = (EditText) mView.findViewById(R.id.password_input);
        // The watcher keeps a reference to the password field, but none of its callbacks changes
        // state the fragment reads, so submission goes only through the key listener and the
        // submit button set further down.
        enterPassword.addTextChangedListener(new MyTextWatcher(enterPassword));

        btnSubmitPassword = (Button) mView.findViewById(R.id.submit_password);
        btnCancelPasswordEntering = (Button) mView.findViewById(R.id.cancel_passwordinput);
        passwordLayout = (LinearLayout) mView.findViewById(R.id.password_layout);

        mlinearlayout = (LinearLayout) mView.findViewById(R.id.fragment_list_emptyln);
        // The info panel and its refresh button start hidden; the show helpers near the end of the
        // class decide when they appear and which image goes with them.
        mlinearlayout.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        //Custom dates filtering
        mWholeLayoutWithFilterAndRecyclerView = (RelativeLayout) mView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);

        btnShowHideFilterLayout = (Button) mView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        // Not focusable, so tapping a date field never raises the keyboard; instead the click
        // listeners below open the date picker, which writes the chosen date into the field and
        // into the matching filter variable.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);

        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);

        // The custom-date panel starts collapsed. The toggle is made visible here but hidden again
        // just before loadData at the end of this method, so on first display only the filter
        // chips are offered.
        btnShowHideFilterLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);


        //Set custom fonts

        Utils.setAppFontStyleTextView(getActivity(), mTextView);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefresh);
        Utils.setAppFontStyleButtonText(getActivity(), btnCancelPasswordEntering);
        Utils.setAppFontStyleButtonText(getActivity(), btnSubmitPassword);

        // One Typeface is fetched once and applied to every filter control, while the labels and
        // password buttons above go through the Utils helpers instead.
        Typeface appFont = Utils.getAppFont(getActivity());
        btnShowHideFilterLayout.setTypeface(appFont);
        mFromDateText.setTypeface(appFont);
        mToDateText.setTypeface(appFont);
        btnSelectStartDate.setTypeface(appFont);
        btnSelectEndDate.setTypeface(appFont);
        btnCancelFiltering.setTypeface(appFont);
        btnSubmitFilterDates.setTypeface(appFont);

        // mRecyclerView//

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);

        //SwipeRefreshLayout setup

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_mainview_fragment_list_layout);
        // The four colours alternate in the spinner animation; size and background only affect the
        // pull-to-refresh indicator, not the list.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.color_maroon, R.color.colorPrimary, R.color.color_maroon);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);

        // Pulling down behaves like tapping All: the chips are reset to All, the custom panel
        // closes if it is open, and the whole account is fetched again from the server.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This method performs the actual data-refresh operation.
                        // The method calls setRefreshing(false) when it's finished.

                        filterAllBtn.setActivated(true, getActivity());
                        filterDayBtn.setActivated(false, getActivity());
                        filterWeekBtn.setActivated(false, getActivity());
                        filterMonthBtn.setActivated(false, getActivity());
                        filterCustomBtn.setActivated(false, getActivity());

                        hideCustomFiltering();

                        loadData();

                        // The spinner is cleared as soon as loadData returns; from then on the
                        // progress bar turned on by showLoadingLayouts is what tells the user that
                        // data is still coming.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // This button is made visible only by showMLinearInfoRefresh, which runs after a failed
        // request, so tapping it repeats the full account and statement load.
        btnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.e("Start events update", "Start to Refresh");
                mWelcomeMessage.setVisibility(View.GONE);

                loadData();

            }
        });

        // Rows do not change the RecyclerView's own size, which lets it skip a full layout of the
        // parent when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // This adapter and mealcardsList are what AddStatementToAdapter fills; the load-more
        // callback does nothing, and process_filtered_transactions only calls resetItems on it
        // before attaching a separate TransactionsAdapter for the actual rows.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerView, mealcardsList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        }, getContext(), getActivity());


        // Initial password prompt: the input, both buttons, the security image and both texts are
        // made visible, while the enclosing password layout and the info panel stay hidden until a
        // wrong password is submitted.
        mlinearlayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);

        enterPassword.setVisibility(View.VISIBLE);
        btnSubmitPassword.setVisibility(View.VISIBLE);
        btnCancelPasswordEntering.setVisibility(View.VISIBLE);
        securityImage.setVisibility(View.VISIBLE);

        mTextView.setText("We value your SingleRevenueDistribution Security");
        mTextView2.setText("Please enter your MealTime password to view the active Mealcards.");


        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);


        mProgressbar.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);


        // Enter and D-pad centre on key-down submit the password and consume the event; key-up
        // events and every other key return false, so ordinary typing is still handled by the
        // EditText itself.
        enterPassword.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            submitEnteredPassword();

                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        btnSubmitPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitEnteredPassword();
            }
        });

        btnCancelPasswordEntering.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnCancelPasswordEntering.getText().equals("Cancel");
            }
        });

        // Triggering the slide up layout and getting the dates for custom filtering

        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Auto expand that slide-up layout with dates
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                // beginDelayedTransition, called just before this, records the current layout, so
                // changing the visibility here animates the panel open instead of making it jump
                // into place.
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);

                //Hide the toggle button

                btnShowHideFilterLayout.setVisibility(View.GONE);

                //Reset the dates to blank and start date and end dates variables to initial values

                filterStartDate = "0";
                // Both dates go back to "0" together with the visible text, so a range chosen
                // before the panel was last closed cannot be submitted again without picking new
                // dates.
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
           }
        });

        // Tapping either date field or its button opens the same picker; "start" writes
        // filterStartDate, and any other value, here "end", writes filterEndDate.
        mFromDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFilterDate("start");

            }
        });

        mToDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFilterDate("end");
            }
        });

        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFilterDate("start");

            }

        });

        btnSelectEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getFilterDate("end");
            }

        });

        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel closes the panel and then reloads through loadData, which reactivates the
                // All chip and requests the account and its transactions from the server again
                // rather than reusing the list already in memory.
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);

                //Show Toggle button
                btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);

                //SetDefault filtering to show all
                loadData();
            }

        });

        // Triggering the start date and end date filtering
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both dates must have been picked since the panel was opened, as opening it
                // resets them to "0". The two dates are not compared, so a start after the end
                // leaves no time strictly between the bounds and normally ends in the
                // no-transactions message.
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);

                    //Show Toggle button
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // Filtering runs locally over AllTransactionsList on this thread; no request
                    // is sent, so it works on whatever the last load returned.
                    handleStatementFiltering(filterStartDate, filterEndDate);
                }

            }

        });

        // Overrides the VISIBLE set earlier in this method, so the toggle stays hidden until the
        // custom panel is later cancelled or submitted.
        btnShowHideFilterLayout.setVisibility(View.GONE);

        // Wires the five filter chips, then loadData highlights All and starts the account
        // request, so the list starts loading as soon as the view is built, before any password is
        // entered.
        handleFilteringButtonsOnClick();
        loadData();

        // Checked once all views exist, so the error layout can be shown
        if (!RssConnectionDetector.isConnectingToInternet(mView.getContext())) {
            // The connectivity check runs after loadData has already started its request, so the
            // no-data panel shown here can later be replaced by whatever that request reports.
            showRefreshErrorMessage("Too bad no internet connection found..", true);
        }

        return mView;
    }

    // Method to handle the various filters

    private void handleFilteringButtonsOnClick() {

        // Each chip sets all five activation states so exactly one chip is highlighted. All
        // reloads from the server, Day, Week and Month filter AllTransactionsList in memory, and
        // Custom only opens the date panel.
        filterAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());

                hideCustomFiltering();

                loadData();

            }

        });


        filterDayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(true, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());

                hideCustomFiltering();

                // Day covers the start of yesterday to the end of today, two calendar days, once
                // handleStatementFiltering adds its one-day extension to the end date.
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("day");

            }
        });

        filterWeekBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(true, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());

                hideCustomFiltering();

                // Week moves the start seven days back; with the end extended to the midnight
                // after today, the window covers eight calendar days.
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("week");

            }
        });
        filterMonthBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(true, getActivity());
                filterCustomBtn.setActivated(false, getActivity());

                hideCustomFiltering();

                // Month moves the start thirty days back rather than to the first of the month, so
                // the window covers thirty-one calendar days.
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("month");

            }
        });

        filterCustomBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(true, getActivity());

                // Nothing is filtered here; the list only changes once the submit button is
                // pressed with both dates chosen.
                showCustomFiltering();

            }
        });
    }

    // Method to show the custom filtering dates

    private void showCustomFiltering() {
        //Auto expand that slide-up layout with dates
        if (Utils.isDeviceStrongEnough()) {
            // The animation is only requested when Utils.isDeviceStrongEnough() returns true;
            // otherwise the panel simply appears without a transition.
            TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
        }
        mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);

        //Reset the dates to blank and start date and end dates variables to initial values
        filterStartDate = "0";
        // Clearing both variables and both fields means a range picked on an earlier opening must
        // be picked again before submit is accepted.
        filterEndDate = "0";
        mFromDateText.setText("");
        mToDateText.setText("");
    }

    // Method to hide the custom filtering dates

    private void hideCustomFiltering() {

        // Only acts when the panel is open, so the All, Day, Week and Month chips do not start a
        // transition or touch the list when there is nothing to close.
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }
            mSlideUpLayoutFiltering.setVisibility(View.GONE);

            // The list is made visible here, but the load or filter that each chip runs next sets
            // the final visibility of the list, the progress bar and the info panel.
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    // Method to convert the date to milliseconds

    private long getDateInMilliseconds(String statementCreatedDate, boolean setTimeAtStartOfDay) {

        // The flag picks the pattern: true reads a full timestamp with seconds, the form of the
        // transactions' created_at values; false reads the unpadded "d-M-yyyy" strings built by
        // getFilterDate and the chip filters. Both are parsed in the device's default time zone,
        // and a day-only string gives midnight at the start of that day.
        SimpleDateFormat dateFormat ;
        if (setTimeAtStartOfDay) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("d-M-yyyy");
        }

        Date sDate = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range part such as month 13
            // rolls over into the following year instead of failing the parse.
            sDate = dateFormat.parse(statementCreatedDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return sDate.getTime();
    }

    // Method to process each single statement and prepare it to be added to the RecyclerView

    private Statement_List_Model getProcessedStatementsData(JSONObject jsonObjStatement) {
        // Each field is read with a default when its key is absent: an empty string for text
        // fields, "0" for balance and commission, and false for the four is_* flags.
        Statement_List_Model statementsData = new Statement_List_Model();

        statementsData.setPaymentId(Utils.getStringDataIfKeyExists(jsonObjStatement, "payment_id", ""));
        statementsData.setTransactionCode(Utils.getStringDataIfKeyExists(jsonObjStatement, "transaction_code", ""));
        statementsData.setSenderWalletId(Utils.getStringDataIfKeyExists(jsonObjStatement, "sender_wallet_id", ""));
        statementsData.setReceiverWalletId(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_wallet_id", ""));
        statementsData.setTransactionType(Utils.getStringDataIfKeyExists(jsonObjStatement, "transaction_type", ""));
        statementsData.setAmount(Utils.getStringDataIfKeyExists(jsonObjStatement, "amount", ""));
        statementsData.setStatus(Utils.getStringDataIfKeyExists(jsonObjStatement, "status", ""));
        statementsData.setPaymentGateway(Utils.getStringDataIfKeyExists(jsonObjStatement, "payment_gateway", ""));
        statementsData.setGatewayCode(Utils.getStringDataIfKeyExists(jsonObjStatement, "gateway_code", ""));
        // created_at fills both the transaction date and the created-at field, so the two always
        // hold the same string.
        statementsData.setTransactionDate(Utils.getStringDataIfKeyExists(jsonObjStatement, "created_at", ""));
        statementsData.setCreatedAt(Utils.getStringDataIfKeyExists(jsonObjStatement, "created_at", ""));
        statementsData.setCreatedBy(Utils.getStringDataIfKeyExists(jsonObjStatement, "created_by", ""));
        statementsData.setBalance(Utils.getStringDataIfKeyExists(jsonObjStatement, "balance", "0"));
        statementsData.setCurrency(Utils.getStringDataIfKeyExists(jsonObjStatement, "currency", ""));
        statementsData.setDescription(Utils.getStringDataIfKeyExists(jsonObjStatement, "transaction_description", ""));

        statementsData.setType(Utils.getStringDataIfKeyExists(jsonObjStatement, "transaction_type", ""));
        statementsData.setDirection(Utils.getStringDataIfKeyExists(jsonObjStatement, "direction", ""));

        // A direction sent by the server is kept as it is; only a missing or empty one is derived
        // from the type. The switch compares the whole lower-cased type, so "DEPOSIT" and
        // "Deposit" give "in", while "Deposit_fee" or "Withdrawal" give "out".
        if (statementsData.getDirection().equals("")) {
            String transactionTypeAccordingtoType = statementsData.getType().toLowerCase();
            switch (transactionTypeAccordingtoType) {

                case "deposit":
                    statementsData.setDirection("in");
                    break;
                default:
                    statementsData.setDirection("out");
                    break;
            }
        }

        statementsData.setSenderBusinessId(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_business_id", ""));
        statementsData.setSenderBusinessName(Utils.getStringDataIfKeyExists(jsonObjStatement, "sender_business_name", ""));
        statementsData.setSenderFirstName(Utils.getStringDataIfKeyExists(jsonObjStatement, "sender_first_name", ""));
        statementsData.setSenderMiddleName(Utils.getStringDataIfKeyExists(jsonObjStatement, "sender_middle_name", ""));
        statementsData.setSenderLastName(Utils.getStringDataIfKeyExists(jsonObjStatement, "sender_last_name", ""));
        statementsData.setSenderUserId(Utils.getStringDataIfKeyExists(jsonObjStatement, "sender_user_id", ""));


        statementsData.setReceiverBusinessId(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_business_id", ""));
        statementsData.setReceiverBusinessName(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_business_name", ""));
        statementsData.setReceiverFirstName(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_first_name", ""));
        statementsData.setReceiverMiddleName(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_middle_name", ""));
        statementsData.setReceiverLastName(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_last_name", ""));
        statementsData.setReceiverUserId(Utils.getStringDataIfKeyExists(jsonObjStatement, "receiver_user_id", ""));

        statementsData.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(jsonObjStatement, "is_sender_business", false));
        statementsData.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(jsonObjStatement, "is_sender_user", false));
        statementsData.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(jsonObjStatement, "is_receiver_business", false));
        statementsData.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(jsonObjStatement, "is_receiver_user", false));

        // The commission value becomes the transaction charge, defaulting to "0" when the key is
        // absent.
        statementsData.setTransactionCharge(Utils.getStringDataIfKeyExists(jsonObjStatement, "commission", "0"));

        return statementsData;
    }

    /**
     * Rebuilds the transaction at the given index of AllTransactionsList as a JSONObject, which
     * both handle methods collect into the data array that process_filtered_transactions later
     * parses. Base values come straight from the Transaction getters; then the lower-cased type is
     * tested for several substrings in a fixed order, each match overwriting direction and
     * description. Because later tests overwrite earlier ones, a type containing both "repayment"
     * and "interest" ends up with the interest text. A JSONException from any put is swallowed and
     * the object built so far is returned.
     */
    private JSONObject getRecreatedJSONOBject(int selectedTransactionIndex) {
        JSONObject itemJSONObject = new JSONObject();
        try {
            itemJSONObject.put("id", AllTransactionsList.get(selectedTransactionIndex).getId());
            itemJSONObject.put("code", AllTransactionsList.get(selectedTransactionIndex).getTransaction_code());
            itemJSONObject.put("account_id", AllTransactionsList.get(selectedTransactionIndex).getaccount_id());
            itemJSONObject.put("user_id", AllTransactionsList.get(selectedTransactionIndex).getuser_id());
            itemJSONObject.put("given_name", AllTransactionsList.get(selectedTransactionIndex).getgiven_name());
            itemJSONObject.put("other_names", AllTransactionsList.get(selectedTransactionIndex).getother_names());
            itemJSONObject.put("surname", AllTransactionsList.get(selectedTransactionIndex).getsurname());
            itemJSONObject.put("group_id", AllTransactionsList.get(selectedTransactionIndex).getgroup_id());
            itemJSONObject.put("group_name", AllTransactionsList.get(selectedTransactionIndex).getgroup_name());
            itemJSONObject.put("amount", AllTransactionsList.get(selectedTransactionIndex).getAmount());
            itemJSONObject.put("account_balance", AllTransactionsList.get(selectedTransactionIndex).getCommission());
            itemJSONObject.put("type", AllTransactionsList.get(selectedTransactionIndex).getTransaction_type());
            itemJSONObject.put("direction", AllTransactionsList.get(selectedTransactionIndex).getdirection());
            itemJSONObject.put("description", AllTransactionsList.get(selectedTransactionIndex).getTransaction_description());

            // Tests use contains on the lower-cased type, so "Deposit", "DEPOSIT" and
            // "mobile_deposit" all match; "cr" and "dr" here replace whatever direction the getter
            // supplied.
            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("deposit")) {
                itemJSONObject.put("direction", "cr");
                itemJSONObject.put("description", "Savings deposit to " + AllTransactionsList.get(selectedTransactionIndex).getgroup_name() + " through Mpesa");
            }
            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("withdrawal_from_loan_account")) {
                itemJSONObject.put("direction", "cr");
                itemJSONObject.put("description", "Amount withdrawal from loan account");
            }
            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("withdrawal_from_personal_account")) {
                itemJSONObject.put("direction", "dr");
                itemJSONObject.put("description", "Savings withdrawal from your personal account to MPESA");
            }

            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("repayment")) {
                itemJSONObject.put("direction", "dr");
                itemJSONObject.put("description", "Repayment of loan owed to " + AllTransactionsList.get(selectedTransactionIndex).getgroup_name());
            }
            // Disbursement only replaces the description; the direction from the getter, or from
            // an earlier match, is kept.
            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("disbursement")) {
                itemJSONObject.put("description", "Disbursement of loan funds to your account");
            }

            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("interest")) {
                itemJSONObject.put("direction", "dr");
                itemJSONObject.put("description", "Loan interest charged on loan re-paid by you ");

            }

            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("withholding")) {
                itemJSONObject.put("direction", "dr");
                itemJSONObject.put("description", "Withholding tax charged from loan earnings to " + AllTransactionsList.get(selectedTransactionIndex).getgroup_name());

            }

            // Only the direction changes for personal_to_group; its description stays as set by
            // the getter or by an earlier match.
            if (AllTransactionsList.get(selectedTransactionIndex).getTransaction_type().toLowerCase().contains("personal_to_group")) {
                itemJSONObject.put("direction", "dr");
            }
            // This tag is written on every item, whatever its type.
            itemJSONObject.put("account_balance_tag", "Personal Wallet Balance:");
            itemJSONObject.put("gateway_code", AllTransactionsList.get(selectedTransactionIndex).getGateway_code());

            itemJSONObject.put("created_at", AllTransactionsList.get(selectedTransactionIndex).getCreated_at());
            itemJSONObject.put("created_by", AllTransactionsList.get(selectedTransactionIndex).getCreated_by());
            itemJSONObject.put("status", AllTransactionsList.get(selectedTransactionIndex).getStatus());
            itemJSONObject.put("payment_gateway", AllTransactionsList.get(selectedTransactionIndex).getPayment_gateway());


        } catch (JSONException e) {
        }
        return itemJSONObject;
    }

    // Puts the statements of a given duration on the list

    private void handleStatementFiltering(String startDate, String endDate) {

        //Clear all previous data

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            // Removed from the last index down so each removal never shifts an element still to be
            // visited; the array object itself is kept because allFilteredItemsObj may already
            // hold a reference to it under data.
            allFilteredItemsArray.remove(i);
        }

        int allFilterdStatementsNumber;

        long startDateInTimeStamp;
        long endDateInTimestamp;

        try {
            // Assumed true up front and set to false below if nothing falls inside the window.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Check whether the start date and end dates are equal

        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            // Either branch gives the same range: start is midnight at the start of the start day,
            // and end is midnight after the end day, 1000*3600*24 = 86,400,000 ms after the end
            // day's own midnight, a product that fits in int. Example: start and end both on day D
            // give the 24 hours of D; start on day 3 and end on day 10 cover eight full days.
            startDateInTimeStamp = getDateInMilliseconds(startDate, false);
            endDateInTimestamp = getDateInMilliseconds(endDate, false) + (1000 * 3600 * 24);
        } else {
            startDateInTimeStamp = getDateInMilliseconds(startDate, false);
            endDateInTimestamp = getDateInMilliseconds(endDate, false) + (1000 * 3600 * 24);
        }

        for (int i = 0; i < AllTransactionsList.size(); i++)
        {
            // Check if transaction was within the provided time frame

            long transactionCreatedInMilliseconds = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);

            // Inclusive at both ends: a transaction exactly at the start midnight, or exactly at
            // the midnight after the end day, is kept along with everything strictly between them.
            if ((transactionCreatedInMilliseconds < endDateInTimestamp && transactionCreatedInMilliseconds > startDateInTimeStamp)
                    || transactionCreatedInMilliseconds == endDateInTimestamp || transactionCreatedInMilliseconds == startDateInTimeStamp) {
                JSONObject itemJSONObject = new JSONObject();

                // Each kept item is rebuilt from its Transaction so it carries the cr/dr direction
                // and the descriptions set by getRecreatedJSONOBject.
                itemJSONObject = getRecreatedJSONOBject(i);

                allFilteredItemsArray.put(itemJSONObject);
            }
        }

        allFilterdStatementsNumber = allFilteredItemsArray.length();

        try {
            // With matches, data points at the refilled array and error is set to "0"; with none,
            // success becomes false and process_filtered_transactions shows the no-transactions
            // message instead of the list.
            if (allFilterdStatementsNumber > 0) {

                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");

            } else {
                allFilteredItemsObj.put("success", false);
            }

        } catch (JSONException ex) {

        }

        // The start and end strings are passed on only to choose the wording of that message when
        // nothing matched.
        process_filtered_transactions(allFilteredItemsObj.toString(), startDate, endDate);

    }


    // Method to handle all statements placing statements on the adapter//

    private void handleAllStatementsPlacingOnAdapter() {
        // Same clearing as in handleStatementFiltering; the array object is kept and refilled from
        // scratch.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        int allFilterdStatementsNumber;

        try {
            // Starts false and becomes true only when at least one item is added below.
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Codes already added, used to skip duplicate transactions
        StringBuilder selectedTransactionsCodes=new StringBuilder("");

        for (int i = 0; i < AllTransactionsList.size(); i++)
        {
            JSONObject itemJSONObject = new JSONObject();

            itemJSONObject = getRecreatedJSONOBject(i);

            // Duplicates are detected by testing whether the code already occurs in the
            // concatenation of the codes added so far; the first transaction with a given code is
            // kept and later ones are dropped. Example: codes A1, B2, A1 in that order give two
            // items, A1 and B2.
            if (!selectedTransactionsCodes.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                allFilteredItemsArray.put(itemJSONObject);
                selectedTransactionsCodes.append(AllTransactionsList.get(i).getTransaction_code());
            }


        }

        allFilterdStatementsNumber = allFilteredItemsArray.length();

        try {
            if (allFilterdStatementsNumber > 0) {

                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);

            } else {
                allFilteredItemsObj.put("success", false);
            }

        } catch (JSONException ex) {

        }

        process_filtered_transactions(allFilteredItemsObj.toString(),"","");

    }

    /** *** Show the data in the adapter *****/

    private void process_filtered_transactions(String filterings, String startDate, String endDate) {

        try {

            // The string is parsed twice: once with org.json to read the success flag, then with
            // Gson into HttpResponseTransactions for the rows themselves.
            JSONObject jObj = new JSONObject(filterings);

            // If success is missing or not a boolean, the JSONException is caught at the end of
            // this method and no view is changed.
            boolean isItSuccess = jObj.getBoolean("success");
            if (isItSuccess) {

                showListDetailsLayouts(); ///// To show the list and details//

                // Detaching and emptying the statement adapter first means rows from a previous
                // account or filter cannot stay on screen if the Gson result then reports failure.
                mRecyclerView.setAdapter(null); //reset adapter

                mAdapterStatement.resetItems(statementList); //reload the data

                HttpResponseTransactions response = new GsonBuilder().create().fromJson(filterings, HttpResponseTransactions.class);

                if (response.isSuccessful()) {
                    // A new TransactionsAdapter is built on every call, so the rows shown are
                    // exactly the items in this string and nothing from an earlier call.
                    mRecyclerView.setAdapter(new TransactionsAdapter(response.getTransactions()));
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    showMLinearInfoRefresh("No transactions found.", false);
                }

            } else {
                // On failure the list is emptied and hidden before the message is shown, so old
                // rows cannot appear beside it.
                mRecyclerView.setAdapter(null); //reset adapter

                mAdapterStatement.resetItems(statementList); //reload the data

                mRecyclerView.setVisibility(View.GONE);

                // Equal strings, as produced by a single-day custom range, put the date into the
                // message; any other pair gives the general message.
                if (startDate.equals(endDate)) {

                    //No transactions found on this date
                    showRefreshErrorMessage("No transactions found on "+startDate, false);

                } else {
                    showRefreshErrorMessage("No transactions found.", false);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    //Method to handle the dates filtering from the data picker//

    private void getFilterDate(final String dateType) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // is passed to the dialog unchanged.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Any value other than "start" is treated as the end date.
                if (dateType.equals("start")) {
                    // The callback's month is zero-based, so adding 1 turns March into 3. The
                    // field and the filter variable get the same unpadded d-M-yyyy string, which
                    // getDateInMilliseconds parses when its flag is false.
                    mFromDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    filterStartDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                } else {
                    mToDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    filterEndDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }

            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }

/** Method to process and set the start and end dates when the user clicks day, week or month**/

    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String filter) {
        Calendar startFilterCalendar;
        startFilterCalendar = Calendar.getInstance();

        int year1 = startFilterCalendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get the 1 to 12 value used in the
        // d-M-yyyy strings.
        int month1 = startFilterCalendar.get(Calendar.MONTH) + 1;
        int day1 = startFilterCalendar.get(Calendar.DAY_OF_MONTH);

        // set the end filter date to Today
        filterEndDate = day1 + "-" + month1 + "-" + year1;

        // This second calendar is the one moved back below, and its date becomes filterStartDate;
        // filterEndDate is always today.
        Calendar endFilterCalendar = Calendar.getInstance();

        // Calendar.add rolls over month and year boundaries, so day 3 minus 7 lands in the
        // previous month. An unknown filter leaves the calendar at today, which gives a today-only
        // window.
        switch (filter) {
            case "day":
                //show from yesterday

                endFilterCalendar.add(Calendar.DATE, -1);

                break;
            case "week":
                //show from previous week

                endFilterCalendar.add(Calendar.DATE, -7);

                break;
            case "month":
                // Thirty days back, not the first of the month; together with the one-day end
                // extension in handleStatementFiltering the window spans thirty-one calendar days.
                endFilterCalendar.add(Calendar.DATE, -30);

                break;
            default:
                break;

        }
        int year = endFilterCalendar.get(Calendar.YEAR);
        int month = endFilterCalendar.get(Calendar.MONTH) + 1;
        int day = endFilterCalendar.get(Calendar.DAY_OF_MONTH);

        filterStartDate = day + "-" + month + "-" + year;

        //Show progress bar to enable to user know that alot of work is being done

        mProgressbar.setVisibility(View.VISIBLE);
        // The list and info panel are hidden and the progress bar shown before the filter runs on
        // this thread; process_filtered_transactions then shows either the list or a message, and
        // every path it takes hides the progress bar again.
        mlinearlayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        handleStatementFiltering(filterStartDate, filterEndDate);
    }


    //method to hide keyboard after entering the password

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        // getCurrentFocus returns null when no view holds focus; then there is no window token to
        // pass and the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    // Method that handles the submission of the entered password//

    private void submitEnteredPassword() {

        // Surrounding spaces are dropped from the entry before it is compared; the stored password
        // is not trimmed.
        String passwordEntered = enterPassword.getText().toString().trim();

        String realUserPassword = session.getPassword();

        // An empty entry shows a toast but does not return, so the comparison below still runs and
        // decides which layout is shown.
        if (passwordEntered.isEmpty()) {
            Toast.makeText(getContext(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        // Compared as a plain string with the password held by SessionManager; no request is sent
        // to check it.
        if (passwordEntered.equals(realUserPassword)){
            //Hide the keyboard
            hideKeyboard();

            mlinearlayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);

            enterPassword.setVisibility(View.GONE);
            btnSubmitPassword.setVisibility(View.GONE);
            btnCancelPasswordEntering.setVisibility(View.GONE);

            mTextView.setText("We value your SingleRevenueDistribution Security");
            mTextView.setVisibility(View.GONE);
            mTextView2.setVisibility(View.GONE);
            securityImage.setVisibility(View.GONE);

            // A match hides the whole prompt and reloads the list through loadData, even if a load
            // is already running from onCreateView.
            loadData();

        } else {
            mTextView.setText("Wrong Password!");
            mTextView2.setText("You can try again. Or click 'ResetPassword' to reset your MealTime Password.");
            // After a mismatch the cancel button's label changes to "Reset Password" and the
            // prompt, both texts and the info panel are shown.
            btnCancelPasswordEntering.setText("Reset Password");

            mlinearlayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);

            enterPassword.setVisibility(View.VISIBLE);
            btnSubmitPassword.setVisibility(View.VISIBLE);
            btnCancelPasswordEntering.setVisibility(View.VISIBLE);

            mTextView.setVisibility(View.VISIBLE);
            mTextView2.setVisibility(View.VISIBLE);
        }
    }

    /************************************************** Load the default view *******************************************************/
    private void loadData() {

        //Load the default show all transactions
        loadDefault(false);
    }

    /**
     * Starts the full load chain: the All chip is highlighted, the progress bar replaces the list
     * and info panel, and getWalletBalance begins the account request whose success leads on to
     * getStatementData.
     */
    private void loadDefault(final boolean isRefreshing) {

        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());

        showLoadingLayouts();
        getWalletBalance();
    }

    /************************************************** Show the fragment view *******************************************************/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Make sure that we are currently visible
        if (this.getView() != null) {
            isViewShown = true;

            // Three cases: visible and already resumed sets fragmentResume; visible before resume
            // sets fragmentVisible; hidden after having been created clears both.
            // fragmentOnCreated is set by either visible case and never cleared here, so the
            // hidden case only applies after the fragment has been shown once.
            if (isVisibleToUser && isResumed()) {
                fragmentResume = true;
                fragmentVisible = false;
                fragmentOnCreated = true;
            } else if (isVisibleToUser) {
                fragmentResume = false;
                fragmentVisible = true;
                fragmentOnCreated = true;
            } else if (!isVisibleToUser && fragmentOnCreated) {
                fragmentVisible = false;
                fragmentResume = false;
            }
        } else {
            // The hint can arrive before onCreateView has built a view; then only isViewShown is
            // cleared and the other flags keep their values.
            isViewShown = false;
        }

    }

    // Resume method//
    @Override
    public void onResume() {
        super.onResume();

        if (!getUserVisibleHint()) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        getUserVisibleHint();
    }

    // Stop method//
    @Override
    public void onStop() {
        getUserVisibleHint();

        super.onStop();
    }

    /**
     * Finds the framework's action bar container inside the activity's decor view.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        // The id is looked up by name in the "android" package; getIdentifier returns 0 when no id
        // of that name exists.
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    public void getWalletBalance(){
        // Cleared before the request is made, so accounts stays empty until this call succeeds.
        accounts=new ArrayList<>();
        ConnectionTask connectionTask = new ConnectionTask(
                getActivity(),
                "GET",
                new OnConnectionListener() {


                    @Override
                    public HashMap<String, Object> prepareData() {
                        // A GET with no body; the only parameter is the user id placed in the
                        // query string at the end of this method.
                        return new HashMap<>();
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {
                        HashMap<String, String> headersArray = new HashMap<String, String>();
                        // The bearer token is read from the session each time headers are built,
                        // so a token refreshed in the session is picked up by the next request.
                        headersArray.put("Authorization", "Bearer " + session.getAccessToken());
                        headersArray.put("Content-Type", "application/json");
                        headersArray.put("Accept", "application/json");

                        return headersArray;
                    }




                    @Override
                    public void success(String result) throws JSONException {

                        Log.d("result", "result" + result);

                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();

                        // Parsed with a default Gson instance into HttpResponseAccounts, whose
                        // success flag decides between loading a statement and handling the
                        // failure message.
                        HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);

                        if (response.isSuccessful()) {

                            accounts=response.getAccounts();

                            // Stays false until the first account of type "user", in any letter
                            // case, is found, so only that account's statement is requested even
                            // when several user accounts come back.
                            Boolean loadedPrefered=false;

                            //Load the statement of the first user account
                            for(Account person : response.getAccounts()) {
                                if (!loadedPrefered && person.getType().toLowerCase().equals("user"))
                                {
                                    String balanceToTupple = String.valueOf(Double.valueOf(person.getAccountBalance()));
                                    String availableTupple =
                                            String.valueOf(Double.valueOf(person.getAccountBalance()) - Double.valueOf(person.getHeldAmount()));

                                    String mWithdrawableTupple = String.valueOf(Double.valueOf(person.getHeldAmount()));

                                    // The chosen account's id is sent as account_id to the
                                    // transactions endpoint by getStatementData.
                                    String groupId=String.valueOf(person.getId());

                                    getStatementData(groupId);

                                    loadedPrefered=true;


                                }
                            }


                        } else {
                            // Something went wrong.
                            String message = response.getMessage();
                            // A failure message containing "no account", in any case, leads to
                            // creating one; any other failure message is shown with the
                            // no-internet image and refresh button.
                            if(message.toLowerCase().contains("no account")){
                                // Create an account.
                                ConnectionTask connectionTask = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                                    @Override
                                    public HashMap<String, Object> prepareData() {
                                        HashMap<String, Object> dataArray = new HashMap<String, Object>();
                                        // The new account is a user account for the signed-in
                                        // profile, in the currency and country stored in the
                                        // session.
                                        dataArray.put("type", "user");
                                        dataArray.put("user_id", session.getProfile().getUserId());
                                        dataArray.put("currency_code", session.getCurrentUserCurrency());
                                        dataArray.put("country_id", session.getCurrentUserCountryID());

                                        return dataArray;
                                    }

                                    @Override
                                    public HashMap<String, String> setHeaders() {
                                        HashMap<String, String> headersArray = new HashMap<String, String>();
                                        // Only the Authorization header is set for this POST,
                                        // unlike the GET requests, which also set Content-Type and
                                        // Accept.
                                        headersArray.put("Authorization", "Bearer " + session.getAccessToken());

                                        return headersArray;
                                    }

                                    @Override
                                    public void success(String result) throws JSONException {

                                        GsonBuilder builder = new GsonBuilder();
                                        Gson gson = builder.create();

                                        HttpResponse response = gson.fromJson(result, HttpResponse.class);

                                        // On success getWalletBalance runs again so the newly made
                                        // account is fetched and its statement loaded; on failure
                                        // the server's message is shown as a toast.
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                                        } else {
                                            // Account made.
                                            // Fetch the data again
                                            getWalletBalance();
                                        }
                                        // Runs after either outcome of the create request, opening
                                        // the groups page.
                                        SharedActivity.open(getActivity(), Constants.Page.GROUPS);
                                    }

                                    @Override
                                    public void error(String errorString) {
                                        Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Posted to the same accounts endpoint as the GET, without the
                                // user_id query string; the user id travels in the body instead.
                                connectionTask.execute(AppConfig.ACCOUNTS);
                            }else{
                                showMLinearInfoRefresh(response.getMessage(),false);
                            }
                        }
                    }

                    @Override
                    public void error(String errorString) {
                        // Request errors show the error text with the no-internet image and the
                        // refresh button.
                        showMLinearInfoRefresh(errorString, true);
                    }
                });

        // The signed-in user's id is sent as the user_id query parameter of the accounts request.
        String url = AppConfig.ACCOUNTS + "?user_id=" + session.getProfile().getUserId();
        connectionTask.execute(url);

    }

    /**
     * Fetches every transaction of the given account and shows them all. Before the request the
     * progress bar is shown, the statement adapter is emptied and detached, and
     * AllTransactionsList is replaced with an empty list, so a filter chip tapped while the
     * request is pending scans no transactions.
     */
    public void getStatementData(String accountId){
        showLoadingLayouts();


        statementList.clear();
        mRecyclerView.setAdapter(null); //reset adapter
        mAdapterStatement.resetItems(statementList); //reload the data

        AllTransactionsList=new ArrayList<>();

        ConnectionTask connectionTask = new ConnectionTask(
                getActivity(),
                "GET",
                new OnConnectionListener() {


                    @Override
                    public HashMap<String, Object> prepareData() {
                        return new HashMap<>();
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {
                        HashMap<String, String> headersArray = new HashMap<String, String>();
                        headersArray.put("Authorization", "Bearer " + session.getAccessToken());
                        headersArray.put("Content-Type", "application/json");
                        headersArray.put("Accept", "application/json");

                        return headersArray;
                    }


                    @Override
                    public void success(String result) throws JSONException {

                        Log.d("result", "result" + result);

                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();

                        HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);

                        if (response.isSuccessful()) {

                            // The whole response becomes the in-memory source for every later Day,
                            // Week, Month and custom filter until the next load replaces it.
                            AllTransactionsList = response.getTransactions();

                            handleAllStatementsPlacingOnAdapter();


                        } else {
                            // A response that reports failure shows a fixed message with the
                            // refresh button, leaving AllTransactionsList empty.
                            showMLinearInfoRefresh("Error getting transactions", false);
                        }


                    }

                    @Override
                    public void error(String errorString) {
                        showMLinearInfoRefresh(errorString, true);
                    }
                });

        // A limit of 100000 asks for the account's whole history in one response; nothing in this
        // class requests further pages.
        String url = AppConfig.TRANSACTIONS + "?limit=100000&account_id=" + accountId;
        connectionTask.execute(url);

    }

    /**
     * Appends one item to the statement adapter. LOAD_MORE keeps the view where it was,
     * LOAD_DEFAULT attaches the adapter and shows the list, and any other mode, including
     * LOAD_REFRESH, changes nothing.
     */
    private void AddStatementToAdapter(DisplayableItem postdataObj, int loadMethod) {

        if (loadMethod == LOAD_MORE) {
            mAdapterStatement.addItem(postdataObj);

            // Keep the current scroll position after adding the item
            int firstVisiblePosition = 0;
            int top = 0;
            if (mLayoutManager != null) {
                // The first visible row and the top of the first child, minus the padding, are
                // read after the item is added and passed straight back to
                // scrollToPositionWithOffset. Example: row 4 visible with its top 30 px above the
                // padding edge gives an offset of -30, and scrollToPositionWithOffset(4, -30)
                // keeps it exactly there.
                firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + firstVisiblePosition);
            }
            mLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, top);

        }

        if (loadMethod == LOAD_DEFAULT) {
            mAdapterStatement.addItem(postdataObj);
            mRecyclerView.setAdapter(mAdapterStatement);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Linear search that returns true at the first element equal to targetValue; an empty array
     * returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue) return true;
        }
        return false;
    }

    /**
     * Returns true only when the string parses as a JSON object whose data value is an array with
     * a non-null first element. A null argument returns false before parsing; parse errors and a
     * missing or non-array data key print a stack trace and fall through to false.
     */
    private boolean checkJSONFormat(String JSONData) {
        if ((JSONData == null || JSONData == "")) {
            return false;
        } else {
            try {
                JSONObject jObj = new JSONObject(JSONData);
                JSONArray allItemsArray = jObj.getJSONArray("data");
                // isNull is also true when index 0 does not exist, so an empty data array gives
                // false as well.
                if ((allItemsArray.isNull(0))) {
                    return false;

                } else {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Shows the info panel with the no-data image in place of the list and the progress bar. Both
     * texts get the message, but only the first is shown, and the refresh button stays hidden.
     */
    private void showRefreshErrorMessage(String errorMessage, boolean hideMainFragVisibilityArray) {
        mlinearlayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);

        // Html.fromHtml interprets the message, so tags and entities inside it are rendered rather
        // than shown as typed.
        mTextView.setText(Html.fromHtml(errorMessage));
        mTextView2.setText(Html.fromHtml(errorMessage));


        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        sadimg.setImageResource(R.drawable.ic_no_data_found);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

    }

    /**
     * Puts the message into the welcome text, which stays hidden; when autoHideError is true it is
     * hidden again after 100000 ms, that is 100 seconds.
     */
    private void showAddThreadsErrorMessage(String errorMessage, boolean autoHideError) {

        mWelcomeMessage.setText(Html.fromHtml(errorMessage));
        mWelcomeMessage.setVisibility(View.GONE);


        if (autoHideError) {
            // Use time delayers.
            final Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Log.e("Ptah", "hide error");
                    mWelcomeMessage.setVisibility(View.GONE);

                }
            }, 100000);

        }

    }

    /**
     * Sets both texts from HTML and shows the info panel with the no-data image, then replaces the
     * first text when a visibility flag is false.
     */
    private void showMLinearInfoFollowTopics(String errorMessage, boolean currentGroupVisibility, String tagErrorMessage, boolean tagGroupVisibility) {

        mTextView.setText(Html.fromHtml(errorMessage));
        mTextView2.setText(Html.fromHtml(tagErrorMessage));


        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        if (!currentGroupVisibility) {

            mTextView.setText("No Eating Joints Found around\nWould you like to add one?");
            btnRefresh.setVisibility(View.GONE);

        }


        // Runs after the check above, so with both flags false the first text ends as "Or start a
        // new thread."
        if (!tagGroupVisibility) {
            mTextView.setText("Or start a new thread.");
            btnRefresh.setVisibility(View.GONE);

        }

    }

    /**
     * Failure state after a request: first text only, the no-internet image, the refresh button
     * visible, and the list and progress bar hidden. It is the only helper in this class that
     * shows btnRefresh.
     */
    private void showMLinearInfoRefresh(String errorMessage, boolean autoHideError) {

        mTextView.setText(Html.fromHtml(errorMessage));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.GONE);
        nointernetimg.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);

    }


    /**
     * The view fields are only assigned in onCreateView, so they still refer to the last view when
     * hidePDialog runs here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    private void hidePDialog() {
        mlinearlayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * Hides the welcome text and the info panel; for LOAD_DEFAULT the progress bar is hidden too,
     * while other load types leave it as it is.
     */
    private void showPDialog(int LOAD_TYPE) {

        mWelcomeMessage.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);

        if (LOAD_TYPE == LOAD_DEFAULT) {
            mProgressbar.setVisibility(View.GONE);
        }

    }

    /**
     * Final state after a successful result: list shown, progress bar and info panel hidden;
     * showLoadingLayouts below is its mirror image.
     */
    private void showListDetailsLayouts() {
        mProgressbar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
    }

    /**
     * Loading state used at the start of loadDefault and getStatementData: progress bar shown,
     * list and info panel hidden.
     */
    private void showLoadingLayouts() {

        mProgressbar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);

    }


    /**
     * Returns a fixed JSON string in the shape getProcessedStatementsData reads: status fields at
     * the top and a data array of transaction objects with the same key names. checkJSONFormat
     * returns true for it because its first data element is an object.
     */
    private String getDummyStatementData() {

        String dummyStatementData = "{\n" +
                "    \"status_code\": 200,\n" +
                "    \"status_message\": \"OK\",\n" +
                "    \"error\": 0,\n" +
                "    \"message\": \"\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"payment_id\": \"213\",\n" +
                "            \"transaction_code\": \"QMSKVRS9DZ\",\n" +
                "            \"sender_wallet_id\": \"82\",\n" +
                "            \"receiver_wallet_id\": \"335\",\n" +
                "            \"sender_user_id\": \"\",\n" +
                "            \"sender_first_name\": \"\",\n" +
                "            \"sender_last_name\": \"\",\n" +
                "            \"sender_surname\": \"\",\n" +
                "            \"sender_business_id\": \"\",\n" +
                "            \"sender_business_name\": \"\",\n" +
                "            \"is_sender_business\": false,\n" +
                "            \"is_sender_user\": false,\n" +
                "            \"receiver_user_id\": \"\",\n" +
                "            \"receiver_first_name\": \"\",\n" +
                "            \"receiver_last_name\": \"\",\n" +
                "            \"receiver_surname\": \"\",\n" +
                "            \"receiver_business_id\": \"\",\n" +
                "            \"receiver_business_name\": \"\",\n" +
                "            \"is_receiver_business\": false,\n" +
                "            \"is_receiver_user\": false,\n" +
                "            \"amount\": \"10\",\n" +
                "            \"commission\": \"2\",\n" +
                "            \"transaction_type\": \"Withdrawal\",\n" +
                "            \"transaction_description\": \"Withdrawal of savings from Kuza Group\",\n" +
                "            \"status\": \"success\",\n" +
                "            \"payment_gateway\": \"MPESA\",\n" +
                "            \"gateway_code\": \"QMSKVRS9DZ\",\n" +
                "            \"created_at\": \"2018-11-12 09:48:33\",\n" +
                "            \"created_by\": \"176\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"payment_id\": \"212\",\n" +
                "            \"transaction_code\": \"5GQRW14AJF\",\n" +
                "            \"sender_wallet_id\": \"82\",\n" +
                "            \"receiver_wallet_id\": \"335\",\n" +
                "            \"sender_user_id\": \"\",\n" +
                "            \"sender_first_name\": \"\",\n" +
                "            \"sender_last_name\": \"\",\n" +
                "            \"sender_surname\": \"\",\n" +
                "            \"sender_business_id\": \"\",\n" +
                "            \"sender_business_name\": \"\",\n" +
                "            \"is_sender_business\": false,\n" +
                "            \"is_sender_user\": false,\n" +
                "            \"receiver_user_id\": \"\",\n" +
                "            \"receiver_first_name\": \"\",\n" +
                "            \"receiver_last_name\": \"\",\n" +
                "            \"receiver_surname\": \"\",\n" +
                "            \"receiver_business_id\": \"\",\n" +
                "            \"receiver_business_name\": \"\",\n" +
                "            \"is_receiver_business\": false,\n" +
                "            \"is_receiver_user\": false,\n" +
                "            \"amount\": \"3000\",\n" +
                "            \"commission\": \"600\",\n" +
                "            \"transaction_type\": \"Payment\",\n" +
                "            \"transaction_description\": \"Payment of 3,000 to Kuza Group for merry-go-round contributions\",\n" +
                "            \"status\": \"success\",\n" +
                "            \"payment_gateway\": \"GMoney\",\n" +
                "            \"gateway_code\": \"5GQRW14AJF\",\n" +
                "            \"created_at\": \"2018-11-12 09:36:55\",\n" +
                "            \"created_by\": \"176\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"payment_id\": \"211\",\n" +
                "            \"transaction_code\": \"USH1P2VAVR\",\n" +
                "            \"sender_wallet_id\": \"82\",\n" +
                "            \"receiver_wallet_id\": \"335\",\n" +
                "            \"sender_user_id\": \"\",\n" +
                "            \"sender_first_name\": \"\",\n" +
                "            \"sender_last_name\": \"\",\n" +
                "            \"sender_surname\": \"\",\n" +
                "            \"sender_business_id\": \"\",\n" +
                "            \"sender_business_name\": \"\",\n" +
                "            \"is_sender_business\": false,\n" +
                "            \"is_sender_user\": false,\n" +
                "            \"receiver_user_id\": \"\",\n" +
                "            \"receiver_first_name\": \"\",\n" +
                "            \"receiver_last_name\": \"\",\n" +
                "            \"receiver_surname\": \"\",\n" +
                "            \"receiver_business_id\": \"\",\n" +
                "            \"receiver_business_name\": \"\",\n" +
                "            \"is_receiver_business\": false,\n" +
                "            \"is_receiver_user\": false,\n" +
                "            \"amount\": \"3000\",\n" +
                "            \"commission\": \"600\",\n" +
                "            \"transaction_type\": \"Deposit\",\n" +
                "            \"transaction_description\": \"Deposit of 10,000 from your MPESA to your G-Money Wallet\",\n" +
                "            \"status\": \"success\",\n" +
                "            \"payment_gateway\": \"GMoney\",\n" +
                "            \"gateway_code\": \"USH1P2VAVR\",\n" +
                "            \"created_at\": \"2018-11-12 09:32:47\",\n" +
                "            \"created_by\": \"176\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"payment_id\": \"210\",\n" +
                "            \"transaction_code\": \"P4GHPJ3SVB\",\n" +
                "            \"sender_wallet_id\": \"82\",\n" +
                "            \"receiver_wallet_id\": \"335\",\n" +
                "            \"sender_user_id\": \"\",\n" +
                "            \"sender_first_name\": \"\",\n" +
                "            \"sender_last_name\": \"\",\n" +
                "            \"sender_surname\": \"\",\n" +
                "            \"sender_business_id\": \"\",\n" +
                "            \"sender_business_name\": \"\",\n" +
                "            \"is_sender_business\": false,\n" +
                "            \"is_sender_user\": false,\n" +
                "            \"receiver_user_id\": \"\",\n" +
                "            \"receiver_first_name\": \"\",\n" +
                "            \"receiver_last_name\": \"\",\n" +
                "            \"receiver_surname\": \"\",\n" +
                "            \"receiver_business_id\": \"\",\n" +
                "            \"receiver_business_name\": \"\",\n" +
                "            \"is_receiver_business\": false,\n" +
                "            \"is_receiver_user\": false,\n" +
                "            \"amount\": \"10\",\n" +
                "            \"commission\": \"2\",\n" +
                "            \"transaction_type\": \"Payment\",\n" +
                "            \"transaction_description\": \"Payment of 20,000 to a loan borrowed from Kuza Group'\",\n" +
                "            \"status\": \"success\",\n" +
                "            \"payment_gateway\": \"G-Money\",\n" +
                "            \"gateway_code\": \"P4GHPJ3SVB\",\n" +
                "            \"created_at\": \"2018-11-12 09:24:35\",\n" +
                "            \"created_by\": \"176\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"payment_id\": \"209\",\n" +
                "            \"transaction_code\": \"ORHAPE5Z9R\",\n" +
                "            \"sender_wallet_id\": \"82\",\n" +
                "            \"receiver_wallet_id\": \"335\",\n" +
                "            \"sender_user_id\": \"\",\n" +
                "            \"sender_first_name\": \"\",\n" +
                "            \"sender_last_name\": \"\",\n" +
                "            \"sender_surname\": \"\",\n" +
                "            \"sender_business_id\": \"\",\n" +
                "            \"sender_business_name\": \"\",\n" +
                "            \"is_sender_business\": false,\n" +
                "            \"is_sender_user\": false,\n" +
                "            \"receiver_user_id\": \"\",\n" +
                "            \"receiver_first_name\": \"\",\n" +
                "            \"receiver_last_name\": \"\",\n" +
                "            \"receiver_surname\": \"\",\n" +
                "            \"receiver_business_id\": \"\",\n" +
                "            \"receiver_business_name\": \"\",\n" +
                "            \"is_receiver_business\": false,\n" +
                "            \"is_receiver_user\": false,\n" +
                "            \"amount\": \"7000\",\n" +
                "            \"commission\": \"1400\",\n" +
                "            \"transaction_type\": \"DEPOSIT\",\n" +
                "            \"transaction_description\": \"Deposit of 50,000 to your GMoney Walllet through MTN\",\n" +
                "            \"status\": \"success\",\n" +
                "            \"payment_gateway\": \"G-Money\",\n" +
                "            \"gateway_code\": \"ORHAPE5Z9R\",\n" +
                "            \"created_at\": \"2018-11-12 05:15:39\",\n" +
                "            \"created_by\": \"176\"\n" +
                "        }\n" +
                "        ]\n" +
                "}";

        return dummyStatementData;

    }

    /**
     * Holds the view it was attached to; none of its three callbacks changes state the fragment
     * reads.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable editable) {
            view.getId();
        }
    }

}
