/*
 * Shows a group's earnings (revenue) account: its balance, its transaction list with date filters,
 * and the actions that move that revenue out. Loading runs as a chain: loadData resets the filter
 * chips, getWalletBalance fetches the accounts and stores the revenue balance in
 * totalBalanceRevenue, then getStatementData fetches that account's transactions into
 * AllTransactionsList. handleAllStatementsPlacingOnAdapter or handleStatementFiltering turns that
 * list into a JSON envelope, and processFilteredTransactions parses it back into the RecyclerView.
 * Transfer, share and reschedule flows run as chained dialogs that end in a PIN check, a summary
 * page or a POST. Those flows read totalBalanceRevenue and the revenueShareChosen fields, so the
 * balance must have loaded first.
 */
package com.evdabex.groups.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.persian.PersianCalendar;
import com.aminography.primedatepicker.PickType;
import com.aminography.primedatepicker.fragment.PrimeDatePickerBottomSheet;
import com.evdabex.MainActivity;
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
import com.google.gson.GsonBuilder;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.michaelbel.bottomsheet.BottomSheet;
import org.michaelbel.bottomsheet.BottomSheetCallback;

/**
 * Fragment that holds all screen state in instance fields, which its click handlers and network
 * callbacks both read and write. Dialog flows hand values to each other through these fields
 * rather than through parameters. An example is the reason and period chosen before a revenue
 * share reaches proceedToRevenueDistribution. The NewApi lint suppression covers every method in
 * the class.
 */
@SuppressLint("NewApi")
public class EarningsFragment extends Fragment {

    LinearLayout balanceLayoutWhole;
    Button rescheduleButton;
    private ImageView nointernetimg, sadimg, securityImage;
    private TextView mTextView, mTextView2;
    /**
     * Static, so every instance shares one reference, and each onCreateView overwrites it with the
     * newest inflated view.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    private Button btnRefresh, btnShowHideFilterLayout;
    Button homeBtn, transferTogroupBtn, shareRevenueFromGroupBtn, distributionsButton;
    private ProgressBar mProgressbar;
    private LinearLayout mlinearlayout, balanceLayoutTop;
    private TextView mWelcomeMessage, currentBalanceAmountTV, currentBalanceTitleTV, groupSavingsTv;
    /**
     * Filter chips that act as a single choice: every handler that activates one sets the other
     * four inactive through the two-argument setActivated.
     */
    GmoneyButton filterAllBtn, filterDayBtn, filterWeekBtn, filterMonthBtn, filterCustomBtn;
    private static final String TAG = "CustChromeTabActivity";

    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;

    private LinearLayout mSlideUpLayoutFiltering, passwordLayout, emptyScreenLayout;
    private EditText mFromDateText, mToDateText, enterPassword;
    private Button btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates, btnSubmitPassword, btnCancelPasswordEntering, emptyScreenButton;
    TextView emptyScreenText;
    /**
     * Scratch fields rewritten with today's date each time getFilterDate or
     * beginReschedulingRequest opens a picker; they only seed the picker's starting position.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Revenue-share period choices forwarded unchanged to proceedToRevenueDistribution. Zero means
     * not chosen, and months are stored 1-based because the pickers add 1 to the month they
     * report.
     */
    int revenueShareChosenYear = 0, revenueShareChosenStartMonth = 0, revenueShareChosenEndMonth = 0, revenueShareChosenYearOfMonthsChosen = 0,
            revenueShareChosenStartDate = 0, revenueShareChosenEndDate = 0, revenueShareChosenMonthOfDatesChosen = 0;

    /**
     * Action tags compared with equals in prompt, confirmPinEntering and promptReasons to decide
     * which flow a dialog continues into.
     */
    String SHARE_ACTION = "share";
    String TRANSFER_ACTION = "transfer";
    String RESCHEDULE_ACTION = "reschedule";
    /**
     * Filled by promptReasons from a preset option or typed text. revenue_share_reason later
     * travels to the summary page, and reschedule_reason is passed straight into
     * beginReschedulingRequest.
     */
    String revenue_share_reason = "";
    String reschedule_reason = "";

    /**
     * Replaced with the server's account list on every successful balance fetch; the revenue
     * account is picked out of it through Utils.
     */
    List<Account> accounts = new ArrayList<>();

    /**
     * Backing list handed to PaymentsAppAdapter at construction; AddStatementToAdapter appends to
     * the adapter that wraps it.
     */
    private List<DisplayableItem> mealcardsList = new ArrayList<>();
    /**
     * Load modes tested by AddStatementToAdapter and showPDialog; only LOAD_DEFAULT and LOAD_MORE
     * are checked there.
     */
    private int LOAD_DEFAULT = 0;
    private int LOAD_REFRESH = 1;
    private int LOAD_MORE = 2;
    protected int postChannelPosition, loadMoreStatements = 1;
    /**
     * Visibility bookkeeping written only by setUserVisibleHint.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private boolean isViewShown = false;
    private SessionManager session;


    /**
     * Revenue balance as text, "0" until the first successful balance fetch. It holds available
     * plus held amounts. Transfer, share and the amount prompt parse it with Double.valueOf, so it
     * must always stay numeric.
     */
    String totalBalanceRevenue = "0";


    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    /**
     * Reused envelope for the list. Both rebuild methods empty the array before filling it so rows
     * never pile up across runs, while keys already on the object, such as "error", persist.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();
    /**
     * Every filter reads from this list, so filtering never hits the network. getStatementData
     * replaces it before each fetch.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    /**
     * "0" is the not-yet-chosen sentinel checked by the submit button; any other value is a
     * d-M-yyyy string.
     */
    String filterStartDate = "0", filterEndDate = "0";
    /**
     * Passed to resetItems to empty the statement adapter; it is cleared in getStatementData and
     * never filled in this class.
     */
    private ArrayList<DisplayableItem> statementList;

    private PaymentsAppAdapter mAdapterStatement;

    public static Group selectedGroup;
    private Parcelable recyclerViewState;
    protected String channel, group_id;
    /**
     * Kept across onCreateView calls so an old view can be detached from its previous parent.
     */
    private View mView;


    /**
     * Returns a fresh instance each time, with no arguments bundle attached.
     */
    public static EarningsFragment getInstance() {
        return new EarningsFragment();
    }

    /**
     * A public no-argument constructor is required so the framework can recreate the fragment.
     * statementList is created here so resetItems always gets a non-null list.
     */
    public EarningsFragment() {
        this.statementList = new ArrayList<DisplayableItem>();
    }

    /**
     * Inflates the statement layout, binds every view, and sets visibility according to the user's
     * role. It then wires all click handlers and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches a view kept from a previous call from its old parent before a new one is
        // inflated.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        try {
            // An InflateException is swallowed, leaving mView as it was. If it is still null, the
            // first findViewById below throws NullPointerException.
            mView = inflater.inflate(R.layout.fragment_list_statement, container, false);
        } catch (InflateException e) {
        }

        // The session supplies the role, access token, group id, password and distribution dates
        // that the rest of this class reads.
        session = AppConfig.session();

        mWelcomeMessage = (TextView) mView.findViewById(R.id.fragment_list_wlcome);

        mProgressbar = (ProgressBar) mView.findViewById(R.id.fragment_list_progressbar);
        btnRefresh = (Button) mView.findViewById(R.id.fragment_list_refresh);
        sadimg = (ImageView) mView.findViewById(R.id.sadimage);
        securityImage = (ImageView) mView.findViewById(R.id.security_image);
        nointernetimg = (ImageView) mView.findViewById(R.id.nointernetimg);
        mTextView = (TextView) mView.findViewById(R.id.fragment_list_inf);
        mTextView2 = (TextView) mView.findViewById(R.id.fragment_list_inf_two);
        homeBtn = (Button) mView.findViewById(R.id.btn_home);
        transferTogroupBtn = (Button) mView.findViewById(R.id.btn_transfer_revenue);
        shareRevenueFromGroupBtn = (Button) mView.findViewById(R.id.btn_share_revenue);
        distributionsButton = (Button) mView.findViewById(R.id.btn_distributions);
        rescheduleButton = (Button) mView.findViewById(R.id.btn_reschedule);
        distributionsButton.setVisibility(View.VISIBLE);

        homeBtn.setVisibility(View.VISIBLE);

        // Case-insensitive substring test. A role such as "Admin", which lacks "member", hides
        // transfer and reschedule and shows share. Any role containing "member" keeps whatever
        // visibility the layout and the lines above gave.
        if (!session.getCurrentGroupMember_Role().toLowerCase().contains("member")) {
            transferTogroupBtn.setVisibility(View.GONE);
            homeBtn.setVisibility(View.VISIBLE);
            distributionsButton.setVisibility(View.VISIBLE);
            rescheduleButton.setVisibility(View.GONE);
            shareRevenueFromGroupBtn.setVisibility(View.VISIBLE);
        }

        filterAllBtn = (GmoneyButton) mView.findViewById(R.id.filter_all);
        filterDayBtn = (GmoneyButton) mView.findViewById(R.id.filter_day);
        filterWeekBtn = (GmoneyButton) mView.findViewById(R.id.filter_week);
        filterMonthBtn = (GmoneyButton) mView.findViewById(R.id.filter_month);
        filterCustomBtn = (GmoneyButton) mView.findViewById(R.id.filter_custom);
        balanceLayoutTop = (LinearLayout) mView.findViewById(R.id.balance_layout);
        balanceLayoutTop.setVisibility(View.VISIBLE);
        currentBalanceAmountTV = (TextView) mView.findViewById(R.id.balance);
        currentBalanceTitleTV = (TextView) mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);

        // Bound to the same view id as currentBalanceAmountTV, so the total that getWalletBalance
        // writes here is what the balance row shows.
        groupSavingsTv = (TextView) mView.findViewById(R.id.balance);

        enterPassword = (EditText) mView.findViewById(R.id.password_input);
        // Watcher attached to the password field; its callbacks currently take no action.
        enterPassword.addTextChangedListener(new MyTextWatcher(enterPassword));
        btnSubmitPassword = (Button) mView.findViewById(R.id.submit_password);
        btnCancelPasswordEntering = (Button) mView.findViewById(R.id.cancel_passwordinput);
        passwordLayout = (LinearLayout) mView.findViewById(R.id.password_layout);

        emptyScreenLayout = (LinearLayout) mView.findViewById(R.id.empty_layout);
        emptyScreenText = (TextView) mView.findViewById(R.id.empty_text);
        emptyScreenButton = (Button) mView.findViewById(R.id.empty_button);

        emptyScreenLayout.setVisibility(View.GONE);

        mlinearlayout = (LinearLayout) mView.findViewById(R.id.fragment_list_emptyln);
        mlinearlayout.setVisibility(View.GONE); //hide the empty layout//
        btnRefresh.setVisibility(View.GONE);

        mWholeLayoutWithFilterAndRecyclerView = (RelativeLayout) mView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = (Button) mView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        // Not focusable, so a tap triggers the click listener and opens a date picker instead of
        // the soft keyboard.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);

        // Made visible here, but it is hidden again after the handlers are wired; the filter chips
        // are the entry point that remains.
        btnShowHideFilterLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), mTextView);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2);

        Utils.setAppFontStyleButtonText(getActivity(), btnRefresh);
        Utils.setAppFontStyleButtonText(getActivity(), btnCancelPasswordEntering);
        Utils.setAppFontStyleButtonText(getActivity(), btnSubmitPassword);

        // One app font applied to the filter panel controls; the shared Utils helpers style the
        // other text.
        Typeface type = Utils.getAppFont(getActivity());
        btnShowHideFilterLayout.setTypeface(type);
        mFromDateText.setTypeface(type);
        mToDateText.setTypeface(type);
        btnSelectStartDate.setTypeface(type);
        btnSelectEndDate.setTypeface(type);
        btnCancelFiltering.setTypeface(type);
        btnSubmitFilterDates.setTypeface(type);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_mainview_fragment_list_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.color_maroon, R.color.colorPrimary, R.color.color_maroon);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);

        // Pull-to-refresh returns to the "All" chip, closes the custom panel and reloads. The
        // spinner is stopped at once because loadData only starts asynchronous requests, and the
        // ProgressBar in getStatementData shows progress from then on.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                //refresh the activity on refresh
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());

                hideCustomFiltering();
                loadData();

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Retry button on the info panel; it clears the welcome banner and reloads from the
        // balance step.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Start events update", "Start to Refresh");
                mWelcomeMessage.setVisibility(View.GONE);
                loadData();
            }
        });

        // Fixed size tells the RecyclerView that its own size does not depend on adapter contents,
        // so item changes skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Statement adapter wired with an empty load-more listener, so scrolling to the end never
        // fetches more. Once data arrives, processFilteredTransactions replaces it on the
        // RecyclerView with a TransactionsAdapter.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerView, mealcardsList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        }, getContext(), getActivity());

        //Proceed after Enter Authentication
        enterPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event submits, so one press of Enter does not submit twice,
                // once on down and once on up.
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


        // Start state: progress, info panel and password panel are hidden, so the password gate
        // stays closed and the list loads straight away.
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

        //For PasswordInput
        btnSubmitPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEnteredPassword();
            }
        });
        btnCancelPasswordEntering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCancelPasswordEntering.getText().equals("Cancel");
            }
        });

        // Opening the panel clears both dates back to the "0" sentinel, so a filter always needs
        // two fresh picks.
        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                btnShowHideFilterLayout.setVisibility(View.GONE);
                //set start and end date to 0
                filterStartDate = "0";
                filterEndDate = "0";

                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });

        // Opens the main screen of the app; this fragment is left as it is.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.open(getActivity());
            }
        });

        // Starts the transfer-to-savings flow, which needs a positive totalBalanceRevenue.
        transferTogroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginTransferToGroup();
            }
        });

        // Opens the three-way menu of share, transfer and reschedule; its item order decides which
        // branch runs.
        shareRevenueFromGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentOptionsOnRevenueShare();
            }
        });

        // Opens the shared host activity on the distributions list page.
        distributionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.DISTRIBUTIONS_LIST);
            }
        });


        rescheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the date text and tapping its button both open the same picker for that end of
        // the range.
        mFromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("start");
            }
        });

        mToDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("end");
            }
        });

        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("start");
            }
        });

        btnSelectEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getFilterDate("end");
            }
        });

        // Cancelling closes the panel and reloads the full unfiltered list, which also re-fetches
        // the balance.
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        // Filters from the in-memory list with the two picked dates; nothing is re-fetched.
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Either date still at the "0" sentinel means no pick yet, so only a toast is
                // shown and the panel stays open.
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    handleStatementFiltering(filterStartDate, filterEndDate);
                }
            }
        });

        // Hidden for good at this point; the chip buttons wired next carry all filtering from now
        // on.
        btnShowHideFilterLayout.setVisibility(View.GONE);
        handleFilteringButtonsOnClick();

        //check connection
        if (!RssConnectionDetector.isConnectingToInternet(mView.getContext())) {
            showRefreshErrorMessage("Too bad no internet connection found..", true);
        }

        // The first load starts as soon as the view is built; the password panel does not block
        // it.
        loadData();
        return mView;
    }

    /**
     * Every frequency value, "monthly", "annually" or any other, takes the same step, so the
     * period always comes from the session dates.
     */
    private void getSelectedRevenueSharingPeriod() {
        if (session.getCurrentGroupRevenueDistributionFrequency().contains("monthly")) {
            proceedToNextRevDistributionPage();
        } else if (session.getCurrentGroupRevenueDistributionFrequency().contains("annually")) {
            proceedToNextRevDistributionPage();
        } else {
            proceedToNextRevDistributionPage();
        }
    }

    /**
     * Derives the share period from the session's distribution dates instead of asking the user. A
     * parse failure is only logged and the fields keep their earlier values. The distribution
     * check then runs either way.
     */
    private void proceedToNextRevDistributionPage() {
        try {
            // The start month comes from the long-form date of the day after the previous
            // distribution. The end month and its year come from the short-form current
            // distribution date.
            revenueShareChosenStartMonth = Utils.getMonthYearFromStringDateLONG_DATE(session.getDayAfterPreviousGroupRevenueDistributionDATE(), "month");
            revenueShareChosenEndMonth = Utils.getMonthYearFromStringDateSHORT_DATE(session.getCurrentGroupRevenueDistributionDATE(), "month");
            revenueShareChosenYearOfMonthsChosen = Utils.getMonthYearFromStringDateSHORT_DATE(session.getCurrentGroupRevenueDistributionDATE(), "year");
        } catch (Exception e) {
            Utils.showLogMessage("Error: " + e.toString(), getActivity());
        }

        beginRevenueDistribution();
    }

    /**
     * Year-only picker covering 2019 up to the current year. The chosen year is stored, and the
     * distribution check runs. The type argument only changes the title.
     */
    private void chooseYearOnly(String type) { //type will be 'start' or 'end'
        final Calendar today = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        revenueShareChosenYear = selectedYear;
                        beginRevenueDistribution();
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        if (type.equals("start")) {
            builder.setTitle("Select Start Year:");
        } else {
            builder.setTitle("Select End Year:");
        }

        builder.showYearOnly()
                .setYearRange(2019, today.get(Calendar.YEAR))
                .build().show();
    }

    /**
     * Month-only picker that chains: the "start" pick stores its month and opens the "end" picker,
     * and the "end" pick stores its month and runs the distribution check.
     */
    private void chooseMonthOnly(String type) { //type can either be 'start' or 'end'
        final Calendar today = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // Written on both picks, so the year from the end pick is the one that
                        // remains.
                        revenueShareChosenYearOfMonthsChosen = selectedYear;
                        if (type.equals("start")) {
                            // The picker's month is 0-based; adding 1 stores the 1-based number,
                            // so a pick of index 0 is saved as month 1.
                            revenueShareChosenStartMonth = selectedMonth + 1;
                            chooseMonthOnly("end");
                        } else { //for end. SO WE now have the start and end months..
                            revenueShareChosenEndMonth = selectedMonth + 1;
                            beginRevenueDistribution();
                        }
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));


        if (type.equals("start")) {
            builder.setTitle("Select Start Month:");
        } else {
            builder.setTitle("Select End Month:");
        }

        builder.showMonthOnly()
                .build().show();


    }

    /**
     * Range picker on a Persian calendar. Only the day numbers of both ends are kept, plus the
     * month of the range end. The start's month is not stored.
     */
    private void chooseDatesInMonthOnly() {
        PrimeDatePickerBottomSheet bottomSheet = PrimeDatePickerBottomSheet.newInstance(new PersianCalendar(Locale.ENGLISH), PickType.RANGE_END);
        bottomSheet.setOnDateSetListener(new PrimeDatePickerBottomSheet.OnDayPickedListener() {
            @Override
            public void onSingleDayPicked(PrimeCalendar calendar) {
            }

            @Override
            public void onMultipleDaysPicked(List<? extends PrimeCalendar> calendars) {

            }

            @Override
            public void onRangeDaysPicked(PrimeCalendar startDate, PrimeCalendar endDate) {
                revenueShareChosenStartDate = startDate.getDayOfMonth();
                revenueShareChosenEndDate = endDate.getDayOfMonth();
                // The library's month plus 1, stored the same way as the month-only picker stores
                // its value.
                revenueShareChosenMonthOfDatesChosen = endDate.getMonth() + 1;
                beginRevenueDistribution();
            }
        });

        bottomSheet.show(getActivity().getSupportFragmentManager(), "DATES_TAG");
    }

    /**
     * A balance above zero offers "transfer all" or "specify amount". "Transfer all" confirms and
     * then asks for the PIN with the whole balance. "Specify amount" goes to prompt. A balance of
     * zero or less only shows a warning.
     */
    private void beginTransferToGroup() {
        // Parses the text balance. It stays "0" until the balance fetch succeeds, so before that
        // this always takes the warning branch.
        if (Double.valueOf(totalBalanceRevenue) > 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Transfer Earnings")
                    .setMessage("Would you like to transfer the entire earnings amount of " + totalBalanceRevenue + " or specify amount?")
                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton("TRANSFER ALL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Confirmation")
                                    .setCancelText("Cancel")
                                    .setConfirmText("Proceed")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            // A transfer always passes the PIN check before any
                                            // request is sent.
                                            confirmPinEntering(totalBalanceRevenue, TRANSFER_ACTION);
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).setContentText("Kindly confirm that you want to transfer the group revenue of " + Utils.getAmountWithCurrencyAdded(totalBalanceRevenue) + " from this earnings account into the group savings account.")
                                    .show();

                        }
                    })
                    .setNegativeButton("SPECIFY AMOUNT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            prompt(TRANSFER_ACTION);
                        }
                    })
                    .show();
        } else {
            Utils.showWarningDialog("No Revenue", "You have no revenue to transfer. Kindly offer the members some loans to make revenue.", getActivity());
        }
    }

    /**
     * Sharing is allowed only once the session's distribution date has arrived. Otherwise the
     * warning text tells apart a missing date ("0") from a date still in the future.
     */
    private void beginRevenueDistribution() {
        Boolean isRevenueDistributionDateReached = isDistributionDateReached();
        if (isRevenueDistributionDateReached) {
            showAmountSelectionDialogRevenueDistribution();
        } else {
            if (session.getCurrentGroupRevenueDistributionDATE().equals("0")) {
                Utils.showWarningDialog("Revenue Distribution.", "No revenue distribution date found.", getActivity());
            } else {
                Utils.showWarningDialog("Revenue Distribution.", "The revenue distribution date has not arrived yet. The next Revenue Distribution date is: " + Utils.getFormattedDateGmoneySimplerIncoming(session.getCurrentGroupRevenueDistributionDATE()) + ".\nKindly wait until then to try again.", getActivity());
            }
        }
    }

    /**
     * Same two-choice dialog as the transfer flow. "Share all" goes straight to the summary page
     * with the full balance, and "specify amount" routes through prompt with SHARE_ACTION. No PIN
     * is asked on either path.
     */
    private void showAmountSelectionDialogRevenueDistribution() {
        if (Double.valueOf(totalBalanceRevenue) > 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Distribute Revenue")
                    .setMessage("Frequency: " + session.getCurrentGroupRevenueDistributionFrequency().toUpperCase() + "\n\nTotal Revenue: " + Utils.getAmountWithCurrencyAdded(totalBalanceRevenue) + "\n\nWould you like to share the entire amount or specify an amount?")
                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton("SHARE ALL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Confirmation")
                                    .setCancelText("Cancel")
                                    .setConfirmText("Proceed")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            proceedToRevenueDistribution(totalBalanceRevenue);
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).setContentText("Kindly confirm that you want to share the group revenue of " + Utils.getAmountWithCurrencyAdded(totalBalanceRevenue) + " to the current group members")
                                    .show();

                        }
                    })
                    .setNegativeButton("SPECIFY AMOUNT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            prompt(SHARE_ACTION);
                        }
                    })
                    .show();
        } else {
            Utils.showWarningDialog("No Revenue", "You have no revenue to transfer. Kindly offer the members some loans to make revenue.", getActivity());
        }
    }

    /**
     * Compares now with midnight at the start of the distribution day. A stored value of "0" maps
     * to Long.MAX_VALUE, which no timestamp can reach, so the answer is false. If the date string
     * is the distribution day itself, the answer turns true from its first millisecond.
     */
    private Boolean isDistributionDateReached() {
        long today_time = Utils.getCurrentTimestamp();
        long share_time = session.getCurrentGroupRevenueDistributionDATE().equals("0") ? Long.MAX_VALUE : Utils.getGMoneyDateInMilliseconds(session.getCurrentGroupRevenueDistributionDATE() + " 00:00:00"); //midnight of the distribution day
        Boolean is_reached = today_time >= share_time;
        Log.e("TODAY TIME=>", String.valueOf(today_time));
        Log.e("SHARE TIME=>", session.getCurrentGroupRevenueDistributionDATE());
        Log.e("DATE REACHED", String.valueOf(is_reached));
        return is_reached;
    }

    /**
     * Shows a month picker that starts at next month. The chosen month becomes its last calendar
     * day, a confirmation is shown, and then the request is posted with the given reason.
     */
    private void beginReschedulingRequest(String reason) {
        //Choose the month from dialog only
        final Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);

        final Calendar calendar = Calendar.getInstance();
        // Adding one month rolls the year forward when the current month is December, so the
        // picker opens on the correct next year.
        calendar.add(Calendar.MONTH, 1); //the next month, rolling into the next year in December

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // A fresh calendar is used in the callback so the outer calendar used for
                        // the picker bounds is not changed.
                        final Calendar calendar = Calendar.getInstance();

                        // The day is set to 1 before asking for the month length. Otherwise a
                        // current day of 31 applied to a 30-day month would roll into the next
                        // month. For example, selectedMonth 1 in a non-leap year gives 28.
                        calendar.set(selectedYear, selectedMonth, 1);
                        // Builds year-month-lastDay without zero padding. selectedMonth 1 in a
                        // non-leap year becomes the year followed by "-2-28".
                        String reschedule_date = (selectedYear + "-" + (selectedMonth + 1) + "-" + calendar.getActualMaximum(Calendar.DATE));

                        //APPROVAL AND MAKING OF CALL

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Confirmation")
                                .setCancelText("Cancel")
                                .setConfirmText("Proceed")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        submitReschedulingRequest(reason, reschedule_date);
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).setContentText("Are you sure you would you like to reschedule sharing the group revenue to: " + Utils.getFormattedDateGmoneySimplerIncoming(reschedule_date) + "?")
                                .show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        builder.setTitle("Select Month:");
        // Passes next month's index as the minimum, so the picker opens with earlier months
        // disabled.
        builder.setMinMonth(calendar.get(Calendar.MONTH)); //months before the next one are disabled
        builder.showMonthOnly().build().show();
    }

    /**
     * Posts the group id, the suggested month-end date and the reason. The dialog shows the
     * server's own success flag and message, and a transport error shows a fixed retry message.
     */
    private void submitReschedulingRequest(String reason, String reschedule_date) {
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                params.put("suggested_disbursement_date", reschedule_date);
                params.put("reason", reason);
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                Utils.showInformationDialog(getActivity(), response.isSuccessful(), response);
            }

            @Override
            public void error(String message) {
                Utils.showInformationDialog(getActivity(), false, "Error encountered. Please try again.");
            }


        }).execute(AppConfig.GROUP_REVENUE_DISTRIBUTION_SCHEDULE);
    }

    /**
     * Amount-entry dialog shared by transfer and share. It checks the amount against the balance,
     * confirms with text for the chosen action, then routes share to the summary page and transfer
     * to the PIN dialog.
     */
    public void prompt(String action) {
        final FragmentActivity activity = getActivity();

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(activity, R.layout.dialog_layout_edittext_money, null);
        dialog.setContentView(view);

        final EditText editText = (EditText) view.findViewById(R.id.amountET);

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText("Enter Amount");
        // The hint shows the raw balance string, for example "Balance: 1500.0".
        editText.setHint("Balance: " + totalBalanceRevenue);

        view.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setError(null);

                String amount = editText.getText().toString();

                // An empty field only sets an inline error; the dialog stays open for another try.
                if (amount.isEmpty()) {
                    editText.setError("This field is compulsory");
                } else {
                    // Parses both values as doubles. With a balance of "1500.0", entering 2000
                    // shows a toast and keeps the dialog open, while 1500 passes because equal
                    // amounts are allowed. Text that cannot be parsed makes Double.valueOf throw
                    // NumberFormatException.
                    if (Double.valueOf(amount) > Double.valueOf(totalBalanceRevenue)) {
                        Utils.showToastMessage("Total earnings balance is: " + Utils.getAmountWithCurrencyAdded(totalBalanceRevenue), getActivity());
                    } else {
                        dialog.dismiss();

                        // The default text is the transfer wording; the branch below sets the
                        // final wording for each action.
                        String title_text = "Confirmation";

                        String content_text = "Kindly confirm that you want to transfer the group revenue of " + Utils.getAmountWithCurrencyAdded(amount) + " from this earnings account into the group savings account.";

                        if (action.equals(SHARE_ACTION)) { //IF SHARE
                            content_text = "Kindly confirm that you want to share the group revenue of " + Utils.getAmountWithCurrencyAdded(amount) + " to the current group members";
                        } else {
                            content_text = "Kindly confirm that you want to transfer the group revenue of " + Utils.getAmountWithCurrencyAdded(amount) + " from this earnings account into the group savings account.";
                        }
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(title_text)
                                .setCancelText("Cancel")
                                .setConfirmText("Proceed")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // Share goes straight to the summary page, while transfer
                                        // still has to clear the PIN dialog.
                                        if (action.equals(SHARE_ACTION)) {
                                            proceedToRevenueDistribution(amount);
                                        } else {
                                            confirmPinEntering(amount, action);
                                        }

                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).setContentText(content_text)
                                .show();
                    }
                }
            }
        });

        // Sizes the dialog to its content and centres it. The host activity's window is also
        // switched to translucent pixel format.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);

        // Any exception from show is swallowed, so the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * List state: the progress bar and info panel are hidden, the list and its refresh container
     * are shown.
     */
    private void showListDetailsLayouts() {
        mProgressbar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
    }

    /**
     * Loading state: only the progress bar is visible.
     */
    private void showLoadingLayouts() {
        mProgressbar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
    }

    /**
     * Wires the five chips. Each activates itself, deactivates the rest and closes the custom
     * panel. "All" reloads from the server, day/week/month filter the in-memory list, and custom
     * only opens the date panel.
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
                hideCustomFiltering();
                loadData();
            }
        });

        // Day, week and month compute a range ending today and filter the list that is already
        // loaded.
        filterDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(true, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();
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

        // Custom does not filter yet; the list changes only after both dates are picked and submit
        // is pressed.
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
     * Opens the date panel and resets both dates to the "0" sentinel, so the submit check forces
     * two new picks.
     */
    private void showCustomFiltering() {
        // The animated transition runs only when Utils.isDeviceStrongEnough returns true;
        // otherwise the panel appears at once.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
        }

        mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
        //set start and end date to 0
        filterStartDate = "0";
        filterEndDate = "0";

        mFromDateText.setText("");
        mToDateText.setText("");
    }

    /**
     * Only acts when the panel is showing, so calling it with the panel closed starts no
     * transition.
     */
    private void hideCustomFiltering() {
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }

            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses either a "yyyy-MM-dd HH:mm:ss" transaction time or a "d-M-yyyy" filter date in the
     * device's default time zone. Callers must pass text in the chosen pattern: unparseable text
     * leaves dateString null, and getTime() then throws NullPointerException.
     */
    private long getDateInMilliseconds(String givenDateString, boolean with_time) {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf;
        if (with_time) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            // Single-letter d and M also accept two digits when parsing, so both "5-4-" and
            // "15-12-" style strings built by the pickers match.
            sdf = new SimpleDateFormat("d-M-yyyy");
        }
        Date dateString = null;
        try {
            dateString = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        timeInMilliseconds = dateString.getTime();
        return timeInMilliseconds;
    }

    /**
     * Maps one JSON transaction into a Statement_List_Model. Every field falls back to a default
     * when its key is missing: empty text, "0" for balance and commission, and false for the
     * sender and receiver type flags.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject identifiedObject) {
        Statement_List_Model msl = new Statement_List_Model();

        msl.setPaymentId(Utils.getStringDataIfKeyExists(identifiedObject, "payment_id", ""));
        msl.setTransactionCode(Utils.getStringDataIfKeyExists(identifiedObject, "transaction_code", ""));

        msl.setSenderWalletId(Utils.getStringDataIfKeyExists(identifiedObject, "sender_wallet_id", ""));
        msl.setReceiverWalletId(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_wallet_id", ""));

        msl.setTransactionType(Utils.getStringDataIfKeyExists(identifiedObject, "transaction_type", ""));
        msl.setAmount(Utils.getStringDataIfKeyExists(identifiedObject, "amount", ""));
        msl.setStatus(Utils.getStringDataIfKeyExists(identifiedObject, "status", ""));
        msl.setPaymentGateway(Utils.getStringDataIfKeyExists(identifiedObject, "payment_gateway", ""));
        msl.setGatewayCode(Utils.getStringDataIfKeyExists(identifiedObject, "gateway_code", ""));
        // Transaction date and created-at both read "created_at", so the two fields always hold
        // the same value.
        msl.setTransactionDate(Utils.getStringDataIfKeyExists(identifiedObject, "created_at", ""));

        msl.setCreatedAt(Utils.getStringDataIfKeyExists(identifiedObject, "created_at", ""));
        msl.setCreatedBy(Utils.getStringDataIfKeyExists(identifiedObject, "created_by", ""));
        msl.setBalance(Utils.getStringDataIfKeyExists(identifiedObject, "balance", "0"));
        msl.setCurrency(Utils.getStringDataIfKeyExists(identifiedObject, "currency", ""));
        msl.setDescription(Utils.getStringDataIfKeyExists(identifiedObject, "transaction_description", ""));
        msl.setType(Utils.getStringDataIfKeyExists(identifiedObject, "transaction_type", ""));

        msl.setDirection(Utils.getStringDataIfKeyExists(identifiedObject, "direction", ""));

        // Without a server "direction", it is derived from the type. A type of "DEPOSIT" or
        // "deposit" becomes "in", and every other type, "Withdrawal" included, becomes "out".
        if (msl.getDirection().equals("")) {
            switch (msl.getType().toLowerCase()) {
                case "deposit":
                    msl.setDirection("in");
                    break;
                default:
                    msl.setDirection("out");
                    break;
            }
        }

        msl.setSenderBusinessId(Utils.getStringDataIfKeyExists(identifiedObject, "sender_business_id", ""));
        msl.setSenderBusinessName(Utils.getStringDataIfKeyExists(identifiedObject, "sender_business_name", ""));
        msl.setSenderFirstName(Utils.getStringDataIfKeyExists(identifiedObject, "sender_first_name", ""));
        msl.setSenderMiddleName(Utils.getStringDataIfKeyExists(identifiedObject, "sender_middle_name", ""));
        msl.setSenderLastName(Utils.getStringDataIfKeyExists(identifiedObject, "sender_last_name", ""));
        msl.setSenderUserId(Utils.getStringDataIfKeyExists(identifiedObject, "sender_user_id", ""));
        msl.setReceiverBusinessId(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_business_id", ""));
        msl.setReceiverBusinessName(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_business_name", ""));
        msl.setReceiverFirstName(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_first_name", ""));
        msl.setReceiverMiddleName(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_middle_name", ""));
        msl.setReceiverLastName(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_last_name", ""));
        msl.setReceiverUserId(Utils.getStringDataIfKeyExists(identifiedObject, "receiver_user_id", ""));
        msl.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(identifiedObject, "is_sender_business", false));
        msl.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(identifiedObject, "is_sender_user", false));
        msl.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(identifiedObject, "is_receiver_business", false));
        msl.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(identifiedObject, "is_receiver_user", false));

        msl.setTransactionCharge(Utils.getStringDataIfKeyExists(identifiedObject, "commission", "0"));


        return msl;
    }

    /**
     * Rebuilds the transaction at index i as a JSON object in the shape
     * processFilteredTransactions parses back. The description is chosen from the transaction type
     * by a series of substring checks on the lowercased type.
     */
    private JSONObject getRecreatedJSONOBject(int i) {
        JSONObject tempObj = new JSONObject();
        try {
            tempObj.put("id", AllTransactionsList.get(i).getId());
            tempObj.put("code", AllTransactionsList.get(i).getTransaction_code());
            tempObj.put("account_id", AllTransactionsList.get(i).getaccount_id());
            tempObj.put("user_id", AllTransactionsList.get(i).getuser_id());
            tempObj.put("given_name", AllTransactionsList.get(i).getgiven_name());

            tempObj.put("other_names", AllTransactionsList.get(i).getother_names());
            tempObj.put("surname", AllTransactionsList.get(i).getsurname());
            tempObj.put("group_id", AllTransactionsList.get(i).getgroup_id());
            tempObj.put("group_name", AllTransactionsList.get(i).getgroup_name());
            tempObj.put("amount", AllTransactionsList.get(i).getAmount());
            tempObj.put("account_balance", AllTransactionsList.get(i).getCommission());
            tempObj.put("type", AllTransactionsList.get(i).getTransaction_type());
            tempObj.put("direction", AllTransactionsList.get(i).getdirection());

            // A withholding type always gets direction "dr", whatever the server sent.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withholding")) {
                tempObj.put("direction", "dr");
            }


            // Default description. Each later matching check overwrites it, so the last match
            // wins. A type containing both "repayment" and "interest" ends with the interest
            // wording.
            tempObj.put("description", "Savings deposit to " + AllTransactionsList.get(i).getgroup_name() + " through Mpesa");

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                tempObj.put("description", "Savings deposit to " + AllTransactionsList.get(i).getgroup_name() + " through Mpesa");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("distribution")) {
                tempObj.put("description", AllTransactionsList.get(i).getTransaction_description());
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal")) {
                tempObj.put("description", "Savings withdrawal from " + AllTransactionsList.get(i).getgroup_name());
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment")) {
                // Inside repayments, a direction containing "dr" picks the forgiveness wording and
                // any other direction picks the repayment wording.
                if (AllTransactionsList.get(i).getdirection().toLowerCase().contains("dr")) {
                    tempObj.put("description", "Forgiveness of a loan owed to " + AllTransactionsList.get(i).getgroup_name() + " by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
                } else {
                    tempObj.put("description", "Repayment of loan owed to " + AllTransactionsList.get(i).getgroup_name());
                }
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement")) {
                tempObj.put("description", "Disbursement of loan funds to your account");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("reversal")) {
                tempObj.put("description", "Amount reversed.");
                // Reversals replace given_name with the account holder name, so the row shows that
                // name instead of the transacting user.
                tempObj.put("given_name", AllTransactionsList.get(i).getAccount_holder_name());
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")) {
                tempObj.put("description", "Loan interest charged on loan re-paid by you ");
            }


            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("group_revenue_to_savings_transfer")) {
                tempObj.put("description", "Transfer of earnings from group earnings account to group savings account.");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("membership")) {
                // Membership rows are forced to "cr" regardless of the server's direction.
                tempObj.put("direction", "cr");
                String for_description = "";
                // Case-sensitive checks for lowercase substrings of the gateway name. A gateway
                // written in capitals matches neither check and gets the personal-wallet wording.
                if (AllTransactionsList.get(i).getPayment_gateway().contains("mpesa")) {
                    for_description = " through M-PESA";
                } else if (AllTransactionsList.get(i).getPayment_gateway().contains("mtn")) {
                    for_description = " through MTN";
                } else {
                    for_description = " from Personal Wallet";
                }

                tempObj.put("description", "Membership fee paid by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname() + for_description);
            }

            // Checked last, so the withholding description overrides every earlier match for such
            // types.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withholding")) {
                tempObj.put("description", "Withholding tax charged from loan earnings to " + AllTransactionsList.get(i).getgroup_name());
            }

            tempObj.put("gateway_code", AllTransactionsList.get(i).getGateway_code());
            tempObj.put("created_at", AllTransactionsList.get(i).getCreated_at());
            tempObj.put("created_by", AllTransactionsList.get(i).getCreated_by());
            tempObj.put("status", AllTransactionsList.get(i).getStatus());
            tempObj.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());

        } catch (JSONException e) {

        }
        return tempObj;
    }

    /**
     * Filters the loaded transactions to the picked date range, drops repeated transaction codes,
     * and wraps the result in the success/data envelope that processFilteredTransactions reads.
     */
    private void handleStatementFiltering(String startDate, String endDate) {
        //clear array

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        try {
            // Success is set to true up front and flipped to false below if nothing matched.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long startDateTimeInMilliSeconds;
        long endDateTimeInMilliSeconds;
        // The start bound is midnight at the start of the start date. The end bound is midnight
        // after the end date (86,400,000 ms later), so the whole end day counts. Picking the same
        // date twice therefore gives one full 24-hour window.
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            startDateTimeInMilliSeconds = getDateInMilliseconds(startDate, false);
            endDateTimeInMilliSeconds = getDateInMilliseconds(endDate, false) + 24 * 60 * 60 * 1000; //adding 24 hours
        } else {
            startDateTimeInMilliSeconds = getDateInMilliseconds(startDate, false);
            endDateTimeInMilliSeconds = getDateInMilliseconds(endDate, false) + 24 * 60 * 60 * 1000; //the whole end date
        }

        //Filtering just creates a new jsonObject to include all
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            // Each created_at must use the "yyyy-MM-dd HH:mm:ss" form or the parse in
            // getDateInMilliseconds throws.
            long transactionTimeInMilliSeconds = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);
            // Both bounds are inclusive. With start and end on the same date, a row at 09:00 that
            // day passes, and a row exactly at midnight after it also passes.
            if ((transactionTimeInMilliSeconds < endDateTimeInMilliSeconds && transactionTimeInMilliSeconds > startDateTimeInMilliSeconds) || transactionTimeInMilliSeconds == endDateTimeInMilliSeconds || transactionTimeInMilliSeconds == startDateTimeInMilliSeconds) {
                JSONObject tempObjectUsedHere = new JSONObject();
                tempObjectUsedHere = getRecreatedJSONOBject(i);

                // Duplicate check by substring search over all codes joined so far. A code is
                // skipped if it appears anywhere in that joined text.
                if (!codes.toString().contains(AllTransactionsList.get(i).getTransaction_code())){
                    allFilteredItemsArray.put(tempObjectUsedHere);

                    codes.append(AllTransactionsList.get(i).getTransaction_code());
                }


            }
        }

        int myLength = allFilteredItemsArray.length();
        try {
            if (myLength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }


        //Adding all data to Adapter here.
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);
    }

    /**
     * Same envelope as the date filter, but every loaded transaction is included, with no date
     * window and no duplicate-code check.
     */
    private void handleAllStatementsPlacingOnAdapter() {
        //clear array

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject tempObjectUsedHere = new JSONObject();
            tempObjectUsedHere = getRecreatedJSONOBject(i);
            allFilteredItemsArray.put(tempObjectUsedHere);
        }

        int myLength = allFilteredItemsArray.length();
        try {
            if (myLength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }


        //Adding all data to Adapter here.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }

    /**
     * Reads the envelope built by the two rebuild methods. With success true, the list is cleared
     * and then filled with a new TransactionsAdapter from a Gson parse of the same text. With
     * success false, the list is hidden and the info panel shows the no-earnings message.
     */
    private void processFilteredTransactions(String result, String startDate, String endDate) {
        mlinearlayout.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);

        try {
            JSONObject statementObj = new JSONObject(result);
            if (statementObj.getBoolean("success")) {
                mlinearlayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                //clear the adapter, and reset it
                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);

                HttpResponseTransactions response = new GsonBuilder().create().fromJson(result, HttpResponseTransactions.class);
                if (response.isSuccessful()) {

                    mRecyclerView.setAdapter(new TransactionsAdapter(response.getTransactions()));
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), "no data found", Toast.LENGTH_LONG).show();

                }


            } else {

                mRecyclerView.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerView.setVisibility(View.GONE);

                // When both dates are the same, the message names that date, for example "No
                // earnings found on 5-4-" followed by the year.
                if (startDate.equals(endDate)) {
                    showRefreshErrorMessage("No earnings found on " + startDate, false);
                } else {
                    showRefreshErrorMessage("No earnings found.", false);
                }

                mlinearlayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a date picker at today. The pick is written both to the visible field and to the
     * filter sentinel field for that end, as d-M-yyyy with 1-based months.
     */
    private void getFilterDate(final String dateType) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // set day of month , month and year value in the edit text
                        if (dateType.equals("start")) {
                            // The picker gives 0-based months, so monthOfYear 3 with day 5 becomes
                            // "5-4-" followed by the year.
                            mFromDateText.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            filterStartDate = dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year;
                        } else {
                            mToDateText.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            filterEndDate = dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year;
                        }


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * The range ends today and starts 1, 7 or 30 days earlier, then the loaded list is filtered.
     * "day" from day 5 of a month gives start day 4 to end day 5, and because the end bound
     * extends to the next midnight this covers two calendar days. An unrecognised type leaves
     * start equal to end, which means today only.
     */
    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String simpleFilteringType) { //day, week or month
        Calendar calendarEnd = Calendar.getInstance();
        filterEndDate = calendarEnd.get(Calendar.DAY_OF_MONTH) + "-" + (calendarEnd.get(Calendar.MONTH) + 1) + "-" + calendarEnd.get(Calendar.YEAR);

        switch (simpleFilteringType) {
            case "day":
                calendarEnd.add(Calendar.DATE, -1); //Date -1 from current date
                break;
            case "week":
                calendarEnd.add(Calendar.DATE, -7); //Date -7
                break;
            case "month":
                calendarEnd.add(Calendar.DATE, -30); // Date -30
                break;
        }

        filterStartDate = calendarEnd.get(Calendar.DAY_OF_MONTH) + "-" + (calendarEnd.get(Calendar.MONTH) + 1) + "-" + calendarEnd.get(Calendar.YEAR);
        //show the loading layout

        mProgressbar.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        handleStatementFiltering(filterStartDate, filterEndDate);
    }

    /**
     * Hides the keyboard only if some view in the activity has focus; with nothing focused, no
     * window token is available.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compares the trimmed entry with the password stored in the session. A match hides the gate
     * panel and reloads. A mismatch keeps the panel up with a retry message and relabels the
     * cancel button.
     */
    private void submitEnteredPassword() {
        String gotString = enterPassword.getText().toString().trim();
        String real_password = session.getPassword();

        // The empty check only shows a toast; it does not return, so the comparison below still
        // runs.
        if (gotString.isEmpty()) {
            Toast.makeText(getContext(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }

        if (gotString.equals(real_password)) {
            //Password matches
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
     * Every reload goes through the default path, starting from the balance fetch.
     */
    private void loadData() {
        loadDefault(false);
    }

    /**
     * Resets the chips to "All" and fetches the balance, whose success callback then fetches the
     * statements; the list is therefore never loaded without a fresh balance.
     */
    private void loadDefault(boolean withRefresh) {

        //start with the balance setting, then we get the statements
        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());

        mProgressbar.setVisibility(View.GONE);
        getWalletBalance();
    }

    /**
     * Fetches the group's accounts. On success it stores the revenue account's total and fetches
     * that account's statements. If the server says there are no accounts, it creates a group
     * account and calls itself again. Any other failure message goes to the empty screen.
     */
    public void getWalletBalance() {
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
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
                HttpResponseAccounts response = new GsonBuilder().create().fromJson(result, HttpResponseAccounts.class);
                if (response.isSuccessful()) {
                    accounts = response.getAccounts();

                    String available_amount = String.valueOf(Double.valueOf(Utils.getGroupRevenueAccountFromAccounts(accounts).getAccountBalance()));

                    // Total is available balance plus held amount, both parsed as doubles. A
                    // balance of 1200 and a held amount of 300 give "1500.0".
                    String total_balance = String.valueOf(Double.valueOf(Utils.getGroupRevenueAccountFromAccounts(accounts).getAccountBalance()) + Double.valueOf(Utils.getGroupRevenueAccountFromAccounts(accounts).getHeldAmount()));

                    totalBalanceRevenue = total_balance;

                    groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded(total_balance));
                    // Statements are fetched for the same revenue account whose balance was just
                    // read.
                    getStatementData(String.valueOf(Utils.getGroupRevenueAccountFromAccounts(accounts).getId()));

                } else if (response.getMessage().toLowerCase().contains("no accounts found")) {
                    //ADD THE ACCOUNT FIRST
                    new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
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
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", "Bearer " + session.getAccessToken());
                            return headers;
                        }

                        @Override
                        public void success(String result) throws JSONException {
                            HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                            if (!response.isSuccessful()) {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                getWalletBalance();
                            }
                        }

                        @Override
                        public void error(String message) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }).execute(AppConfig.ACCOUNTS);
                } else {
                    // Any other server message is shown on the empty screen, whose retry button
                    // restarts this chain.
                    showEmptyLayoutWithMessage(response.getMessage());
                }
            }

            // Transport errors leave the screen as it was, with no message.
            @Override
            public void error(String message) {
            }
        }).execute(AppConfig.ACCOUNTS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID());
    }

    /**
     * Records visibility for pager-style hosts. It distinguishes visible-and-resumed,
     * visible-before-resume and hidden-after-creation, but only once the fragment has a view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // make sure that fragment->activity has been created.
        if (getView() != null) {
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
        if (!getUserVisibleHint()) {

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

    /**
     * Looks up the framework's own "action_bar_container" id by name on the activity's decor view.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    /**
     * Clears the adapter and the loaded list, then fetches up to 1000 transactions of the given
     * account. On success it builds the unfiltered list; otherwise it shows the server message on
     * the empty screen.
     */
    public void getStatementData(String account_id) {
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.VISIBLE);

        // Emptied before the request so old rows are never shown while the new ones load.
        statementList.clear();
        mRecyclerView.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        // Replaced with a new empty list, so a filter chip pressed during the request finds no
        // rows.
        AllTransactionsList = new ArrayList<Transaction>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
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
                mProgressbar.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                HttpResponseTransactions response = new GsonBuilder().create().fromJson(result, HttpResponseTransactions.class);
                if (response.isSuccessful()) {
                    AllTransactionsList = response.getTransactions();
                    handleAllStatementsPlacingOnAdapter();


                } else {
                    // A blank server message is replaced so the empty screen never shows blank
                    // text.
                    if (response.getMessage().length() == 0) {
                        response.setMessage("No earnings found.");
                    }

                    showEmptyLayoutWithMessage(response.getMessage());

                }
            }

            @Override
            public void error(String message) {
            }
        }).execute(AppConfig.TRANSACTIONS + "?account_id=" + account_id + "&limit=1000");
    }


    // If there is only one field in View.
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    /**
     * LOAD_MORE appends one item and keeps the user's scroll spot. LOAD_DEFAULT appends and
     * attaches mAdapterStatement to the list.
     */
    private void AddStatementToAdapter(DisplayableItem mdi, int d) {
        if (d == LOAD_MORE) {
            mAdapterStatement.addItem(mdi);
            // Save current position of scroll
            int index = 0;
            int top = 0;
            if (mLayoutManager != null) {
                index = mLayoutManager.findFirstVisibleItemPosition();

                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());

                Log.d("TAG", "visible position  " + index);
            }
            //now scroll to that position
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }

        if (d == LOAD_DEFAULT) {
            //add to the statement
            mAdapterStatement.addItem(mdi);
            mRecyclerView.setAdapter(mAdapterStatement);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search over the array; an empty array returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /**
     * True only if the text parses as an object whose "data" array has a non-null first element.
     * An empty array gives false because isNull reports true for an index past the end, and any
     * parse or missing-key exception also gives false.
     */
    private boolean checkJSONFormat(String result) {
        boolean isArray = false;
        if (result != null || result != "") {
            try {
                JSONObject object = new JSONObject(result);
                JSONArray dataz = object.getJSONArray("data");
                if (!dataz.isNull(0)) {
                    isArray = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isArray;
    }

    /**
     * Shows the message in the info panel with the no-data image and hides the list, progress bar
     * and retry button. The second text view gets the same text but stays hidden.
     */
    private void showRefreshErrorMessage(String message, boolean withRefresh) {
        mlinearlayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        mTextView.setText(Html.fromHtml(message));
        mTextView2.setText(Html.fromHtml(message));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        sadimg.setImageResource(R.drawable.ic_no_data_found);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

    }

    /**
     * Sets the banner text and keeps it hidden. When withRefresh is true, it also posts a hide to
     * run 100,000 ms (100 s) later.
     */
    private void showAddThreadsErrorMessage(String message, boolean withRefresh) {

        mWelcomeMessage.setText(Html.fromHtml(message));
        mWelcomeMessage.setVisibility(View.GONE);
        if (withRefresh) {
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
     * Shows both messages in the info panel. A false threadSuccess overwrites the first line last,
     * so it wins over a false followSuccess.
     */
    private void showMLinearInfoFollowTopics(String message, boolean followSuccess, String message2, boolean threadSuccess) {
        mTextView.setText(Html.fromHtml(message));
        mTextView2.setText(Html.fromHtml(message2));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        if (!followSuccess) {
            mTextView.setText("No Eating Joints Found around\nWould you like to add one?");
            btnRefresh.setVisibility(View.GONE);
        }

        if (!threadSuccess) {
            mTextView.setText("Or start a new thread.");
            btnRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Connectivity form of the info panel: the no-internet image is shown and the retry button is
     * visible only when withRefresh is true.
     */
    private void showMLinearInfoRefresh(String message, boolean withRefresh) {
        mTextView.setText(Html.fromHtml(message));
        mTextView.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.GONE);
        nointernetimg.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        if (!withRefresh) {
            mTextView.setText("Too bad no internet connection found...");
            btnRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Only view visibility is reset here; requests already started are not cancelled by this
     * method.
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
     * Clears the banner and info panel; only LOAD_DEFAULT touches the progress bar, and it hides
     * it.
     */
    private void showPDialog(int e) {
        mWelcomeMessage.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.GONE);
        if (e == LOAD_DEFAULT) {
            mProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the summary page with the amount, the reason and all seven period fields, which are
     * zero when the chosen path did not set them.
     */
    private void proceedToRevenueDistribution(String amount) {
        SharedActivity.open(getActivity(), Constants.Page.REVENUE_DISTRIBUTION_SUMMARY,
                amount, revenue_share_reason, revenueShareChosenYear, revenueShareChosenStartMonth, revenueShareChosenEndMonth, revenueShareChosenYearOfMonthsChosen, revenueShareChosenStartDate, revenueShareChosenEndDate, revenueShareChosenMonthOfDatesChosen);
    }

    /**
     * Posts the amount to the group's revenue-to-savings endpoint behind a progress dialog.
     * Success reloads the balance and list; a transport error shows a failure dialog.
     */
    private void transferEarningsToGroup(final String amount) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Making transfer...");
        pDialog.show();

        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("amount", amount);

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                pDialog.hide();
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);

                Utils.showInformationDialog(getActivity(), response.isSuccessful(), response);
                if (response.isSuccessful()) {
                    loadData();
                }
            }

            @Override
            public void error(String message) {
                //close the dialog
                pDialog.hide();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Confirming the error dialog finishes the whole host activity,
                                // not just the dialog.
                                getActivity().finish();
                            }
                        })
                        .setContentText("Internal Server Error.")
                        .show();
            }
        }).execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/revenue-to-savings-transfer");
    }

    /**
     * PIN dialog guarding the final step. The entry is compared with the session's stored
     * password. A match routes share to the summary page and transfer to the POST, and a mismatch
     * leaves the dialog open with an inline error.
     */
    private void confirmPinEntering(final String amount, final String action) {
        final Dialog dialog = new Dialog(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
        dialog.setContentView(view);

        final EditText editText = (EditText) view.findViewById(R.id.reasonET);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);

        titleTv.setText("Enter G-Money Pin");
        editText.setHint("Enter your G-Money pin");
        // A numeric class with password variation gives a digit keypad and masks the typed
        // characters.
        editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);

        view.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setError(null);

                String Pin_Text = editText.getText().toString();

                if (Pin_Text.isEmpty()) {
                    editText.setError("Please enter your pin.");
                } else if (Pin_Text.equals(session.getPassword())) {
                    dialog.dismiss();
                    if (action.equals(SHARE_ACTION)) {
                        proceedToRevenueDistribution(amount);
                    } else {
                        transferEarningsToGroup(amount);
                    }
                } else {
                    editText.setError("Wrong pin entered. Try Again.");
                }
            }
        });

        view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);

        dialog.show();
    }

    /**
     * Hides the list and its refresh container and shows the empty panel with the message. Its
     * button hides the panel and restarts the balance fetch.
     */
    private void showEmptyLayoutWithMessage(String message) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadDefault(false);
            }
        });
    }

    /**
     * Bottom sheet of preset reasons. The tapped row's text and the action go to promptReasons.
     */
    private void openBottomSheetOptionsForReasons(String title, final String[] list, final String action) { //Options to be picked
        BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
        builder.setTitle(title); //LAY OUT LIKE A TITLE i.e. 'Select Reasons For Sharing'

        builder.setTitleMultiline(true);
        builder.setFullWidth(true);
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The index is used as given to read from the same array that filled the sheet.
                promptReasons(list[which], action);
            }
        });

        builder.setCallback(new BottomSheetCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismissed() {
            }
        });
        builder.show();
    }

    /**
     * Any option containing "other", in any case, opens a free-text dialog that refuses empty
     * input. Every other option is used as the reason text directly. Both then continue into
     * rescheduling or the share-period step, depending on the action.
     */
    public void promptReasons(final String the_selected_option, final String action) {
        if (the_selected_option.toLowerCase().contains("other")) { //If one chooses Other fill the reason manually
            final FragmentActivity activity = getActivity();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(activity, R.layout.dialog_layout_edittext, null);
            dialog.setContentView(view);

            TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
            titleTv.setText("Enter Reason:");

            final EditText editText = (EditText) view.findViewById(R.id.reasonET);
            final Button btnCreate = (Button) view.findViewById(R.id.positiveBtn);
            final Button negativeBtn = (Button) view.findViewById(R.id.negativeBtn);

            negativeBtn.setText("Cancel");
            editText.setText("");

            view.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setError(null);
                    String reason_entered = editText.getText().toString();

                    if (reason_entered.isEmpty()) {
                        editText.setError("Please enter reason");
                    } else {
                        dialog.dismiss();
                        //go to next Page
                        if (action.equals(RESCHEDULE_ACTION)) {
                            reschedule_reason = editText.getText().toString();
                            beginReschedulingRequest(reschedule_reason);
                        } else if (action.equals(SHARE_ACTION)) {
                            revenue_share_reason = editText.getText().toString();
                            getSelectedRevenueSharingPeriod();
                        }

                    }
                }
            });


            view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            window.setGravity(Gravity.CENTER);

            try {
                dialog.show();
            } catch (Exception e) {

            }
        } else { //valid selected Option chosen
            if (action.equals(RESCHEDULE_ACTION)) {
                reschedule_reason = the_selected_option;
                beginReschedulingRequest(reschedule_reason);
            } else if (action.equals(SHARE_ACTION)) {
                revenue_share_reason = the_selected_option;
                getSelectedRevenueSharingPeriod();
            }
        }
    }

    /**
     * Three-item menu whose click index must match the item order set below: 0 share, 1 transfer,
     * 2 reschedule.
     */
    private void presentOptionsOnRevenueShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Kindly select an action:");
        android.content.DialogInterface.OnClickListener dialogClickListener = new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                final String[] list;
                switch (which) {
                    case 0: //SHARE WITH MEMBERS
                        //CHOOSE REASONS
                        list = new String[]{"Members have agreed to share", "It's the end of the month", "Other"};
                        openBottomSheetOptionsForReasons("Select Reason:", list, SHARE_ACTION);
                        break;
                    case 1: //TRANSFER TO GROUP

                        beginTransferToGroup();
                        break;
                    case 2: //RESCHEDULE SHARING

                        list = new String[]{"Members have agreed to reschedule to next month.", "Not enough revenue to share.", "We're not ready to share.", "Other"};
                        openBottomSheetOptionsForReasons("Select Reason:", list, RESCHEDULE_ACTION);
                        break;
                }
            }
        };

        // Reordering these labels requires reordering the switch cases above to match.
        builder.setItems(new String[]{"Share With Members", "Transfer To Group", "Reschedule Sharing Revenue"}, dialogClickListener);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Returns a fixed JSON sample in the envelope and key layout that getProcessedStatementsData
     * reads: status fields plus a "data" array of transaction objects. Because the sample has no
     * "direction" key, every row would get its direction from its type.
     */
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
                "            \"transaction_description\": \"Withdrawal of savings from Harvest Circle\",\n" +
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
                "            \"transaction_description\": \"Payment of 3,000 to Harvest Circle for merry-go-round contributions\",\n" +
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
                "            \"transaction_description\": \"Payment of 20,000 to a loan borrowed from Harvest Circle'\",\n" +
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
