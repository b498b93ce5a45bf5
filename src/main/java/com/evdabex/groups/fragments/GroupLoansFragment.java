/*
 * Lists the loans of one group, with a choice of the whole list, the last day, the last 7 days,
 * the last 30 days or a custom date range. onCreateView decodes the group from the fragment's
 * arguments into static fields, and setupViews binds the views, clears any date filter and starts
 * the first load. Every load goes through prepareForLoadingUnique, which builds a URL from the
 * session's loan type and the group id. loadData then sends a GET with a bearer token and, when
 * both filter strings hold real dates, keeps only the loans created inside that range. The views,
 * context, session, group and filter strings are static, so the static loaders always act on the
 * most recently created view.
 */
package com.evdabex.groups.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.GroupLoansAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.home.adapter.LoansAdapter;
import com.evdabex.home.models.Loan;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.OnConnectionListener;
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

import org.json.JSONException;

public class GroupLoansFragment extends Fragment {

    /**
     * Replaced on each successful load with the server's list, or with the date-filtered subset of
     * it.
     */
    public static List<Loan> loans = new ArrayList<>();
    /**
     * Set from getActivity in onCreateView; the static loaders use it for the layout manager and
     * the ConnectionTask.
     */
    public static Context ctx;

    public static LinearLayout emptyScreenLayout;
    public static TextView emptyScreenText;
    public static Button emptyScreenButton;
    public static GroupLoansAdapter adapter;
    public static ProgressBar progressBar;
    public static RecyclerView recyclerView;
    public static View rootView;
    public static SessionManager session;
    /**
     * Decoded again from the arguments on every onCreateView; prepareForLoadingUnique reads its id
     * for each request URL.
     */
    public static Group selectedGroup;


    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;
    private LinearLayout mSlideUpLayoutFiltering;
    private Button btnShowHideFilterLayout;
    private EditText mFromDateText;
    private EditText mToDateText;
    private Button btnSelectStartDate;
    private Button btnSelectEndDate;
    /**
     * Shared filter state with three meanings: null means no date filter, "0" means the custom
     * panel is open but a date is not picked yet, and anything else is a "d-M-yyyy" date from the
     * picker or a preset.
     */
    static String filterStartDate;
    static String filterEndDate;
    private Button btnCancelFiltering;
    private Button btnSubmitFilterDates;
    /**
     * Set to today just before the date picker opens and used as the picker's starting date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * The five buttons act as a single choice: each click handler activates one of them and
     * deactivates the other four.
     */
    GmoneyButton filterAllBtn;
    GmoneyButton filterDayBtn;
    GmoneyButton filterWeekBtn;
    GmoneyButton filterMonthBtn;
    GmoneyButton filterCustomBtn;

    /**
     * The group is kept in the fragment's arguments; onCreateView puts it into the static field the
     * loading code reads, so a recreated fragment loads its own group.
     */
    public static GroupLoansFragment getInstance(Group group){
        GroupLoansFragment fragment = new GroupLoansFragment();
        Bundle args = new Bundle();
        // Gson turns the group into a JSON string so it fits in the Bundle; onCreateView turns it
        // back into a Group.
        args.putString("group", new GsonBuilder().create().toJson(group));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ctx = getActivity();
        session = AppConfig.session();
        // Must run before setupViews, because setupViews ends by calling prepareForLoadingUnique,
        // which reads selectedGroup.
        selectedGroup = new GsonBuilder().create().fromJson(getArguments().getString("group"), Group.class);
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
        // setupViews finds every view through rootView, so rootView has to be inflated first.
        setupViews();
        return rootView;
    }

    private void setupViews(){

        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        View fab = rootView.findViewById(R.id.addProductBtn);
        // The layout's add button is hidden, because this screen only lists loans.
        fab.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        //Set Empty Screen
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);
        //End empty screen

        mWholeLayoutWithFilterAndRecyclerView = rootView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = rootView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = rootView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = rootView.findViewById(R.id.from_date_edittext);
        mToDateText = rootView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = rootView.findViewById(R.id.btn_from_date);
        // With focus turned off, a tap on either date field does not open the keyboard; it reaches
        // the click listeners, which open the date picker.
        mToDateText.setFocusable(false);
        mFromDateText.setFocusable(false);
        btnSelectEndDate = rootView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = rootView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = rootView.findViewById(R.id.get_filtered_statement);

        // Starting state: the toggle button is shown and the custom date panel is hidden.
        btnShowHideFilterLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);

        filterAllBtn = rootView.findViewById(R.id.filter_all);
        filterDayBtn = rootView.findViewById(R.id.filter_day);
        filterWeekBtn = rootView.findViewById(R.id.filter_week);
        filterMonthBtn = rootView.findViewById(R.id.filter_month);
        filterCustomBtn = rootView.findViewById(R.id.filter_custom);

        //By default, filterAllBtn is already selected, and no date filter is left from an earlier page
        filterStartDate = null; filterEndDate = null;
        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());

        // Both filter strings are null at this point, so the first load returns the group's whole
        // list.
        prepareForLoadingUnique();

        handleFilteringButtonsOnClick();
    }


    private void handleFilteringButtonsOnClick(){
        filterAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every filter click first hides any empty-screen message left from the last load.
                emptyScreenLayout.setVisibility(View.GONE);
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                // Setting the filter strings to null makes loadData skip date filtering, so the
                // whole list comes back.
                filterStartDate = null;
                filterEndDate = null;
                hideCustomFiltering();
                prepareForLoadingUnique();
            }
        });
        filterDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);

                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(true, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                hideCustomFiltering();
                // A preset works out its own start and end dates and reloads, with no need for the
                // custom panel.
                setFirstAndEndFilterDatesForSimpleFiltersAndFilter("day");

            }
        });
        filterWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);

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
                emptyScreenLayout.setVisibility(View.GONE);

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
                emptyScreenLayout.setVisibility(View.GONE);

                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(true, getActivity());
                // Custom only opens the panel and sets both dates to "0"; nothing loads until the
                // submit button is pressed with both dates picked.
                showCustomFiltering();
            }
        });

        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);

                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);

                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                btnShowHideFilterLayout.setVisibility(View.GONE);
                // The "0" markers make submit refuse to filter until both dates have been picked.
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });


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
            public void onClick(View viewToAnimate) {

                getFilterDate("start");
            }
        });

        btnSelectEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewToAnimate) {

                getFilterDate("end");
            }
        });


        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewToAnimate) {
                // Cancel drops the date filter and reloads the whole list.
                filterStartDate = null;
                filterEndDate = null;
                emptyScreenLayout.setVisibility(View.GONE);

                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                prepareForLoadingUnique();

            }
        });

        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewToAnimate) {
                emptyScreenLayout.setVisibility(View.GONE);

                // A "0" means that date was never picked since the panel opened, so the toast is
                // shown and no request is sent.
                if(filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
                else {
                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Both filter strings now hold picked dates, so loadData filters the result to
                    // that range.
                    prepareForLoadingUnique();
                }

            }
        });
    }

    private void getFilterDate(final String dateType){
        emptyScreenLayout.setVisibility(View.GONE);

        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                if (dateType.equals("start")) {
                    // DatePicker months start at zero, hence the +1; the text has no leading
                    // zeros, so day 7 with month index 0 gives "7-1-" followed by the year, which
                    // matches the "d-M-yyyy" pattern used to parse it later.
                    mFromDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    filterStartDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }else {
                    mToDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    filterEndDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void showCustomFiltering(){
        // The transition animates only when Utils.isDeviceStrongEnough returns true; otherwise the
        // panel appears at once.
        if(Utils.isDeviceStrongEnough())
            TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);

        mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
        filterStartDate = "0";
        filterEndDate = "0";
        mFromDateText.setText("");
        mToDateText.setText("");
    }

    private void hideCustomFiltering(){
        // Only acts when the panel is open, so preset clicks with the panel already closed change
        // no visibility.
        if(mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if(Utils.isDeviceStrongEnough())
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);

            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String simpleFilter){

        Calendar calendar = Calendar.getInstance();
        // The end date is always today, in the same "d-M-yyyy" form the picker writes.
        filterEndDate = calendar.get(Calendar.DAY_OF_MONTH)+"-"+(calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.YEAR);

        // The calendar is moved back from today: 1 day for "day", 7 for "week" and 30 for "month",
        // which is a fixed 30 days, not a calendar month. Calendar.add crosses month and year
        // boundaries, so 7 days back from the 3rd lands in the month before.
        switch (simpleFilter){
            case "day":
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                break;
            case "week":
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                break;
            case "month":
                calendar.add(Calendar.DAY_OF_YEAR, -30);
                break;
        }

        // Any filter string other than the three cases leaves the start equal to the end, which is
        // today.
        filterStartDate = calendar.get(Calendar.DAY_OF_MONTH)+"-"+(calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.YEAR);

        // Shows the spinner at once; loadData sets the same visibility again when the request
        // starts.
        progressBar.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        prepareForLoadingUnique();
    }

    //true for with time and false for without time
    private static long getDateInMilliseconds(String dateString, boolean isWithTime) {

        SimpleDateFormat sdf;

        // The pattern with time parses the loans' createdAt values; the day-only pattern parses
        // the filter strings. Both read the dates in the device's default time zone.
        if (isWithTime)
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        else
            sdf = new SimpleDateFormat("d-M-yyyy");

        Date d = null;
        try {
            d = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d.getTime();
    }

    private static List<Loan> getFilteredLoansData(List<Loan> loans){
        List<Loan> filteredLoans = new ArrayList<>();

        long dateStart;
        long dateEnd;

        // Filter dates are compared at midnight, with no time of day, so the end is pushed one day
        // forward to take in the whole end day. Example: "5-3-2024" to "5-3-2024" becomes midnight
        // on March 5 up to midnight on March 6.
        if((getDateInMilliseconds(filterStartDate,false)) == (getDateInMilliseconds(filterEndDate,false))){
            //If start date and end date are equal, extend the end by one day
            dateStart = getDateInMilliseconds(filterStartDate, false);
            // One day is 86,400,000 ms, which still fits in an int before it is added to the long.
            long oneDayinMilliSeconds = 1 * 24 * 60 * 60 * 1000;
            dateEnd = getDateInMilliseconds(filterEndDate, false);
            dateEnd = dateEnd + oneDayinMilliSeconds;
        }else {
            dateStart = getDateInMilliseconds(filterStartDate, false);
            // The end day is taken in whole here as well: the end moves forward to the next
            // midnight.
            dateEnd = getDateInMilliseconds(filterEndDate, false) + 24 * 60 * 60 * 1000;
        }


        //Iterate through the origin loans and add the filtered loans to filteredLoans array list
        for(int i = 0; i < loans.size(); i++){
            // Each loan's createdAt is parsed to the second and compared with the two midnight
            // bounds.
            long mDate = getDateInMilliseconds(loans.get(i).getCreatedAt(), true);

            // Both ends are inclusive. Because && binds tighter than ||, this reads as "strictly
            // between, or equal to either end".
            if(mDate < dateEnd && mDate > dateStart || mDate == dateEnd ||mDate == dateStart) {
                filteredLoans.add(loans.get(i));
            }
        }

        return filteredLoans;
    }

    public static void prepareForLoadingUnique(){

        // This default URL, with no status filter, is used when the session's value matches none
        // of the three cases.
        String url = AppConfig.groupsloans + "?group_id=" + selectedGroup.getId();

        // The session's loan type picks the repayment statuses to ask for, sent as a
        // comma-separated list in the query string.
        switch (session.getLoansDataTypeToShow()){
            case "GROUP_ALL_LOANS":
                url = AppConfig.groupsloans + "?group_id=" + selectedGroup.getId();
                break;
            case "GROUP_PAID_LOANS":
                url = AppConfig.groupsloans + "?repayment_status=completed,forgiven&group_id=" + selectedGroup.getId();
                break;
            case "GROUP_UNPAID_LOANS":
                url = AppConfig.groupsloans + "?repayment_status=pending,ongoing&group_id=" + selectedGroup.getId();
                break;
        }

        loadData(url);
    }

    public static void loadData(String url){

        // The old adapter is removed and the list hidden while the request runs, so rows from the
        // last load do not stay on screen.
        recyclerView.setAdapter(null);
        emptyScreenLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The ConnectionTask receives the method and a listener: prepareData supplies an empty
        // body, setHeaders adds the session's access token as a bearer token, and success or error
        // handles the reply.
        ConnectionTask task = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();

                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer "+session.getAccessToken());

                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                Log.d("result", "result" + result);
                // Gson maps the raw JSON onto HttpResponseLoans; isSuccessful decides between
                // showing the list and showing the server's message.
                final HttpResponseLoans httpResponse = new GsonBuilder().create().fromJson(result, HttpResponseLoans.class);
                if (httpResponse.isSuccessful()) {
                    // A null list returns at this point, which leaves the list visible with no
                    // adapter and no empty message.
                    if (httpResponse.getLoans() == null) {
                        return;
                    }
                    loans = httpResponse.getLoans();

                    //On success, if both filter dates are set, then filter
                    if(filterStartDate != null && filterEndDate != null && !filterStartDate.equals("0") && !filterEndDate.equals("0"))
                        loans = getFilteredLoansData(loans);

                    if(loans.size() > 0){
                        // Rows are bound with LoansAdapter; the static adapter field is not set
                        // here.
                        recyclerView.setAdapter(new LoansAdapter(loans));
                    }else{
                        // Shown both when the server sent no loans and when the date filter
                        // removed all of them.
                        showEmptyLayoutWithMessage("No loans approved within the selected timeframe");
                    }
                }else{
                    // The message from the server's reply is shown as the empty-screen text.
                    showEmptyLayoutWithMessage(httpResponse.getMessage());
                }
            }

            @Override
            public void error(String message) {
                // Any connection error gets the same fixed message and the retry button.
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        });
        task.execute(url);
    }

    public static void showEmptyLayoutWithMessage(String message){
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        // The retry button reloads using the current filter strings and the session's loan type,
        // so a filtered view is loaded again with the same filter.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                prepareForLoadingUnique();
            }
        });
    }
}
