/*
 * Shows the signed-in user's notifications in a list that can be filtered to all items, the last
 * day, week or 30 days, or a custom date range. onResume and each filter change call
 * prepareForLoadingUnique. That method renders any response cached in the session, then fetches a
 * fresh one over GET. Both paths end in processIncomingNotificationsData, which parses, caches and
 * filters the data, then fills the RecyclerView or shows the empty layout. The chosen range is
 * kept in the static filterStartDate and filterEndDate as "d-M-yyyy" strings: null means no
 * filter, and "0" means a custom range still waiting for its dates.
 */
package com.evdabex.support.local_notifications.fragements;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.cycles.activities.AddCycleActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseNotifications;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.support.local_notifications.adapters.UserNotificationsAdapter;
import com.evdabex.support.local_notifications.models.UserNotificationsModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UserNotificationsFragment extends Fragment {

	/**
	 * Holds the list last rendered. processIncomingNotificationsData replaces it with the parsed
	 * list or a filtered copy of it, and loadData clears it before each fetch.
	 */
	List<UserNotificationsModel> groupCycles = new ArrayList<>();
    /**
     * These belong to this instance and point at the views set up by its own setupViews.
     */
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;

	Button bottombutton;

    GmoneyButton filterAllBtn, filterDayBtn, filterWeekBtn, filterMonthBtn, filterCustomBtn;
    private LinearLayout mSlideUpLayoutFiltering;
    private EditText mFromDateText, mToDateText;
    private Button btnSubmitFilterDates, btnCancelFiltering, btnSelectStartDate, btnSelectEndDate, btnShowHideFilterLayout;
    private RelativeLayout mWholeLayoutWithFilterAndRecyclerView;
    /**
     * Today's date, taken by getFilterDate so the picker opens on it; mMonth is 0-based, as
     * Calendar gives it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Static, so every instance of this fragment shares the range, and it outlives a recreated
     * view. processIncomingNotificationsData checks it for null and "0" before
     * getFilteredNotifications parses it.
     */
    static String filterStartDate = null, filterEndDate = null;


    UserNotificationsAdapter adapter;
	RecyclerView recyclerView;
	ProgressBar progressBar;
	String limitAmount;
	Context ctx;
	View rootView;
	SessionManager session;

    /**
     * Takes no arguments; all state comes from the session and the static filter fields.
     */
    public static UserNotificationsFragment getInstance(){
        UserNotificationsFragment frag = new UserNotificationsFragment();
		return frag;
	}

	public UserNotificationsFragment() {
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ctx and session must be set before setupViews, whose layout manager and click handler
		// use them.
		ctx = getActivity();
		session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
		setupViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The spinner shows and the list hides until a response is processed. Because this runs on
		// every resume, coming back to the screen renders the cache again and refetches with
		// whatever range is still stored.
		progressBar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);

		prepareForLoadingUnique();

	}



	private void setupViews() {

		bottombutton = rootView.findViewById(R.id.addProductBtn);
		progressBar = rootView.findViewById(R.id.progressBar);
		recyclerView = rootView.findViewById(R.id.recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);


		bottombutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AddCycleActivity.open(ctx,session.getGroupCurrentlyBeingViewed_ID());
			}
		});
		bottombutton.setVisibility(View.GONE);

        mWholeLayoutWithFilterAndRecyclerView = rootView.findViewById(R.id.filter_layout_whole_relativelayout);
        mSlideUpLayoutFiltering = rootView.findViewById(R.id.filter_layout);
        btnShowHideFilterLayout = rootView.findViewById(R.id.show_hide_filter_layout);
        mFromDateText = rootView.findViewById(R.id.from_date_edittext);
        mToDateText = rootView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = rootView.findViewById(R.id.btn_from_date);
        mWholeLayoutWithFilterAndRecyclerView.setVisibility(View.VISIBLE);
        // With both date fields non-focusable, a tap brings up no keyboard and goes to the click
        // listeners that open the date picker.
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

        // The five GmoneyButtons act as a single-choice group: each click handler activates its
        // own button and turns off the other four. All starts active.
        filterAllBtn.setActivated(true, getActivity());
        filterDayBtn.setActivated(false, getActivity());
        filterWeekBtn.setActivated(false, getActivity());
        filterMonthBtn.setActivated(false, getActivity());
        filterCustomBtn.setActivated(false, getActivity());


        handleFilteringButtonsOnClick();
	}

    private void handleFilteringButtonsOnClick() {
        // All sets both dates to null, which processIncomingNotificationsData treats as no filter,
        // then closes the custom panel and reloads.
        filterAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                filterAllBtn.setActivated(true, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(false, getActivity());
                filterEndDate = null;
                filterStartDate = null;
                hideCustomFiltering();
                prepareForLoadingUnique();
            }
        });

        // Day, week and month work out their range from today in
        // setFirstAndEndFilterDatesForSimpleFiltersAndFilter, which also starts the reload.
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

        // Custom only opens the panel and marks both dates "0"; nothing reloads until Submit has
        // two real dates.
        filterCustomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                filterAllBtn.setActivated(false, getActivity());
                filterDayBtn.setActivated(false, getActivity());
                filterWeekBtn.setActivated(false, getActivity());
                filterMonthBtn.setActivated(false, getActivity());
                filterCustomBtn.setActivated(true, getActivity());
                showCustomFiltering();
            }
        });


        // Opening the panel this way also resets both dates to "0" and clears the fields, so any
        // earlier range must be picked again before Submit accepts it.
        btnShowHideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                btnShowHideFilterLayout.setVisibility(View.GONE);
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });

        // The text fields and the buttons beside them open the same picker. "start" writes
        // filterStartDate, and any other type writes filterEndDate.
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
        // Cancel sets the range back to null, shows the panel toggle again and reloads without a
        // filter.
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEndDate = null;
                filterStartDate = null;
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
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Submit checks for the "0" marker left by showCustomFiltering or the toggle. Only
                // after both pickers have written a date does it hide the panel and reload;
                // otherwise a toast asks for both dates.
                if (!filterStartDate.equals("0") && !filterEndDate.equals("0")) {
                    TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    btnShowHideFilterLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    prepareForLoadingUnique();
                } else {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void getFilterDate(final String dateType) {
        emptyScreenLayout.setVisibility(View.GONE);
        // onDateSet gives a 0-based month, hence the +1. Picking the 5th of the third month gives
        // "5-3-" plus the year, the same text that is shown in the field and parsed by
        // getDateInMilliseconds with "d-M-yyyy".
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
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
        // The panel animates only when Utils.isDeviceStrongEnough allows; otherwise it just
        // appears. The "0" marker stops processIncomingNotificationsData from filtering until
        // Submit.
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
        // Acts only when the panel is open, so All, day, week and month clicks with the panel
        // closed skip the transition. It also shows the list again.
        if (mSlideUpLayoutFiltering.getVisibility() == View.VISIBLE) {
            if (Utils.isDeviceStrongEnough()) {
                TransitionManager.beginDelayedTransition(mWholeLayoutWithFilterAndRecyclerView);
            }
            mSlideUpLayoutFiltering.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setFirstAndEndFilterDatesForSimpleFiltersAndFilter(String filterType) {
        Calendar calEnd = Calendar.getInstance();
        // The end date is today, built in the same "d-M-yyyy" form the picker writes.
        filterEndDate = calEnd.get(Calendar.DAY_OF_MONTH) + "-"
                + (calEnd.get(Calendar.MONTH) + 1) + "-"
                + calEnd.get(Calendar.YEAR);


        // The start date moves back 1, 7 or 30 days, so "month" means 30 days rather than a
        // calendar month, and any other type leaves start equal to end. For "week" on the 10th of
        // a month, the start becomes the 3rd. With the extra day that getFilteredNotifications
        // adds, the window then runs from midnight of the 3rd to midnight after the 10th, eight
        // calendar days.
        switch (filterType) {
            case "day":
                calEnd.add(Calendar.DATE, -1);
                break;
            case "week":
                calEnd.add(Calendar.DATE, -7);
                break;
            case "month":
                calEnd.add(Calendar.DATE, -30);
                break;
        }
        filterStartDate = calEnd.get(Calendar.DAY_OF_MONTH) + "-"
                + (calEnd.get(Calendar.MONTH) + 1) + "-"
                + calEnd.get(Calendar.YEAR);

        // The spinner replaces the list and the empty layout while the reload runs.
        progressBar.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        prepareForLoadingUnique();
    }


    private void prepareForLoadingUnique() {
        // The session value is compared with the literal "data". On a match, nothing cached is
        // rendered and only the network load runs. Otherwise the cached response is rendered with
        // the current range, and loadData at once hides it behind the spinner until the fresh
        // response comes.
        String userNotificationsDataResult = session.getMyNotificationsData();
        if (userNotificationsDataResult.equals("data")) {
            loadData();
        } else {
            processIncomingNotificationsData(session.getMyNotificationsData());
            loadData();
        }
    }


    /**
     * "yyyy-MM-dd HH:mm:ss" parses created_at values from the server, and "d-M-yyyy" parses filter
     * dates built in this class. Both use the device's default time zone, and a date without a
     * time resolves to that day's midnight.
     */
    private static long getDateInMilliseconds(String givenDateString, boolean includesTime) {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf;
        if (includesTime) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("d-M-yyyy");
        }
        Date mDate = null;
        try {
            mDate = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeInMilliseconds = mDate.getTime();
        return timeInMilliseconds;
    }

    /**
     * Returns a new list and leaves the input untouched. It expects both static dates to hold real
     * "d-M-yyyy" values, which processIncomingNotificationsData checks before calling it. For the
     * day filter the window runs from midnight yesterday to midnight after today, covering two
     * calendar days.
     */
    private static List<UserNotificationsModel> getFilteredNotifications(List<UserNotificationsModel> cycles) {
        List<UserNotificationsModel> listToBeReturned = new ArrayList<UserNotificationsModel>();
        long minTime = 0;
        long maxTime = 0;
        // The end day is included whole: the window runs to the end day's midnight plus one day
        // (86400000 ms), so the day, week and month filters, which end today, keep today's.
        if (getDateInMilliseconds(filterStartDate, false) == getDateInMilliseconds(filterEndDate, false)) {
            minTime = getDateInMilliseconds(filterStartDate, false);
            maxTime = getDateInMilliseconds(filterEndDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            minTime = getDateInMilliseconds(filterStartDate, false);
            maxTime = getDateInMilliseconds(filterEndDate, false) + DateUtils.DAY_IN_MILLIS;
        }


        for (int i = 0; i < cycles.size(); i++) {
            long createdAt = getDateInMilliseconds(cycles.get(i).getCreated_at(), true);
            // The equality terms make both ends inclusive, so an item stamped exactly at the next
            // midnight is still kept.
            if (((createdAt < maxTime) && (createdAt > minTime)) || createdAt == (maxTime) || createdAt == (minTime)) {
                listToBeReturned.add(cycles.get(i));
            }
        }
        return listToBeReturned;
    }


    private void loadData(){

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
		// Cleared before the request, so the list is rebuilt only from the response.
		groupCycles.clear();


        ConnectionTask connSync = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // No body parameters are sent; the user and the limit travel in the query string.
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from AppConfig.session() each time the request is built.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String data) throws JSONException {
                Log.d("result", "result" + data);
                // The raw body goes to processIncomingNotificationsData, which also caches it for
                // the next prepareForLoadingUnique.
                processIncomingNotificationsData(data);
            }

            @Override
            public void error(String errorMessage) {
                // A failed request shows the empty layout, whose Retry calls loadData again.
                showEmptyLayoutWithMessage("Error Getting Notifications");
            }
        });

        // user_id comes from the session profile. The limit is a fixed query value, and any
        // narrowing by date happens on the device in getFilteredNotifications.
        connSync.execute(AppConfig.USER_NOTIFICATIONS + "?user_id=" + session.getProfile().getUserId() + "&limit=100000");

    }

    /**
     * The raw response is cached in the session once it parses, so it becomes what
     * prepareForLoadingUnique renders next time.
     */
    private void processIncomingNotificationsData(String rawJson) {
        // The spinner is hidden first, so each way out (parse error, failure message, empty result
        // or list) leaves it off.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        Gson gson = new GsonBuilder().create();
        HttpResponseNotifications myNotificationData;
        try {
            // A JsonParseException and a null result both lead to the error message, and neither
            // changes the cache.
            myNotificationData = gson.fromJson(rawJson, HttpResponseNotifications.class);
        } catch (JsonParseException e) {
            myNotificationData = null;
        }
        if (myNotificationData == null) {
            showEmptyLayoutWithMessage("Error Getting Notifications");
            return;
        }
        // Caching happens before isSuccessful is checked, so an unsuccessful but parseable
        // response also becomes what prepareForLoadingUnique renders next time.
        session.setMyNotificationsData(rawJson);
        if (myNotificationData.isSuccessful()) {
            groupCycles = myNotificationData.getNotifications();
            // A custom filter still waiting for its dates ("0") lists everything, as no filter does.
            if (UserNotificationsFragment.filterStartDate != null && UserNotificationsFragment.filterEndDate != null
                    && !filterStartDate.equals("0") && !filterEndDate.equals("0")) {
                groupCycles = getFilteredNotifications(groupCycles);
            }
            // A list that is empty after filtering shows "No notifications found." rather than an
            // empty RecyclerView.
            if (groupCycles.size() > 0) {

                //show recycler view with notifications
                adapter = new UserNotificationsAdapter(groupCycles);
                // A new adapter is built on every render rather than updating the old one.
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                //show empty layout with error : no notifications found
                showEmptyLayoutWithMessage("No notifications found.");
            }
        } else {
            //show empty layout with error
            if (myNotificationData.getMessage().length() == 0) {
                myNotificationData.setMessage("No notifications found.");
            }
            showEmptyLayoutWithMessage(myNotificationData.getMessage());


        }

    }

    /**
     * Hides the spinner, list and bottom button and shows the message. The Retry listener is
     * replaced on each call. Retry calls loadData directly, skipping the cached render, and keeps
     * the stored range, so the reload is filtered the same way.
     */
    public void showEmptyLayoutWithMessage(String messageToShow) {
        bottombutton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(messageToShow);
        emptyScreenButton.setText("Retry");
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadData();
            }
        });
    }
}
