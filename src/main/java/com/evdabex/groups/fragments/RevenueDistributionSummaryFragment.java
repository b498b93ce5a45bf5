/*
 * Shows how a chosen revenue amount would be split among group members, and lets a role other than
 * "member" submit that split. A caller first stores the amount, the reason and the chosen period
 * in static fields through getInstance. Every onResume then builds a GET query from those fields
 * and the group's distribution frequency, fills the list and reveals the total. Submitting checks
 * that at least one row has a positive share, asks for a pin, and only on a match posts the
 * request; a successful reply leads on to the distributions list page. Failed or empty replies
 * swap the list for a retry screen that reruns the load.
 */
package com.evdabex.groups.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.adapter.DistributionSummaryAdapter;
import com.evdabex.groups.models.DistributionSummary;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseDistributionSummary;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RevenueDistributionSummaryFragment extends Fragment {

  /**
   * Rebuilt on every load: it is cleared first, then refilled with one header row followed by the
   * server's rows, and handed to a new adapter each time.
   */
  List<DistributionSummary> DistributionSummaryList = new ArrayList<>();
  View rootView;
  ProgressBar progressBar;
  RecyclerView recyclerView;
  DistributionSummaryAdapter adapter;
  Context ctx;
  SessionManager session;
  public LinearLayout emptyScreenLayout;
  public TextView emptyScreenText;
  public Button emptyScreenButton;
  Button submitButton;
  ProgressDialog progressDialog;
  TextView totalAmountTV;
  /**
   * Static, so the values written by getInstance are shared by every instance and outlive any one
   * fragment. The amount string is shown in the total, placed in the query and posted to the
   * server exactly as given, never parsed.
   */
  private static String amountToShare, reasonForSharing;

  private static String limitAmount;
  /**
   * Set true as soon as any loaded row has a share value above zero. The submit handler reads it
   * to choose between the warning dialog and the pin prompt.
   */
  Boolean isAmountAvailableToShare = false;

  /**
   * Period chosen by the caller, also static. Daily mode reads the year-of-months, month-of-dates,
   * start date and end date; annual mode reads only the year; every other mode reads the
   * year-of-months with the start and end month.
   */
  public static int
      revenueShareChosenYear,
      revenueShareChosenStartMonth,
      revenueShareChosenEndMonth,
      revenueShareChosenYearOfMonthsChosen,
      revenueShareChosenStartDate,
      revenueShareChosenEndDate,
      revenueShareChosenMonthOfDatesChosen;

  /**
   * Must run before the returned fragment builds its views, because setupViews and loadData read
   * the static fields written here rather than fragment arguments. A later call overwrites them
   * for any instance still on screen.
   */
  public static RevenueDistributionSummaryFragment getInstance(
      String amountToShare,
      String reasonForSharing,
      int revenueShareChosenYear,
      int revenueShareChosenStartMonth,
      int revenueShareChosenEndMonth,
      int revenueShareChosenYearOfMonthsChosen,
      int revenueShareChosenStartDate,
      int revenueShareChosenEndDate,
      int revenueShareChosenMonthOfDatesChosen) {
    RevenueDistributionSummaryFragment.amountToShare = amountToShare;
    RevenueDistributionSummaryFragment.reasonForSharing = reasonForSharing;
    RevenueDistributionSummaryFragment.revenueShareChosenYear = revenueShareChosenYear;
    RevenueDistributionSummaryFragment.revenueShareChosenStartMonth = revenueShareChosenStartMonth;
    RevenueDistributionSummaryFragment.revenueShareChosenEndMonth = revenueShareChosenEndMonth;
    RevenueDistributionSummaryFragment.revenueShareChosenYearOfMonthsChosen =
        revenueShareChosenYearOfMonthsChosen;
    RevenueDistributionSummaryFragment.revenueShareChosenStartDate = revenueShareChosenStartDate;
    RevenueDistributionSummaryFragment.revenueShareChosenEndDate = revenueShareChosenEndDate;
    RevenueDistributionSummaryFragment.revenueShareChosenMonthOfDatesChosen =
        revenueShareChosenMonthOfDatesChosen;
    return new RevenueDistributionSummaryFragment();
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ctx = getActivity();
    session = AppConfig.session();
    rootView = inflater.inflate(R.layout.fragment_distribution_summary, container, false);
    progressDialog = new ProgressDialog(getActivity());
    setupViews();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back to this screen, for example from another page, fetches
    // the summary again.
    loadData();
  }

  private void setupViews() {
    submitButton = rootView.findViewById(R.id.addProductBtn);
    progressBar = rootView.findViewById(R.id.progressBar);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
    totalAmountTV = rootView.findViewById(R.id.totalamount);

    emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
    emptyScreenText = rootView.findViewById(R.id.empty_text);
    emptyScreenButton = rootView.findViewById(R.id.empty_button);

    // Only the loading state starts visible: the empty screen, the filter bar and the total stay
    // hidden until a load settles.
    emptyScreenLayout.setVisibility(View.GONE);
    View filter_layout_whole = rootView.findViewById(R.id.filter_layout_whole);
    filter_layout_whole.setVisibility(View.GONE);
    totalAmountTV.setVisibility(View.GONE);
    // The text is built now from the static amount but stays hidden until a successful reply makes
    // it visible.
    totalAmountTV.setText("Total Amount: " + Utils.getAmountWithCurrencyAdded(amountToShare));
    submitButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Gates on the flag from the last load: with no positive share, no request is started
            // and only a warning dialog appears.
            if (!isAmountAvailableToShare) {
              SweetAlertDialog sweetAlertDialog =
                  new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                      .setTitleText("No Revenue To Share")
                      .setCancelText("Go Back")
                      .setCancelClickListener(
                          new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                              sDialog.dismissWithAnimation();
                            }
                          })
                      .setContentText(
                          "No revenue available to share during the selected month.");
              sweetAlertDialog.show();
            } else {
              confirmPinEntering();
            }
          }
        });
    submitButton.setText("Submit");
    // Hidden by default and shown only when the session's group role does not contain "member".
    // The same check runs after a successful load, because the empty screen hides the button
    // again.
    submitButton.setVisibility(View.GONE);
    if (!session.getCurrentGroupMember_Role().contains("member")) {
      submitButton.setVisibility(View.VISIBLE);
    }
  }

  private void loadData() {
    // Cleared before the request so that a reload or retry does not append a second copy of the
    // rows.
    DistributionSummaryList.clear();
    progressBar.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    emptyScreenLayout.setVisibility(View.GONE);
    String endPoint;

    // Any frequency other than "daily" or "annually" falls through to the monthly query. For
    // example, a start month of 1 and an end month of 3 put start_month=1&end_month=3 in the
    // query, after the group id and year.
    switch (session.getCurrentGroupRevenueDistributionFrequency()) {
      case "daily":
        endPoint =
            AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY
                + session.getGroupCurrentlyBeingViewed_ID()
                + "/contribution?mode=daily&year="
                + revenueShareChosenYearOfMonthsChosen
                + "&month="
                + revenueShareChosenMonthOfDatesChosen
                + "&start_day="
                + revenueShareChosenStartDate
                + "&end_day="
                + revenueShareChosenEndDate
                + "&amount_to_share="
                + amountToShare;
        break;
      case "annually":
        endPoint =
            AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY
                + session.getGroupCurrentlyBeingViewed_ID()
                + "/contribution?mode=annually&year="
                + revenueShareChosenYear
                + "&amount_to_share="
                + amountToShare;
        break;
      default:
        endPoint =
            AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY
                + session.getGroupCurrentlyBeingViewed_ID()
                + "/contribution?mode=monthly&year="
                + revenueShareChosenYearOfMonthsChosen
                + "&start_month="
                + revenueShareChosenStartMonth
                + "&end_month="
                + revenueShareChosenEndMonth
                + "&amount_to_share="
                + amountToShare;
    }
    Log.e("ENDOINT ==> ", endPoint);
    new ConnectionTask(
            ctx,
            "GET",
            new OnConnectionListener() {
              @Override
              public HashMap<String, Object> prepareData() {
                // The GET sends nothing in its body; every parameter travels in the endpoint's
                // query string.
                HashMap<String, Object> data = new HashMap<>();
                return data;
              }

              @Override
              public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
              }

              @Override
              public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                // The spinner is hidden and the list shown before parsing; on an unsuccessful
                // reply, showEmptyLayoutWithMessage hides the list again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                final HttpResponseDistributionSummary httpResponse =
                    new GsonBuilder().create().fromJson(result, HttpResponseDistributionSummary.class);
                if (httpResponse.isSuccessful()) {

                  // A header row named "NAME" with id "0" always leads the list, so three rows
                  // from the server give four entries in total.
                  DistributionSummary distributionSummary = new DistributionSummary();
                  distributionSummary.setName("NAME");
                  distributionSummary.setId("0");
                  DistributionSummaryList.add(distributionSummary);

                  for (DistributionSummary summary : httpResponse.getDistributionSummaries()) {
                    DistributionSummaryList.add(summary);

                    // A single row with a share above zero is enough to allow submitting.
                    if (summary.getShareValueAmount() > 0) {
                      isAmountAvailableToShare = true;
                    }
                  }

                  adapter = new DistributionSummaryAdapter(DistributionSummaryList);
                  recyclerView.setAdapter(adapter);
                  totalAmountTV.setVisibility(View.VISIBLE);
                  if (!session.getCurrentGroupMember_Role().contains("member")) {
                    submitButton.setVisibility(View.VISIBLE);
                  }
                } else {
                  totalAmountTV.setVisibility(View.GONE);
                  // An empty server message is replaced so the retry screen never shows blank
                  // text; the length call expects the parsed message to be non-null.
                  if (httpResponse.getMessage().length() == 0) {
                    httpResponse.setMessage("No summary found.");
                  }
                  showEmptyLayoutWithMessage(httpResponse.getMessage());
                }
              }

              @Override
              public void error(String msg) {
                // Transport failures show a fixed message; the text passed in msg is not
                // displayed.
                showEmptyLayoutWithMessage("Error Getting Summary");
              }
            })
        .execute(endPoint);
  }

  /**
   * Pin gate for submitting: the digits entered are compared with the session's stored password,
   * and only an exact match closes the dialog and posts the request. An empty entry or a mismatch
   * keeps the dialog open with an error on the field, so the user can try again any number of
   * times.
   */
  private void confirmPinEntering() {

    final Dialog dialog = new Dialog(getActivity());
    View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
    dialog.setContentView(view);
    final EditText editText = view.findViewById(R.id.reasonET);
    final TextView titleTv = view.findViewById(R.id.titleTv);
    titleTv.setText("Enter G-Money Pin");
    editText.setHint("Enter your G-Money pin");
    // Number keypad with the digits masked as they are typed.
    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

    view.findViewById(R.id.positiveBtn)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Clears any earlier error before the new entry is checked.
                editText.setError(null);
                String pin = editText.getText().toString();
                if (pin.isEmpty()) {
                  editText.setError("Please enter your pin.");
                } else if (pin.equals(session.getPassword())) {
                  dialog.dismiss();
                  submitRequestForDistribution();
                } else {
                  editText.setError("Wrong pin entered. Try Again.");
                }
              }
            });
    view.findViewById(R.id.negativeBtn)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });

    Window window = dialog.getWindow();
    // Sizes the dialog to its content and centres it on screen.
    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    window.setGravity(Gravity.CENTER);
    dialog.show();
  }

  /**
   * Posts the group id, amount and reason to the base distribution endpoint, keeping a progress
   * dialog up until a reply or a failure arrives.
   */
  private void submitRequestForDistribution() {
    progressDialog.setMessage("Submitting Request...");
    progressDialog.show();
    new ConnectionTask(
            ctx,
            "POST",
            new OnConnectionListener() {
              @Override
              public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                data.put("amount_to_share", amountToShare);
                data.put("reason", reasonForSharing);
                return data;
              }

              @Override
              public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
              }

              @Override
              public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                // Hidden rather than dismissed, so the same dialog created in onCreateView is
                // shown again on the next submit.
                progressDialog.hide();
                final HttpResponse httpResponse =
                    new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (httpResponse.isSuccessful()) {
                  new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE)
                      .setTitleText("Successful!")
                      .setConfirmClickListener(
                          new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                              sDialog.dismissWithAnimation();
                              // Only the success path leaves this screen, by opening the
                              // distributions list page; the failure dialog just closes and leaves
                              // the summary in place.
                              SharedActivity.open(getActivity(), Constants.Page.DISTRIBUTIONS_LIST);
                            }
                          })
                      .setContentText(httpResponse.getMessage())
                      .show();
                } else {
                  new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                      .setTitleText("Failed!")
                      .setConfirmClickListener(
                          new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                              sDialog.dismissWithAnimation();
                            }
                          })
                      .setContentText(httpResponse.getMessage())
                      .show();
                }
              }

              @Override
              public void error(String msg) {
                progressDialog.hide();
                Utils.showInformationDialog(
                    getActivity(), false, "Error submitting your request.");
              }
            })
        .execute(AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY);
  }

  /**
   * Hides the submit button together with the list, so no submit is possible while the retry
   * screen is showing; a later successful load shows it again for roles other than "member". The
   * retry listener is set anew on each call, replacing the previous one.
   */
  public void showEmptyLayoutWithMessage(String message) {
    submitButton.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    emptyScreenLayout.setVisibility(View.VISIBLE);
    emptyScreenText.setText(message);
    emptyScreenButton.setText("Retry");
    emptyScreenButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            emptyScreenLayout.setVisibility(View.GONE);
            // loadData clears the rows first, so retrying never duplicates entries.
            loadData();
          }
        });
  }
}
