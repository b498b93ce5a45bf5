/*
 * Shows a group's transaction statement as a list and lets the user narrow it to the last day, the
 * last 7 days, the last 30 days or a picked date range. Loading runs loadData, loadDefault,
 * getWalletBalance and getStatementData in that order. The first request fetches the group's
 * accounts, and when the server reports none it creates a group account by POST and asks again.
 * The second request stores up to 500 transactions of the listed types in AllTransactionsList.
 * Both the full list and the date filters rebuild rows from that cache into a JSON object with
 * success and data keys, so filtering never goes back to the server, and
 * processFilteredTransactions turns that JSON into a TransactionsAdapter.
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
import android.text.format.DateUtils;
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
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.HttpResponseTransactions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.connection.RssConnectionDetector;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;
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
 * Suppresses lint's NewApi check for every member of the class, so calls such as
 * TransitionManager.beginDelayedTransition and JSONArray.remove are not flagged against the
 * module's minimum API level.
 */
@SuppressLint("NewApi")
public class statementMainFragment_Group extends Fragment {


    private static final String TAG = "CustChromeTabActivity";
    protected String group_id;
    protected String channel;
    private RecyclerView mRecyclerView;
    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;
    private LinearLayout mSlideUpLayoutFiltering;
    private Button btnShowHideFilterLayout;
    GmoneyButton filterAllBtn;
    GmoneyButton filterDayBtn;
    GmoneyButton filterWeekBtn;
    GmoneyButton filterMonthBtn;
    GmoneyButton filterCustomBtn;
    private LinearLayoutManager mLayoutManager;
    private TextView mTextView;
    private TextView mTextView2;
    private TextView mWelcomeMessage;
    private EditText mFromDateText;
    private EditText mToDateText;
    private Button btnSelectStartDate;
    private Button btnSelectEndDate;
    private Button btnCancelFiltering;
    private Button btnSubmitFilterDates;
    private Button btnRefresh;
    private ProgressBar mProgressbar;
    private ImageView sadimg, nointernetimg, securityImage;
    /**
     * Static, so it is shared by every instance of this fragment, and each onCreateView overwrites
     * it with the layout from the newest view. Only the refresh listener set in onCreateView uses
     * it here.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText enterPassword;
    private Button btnSubmitPassword;
    private Button btnCancelPasswordEntering;
    private LinearLayout mlinearlayout, passwordLayout;
    private int mYear, mMonth, mDay, mHour, mMinute;

    List<Account> accounts;
    private SessionManager session;
    private View mView;
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private boolean isViewShown = false;
    /**
     * Initial backing list handed to PaymentsAppAdapter in onCreateView. Nothing in this class
     * adds to it.
     */
    private List<DisplayableItem> mealcardsList = new ArrayList<>();
    /**
     * The only calls made on it here are resetItems, which empty it. The rows the user sees come
     * from the TransactionsAdapter that processFilteredTransactions sets on the RecyclerView.
     */
    private PaymentsAppAdapter mAdapterStatement;
    private int LOAD_DEFAULT = 0, LOAD_REFRESH = 1, LOAD_MORE = 2;
    protected int loadMoreStatements = 1;
    public static Group selectedGroup;

    private Parcelable recyclerViewState;
    protected int postChannelPosition;
    /**
     * Reused buffer that handleStatementFiltering and handleAllStatementsPlacingOnAdapter empty
     * and refill on each run. Its contents are only read after being serialised into
     * allFilteredItemsObj.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    /**
     * Reused wrapper whose success and data keys are the shape processFilteredTransactions reads.
     * A "data" key left over from an earlier run stays inside it. When a new run finds no rows,
     * success is set to false, so processFilteredTransactions never reads that stale data.
     */
    private JSONObject allFilteredItemsObj = new JSONObject();
    /**
     * Cache of the last transactions fetched by getStatementData, and the only input to every list
     * and filter. getStatementData replaces it with an empty list when it starts a fetch and with
     * the server's list when the fetch succeeds. A filter run while a fetch is still loading
     * therefore finds no rows.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    /**
     * Range bounds held as d-M-yyyy strings, the format getDateInMilliseconds parses when withTime
     * is false. "0" means the bound has not been picked yet. The custom submit button checks for
     * "0", and opening the filter panel sets both bounds back to "0".
     */
    String filterStartDate = "0", filterEndDate = "0";

    /**
     * getStatementData empties this list and passes it to resetItems. Nothing in this class adds
     * to it, so each reset gives the adapter an empty list.
     */
    private ArrayList<DisplayableItem> statementList = new ArrayList<>();

    /**
     * Plain factory that sets no arguments bundle. The group and token used later come from the
     * session, not from the fragment's arguments.
     */
    public static statementMainFragment_Group getInstance() {
        statementMainFragment_Group fragment = new statementMainFragment_Group();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, so a view left over from an earlier onCreateView call
        // is detached first.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        try {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself. Passing true would attach it twice.
            mView = inflater.inflate(R.layout.fragment_list_statement, container, false);
        } catch (InflateException e) {
        }

        // session manager
        session = AppConfig.session();
        mWelcomeMessage = (TextView) mView.findViewById(R.id.fragment_list_wlcome);

        mProgressbar = (ProgressBar) mView.findViewById(R.id.fragment_list_progressbar);
        btnRefresh = (Button) mView.findViewById(R.id.fragment_list_refresh);
        sadimg = (ImageView) mView.findViewById(R.id.sadimage);
        securityImage = (ImageView) mView.findViewById(R.id.security_image);
        nointernetimg = (ImageView) mView.findViewById(R.id.nointernetimg);
        mTextView = (TextView) mView.findViewById(R.id.fragment_list_inf);
        mTextView2 = (TextView) mView.findViewById(R.id.fragment_list_inf_two);
        enterPassword = (EditText) mView.findViewById(R.id.password_input);
        enterPassword.addTextChangedListener(new MyTextWatcher(enterPassword));
        btnSubmitPassword = (Button) mView.findViewById(R.id.submit_password);
        btnCancelPasswordEntering = (Button) mView.findViewById(R.id.cancel_passwordinput);
        passwordLayout = (LinearLayout) mView.findViewById(R.id.password_layout);
        // The empty-state panel and the refresh button stay hidden until an error or an empty
        // result calls one of the message helpers.
        mlinearlayout = (LinearLayout) mView.findViewById(R.id.fragment_list_emptyln);
        mlinearlayout.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        // Find Buttons
        filterAllBtn = (GmoneyButton) mView.findViewById(R.id.filter_all);
        filterDayBtn = (GmoneyButton) mView.findViewById(R.id.filter_day);
        filterWeekBtn = (GmoneyButton) mView.findViewById(R.id.filter_week);
        filterMonthBtn = (GmoneyButton) mView.findViewById(R.id.filter_month);
        filterCustomBtn = (GmoneyButton) mView.findViewById(R.id.filter_custom);

        // INITIALIZE CUSTOM FILTERING VARS/ELEMENTS
        mWholeLayoutWithFilterAndRecyclerView = (RelativeLayout) mView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = (Button) mView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        // Neither date field can take focus, so no keyboard opens and the typed text can't drift
        // from the d-M-yyyy format. A tap reaches the click listeners below, which open the date
        // picker.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);

        // The filter toggle is made visible here but hidden again just before loadData at the end
        // of onCreateView. From then on, only the cancel and submit buttons of the filter panel
        // bring it back.
        btnShowHideFilterLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE); // hide it at start

        // set app font to it
        Utils.setAppFontStyleTextView(getActivity(), mTextView);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefresh);
        Utils.setAppFontStyleButtonText(getActivity(), btnCancelPasswordEntering);
        Utils.setAppFontStyleButtonText(getActivity(), btnSubmitPassword);

        // One typeface is fetched and set on each control of the filter panel. The message texts
        // and password buttons get theirs through the Utils helpers above.
        Typeface customBold = Utils.getAppFont(getActivity());
        btnShowHideFilterLayout.setTypeface(customBold);
        mFromDateText.setTypeface(customBold);
        mToDateText.setTypeface(customBold);
        btnSelectStartDate.setTypeface(customBold);
        btnSelectEndDate.setTypeface(customBold);
        btnCancelFiltering.setTypeface(customBold);
        btnSubmitFilterDates.setTypeface(customBold);

        // ########################################
        // Start Recyclerview setup
        // ########################################
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);

        // The connectivity check only shows the message and does not stop setup. loadData at the
        // end of onCreateView still starts the account request.
        if (!RssConnectionDetector.isConnectingToInternet(mView.getContext())) {
            showRefreshErrorMessage("Too bad no internet connection found..", true);
        }

        // SWIpe Refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_mainview_fragment_list_layout);

        // Set the colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.color_maroon, R.color.colorPrimary, R.color.color_maroon);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);
        // A pull-to-refresh always returns to the unfiltered view, whatever filter was active.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Marks only "All" as active, the same state loadDefault sets again inside
                // loadData.
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();

                loadData();
                // loadData only starts the requests, and their results arrive later through the
                // success and error callbacks. The swipe spinner is therefore cleared at once, and
                // the progress bar shown by showLoadingLayouts marks the wait instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The refresh button is made visible by showMLinearInfoRefresh after a failed request.
        // Tapping it hides the welcome text and repeats the whole load from the account request.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Start events update", "Start to Refresh");
                mWelcomeMessage.setVisibility(View.GONE);
                loadData();
            }
        });

        // setup recyclerview
        mRecyclerView.setHasFixedSize(true);
        // The vertical LinearLayoutManager is kept in a field so the list and its scroll position
        // can be queried later.
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The load-more callback is empty, so reaching the end of the list fetches nothing more.
        // Each fetch asks for at most 500 rows at once.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerView, mealcardsList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        }, getContext(), getActivity());


        // Enter or D-pad center on ACTION_DOWN submits the password. Returning true consumes the
        // event, so no newline is typed and the matching ACTION_UP does not submit a second time.
        // Any other key returns false, so the EditText handles typing as usual.
        enterPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    submitEnteredPassword();
                    return true;
                }
                return false;
            }
        });

        // Starting state for the password prompt: progress, empty panel and password layout are
        // hidden, while the input, its buttons, the security image and both texts are set visible.
        // The statement load at the end of onCreateView runs without waiting for this prompt.
        mProgressbar.setVisibility(View.GONE);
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

        // submit password when concludwd
        btnSubmitPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEnteredPassword();
            }
        });

        // cancel passwrod entering when concluded
        btnCancelPasswordEntering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancelPasswordEntering.getText().equals("Cancel");
            }
        });

        // Opens the custom range panel with an animated transition and hides the toggle while the
        // panel is shown. Both bounds go back to "0" and both fields are cleared, so an earlier
        // range must be picked again before submitting.
        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                btnShowHideFilterLayout.setVisibility(View.GONE);
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });

        // Filtering Edit Text Items: STart date
        mFromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("start");
            }
        });

        // Filtering Edit Text Items: End date
        mToDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("end");
            }
        });

        // Filtering Buttons: STart date
        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("start");
            }
        });

        // Filtering Buttons: End date
        btnSelectEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("end");
            }
        });

        // Cancel filtered statement and show all
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            // Closing the panel does not just reshow the cached rows. loadData fetches accounts
            // and transactions from the server again and marks "All" as active.
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        // Submit start and end date for filtering
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bounds must differ from the "0" sentinel, meaning both were picked through
                // getFilterDate. Otherwise only a toast is shown and the panel stays open.
                if (!filterStartDate.equals("0") & !filterEndDate.equals("0")) {

                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mProgressbar.setVisibility(View.VISIBLE);
                    // Filters the cached AllTransactionsList locally; no request is sent.
                    handleStatementFiltering(filterStartDate, filterEndDate);
                } else {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The filter-button listeners are attached before the first load, so a tap during loading
        // already has a handler. Its filter then runs on whatever AllTransactionsList holds at
        // that moment.
        handleFilteringButtonsOnClick();
        btnShowHideFilterLayout.setVisibility(View.GONE);
        loadData();
        return mView;
    }


    // #####################################################################
    // Get date in ms ogf epoch
    private long getDateInMilliseconds(String givenDateString, boolean withTime) {
        // Two formats are accepted. withTime true parses stamps such as created_at, and false
        // parses d-M-yyyy filter bounds, where single-digit days and months are allowed. Both use
        // the default time zone, so a bound is local midnight and a stamp is local time, and the
        // two can be compared. For example, a bound of day 7, month 4 parses to midnight at the
        // start of that day.
        SimpleDateFormat mSimpleDateFormat;
        if (withTime) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            mSimpleDateFormat = new SimpleDateFormat("d-M-yyyy");
        }
        Date mDate = null;
        try {
            mDate = mSimpleDateFormat.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate.getTime();
    }

    // ########################################
    // Functions to handle statement filtering
    // ########################################
    private void handleFilteringButtonsOnClick() {
        // The four simple filters and the custom filter each mark exactly one button as active and
        // the rest as inactive. The first four close the custom panel before loading.
        filterAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();
                mProgressbar.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        // Day, week and month compute their bounds from today and filter at once, with the
        // progress bar shown meanwhile.
        filterDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(true, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();
                mProgressbar.setVisibility(View.VISIBLE);
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("day");
            }
        });

        filterWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(true, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();
                mProgressbar.setVisibility(View.VISIBLE);
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("week");
            }
        });

        filterMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(true, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();
                mProgressbar.setVisibility(View.VISIBLE);
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("month");
            }
        });

        // Custom only opens the panel. Nothing is filtered until the submit button confirms both
        // dates.
        filterCustomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(true, getActivity());
                showCustomFiltering();
            }
        });
    }

    // #####################################################################
    // Manage Statement Filtering by setting start and end filter dates
    // #####################################################################
    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String filterType) {
        // First, set the End filter date
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 that keeps the string in the d-M-yyyy form
        // getDateInMilliseconds expects. For example, the fifth day of the month at index 2
        // becomes "5-3-" followed by the year.
        filterEndDate = (now.get(Calendar.DAY_OF_MONTH)) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);

        // Based on the filter type, lets set the start date
        switch (filterType) {
            // Calendar.add moves the date back across month and year borders as needed. For
            // example, 7 days back from day 3 lands in the last week of the previous month. Any
            // other filterType leaves the start equal to today.
            case "day":
                now.add(Calendar.DATE, -1);
                break;
            case "week":
                now.add(Calendar.DATE, -7);
                break;
            case "month":
                now.add(Calendar.DATE, -30);
                break;
        }

        // Set the filter start date
        filterStartDate = (+now.get(Calendar.DAY_OF_MONTH)) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        // The list is hidden and the progress bar shown before the range is applied. Because
        // handleStatementFiltering moves the end to the next midnight, "day" covers all of
        // yesterday and today.
        showLoadingLayouts();
        handleStatementFiltering(filterStartDate, filterEndDate);
    }

    /**
     * Final state after rows are installed: progress bar gone, list visible, empty-state panel
     * hidden.
     */
    private void showListDetailsLayouts() {
        mProgressbar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
    }

    /**
     * Loading state: progress bar visible, with both the list and the empty-state panel hidden.
     */
    private void showLoadingLayouts() {
        mProgressbar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
    }

    // #####################################################################
    // Filter statements using Custom dates
    // #####################################################################
    private void showCustomFiltering() {
        // The transition runs only when Utils.isDeviceStrongEnough approves. Either way, the panel
        // becomes visible and the bounds go back to the "0" sentinel.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
        }
        mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
        filterStartDate = "0";
        filterEndDate = "0";
        mFromDateText.setText("");
        mToDateText.setText("");
    }

    private void hideCustomFiltering() {
        // Acts only while the panel is visible, so the simple filters and refresh start no
        // transition when it is already closed.
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }
            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private Statement_List_Model getProcessedStatementsData(JSONObject statementsJSON) {
        Statement_List_Model statementModel = new Statement_List_Model();

        statementModel.setPaymentId(Utils.getStringDataIfKeyExists(statementsJSON, "payment_id", ""));
        statementModel.setTransactionCode(Utils.getStringDataIfKeyExists(statementsJSON, "transaction_code", ""));
        statementModel.setSenderWalletId(Utils.getStringDataIfKeyExists(statementsJSON, "sender_wallet_id", ""));
        statementModel.setReceiverWalletId(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_wallet_id", ""));
        statementModel.setTransactionType(Utils.getStringDataIfKeyExists(statementsJSON, "transaction_type", ""));
        statementModel.setAmount(Utils.getStringDataIfKeyExists(statementsJSON, "amount", ""));
        statementModel.setStatus(Utils.getStringDataIfKeyExists(statementsJSON, "status", ""));
        statementModel.setPaymentGateway(Utils.getStringDataIfKeyExists(statementsJSON, "payment_gateway", ""));
        statementModel.setGatewayCode(Utils.getStringDataIfKeyExists(statementsJSON, "gateway_code", ""));
        statementModel.setTransactionDate(Utils.getStringDataIfKeyExists(statementsJSON, "created_at", ""));
        statementModel.setCreatedAt(Utils.getStringDataIfKeyExists(statementsJSON, "created_at", ""));
        statementModel.setCreatedBy(Utils.getStringDataIfKeyExists(statementsJSON, "created_by", ""));
        statementModel.setBalance(Utils.getStringDataIfKeyExists(statementsJSON, "balance", "0"));
        statementModel.setCurrency(Utils.getStringDataIfKeyExists(statementsJSON, "currency", ""));
        statementModel.setDescription(Utils.getStringDataIfKeyExists(statementsJSON, "transaction_description", ""));
        statementModel.setType(Utils.getStringDataIfKeyExists(statementsJSON, "transaction_type", ""));
        statementModel.setDirection(Utils.getStringDataIfKeyExists(statementsJSON, "direction", ""));

        if (statementModel.getDirection().equals("")) {
            switch (statementModel.getType().toLowerCase()) {
                case "deposit":
                    statementModel.setDirection("in");
                    break;
                default:
                    statementModel.setDirection("out");
            }
        }
        statementModel.setSenderBusinessId(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_business_id", ""));
        statementModel.setSenderBusinessName(Utils.getStringDataIfKeyExists(statementsJSON, "sender_business_name", ""));
        statementModel.setSenderFirstName(Utils.getStringDataIfKeyExists(statementsJSON, "sender_first_name", ""));
        statementModel.setSenderMiddleName(Utils.getStringDataIfKeyExists(statementsJSON, "sender_middle_name", ""));
        statementModel.setSenderLastName(Utils.getStringDataIfKeyExists(statementsJSON, "sender_last_name", ""));
        statementModel.setSenderUserId(Utils.getStringDataIfKeyExists(statementsJSON, "sender_user_id", ""));
        statementModel.setReceiverBusinessId(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_business_id", ""));
        statementModel.setReceiverBusinessName(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_business_name", ""));
        statementModel.setReceiverFirstName(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_first_name", ""));
        statementModel.setReceiverMiddleName(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_middle_name", ""));
        statementModel.setReceiverLastName(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_last_name", ""));
        statementModel.setReceiverUserId(Utils.getStringDataIfKeyExists(statementsJSON, "receiver_user_id", ""));
        statementModel.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(statementsJSON, "is_sender_business", false));
        statementModel.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(statementsJSON, "is_sender_user", false));
        statementModel.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(statementsJSON, "is_receiver_business", false));
        statementModel.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(statementsJSON, "is_receiver_user", false));
        statementModel.setTransactionCharge(Utils.getStringDataIfKeyExists(statementsJSON, "commission", "0"));

        return statementModel;
    }

    /**
     * Turns the cached Transaction at index into the JSON row that processFilteredTransactions
     * later parses with Gson. The keys chosen here decide which fields that parse can fill. The
     * description starts as the transaction's own text and is then replaced by each matching type
     * check below. Checks run in order, so a later match overwrites an earlier one.
     */
    private JSONObject getRecreatedJSONOBject(int index) {
        JSONObject myntray = new JSONObject();
        try {

            myntray.put("id", AllTransactionsList.get(index).getId());
            myntray.put("code", AllTransactionsList.get(index).getTransaction_code());
            myntray.put("account_id", AllTransactionsList.get(index).getaccount_id());
            myntray.put("user_id", AllTransactionsList.get(index).getuser_id());
            myntray.put("given_name", AllTransactionsList.get(index).getgiven_name());
            myntray.put("other_names", AllTransactionsList.get(index).getother_names());
            myntray.put("surname", AllTransactionsList.get(index).getsurname());
            myntray.put("group_id", AllTransactionsList.get(index).getgroup_id());
            myntray.put("group_name", AllTransactionsList.get(index).getgroup_name());
            myntray.put("amount", AllTransactionsList.get(index).getAmount());
            myntray.put("account_balance", AllTransactionsList.get(index).getCommission());
            myntray.put("type", AllTransactionsList.get(index).getTransaction_type());
            myntray.put("direction", AllTransactionsList.get(index).getdirection());
            myntray.put("description", AllTransactionsList.get(index).getTransaction_description());

            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("deposit")) {

            }

            // Any type containing "withdrawal", such as withdrawal_from_group_account, gets a text
            // naming the account holder's given name and surname.
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("withdrawal")) {
                myntray.put("description", "Savings withdrawal by " + AllTransactionsList.get(index).getgiven_name() + " " + AllTransactionsList.get(index).getsurname());
            }

            // withdrawal_fee contains both words, so it first receives the withdrawal text above
            // and then has it overwritten here by the fee text.
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("withdrawal") && AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("fee")) {
                myntray.put("description", "Fee charged for savings withdrawal by " + AllTransactionsList.get(index).getgiven_name() + " " + AllTransactionsList.get(index).getsurname());
            }

            // loan_repayment contains "repayment", and both loan_disbursement types contain
            // "disbursement". Each gets a text that adds the holder's names.
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("repayment")) {
                myntray.put("description", "Repayment of loan by " + AllTransactionsList.get(index).getgiven_name() + " " + AllTransactionsList.get(index).getsurname());
            }

            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("disbursement")) {
                myntray.put("description", "Disbursement of loan funds to " + AllTransactionsList.get(index).getgiven_name() + " " + AllTransactionsList.get(index).getsurname());
            }

            // For reversals, given_name is also replaced by the account holder name, as well as
            // the description.
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("reversal")) {
                myntray.put("description", "Amount reversed.");
                myntray.put("given_name", AllTransactionsList.get(index).getAccount_holder_name());
            }

            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("interest")) {
                myntray.put("description", "Interest charged for loan paid by " + AllTransactionsList.get(index).getgiven_name() + " " + AllTransactionsList.get(index).getsurname());
            }

            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("interest")) {
                myntray.put("description", "Loan interest charged on loan re-paid by " + AllTransactionsList.get(index).getgiven_name() + " " + AllTransactionsList.get(index).getsurname() + ".");
            }

            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("withholding")) {
                myntray.put("description", "Withholding tax charged from loan earnings.");
            }

            // Matches only the exact group_revenue_to_savings_transfer type named in the request
            // in getStatementData.
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("group_revenue_to_savings_transfer")) {
                myntray.put("description", "Transfer of earnings from group earnings account to group savings account.");
            }


            // These fields are copied after the description has been decided. Their keys are
            // independent of the type checks above.
            myntray.put("gateway_code", AllTransactionsList.get(index).getGateway_code());
            myntray.put("created_at", AllTransactionsList.get(index).getCreated_at());
            myntray.put("created_by", AllTransactionsList.get(index).getCreated_by());
            myntray.put("status", AllTransactionsList.get(index).getStatus());
            myntray.put("payment_gateway", AllTransactionsList.get(index).getPayment_gateway());
            // Fixed label sent with every row, whatever the transaction's type.
            myntray.put("account_balance_tag", "Group Savings Wallet Balance:");
        } catch (
                JSONException e) {
        }
        return myntray;
    }

    /**
     * Builds the rows of AllTransactionsList whose created_at falls inside the picked range and
     * passes them on as a wrapper string. Both dates must be d-M-yyyy strings. The dates
     * themselves travel on only to build the empty-result message.
     */
    private void handleStatementFiltering(String firstDate, String endDate) {

        // Clear any existing elements
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            // Removing from the last index down keeps the indexes still to be removed from
            // shifting.
            allFilteredItemsArray.remove(i);
        }

        // Create update JSON object
        try {
            // success is set to true before the scan and set again once the count is known below.
            // It is the count that decides the final value.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long startTimeMs = 0, endTimeMS = 0;

        // Both dates parse to midnight. Adding 86400000 ms (24 h) stretches the end to the next
        // midnight, so the end day's transactions are included.
        if (getDateInMilliseconds(firstDate, false) == getDateInMilliseconds(endDate, false)) {
            startTimeMs = getDateInMilliseconds(firstDate, false);
            endTimeMS = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            startTimeMs = getDateInMilliseconds(firstDate, false);
            endTimeMS = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        }

        // Loop through all items and add those in range to the filtered array
        long eventDate = 0;
        // Every cached row's created_at is parsed with the time included, so its hour decides
        // whether it falls inside the range.
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject mContsumptions = new JSONObject();
            eventDate = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);
            // Check if date is between start and end dates, both included
            if ((eventDate < endTimeMS && eventDate > startTimeMs) || (eventDate == endTimeMS) || eventDate == startTimeMs) {
                mContsumptions = getRecreatedJSONOBject(i);
                allFilteredItemsArray.put(mContsumptions);
            }
        }

        // Update the filtered items object
        int allMealcards = allFilteredItemsArray.length();
        // With no rows in range, success is false. processFilteredTransactions then shows the
        // empty message instead of reading the data key left over from an earlier run.
        try {
            if (allMealcards > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (
                JSONException e) {
        }
        // The filtered rows skip the transaction-code check that
        // handleAllStatementsPlacingOnAdapter applies.
        processFilteredTransactions(allFilteredItemsObj.toString(), firstDate, endDate);
    }


    /**
     * Builds the unfiltered list from the whole of AllTransactionsList and runs after every
     * successful fetch in getStatementData. Its wrapper has the same shape as the one
     * handleStatementFiltering builds.
     */
    private void handleAllStatementsPlacingOnAdapter() {

        // Clear any existing elements
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        //Create update JSON object
        try {
            // success starts out false, so an empty cache ends with success false and the empty
            // message is shown.
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Loop through all items and add them to the filtered array

        StringBuilder allTranscodes = new StringBuilder();
        for (int i = 0; i < AllTransactionsList.size(); i++) {

            JSONObject mContsumptions = new JSONObject();
            mContsumptions = getRecreatedJSONOBject(i);

            // Discard duplicating transactions
            if (!allTranscodes.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                allFilteredItemsArray.put(mContsumptions);
                allTranscodes.append(AllTransactionsList.get(i).getTransaction_code());
            }
        }

        // Update the filtered items object
        int allStatements = allFilteredItemsArray.length();

        try {
            if (allStatements > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (
                JSONException e) {
        }
        // Empty start and end dates are passed because no range applies.
        // processFilteredTransactions uses them only to word its empty-result message.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }

    // #####################################################################
    //Function to process filtered transactions and show them on list
    // #####################################################################
    private void processFilteredTransactions(String filteredMealanDetails, String startDate, String endDate) {
        // Parses the same string twice. org.json reads only the success flag, and Gson then builds
        // the HttpResponseTransactions whose list feeds the adapter.
        JSONObject filteredMealanDetailsJSONObj = null;
        // Shows the loading state first, so every branch below starts with the list hidden.
        showLoadingLayouts();

        try {
            filteredMealanDetailsJSONObj = new JSONObject(filteredMealanDetails);
            Boolean status = filteredMealanDetailsJSONObj.getBoolean("success");
            if (status == false) {
                // Detaching the adapter and resetting PaymentsAppAdapter with the empty
                // statementList clears rows left from an earlier result before the empty message
                // appears.
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerView.setVisibility(View.GONE);
                // When both dates match, the message names that date, for example after a custom
                // range whose start and end are the same day.
                if (startDate.equals(endDate)) {
                    showRefreshErrorMessage("No transactions found on " + startDate, false);
                } else {
                    showRefreshErrorMessage("No transactions found.", false);
                }
                mlinearlayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mlinearlayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // The list is cleared the same way in the success branch, before the new
                // TransactionsAdapter is set.
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);

                Gson gson = new GsonBuilder().create();

                // The wrapper built by this class is parsed here, not the server's raw reply.
                HttpResponseTransactions response = gson.fromJson(filteredMealanDetails, HttpResponseTransactions.class);

                // Rows appear only if the Gson result reports success. Otherwise the same "No
                // transactions found." panel is shown.
                if (response.isSuccessful()) {
                    // A new TransactionsAdapter is built on each call and replaces whatever
                    // adapter the list had before.
                    mRecyclerView.setAdapter(new TransactionsAdapter(response.getTransactions()));
                    showListDetailsLayouts();
                } else {
                    // Show message
                    showRefreshErrorMessage("No transactions found.", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getFilterDate(final String dateType) {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date. The values are kept in the mYear, mMonth and mDay
        // fields only long enough to pass them to the dialog.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Its date callback writes the pick twice, as visible text in the field and as the bound
        // used for filtering. monthOfYear counts from 0, hence the +1 that yields d-M-yyyy. For
        // example, year, 0 and 9 become "9-1-" followed by the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // dateType "start" fills the start bound, and any other value fills the end bound.
                if (dateType.equals("start")) {
                    mFromDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    filterStartDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                } else {
                    mToDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    filterEndDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void hideKeyboard() {
        // The keyboard can only be hidden through the window token of a focused view. When nothing
        // has focus, nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void submitEnteredPassword() {

        // Surrounding spaces are trimmed before the input is compared with the value the session
        // returns.
        String epassword = enterPassword.getText().toString().trim();
        String password = session.getPassword();
        // An empty input shows a toast, and execution still goes on to the comparison below.
        if (epassword.isEmpty()) {
            Toast.makeText(getContext(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        // A match hides every part of the prompt and its messages, then reloads the statement
        // through loadData.
        if (epassword.equals(password)) {
            // dismiss keyboard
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
            loadData();
        } else {
            // A mismatch keeps the prompt on screen, replaces both texts with the retry message
            // and relabels the cancel button "Reset Password".
            mTextView.setText("Wrong Password!");
            mTextView2.setText("You can try again. Or click 'ResetPassword' to reset your MealTime Password.");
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

    private void loadData() {
        // Shared entry point for onCreateView, pull-to-refresh, the refresh and cancel buttons,
        // the "All" filter and a correct password. Every one of these restarts the load at the
        // account request.
        loadDefault(false);
    }

    private void loadDefault(boolean fromRefresh) {
        // Any load resets the filter buttons to "All", because the fetched list is shown
        // unfiltered.
        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());
        // The loading state is shown before the account request, and it stays until a callback
        // switches to rows or to a message.
        showLoadingLayouts();
        loadWalletBalancesData();
    }

    private void loadWalletBalancesData() {
        getWalletBalance();
    }

    /**
     * Fetches the accounts of the group the session is viewing, via GET on AppConfig.ACCOUNTS with
     * group_id in the query string. On success, it starts the transaction fetch for one of those
     * accounts.
     */
    public void getWalletBalance() {
        // The list is replaced with a new empty one each time, so an earlier result is not reused
        // while the request is pending.
        accounts = new ArrayList<>();

        ConnectionTask mTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                // The request body is empty because everything this GET needs is in its URL.
                HashMap<String, Object> param = new HashMap<>();

                return param;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request in this class sends the session's access token as a Bearer
                // Authorization header.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                Gson gson = new GsonBuilder().create();

                HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);

                if (response.isSuccessful()) {
                    accounts = response.getAccounts();
                    String accountBalance = String.valueOf(Math.round(Double.valueOf(Utils.getGroupAccountBalanceFromAccounts(accounts))));
                    String heldAmount = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance()) + Double.valueOf(accounts.get(0).getHeldAmount())));
                    // The transactions requested are those of the account
                    // Utils.getGroupGeneralAccountFromAccounts picks from the returned list.
                    getStatementData(String.valueOf(Utils.getGroupGeneralAccountFromAccounts(accounts).getId()));
                } else if (response.getMessage().toLowerCase().contains("no accounts found")) {
                    // Create the group account, then fetch the balance again
                    ConnectionTask mTask = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

                        @Override
                        public HashMap<String, Object> prepareData() {
                            HashMap<String, Object> param = new HashMap<>();

                            // Body of the account-creation POST: type "group", plus the group id,
                            // currency code and country id taken from the session.
                            param.put("type", "group");
                            param.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                            param.put("currency_code", session.getCurrentUserCurrency());
                            param.put("country_id", session.getCurrentUserCountryID());

                            return param;
                        }

                        @Override
                        public HashMap<String, String> setHeaders() {
                            // This POST sends only the Authorization header, with no JSON
                            // content-type or accept headers.
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", "Bearer " + session.getAccessToken());
                            return headers;
                        }

                        @Override
                        public void success(String result) throws JSONException {
                            Gson gson = new GsonBuilder().create();
                            HttpResponse response = gson.fromJson(result, HttpResponse.class);
                            // success
                            if (!response.isSuccessful()) {
                                // A failed creation only shows the server's message in a toast.
                                // The loading state stays as it is.
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                // After a successful creation, the whole account request runs
                                // again from the start. The new account's id then feeds
                                // getStatementData.
                                getWalletBalance();
                            }
                        }

                        @Override
                        public void error(String result) {
                            // A failed creation request shows its error text in a short toast.
                            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The POST goes to the plain AppConfig.ACCOUNTS path without a query string,
                    // because the group id travels in the body.
                    mTask.execute(new String[]{AppConfig.ACCOUNTS});
                } else {
                    showMLinearInfoRefresh(response.getMessage(), false);
                }
            }

            @Override
            public void error(String result) {
                // A failed account request hides the progress bar and shows the error with the
                // refresh button, so the user can retry.
                mProgressbar.setVisibility(View.GONE);
                showMLinearInfoRefresh(result, true);
            }
        });

        // The group id comes from the session at the moment the request starts, not from a field
        // of this fragment.
        mTask.execute(new String[]{AppConfig.ACCOUNTS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID()});
    }

    // #########################################################################
    // This is where the view display logic is handled. Based on whether the user
    // has scrolled to and from this fragment
    // #########################################################################
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            isViewShown = false;
            return;
        } else {
            isViewShown = true;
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
        }
    }

    // #########################################################################
    // On Resuming from another screen
    // #########################################################################
    @Override
    public void onResume() {
        super.onResume();
        if (!this.getUserVisibleHint()) {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.getUserVisibleHint()) {
            return;
        }
    }

    @Override
    public void onStop() {
        this.getUserVisibleHint();
        super.onStop();
    }


    /**
     * Looks up the system action bar container in the activity's window through the platform
     * "android" id namespace.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        // getIdentifier returns 0 when the platform has no id with that name.
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    // #########################################################################
    // Get recently statement information
    // #########################################################################
    public void getStatementData(String accountID) {
        // Shows the loading state and clears the displayed rows before the request, so a slow
        // reply never shows the previous account's list.
        showLoadingLayouts();

        statementList.clear();
        mRecyclerView.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        // The cache is replaced with a new empty list rather than cleared. Any other reference to
        // the old list keeps its contents.
        AllTransactionsList = new ArrayList<>();

        ConnectionTask mTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> param = new HashMap<>();
                return param;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                Gson gson = new GsonBuilder().create();

                HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);

                // A successful reply replaces the cache, and the full list is then built from it
                // right away.
                if (response.isSuccessful()) {
                    AllTransactionsList = response.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                } else {
                    // Show message
                    showRefreshErrorMessage("No transactions found.", false);
                }
            }

            @Override
            public void error(String result) {
                // Failure hides the progress bar and shows the error text with the refresh button.
                mProgressbar.setVisibility(View.GONE);
                showMLinearInfoRefresh(result, true);
            }
        });

        // The query string sets the group, the account, a cap of 500 rows and a comma-separated
        // list of transaction types. The day, week, month and custom filters can only find rows
        // among those returned here.
        mTask.execute(new String[]{AppConfig.TRANSACTIONS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID()
                + "&account_id=" + accountID

                // SHOW ONLY THE FOLLOWING TRANSACTION TYPES AS PER LISTED
                + "&limit=500&type=deposit_to_group_account,withdrawal_from_group_account," +
                "" +
                "loan_disbursement_partner_to_group,loan_disbursement_group_to_user," +
                "" +
                "loan_repayment,loan_forgiveness," +
                "" +
                "personal_to_group_account_transfer,group_to_personal_account_transfer," +
                "" +
                "group_to_project_account_transfer,project_to_group_account_transfer," +
                "" + // project transfers
                "group_revenue_to_savings_transfer," +
                "" + // revenue to savings transfers
                "withdrawal_fee"});
    }

    // #########################################################################
    // Method to add ListEntries to List view adapter
    // #########################################################################
    private void AddStatementToAdapter(DisplayableItem statementListItem, int loadType) {
        if (loadType == LOAD_MORE) {
            mAdapterStatement.addItem(statementListItem);
            // Now, save the scroll position
            // Set your visible position
            int xi = 0;
            int y = 0;
            if (mLayoutManager != null) {
                xi = mLayoutManager.findFirstVisibleItemPosition();
                final View firstItemView = mLayoutManager.getChildAt(0);
                y = (firstItemView == null) ? 0 : (firstItemView.getTop() - mLayoutManager.getPaddingTop());
                // For debugging
                Log.d("TAG", "visible position  " + xi);
            }
            mLayoutManager.scrollToPositionWithOffset(xi, y); // restore the user's scroll position after loading more items
        }
        if (loadType == LOAD_DEFAULT) {
            // Update MealcardList adapter to refresh the screen or panel
            mAdapterStatement.addItem(statementListItem);
            mRecyclerView.setAdapter(mAdapterStatement);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan that returns true at the first element equal to targetValue. An empty array
     * returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    private boolean checkJSONFormat(String jsonString) {
        boolean containsData = false;
        if (jsonString != null || jsonString != "") {
            try {
                JSONObject mJSonObject = new JSONObject(jsonString);
                JSONArray mealcardsJSONArray = mJSonObject.getJSONArray("data");

                if (!mealcardsJSONArray.isNull(0)) {
                    containsData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return containsData;
    }

    //======================== ERROR MESSAGING FUNCTIONS =======================
    private void showRefreshErrorMessage(String message, boolean hasInternetConnection) {
        // Shows the empty-state panel with the no-data image, and hides the list, progress bar and
        // refresh button. The hasInternetConnection argument does not change anything here.
        mlinearlayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        // Html.fromHtml treats the message as HTML, so tags in it are rendered. The same text goes
        // into both fields, but only mTextView is made visible.
        mTextView.setText(Html.fromHtml(message));
        mTextView2.setText(Html.fromHtml(message));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        sadimg.setImageResource(R.drawable.ic_no_data_found);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
    }

    private void showAddThreadsErrorMessage(String message, boolean hasThreads) {
        mWelcomeMessage.setText(Html.fromHtml(message));
        mWelcomeMessage.setVisibility(View.GONE);
        if (hasThreads) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("Ptah", "hide error");
                    mWelcomeMessage.setVisibility(View.GONE);
                }
            }, 100000);
        }
    }

    private void showMLinearInfoFollowTopics(String message, boolean hasEatingJoints, String message2, boolean hasThreads) {
        mTextView.setText(Html.fromHtml(message));
        mTextView2.setText(Html.fromHtml(message2));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        if (!hasEatingJoints) {
            mTextView.setText("No Eating Joints Found around\nWould you like to add one?");
            btnRefresh.setVisibility(View.GONE);
        }
        if (!hasThreads) {
            mTextView.setText("Or start a new thread.");
            btnRefresh.setVisibility(View.GONE);
        }
    }

    private void showMLinearInfoRefresh(String message, boolean hasInternetConnection) {
        // Shows the message with the no-internet image and the refresh button. When
        // hasInternetConnection is false, the message is replaced by the fixed no-connection text
        // and the refresh button is hidden again.
        mTextView.setText(Html.fromHtml(message));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.GONE);
        nointernetimg.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        if (!hasInternetConnection) {
            mTextView.setText("Too bad no internet connection found...");
            btnRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the empty-state panel and the progress bar while the fragment is being destroyed.
        hidePDialog();
    }

    private void hidePDialog() {
        // Only visibility changes here. No dialog object is created or dismissed.
        mlinearlayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
    }

    private void showPDialog(int loadType) {
        mWelcomeMessage.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
        if (loadType == LOAD_DEFAULT) {
            mProgressbar.setVisibility(View.GONE);
        }
    }

    //========================== MY EDIT TEXT WATCHER ==========================
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

            }
        }
    }

    private String getDummyStatementData() {
        return "{\n" +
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
    }
}
