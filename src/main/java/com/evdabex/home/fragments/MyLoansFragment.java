/*
 * Shows the signed-in user's loans in a list fetched from the groups-loans endpoint, and lets the
 * user narrow them by creation date. Views, the loan list, the session and the chosen date range
 * are held in static fields, so the static loading methods can run from click handlers, the
 * network callback or other callers without an instance. prepareForLoading builds the URL from the
 * session's chosen loan type. When a cached response exists, it first shows that response filtered
 * by status and date, then calls loadData, whose success callback parses the reply and filters it
 * by the date range. Range strings use the d-M-yyyy form: null means no date filter, and "0" marks
 * an open custom panel where no date has been picked yet.
 */
package com.evdabex.home.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.adapter.LoansAdapter;
import com.evdabex.home.models.Loan;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.OnConnectionListener;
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

import org.json.JSONException;

public class MyLoansFragment extends Fragment {

    /**
     * Loans currently shown. The list is replaced, never appended to, whenever the cache pass or a
     * server reply produces a new list.
     */
    public static List<Loan> loans = new ArrayList<>();
    /**
     * Set in onCreateView. prepareForLoading reads the loan type, user id, cached data and token
     * from it, so a view must have been created before any load runs.
     */
    public static SessionManager session;
    /**
     * Comma-joined repayment statuses for the current loan type, set in prepareForLoading. It
     * stays null until a known loan type is seen, and while it is null the cache pass is skipped.
     */
    private static String currentStatusFilter;

    /**
     * Context and views are held statically so the static load and render methods can reach them.
     * Each onCreateView overwrites them with the newest instance's views.
     */
    public static Context ctx;
    public static View rootView;
    public static ProgressBar progressBar;
    public static RecyclerView recyclerView;
    public static LinearLayout emptyScreenLayout;
    public static TextView emptyScreenText;
    public static Button emptyScreenButton;

    // FILTERING
    private LinearLayout mSlideUpLayoutFiltering;
    private Button btnShowHideFilterLayout;
    private EditText mFromDateText, mToDateText;
    private Button btnSelectEndDate, btnSelectStartDate, btnCancelFiltering, btnSubmitFilterDates;
    /**
     * Today's year, zero-based month and day, set by getFilterDate just before the picker opens so
     * that it starts on the current date.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    // Start and End dates to filter by.
    static String filterStartDate, filterEndDate;

    /**
     * Tab-like filter buttons. Each click handler below activates its own button and deactivates
     * the other four.
     */
    GmoneyButton filterAllBtn, filterDayBtn, filterWeekBtn, filterMonthBtn, filterCustomBtn;
    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;

    public MyLoansFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new fragment with no arguments.
     */
    public static MyLoansFragment getInstance() {
        MyLoansFragment fragment = new MyLoansFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ctx = getContext();
        // The session must be set before setupViews runs and before onResume triggers
        // prepareForLoading, which dereferences it.
        session = AppConfig.session();

        rootView = inflater.inflate(R.layout.fragment_my_loans, container, false);


        setupViews();

        return rootView;
    }

    /**
     * Looks up every view into the fields, hides the empty state and the custom date panel, clears
     * the date range and selects All, then wires the click handlers. No load starts here; onResume
     * starts it.
     */
    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        mWholeLayoutWithFilterAndRecyclerView = rootView.findViewById(R.id.filter_layout_whole_relativelayout);

        // FILTERING STUFF;
        mSlideUpLayoutFiltering = rootView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = rootView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = rootView.findViewById(R.id.from_date_edittext);
        mToDateText = rootView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = rootView.findViewById(R.id.btn_from_date);
        // The date fields are not focusable, so a tap goes to their click listeners, which open
        // the date picker instead of taking typed text.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);
        btnSelectEndDate = rootView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = rootView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = rootView.findViewById(R.id.get_filtered_statement);

        btnShowHideFilterLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);

        filterAllBtn = rootView.findViewById(R.id.filter_all);
        filterDayBtn = rootView.findViewById(R.id.filter_day);
        filterWeekBtn = rootView.findViewById(R.id.filter_week);
        filterMonthBtn = rootView.findViewById(R.id.filter_month);
        filterCustomBtn = rootView.findViewById(R.id.filter_custom);

        // All is selected at first, with no date filter left from an earlier page.
        filterStartDate = null; filterEndDate = null;
        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());

        handleFilteringButtonsOnClick();
    }

    private void handleFilteringButtonsOnClick() {
        // All sets both dates to null so the date filtering step is skipped, closes the custom
        // panel and reloads.
        filterAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Change active tab UI.
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                filterEndDate = null;
                filterStartDate = null;
                hideCustomFiltering();
                prepareForLoading();
            }
        });

        filterDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Change active tab UI.
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(true, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();

                // Sets a range that ends today and reloads; the start date depends on the tag
                // passed here.
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("day");
            }
        });

        filterWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Change active tab UI.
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
                // Change active tab UI.
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(true, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();

                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("month");
            }
        });

        // Custom only opens the panel and sets both dates to "0". Nothing reloads until the filter
        // button is pressed with both dates picked.
        filterCustomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Change active tab UI.
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(true, getActivity());

                showCustomFiltering();
            }
        });

        // Opens the panel, resets both dates to the "0" marker and clears the fields, so the
        // submit check refuses a range until both dates are picked again.
        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Reveal filtering dates selector
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                btnShowHideFilterLayout.setVisibility(View.GONE);
                // Set filtering dates to zero as start.
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });

        // Tapping a field or its button opens the same picker; the tag tells the picker callback
        // which date to set.
        mFromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                getFilterDate("start");
            }
        });
        mToDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                getFilterDate("end");
            }
        });
        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                getFilterDate("start");
            }
        });
        btnSelectEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                getFilterDate("end");
            }
        });

        // Cancel drops the range entirely (null, not "0"), so the reload shows loans without any
        // date filtering.
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterEndDate = null;
                filterStartDate = null;
                emptyScreenLayout.setVisibility(View.GONE);
                // Hide filtering dates selector
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                prepareForLoading();
            }
        });

        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);
                // A date still at "0" was not picked since the panel opened, so the request is
                // refused with a message and the panel stays open.
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    // Hide filtering dates selector
                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Reloads with the picked range. The URL carries no dates;
                    // getFilteredLoansData applies the range on the client after the reply
                    // arrives.
                    prepareForLoading();
                }
            }
        });
    }

    // Date Dialog Selector Code
    private void getFilterDate(final String dateType) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on today. The chosen date goes to both the visible field and the static
        // range in d-M-yyyy form with no zero padding. monthOfYear is zero-based, so day 5 with
        // month index 2 is written as 5-3- followed by the year, which getDateInMilliseconds
        // parses with the pattern d-M-yyyy.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Any tag other than "start" sets the end date.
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

    private void showCustomFiltering() {
        // The slide animation runs only when the device check allows it; the panel is shown either
        // way.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
        }
        mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
        // Both dates go back to the "0" marker. getFilteredLoansData treats "0" as no filter, and
        // the submit button treats it as not yet picked.
        filterStartDate = "0";
        filterEndDate = "0";
        mFromDateText.setText("");
        mToDateText.setText("");
    }

    /**
     * This hides the filtering view if it is visible
     */
    private void hideCustomFiltering() {
        // Acts only while the panel is open, so no animation starts for a panel that is already
        // hidden. The list is made visible again as the panel closes.
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }
            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * This method calculates and sets the start and end dates for filtering depending on the
     * selected filter
     *
     * @param selectedFilter the filter chosen by the user
     */
    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(final String selectedFilter) {

        // The end date is today, and the start date is moved back by calendar days; Calendar.add
        // rolls the month and year as needed. For day, the start is yesterday, and with the extra
        // day added during filtering the window runs from yesterday's midnight to tomorrow's
        // midnight. On day 10 of a month, week gives day 3 of the same month, while month steps
        // back 30 days into the previous month. An unknown tag leaves the start equal to today.
        Calendar cal = Calendar.getInstance();
        filterEndDate = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);

        switch (selectedFilter) {
            case "day":
                cal.add(Calendar.DATE, -1);
                break;
            case "week":
                cal.add(Calendar.DATE, -7);
                break;
            case "month":
                cal.add(Calendar.DATE, -30);
                break;
        }
        filterStartDate = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);

        // The spinner is shown before prepareForLoading, which also hides the list and the empty
        // state.
        progressBar.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        prepareForLoading();
    }

    /**
     * Parses either a loan's creation timestamp (yyyy-MM-dd HH:mm:ss) or a range date (d-M-yyyy)
     * into epoch milliseconds, both read in the device's default time zone, so the two compare on
     * the same clock.
     */
    private static long getDateInMilliseconds(String sDate, boolean dateTime) {
        SimpleDateFormat sdf;

        if (dateTime) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("d-M-yyyy");
        }
        Date dateFormatted = null;
        try {
            dateFormatted = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatted.getTime();
    }

    /**
     * The repayment_status query narrows the server reply by loan type. A loan type other than the
     * three known ones keeps the plain user URL and the previous status filter. Each call starts a
     * network request even when cached data was just shown, so the cache pass only gives a quick
     * first render that the fresh reply then replaces.
     */
    public static void prepareForLoading() {
        String url = AppConfig.groupsloans + "?user_id=" + session.getProfile().getUserId();
        switch (session.getLoansDataTypeToShow()) {
            case "MY_UNPAID_LOANS":
                currentStatusFilter = "pending,ongoing";
                url = AppConfig.groupsloans + "?repayment_status=pending,ongoing&user_id=" + session.getProfile().getUserId();
                break;
            case "MY_PAID_LOANS":
                currentStatusFilter = "completed,forgiven";
                url = AppConfig.groupsloans + "?repayment_status=completed,forgiven&user_id=" + session.getProfile().getUserId();
                break;
            case "MY_ALL_LOANS":
                currentStatusFilter = "";
                url = AppConfig.groupsloans + "?user_id=" + session.getProfile().getUserId();
                break;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Dropping the adapter clears stale rows before the cache pass or the reply sets a new
        // one.
        recyclerView.setAdapter(null);
        emptyScreenLayout.setVisibility(View.GONE);
        // An empty cached string means that no earlier response was stored.
        if (!session.getCurrentUserAllLoansData().equals("") && currentStatusFilter != null) { // Means loans data from an earlier load EXISTS.
            processExistingDataFirst(session.getCurrentUserAllLoansData());
        }
        loadData(url);
    }

    /**
     * Parses the cached response held in the session and keeps each loan whose lower-cased
     * repayment status occurs in the status filter string. This is a substring test: with
     * "pending,ongoing", the statuses pending and ongoing both match. The list is shown only if
     * some loan survives both the status and date filters; otherwise the spinner stays until the
     * network reply arrives.
     */
    private static void processExistingDataFirst(final String data) {
        Gson gson = new GsonBuilder().create();
        HttpResponseLoans response = gson.fromJson(session.getCurrentUserAllLoansData(), HttpResponseLoans.class);
        if (response.isSuccessful()) {
            List<Loan> existingLoanData = new ArrayList<>();
            if (response.getLoans() != null) {
                for (Loan loan : response.getLoans()) {
                    String status = loan.getRepaymentStatus().toLowerCase();
                    if (currentStatusFilter.toLowerCase().contains(status.toLowerCase())) {
                        existingLoanData.add(loan);
                    }
                }
            }
            if (existingLoanData.size() > 0) {
                loans = existingLoanData;
                // Date filtering runs whenever an end date is set, including the "0" marker, which
                // getFilteredLoansData passes through unchanged.
                if (filterEndDate != null || filterEndDate != null) {
                    loans = getFilteredLoansData(loans);
                }
                if (loans.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new LoansAdapter(loans));
                }
            }
        }
    }


    /**
     * Sends a GET with an empty body map and a bearer token read from the session at send time.
     * The reply goes to processIncomingLoansData, and a failed request shows the empty state with
     * its retry button.
     */
    public static void loadData(final String url) {
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(final String result) throws JSONException {
                processIncomingLoansData(result);
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        }).execute(url);
    }

    /**
     * Hides the spinner and shows the list before parsing. A successful reply with no loan array
     * therefore returns early, leaving the list visible with whatever adapter it has, which may be
     * one set by the cache pass.
     */
    private static void processIncomingLoansData(String result) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        Log.d("result", "result" + result);
        Gson gson = new GsonBuilder().create();
        HttpResponseLoans response = gson.fromJson(result, HttpResponseLoans.class);
        if ((response).isSuccessful()) {
            if (response.getLoans() == null) {
                return;
            }
            loans = response.getLoans();
            if (filterEndDate != null || filterEndDate != null) {
                loans = getFilteredLoansData(loans);
            }
            if (loans.size() > 0) {
                recyclerView.setAdapter(new LoansAdapter(loans));
            } else {
                // Reached both when the server sends an empty array and when date filtering
                // removes every loan.
                showEmptyLayoutWithMessage("No loans approved within the selected timeframe");
            }
        } else {
            // A reply marked unsuccessful shows the server's own message on the retry screen.
            showEmptyLayoutWithMessage(response.getMessage());
        }
    }

    /**
     * Keeps loans whose creation time falls in the chosen range, with both ends included and the
     * original order preserved. While either date is still "0", it returns the input list itself.
     */
    private static List<Loan> getFilteredLoansData(List<Loan> currentLoans) {
        List<Loan> filteredList = new ArrayList<>();
        long beginRangeInMilliseconds;
        long endRangeInMilliseconds;

        // While the custom panel still holds the "0" marker, no range is chosen yet, so nothing is
        // filtered out.
        if ("0".equals(filterStartDate) || "0".equals(filterEndDate)) {
            return currentLoans;
        }
        // Dates are parsed as midnight in the device time zone, so the window is widened by one day
        // to take in the whole end day.
        if (getDateInMilliseconds(filterStartDate, false) == getDateInMilliseconds(filterEndDate, false)) {
            beginRangeInMilliseconds = getDateInMilliseconds(filterStartDate, false);
            endRangeInMilliseconds = getDateInMilliseconds(filterEndDate, false) + DateUtils.DAY_IN_MILLIS; // Add a whole day in ms. so that when the user chooses 19-07-2018 AND 19-07-2018, they will get things in between 19-07-2018 00:00 AM right up to 20-07-2018 00:00 AM. ms in a day = 86 400 000
        } else {
            // A range from day A to day C runs from A's midnight to the midnight after C, so loans
            // created at any time on C are kept.
            beginRangeInMilliseconds = getDateInMilliseconds(filterStartDate, false);
            endRangeInMilliseconds = getDateInMilliseconds(filterEndDate, false) + DateUtils.DAY_IN_MILLIS;
        }

        for (int i = 0; i < currentLoans.size(); i++) {
            long loanCreationDateTime = getDateInMilliseconds(currentLoans.get(i).getCreatedAt(), true);
            // The test is begin <= created <= end, written as a strict range plus two equality
            // checks. A loan created exactly at the following midnight is therefore also kept.
            if ((loanCreationDateTime < endRangeInMilliseconds && loanCreationDateTime > beginRangeInMilliseconds) || loanCreationDateTime == endRangeInMilliseconds || loanCreationDateTime == beginRangeInMilliseconds) {
                filteredList.add(currentLoans.get(i));
            }
        }

        return filteredList;
    }

    /**
     * Hides the spinner and the list, shows the message, and makes the empty-state button retry
     * through prepareForLoading. The button's listener is replaced on each call.
     */
    public static void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                prepareForLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, keeping whatever date range and loan type are
        // currently set. The range is reset to none only when setupViews runs, that is, when the
        // view is created again.
        prepareForLoading();
    }
}
