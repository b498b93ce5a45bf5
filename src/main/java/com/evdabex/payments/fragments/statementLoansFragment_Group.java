/*
 * Shows a group's loan-related transactions in a list, with quick day, week and month filters and
 * a custom date-range filter. On creation it wires the views and calls loadData. loadData fetches
 * the group's accounts, picks the general account, and requests up to 1000 loan-type transactions,
 * which it keeps in AllTransactionsList. Every display path rebuilds allFilteredItemsArray from
 * that list, either all rows or a date window. It keeps rows whose type mentions loan, interest or
 * withholding, once per transaction code, wraps them with a success flag and passes the JSON
 * string to processFilteredTransactions, which binds a TransactionsAdapter. Date filters work
 * locally on the last fetched list, while the All chip, pull-to-refresh and cancelling the custom
 * panel fetch again.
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
 * The NewApi suppression silences lint for framework calls such as
 * TransitionManager.beginDelayedTransition and JSONArray.remove that run without a version check.
 * Most state lives in instance fields shared by the view setup, the network callbacks and the
 * filtering helpers, so any of them can run against whatever the last load left behind.
 */
@SuppressLint("NewApi")
public class statementLoansFragment_Group extends Fragment {
    /**
     * Static, so every onCreateView of any instance overwrites it and the refresh listener always
     * stops the most recently created layout.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mWelcomeMessage;
    private Button btnRefresh;
    private Parcelable recyclerViewState;
    private Button btnSubmitFilterDates;
    private Button btnCancelFiltering;
    private Button btnSelectStartDate;
    private Button btnSelectEndDate;
    private Button btnShowHideFilterLayout;
    /**
     * Every click handler activates exactly one of these and deactivates the other four, using the
     * custom two-argument setActivated that also takes the activity.
     */
    GmoneyButton filterAllBtn, filterDayBtn, filterWeekBtn, filterMonthBtn, filterCustomBtn;
    /**
     * A value of "0" means no date has been picked. Otherwise these hold day-month-year strings
     * without zero padding, for example day 5 of month index 2 becomes "5-3-" followed by the
     * year, which matches the "d-M-yyyy" pattern in getDateInMilliseconds.
     */
    String filterStartDate = "0";
    String filterEndDate = "0";
    public static Group selectedGroup;
    protected int postChannelPosition;
    private TextView mTextView;
    private TextView mTextView2;
    private ProgressBar mProgressbar;
    private EditText enterPassword;
    private Button btnSubmitPassword;
    private Button btnCancelPasswordEntering;
    private LinearLayout passwordLayout;
    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;
    private LinearLayout mSlideUpLayoutFiltering;
    private EditText mFromDateText;
    private EditText mToDateText;
    /**
     * getFilterDate writes mYear, mMonth and mDay from the current calendar to seed the date
     * picker. mMonth is zero-based, as Calendar returns it.
     */
    private int mDay, mMonth, mYear, mHour, mMinute;
    private ImageView sadimg, securityImage, nointernetimg;
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout mlinearlayout;
    private SessionManager session;
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private boolean isViewShown = false;
    private static final String TAG = "CustChromeTabActivity";
    /**
     * Backing list handed to PaymentsAppAdapter when it is built. The adapter's items are later
     * replaced through resetItems.
     */
    private List<DisplayableItem> mealcardsList = new ArrayList<>();
    private PaymentsAppAdapter mAdapterStatement;

    /**
     * Load modes compared by AddStatementToAdapter and showPDialog: default attaches the adapter,
     * more appends while keeping the scroll offset, and refresh has no branch of its own.
     */
    private int LOAD_DEFAULT = 0;
    private int LOAD_REFRESH = 1;
    private int LOAD_MORE = 2;
    protected int loadMoreStatements = 1;
    /**
     * One array reused across every rebuild. It is emptied in place at the start of each filtering
     * pass and the same instance is put under "data", so a rebuild changes what an earlier "data"
     * entry points to.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    /**
     * Reused wrapper. When a pass finds no rows, the "data" entry from an earlier pass stays, but
     * "success" is set to false, so processFilteredTransactions takes the empty branch and never
     * reads it.
     */
    private JSONObject allFilteredItemsObj = new JSONObject();
    /**
     * Replaced wholesale by getStatementData, first with an empty list and then with the server's
     * list. The loop indices into it are the positions passed to getRecreatedJSONOBject.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();


    protected String channel;
    protected String group_id;
    /**
     * Filled from the accounts response in getWalletBalance. Its first element supplies the
     * balance values and Utils picks the general account from it.
     */
    List<Account> accounts;

    /**
     * Cleared before each fetch and passed to resetItems so the old adapter holds no rows while a
     * new load or filter runs.
     */
    private ArrayList<DisplayableItem> statementList = new ArrayList<>();

    /**
     * Returns a fresh fragment with no arguments. The group and credentials come from the session,
     * not from a Bundle.
     */
    public static statementLoansFragment_Group getInstance() {
        statementLoansFragment_Group statementLoans = new statementLoansFragment_Group();
        return statementLoans;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one is inflated, so the old view is not left inside the previous container.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }


        try {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.fragment_list_statement, container, false);
        } catch (InflateException e) {
        }

        // Source of the access token, the stored password, the group being viewed and the user's
        // currency and country, all read by the requests below.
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
        // The watcher only reads the view id, so typing triggers no validation. Submission happens
        // through the key listener or the submit button.
        enterPassword.addTextChangedListener(new MyTextWatcher(enterPassword));
        btnSubmitPassword = (Button) mView.findViewById(R.id.submit_password);
        btnCancelPasswordEntering = (Button) mView.findViewById(R.id.cancel_passwordinput);
        passwordLayout = (LinearLayout) mView.findViewById(R.id.password_layout);
        mlinearlayout = (LinearLayout) mView.findViewById(R.id.fragment_list_emptyln);

        // The info panel that holds messages, images and the refresh button starts hidden and is
        // shown only by the message helpers or a failed password.
        mlinearlayout.setVisibility(View.GONE);

        btnRefresh.setVisibility(View.GONE);


        filterAllBtn = (GmoneyButton) mView.findViewById(R.id.filter_all);
        filterDayBtn = (GmoneyButton) mView.findViewById(R.id.filter_day);
        filterWeekBtn = (GmoneyButton) mView.findViewById(R.id.filter_week);
        filterMonthBtn = (GmoneyButton) mView.findViewById(R.id.filter_month);
        filterCustomBtn = (GmoneyButton) mView.findViewById(R.id.filter_custom);
        mWholeLayoutWithFilterAndRecyclerView = (RelativeLayout) mView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = (Button) mView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        // The date fields are made non-focusable so a tap reaches their click listeners and opens
        // a date picker instead of the soft keyboard.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);
        btnShowHideFilterLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), mTextView);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefresh);
        Utils.setAppFontStyleButtonText(getActivity(), btnCancelPasswordEntering);
        Utils.setAppFontStyleButtonText(getActivity(), btnSubmitPassword);


        // One typeface is applied by hand to the filter controls that the Utils font helpers above
        // do not cover.
        Typeface font = Utils.getAppFont(getActivity());
        btnShowHideFilterLayout.setTypeface(font);
        mFromDateText.setTypeface(font);
        mToDateText.setTypeface(font);
        btnSelectStartDate.setTypeface(font);
        btnSelectEndDate.setTypeface(font);
        btnCancelFiltering.setTypeface(font);
        btnSubmitFilterDates.setTypeface(font);


        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_mainview_fragment_list_layout);
        // Two colours repeated so the refresh spinner alternates between them.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.color_maroon,
                R.color.colorPrimary, R.color.color_maroon);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);

        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);

        //For when pulling down the listview to reload/refresh
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh resets the chip selection to All, closes the custom
                        // panel and fetches again. setRefreshing(false) runs right away because
                        // loadData only starts asynchronous requests and returns, so the spinner
                        // does not wait for the response.
                        filterAllBtn.setActivated(true, getActivity());
                        filterDayBtn.setActivated(false, getActivity());
                        filterWeekBtn.setActivated(false, getActivity());
                        filterMonthBtn.setActivated(false, getActivity());
                        filterCustomBtn.setActivated(false, getActivity());
                        hideCustomFiltering();
                        loadData();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


        // The refresh button is shown by showMLinearInfoRefresh after a request error. It hides
        // the welcome message and restarts the whole account-then-transactions load.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Start events update", "Start to Refresh");
                mWelcomeMessage.setVisibility(View.GONE);
                loadData();
            }
        });

        // The list declares a fixed size, so adapter content changes do not make the RecyclerView
        // re-measure itself.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The load-more callback is empty, so reaching the end of the list requests nothing more.
        // The list normally shows a TransactionsAdapter, and this adapter is only reset between
        // loads.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerView, mealcardsList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        }, getContext(), getActivity());


        // Only a key-down of Enter or D-pad centre submits, and returning true consumes it so no
        // second action or newline follows. Any other key returns false and types normally.
        enterPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submitEnteredPassword();
                    return true;
                }
                return false;
            }
        });


        // The prompt's own views are made visible while passwordLayout and the info panel stay
        // gone. They appear only when a wrong password makes those containers visible in
        // submitEnteredPassword.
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

        // Both this button and the Enter key run the same comparison against the session password.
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

        // Opens the custom-range panel with an animation, hides its own toggle and resets both
        // dates to "0" with empty fields, so a range left over from an earlier use cannot be
        // submitted.
        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);

                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                btnShowHideFilterLayout.setVisibility(View.GONE);
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });

        // Tapping a date field or its button opens the same picker. The "start" or "end" argument
        // selects which of filterStartDate and filterEndDate the picked date is written to.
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

        // Closing the custom panel does not keep the previous filtered view. It shows the list
        // again and reloads the full statement from the server.
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both dates must have been picked, since "0" is the unpicked value. If either is
                // missing, a toast asks for both and the panel stays open.
                if (!filterStartDate.equals("0") && !filterEndDate.equals("0")) {


                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);

                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mProgressbar.setVisibility(View.VISIBLE);
                    // Filtering runs locally on AllTransactionsList. handleStatementFiltering ends
                    // in processFilteredTransactions, which hides the progress bar shown just
                    // above.
                    handleStatementFiltering(filterStartDate, filterEndDate);
                } else {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Installs the chip listeners. It must run after the chips and mProgressbar are looked up,
        // because the handlers use them.
        handleFilteringButtonsOnClick();


        // The toggle made visible earlier is hidden here, so at start only the Custom chip opens
        // the date panel.
        btnShowHideFilterLayout.setVisibility(View.GONE);

        // When offline the message is shown, but loadData still runs, and its error callback then
        // replaces the message with its own text.
        boolean isConnected = RssConnectionDetector.isConnectingToInternet(mView.getContext());
        if (!isConnected)
            showRefreshErrorMessage("Too bad no internet connection found..", true);

        loadData();
        return mView;
    }

    /**
     * Parses a date string into epoch milliseconds in the device's default time zone. Transaction
     * timestamps use "yyyy-MM-dd HH:mm:ss" and filter dates use "d-M-yyyy", so a filter date such
     * as "5-3-" plus a year resolves to local midnight at the start of that day.
     */
    private long getDateInMilliseconds(String givenDateString, boolean isResultTransaction) {

        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!isResultTransaction) {
            sdf = new SimpleDateFormat("d-M-yyyy");
        }

        try {
            d = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * Of the five chips, All reloads from the server, Day, Week and Month compute a range and
     * filter locally, and Custom only opens the date panel and waits for a submitted range.
     */
    private void handleFilteringButtonsOnClick() {

        filterAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                // The custom panel is closed before loading so the list area is visible when the
                // new rows arrive.
                hideCustomFiltering();
                mProgressbar.setVisibility(View.VISIBLE);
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
                mProgressbar.setVisibility(View.VISIBLE);
                // Builds a range that ends today and filters the already-loaded transactions with
                // it.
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
                mProgressbar.setVisibility(View.VISIBLE);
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
                mProgressbar.setVisibility(View.VISIBLE);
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
                showCustomFiltering();
            }
        });
    }

    /**
     * Both bounds come from the current time. Day steps back 1 day, week 7 and month a fixed 30
     * days rather than a calendar month. Any other type leaves the calendar unmoved, so start
     * equals end and only today is kept. Example: "week" on day 10 of a month gives a start of day
     * 3, and with the day added in handleStatementFiltering the window runs from day 3 at midnight
     * to day 11 at midnight.
     */
    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String filterType) {
        Calendar cale = Calendar.getInstance();


        // The end date must be formatted before the calendar is moved below. One is added to MONTH
        // because Calendar months are zero-based, which gives the "d-M-yyyy" shape the parser
        // expects.
        filterEndDate = cale.get(Calendar.DAY_OF_MONTH) + "-" + (cale.get(Calendar.MONTH) + 1) + "-" + cale.get(Calendar.YEAR);

        switch (filterType) {
            case "day":
                cale.add(java.util.Calendar.DATE, -1);
                break;
            case "week":
                cale.add(java.util.Calendar.DATE, -7);
                break;
            case "month":
                cale.add(java.util.Calendar.DATE, -30);
                break;
        }

        filterStartDate = cale.get(Calendar.DAY_OF_MONTH) + "-" + (cale.get(Calendar.MONTH) + 1) + "-" + cale.get(Calendar.YEAR);
        // The list is hidden while filtering. processFilteredTransactions makes it visible again
        // or swaps in the empty-result panel.
        mProgressbar.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        handleStatementFiltering(filterStartDate, filterEndDate);
    }

    /**
     * The slide animation runs only when Utils.isDeviceStrongEnough allows it. The panel always
     * appears and both dates are reset to "0", so submitting requires two fresh picks.
     */
    private void showCustomFiltering() {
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
        // The method acts only when the panel is showing, so chip clicks with the panel already
        // closed start no transition.
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }
            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps one statement JSON object to a Statement_List_Model. Missing string keys default to "",
     * balance and commission to "0" and the sender and receiver flags to false. created_at feeds
     * both the transaction date and the creation time.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject jsonObject) {
        Statement_List_Model statementModelObj = new Statement_List_Model();
        statementModelObj.setPaymentId(Utils.getStringDataIfKeyExists(jsonObject, "payment_id", ""));
        statementModelObj.setTransactionCode(Utils.getStringDataIfKeyExists(jsonObject, "transaction_code", ""));
        statementModelObj.setSenderWalletId(Utils.getStringDataIfKeyExists(jsonObject, "sender_wallet_id", ""));
        statementModelObj.setReceiverWalletId(Utils.getStringDataIfKeyExists(jsonObject, "receiver_wallet_id", ""));
        statementModelObj.setTransactionType(Utils.getStringDataIfKeyExists(jsonObject, "transaction_type", ""));
        statementModelObj.setAmount(Utils.getStringDataIfKeyExists(jsonObject, "amount", ""));
        statementModelObj.setStatus(Utils.getStringDataIfKeyExists(jsonObject, "status", ""));
        statementModelObj.setPaymentGateway(Utils.getStringDataIfKeyExists(jsonObject, "payment_gateway", ""));
        statementModelObj.setGatewayCode(Utils.getStringDataIfKeyExists(jsonObject, "gateway_code", ""));
        statementModelObj.setTransactionDate(Utils.getStringDataIfKeyExists(jsonObject, "created_at", ""));
        statementModelObj.setCreatedAt(Utils.getStringDataIfKeyExists(jsonObject, "created_at", ""));
        statementModelObj.setCreatedBy(Utils.getStringDataIfKeyExists(jsonObject, "created_by", ""));
        statementModelObj.setBalance(Utils.getStringDataIfKeyExists(jsonObject, "balance", "0"));
        statementModelObj.setCurrency(Utils.getStringDataIfKeyExists(jsonObject, "currency", ""));
        statementModelObj.setDescription(Utils.getStringDataIfKeyExists(jsonObject, "transaction_description", ""));
        statementModelObj.setType(Utils.getStringDataIfKeyExists(jsonObject, "transaction_type", ""));
        statementModelObj.setDirection(Utils.getStringDataIfKeyExists(jsonObject, "direction", ""));
        //Derive the direction of the transaction from its type when none is given
        if (statementModelObj.getDirection().equals("")) {
            // The match is exact after lower-casing, so "Deposit" and "DEPOSIT" become "in", while
            // "Withdrawal", "Payment" or an empty type become "out".
            switch (statementModelObj.getType().toLowerCase()) {
                case "deposit":
                    statementModelObj.setDirection("in");
                    break;
                default:
                    statementModelObj.setDirection("out");
                    break;
            }
        }

        statementModelObj.setSenderBusinessId(Utils.getStringDataIfKeyExists(jsonObject, "sender_business_id", ""));
        statementModelObj.setSenderBusinessName(Utils.getStringDataIfKeyExists(jsonObject, "sender_business_name", ""));
        statementModelObj.setSenderFirstName(Utils.getStringDataIfKeyExists(jsonObject, "sender_first_name", ""));
        statementModelObj.setSenderMiddleName(Utils.getStringDataIfKeyExists(jsonObject, "sender_middle_name", ""));
        statementModelObj.setSenderLastName(Utils.getStringDataIfKeyExists(jsonObject, "sender_last_name", ""));
        statementModelObj.setSenderUserId(Utils.getStringDataIfKeyExists(jsonObject, "sender_user_id", ""));

        statementModelObj.setReceiverBusinessId(Utils.getStringDataIfKeyExists(jsonObject, "receiver_business_id", ""));
        statementModelObj.setReceiverBusinessName(Utils.getStringDataIfKeyExists(jsonObject, "receiver_business_name", ""));
        statementModelObj.setReceiverFirstName(Utils.getStringDataIfKeyExists(jsonObject, "receiver_first_name", ""));
        statementModelObj.setReceiverMiddleName(Utils.getStringDataIfKeyExists(jsonObject, "receiver_middle_name", ""));
        statementModelObj.setReceiverLastName(Utils.getStringDataIfKeyExists(jsonObject, "receiver_last_name", ""));
        statementModelObj.setReceiverUserId(Utils.getStringDataIfKeyExists(jsonObject, "receiver_user_id", ""));

        statementModelObj.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(jsonObject, "is_sender_business", false));
        statementModelObj.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(jsonObject, "is_sender_user", false));

        statementModelObj.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(jsonObject, "is_receiver_business", false));
        statementModelObj.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(jsonObject, "is_receiver_user", false));


        // The commission key, defaulting to "0", is stored as the transaction charge.
        statementModelObj.setTransactionCharge(Utils.getStringDataIfKeyExists(jsonObject, "commission", "0"));
        return statementModelObj;
    }

    /**
     * Rebuilds the transaction at this list position as a flat JSON object with the keys that the
     * filtered wrapper carries to processFilteredTransactions. It also writes a readable
     * description built from the member's given name and surname.
     */
    private JSONObject getRecreatedJSONOBject(int position) {
        JSONObject jsonPOstObj = new JSONObject();
        try {

            jsonPOstObj.put("id", AllTransactionsList.get(position).getId());
            jsonPOstObj.put("code", AllTransactionsList.get(position).getTransaction_code());
            jsonPOstObj.put("account_id", AllTransactionsList.get(position).getaccount_id());
            jsonPOstObj.put("user_id", AllTransactionsList.get(position).getuser_id());
            jsonPOstObj.put("given_name", AllTransactionsList.get(position).getgiven_name());
            jsonPOstObj.put("other_names", AllTransactionsList.get(position).getother_names());
            jsonPOstObj.put("surname", AllTransactionsList.get(position).getsurname());
            jsonPOstObj.put("group_id", AllTransactionsList.get(position).getgroup_id());
            jsonPOstObj.put("group_name", AllTransactionsList.get(position).getgroup_name());
            jsonPOstObj.put("amount", AllTransactionsList.get(position).getAmount());
            jsonPOstObj.put("account_balance", AllTransactionsList.get(position).getCommission());
            jsonPOstObj.put("type", AllTransactionsList.get(position).getTransaction_type());
            jsonPOstObj.put("direction", AllTransactionsList.get(position).getdirection());
            // This withdrawal text is only the default. Each check below overwrites "description"
            // when the lower-cased type contains its word, so the last matching check wins. For
            // example, "loan_disbursement_group_to_user" matches only "disbursement" and reads
            // "Disbursement of loan funds to" followed by the name.
            jsonPOstObj.put("description", "Withdrawal from group savings by " +
                    AllTransactionsList.get(position).getgiven_name() + " " +
                    AllTransactionsList.get(position).getsurname());

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("deposit")) {
                jsonPOstObj.put("description", "Savings deposit by " +
                        AllTransactionsList.get(position).getgiven_name() + " " +
                        AllTransactionsList.get(position).getsurname() + " through Mpesa");
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("withdrawal")) {
                jsonPOstObj.put("description", "Savings withdrawal by " +
                        AllTransactionsList.get(position).getgiven_name() + " " +
                        AllTransactionsList.get(position).getsurname());
            }
            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("repayment")) {
                jsonPOstObj.put("description", "Repayment of loan by " +
                        AllTransactionsList.get(position).getgiven_name() + " " +
                        AllTransactionsList.get(position).getsurname());
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("disbursement")) {
                jsonPOstObj.put("description", "Disbursement of loan funds to " +
                        AllTransactionsList.get(position).getgiven_name() + " " +
                        AllTransactionsList.get(position).getsurname());
            }

            // Reversals also replace given_name with the account holder name, so the row names the
            // holder rather than the member.
            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("reversal")) {
                jsonPOstObj.put("description", "Amount reversed.");
                jsonPOstObj.put("given_name", AllTransactionsList.get(position).getAccount_holder_name());
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("interest")) {
                jsonPOstObj.put("description", "Interest charged for loan paid by " +
                        AllTransactionsList.get(position).getgiven_name() + " " +
                        AllTransactionsList.get(position).getsurname());
            }


            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("interest")) {
                jsonPOstObj.put("description", "Loan interest charged on loan re-paid by " +
                        AllTransactionsList.get(position).getgiven_name() + " " +
                        AllTransactionsList.get(position).getsurname() + ".");
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("withholding")) {
                jsonPOstObj.put("description", "Withholding tax charged from loan earnings.");
            }


            // The gateway, audit and status fields are copied unchanged after the description
            // logic.
            jsonPOstObj.put("gateway_code", AllTransactionsList.get(position).getGateway_code());

            jsonPOstObj.put("created_at", AllTransactionsList.get(position).getCreated_at());
            jsonPOstObj.put("created_by", AllTransactionsList.get(position).getCreated_by());

            jsonPOstObj.put("status", AllTransactionsList.get(position).getStatus());
            jsonPOstObj.put("payment_gateway", AllTransactionsList.get(position).getPayment_gateway());

        } catch (JSONException e) {
        }
        return jsonPOstObj;
    }


    //This function will filter the data
    private void handleStatementFiltering(String startDate, String endDate) {


        //Ensure that the array is empty
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            // Items are removed from the last index down so the indices still to be removed do not
            // shift, which empties the shared array in place.
            allFilteredItemsArray.remove(i);
        }

        //Recompile the array for filtered processing, stating that its false in success
        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The window starts at local midnight of the start date and ends at midnight after the end
        // date, because a whole day is added. Example: start "1-3-Y" and end "3-3-Y" keep
        // timestamps from the 1st at 00:00:00 through the 4th at 00:00:00.
        long millisecondsStartDate = 0;
        long millisecondsEndDate = 0;
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            millisecondsStartDate = getDateInMilliseconds(startDate, false);
            millisecondsEndDate = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            millisecondsStartDate = getDateInMilliseconds(startDate, false);
            millisecondsEndDate = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        }

        StringBuilder transactionCodeString = new StringBuilder();
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            // Each transaction's created_at is parsed with the timestamp pattern so it can be
            // compared in milliseconds with the two bounds.
            long dateInMilliseconds = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);
            // && binds tighter than ||, so the test reads as strictly inside the window or exactly
            // on either bound. In effect the window is closed at both ends.
            if (dateInMilliseconds < millisecondsEndDate && dateInMilliseconds > millisecondsStartDate ||
                    dateInMilliseconds == millisecondsEndDate || dateInMilliseconds == millisecondsStartDate) {
                JSONObject newObjectForFilter = new JSONObject();
                newObjectForFilter = getRecreatedJSONOBject(i);

                // Keeps only the first row per transaction code. The check looks for the code
                // inside the concatenation of all codes kept so far.
                if (!transactionCodeString.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                    // Only rows whose lower-cased type contains "loan", "interest" or
                    // "withholding" are kept. For example "loan_repayment" passes, while "deposit"
                    // is dropped even inside the window.
                    if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("loan") ||
                            AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest") ||
                            AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withholding")) {

                        allFilteredItemsArray.put(newObjectForFilter);
                        transactionCodeString.append(AllTransactionsList.get(i).getTransaction_code());
                    }

                }
            }

        }
        // success becomes true only when at least one row survived, and that flag alone decides
        // between the list and the empty message downstream.
        int filteredArrayLengthAfterEitheringLoop = allFilteredItemsArray.length();
        try {
            if (filteredArrayLengthAfterEitheringLoop > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }


        // The raw date strings are passed on so the empty-result message can name the day when
        // start and end are the same.
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);
    }

    /**
     * Runs the same pipeline as handleStatementFiltering without a date window: it clears the
     * shared array, keeps loan, interest and withholding rows once per code, sets the flag from
     * the row count and renders the result.
     */
    private void handleAllStatementsPlacingOnAdapter() {
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }


        try {
            // Set to true first, then overwritten below from the row count, so an empty list still
            // ends as false.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder transactionCodeString = new StringBuilder();
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject = getRecreatedJSONOBject(i);
            if (!transactionCodeString.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("loan") ||
                        AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest") ||
                        AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withholding")) {
                    allFilteredItemsArray.put(jsonObject);
                    transactionCodeString.append(AllTransactionsList.get(i).getTransaction_code());
                }

            }
        }
        int filteredArrayLengthAfterEitheringLoop = allFilteredItemsArray.length();
        try {
            if (filteredArrayLengthAfterEitheringLoop > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }


        // Empty strings stand in for the dates because no range applies to the full statement.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");

    }

    // Process Filtered Transactions
    private void processFilteredTransactions(String jsonStr, String startDate, String endDate) {
        // Progress is hidden and the list shown first. The failure branch below then hides the
        // list again and shows the info panel.
        mProgressbar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean statusCode = jsonObject.getBoolean("success");

            // On failure the old adapter is detached and emptied so no rows from an earlier load
            // remain. When start equals end, for example the same day picked twice in the custom
            // panel, the message names that day.
            if (statusCode == false) {
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerView.setVisibility(View.GONE);
                if (startDate.equals(endDate)) {
                    showRefreshErrorMessage("No transactions found on " + (startDate), false);
                } else {
                    showRefreshErrorMessage("No transactions found.", false);
                }

                mlinearlayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mlinearlayout.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.VISIBLE);

                // The current adapter is detached and reset before a new TransactionsAdapter is
                // attached, so rows from the previous result never mix with the new ones.
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                // Gson parses the same string the caller built, so the adapter receives the
                // recreated objects from allFilteredItemsArray rather than the raw server rows.
                HttpResponseTransactions transactionsWrapper = new GsonBuilder()
                        .create()
                        .fromJson(jsonStr, HttpResponseTransactions.class);


                if (transactionsWrapper.isSuccessful()) {

                    mRecyclerView.setAdapter(new TransactionsAdapter(transactionsWrapper.getTransactions()));
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), "no data found", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getFilterDate(final String dateType) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on today. Its month is zero-based, as Calendar returns it, and one is
        // added only when the picked date is formatted.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picked date is written to both the visible field and the filter
                        // state in the same "d-M-yyyy" form. Dismissing the dialog without setting
                        // a date leaves the previous value, including "0", untouched.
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


    /**
     * Hides the soft keyboard using the window token of whichever view has focus, and does nothing
     * when no view is focused.
     */
    private void hideKeyboard() {

        // Check if no view has focus:
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
     * Validates the password typed to the one on the system
     */
    private void submitEnteredPassword() {
        // Compares the trimmed input with the password stored in the session using exact string
        // equality. Empty input shows a toast but still falls through to the comparison below.
        String userEnterPasswd = enterPassword.getText().toString().trim();
        String userPass = session.getPassword();
        if (userEnterPasswd.isEmpty()) {
            Toast.makeText(getContext(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        // On a match, every prompt and info view is hidden and the statement is loaded. On a
        // mismatch, the prompt stays up with retry text and the cancel button is relabelled.
        if (userEnterPasswd.equals(userPass)) {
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

    /**
     * Every reload enters here. The chain runs loadDefault, then loadWalletBalancesData, then
     * getWalletBalance, then getStatementData, and finally handleAllStatementsPlacingOnAdapter.
     */
    private void loadData() {
        loadDefault(false);
    }

    private void loadDefault(boolean isRefresh) {

        // A fresh load always shows the unfiltered list, so the chip selection is reset to All to
        // match.
        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());
        mProgressbar.setVisibility(View.GONE);
        loadWalletBalancesData();
    }


    private void loadWalletBalancesData() {
        getWalletBalance();
    }


    /**
     * Fetches the accounts of the group being viewed, then requests the statement for the general
     * account that Utils picks from them. A "no accounts found" message triggers a POST that
     * creates a group account and, on success, calls this method again. Any other failure shows
     * the refresh panel.
     */
    public void getWalletBalance() {
        accounts = new ArrayList<>();
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Every request carries the session's access token as a Bearer header.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                HttpResponseAccounts response = new GsonBuilder()
                        .create()
                        .fromJson(result, HttpResponseAccounts.class);

                // The success flag comes from the Gson-parsed HttpResponseAccounts wrapper built
                // from the raw response text.
                if (response.isSuccessful()) {
                    accounts = response.getAccounts();


                    //Handle the displaying of the account balances
                    String accountBalanceStr = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance())));
                    String mainAccountBalanceStr = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance()) + Double.valueOf(accounts.get(0).getHeldAmount())));

                    // Only the general account's id drives the statement request. The other
                    // accounts returned are not used for the list.
                    Account account = Utils.getGroupGeneralAccountFromAccounts(accounts);
                    getStatementData(String.valueOf(account.getId()));

                } else if (response.getMessage().toLowerCase().contains("no accounts found")) {
                    // Creates an account for the group with the type "group", the group id and the
                    // user's currency code and country id taken from the session. It posts to the
                    // same ACCOUNTS endpoint that the GET above reads.
                    ConnectionTask connectionTask = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

                        @Override
                        public HashMap<String, Object> prepareData() {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("type", "group");
                            params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                            params.put("currency_code", session.getCurrentUserCurrency());
                            params.put("country_id", session.getCurrentUserCountryID());
                            return params;
                        }

                        @Override
                        public HashMap<String, String> setHeaders() {
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + session.getAccessToken());
                            return headers;
                        }

                        @Override
                        public void success(String result) throws JSONException {
                            HttpResponse response = new GsonBuilder()
                                    .create()
                                    .fromJson(result, HttpResponse.class);

                            if (response.isSuccessful()) {
                                // A successful creation repeats the whole account lookup, so the
                                // new account is then found and its statement loaded.
                                getWalletBalance();
                            } else {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void error(String message) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        }
                    });

                    connectionTask.execute(AppConfig.ACCOUNTS);
                } else {
                    // The server's message is shown with connectivity assumed, so the panel also
                    // offers the refresh button.
                    showMLinearInfoRefresh(response.getMessage(), false);
                }

            }

            @Override
            public void error(String message) {
                // Request errors hide the progress bar and show the message with the refresh
                // button, because true is passed as the connectivity flag.
                mProgressbar.setVisibility(View.GONE);
                showMLinearInfoRefresh(message, true);
            }
        }).execute(AppConfig.ACCOUNTS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flags are updated only once the view exists. Becoming visible while resumed sets
        // fragmentResume, becoming visible before that sets fragmentVisible, and becoming hidden
        // clears both.
        if (this.getView() != null) {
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
        } else {
            isViewShown = false;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
        }
    }

    @Override
    public void onStop() {
        if (getUserVisibleHint()) {
        }
        super.onStop();
    }

    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        // The framework's action bar container id is resolved by name at runtime from the
        // "android" package and then looked up in the window's decor view.
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    public void getStatementData(String account_id) {

        // The list is hidden and the old rows are dropped before the request starts, so a failed
        // or slow request never shows the previous statement.
        mRecyclerView.setVisibility(View.GONE);

        statementList.clear();
        mRecyclerView.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        // A new empty list replaces the old one, so a date filter run before the response arrives
        // finds no rows.
        AllTransactionsList = new ArrayList<>();


        // The query asks for at most 1000 transactions of four loan types for this group and
        // account. Rows beyond that limit are never loaded, so the local filters cannot show them.
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                HttpResponseTransactions transactionsWrapper = new GsonBuilder().create().fromJson(result, HttpResponseTransactions.class);

                if (transactionsWrapper.isSuccessful()) {
                    // The server list becomes the source for every later filter, and the full loan
                    // statement is rendered at once.
                    AllTransactionsList = transactionsWrapper.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                } else {
                    Toast.makeText(getActivity(), "Error getting transactions", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void error(String message) {
                mProgressbar.setVisibility(View.GONE);
                showMLinearInfoRefresh(message, true);
            }
        }).execute(AppConfig.TRANSACTIONS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID() + "&account_id=" + account_id + "&limit=1000&type=loan_repayment,loan_forgiveness,loan_disbursement_group_to_user,loan_disbursement_partner_to_group");


    }


    /**
     * In more mode the item is appended and the first visible position and its top offset are
     * captured, then restored with scrollToPositionWithOffset so the list does not jump. In
     * default mode the item is appended and the adapter is attached and shown. Refresh mode
     * matches neither branch.
     */
    private void AddStatementToAdapter(DisplayableItem item, int LOAD_TYPE) {
        int currentPosition = 0;
        int previousTop = 0;


        if (LOAD_TYPE == LOAD_MORE) {
            mAdapterStatement.addItem(item);
            if (mLayoutManager != null) {
                currentPosition = mLayoutManager.findFirstVisibleItemPosition();
                View view = mLayoutManager.getChildAt(0);
                // The offset is measured relative to the layout's top padding. With no child yet
                // it is 0.
                previousTop = view == null ? 0 : view.getTop() - mLayoutManager.getPaddingTop();
                Log.d("TAG", "visible position  " + currentPosition);
            }
            mLayoutManager.scrollToPositionWithOffset(currentPosition, previousTop);
        }
        if (LOAD_TYPE == LOAD_DEFAULT) {
            mAdapterStatement.addItem(item);
            mRecyclerView.setAdapter(mAdapterStatement);
            mRecyclerView.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Linear search that returns true at the first element equal to targetValue and false after
     * scanning the whole array, including an empty one.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /*
     *
     * Confirms if JSON available is real and of the app format
     *
     * */
    private boolean checkJSONFormat(String jsonFromAPI) {

        // Returns true only when the text parses as an object with a "data" array whose first
        // element is not null. Null input, text that is not JSON, a missing "data" key and an
        // empty array all return false, because isNull(0) is true for an index past the end.
        boolean goodData = false;

        if (jsonFromAPI == null || jsonFromAPI == "") {
            goodData = false;
        } else {

            try {
                JSONArray contents = new JSONObject(jsonFromAPI).getJSONArray("data");
                if (contents.isNull(0)) {
                    goodData = false;
                } else {
                    goodData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return goodData;
    }


    /**
     * Shows the "no data" state: the list and progress are hidden, the message is rendered as HTML
     * with the no-data image, and the refresh button is kept hidden.
     */
    private void showRefreshErrorMessage(String rssInfo, boolean isConnectedToInternet) {

        mlinearlayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        mTextView.setText(Html.fromHtml(rssInfo));
        mTextView2.setText(Html.fromHtml(rssInfo));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        sadimg.setImageResource(R.drawable.ic_no_data_found);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
    }


    private void showAddThreadsErrorMessage(String rssInfo, boolean longMessage) {
        // The message is set as HTML. When longMessage is true, a delayed task also sets the view
        // to gone after 100000 milliseconds.
        mWelcomeMessage.setText(Html.fromHtml(rssInfo));
        mWelcomeMessage.setVisibility(View.GONE);

        if (longMessage) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("Ptah", "hide error");
                    mWelcomeMessage.setVisibility(View.GONE);
                }
            }, 100000);

        }
    }

    /**
     * Both texts are set as HTML and then may be overwritten. When both flags are false, the later
     * check wins and mTextView ends with the thread text.
     */
    private void showMLinearInfoFollowTopics(String rssInfo, boolean isConnectedToInternet, String rssInfo2, boolean btnVisibility) {

        mTextView.setText(Html.fromHtml(rssInfo));
        mTextView2.setText(Html.fromHtml(rssInfo2));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.VISIBLE);

        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        if (!isConnectedToInternet) {
            mTextView.setText("No Eating Joints Found around\nWould you like to add one?");
            btnRefresh.setVisibility(View.GONE);

        }
        if (!btnVisibility) {
            mTextView.setText("Or start a new thread.");
            btnRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error state with the no-internet image and a refresh button. When the connectivity
     * flag is false, a fixed message replaces the text and the button is hidden. Both request
     * error callbacks pass true, so the server message stays and refreshing is offered.
     */
    private void showMLinearInfoRefresh(String rssInfo, boolean isConnectedToInternet) {
        mTextView.setText(Html.fromHtml(rssInfo));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.VISIBLE);

        sadimg.setVisibility(View.GONE);
        nointernetimg.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);

        if (!isConnectedToInternet) {
            mTextView.setText("Too bad no internet connection found...");
            btnRefresh.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The info panel and progress bar are hidden when the fragment is destroyed.
        hidePDialog();
    }

    private void hidePDialog() {
        mlinearlayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);

    }

    /**
     * Always hides the welcome message and info panel. The progress bar is hidden only in default
     * mode and left as it is otherwise.
     */
    private void showPDialog(int showPDialog) {
        mWelcomeMessage.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);

        if (showPDialog == LOAD_DEFAULT) {
            mProgressbar.setVisibility(View.GONE);
        }
    }


    /**
     * Returns a fixed JSON string shaped like a statement response, with status fields and a
     * "data" array of five records. Each record carries the same keys that
     * getProcessedStatementsData reads, with types covering withdrawal, payment and deposit in
     * mixed letter case.
     */
    private String getDummyStatementData() {

        String statementDataToReturn = "{\n" +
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

        return statementDataToReturn;
    }




    /**
     * Holds the view it watches. Only afterTextChanged does anything, and it just reads that
     * view's id.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            int id = view.getId();

        }
    }
}
