/*
 * Starts a mobile-money payment for the current session's amount and then polls the server until
 * the transaction is confirmed or given up on. When no payment has been requested, onResume calls
 * showProcessingLayout, which leads to processPayment and then initiatingPayment. That POST stores
 * the returned transaction code and shows an "Initiated" screen. On the next resume, a status
 * check is scheduled after 4.5 seconds. A failed check is retried after 15 seconds and then after
 * 40 seconds before a failure screen is shown. isPaymentRequested and currentTransactionCode are
 * kept in the saved state, so recreating the page resumes polling instead of sending a second
 * payment.
 */
package com.evdabex.payments.fragments;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseTransactions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessingPaymentFragmentMTN extends Fragment {

	/**
	 * Read from the arguments getInstance sets, so a recreated page keeps them.
	 */
	private String incomingPaymentType, incomingLoanRepaymentID;

	private ProgressDialog pDialog;
	private View mView;
	private SessionManager session;
	private TextView processingRequestText;
	private TextView codeMessageTV, codeValueTV, amountTV;
	private TextView success;
	private TextView successMessageText;
	private ImageView successImage;
	private Button btnTryAgain;
	private Button btnCancelTransaction;
	private ProgressBar processingRequestProgressBar;
	private LinearLayout processingRequestLayout, successMessageLayout, codeViewLayout;
	String responseFromServerOnCallingMPESA;

	/**
	 * When true, onResume polls for status instead of starting a payment. initiatingPayment sets
	 * it before the request goes out, so returning to the page while the request is in flight does
	 * not send a duplicate.
	 */
	Boolean isPaymentRequested = false;
	/**
	 * Stays null if the success body has no data.transactionCode; onResume then leaves the shown
	 * result.
	 */
	private String currentTransactionCode = null;
	/**
	 * Set when onResume schedules the first status check, so later resumes do not start another.
	 */
	private boolean isStatusCheckStarted = false;
	/**
	 * These two flags stage the status retries. The first failed check sets this flag and retries
	 * after 15 seconds. The second failure sets the next flag and retries after 40 seconds. A
	 * third failure ends on the failure screen. Neither flag is saved or reset, so a fragment
	 * allows at most three checks along this path.
	 */
	Boolean isRechecheckedTransactionAfterFail = false;
	Boolean isRechecheckedTransactionAfterFail2 = false;

	public ProcessingPaymentFragmentMTN() {
	}

	/**
	 * Keeps both values in the fragment's arguments; a null payment type falls back to the
	 * deposit endpoint.
	 */
	public static ProcessingPaymentFragmentMTN getInstance(String incomingPaymentTypePrivate, String incomingLoanRepaymentIDPrivate) {
		ProcessingPaymentFragmentMTN fragment = new ProcessingPaymentFragmentMTN();
		Bundle args = new Bundle();
		args.putString("loanRepaymentID", incomingLoanRepaymentIDPrivate);
		args.putString("paymentType", incomingPaymentTypePrivate);
		fragment.setArguments(args);
		return fragment;
	}

	public static ProcessingPaymentFragmentMTN getInstance() {
		return getInstance(null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_processing_payments_one, container, false);

		session = AppConfig.session();
		incomingLoanRepaymentID = getArguments().getString("loanRepaymentID");
		incomingPaymentType = getArguments().getString("paymentType");

		// These values are restored before any view is shown, so the onResume that follows
		// recreation polls the stored transaction instead of charging again.
		if (savedInstanceState != null) {
			isPaymentRequested = savedInstanceState.getBoolean("isPaymentRequested", false);
			currentTransactionCode = savedInstanceState.getString("currentTransactionCode");
		}

		codeViewLayout = mView.findViewById(R.id.code_layout);
		successMessageLayout = mView.findViewById(R.id.successfulrequest_layout);
		processingRequestLayout = mView.findViewById(R.id.processingrequest_layout);

		// The page starts on the spinner. The result and code panels appear only after a server
		// reply or a status check.
		codeViewLayout.setVisibility(View.GONE);
		successMessageLayout.setVisibility(View.GONE);
		processingRequestLayout.setVisibility(View.VISIBLE);

		processingRequestText = mView.findViewById(R.id.processingrequest_text);
		success = mView.findViewById(R.id.successful);
		success.setText("Success");
		successMessageText = mView.findViewById(R.id.successfulrequest_message);
		successImage = mView.findViewById(R.id.statusimage);
		btnTryAgain = mView.findViewById(R.id.button_tryagain);
		codeMessageTV = mView.findViewById(R.id.code_message);
		codeValueTV = mView.findViewById(R.id.code_text);
		btnCancelTransaction = mView.findViewById(R.id.button_code);
		amountTV = mView.findViewById(R.id.amount_text);

		// The action is chosen from the button's current text, matched case-insensitively. A label
		// containing "cancel" returns to the wallet, and any other label runs
		// showProcessingLayout, which sends a new payment request.
		btnCancelTransaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")) {
					openActivity();
					return;
				}

				if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")) {
					openActivity();
					return;
				}

				showProcessingLayout();

			}
		});

		// The same text-based dispatch applies here. "cancel" or "go back to wallet" leaves for
		// the wallet, and any other label starts a new payment.
		btnTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (btnTryAgain.getText().toString().toLowerCase().contains("cancel")) {
					openActivity();
					return;
				}

				if (btnTryAgain.getText().toString().toLowerCase().contains("go back to wallet")) {
					openActivity();
					return;
				}

				showProcessingLayout();

			}
		});

		return mView;
	}

	private String getCapitalisedString(String str) {
		// Throws on an empty string because substring(0, 1) needs at least one character; "&#039;"
		// comes back as an apostrophe.
		return (str.substring(0, 1).toUpperCase() + str.substring(1)).replace("&#039;", "'");
	}

	/**
	 * This resets the page to the spinner and then sends a fresh payment request, so each call
	 * charges again rather than rechecking status.
	 */
	private void showProcessingLayout() {

		codeViewLayout.setVisibility(View.GONE);
		successMessageLayout.setVisibility(View.GONE);
		processingRequestLayout.setVisibility(View.VISIBLE);

		String s = "Processing " + session.getCurrentUserTransactionType() + " through MTN";
		processingRequestText.setText(s);

		processPayment();
	}

	/**
	 * This one screen serves initiated, success and failure results. Both buttons are relabelled
	 * "Go Back To Wallet", so the try-again button then leaves the page.
	 */
	private void showSuccessLayout(int resId, String Header, String returnMsg) {

		codeViewLayout.setVisibility(View.GONE);
		successMessageLayout.setVisibility(View.VISIBLE);
		processingRequestLayout.setVisibility(View.GONE);

		successImage.setImageResource(resId);
		success.setText(Header);
		successMessageText.setText(returnMsg);
		successMessageText.setVisibility(View.VISIBLE);

		btnCancelTransaction.setText("Go Back To Wallet");
		btnTryAgain.setText("Go Back To Wallet");

		// CHANGE COLOR IF RESPONSE IS INITIATED
		Drawable drawable = successImage.getDrawable();
		// Only the "Initiated" header, compared case-insensitively, tints the icon with the accent
		// color. The success and failure icons keep their own colors.
		if (Header.toLowerCase().equals("initiated")) {
			drawable.setColorFilter(successImage.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
		}

	}

	/**
	 * The amount is read from the session at display time rather than from the server reply, and
	 * it is formatted through Utils with the currency added.
	 */
	private void showCodeLayout(String paybillCode, String code, String Header) {

		successMessageLayout.setVisibility(View.GONE);
		processingRequestLayout.setVisibility(View.GONE);
		codeViewLayout.setVisibility(View.VISIBLE);

		codeValueTV.setText(paybillCode);

		codeMessageTV.setText(Header);
		amountTV.setText("Amount: " + Utils.getAmountWithCurrencyAdded(session.getAmountBeingTransactedCurrently()));

	}

	/**
	 * Picks the deposit or loan repayment endpoint depending on the payment type and starts the payment.
	 */
	private void processPayment() {
		// The deposit endpoint is the default. For example, a type "repaying-loan" with ID "42"
		// gives groupsloans + "42/mtnmomo-repayment", while any other non-null type still
		// deposits.
		String url = AppConfig.SERVER + "mtnmomo/user/deposit/";
		if (incomingPaymentType == null) {
			url = AppConfig.SERVER + "mtnmomo/user/deposit/";
		} else if (incomingPaymentType.contains("repaying-loan")) {
			url = AppConfig.groupsloans + incomingLoanRepaymentID + "/mtnmomo-repayment";
		}

		initiatingPayment(url, session.getCurrentUserTransactionType(), session.getAmountBeingTransactedCurrently());
	}

	/**
	 * Posts the amount and the user's phone number to the MTN payment endpoint.
	 */
	private void initiatingPayment(String url, final String type, final String amount) {

		// Clearing isStatusCheckStarted lets the next onResume schedule a check for the code this
		// request returns.
		isPaymentRequested = true;
		isStatusCheckStarted = false;

		new ConnectionTask(getContext(), "POST", new OnConnectionListener() {
			@Override
			public HashMap<String, Object> prepareData() {
				HashMap<String, Object> params = new HashMap<>();
				params.put("amount", amount);
				params.put("phone_number", session.getProfile().getPhoneNumber());
				Log.d("processing payment MTN", params.toString());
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
				// convert json to java object
				Gson gson = new GsonBuilder().create();
				HttpResponse response = gson.fromJson(result, HttpResponse.class);

				// The body is parsed twice. Gson reads the success flag and message, and
				// JSONObject pulls out the nested transaction code.
				if (response.isSuccessful()) {
					try {
						// Any parse exception is swallowed so the initiated screen is still shown.
						// The code then keeps its earlier value, which is null for a new page.
						currentTransactionCode = new JSONObject(result).getJSONObject("data").getString("transactionCode");
					} catch (Exception e) {
					}
					showSuccessLayout(R.drawable.info_icon, "Initiated", response.getMessage());
				} else {
					showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n" + response.getMessage());
				}
			}

			@Override
			public void error(String error) {
				// Transport errors go straight to the failure screen, and isPaymentRequested stays
				// true, so a later resume only polls if a code exists.
				showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n" + error.toString());
			}
		}).execute(url);
	}

	/**
	 * This is a GET on the transactions endpoint with the code as a query parameter. A successful
	 * body ends polling; an unsuccessful one moves to the next retry stage.
	 */
	private void checkingTransactionStatus(String transactionCode) {

		new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
			@Override
			public HashMap<String, Object> prepareData() {
				HashMap<String, Object> params = new HashMap<>();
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
				// convert json to java object
				Gson gson = new GsonBuilder().create();
				HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);

				if (response.isSuccessful()) {

					// The shared toolbar title is a static view on SharedActivity, so this changes
					// the host screen's heading as well.
					SharedActivity.toolBarCustomTitle.setText("Successful");

					showSuccessLayout(R.drawable.success_icon, "Success", "You have successfully deposited money into your savings");
				} else {

					if (isRechecheckedTransactionAfterFail != true) {
						codeViewLayout.setVisibility(View.GONE);
						successMessageLayout.setVisibility(View.GONE);
						processingRequestLayout.setVisibility(View.VISIBLE);
						// The retry is posted on a Handler rather than done at once, so the server
						// has 15 seconds to settle before the second check.
						processingRequestText.setText("Taking longer, please be patient...");
						isRechecheckedTransactionAfterFail = true;

						new Handler().postDelayed(new Runnable() {
							public void run() {
								checkingTransactionStatus(currentTransactionCode);
							}
						}, 15000);

					} else {

						// This is the third unsuccessful body, following the 4.5-second and
						// 15-second checks, so polling stops here.
						if (isRechecheckedTransactionAfterFail2 == true) {
							showSuccessLayout(R.drawable.failure_icon, "Failure", "Savings deposit to this group failed.");
							SharedActivity.toolBarCustomTitle.setText("Failed");
						} else {
							codeViewLayout.setVisibility(View.GONE);
							successMessageLayout.setVisibility(View.GONE);
							processingRequestLayout.setVisibility(View.VISIBLE);
							processingRequestText.setText("Delay From MTN\nTaking longer, please be patient...");
							isRechecheckedTransactionAfterFail2 = true;
							new Handler().postDelayed(new Runnable() {
								public void run() {
									checkingTransactionStatus(currentTransactionCode);
								}
							}, 40000); // 40 seconds

						}
					}
				}
			}

			@Override
			public void error(String error) {
				// A transport error on any status check ends polling right away, skipping the
				// remaining retry stages.
				showSuccessLayout(R.drawable.failure_icon, "Failure", "Savings deposit to this group failed.");
			}
		}).execute(AppConfig.TRANSACTIONS + "?code=" + transactionCode);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The retry flags and isStatusCheckStarted are not saved. After recreation, polling
		// therefore restarts from the 4.5-second check.
		outState.putBoolean("isPaymentRequested", isPaymentRequested);
		outState.putString("currentTransactionCode", currentTransactionCode);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isPaymentRequested) {

			// If a payment was requested but no code came back, the screen is left as it is and no
			// check is scheduled.
			if (currentTransactionCode != null) {
				// This guard stops repeated resumes, such as returning from the phone's payment
				// prompt, from stacking parallel status checks.
				if (isStatusCheckStarted) {
					return;
				}
				isStatusCheckStarted = true;
				codeViewLayout.setVisibility(View.GONE);
				successMessageLayout.setVisibility(View.GONE);
				processingRequestLayout.setVisibility(View.VISIBLE);
				processingRequestText.setText("Completing transaction...");

				// The first check waits 4.5 seconds so the user's approval can reach the server
				// before status is asked.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						checkingTransactionStatus(currentTransactionCode);
					}
				}, 4500); // 4.5 seconds

			}

		} else {
			showProcessingLayout();
		}
	}

	private void openActivity() {
		// finish() only marks the activity to close, so getActivity() still returns it for opening
		// the wallet page on the next line.
		getActivity().finish();
		SharedActivity.open(getActivity(), Constants.Page.WALLET);
	}
}
