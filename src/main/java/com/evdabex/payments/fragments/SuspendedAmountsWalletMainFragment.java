/*
 * Shows the signed-in user's suspended (held) wallet amount and hosts deposit, withdrawal and
 * statement actions inside one sliding-up panel. onCreateView binds every view, applies fonts and
 * zero defaults, then calls loadWalletBalancesData, which fetches the user's accounts through
 * ConnectionTask and, when the server answers that none exist, creates one and fetches again.
 * Button listeners set currentTypeOfTransaction before opening a panel form, and that field then
 * steers a two-step confirm flow (Yes/Cancel, then a PIN compared with the session profile).
 * Statement rows are rebuilt as JSON in a shared array and object and passed as text to
 * processFilteredTransactions, which fills the statement list.
 */
package com.evdabex.payments.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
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

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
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
import com.evdabex.shared.customviews.SlidingUpPanelLayout;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.Constants;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView calls setRetainInstance(true), so this one instance and every field below,
 * including mView and the loaded transaction lists, outlive configuration changes while the views
 * are bound again on each pass.
 */
public class SuspendedAmountsWalletMainFragment extends Fragment {
    protected int postChannelPosition;
    protected String channel;
    protected String group_id;

    TextView titleTag;
    EditText title;
    TextView description;
    TextView info;

    LinearLayout title_lyt;
    LinearLayout description_lyt;
    LinearLayout info_lyt;

    TextView title_WithdrawCashTag;
    EditText title_WithdrawCash;
    TextView description_WithdrawCash;
    TextView info_WithdrawCash;
    LinearLayout title_lyt_WithdrawCash;
    LinearLayout description_lyt_WithdrawCash;
    LinearLayout info_lyt_WithdrawCash;
    TextView balanceRemainingForTransaction;
    EditText inputUsername_WithdrawCash;
    Button submitCode_WithdrawCash;

    TextView inputUsernameTag;
    EditText inputUsername;
    Button submitCode;

    ImageView statementImage;
    ImageView statementImageNext;
    ImageView statementImageMain;
    ImageView statementImageNextMain;

    ImageView convertBackImage;
    ImageView convertBackImageNext;

    ImageView earnMoreImage;
    ImageView earnMoreImageNext;

    Button viewFullStatementButton;

    ImageView loadMoreImage;
    ImageView loadMoreImageNext;
    ImageView transferImage;
    ImageView transferImageNext;
    Button loadWalletBtn;
    Button payOutButton;
    public TextView loadCashTitle;
    public TextView loadCashDescription;
    public TextView loadCashContactDetails;
    public TextView loadCashPayto;



    private TextView titleAlertDialogue;
    private TextView instructionAlertDialogue;
    private Button dialogButtonCancel;
    private Button dialogButtonTransfer;
    TextView balanceLeftTagTransfer;

    private TextView transfertxt;
    private TextView statementtxt;
    private TextView convertbacktxt;
    private TextView loadmoretxt;
    private TextView statementtxtMain;
    private TextView groupSavingsTv;
    private TextView textView1;
    private TextView earnMoreText;
    private EditText inputPassword;
    private TextView inputPasswordTag;

    TextView TotalTransactionText;
    TextView TotalTransactionValue;
    TextView heldTransactionTextTV;
    TextView heldTransactionValueTV;

    private LinearLayout processingRequestLayout;
    private ProgressBar processingRequestProgressBar;
    private TextView processingRequestText;
    private Button refreshWallet;
    private TextView success;
    TextView totalSavingsTitle;
    private TextView currentBalanceAmountTV;
    private TextView currentBalanceTitleTV;
    private NestedScrollView WithdrawCashNestedView;
    private NestedScrollView payCashToAnotherUserNestedView;
    private RelativeLayout transfer;
    private RelativeLayout loadmore;
    private RelativeLayout convertback;
    private RelativeLayout statement;
    private RelativeLayout earnMoreLayout;
    private RelativeLayout fullStatementsButtonLayout;
    private LinearLayout successMessageLayout;
    private LinearLayout emptyPage;
    LinearLayout balanceLayoutWhole;
    LinearLayout topBalancesLayout;
    LinearLayout topSummaryLayout;
    LinearLayout bottomButtonsLayout;
    private ImageView successImage;
    private TextView successMessageText;
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;
    private EditText mFromDateText, mToDateText;
    private TextView mTextViewSlideUp;
    private TextView mTextView2SlideUp;
    private Button btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates;
    private ImageView nointernetimgSlideUp;
    private Button btnRefreshSlideUp;
    private Button btnTryAgain;
    private ImageView sadimgSlideUp;
    private View mView;
    private LinearLayout mlinearlayoutSlideUp;
    private NestedScrollView loadCashNestedView;
    private ProgressBar mProgressBarSlideUp;

    private static final String TAG = "CustChromeTabActivity";
    /**
     * Selectors for AddStatementToAdapter. LOAD_DEFAULT (1) appends an item and attaches the
     * adapter to both lists. LOAD_MORE (2) appends an item and restores the scroll position
     * instead.
     */
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;
    protected int loadMoreTopics = 1;

    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    /**
     * These static fields are shared by every instance of the class. Each onCreateView overwrites
     * them, so they always point at the views of the most recently built layout.
     */
    public static SlidingUpPanelLayout mLayout;
    public static LinearLayout mSlideUpLayout;
    private LinearLayoutManager mLayoutManager, mLayoutManagerMain;
    /**
     * Replaced wholesale by getStatementData, which first swaps in an empty list. Filtering or
     * totals that run while a request is still pending therefore see no rows rather than stale
     * ones.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    /**
     * "0" is the marker for "no date picked yet". getFilterDate overwrites these with d-M-yyyy
     * text, the title-two click resets them to "0", and the submit button refuses to filter while
     * either one still holds "0".
     */
    String filterStartDate = "0", filterEndDate = "0";
    public static Button slidePaneTitle;
    public static Button slidePaneButton;
    private LinearLayout mSlideUpLayoutSubtitles;
    private LinearLayout mSlideUpLayoutMainTitleLayout;
    private LinearLayout mSlideUpLayoutFiltering;

    private Parcelable recyclerViewState;
    private TextView mSlideUpLayoutMainTitle;
    private TextView mSlideUpLayoutMainTitleTwo;
    private PaymentsAppAdapter mAdapterStatement;
    private LinearLayout mlinearlayoutSlideUpWITHRECYCLERVIEW;
    private LinearLayout statementLinearLayout;
    RecyclerView mRecyclerViewStatementMain;
    private RecyclerView mRecyclerViewStatementSlideUp;
    /**
     * Compared as exact text against "deposit", "withdrawal" and "payment" throughout the confirm
     * flow. Only the load and payout button listeners assign it here. It starts empty, and
     * handleCashTransaction treats that empty value as a withdrawal when it picks a title.
     */
    String currentTypeOfTransaction = "";
    private SessionManager session;
    private List<DisplayableItem> statementList = new ArrayList<>();
    int loadMoreStatement = 0;
    Double totalDeposit = 0.0;
    private NestedScrollView passwordEnteringNestedView;


    /**
     * Scratch JSON shared by handleStatementFiltering and the two handleAllStatements methods.
     * Each method empties the array and resets "success" before it starts.
     * processFilteredTransactions receives a string snapshot of the object, so a later method
     * clearing the array does not change rows that are already shown.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();


    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Returns a fresh fragment with no arguments. Everything it shows comes from the session and
     * from network calls made after the view is created.
     */
    public static SuspendedAmountsWalletMainFragment getInstance() {

        return new SuspendedAmountsWalletMainFragment();
    }

    /**
     * Replaced by each getWalletBalance call. Only the first entry is ever read.
     */
    List<Account> accounts;
    List<Transaction> transactions;
    String currentWalletbalance = "";
    String previousWalletBalance = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        if (mView != null) {
            // A retained instance may still hold the view from an earlier pass, and that view may
            // still be attached to its old parent. Here it is detached before a new view is
            // inflated into mView.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.fragment_wallet, container, false);
        } catch (InflateException e) {
        }

        setHasOptionsMenu(false);
        // The session must be fetched before the amount hint below reads the user's currency and
        // before any request reads the access token.
        session = AppConfig.session();
        setRetainInstance(true);


        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // The spinner starts hidden. It is tinted with colorAccent using SRC_IN, so only the drawn
        // pixels of the indeterminate drawable take the colour.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);


        emptyPage = (LinearLayout) mView.findViewById(R.id.nointernetlayout);
        textView1 = (TextView) mView.findViewById(R.id.textview1_wallet);
        refreshWallet = (Button) mView.findViewById(R.id.btn_refreshwallet);
        balanceLayoutWhole = (LinearLayout) mView.findViewById(R.id.balance_layout);

        emptyPage.setVisibility(View.GONE);


        //TODO ## CLICK BUTTONS RELATIVE LAYOUTS AND TEXT VIEWS
        transfer = (RelativeLayout) mView.findViewById(R.id.transferpoints_layout);
        loadmore = (RelativeLayout) mView.findViewById(R.id.loadpoints_layout);
        convertback = (RelativeLayout) mView.findViewById(R.id.redeempoints_layout);
        statement = (RelativeLayout) mView.findViewById(R.id.statement_layout);
        earnMoreLayout = (RelativeLayout) mView.findViewById(R.id.ordering_layout);

        transfertxt = (TextView) mView.findViewById(R.id.transfer);
        loadmoretxt = (TextView) mView.findViewById(R.id.loadpoints_text);
        convertbacktxt = (TextView) mView.findViewById(R.id.convert);
        statementtxt = (TextView) mView.findViewById(R.id.statement);
        earnMoreText = (TextView) mView.findViewById(R.id.earnpoints);

        //TODO ## IMAGE VIEWS
        earnMoreImage = (ImageView) mView.findViewById(R.id.action_imag);
        earnMoreImageNext = (ImageView) mView.findViewById(R.id.orderimagenext);
        statementImage = (ImageView) mView.findViewById(R.id.statement_image);
        statementImageNext = (ImageView) mView.findViewById(R.id.statement_image_next);
        convertBackImage = (ImageView) mView.findViewById(R.id.redeempoints_image);
        convertBackImageNext = (ImageView) mView.findViewById(R.id.redeempoints_image_next);
        transferImageNext = (ImageView) mView.findViewById(R.id.transferpoints_next);
        transferImage = (ImageView) mView.findViewById(R.id.transferpoints_image);
        loadMoreImage = (ImageView) mView.findViewById(R.id.loadpoints_image);
        loadMoreImageNext = (ImageView) mView.findViewById(R.id.loadpoints_image_next);

        currentBalanceAmountTV = (TextView) mView.findViewById(R.id.balance);
        totalSavingsTitle = (TextView) mView.findViewById(R.id.totalsavings_title);
        // Relabels the shared wallet layout for the suspended-amount screen. The same totals text
        // view later receives either the held amount or the deposit total.
        totalSavingsTitle.setText("Total Suspended:");
        currentBalanceTitleTV = (TextView) mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);

        groupSavingsTv = (TextView) mView.findViewById(R.id.totalsTv);

        emptyScreenLayout = (LinearLayout) mView.findViewById(R.id.empty_layout);
        emptyScreenText = (TextView) mView.findViewById(R.id.empty_text);
        emptyScreenButton = (Button) mView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        //Buttons
        loadWalletBtn = (Button) mView.findViewById(R.id.btn_loadwallet);
        viewFullStatementButton = (Button) mView.findViewById(R.id.btn_statement);
        payOutButton = (Button) mView.findViewById(R.id.btn_payout);
        // Relabels the payout button. Its click listener sets the transaction type to
        // "withdrawal".
        payOutButton.setText("Withdraw");

        //main screen statement recyclerview
        mRecyclerViewStatementMain = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement_main);

        //statements
        fullStatementsButtonLayout = (RelativeLayout) mView.findViewById(R.id.statement_layout_main);
        statementtxtMain = (TextView) mView.findViewById(R.id.statement_main);
        statementImageMain = (ImageView) mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = (ImageView) mView.findViewById(R.id.statement_image_next_main);


        TotalTransactionText = (TextView) mView.findViewById(R.id.lastdebit);
        TotalTransactionValue = (TextView) mView.findViewById(R.id.lastdebit_value);
        heldTransactionTextTV = (TextView) mView.findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV = (TextView) mView.findViewById(R.id.upcoming_debits_value);

        topBalancesLayout = (LinearLayout) mView.findViewById(R.id.topsummaries);
        topSummaryLayout = (LinearLayout) mView.findViewById(R.id.top_summary);
        bottomButtonsLayout = (LinearLayout) mView.findViewById(R.id.buttons_duol);

        // The summary starts with the bottom buttons and the top balances hidden and every amount
        // set to zero with the currency added, so the screen shows no blank values before any data
        // arrives.
        bottomButtonsLayout.setVisibility(View.GONE);
        topBalancesLayout.setVisibility(View.GONE);
        topSummaryLayout.setVisibility(View.VISIBLE);
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded("0"));
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));


        // One Typeface is loaded here and passed to every setTypeface call below, so the font is
        // looked up only once.
        Typeface appFont = Utils.getAppFont(getActivity());
        Utils.getAppFontBold(getActivity());
        transfertxt.setTypeface(appFont);
        convertbacktxt.setTypeface(appFont);
        statementtxt.setTypeface(appFont);
        loadmoretxt.setTypeface(appFont);
        currentBalanceAmountTV.setTypeface(appFont);
        currentBalanceTitleTV.setTypeface(appFont);
        refreshWallet.setTypeface(appFont);
        textView1.setTypeface(appFont);
        earnMoreText.setTypeface(appFont);
        TotalTransactionText.setTypeface(appFont);
        TotalTransactionValue.setTypeface(appFont);
        heldTransactionTextTV.setTypeface(appFont);
        heldTransactionValueTV.setTypeface(appFont);
        statementtxtMain.setTypeface(appFont);
        payOutButton.setTypeface(appFont);
        loadWalletBtn.setTypeface(appFont);


        //TODO ## RECYCLERVIEW
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // The adapter is built over statementList, the same list object that later resetItems
        // calls receive. It is not attached to any RecyclerView here; AddStatementToAdapter or
        // processFilteredTransactions attach adapters. The load-more callback does nothing.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


            }
        }, getContext(), getActivity());

        //TODO ## SLIDING LAYOUT
        mLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.sliding_layout);
        mProgressBarSlideUp = (ProgressBar) mView.findViewById(R.id.wallet_slideup_progressbar);


        mSlideUpLayout = (LinearLayout) mView.findViewById(R.id.dragView);
        mSlideUpLayoutMainTitleLayout = (LinearLayout) mView.findViewById(R.id.main_title_layout);
        mSlideUpLayoutSubtitles = (LinearLayout) mView.findViewById(R.id.subtitles_layout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);

        mSlideUpLayoutMainTitle = (TextView) mView.findViewById(R.id.main_title);
        mSlideUpLayoutMainTitleTwo = (TextView) mView.findViewById(R.id.main_title_two);
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);

        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        slidePaneTitle = (Button) mView.findViewById(R.id.name);
        slidePaneButton = (Button) mView.findViewById(R.id.viewmore);

        processingRequestText = (TextView) mView.findViewById(R.id.processingrequest_text);
        processingRequestLayout = (LinearLayout) mView.findViewById(R.id.processingrequest_layout);

        success = (TextView) mView.findViewById(R.id.successful);
        successMessageText = (TextView) mView.findViewById(R.id.successfulrequest_message);
        successImage = (ImageView) mView.findViewById(R.id.statusimage);
        successMessageLayout = (LinearLayout) mView.findViewById(R.id.successfulrequest_layout);
        btnTryAgain = (Button) mView.findViewById(R.id.button_tryagain);

        btnTryAgain.setVisibility(View.GONE);


        Utils.setAppFontStyleTextView(getActivity(), successMessageText);
        Utils.setAppFontStyleTextView(getActivity(), processingRequestText);
        Utils.setAppFontStyleTextView(getActivity(), btnTryAgain);
        Utils.setAppFontStyleTextView(getActivity(), success);

        // The panel receives 0.8f as its anchor point. Both slide callbacks are empty. Tapping the
        // faded area behind the panel collapses it.
        mLayout.setAnchorPoint(0.8f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // The panel starts visible with an empty title and no subtitles. Each handler below writes
        // its own title when it opens a form.
        mSlideUpLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);

        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);

        //NESTED EMPTY LAYOUT
        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout);
        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        btnRefreshSlideUp = (Button) mView.findViewById(R.id.slideup_fragment_list_refresh);
        btnRefreshSlideUp.setVisibility(View.GONE);
        sadimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);
        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);

        mSlideUpLayoutMainTitle.setTypeface(appFont);
        mSlideUpLayoutMainTitleTwo.setTypeface(appFont);
        mFromDateText.setTypeface(appFont);
        mToDateText.setTypeface(appFont);
        btnSelectStartDate.setTypeface(appFont);
        btnSelectEndDate.setTypeface(appFont);
        btnCancelFiltering.setTypeface(appFont);
        btnSubmitFilterDates.setTypeface(appFont);


        //Enter KEY TRANSFER CREDITS
        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);
        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);

        titleAlertDialogue.setVisibility(View.GONE);
        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Combining the number class with the password variation gives a numeric keypad and masked
        // digits for the PIN.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);

        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);


        payCashToAnotherUserNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);
        title_lyt = (LinearLayout) mView.findViewById(R.id.title_lyt);
        description_lyt = (LinearLayout) mView.findViewById(R.id.description_lyt);
        info_lyt = (LinearLayout) mView.findViewById(R.id.info_lyt);
        title = (EditText) mView.findViewById(R.id.enter_amount);
        // The hint joins the session currency to a fixed example figure. It relies on session
        // having been set above.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = (TextView) mView.findViewById(R.id.enter_amount_tag);
        balanceLeftTagTransfer = (TextView) mView.findViewById(R.id.balance_transfercredits_tag);
        // One MyTextWatcher per amount field. The watcher switches on the field's view id to
        // choose the recalculation, so it only reacts to the two ids it knows.
        title.addTextChangedListener(new MyTextWatcher(title));
        description = (TextView) mView.findViewById(R.id.description);
        info = (TextView) mView.findViewById(R.id.info);
        submitCode = (Button) mView.findViewById(R.id.submitcode);
        inputUsername = (EditText) mView.findViewById(R.id.enter_username);
        inputUsernameTag = (TextView) mView.findViewById(R.id.enter_username_tag);

        // The transfer submit button starts with an empty label. Only the amount row and the
        // submit button of that form start visible.
        submitCode.setText("");
        title_lyt.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        submitCode.setVisibility(View.VISIBLE);
        description_lyt.setVisibility(View.GONE);
        info_lyt.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), submitCode);
        Utils.setAppFontStyleTextView(getActivity(), title);
        Utils.setAppFontStyleTextView(getActivity(), balanceLeftTagTransfer);
        Utils.setAppFontStyleTextView(getActivity(), titleTag);
        Utils.setAppFontStyleTextView(getActivity(), titleTag);
        Utils.setAppFontStyleTextView(getActivity(), description);
        Utils.setAppFontStyleTextView(getActivity(), info);
        Utils.setAppFontStyleTextView(getActivity(), info);
        Utils.setAppFontStyleTextView(getActivity(), inputUsername);
        Utils.setAppFontStyleTextView(getActivity(), inputUsernameTag);

        WithdrawCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_convert_to_cash);
        balanceRemainingForTransaction = (TextView) mView.findViewById(R.id.balance_convert_tag);
        title_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.title_lyt_convert);
        description_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.info_lyt_convert);
        title_WithdrawCash = (EditText) mView.findViewById(R.id.enter_amount_convert);
        title_WithdrawCash.addTextChangedListener(new MyTextWatcher(title_WithdrawCash));
        title_WithdrawCashTag = (TextView) mView.findViewById(R.id.enter_amount_convert_tag);
        description_WithdrawCash = (TextView) mView.findViewById(R.id.description_convert);
        info_WithdrawCash = (TextView) mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash = (Button) mView.findViewById(R.id.submitcode_convert);
        inputUsername_WithdrawCash = (EditText) mView.findViewById(R.id.enter_username_convert);

        // The withdraw/deposit form reuses the transfer layout without the recipient field, since
        // the submit listener for this form reads only the amount.
        inputUsername_WithdrawCash.setVisibility(View.GONE);
        submitCode_WithdrawCash.setText("Submit");
        title_lyt_WithdrawCash.setVisibility(View.VISIBLE);
        title_WithdrawCash.setVisibility(View.VISIBLE);
        submitCode_WithdrawCash.setVisibility(View.VISIBLE);
        description_lyt_WithdrawCash.setVisibility(View.GONE);
        info_lyt_WithdrawCash.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), submitCode_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), title_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), balanceRemainingForTransaction);
        Utils.setAppFontStyleTextView(getActivity(), title_WithdrawCashTag);
        Utils.setAppFontStyleTextView(getActivity(), description_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), info_WithdrawCash);


        // These labels are written again in setUpItems, so they come back after a data refresh.
        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");

        statementLinearLayout = (LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        mRecyclerViewStatementSlideUp = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // The slide-up list uses its own WrapContentLinearLayoutManager. mLayoutManager, created
        // on the line above, is a separate instance; AddStatementToAdapter reads it when restoring
        // the scroll position.
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        //TODO ## LOAD MONEY TO WALLET
        loadCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle = (TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = (TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = (TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = (TextView) mView.findViewById(R.id.loadcredits_contact);

        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);

        // Called only after every view above has been bound, because the load path and its
        // callbacks write to the empty-screen views, mProgressBarSlideUp and groupSavingsTv. Click
        // listeners are wired next, once all their target views exist.
        loadWalletBalancesData();
        handleAllOnClickListeners();

        // Every action-row icon and its next arrow is tinted black with SRC_ATOP.
        loadMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        transferImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        statementImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        loadMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        transferImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        convertBackImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        statementImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);


        // The earn-more icons are tinted white, unlike the black action-row icons above.
        earnMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);


        return mView;
    }


    /**
     * Holds the EditText it was built for, so one class can serve both amount fields. Only
     * afterTextChanged does any work.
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

        /**
         * Runs after each edit to the field. enter_amount recomputes the projected transfer
         * balance, enter_amount_convert calls updateCashBalanceOnConversion, and any other id does
         * nothing.
         */
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.enter_amount:
                    updateCashBalanceOnTransfer();
                    break;
                case R.id.enter_amount_convert:
                    updateCashBalanceOnConversion();
                    break;
            }


        }
    }

    /**
     * Shows the user what remains after a transfer. When the stored balance is the text "data" the
     * tag is hidden. An empty or "0" entry shows the current balance. Otherwise the entry is
     * subtracted from it: with a balance of "1000" and an entry of "250", 1000 - 250 = 750 is
     * shown as "New Balance".
     */
    private void updateCashBalanceOnTransfer() {

        balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        if (!session.getCurrentWalletBalance().equals("data")) {
            if (title.getText().toString().replace(",", "").trim().isEmpty() || title.getText().toString().replace(",", "").equals("0")) {
                balanceLeftTagTransfer.setText(" Your Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));

            } else {
                // Commas and the currency text are stripped before parsing, so an entry such as
                // "1,250" parses as 1250.
                double transactedAmount = Double.parseDouble(title.getText().toString().replace(",", "").replace(session.getCurrentUserCurrency(), ""));
                double remainingBalance = Double.parseDouble(session.getCurrentWalletBalance());
                remainingBalance = remainingBalance - transactedAmount;
                balanceLeftTagTransfer.setText("New Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(remainingBalance)));

            }
        } else {
            balanceLeftTagTransfer.setVisibility(View.GONE);
        }
    }

    private void updateCashBalanceOnConversion() {
    }

    /**
     * Rejects a blank withdraw/deposit amount, shows a toast and moves focus back to the field. It
     * is the only check the deposit path applies.
     */
    private boolean validateCashToConvert() {
        if (title_WithdrawCash.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly amount you want to withdraw", Toast.LENGTH_LONG).show();
            title_WithdrawCash.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Compares the typed amount with the session balance unless that balance is the "data" marker.
     * For example, an entry of 1500 against a balance of 1000 shows a toast with the balance and
     * returns false. Callers run validateCashToConvert first, so this method never parses a blank
     * field.
     */
    private boolean validateCashToConvertVsTotalCashLeft() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            double cashConversionValue = Double.parseDouble(title_WithdrawCash.getText().toString());
            double totalInSavingsPoints = Double.parseDouble(session.getCurrentWalletBalance());

            if (cashConversionValue > totalInSavingsPoints) {
                Toast.makeText(getActivity(), "Your balance is " + Utils.getAmountWithCurrencyAdded(String.valueOf(totalInSavingsPoints)), Toast.LENGTH_LONG).show();
                return false;
            }

        }

        return true;
    }


    /**
     * Does the same balance check for the transfer amount, with commas stripped first. The toast
     * prints the raw double followed by " Points", not the currency format.
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            double cashConversionValue = Double.parseDouble(title.getText().toString().replace(",", ""));
            double totalInSavingsPoints = Double.parseDouble(session.getCurrentWalletBalance());

            if (cashConversionValue > totalInSavingsPoints) {
                Toast.makeText(getActivity(), "Your balance is " + totalInSavingsPoints + " Points", Toast.LENGTH_LONG).show();
                return false;
            }

        }

        return true;
    }


    /**
     * The number must start with one of three fixed prefixes and be at least seven characters
     * long. "0712" has a valid prefix but only four characters, so it fails. A number without any
     * of the prefixes fails straight away. Both failures show the same toast.
     */
    private boolean validateRecipientPhoneNumber() {
        String transferRecepientPhoneNumber = inputUsername.getText().toString();

        if (transferRecepientPhoneNumber.startsWith("+2547") || transferRecepientPhoneNumber.startsWith("2547") || transferRecepientPhoneNumber.startsWith("07")) {

            if (transferRecepientPhoneNumber.length() < 7) {
                Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Rejects a blank recipient, shows a toast and moves focus to the recipient field.
     */
    private boolean validateTransferRecipient() {
        if (inputUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter the recipient in this transfer", Toast.LENGTH_LONG).show();
            inputUsername.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Rejects a blank transfer amount after stripping commas. It runs first in the submit chain so
     * that the balance check never parses an empty string.
     */
    private boolean validatepayCashToAnotherUser() {
        if (title.getText().toString().replace(",", "").trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter amount of currentBalanceAmountTV to transfer", Toast.LENGTH_LONG).show();
            title.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Instead of a toast, the prompt text in the confirm area is replaced, and focus goes back to
     * the PIN field.
     */
    private boolean validatePasswordIsEntered() {
        if (inputPassword.getText().toString().trim().isEmpty()) {
            instructionAlertDialogue.setText("Kindly enter your MealTime password below:");
            inputPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Plain string equality against the password stored on the session profile. Any difference,
     * including case, returns false.
     */
    private boolean isPasswordMatching(String password) {
        String storedPassword = session.getProfile().getPassword();

        if(password == "")
        {
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        if (password.equals(storedPassword)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wires every button in one pass. It must run after onCreateView has bound the views.
     * setOnClickListener replaces any earlier listener, so running it again only rebinds the same
     * actions.
     */
    private void handleAllOnClickListeners() {

        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);

            }
        });
        // The type is set before handleCashTransaction runs, because that method reads it to
        // choose the panel title, and the submit and confirm steps read it later as well.
        loadWalletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTypeOfTransaction = "deposit";
                handleCashTransaction();

            }
        });
        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });

        // Works like the load button but marks the flow as "withdrawal". That adds the balance
        // check at submit and, after confirmation, leads to withdraw().
        payOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //withdraw amount

                currentTypeOfTransaction = "withdrawal";
                handleCashTransaction();
            }
        });


        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCreditTransfers();
            }
        });

        // The connection check runs before the load-cash panel opens, so the panel never opens
        // while offline.
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RssConnectionDetector.isConnectingToInternet(getActivity())) {
                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                } else {
                    handleLoadingCash();
                }

            }
        });

        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);

            }
        });

        earnMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Repeats the startup load: resets the empty message and the totals, then fetches the
        // account again.
        refreshWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWalletBalancesData();
            }
        });


        // Both paths capture the amount text, hide the form, show the first confirm step and then
        // clear the field. The amount is captured before setText("") runs, so the confirm step
        // still has it. A deposit needs only a non-empty amount. A withdrawal must also fit within
        // the session balance.
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTypeOfTransaction.equals("deposit")) {
                        if (!validateCashToConvert()) {
                            return;
                        }
                        String amount = title_WithdrawCash.getText().toString().trim();

                        //show alert password
                        WithdrawCashNestedView.setVisibility(View.GONE);
                        showLayoutFirstConfirm(amount, "");
                        passwordEnteringNestedView.setVisibility(View.VISIBLE);
                        title_WithdrawCash.setText("");

                } else {
                    // The && order makes the blank check run before the balance comparison, so
                    // that comparison never parses empty text.
                    if (validateCashToConvert() && validateCashToConvertVsTotalCashLeft()) {
                        String amount = title_WithdrawCash.getText().toString().trim();

                        //show alert password
                        WithdrawCashNestedView.setVisibility(View.GONE);
                        showLayoutFirstConfirm(amount, "");
                        passwordEnteringNestedView.setVisibility(View.VISIBLE);
                        title_WithdrawCash.setText("");
                    }
                }
            }
        });

        // All four validations must pass, in this order: amount present, amount within balance,
        // recipient present, recipient format. The && chain stops at the first failure, so only
        // one toast appears. Amount and recipient are captured before both fields are cleared.
        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatepayCashToAnotherUser() && validatepayCashToAnotherUserVsTotalCashLeft() && validateTransferRecipient() && validateRecipientPhoneNumber()) {

                    String amount = title.getText().toString().trim();
                    String recipient = inputUsername.getText().toString().trim();


                    //show alert password
                    payCashToAnotherUserNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(amount, recipient);
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title.setText("");
                    inputUsername.setText("");

                }

            }
        });

        // Compares the title with "Statement", but the branch body is empty, so a tap changes
        // nothing.
        mSlideUpLayoutMainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //when clicked to filter
                if (mSlideUpLayoutMainTitle.getText().equals("Statement")) {
                }
            }
        });

        // Chooses which form to reopen from the current panel title. "Transfer Points" reopens the
        // transfer flow. Every other title reopens the cash form with whatever transaction type is
        // already set.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideUpLayoutMainTitle.getText().equals("Transfer Points")) {
                    handleCreditTransfers();
                } else {
                    handleCashTransaction();
                }
            }
        });

        // Opens the date filter row and resets both dates to the "0" marker, so the user has to
        // pick both again before submitting.
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //resetting the filtering from date and to date
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);


                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");


            }
        });


        //TODO ## FILTERING DATES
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

        // Closes the filter row with an animated transition, shows the statement area again and
        // calls loadSlideUpStatementData.
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                statementLinearLayout.setVisibility(View.VISIBLE);
                loadSlideUpStatementData();

            }
        });


        // Submission stays blocked while either date still holds the "0" marker. Otherwise the
        // filter row closes and handleStatementFiltering receives the two d-M-yyyy strings.
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
                    handleStatementFiltering(filterStartDate, filterEndDate);
                }
            }
        });


        //TODO ## SLIDE UP REFRESH
        btnRefreshSlideUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSlideUpStatementData();

            }
        });
    }


    /**
     * Opens the cash form inside the panel. When the balance is known it shows it above the form.
     * Every other panel section is hidden, so only the form is visible, and the panel is then
     * expanded.
     */
    private void handleCashTransaction() {


        if (!session.getCurrentWalletBalance().equals("data")) {
            balanceRemainingForTransaction.setText("Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));

        } else {
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }


        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);
        // beginDelayedTransition must be called before the visibility changes it should animate.
        // It captures the current state and animates to the state reached after the changes below.
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.GONE);
        statementLinearLayout.setVisibility(View.GONE);

        // The title is chosen by a substring test. Any type containing "deposit" gets the deposit
        // title. Everything else, including the empty starting value, gets the withdraw title.
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            mSlideUpLayoutMainTitle.setText("Withdraw My Savings");
        } else {
            mSlideUpLayoutMainTitle.setText("Deposit Savings");
        }

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

    }


    /**
     * Shows only the load-credits section, with its title, description and contact rows hidden, so
     * the pay-to text is the only row still visible. The panel title is set and the panel
     * expanded.
     */
    private void handleLoadingCash() {
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);
        WithdrawCashNestedView.setVisibility(View.GONE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashTitle.setVisibility(View.GONE);
        loadCashDescription.setVisibility(View.GONE);
        loadCashContactDetails.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.VISIBLE);
        statementLinearLayout.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setText("Load Points");
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void handleCreditTransfers() {
    }

    /**
     * Looks up the platform's action_bar_container id by name at run time. getIdentifier returns 0
     * when no such id exists.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }


    /**
     * Shows the suspended-amount message on the empty screen, hides the slide-up spinner and
     * resets the totals text to zero, then starts the account fetch, whose result overwrites that
     * zero.
     */
    private void loadWalletBalancesData() {
        showEmptyLayoutWithMessage("The amount suspended is awaiting completion of your withdrawal requests.");
        mProgressBarSlideUp.setVisibility(View.GONE);
        groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded("0"));

        getWalletBalance();

    }

    /**
     * Sends a GET for the current user's accounts. On success the held amount of the first account
     * is shown in the totals text. If the failure message contains "no accounts found", it POSTs a
     * new account and, when that succeeds, calls itself again to fetch the balance. Any other
     * failure message is ignored. Transport errors show a short toast.
     */
    public void getWalletBalance() {
        accounts = new ArrayList<>();
        ConnectionTask task = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap data = new HashMap();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap headers = new HashMap();
                // Every request sends the session access token as a Bearer header and asks for
                // JSON both ways.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);
                if(response.isSuccessful())
                {
                    accounts = response.getAccounts();

                    String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance())));
                    // The held amount is passed through Double, so the text "1500" becomes
                    // "1500.0" before the currency is added.
                    String groupSavings =  String.valueOf(Double.valueOf(accounts.get(0).getHeldAmount()));

                    groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded(groupSavings));


                } else if (response.getMessage().toLowerCase().contains("no accounts found")) {

                    // no account yet, create one and then fetch the balance again
                    final ConnectionTask task = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                        @Override
                        public HashMap<String, Object> prepareData() {
                            HashMap data = new HashMap();
                            // The new account is typed "user" and tied to the session's user id,
                            // currency code and country id.
                            data.put("type", "user");
                            data.put("user_id", session.getProfile().getUserId());
                            data.put("currency_code", session.getCurrentUserCurrency());
                            data.put("country_id", session.getCurrentUserCountryID());

                            return data;
                        }

                        @Override
                        public HashMap<String, String> setHeaders() {
                            HashMap headers = new HashMap();
                            headers.put("Authorization", "Bearer " + session.getAccessToken());
                            return headers;
                        }

                        @Override
                        public void success(String result) throws JSONException {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            HttpResponse createAccountResponse = gson.fromJson(result, HttpResponse.class);
                            if (createAccountResponse.isSuccessful()) {
                                // After the account is created, the whole fetch runs again. That
                                // second response takes the success branch and shows the balance.
                                getWalletBalance();
                            } else {
                                Toast.makeText(getActivity(), createAccountResponse.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        }

                        @Override
                        public void error(String error) {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The creation POST goes to the accounts endpoint without the user_id query
                    // that the fetch uses.
                    task.execute(AppConfig.ACCOUNTS);


                }

            }

            @Override
            public void error(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
        // The user id is added as a query parameter. The fetch sends no body, since prepareData
        // returns an empty map.
        task.execute(AppConfig.ACCOUNTS + "?user_id=" + session.getProfile().getUserId() );

    }



    /**
     * Fills the balance summary. Empty balance and transaction strings become "0" so
     * Double.valueOf can parse them. On devices that pass Utils.isDeviceStrongEnough, the update
     * is animated.
     */
    private void setUpItems(String walletBalance, String transactionAmount, String upcomingDebitvalue) {

        if (walletBalance.equals("")) {
            walletBalance = "0";
        }

        if (transactionAmount.equals("")) {
            transactionAmount = "0";
        }

        if (upcomingDebitvalue.equals("")) {
            upcomingDebitvalue = "";
        }

        if (Utils.isDeviceStrongEnough()){
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }

        // The held value is the transaction amount minus the wallet balance. For example, "500"
        // and "200" give 300, formatted as "300.00".
        double heldAmount = Double.valueOf(transactionAmount) - Double.valueOf(walletBalance);
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", heldAmount)));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(walletBalance))));


        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");

        heldTransactionValueTV.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        TotalTransactionValue.setVisibility(View.VISIBLE);

        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        TotalTransactionText.setVisibility(View.VISIBLE);
        heldTransactionTextTV.setVisibility(View.VISIBLE);
        processingRequestProgressBar.setVisibility(View.GONE);

    }


    /**
     * Returns true only when the text parses as a JSONObject. Null, malformed text and a top-level
     * JSON array all return false; the parse exception is printed and swallowed.
     */
    private boolean checkJSONFormat(String jsonString) {
        if (jsonString != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (json != null) {
                return true;

            } else {
                return false;
            }
        }

        return false;
    }


    /**
     * Clears the main list, detaching the adapter before resetting its items, and swaps in an
     * empty transaction list. It then fetches up to 500 transactions for the account. On success
     * it first builds the filtered deposit list and then the totals. On failure it shows the
     * server message, or a default text when that message is empty.
     */
    public void getStatementData(final String transaction_account_id) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();

        ConnectionTask task = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap data = new HashMap();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap headers = new HashMap();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);
                if (response.isSuccessful()) {
                    AllTransactionsList = response.getTransactions();
                    // This order matters. handleAllStatementsPlacingOnAdapter hands its JSON
                    // snapshot to the list before the totals method empties the shared array
                    // again.
                    handleAllStatementsPlacingOnAdapter();
                    handleAllStatementsPlacingOnAdapterForTotals();

                } else {
                    if(response.getMessage().length() == 0 )
                    {
                        response.setMessage("No savings history found.");
                    }
                    showEmptyLayoutWithMessage(response.getMessage());

                }
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Data");

            }
        });
        task.execute(AppConfig.TRANSACTIONS + "?account_id="+ transaction_account_id + "&limit=500" );
    }

    /**
     * Copies one statement JSON object into a Statement_List_Model. Balance and commission default
     * to "0" and every other field to "". created_at fills both the transaction date and the
     * creation date.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject currentAccount) {

        /*
         * Retrieve the statement details and pass them to the model for further usage
         */

        Statement_List_Model model = new Statement_List_Model();
        model.setPaymentId(Utils.getStringDataIfKeyExists(currentAccount, "payment_id", ""));
        model.setTransactionCode(Utils.getStringDataIfKeyExists(currentAccount, "transaction_code", ""));
        model.setSenderWalletId(Utils.getStringDataIfKeyExists(currentAccount, "sender_wallet_id", ""));
        model.setReceiverWalletId(Utils.getStringDataIfKeyExists(currentAccount, "receiver_wallet_id", ""));
        model.setTransactionType(Utils.getStringDataIfKeyExists(currentAccount, "transaction_type", ""));
        model.setAmount(Utils.getStringDataIfKeyExists(currentAccount, "amount", ""));
        model.setStatus(Utils.getStringDataIfKeyExists(currentAccount, "status", ""));
        model.setPaymentGateway(Utils.getStringDataIfKeyExists(currentAccount, "payment_gateway", ""));
        model.setGatewayCode(Utils.getStringDataIfKeyExists(currentAccount, "gateway_code", ""));
        model.setTransactionDate(Utils.getStringDataIfKeyExists(currentAccount, "created_at", ""));
        model.setCreatedAt(Utils.getStringDataIfKeyExists(currentAccount, "created_at", ""));
        model.setCreatedBy(Utils.getStringDataIfKeyExists(currentAccount, "created_by", ""));
        model.setBalance(Utils.getStringDataIfKeyExists(currentAccount, "balance", "0"));
        model.setCurrency(Utils.getStringDataIfKeyExists(currentAccount, "currency", ""));
        model.setDescription(Utils.getStringDataIfKeyExists(currentAccount, "transaction_description", ""));
        model.setType(Utils.getStringDataIfKeyExists(currentAccount, "transaction_type", ""));
        model.setDirection(Utils.getStringDataIfKeyExists(currentAccount, "direction", ""));
        // When the row has no direction, one is derived from the type. Any case of "deposit" gives
        // "in" and every other type gives "out": "DEPOSIT" becomes "in", while "Payment" becomes
        // "out".
        if (model.getDirection().equals("")) {
            String type = model.getType();
            switch (type.toLowerCase()) {
                case "deposit":
                    model.setDirection("in");
                    break;
                default:
                    model.setDirection("out");
                    break;
            }
        }
        model.setSenderBusinessId(Utils.getStringDataIfKeyExists(currentAccount, "receiver_business_id", ""));
        model.setSenderBusinessName(Utils.getStringDataIfKeyExists(currentAccount, "sender_business_name", ""));
        model.setSenderFirstName(Utils.getStringDataIfKeyExists(currentAccount, "sender_first_name", ""));
        model.setSenderMiddleName(Utils.getStringDataIfKeyExists(currentAccount, "sender_middle_name", ""));
        model.setSenderLastName(Utils.getStringDataIfKeyExists(currentAccount, "sender_last_name", ""));
        model.setSenderUserId(Utils.getStringDataIfKeyExists(currentAccount, "sender_user_id", ""));
        model.setReceiverBusinessId(Utils.getStringDataIfKeyExists(currentAccount, "receiver_business_id", ""));
        model.setReceiverBusinessName(Utils.getStringDataIfKeyExists(currentAccount, "receiver_business_name", ""));
        model.setReceiverFirstName(Utils.getStringDataIfKeyExists(currentAccount, "receiver_first_name", ""));
        model.setReceiverMiddleName(Utils.getStringDataIfKeyExists(currentAccount, "receiver_middle_name", ""));
        model.setReceiverLastName(Utils.getStringDataIfKeyExists(currentAccount, "receiver_last_name", ""));
        model.setReceiverUserId(Utils.getStringDataIfKeyExists(currentAccount, "receiver_user_id", ""));
        model.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(currentAccount, "is_sender_business", false));
        model.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(currentAccount, "is_sender_user", false));
        model.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(currentAccount, "is_receiver_business", false));
        model.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(currentAccount, "is_receiver_user", false));
        model.setTransactionCharge(Utils.getStringDataIfKeyExists(currentAccount, "commission", "0"));

        return model;
    }

    /**
     * Hides the empty view, then adds the item. LOAD_MORE also records the first visible position
     * and its pixel offset from mLayoutManager and scrolls back there, so appending does not jump
     * the list. LOAD_DEFAULT attaches the adapter to both lists, showing the main one and hiding
     * the slide-up one.
     */
    private void AddStatementToAdapter(final DisplayableItem statementDetails, int loadValue) {

        mlinearlayoutSlideUp.setVisibility(View.GONE);
        if (loadValue == LOAD_MORE) {
            mAdapterStatement.addItem(statementDetails);
            int index = 0;
            int top = 0;
            if (mLayoutManager != null) {
                index = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                // The offset subtracts the layout padding. With no child view, the offset falls
                // back to 0.
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + String.valueOf(index));

            }
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
        if (loadValue == LOAD_DEFAULT) {
            mAdapterStatement.addItem(statementDetails);
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
            Log.e("DATA ADDED==> ", statementDetails.toString());
        }
    }

    private void loadSlideUpStatementData() {
    }

    private void showEmptyPage(String text, boolean show) {
    }

    /**
     * Linear search that returns true at the first equal element. An empty array returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s2 : arr) {
            if (s2 == targetValue)
                return true;
        }
        return false;
    }

    /**
     * Without time, the format is d-M-yyyy, which matches the text getFilterDate builds, for
     * example "7-3-Y". With time, it is the yyyy-MM-dd HH:mm:ss layout of created_at. Both are
     * parsed in the device's default time zone, and dates without time resolve to midnight.
     */
    private long getDateInMilliseconds(String givenDateString, boolean hasTime) {
        // hasTime is false when using filtering

        long timeInMilliseconds = 0;
        SimpleDateFormat sdf;
        if (!hasTime) {
            sdf = new SimpleDateFormat("d-M-yyyy");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
     * Keeps the transactions whose created_at falls inside the picked range. It empties the shared
     * array, computes the millisecond window, walks AllTransactionsList building a JSON copy of
     * each row that falls inside it, then marks the shared object a success or failure and passes
     * its text to processFilteredTransactions together with both dates for the toast.
     */
    private void handleStatementFiltering(String startDate, String endDate) {
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        try {
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long selectedStartDate = 0;
        long selectedEndDate = 0;

        // When both picks parse to the same midnight T, the window becomes T to T + 86,400,000 ms,
        // so the whole chosen day counts. Otherwise the end stays at the end date's midnight.
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            selectedStartDate = getDateInMilliseconds(startDate, false);
            selectedEndDate = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            selectedStartDate = getDateInMilliseconds(startDate, false);
            selectedEndDate = getDateInMilliseconds(endDate, false);
        }

        for (int i = 0; i < AllTransactionsList.size(); i++) {

            long foundDateInMillisec = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);

            // Both bounds are inclusive: a time strictly between them or equal to either one
            // matches.
            if ((foundDateInMillisec < selectedEndDate && foundDateInMillisec > selectedStartDate) || (foundDateInMillisec == selectedEndDate) || (foundDateInMillisec == selectedStartDate)) {
                JSONObject object = new JSONObject();
                object = getRecreatedJSONOBject(i);
            }

        }
        // "data" is attached only when the array holds entries. Otherwise "success" becomes false,
        // which processFilteredTransactions turns into a "No transaction found" toast.
        int length = allFilteredItemsArray.length();
        try {
            if (length > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {
        }

        mProgressBarSlideUp.setVisibility(View.GONE);
        //now i have the final response of the users data depending on filtering by dates
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);

    }

    /**
     * Rebuilds transaction i as a JSON object whose keys TransactionsAdapter rows can be parsed
     * from. If a put throws, the partly filled object is returned.
     */
    private JSONObject getRecreatedJSONOBject(int i) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", AllTransactionsList.get(i).getId());
            object.put("code", AllTransactionsList.get(i).getTransaction_code());
            object.put("account_id", AllTransactionsList.get(i).getaccount_id());
            object.put("user_id", AllTransactionsList.get(i).getuser_id());
            object.put("given_name", AllTransactionsList.get(i).getgiven_name());
            object.put("other_names", AllTransactionsList.get(i).getother_names());
            object.put("surname", AllTransactionsList.get(i).getsurname());
            object.put("group_id", AllTransactionsList.get(i).getgroup_id());
            object.put("group_name", AllTransactionsList.get(i).getgroup_name());
            object.put("amount", AllTransactionsList.get(i).getAmount());
            object.put("account_balance", AllTransactionsList.get(i).getCommission());
            object.put("type", AllTransactionsList.get(i).getTransaction_type());
            object.put("direction", AllTransactionsList.get(i).getdirection());
            // The description starts as the withdrawal text, and each later substring test
            // overwrites it, so the last matching keyword wins. A type "deposit reversal" first
            // gets the deposit text and then "Amount reversed.".
            object.put("description", "Withdrawal from group savings.");
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                object.put("description", "Savings deposit by through Mpesa");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal")) {
                object.put("description", "Withdrawal from group savings.");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment")) {
                object.put("description", "Repayment of loan.");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement")) {
                object.put("description", "Disbursement of funds to Loan Account. ");
            }

            // Reversal rows also replace given_name with the account holder's name.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("reversal")) {
                object.put("description", "Amount reversed.");
                object.put("given_name", AllTransactionsList.get(i).getAccount_holder_name());

            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")) {
                object.put("description", "Interest charged for loan. ");

            }




            object.put("gateway_code", AllTransactionsList.get(i).getGateway_code());
            object.put("created_at", AllTransactionsList.get(i).getCreated_at());
            object.put("created_by", AllTransactionsList.get(i).getCreated_by());
            object.put("status", AllTransactionsList.get(i).getStatus());
            object.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());
        } catch (JSONException e) {
            return object;
        }
        return object;
    }

    /**
     * Adds up the current user's deposits and withdrawals, counting each transaction code once,
     * and shows the deposit total in the totals text. The same text view is written by
     * getWalletBalance, so whichever callback runs last decides what is shown.
     */
    private void handleAllStatementsPlacingOnAdapterForTotals() {

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Double totalDeposits = 0.0;
        Double totalWithdrawals = 0.0;

        // codes already counted, so a transaction is summed only once
        StringBuilder countedTransactionCodes = new StringBuilder();

        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject object = new JSONObject();
            object = getRecreatedJSONOBject(i);

            // The row's user_id is lowercased and compared with the session user id as text. Rows
            // from other users are skipped.
            if (AllTransactionsList.get(i).getuser_id().toLowerCase().equals(String.valueOf(session.getProfile().getUserId()))) {
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                    // Codes are appended without separators, and a row is skipped when its code
                    // already appears anywhere in that text. With one builder shared by deposits
                    // and withdrawals, a withdrawal whose code was already counted as a deposit is
                    // skipped as well.
                    if (!countedTransactionCodes.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                        totalDeposits = totalDeposits + Double.valueOf(AllTransactionsList.get(i).getAmount());
                        countedTransactionCodes.append(AllTransactionsList.get(i).getTransaction_code());
                    }
                }

                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdraw")) {

                    if (!countedTransactionCodes.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                        totalWithdrawals = totalWithdrawals + Double.valueOf(AllTransactionsList.get(i).getAmount());
                        countedTransactionCodes.append(AllTransactionsList.get(i).getTransaction_code());
                    }

                }
            }
        }
        groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(totalDeposits)));

        // The array was emptied at the top and this method adds nothing to it, so length is 0 here
        // and "success" ends up false.
        int length = allFilteredItemsArray.length();
        try {
            if (length > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } else {
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Builds the main list from the current user's deposit rows only, each transaction code used
     * once, using the same substring test as the totals. It then passes the result to
     * processFilteredTransactions with empty dates.
     */
    private void handleAllStatementsPlacingOnAdapter() {

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Double totalDeposits = 0.0;
        Double totalWithdrawals = 0.0;

        StringBuilder depositTransactionCodes = new StringBuilder();

        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject object = new JSONObject();
            object = getRecreatedJSONOBject(i);


            if (AllTransactionsList.get(i).getuser_id().toLowerCase().equals(String.valueOf(session.getProfile().getUserId()))) {
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                    // The JSON copy is added only for the first row with each code. For example,
                    // two rows sharing one code produce a single list entry.
                    if (!depositTransactionCodes.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                        allFilteredItemsArray.put(object);
                        depositTransactionCodes.append(AllTransactionsList.get(i).getTransaction_code());
                    }
                }

            }
        }

        int length = allFilteredItemsArray.length();
        try {
            if (length > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } else {
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            }
        } catch (JSONException e) {
        }


        mProgressBarSlideUp.setVisibility(View.GONE);
        // Passing "" for both dates means that when nothing matched, the equal-dates branch shows
        // its "on" toast with no date.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }


    /**
     * Reads the "success" flag from the JSON text. On false it detaches both lists, resets the
     * adapter, hides both lists and toasts a message for one date or for a range. On true it
     * parses the same text with Gson and shows the rows in a new TransactionsAdapter on the main
     * list.
     */
    private void processFilteredTransactions(String filteredTxs, String filtereStartDate, String filtereEndDate) {
        try {
            JSONObject response = new JSONObject(filteredTxs);
            boolean isSuccess = response.getBoolean("success");
            if (!isSuccess) {
                //there is an error and so hide the ui and show a message
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerViewStatementMain.setVisibility(View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(View.GONE);


                // Matching start and end strings, including two empty strings, choose the
                // single-day wording.
                if (filtereStartDate.equals(filtereEndDate)) {
                    Toast.makeText(getActivity(), "No transaction found on " + filtereStartDate, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "No transaction found between " + filtereStartDate + " and " + filtereEndDate, Toast.LENGTH_LONG).show();

                }


            } else {
                //set the new adapter for the new filtered list
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);

                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                // The same JSON text is read a second time into HttpResponseTransactions, and its
                // isSuccessful() decides whether rows are shown or a "no data found" toast
                // appears.
                HttpResponseTransactions tResponseModel = gson.fromJson(filteredTxs, HttpResponseTransactions.class);

                if(tResponseModel.isSuccessful()) {
                    mRecyclerViewStatementMain.setAdapter(new TransactionsAdapter(tResponseModel.getTransactions()));
                    mRecyclerViewStatementMain.setVisibility(View.VISIBLE);

                    // Sums the deposit amounts of the shown rows into a local total.
                    Double totalDeposits = 0.0;
                    for (int i = 0; i < tResponseModel.getTransactions().size(); i++) {
                        Double depositAmount = Double.valueOf(tResponseModel.getTransactions().get(i).getAmount());
                        boolean contains = tResponseModel.getTransactions().get(i).getTransaction_type().toLowerCase().contains("deposit");
                        if (contains) {
                            totalDeposits += depositAmount;
                        }
                    }

                }else{
                    Toast.makeText(getActivity(), "no data found", Toast.LENGTH_LONG).show();

                }


            }
        } catch (JSONException e) {
            // A JSON parse failure is only printed, leaving both lists as they were.
            e.printStackTrace();
        }


    }


    /**
     * Opens a date picker preset to today. The picker's month is zero-based, so 1 is added: day 7,
     * monthOfYear 2 and year Y give "7-3-Y". "start" fills the from-date field and
     * filterStartDate, and any other value fills the to-date field.
     */
    private void getFilterDate(final String typeofDate) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        if (typeofDate.equals("start")) {
                            // the user has picked the starting date of the filter

                            mFromDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            filterStartDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        } else {
                            // the user has picked the end date of the filter

                            mToDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            filterEndDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. Nothing happens when no
     * view has focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * First confirm step. It writes a question for deposit or withdrawal, hides the PIN input and
     * labels the buttons Yes and Cancel. setOnClickListener replaces any earlier listener, so only
     * this step's handlers stay active. A deposit opens the payment-processing page, a withdrawal
     * calls withdraw, and any other type moves on to the PIN step.
     */
    private void showLayoutFirstConfirm(String amount, String recipient) {
        hideKeyboard();

        if (currentTypeOfTransaction.equals("deposit")) {
            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit " + Utils.getAmountWithCurrencyAdded(amount) + " into your G-Money Savings Wallet?");
        } else if (currentTypeOfTransaction.equals("withdrawal")) {
            titleAlertDialogue.setText("Withdraw My Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw " + Utils.getAmountWithCurrencyAdded(amount) + " from your savings");
        }

        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");
        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler acts only while the button reads "Yes", which only this step sets.
                if (dialogButtonTransfer.getText().equals("Yes")) {
                    if (currentTypeOfTransaction.equals("deposit")) {

                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        // The amount and type are stored in the session before the next page is
                        // opened.
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("deposit");
                        SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING);


                    }
                    else if (currentTypeOfTransaction.equals("withdrawal")) {
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("withdrawal");
                        withdraw(amount);


                    } else  {
                        showLayoutSecondFinalize(amount, recipient);
                    }
                }

            }
        });

        // Cancel hides the whole panel. It does not return to the form.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }

    /**
     * Second step: asks for the PIN and accepts it through either the Enter key or the Submit
     * button. Both run validatePasswordIsEntered, then isPasswordMatching, and on a match hide the
     * panel and act on the transaction type. A wrong PIN rewrites the prompt, marks it with an
     * error and refocuses the field.
     */
    private void showLayoutSecondFinalize(String amount, String recipient) {
        hideKeyboard();

        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down of Enter or D-pad centre is handled, and it is consumed by
                // returning true whatever the PIN outcome. Other keys return false so normal
                // typing still reaches the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {

                    String pin = "";
                    pin = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {

                        if (isPasswordMatching(pin)) {
                            hideKeyboard();

                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                            // For "payment", the recipient text is stored as both the payee name
                            // and the payee mobile, and the amount is stored with it. No page is
                            // opened from this branch.
                            if (currentTypeOfTransaction.equals("payment")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipient);
                                session.setCurrentUserBeingPaid_MOBILE(recipient);
                                session.setAmountBeingTransactedCurrently(amount);

                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                withdraw(amount);

                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("deposit");
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);

                            }
                        } else {
                            instructionAlertDialogue.setText("Wrong Pin Entered. Please try again.");
                            instructionAlertDialogue.setError("Wrong pin");
                            inputPassword.requestFocus();
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        // The title follows the type, and the buttons are relabelled Submit and Abort. The "Yes"
        // guard in the first step's listener then no longer matches, and the listener set below
        // replaces it.
        if (currentTypeOfTransaction.equals("payment")) {
            titleAlertDialogue.setText("Cash Payment");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");


        } else if (currentTypeOfTransaction.equals("withdrawal")) {

            titleAlertDialogue.setText("Withdraw Cash");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");

        } else if (currentTypeOfTransaction.equals("deposit")) {

            titleAlertDialogue.setText("Load Wallet");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");

        }
        // The PIN field is cleared and shown together with its tag every time this step opens.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler acts only while the label is not "Yes", so it runs once this step's
                // labels are in place.
                if (!dialogButtonTransfer.getText().equals("Yes")) {
                    String pin = "";

                    pin = inputPassword.getText().toString().trim();

                    if (validatePasswordIsEntered()) {

                        if (isPasswordMatching(pin)) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (currentTypeOfTransaction.equals("payment")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipient);
                                session.setCurrentUserBeingPaid_MOBILE(recipient);
                                session.setAmountBeingTransactedCurrently(amount);


                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                // On this button path a confirmed withdrawal opens the
                                // payment-gateways page, while the Enter-key path above calls
                                // withdraw(amount) instead.
                                SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);

                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("deposit");
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);


                            }
                        } else {
                            instructionAlertDialogue.setText("Wrong Pin Entered. Please try again.");
                            instructionAlertDialogue.setError("Wrong pin");
                            inputPassword.requestFocus();
                        }
                    }
                }


            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }


    /**
     * Shows a short toast and hides the panel. No request is sent from here.
     */
    private void withdraw(String amount_in) {

        Toast.makeText(getActivity(), "Awaiting G-Money paybill B2C", Toast.LENGTH_SHORT).show();
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

    }

    /**
     * Sets the totalDeposit field back to zero each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        totalDeposit = 0.0;
    }

    /**
     * Hides the statement list and shows the empty screen with the given text. Its button is
     * hidden, but its listener is still set so that a tap would hide the empty screen and reload
     * the wallet data.
     */
    private void showEmptyLayoutWithMessage(String emptyScreenTextValue) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(emptyScreenTextValue);
        emptyScreenButton.setVisibility(View.GONE);

        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadWalletBalancesData();

            }
        });
    }

    /**
     * Returns a fixed JSON statement with five rows in the key layout that
     * getProcessedStatementsData reads. The rows include deposit, withdrawal and payment types,
     * with "DEPOSIT" in capitals to exercise case-insensitive matching.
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
                "            \"payment_gateway\": \"G-Money\",\n" +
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
                "            \"payment_gateway\": \"G-Money\",\n" +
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

    /**
     * A layout manager for the slide-up list. Being an inner class, it keeps a reference to this
     * fragment.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // An IndexOutOfBoundsException during layout is logged and swallowed, so that
                // layout pass is skipped instead of crashing the screen.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }


}
