/*
 * Shows the signed-in user's loan transactions as a filterable list. onCreateView wires the
 * widgets and calls loadData, which selects the "all" tab and calls getWalletBalance; that request
 * takes the first account's id and passes it to getStatementData, which downloads up to 1000
 * loan-type transactions into AllTransactionsList. Every listing path (all, day, week, month,
 * custom) rebuilds a JSON envelope from AllTransactionsList in the shared allFilteredItemsArray
 * and allFilteredItemsObj. It then hands that envelope to processFilteredTransactions, which turns
 * it back into Transaction objects and installs a new TransactionsAdapter. Date filters never
 * contact the server: they only narrow the last downloaded list, so new server data appears only
 * after loadData runs again.
 */
package com.evdabex.payments.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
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
 * Fragment whose widget references are all stored in fields; views are looked up in onCreateView
 * and reused by the helper methods and network callbacks that toggle their visibility.
 */
@SuppressLint("NewApi")
public class statementLoansFragment extends Fragment {

    private static final String TAG = "CustChromeTabActivity";

    public static Group selectedGroup;
    protected String group_id;
    protected String channel;
    protected int postChannelPosition;
    private SessionManager session;
    /**
     * Visibility bookkeeping written by setUserVisibleHint; the lifecycle callbacks below do not
     * act on these flags.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private boolean isViewShown = false;
    /**
     * Static, so every instance shares it, and each onCreateView overwrites it with the layout
     * from the view it just built.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced with a new list at the start of getWalletBalance and filled from the accounts
     * response on success.
     */
    List<Account> accounts = new ArrayList<>();
    /**
     * Backing list given to PaymentsAppAdapter at construction; AddStatementToAdapter appends to
     * the adapter, not to this list directly.
     */
    private List<DisplayableItem> mealcardsList = new ArrayList<>();
    /**
     * Load modes compared in AddStatementToAdapter; showPDialog switches on the same values
     * written as the literals 0 and 2.
     */
    private int LOAD_DEFAULT = 0;
    private int LOAD_REFRESH = 1;
    private int LOAD_MORE = 2;
    protected int loadMoreStatements = LOAD_REFRESH;
    private RecyclerView mRecyclerView;
    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private View mView;
    private ProgressBar mProgressbar;
    private LinearLayout mSlideUpLayoutFiltering;
    private PaymentsAppAdapter mAdapterStatement;
    private ImageView sadimg, securityImage, nointernetimg;
    private TextView mTextView, mTextView2, mWelcomeMessage;
    private Button btnShowHideFilterLayout, btnSelectStartDate, btnSelectEndDate, btnSubmitFilterDates,
            btnCancelFiltering, btnCancelPasswordEntering, btnSubmitPassword, btnRefresh;
    private EditText mFromDateText, mToDateText, enterPassword;
    private LinearLayout mlinearlayout, passwordLayout;
    /**
     * Scratch JSON reused by every filter pass: the array is emptied and refilled, and the object
     * is re-keyed with "success" and "data" before being serialized for
     * processFilteredTransactions.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();
    /**
     * The full download from getStatementData, and the only source the date filters read. It is
     * reset to an empty list when a new download starts, so a filter applied mid-request sees
     * nothing.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    private Parcelable recyclerViewState;

    // for date picker
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * "0" means no date has been picked. Otherwise the value holds day-month-year with no zero
     * padding and a 1-based month, the format getDateInMilliseconds parses when withTime is false.
     */
    String filterStartDate = "0";
    String filterEndDate = "0";

    // filtering tabs
    GmoneyButton filterAllBtn;
    GmoneyButton filterDayBtn;
    GmoneyButton filterWeekBtn;
    GmoneyButton filterMonthBtn;
    GmoneyButton filterCustomBtn;

    /**
     * Takes no arguments; all state is built later in onCreateView.
     */
    public static statementLoansFragment getInstance() {
        statementLoansFragment frag = new statementLoansFragment();
        return frag;
    }

    /**
     * Emptied in getStatementData and passed to resetItems so the statement adapter is cleared
     * before new results are shown.
     */
    private ArrayList<DisplayableItem> statementList = new ArrayList<>();

    /**
     * Builds the view, wires the tabs, date pickers, password prompt and refresh actions, and then
     * starts the first load. The order matters: the listeners must exist before loadData changes
     * tab states and visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When the fragment is shown again, the view kept from an earlier call is detached from
        // its old parent first, so it can be attached again if re-inflation fails below.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        try {
            // attachToRoot is false because the fragment manager attaches the returned view. If
            // inflation throws InflateException, mView keeps the earlier view.
            mView = inflater.inflate(R.layout.fragment_list_statement, container, false);
        } catch (InflateException e) {
			/* view already exists, keep it as it is */
        }

        // The session supplies the stored password, the bearer token, the user id, the currency
        // and the country id used by the requests below.
        session = AppConfig.session();

        mWelcomeMessage = (TextView) mView.findViewById(R.id.fragment_list_wlcome);

        mProgressbar = (ProgressBar) mView.findViewById(R.id.fragment_list_progressbar);
        btnRefresh = (Button) mView.findViewById(R.id.fragment_list_refresh);
        sadimg = (ImageView) mView.findViewById(R.id.sadimage);
        securityImage = (ImageView) mView.findViewById(R.id.security_image);
        nointernetimg = (ImageView) mView.findViewById(R.id.nointernetimg);
        mTextView = (TextView) mView.findViewById(R.id.fragment_list_inf);
        mTextView2 = (TextView) mView.findViewById(R.id.fragment_list_inf_two);


        // filtering tabs - initialization
        filterAllBtn = (GmoneyButton) mView.findViewById(R.id.filter_all);
        filterDayBtn = (GmoneyButton) mView.findViewById(R.id.filter_day);
        filterWeekBtn = (GmoneyButton) mView.findViewById(R.id.filter_week);
        filterMonthBtn = (GmoneyButton) mView.findViewById(R.id.filter_month);
        filterCustomBtn = (GmoneyButton) mView.findViewById(R.id.filter_custom);


        //start of password entry initialization
        enterPassword = (EditText) mView.findViewById(R.id.password_input);
        // The watcher holds the password field so that afterTextChanged can switch on its id.
        enterPassword.addTextChangedListener(new MyTextWatcher(enterPassword));
        btnSubmitPassword = (Button) mView.findViewById(R.id.submit_password);
        btnCancelPasswordEntering = (Button) mView.findViewById(R.id.cancel_passwordinput);
        passwordLayout = (LinearLayout) mView.findViewById(R.id.password_layout);


        // Container for the empty, error and password messages; it starts hidden and is shown by
        // the message helpers.
        mlinearlayout = (LinearLayout) mView.findViewById(R.id.fragment_list_emptyln);
        mlinearlayout.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        //custom filtering initializations
        mWholeLayoutWithFilterAndRecyclerView = (RelativeLayout) mView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = (Button) mView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        // Both date fields are made non-focusable so a tap reaches their click listeners and opens
        // a date picker instead of a keyboard.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);

        // Made visible here, but set to GONE again just before loadData, so the custom panel is
        // normally opened through filterCustomBtn.
        btnShowHideFilterLayout.setVisibility(View.VISIBLE);


        // The custom date panel starts collapsed; showCustomFiltering and the show/hide button
        // expand it.
        mSlideUpLayoutFiltering.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), mTextView);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2);

        Utils.setAppFontStyleButtonText(getActivity(), btnRefresh);
        Utils.setAppFontStyleButtonText(getActivity(), btnCancelPasswordEntering);
        Utils.setAppFontStyleButtonText(getActivity(), btnSubmitPassword);


        // One typeface, fetched once and applied to every filter widget below.
        Typeface typefaceLight = Utils.getAppFont(getActivity());

        btnShowHideFilterLayout.setTypeface(typefaceLight);
        mFromDateText.setTypeface(typefaceLight);
        mToDateText.setTypeface(typefaceLight);
        btnSelectStartDate.setTypeface(typefaceLight);
        btnSelectEndDate.setTypeface(typefaceLight);
        btnCancelFiltering.setTypeface(typefaceLight);
        btnSubmitFilterDates.setTypeface(typefaceLight);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        // Assigned to the static field, so the listener set below belongs to this view's layout.
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_mainview_fragment_list_layout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.color_maroon,
                R.color.colorPrimary,
                R.color.color_maroon);

        // Spinner drawing options only; they do not change when refresh fires.
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);
        // A pull resets the tabs to "all", collapses the custom panel and reloads from the server.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //filtering tab initializations
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();

                loadData();
                // loadData only starts an asynchronous request, so the spinner is stopped right
                // away; progress from then on is shown by the list and message views.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Start events update", "Start to Refresh");

                // The welcome banner is hidden before the retry so an old message does not stay
                // over the reloaded list.
                mWelcomeMessage.setVisibility(View.GONE);
                loadData();
            }
        });
        // Fixed size lets RecyclerView skip a layout pass when the item count changes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The load-more callback is empty, so this adapter never asks for further pages. It is
        // attached to the RecyclerView only in AddStatementToAdapter's LOAD_DEFAULT branch; the
        // normal results use TransactionsAdapter.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerView, mealcardsList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        }, getContext(), getActivity());


        // Enter or D-pad center submits the password, but only on key-down, so one press does not
        // submit twice on down and up.
        enterPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    submitEnteredPassword();
                    // Returning true consumes the key, so the field gets no newline and no other
                    // handler sees the event.
                    return true;
                }
                return false;
            }
        });

        // Initial prompt state: the children of the password layout are made visible, but the
        // layout itself stays hidden until a wrong password is entered in submitEnteredPassword.
        mProgressbar.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        enterPassword.setVisibility(View.VISIBLE);
        btnSubmitPassword.setVisibility(View.VISIBLE);
        btnCancelPasswordEntering.setVisibility(View.VISIBLE);
        securityImage.setVisibility(View.VISIBLE);
        // Prompt texts shown in the message views; showRefreshErrorMessage and the other helpers
        // later overwrite them.
        mTextView.setText("We value your SingleRevenueDistribution Security");
        mTextView2.setText("Please enter your MealTime password to view the active Mealcards.");
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);

        // Same path as the Enter key in the key listener above.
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


        // Expands the custom panel with an animated transition and clears both dates to "0", so
        // the submit button demands fresh picks.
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

        // Tapping either date field, or its matching button below, opens the same picker; "start"
        // and "end" choose which field and variable receive the date.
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

        // Collapses the panel and reloads from the server. This also resets the tabs to "all"
        // through loadDefault.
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

        // Applies the picked range locally to AllTransactionsList without any network call.
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must have been picked, meaning neither is still "0"; otherwise a
                // toast explains and the panel stays open.
                if (!filterStartDate.equals("0") && !filterEndDate.equals("0")) {
                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);

                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    handleStatementFiltering(filterStartDate, filterEndDate);
                } else {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Final visibility for the show/hide button after all listeners are wired.
        btnShowHideFilterLayout.setVisibility(View.GONE);
        handleFilteringButtonsOnClick();
        // The offline message is shown, but loadData still runs next. Its request callbacks then
        // replace the message with their own result or error.
        if (!RssConnectionDetector.isConnectingToInternet(mView.getContext())) {
            showRefreshErrorMessage("Too bad no internet connection found..", true);
        }

        // Starts the account lookup and transaction download chain through getWalletBalance.
        loadData();
        return mView;
    }

    /**
     * Shows the list and hides both the progress bar and the message panel.
     */
    private void showListDetailsLayouts() {
        mProgressbar.setVisibility(View.GONE);

        mRecyclerView.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
    }

    /**
     * Inverse of showListDetailsLayouts: the progress bar is shown while the list and the message
     * panel are hidden.
     */
    private void showLoadingLayouts() {
        mProgressbar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
    }

    /**
     * Each tab activates itself and deactivates the other four, so exactly one tab is active.
     * "all" refetches from the server, day/week/month filter the downloaded list by a computed
     * range, and "custom" only opens the date panel.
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
                // The panel is collapsed before the reload so the list area is not covered when
                // results arrive.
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
                // Computes the start and end dates for the last day and filters immediately; week
                // and month below differ only in the number of days subtracted.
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
                // No filtering happens here; the list changes only when btnSubmitFilterDates is
                // pressed with both dates picked.
                showCustomFiltering();
            }
        });
    }

    /**
     * Opens the custom date panel and resets the picked dates, so dates chosen in an earlier
     * session must be picked again.
     */
    private void showCustomFiltering() {
        // The animated transition runs only when Utils.isDeviceStrongEnough allows it; the panel
        // is shown either way.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
        }
        mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);

        filterStartDate = "0";
        filterEndDate = "0";
        mFromDateText.setText("");
        mToDateText.setText("");
    }

    /**
     * Does nothing unless the panel is open, so tab clicks while it is closed cause no transition.
     */
    private void hideCustomFiltering() {
        // The list is made visible again because some paths hide it while the panel is open.
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }
            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts a date string to epoch milliseconds in the device's default time zone.
     */
    private long getDateInMilliseconds(String date_, boolean withTime) {
        // withTime false parses picker dates such as "9-1-" plus a year, in d-M-yyyy form.
        // withTime true parses created_at values in the yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat formatter = !withTime ? new SimpleDateFormat("d-M-yyyy") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(date_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Copies one raw statement JSON object into a Statement_List_Model. Every key is optional:
     * missing strings become "", while balance and commission default to "0", and the four type
     * flags default to false.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject json) {

        Statement_List_Model statement = new Statement_List_Model();

        String paymentId = Utils.getStringDataIfKeyExists(json, "payment_id", "");
        String transactionCode = Utils.getStringDataIfKeyExists(json, "transaction_code", "");
        String senderWalletId = Utils.getStringDataIfKeyExists(json, "sender_wallet_id", "");
        String receverWalletId = Utils.getStringDataIfKeyExists(json, "receiver_wallet_id", "");
        String transactionType = Utils.getStringDataIfKeyExists(json, "transaction_type", "");
        String transactionAmount = Utils.getStringDataIfKeyExists(json, "amount", "");
        String status = Utils.getStringDataIfKeyExists(json, "status", "");
        String paymentGateway = Utils.getStringDataIfKeyExists(json, "payment_gateway", "");
        String gatewayCode = Utils.getStringDataIfKeyExists(json, "gateway_code", "");
        String transactionDate = Utils.getStringDataIfKeyExists(json, "created_at", "");
        String createdAt = Utils.getStringDataIfKeyExists(json, "created_at", "");
        String createdBy = Utils.getStringDataIfKeyExists(json, "created_by", "");

        // "0" instead of "" keeps balance and charge numeric-looking when the server omits them.
        String transactionBalance = Utils.getStringDataIfKeyExists(json, "balance", "0");
        String currency = Utils.getStringDataIfKeyExists(json, "currency", "");
        String transactionDescription = Utils.getStringDataIfKeyExists(json, "transaction_description", "");
        String transactionActionType = Utils.getStringDataIfKeyExists(json, "transaction_type", "");
        String transactionDirection = Utils.getStringDataIfKeyExists(json, "direction", "");
        // Direction is derived only when the server omits it. A type of "deposit" in any letter
        // case gives "in", and every other type, including empty, gives "out". For example,
        // "Withdrawal" with no direction key becomes "out".
        if (transactionDirection.equals("")) {
            switch (transactionActionType.toLowerCase()) {
                case "deposit":
                    transactionDirection = "in";
                    break;
                default:
                    transactionDirection = "out";
                    break;
            }
        }

        String senderBusinessId = Utils.getStringDataIfKeyExists(json, "receiver_business_id", "");
        String senderBusinessName = Utils.getStringDataIfKeyExists(json, "sender_business_name", "");
        String senderFirstName = Utils.getStringDataIfKeyExists(json, "sender_first_name", "");
        String senderMiddleName = Utils.getStringDataIfKeyExists(json, "sender_middle_name", "");
        String senderLastName = Utils.getStringDataIfKeyExists(json, "sender_last_name", "");
        String senderUserId = Utils.getStringDataIfKeyExists(json, "sender_user_id", "");

        String receiverBusinessId = Utils.getStringDataIfKeyExists(json, "receiver_business_id", "");
        String receiverBusinessName = Utils.getStringDataIfKeyExists(json, "receiver_business_name", "");
        String receiverFirstName = Utils.getStringDataIfKeyExists(json, "receiver_first_name", "");
        String receiverMiddleName = Utils.getStringDataIfKeyExists(json, "receiver_middle_name", "");
        String receiverLastName = Utils.getStringDataIfKeyExists(json, "receiver_last_name", "");
        String receiverUserId = Utils.getStringDataIfKeyExists(json, "receiver_user_id", "");

        // The four role flags are read independently; nothing here makes them mutually exclusive.
        boolean isSenderTypeBusiness = Utils.getBooleanDataIfKeyExists(json, "is_sender_business", false);
        boolean isSenderTypeUser = Utils.getBooleanDataIfKeyExists(json, "is_sender_user", false);
        boolean isReceiverTypeBusiness = Utils.getBooleanDataIfKeyExists(json, "is_receiver_business", false);
        boolean isReceiverTypeUser = Utils.getBooleanDataIfKeyExists(json, "is_receiver_user", false);
        String transactionCharge = Utils.getStringDataIfKeyExists(json, "commission", "0");


        statement.setPaymentId(paymentId);
        statement.setTransactionCode(transactionCode);
        statement.setSenderWalletId(senderWalletId);
        statement.setReceiverWalletId(receverWalletId);
        statement.setTransactionType(transactionType);
        statement.setAmount(transactionAmount);
        statement.setStatus(status);
        statement.setPaymentGateway(paymentGateway);
        statement.setGatewayCode(gatewayCode);
        statement.setTransactionDate(transactionDate);
        statement.setCreatedAt(createdAt);
        statement.setCreatedBy(createdBy);
        statement.setBalance(transactionBalance);
        statement.setCurrency(currency);
        statement.setDescription(transactionDescription);
        statement.setType(transactionActionType);
        statement.setDirection(transactionDirection);

        statement.setSenderBusinessId(senderBusinessId);
        statement.setSenderBusinessName(senderBusinessName);
        statement.setSenderFirstName(senderFirstName);
        statement.setSenderMiddleName(senderMiddleName);
        statement.setSenderLastName(senderLastName);
        statement.setSenderUserId(senderUserId);

        statement.setReceiverBusinessId(receiverBusinessId);
        statement.setReceiverBusinessName(receiverBusinessName);
        statement.setReceiverFirstName(receiverFirstName);
        statement.setReceiverMiddleName(receiverMiddleName);
        statement.setReceiverLastName(receiverLastName);
        statement.setReceiverUserId(receiverUserId);

        statement.setIsSenderTypeBusiness(isSenderTypeBusiness);
        statement.setIsSenderTypeUser(isSenderTypeUser);
        statement.setIsReceiverTypeBusiness(isReceiverTypeBusiness);
        statement.setIsReceiverTypeUser(isReceiverTypeUser);
        statement.setTransactionCharge(transactionCharge);


        return statement;

    }

    /**
     * Rebuilds AllTransactionsList entry i as JSON so processFilteredTransactions can deserialize
     * the filtered list through the same Gson response type used for server data. The index must
     * be within the list's bounds.
     */
    private JSONObject getRecreatedJSONOBject(int i) {
        JSONObject tempJsonObj = new JSONObject();
        try {
            tempJsonObj.put("id", AllTransactionsList.get(i).getId());
            tempJsonObj.put("code", AllTransactionsList.get(i).getTransaction_code());

            tempJsonObj.put("account_id", AllTransactionsList.get(i).getaccount_id());
            tempJsonObj.put("user_id", AllTransactionsList.get(i).getuser_id());

            tempJsonObj.put("given_name", AllTransactionsList.get(i).getgiven_name());
            tempJsonObj.put("other_names", AllTransactionsList.get(i).getother_names());
            tempJsonObj.put("surname", AllTransactionsList.get(i).getsurname());

            tempJsonObj.put("group_id", AllTransactionsList.get(i).getgroup_id());
            tempJsonObj.put("group_name", AllTransactionsList.get(i).getgroup_name());
            tempJsonObj.put("amount", AllTransactionsList.get(i).getAmount());

            tempJsonObj.put("account_balance", AllTransactionsList.get(i).getCommission());

            tempJsonObj.put("type", AllTransactionsList.get(i).getTransaction_type());

            tempJsonObj.put("direction", AllTransactionsList.get(i).getdirection());

            // Default description, kept for any type that none of the substring checks below
            // match; for example, "loan_penalty_fee" keeps it.
            tempJsonObj.put("description", "Savings deposit to " + AllTransactionsList.get(i).getgroup_name() + " through Mpesa");

            // Checks are case-insensitive substring tests run in sequence, so a later match
            // overwrites an earlier one. For example, "loan_disbursement_group_to_user" matches
            // only "disbursement", while "withdrawal_from_loan_account" matches only "withdrawal".
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains(("deposit"))) {
                tempJsonObj.put("description", "Savings deposit to " + AllTransactionsList.get(i).getgroup_name() + " through Mpesa");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains(("withdrawal"))) {
                tempJsonObj.put("description", "Disbursement of loan funds to your personal account from the loan account.");
                tempJsonObj.put("account_balance_tag", "Personal Wallet Balance:");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains(("repayment"))) {
                tempJsonObj.put("description", AllTransactionsList.get(i).getgroup_name() + " Group Loan Repayment");
                tempJsonObj.put("account_balance_tag", "Member’s Group Savings Balance:");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains(("disbursement"))) {
                tempJsonObj.put("description", "Disbursement of loan funds to your account");
                tempJsonObj.put("account_balance_tag", "Personal Wallet Balance:");
            }

            // Reversals show the account holder's name in place of given_name.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains(("reversal"))) {
                tempJsonObj.put("description", "Amount reversed.");
                tempJsonObj.put("given_name", AllTransactionsList.get(i).getAccount_holder_name());
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains(("interest"))) {
                tempJsonObj.put("description", "Interest charged for loan to " + AllTransactionsList.get(i).getgroup_name());
            }


            // Gateway, timestamps, creator and status are copied unchanged. Filtering later parses
            // created_at again from the list entries, not from this JSON.
            tempJsonObj.put("gateway_code", AllTransactionsList.get(i).getGateway_code());

            tempJsonObj.put("created_at", AllTransactionsList.get(i).getCreated_at());

            tempJsonObj.put("created_by", AllTransactionsList.get(i).getCreated_by());

            tempJsonObj.put("status", AllTransactionsList.get(i).getStatus());

            tempJsonObj.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());

        } catch (JSONException e) {

        }
        // A JSONException is swallowed, so the object returned may hold only the keys written
        // before the failure.
        return tempJsonObj;
    }

    // handling statement list filters for "day", "week", "month", "custom"
    private void handleStatementFiltering(String startDate, String endDate) {
        // Removal runs from the last index down so the remaining indexes do not shift during the
        // loop.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            // Starts as a success; it is set to false below if no entry falls within the range.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long startDateMillis;
        long endDateMillis;

        // The end bound is midnight of the end date plus 86,400,000 ms (24 × 60 × 60 × 1000), so
        // the whole end day counts. With start and end on the same day, the window runs from that
        // midnight to the next midnight.
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            startDateMillis = getDateInMilliseconds(startDate, false);
            endDateMillis = 24 * 60 * 60 * 1000 + getDateInMilliseconds(endDate, false);
        } else {
            startDateMillis = getDateInMilliseconds(startDate, false);
            endDateMillis = 24 * 60 * 60 * 1000 + getDateInMilliseconds(endDate, false);
        }

        for (int i = 0; i < AllTransactionsList.size(); i++) {
            long temp = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);
            // Both bounds are inclusive. A transaction stamped exactly at the next midnight after
            // the end date still passes, and one at the start midnight passes through the equality
            // check.
            if ((temp < endDateMillis && temp > startDateMillis) || temp == endDateMillis || temp == startDateMillis) {
                JSONObject tempJsonObj = new JSONObject();
                // The list entry is re-serialized, not copied, so the descriptions and balance
                // tags from getRecreatedJSONOBject apply to filtered rows too.
                tempJsonObj = getRecreatedJSONOBject(i);

                allFilteredItemsArray.put(tempJsonObj);
            }
        }

        // With no matches only "success" is changed, so a "data" key left from an earlier pass may
        // stay in the object. processFilteredTransactions checks "success" first and never reads
        // that stale data.
        int allfilteredItemsArrlength = allFilteredItemsArray.length();
        try {
            if (allfilteredItemsArrlength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }

        // The dates are passed so an empty result on a single day can name that day in the
        // message.
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);

    }


    //add all the statements to the adapter if no type of filtering was selected
    private void handleAllStatementsPlacingOnAdapter() {
        // Same envelope build as handleStatementFiltering but with no date test, so every
        // downloaded transaction is sent to the list.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            // Reset to false, then set true below only if at least one transaction was copied.
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every entry goes through getRecreatedJSONOBject, so the unfiltered list gets the same
        // rewritten descriptions as the filtered one.
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject tempJsonObj = new JSONObject();
            tempJsonObj = getRecreatedJSONOBject(i);
            allFilteredItemsArray.put(tempJsonObj);
        }


        int allfilteredItemsArrlength = allFilteredItemsArray.length();
        try {
            if (allfilteredItemsArrlength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }

        // Empty strings for both dates select the single-day message form if the result is empty.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");

    }

    //in case of data extracted from the transactions list from the server
    private void processFilteredTransactions(String apiResults, String startDate, String endDate) {
        // Hides the message panel and the progress bar before deciding between the empty view and
        // a new adapter.
        mlinearlayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        try {
            // The string is parsed twice: here only to read "success", and below by Gson for the
            // rows. A missing "success" key throws JSONException, which is caught and logged at
            // the end.
            final JSONObject obj = new JSONObject(apiResults);
            final boolean success = obj.getBoolean("success");

            if (!success) {
                // The old adapter is detached before its items are reset, so the list stops
                // drawing previous results before new ones arrive.
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);

                mRecyclerView.setVisibility(View.GONE);
                // Equal dates mean a one-day range, so the message names that day; otherwise a
                // generic message is shown.
                if (startDate.equals(endDate)){
                    showRefreshErrorMessage("No loan transactions found on " + startDate, false);
                } else {
                    showRefreshErrorMessage("No loan transactions found.", false);
                }

                mlinearlayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

            } else {

                mlinearlayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                //empty the recyclerview before adding the fetched objects
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);

                //deserialied to objects
                Gson gson = new GsonBuilder().create();
                // Gson maps the rebuilt envelope into HttpResponseTransactions, the same type
                // getStatementData uses for the server response.
                final HttpResponseTransactions response = gson.fromJson(apiResults, HttpResponseTransactions.class);

                if (response.isSuccessful()) {
                    List<Transaction> transactions = response.getTransactions();
                    // A new TransactionsAdapter is created for every result, so no list state
                    // carries over between filter passes.
                    TransactionsAdapter transactionsAdapter = new TransactionsAdapter(transactions);
                    mRecyclerView.setAdapter(transactionsAdapter);
                    mRecyclerView.setVisibility(View.VISIBLE);

                } else {
                    showRefreshErrorMessage("No loan transactions found.", false);
                }

            }
        } catch (JSONException e) {
            // Parse failures are logged only, leaving the views as they were set at the top of
            // this method.
            e.printStackTrace();
        }
    }

    //getting transaction filter date from date picker dialog
    private void getFilterDate(final String dateType) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Today's date seeds the picker, so it opens on the current day each time.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        // The picker's month is 0-based, so 1 is added when building the string. For example,
        // picking day 9 of monthOfYear 0 stores "9-1-" followed by the year, which matches the
        // d-M-yyyy parser.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Any value other than "start" writes the end date.
                        if (dateType.equals("start")) {
                            mFromDateText.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            // The text field and the filter variable get the same string, so the
                            // displayed date is exactly what will be parsed.
                            filterStartDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        } else {
                            mToDateText.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            filterEndDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        }


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    // getting statement list filters for "day", "week", "month", and setting them in a start stamp (filterStartDate) and end stamp (filterEndDate) in order to be applied for filtering
    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String filterType) {
        // Builds a range ending today and starting 1, 7 or 30 days earlier, then filters the
        // downloaded list.
        final Calendar c = Calendar.getInstance();

        // The end date is formatted before the calendar is moved back, so it always holds today.
        filterEndDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
        // Calendar.add handles month and year boundaries. An unknown type leaves the start date
        // equal to today.
        switch (filterType) {
            case "day":
                c.add(Calendar.DATE, -1);
                break;
            case "week":
                c.add(Calendar.DATE, -7);
                break;
            case "month":
                c.add(Calendar.DATE, -30);
                break;
        }
        // Combined with the extra day added in handleStatementFiltering, "day" covers yesterday's
        // midnight through tomorrow's midnight, which spans both yesterday and today.
        filterStartDate = c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);

        // Shows a loading state; processFilteredTransactions hides the progress bar again when it
        // runs.
        mProgressbar.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        // Filtering is synchronous, so the loading state above is replaced before control returns.
        handleStatementFiltering(filterStartDate, filterEndDate);
    }

    //hiding Keyboard on password input on successful password enter attempt
    private void hideKeyboard() {
        // Without a focused view there is no window token, so the keyboard is left as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compares the trimmed entry with the password held in the session. On a match the prompt is
     * hidden and the statement reloads; otherwise the prompt is shown again with a retry message.
     */
    private void submitEnteredPassword() {
        // Trimming means leading or trailing spaces typed by the user are ignored in the
        // comparison.
        String enteredPassword = enterPassword.getText().toString().trim();
        String currentUserPassword = session.getPassword();

        // There is no return after the toast, so the comparison below still runs for empty input.
        if (enteredPassword.isEmpty()) {
            Toast.makeText(getContext(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        // On a match, the keyboard is closed first and then every prompt widget is hidden before
        // the reload.
        if (enteredPassword.equals(currentUserPassword)) {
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
            // On a mismatch, the message texts and the cancel button label are replaced, and the
            // whole prompt, including its outer layout, is made visible.
            mTextView.setText("Wrong Password!");
            mTextView2.setText("You can try again. Or click 'ResetPassword' to reset your MealTime Password.");
            // Only the label changes; the cancel button's click handler is the same one set in
            // onCreateView.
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
     * Every caller reaches the server path through loadDefault with isRefreshed false.
     */
    private void loadData() {
        boolean isRefreshed = false;
        loadDefault(isRefreshed);
    }

    /**
     * Marks the "all" tab active and starts the account request; isRefreshed is not read here.
     */
    private void loadDefault(boolean isRefreshed) {

        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());

        mProgressbar.setVisibility(View.GONE);
        // Data arrives asynchronously through getWalletBalance's callbacks and then
        // getStatementData's callbacks.
        getWalletBalance();
    }

    /**
     * Records whether the fragment is visible to the user, for pager-style hosts that call this
     * before or after the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView has returned there is no view, so only isViewShown is cleared and
        // the other flags keep their values.
        if (this.getView() == null) {
            isViewShown = false;
            return;
        }
        isViewShown = true;
        // Visible and resumed sets the resume flag; visible but not yet resumed sets the visible
        // flag; both mark the fragment as created. Becoming hidden clears both flags only after
        // the fragment was created.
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

    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!getUserVisibleHint()) {
        }
    }

    @Override
    public void onStop() {
        if (!getUserVisibleHint()) {
        }
        super.onStop();
    }

    /**
     * Finds the platform action bar container inside the activity's decor view by its framework id
     * name. The fragment must be attached, because getActivity is dereferenced.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        // The lookup uses the "android" package, so it finds the framework's id, not an app
        // resource.
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }




    /**
     * First link of the load chain: it fetches the user's accounts and, on success, loads
     * transactions for the first account. If the server reports no account, one is created; other
     * failures show a message with a refresh button.
     */
    public void getWalletBalance(){

        // The list is replaced before the request, so any read before the response sees an empty
        // list.
        accounts = new ArrayList<>();


        // GET with an empty body; the user id travels in the query string appended at execute.
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                // Bearer token from the session; the same three headers are sent by
                // getStatementData.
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

                // Only the first account in the response is used; its id selects which
                // transactions are loaded.
                if (response.isSuccessful()){
                    accounts = response.getAccounts();
                    String bal = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance())));
                    String amountToAdd = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance()) + Double.valueOf(accounts.get(0).getHeldAmount())));

                    // Chains the transaction request from inside this callback, so transactions
                    // are fetched only after the account lookup succeeds.
                    getStatementData(String.valueOf(response.getAccounts().get(0).getId()));

                } else {
                    // The server message is matched case-insensitively on "no account" to decide
                    // whether to create an account instead of showing an error.
                    if (response.getMessage().toLowerCase().contains("no account")){

                        //create account
                        createAccount();

                    } else {
                        // Passing false makes showMLinearInfoRefresh replace this server message
                        // with its fixed offline text and hide the refresh button.
                        showMLinearInfoRefresh(response.getMessage(), false);
                    }

                }
            }

            // Network errors show the message with the no-internet image and a refresh button,
            // because hasInternet is true here.
            @Override
            public void error(String error) {
                mProgressbar.setVisibility(View.GONE);
                showMLinearInfoRefresh(error, true);
            }
        }).execute(AppConfig.ACCOUNTS + "?user_id=" + session.getProfile().getUserId());

    }


    /**
     * Second link of the chain: it clears the list and the cached transactions, then downloads
     * loan transactions for the given account and hands them to
     * handleAllStatementsPlacingOnAdapter.
     */
    public void getStatementData(String accountId){

        // The list stays hidden until processFilteredTransactions shows it or a message replaces
        // it.
        mRecyclerView.setVisibility(View.GONE);

        statementList.clear();
        mRecyclerView.setAdapter(null);
        mAdapterStatement.resetItems(statementList);

        // Cleared before the request so the date filters cannot reuse results from an earlier
        // account or load.
        AllTransactionsList = new ArrayList<>();

        // The query asks for at most 1000 rows, restricted to the comma-separated loan transaction
        // types appended at execute; getRecreatedJSONOBject later matches substrings of these type
        // names.
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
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

                String apiResult = result;

                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions response = gson.fromJson(apiResult, HttpResponseTransactions.class);

                // On success the whole list is cached in AllTransactionsList before rendering, so
                // later tab filters work from it.
                if (response.isSuccessful()) {
                    AllTransactionsList = response.getTransactions();
                    handleAllStatementsPlacingOnAdapter();

                } else {
                    // An unsuccessful response and a network error both show the same empty-result
                    // message, without a refresh button.
                    showRefreshErrorMessage("No loan transactions found.", false);
                }

            }

            @Override
            public void error(String error) {
                showRefreshErrorMessage("No loan transactions found.", false);
            }
        }).execute(AppConfig.TRANSACTIONS + "?account_id=" + accountId + "&limit=1000" +
                "&type=loan_repayment,withdrawal_from_loan_account," +
                "withdrawal_from_loan_account_to_personal_account,loan_forgiveness," +
                "loan_disbursement_group_to_user,loan_processing_fee," +
                "loan_interest,loan_penalty_fee," +
                "loan_restructure_fee");

    }



    /**
     * Posts a new user account using the session's user id, currency and country. On success it
     * restarts getWalletBalance, but in every success callback it also opens the groups page.
     */
    private void createAccount(){


        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                // The account type is fixed to "user"; the other three values come from the
                // session.
                params.put("type", "user");
                params.put("user_id", session.getProfile().getUserId());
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

                Gson gson = new GsonBuilder().create();
                HttpResponse response = gson.fromJson(result, HttpResponse.class);

                // A refused creation shows the server's message; an accepted one starts the wallet
                // request again.
                if (!response.isSuccessful()){
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // reload current wallet
                    getWalletBalance();
                }

                // Runs after both branches above, so navigation happens even while the restarted
                // wallet request is still pending.
                SharedActivity.open(getActivity(), Constants.Page.GROUPS);
            }

            @Override
            public void error(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }).execute(AppConfig.ACCOUNTS);

    }


    //adding statement items to the adapter based on their loadType, i.e load_more, load_default
    private void AddStatementToAdapter(DisplayableItem objects, int loadType) {

        // LOAD_MORE appends one item and restores the scroll position by saving the first visible
        // position and its top offset, then scrolling back to them. For example, index 4 with its
        // top at -30 px and no padding scrolls to (4, -30), so the view does not jump.
        if (loadType == LOAD_MORE) {
            mAdapterStatement.addItem(objects);
            int index = 0;
            int top = 0;
            // Without a layout manager, index and offset stay 0 — but the scroll call below still
            // uses mLayoutManager.
            if (mLayoutManager != null) {
                index = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + index);
            }

            // The offset is measured from the padding edge, which matches what
            // scrollToPositionWithOffset expects.
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }

        // LOAD_DEFAULT appends the item and attaches the statement adapter; any load type other
        // than these two does nothing.
        if (loadType == LOAD_DEFAULT) {

            mAdapterStatement.addItem(objects);
            mRecyclerView.setAdapter(mAdapterStatement);

            mRecyclerView.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Linear search that returns true on the first element equal to targetValue. An empty array
     * returns false, and duplicates do not change the result.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /**
     * Returns true only if result parses as a JSON object whose "data" array has a non-null first
     * element. An empty array gives false, because JSONArray.isNull reports true for an index past
     * the end.
     */
    private boolean checkJSONFormat(String result) {
        boolean isjason = false;
        if (result != null || result != "") {

            try {
                JSONObject object = new JSONObject(result);
                JSONArray dataObj = object.getJSONArray("data");

                // Any exception from parsing or from a missing "data" key is caught and logged,
                // leaving the result false.
                if (!dataObj.isNull(0)) {
                    isjason = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return isjason;
    }


    /**
     * Shows the empty-result panel with the no-data image and hides the list, the progress bar and
     * the refresh button; hasInternet does not change the output.
     */
    private void showRefreshErrorMessage(String errorMsg, boolean hasInternet) {
        mlinearlayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);

        // Html.fromHtml interprets any markup in the message, so tags in server text are rendered,
        // not shown literally.
        mTextView.setText(Html.fromHtml(errorMsg));
        mTextView2.setText(Html.fromHtml(errorMsg));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);


        sadimg.setImageResource(R.drawable.ic_no_data_found);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

    }

    /**
     * Sets the welcome text but leaves it hidden. With isDone, a second hide is posted after
     * 100000 ms, which is 100 seconds.
     */
    private void showAddThreadsErrorMessage(String errorMsg, boolean isDone) {

        mWelcomeMessage.setText(Html.fromHtml(errorMsg));
        mWelcomeMessage.setVisibility(View.GONE);
        if (isDone) {
            // The Handler is bound to the calling thread's looper, so this must be called from a
            // thread that has one, such as the UI thread.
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
     * Shows both messages with the no-data image. Each false flag overwrites the first text in
     * turn, so when both are false the text from the hasGroups branch is the one that remains.
     */
    private void showMLinearInfoFollowTopics(String msg, boolean hasJoints, String info, boolean hasGroups) {

        mTextView.setText(Html.fromHtml(msg));
        mTextView2.setText(Html.fromHtml(info));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        if (!hasJoints) {
            mTextView.setText("No Eating Joints Found around\nWould you like to add one?");
            btnRefresh.setVisibility(View.GONE);

        }

        // The refresh button is already hidden above; both branches set GONE again.
        if (!hasGroups) {
            mTextView.setText("Or start a new thread.");
            btnRefresh.setVisibility(View.GONE);
        }

    }

    /**
     * With hasInternet true, the given message is shown with the no-internet image and a refresh
     * button. With false, the message is replaced by a fixed offline text and the refresh button
     * is hidden.
     */
    private void showMLinearInfoRefresh(String msg, boolean hasInternet) {
        mTextView.setText(Html.fromHtml(msg));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.GONE);
        nointernetimg.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        // The secondary text and the no-data image stay hidden in both cases.
        if (!hasInternet) {
            mTextView.setText("Too bad no internet connection found...");
            btnRefresh.setVisibility(View.GONE);
        }

    }


    /**
     * The fragment's views are held in fields, so hidePDialog can still change them after the view
     * has been torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    //call to hide error message
    private void hidePDialog() {
        mlinearlayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * Hides the welcome banner and the message panel. Load type 0 (LOAD_DEFAULT) also hides the
     * progress bar, 2 (LOAD_MORE) leaves it as is, and other values change nothing more.
     */
    private void showPDialog(int loadType) {
        mWelcomeMessage.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
        switch (loadType) {
            case 2:
                break;

            case 0:
                mProgressbar.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Returns a fixed statement response in the "data" envelope shape, with the same keys
     * getProcessedStatementsData reads, so the statement mapping can be exercised without a
     * server.
     */
    private String getDummyStatementData() {

        String result = "{\n" +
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
        return result;
    }



    /**
     * Text watcher that keeps the view it was attached to, so one class could serve several fields
     * and branch on the view's id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Dispatches on the watched view's id; both listed cases break without acting, so
            // edits cause no side effects.
            switch (view.getId()) {
                case R.id.fragment_list_refresh:
                    break;

                case R.id.password_input:
                    break;
            }
        }
    }

}
