/*
 * Shows a group savings wallet inside a sliding-up panel layout, driven by two chained network
 * requests and an in-memory statement list. onCreateView binds the views, starts getWalletBalance
 * and then wires the click handlers. A successful balance fetch fills the summary through
 * setUpItems and then calls getStatementData for the group's general account. That fetch stores
 * the records in AllTransactionsList and renders them by rebuilding a JSON envelope in the shared
 * allFilteredItemsArray and allFilteredItemsObj, which processFilteredTransactions parses back
 * with Gson. Date filtering rebuilds the same envelope from AllTransactionsList without another
 * request. The deposit and withdrawal buttons record currentTypeOfTransaction first, because the
 * form, the confirm step and the PIN step all branch on it before handing the amount and type to
 * other pages through session setters.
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
 * The fragment keeps a single inflated view in mView and asks for its instance to be retained, so
 * the fields below, including the fetched transactions, outlive configuration changes while the
 * view is re-attached to a new container.
 */
public class MyContributionsWalletMainFragment extends Fragment {

    private android.view.View mView;
    /**
     * Static, so it always holds the sliding panel of the most recently created view; every
     * expand, collapse and hide in this class goes through it, and other classes can reach it
     * without a fragment reference.
     */
    public static SlidingUpPanelLayout mLayout;
    private SessionManager session;
    /**
     * Static like mLayout, so these point at the title and "view more" buttons of the latest
     * inflated view; onCreateView only binds them and applies the app font.
     */
    public static Button slidePaneTitle;
    public static Button slidePaneButton;
    List<Account> accounts;
    List<Transaction> transactions;
    private static final String TAG = "CustChromeTabActivity";
    protected String group_id;
    protected String channel;
    /**
     * Mode flags for AddStatementToAdapter: LOAD_DEFAULT attaches the statement adapter to both
     * lists, while LOAD_MORE appends a row and restores the scroll position; any other value
     * leaves both lists unchanged.
     */
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;
    protected int postChannelPosition;
    protected int loadMoreTopics = 1;
    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    private Parcelable recyclerViewState;
    TextView TotalTransactionText, TotalTransactionValue, heldTransactionTextTV, heldTransactionValueTV;
    /**
     * MAIN UI
     */
    private TextView textView1;
    /**
     * Shows "Balance: " plus the session's cached wallet balance above the shared deposit and
     * withdrawal form; handleCashTransaction hides it when the cached balance holds the sentinel
     * string "data".
     */
    TextView balanceRemainingForTransaction;
    private TextView currentBalanceTitleTV, currentBalanceAmountTV;
    private LinearLayout emptyPage;
    LinearLayout balanceLayoutWhole;
    private Button refreshWallet;
    /**
     * NavBar
     */
    private RelativeLayout transfer, loadmore, convertback, statement, earnMoreLayout;
    private TextView transfertxt, loadmoretxt, convertbacktxt, statementtxt, earnMoreText;
    ImageView earnMoreImage, earnMoreImageNext, statementImage, statementImageNext, convertBackImage, convertBackImageNext, transferImageNext, transferImage, loadMoreImage, loadMoreImageNext;
    /**
     * GROUP ACCOUNT STYLE UI
     */
    TextView totalSavingsTitle;
    /**
     * Shows the viewed member's own deposits minus withdrawals, computed by
     * handleAllStatementsPlacingOnAdapterForTotals from the fetched transactions rather than from
     * the account balances.
     */
    private TextView groupSavingsTv;
    /**
     * Empty List
     */
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;
    /**
     * Buttons
     */
    Button loadWalletBtn, viewFullStatementButton, payOutButton;


    /**
     * SLIDE UP PAGE OBJECT INITIALIZATION
     */
    private TextView mSlideUpLayoutMainTitle, mSlideUpLayoutMainTitleTwo;
    /**
     * Static panel content view that also serves as the scene root for
     * TransitionManager.beginDelayedTransition, so visibility changes inside it can animate.
     */
    public static LinearLayout mSlideUpLayout;
    private LinearLayout mSlideUpLayoutMainTitleLayout, mSlideUpLayoutSubtitles, mSlideUpLayoutFiltering;
    private Button btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates;
    private EditText mFromDateText, mToDateText;

    private ProgressBar mProgressBarSlideUp;

    /**
     * BOTTOM SHEET LAYOUTS FOR RENDERING IN THE WHOLE FRAGMENT AREA
     */

    private LinearLayout successMessageLayout, processingRequestLayout;
    private Button btnTryAgain;
    private TextView success, processingRequestText, successMessageText;
    private ImageView successImage;

    /**
     * The top balances block and the bottom button row are hidden at view creation; only
     * topSummaryLayout is left visible.
     */
    LinearLayout bottomButtonsLayout, topSummaryLayout, topBalancesLayout;

    private ProgressBar processingRequestProgressBar;

    /**
     * SLIDE UP LIST STATES
     */
    private LinearLayout mlinearlayoutSlideUp;
    private LinearLayout mlinearlayoutSlideUpWITHRECYCLERVIEW;
    private Button btnRefreshSlideUp;

    /**
     * ALERT DIALOG OBJECT INITIALIZATION
     */
    private TextView titleAlertDialogue, instructionAlertDialogue;
    private NestedScrollView passwordEnteringNestedView;
    private Button dialogButtonCancel, dialogButtonTransfer;
    private EditText inputPassword;
    private TextView inputPasswordTag;

    /**
     * ADDING ALL PAY TO ANOTHER USER OBJECTS
     */

    private NestedScrollView payCashToAnotherUserNestedView;
    Button submitCode;

    LinearLayout title_lyt, description_lyt, info_lyt;

    EditText inputUsername, title;
    TextView description, info, titleTag, inputUsernameTag, balanceLeftTagTransfer;
    /**
     * ADDING ALL LOAD CASH OBJECTS
     */
    private NestedScrollView loadCashNestedView;

    public TextView loadCashTitle, loadCashPayto, loadCashDescription, loadCashContactDetails;


    /**
     * ADDING ALL CONVERT TO CASH OBJECTS
     */
    private NestedScrollView WithdrawCashNestedView;
    Button submitCode_WithdrawCash;
    LinearLayout title_lyt_WithdrawCash;
    TextView title_WithdrawCashTag, description_WithdrawCash, info_WithdrawCash;
    EditText inputUsername_WithdrawCash, title_WithdrawCash;

    LinearLayout description_lyt_WithdrawCash, info_lyt_WithdrawCash;


    /**
     * STATEMENT IN MY WALLET MAIN UI
     */
    RecyclerView mRecyclerViewStatementMain;

    private LinearLayoutManager mLayoutManagerMain;
    private PaymentsAppAdapter mAdapterStatement;


    /**
     * The slide-up statement list; it receives the statement adapter only through
     * AddStatementToAdapter and is cleared and hidden whenever processFilteredTransactions finds
     * no data.
     */
    private RecyclerView mRecyclerViewStatementSlideUp;

    /**
     * Created in onCreateView; AddStatementToAdapter reads the first visible position and child
     * offset from it and scrolls it when appending in LOAD_MORE mode.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Factory that returns a new fragment with no arguments each time; all data comes from the
     * session when the view is created.
     */
    public static MyContributionsWalletMainFragment getInstance() {
        return new MyContributionsWalletMainFragment();
    }


    private LinearLayout statementLinearLayout;
    int loadMoreStatement = 0;
    /**
     * OTHER FUNCTION
     */
    Double totalDeposit = 0.0;

    private RelativeLayout fullStatementsButtonLayout;
    private TextView statementtxtMain;
    ImageView statementImageMain, statementImageNextMain;

    /**
     * FILTERING
     */
    String filterStartDate = "0";
    String filterEndDate = "0";

    /**
     * mYear, mMonth and mDay are refreshed to the current date every time getFilterDate runs, and
     * that date is the picker's initial selection.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;


    /**
     * Holds "deposit", "withdrawal" or "payment" and starts empty. The deposit and withdrawal
     * buttons set it before opening the form, and the submit, confirm and PIN handlers all branch
     * on it, so it must be set before handleCashTransaction is called.
     */
    String currentTypeOfTransaction = "";

    String currentWalletbalance = "";
    String previousWalletBalance = "";

    /**
     * FILTERING OBJECT VARIABLES FOR FILTERING STATEMENT
     */
    private List<DisplayableItem> staments = new ArrayList<>();
    /**
     * Each of the three envelope builders empties this array from the last index down before
     * refilling it, so results never pile up across calls; because the "data" key stores this same
     * array instance, emptying it also empties any data stored by an earlier call.
     */
    private JSONArray allFilteredItemsArray = new JSONArray(); // used to hold the filtered data extraction and recreation to object
    private JSONObject allFilteredItemsObj = new JSONObject(); // used to help convert


    /**
     * VIEW CREATION AND UI
     */

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A View can have only one parent, so a view kept from an earlier call is detached from
        // its old container before anything else happens.
        if (mView != null) {

            ViewGroup parent = (ViewGroup) mView.getParent();

            if (parent != null) {

                parent.removeView(mView);

            }
        }

        try {

            // attachToRoot is false because the framework adds the returned view to the container
            // itself. A successful inflate replaces mView, so the view detached above is reused
            // only when inflation throws.
            mView = inflater.inflate(R.layout.fragment_wallet, container, false);

        } catch (InflateException e) {
            //return previous fragment view
        }


        setHasOptionsMenu(false);

        // The session supplies the token, currency, balance cache and the ids of the group and
        // user being viewed; every request and validation below reads it.
        session = AppConfig.session();

        // Retaining the instance keeps AllTransactionsList, the filter dates and
        // currentTypeOfTransaction across configuration changes, while onCreateView still runs
        // again to rebuild the view.
        setRetainInstance(true);

        processingRequestProgressBar = mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(android.view.View.GONE);
        // SRC_IN replaces the spinner drawable's colour with the accent colour and keeps its alpha
        // shape.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        emptyPage = mView.findViewById(R.id.nointernetlayout);
        textView1 = mView.findViewById(R.id.textview1_wallet);
        refreshWallet = mView.findViewById(R.id.btn_refreshwallet);
        balanceLayoutWhole = mView.findViewById(R.id.balance_layout);

        // The no-connection page stays hidden until the balance request's error callback shows it
        // again.
        emptyPage.setVisibility(android.view.View.GONE);

        /**
         * main wallet ui loading
         */
        transfer = mView.findViewById(R.id.transferpoints_layout);
        loadmore = mView.findViewById(R.id.loadpoints_layout);
        convertback = mView.findViewById(R.id.redeempoints_layout);
        statement = mView.findViewById(R.id.statement_layout);
        earnMoreLayout = mView.findViewById(R.id.ordering_layout);

        transfertxt = mView.findViewById(R.id.transfer);
        loadmoretxt = mView.findViewById(R.id.loadpoints_text);
        convertbacktxt = mView.findViewById(R.id.convert);
        statementtxt = mView.findViewById(R.id.statement);
        earnMoreText = mView.findViewById(R.id.earnpoints);

        earnMoreImage = mView.findViewById(R.id.action_imag);
        earnMoreImageNext = mView.findViewById(R.id.orderimagenext);
        statementImage = mView.findViewById(R.id.statement_image);
        statementImageNext = mView.findViewById(R.id.statement_image_next);
        convertBackImage = mView.findViewById(R.id.redeempoints_image);
        convertBackImageNext = mView.findViewById(R.id.redeempoints_image_next);
        transferImageNext = mView.findViewById(R.id.transferpoints_next);
        transferImage = mView.findViewById(R.id.transferpoints_image);
        loadMoreImage = mView.findViewById(R.id.loadpoints_image);
        loadMoreImageNext = mView.findViewById(R.id.loadpoints_image_next);

        /**
         * holds the group wallets
         */
        currentBalanceAmountTV = mView.findViewById(R.id.balance);
        totalSavingsTitle = mView.findViewById(R.id.totalsavings_title);
        // The label is fixed here; the amount beside it goes into groupSavingsTv once the
        // transactions have been totalled.
        totalSavingsTitle.setText("Total Savings:");
        currentBalanceTitleTV = mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(android.view.View.VISIBLE);
        currentBalanceTitleTV.setVisibility(android.view.View.VISIBLE);

        groupSavingsTv = mView.findViewById(R.id.totalsTv);

        emptyScreenLayout = mView.findViewById(R.id.empty_layout);
        emptyScreenText = mView.findViewById(R.id.empty_text);
        emptyScreenButton = mView.findViewById(R.id.empty_button);

        emptyScreenLayout.setVisibility(android.view.View.GONE);


        loadWalletBtn = mView.findViewById(R.id.btn_loadwallet);
        viewFullStatementButton = mView.findViewById(R.id.btn_statement);
        payOutButton = mView.findViewById(R.id.btn_payout);
        payOutButton.setText("Withdraw");

        /**
         * initialize the main statement recyclerview
         */
        mRecyclerViewStatementMain = mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = mView.findViewById(R.id.statement_layout_main);
        statementtxtMain = mView.findViewById(R.id.statement_main);
        statementImageMain = mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = mView.findViewById(R.id.statement_image_next_main);

        TotalTransactionText = mView.findViewById(R.id.lastdebit);
        TotalTransactionValue = mView.findViewById(R.id.lastdebit_value);
        heldTransactionTextTV = mView.findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV = mView.findViewById(R.id.upcoming_debits_value);

        topBalancesLayout = mView.findViewById(R.id.topsummaries);
        topSummaryLayout = mView.findViewById(R.id.top_summary);
        bottomButtonsLayout = mView.findViewById(R.id.buttons_duol);
        bottomButtonsLayout.setVisibility(android.view.View.GONE);
        topBalancesLayout.setVisibility(android.view.View.GONE);

        topSummaryLayout.setVisibility(android.view.View.VISIBLE);

        // Amounts start at a formatted zero so the summary is never blank while the first request
        // is still running.
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded("0"));
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));

        // One regular and one bold face are loaded once and reused for all the summary text views
        // instead of being loaded per view.
        Typeface tf = Utils.getAppFont(getActivity());
        Typeface bfb = Utils.getAppFontBold(getActivity());
        transfertxt.setTypeface(tf);
        convertbacktxt.setTypeface(tf);
        statementtxt.setTypeface(tf);
        loadmoretxt.setTypeface(tf);
        currentBalanceAmountTV.setTypeface(tf);
        currentBalanceTitleTV.setTypeface(tf);
        refreshWallet.setTypeface(tf);
        textView1.setTypeface(tf);
        earnMoreText.setTypeface(tf);
        TotalTransactionText.setTypeface(tf);
        TotalTransactionValue.setTypeface(tf);
        heldTransactionTextTV.setTypeface(tf);
        heldTransactionValueTV.setTypeface(tf);
        statementtxtMain.setTypeface(tf);
        payOutButton.setTypeface(tf);
        loadWalletBtn.setTypeface(tf);


        /**
         * used to record the statemnet in the main fragment
         */
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // The statement adapter is built over the shared staments list with an empty load-more
        // callback. It is not attached to any list here; AddStatementToAdapter attaches it in
        // LOAD_DEFAULT mode.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, staments, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        }, getContext(), getActivity()
        );


        // The sliding panel that hosts every sheet in this fragment: the forms, the confirm and
        // PIN step, the load instructions and the filter row.
        mLayout = mView.findViewById(R.id.sliding_layout);
        mProgressBarSlideUp = mView.findViewById(R.id.wallet_slideup_progressbar);
        mSlideUpLayout = mView.findViewById(R.id.dragView);
        mSlideUpLayoutMainTitleLayout = mView.findViewById(R.id.main_title_layout);
        mSlideUpLayoutSubtitles = mView.findViewById(R.id.subtitles_layout);
        mSlideUpLayoutFiltering = mView.findViewById(R.id.filter_layout);
        mSlideUpLayoutMainTitle = mView.findViewById(R.id.main_title);
        mSlideUpLayoutMainTitleTwo = mView.findViewById(R.id.main_title_two);

        mFromDateText = mView.findViewById(R.id.from_date_edittext);
        mToDateText = mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = mView.findViewById(R.id.btn_from_date);
        btnSelectEndDate = mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = mView.findViewById(R.id.get_filtered_statement);

        mSlideUpLayoutMainTitleTwo.setVisibility(android.view.View.GONE);
        mSlideUpLayoutFiltering.setVisibility(android.view.View.GONE);


        slidePaneTitle = mView.findViewById(R.id.name);
        slidePaneButton = mView.findViewById(R.id.viewmore);

        /**
         * SUMMARY BUTTON MOLDING FROM HERE
         */

        processingRequestText = mView.findViewById(R.id.processingrequest_text);
        processingRequestLayout = mView.findViewById(R.id.processingrequest_layout);
        success = mView.findViewById(R.id.successful);
        successMessageText = mView.findViewById(R.id.successfulrequest_message);
        successImage = mView.findViewById(R.id.statusimage);
        successMessageLayout = mView.findViewById(R.id.successfulrequest_layout);
        btnTryAgain = mView.findViewById(R.id.button_tryagain);
        btnTryAgain.setVisibility(android.view.View.GONE);
        Utils.setAppFontStyleTextView(getActivity(), successMessageText);
        Utils.setAppFontStyleTextView(getActivity(), processingRequestText);
        Utils.setAppFontStyleTextView(getActivity(), btnTryAgain);
        Utils.setAppFontStyleTextView(getActivity(), success);

        /**
         * SLIDE UP PART
         *
         */
        mLayout.setAnchorPoint(0.8f);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(android.view.View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(android.view.View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });


        // Tapping the faded area outside the panel collapses it rather than hiding it.
        mLayout.setFadeOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


        // The panel starts visible with an empty title and no subtitles; each action handler sets
        // its own title before expanding the panel.
        mSlideUpLayout.setVisibility(android.view.View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(android.view.View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(android.view.View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(android.view.View.VISIBLE);
        /**
         * FRAGMENT LAYOUTS
         */
        mlinearlayoutSlideUpWITHRECYCLERVIEW = mView.findViewById(R.id.wallet_slideup_layout);
        mlinearlayoutSlideUp = mView.findViewById(R.id.slideup_fragment_list_emptyln);
        btnRefreshSlideUp = mView.findViewById(R.id.slideup_fragment_list_refresh);
        sadimgSlideUp = mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = mView.findViewById(R.id.slideup_fragment_list_inf_two);
        // The slide-up empty-state block and its refresh button stay hidden until something
        // reports an empty or failed list.
        mlinearlayoutSlideUp.setVisibility(android.view.View.GONE);
        btnRefreshSlideUp.setVisibility(android.view.View.GONE);


        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);

        mSlideUpLayoutMainTitle.setTypeface(tf);
        mSlideUpLayoutMainTitleTwo.setTypeface(tf);
        mFromDateText.setTypeface(tf);
        mToDateText.setTypeface(tf);
        btnSelectStartDate.setTypeface(tf);
        btnSelectEndDate.setTypeface(tf);
        btnCancelFiltering.setTypeface(tf);
        btnSubmitFilterDates.setTypeface(tf);

        /**
         * Password Entering for Pay to another person layout and many more functionalities
         */
        passwordEnteringNestedView = mView.findViewById(R.id.nestedview_passwordinput);
        instructionAlertDialogue = mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = mView.findViewById(R.id.alert_button_notifyme);
        titleAlertDialogue.setVisibility(android.view.View.GONE);
        inputPassword = mView.findViewById(R.id.input_password_transfercredits);
        // Combining the number class with the password variation gives a numeric keypad and masks
        // the digits as they are typed, which suits a numeric PIN.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = mView.findViewById(R.id.input_password_transfercredits_tag);
        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);


        /**
         * Pay Cash To Another User or G-Money
         */

        payCashToAnotherUserNestedView = mView.findViewById(R.id.nestedview_transfercredits);
        title_lyt = mView.findViewById(R.id.title_lyt);

        description_lyt = mView.findViewById(R.id.description_lyt);
        info_lyt = mView.findViewById(R.id.info_lyt);

        title = mView.findViewById(R.id.enter_amount);
        // The hint puts the session's currency code directly in front of the number, so a code
        // "ABC" gives "i.e ABC30000".
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = mView.findViewById(R.id.enter_amount_tag);
        balanceLeftTagTransfer = mView.findViewById(R.id.balance_transfercredits_tag);
        // Each edit of the transfer amount recomputes the "New Balance" label through
        // updateCashBalanceOnTransfer.
        title.addTextChangedListener(new MyTextWatcher(title));
        description = mView.findViewById(R.id.description);
        info = mView.findViewById(R.id.info);
        submitCode = mView.findViewById(R.id.submitcode);

        inputUsername = mView.findViewById(R.id.enter_username);
        inputUsernameTag = mView.findViewById(R.id.enter_username_tag);
        // The transfer form opens with only the amount row and submit button visible; the
        // description and info rows are hidden.
        submitCode.setText("");
        title_lyt.setVisibility(android.view.View.VISIBLE);
        title.setVisibility(android.view.View.VISIBLE);
        submitCode.setVisibility(android.view.View.VISIBLE);

        description_lyt.setVisibility(android.view.View.GONE);
        info_lyt.setVisibility(android.view.View.GONE);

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

        /**
         * Convert to Cash User or G-Money
         */
        WithdrawCashNestedView = mView.findViewById(R.id.nestedview_convert_to_cash);
        balanceRemainingForTransaction = mView.findViewById(R.id.balance_convert_tag);
        title_lyt_WithdrawCash = mView.findViewById(R.id.title_lyt_convert);

        description_lyt_WithdrawCash = mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash = mView.findViewById(R.id.info_lyt_convert);

        title_WithdrawCash = mView.findViewById(R.id.enter_amount_convert);
        // The same watcher class is used for the withdraw and deposit amount; it dispatches on the
        // view id to updateCashBalanceOnConversion.
        title_WithdrawCash.addTextChangedListener(new MyTextWatcher(title_WithdrawCash));
        title_WithdrawCashTag = mView.findViewById(R.id.enter_amount_convert_tag);
        description_WithdrawCash = mView.findViewById(R.id.description_convert);
        info_WithdrawCash = mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash = mView.findViewById(R.id.submitcode_convert);

        inputUsername_WithdrawCash = mView.findViewById(R.id.enter_username_convert);
        // The withdraw and deposit form asks only for an amount, so its username field is hidden
        // for good.
        inputUsername_WithdrawCash.setVisibility(android.view.View.GONE);
        submitCode_WithdrawCash.setText("Submit");
        title_lyt_WithdrawCash.setVisibility(android.view.View.VISIBLE);
        title_WithdrawCash.setVisibility(android.view.View.VISIBLE);
        submitCode_WithdrawCash.setVisibility(android.view.View.VISIBLE);

        description_lyt_WithdrawCash.setVisibility(android.view.View.GONE);
        info_lyt_WithdrawCash.setVisibility(android.view.View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), submitCode_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), title_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), balanceRemainingForTransaction);
        Utils.setAppFontStyleTextView(getActivity(), title_WithdrawCashTag);
        Utils.setAppFontStyleTextView(getActivity(), description_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), info_WithdrawCash);


        // These labels are set again in setUpItems each time balances arrive, so changing them
        // here alone does not change what the user sees after a load.
        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");


        // Wrapper around the statement list; the form openers hide it so the active sheet has the
        // panel to itself, and the filter submit and cancel buttons show it again.
        statementLinearLayout = mView.findViewById(R.id.statement_linear_layout);

        /**
         * Statement Recycler On Slide up
         */
        mRecyclerViewStatementSlideUp = mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // The slide-up list uses WrapContentLinearLayoutManager so that an index error during
        // layout is logged instead of crashing; mLayoutManager above is a separate instance.
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        /**
         * Load Cash Points
         */

        loadCashNestedView = mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle = mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = mView.findViewById(R.id.loadcredits_contact);
        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);


        //1. run function to get all wallet balances and stats
        loadWalletBalancesData();
        //2. handle all views and onclick listeners for text and buttons
        handleAllOnClickListeners();

        /**
         * Icon Colours
         */
        loadMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        transferImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        statementImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        loadMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        transferImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        convertBackImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        statementImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        earnMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);


        return mView;
    }


    /***************************************************************************************************************
     *                                          OnClick items management_journey
     ***************************************************************************************************************/

    private void handleAllOnClickListeners() {

        // The statement row, the full-statement button and the statement nav item all open the
        // same separate statement page instead of the in-panel list.
        fullStatementsButtonLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });

        // The type is set before handleCashTransaction runs, because that method picks the panel
        // title from it and the shared submit button later uses it to decide whether to check the
        // amount against the balance.
        loadWalletBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                currentTypeOfTransaction = "deposit";
                handleCashTransaction();
            }
        });

        viewFullStatementButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                /**
                 * used to open a separate statement page
                 */
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });


        // Withdrawal uses the same form as deposit; only the stored type differs, which switches
        // on the balance check and the withdrawal wording.
        payOutButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                currentTypeOfTransaction = "withdrawal";
                handleCashTransaction();
            }
        });

        transfer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                handleCreditTransfers();
            }
        });


        // Connectivity is checked before the load panel opens; without a connection only a toast
        // is shown and the panel stays as it is.
        loadmore.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (RssConnectionDetector.isConnectingToInternet(getActivity())) {
                    handleLoadingCash();
                } else {
                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                }
            }
        });

        statement.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });


        earnMoreLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
            }
        });


        // Refresh runs the whole chain again, balances first and then the statement, through
        // loadWalletBalancesData.
        refreshWallet.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                loadWalletBalancesData();
            }
        });

        // For a deposit only emptiness is checked; a withdrawal must also pass the balance check.
        // On success the form is swapped for the confirm sheet with the typed amount, and the
        // amount field is cleared only after the value has been read and handed to
        // showLayoutFirstConfirm.
        submitCode_WithdrawCash.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                if (currentTypeOfTransaction.equals("deposit")) {
                    if (!validateCashToConvert()) {
                        return;
                    }
                    String wholeAmountTypedInCash = title_WithdrawCash.getText().toString().trim();

                    WithdrawCashNestedView.setVisibility(android.view.View.GONE);
                    showLayoutFirstConfirm(wholeAmountTypedInCash, "");
                    passwordEnteringNestedView.setVisibility(android.view.View.VISIBLE);
                    // Clearing the field fires its text watcher, which calls
                    // updateCashBalanceOnConversion.
                    title_WithdrawCash.setText("");
                } else {
                    if (validateCashToConvert()) {
                        if (validateCashToConvertVsTotalCashLeft()) {
                            String wholeAmountTypedInCash = title_WithdrawCash.getText().toString().trim();
                            WithdrawCashNestedView.setVisibility(android.view.View.GONE);
                            showLayoutFirstConfirm(wholeAmountTypedInCash, "");
                            passwordEnteringNestedView.setVisibility(android.view.View.VISIBLE);
                            title_WithdrawCash.setText("");
                        }
                    }
                }

            }
        });


        submitCode.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // The checks run in this order and stop at the first failure, each showing its own
                // message. The amount must be non-empty before the balance check runs, because
                // that check parses the text as a double and would throw on an empty string.
                if (validatepayCashToAnotherUser()) {
                    if (validatepayCashToAnotherUserVsTotalCashLeft()) {
                        if (validateTransferRecipient()) {
                            if (validateRecipientPhoneNumber()) {
                                String wholeAmountTypedInCash = title.getText().toString().trim();
                                String wholeRecipientNumberTypedInCash = inputUsername.getText().toString().trim();
                                payCashToAnotherUserNestedView.setVisibility(android.view.View.GONE);
                                showLayoutFirstConfirm(wholeAmountTypedInCash, wholeRecipientNumberTypedInCash);
                                passwordEnteringNestedView.setVisibility(android.view.View.VISIBLE);

                                // Both fields are cleared after their values have been passed on;
                                // clearing the amount fires its watcher, which then shows the
                                // plain "Your Balance" label.
                                title.setText("");
                                inputUsername.setText("");
                            }

                        }

                    }

                }
            }
        });


        mSlideUpLayoutMainTitle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mSlideUpLayoutMainTitle.getText().equals("Statement")) {
                }
            }
        });


        btnTryAgain.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The retry path goes by the current panel title: "Transfer Points" goes back to
                // transfers, and any other title reopens the cash form with whatever
                // currentTypeOfTransaction still holds.
                if (mSlideUpLayoutMainTitle.getText().equals("Transfer Points")) {
                    handleCreditTransfers();
                } else {
                    handleCashTransaction();
                }
            }
        });


        // Opening the filter row resets both dates to the "0" marker and clears their text, so a
        // new filter always needs two fresh picks.
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mSlideUpLayoutFiltering.setVisibility(android.view.View.VISIBLE);
                mSlideUpLayoutMainTitleTwo.setVisibility(android.view.View.GONE);
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }
        });


        // The string argument only selects which field and variable getFilterDate fills; "start"
        // fills the from date and any other value fills the to date.
        btnSelectStartDate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                getFilterDate("start");
            }
        });

        btnSelectEndDate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                getFilterDate("end");
            }
        });

        // beginDelayedTransition has to be called before the visibility changes so that those
        // changes are the ones animated; the lint suppression covers the API level
        // TransitionManager requires.
        btnCancelFiltering.setOnClickListener(new android.view.View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(android.view.View view) {
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                mSlideUpLayoutFiltering.setVisibility(android.view.View.GONE);
                mSlideUpLayoutMainTitleTwo.setVisibility(android.view.View.VISIBLE);
                statementLinearLayout.setVisibility(android.view.View.VISIBLE);
                loadSlideUpStatementData();
            }
        });

        btnSubmitFilterDates.setOnClickListener(new android.view.View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(android.view.View view) {
                // Both dates must have been picked, meaning neither still equals "0", before the
                // in-memory filter runs; otherwise only a toast is shown and the filter row stays
                // open.
                if (!filterStartDate.equals("0") && !filterEndDate.equals("0")) {
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(android.view.View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(android.view.View.VISIBLE);
                    statementLinearLayout.setVisibility(android.view.View.VISIBLE);
                    handleStatementFiltering(filterStartDate, filterEndDate);
                } else {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The slide-up refresh button calls loadSlideUpStatementData, as the filter cancel button
        // also does.
        btnRefreshSlideUp.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                loadSlideUpStatementData();

            }
        });
    }


    private void handleCashTransaction() {

        // The cached balance is compared with the sentinel string "data"; any other value is
        // treated as a number and shown, while the sentinel hides the balance line.
        if (!session.getCurrentWalletBalance().equals("data")) {

            balanceRemainingForTransaction.setText("Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));
        } else {
            balanceRemainingForTransaction.setVisibility(android.view.View.GONE);
        }

        mSlideUpLayoutMainTitleTwo.setVisibility(android.view.View.GONE);
        mSlideUpLayoutFiltering.setVisibility(android.view.View.GONE);
        successMessageLayout.setVisibility(android.view.View.GONE);
        processingRequestLayout.setVisibility(android.view.View.GONE);
        passwordEnteringNestedView.setVisibility(android.view.View.GONE);
        // The transition is begun after the first group of sheets is hidden, so only the changes
        // made after this call (the form appearing and the other sheets hiding) are animated.
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        WithdrawCashNestedView.setVisibility(android.view.View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(android.view.View.GONE);
        loadCashNestedView.setVisibility(android.view.View.GONE);
        statementLinearLayout.setVisibility(android.view.View.GONE);

        // Any type that does not contain "deposit", including an empty one, gets the withdrawal
        // title; "deposit" and "Deposit" both get the deposit title because the check lowercases
        // first.
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            mSlideUpLayoutMainTitle.setText("Withdraw My Savings");
        } else {
            mSlideUpLayoutMainTitle.setText("Deposit Savings");
        }

        // The panel is expanded fully rather than to the 0.8 anchor, so the form gets the whole
        // panel height.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }


    /**
     * Shows only the load instructions sheet. Its title, description and contact lines are hidden,
     * and loadCashPayto's visibility is not changed here.
     */
    private void handleLoadingCash() {
        /**
         * how loading cash is made available
         */
        mSlideUpLayoutMainTitleTwo.setVisibility(android.view.View.GONE);
        mSlideUpLayoutFiltering.setVisibility(android.view.View.GONE);
        successMessageLayout.setVisibility(android.view.View.GONE);
        processingRequestLayout.setVisibility(android.view.View.GONE);
        passwordEnteringNestedView.setVisibility(android.view.View.GONE);

        WithdrawCashNestedView.setVisibility(android.view.View.GONE);
        payCashToAnotherUserNestedView.setVisibility(android.view.View.GONE);

        loadCashTitle.setVisibility(android.view.View.GONE);
        loadCashDescription.setVisibility(android.view.View.GONE);
        loadCashContactDetails.setVisibility(android.view.View.GONE);

        loadCashNestedView.setVisibility(android.view.View.VISIBLE);
        statementLinearLayout.setVisibility(android.view.View.GONE);

        mSlideUpLayoutMainTitle.setText("Load Points");
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }


    /**
     * The error page is hidden first so a retry does not show a stale failure while the new
     * request runs; the request's error callback shows it again if the retry also fails.
     */
    private void loadWalletBalancesData() {

        emptyPage.setVisibility(android.view.View.GONE);
        getWalletBalance();
    }

    public View getActionBarView() {
        android.view.Window window = getActivity().getWindow();
        android.view.View v = window.getDecorView();
        // The framework's action-bar container is looked up by its resource name at run time;
        // getIdentifier returns 0 when no resource with that name exists.
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    public void getWalletBalance() {

        // The account list is reset before the request so that a failed or pending call never
        // leaves the previous group's accounts in place.
        accounts = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }


            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> header = new HashMap<>();
                // The bearer token is read from the session each time the request is built, so a
                // token refreshed in the session is used on the next call.
                header.put("Authorization", "Bearer " + session.getAccessToken());
                header.put("Content-Type", "application/json");
                header.put("Accept", "application/json");
                return header;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);


                HttpResponseAccounts result = new GsonBuilder().create().fromJson(response, HttpResponseAccounts.class);

                if (result.isSuccessful()) {
                    accounts = result.getAccounts();
                    // The group balance string is parsed, rounded to the nearest whole number and
                    // turned back into text, so "1234.6" becomes "1235". The gross figure adds the
                    // first account's balance and held amount, so 100.4 plus 20.3 gives 120.7,
                    // which rounds to "121".
                    String accountBalance = String.valueOf(Long.valueOf(Math.round(Double.valueOf(Utils.getGroupAccountBalanceFromAccounts(accounts)))));
                    String grossAccountBalance = String.valueOf(Long.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance()) + Double.valueOf(accounts.get(0).getHeldAmount()))));
                    // The third figure is always "0" here; setUpItems only normalises it and does
                    // not display it.
                    String accountCharges = "0";
                    setUpItems(accountBalance, grossAccountBalance, accountCharges);
                    // The statement is fetched only after the balances succeed, and only for the
                    // id of the group's general account, so a failed balance call also leaves the
                    // statement list unloaded.
                    getStatementData(String.valueOf(Utils.getGroupGeneralAccountFromAccounts(accounts).getId()));
                } else {

                    // create the group account when none exists yet, then reload
                    if (result.getMessage().toLowerCase().contains("no accounts found")) {
                        // The POST asks for a group account using the group, currency and country
                        // from the session, and on success calls getWalletBalance again so that
                        // the new account is loaded through the normal path.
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
                                HashMap<String, String> header = new HashMap<>();
                                header.put("Authorization", "Bearer " + session.getAccessToken());
                                return header;
                            }

                            @Override
                            public void success(String response) throws JSONException {

                                HttpResponse result = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                                if (result.isSuccessful()) {
                                    getWalletBalance();
                                } else {
                                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void error(String error) {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

                            }
                        }).execute(AppConfig.ACCOUNTS);
                    }

                }

            }

            @Override
            public void error(String error) {
                // A transport or server error shows the text as a toast and brings up the
                // no-connection page with its refresh button.
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                emptyPage.setVisibility(android.view.View.VISIBLE);
            }
        }).execute(AppConfig.ACCOUNTS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID());

    }

    private void setUpItems(String groupBalance, String totalSavings, String loadAmount) {


        // Blank values become "0" so that Double.valueOf below never receives an empty string,
        // which would throw a NumberFormatException.
        if (groupBalance.equals("")) {
            groupBalance = "0";
        }
        if (totalSavings.equals("")) {
            totalSavings = "0";
        }
        if (loadAmount.equals("")) {
            loadAmount = "0";
        }


        // The layout change animates only on devices that Utils rates as strong enough; on others
        // the new values just appear.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }

        // The suspended amount is the gross total minus the available balance; with a total of
        // "121" and a balance of "100" this formats as "21.00". Locale.US keeps the decimal point
        // a dot whatever the device locale.
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(Double.valueOf(totalSavings) - Double.valueOf(groupBalance)))));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(groupBalance))));

        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");


        heldTransactionValueTV.setVisibility(android.view.View.VISIBLE);
        currentBalanceAmountTV.setVisibility(android.view.View.VISIBLE);
        TotalTransactionValue.setVisibility(android.view.View.VISIBLE);
        currentBalanceTitleTV.setVisibility(android.view.View.VISIBLE);
        TotalTransactionText.setVisibility(android.view.View.VISIBLE);
        heldTransactionTextTV.setVisibility(android.view.View.VISIBLE);

        // Balances have arrived, so the spinner is hidden whether or not the statement request
        // that follows succeeds.
        processingRequestProgressBar.setVisibility(android.view.View.GONE);

    }


    /**
     * Returns true only when the text parses as a JSON object; null, arrays and malformed text all
     * give false, and parse errors are printed rather than thrown.
     */
    private boolean checkJSONFormat(String myString) {
        if (myString != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(myString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return json != null;

        } else {
            return false;
        }
    }


    /**
     * One watcher class serves both amount fields by switching on the watched view's id.
     * afterTextChanged also fires on programmatic setText calls such as clearing a field.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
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


    private void updateCashBalanceOnTransfer() {

        balanceLeftTagTransfer.setVisibility(android.view.View.VISIBLE);

        if (!session.getCurrentWalletBalance().equals("data")) {


            // Commas are stripped before the empty and "0" checks, so "1,200" is read as 1200.
            // With a cached balance of "500" the label shows 500 minus 1200, a new balance of
            // -700.0; an empty field or "0" shows the unchanged balance instead.
            if (!title.getText().toString().replace(",", "").trim().isEmpty()
                    && !title.getText().toString().replace(",", "").equals("0")) {
                double valueTyped = Double.parseDouble(title.getText().toString().replace(",", "").replace(session.getCurrentUserCurrency(), ""));
                double balanceLeft = Double.parseDouble(session.getCurrentWalletBalance()) - valueTyped;
                balanceLeftTagTransfer.setText("New Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(balanceLeft)));
            } else {
                balanceLeftTagTransfer.setText(" Your Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));
            }
        } else {
            // With the "data" sentinel there is no known balance to subtract from, so the label is
            // hidden.
            balanceLeftTagTransfer.setVisibility(android.view.View.GONE);
        }


    }

    private boolean validateCashToConvert() {
        // Only emptiness after trimming is checked; the number itself is parsed later, and only on
        // the withdrawal path.
        if (title_WithdrawCash.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly amount you want to withdraw", Toast.LENGTH_LONG).show();
            title_WithdrawCash.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private void updateCashBalanceOnConversion() {


    }


    private boolean validateCashToConvertVsTotalCashLeft() {

        // With the "data" sentinel the check passes without comparing, so an unknown balance never
        // blocks the request. Otherwise the amount must not be greater than the balance: with a
        // balance of 500, an amount of 500 passes and 500.01 fails.
        if (!session.getCurrentWalletBalance().equals("data")) {

            double cashInputtedByUser = Double.parseDouble(title_WithdrawCash.getText().toString());
            double actualCashLeftInUserAccount = Double.parseDouble(session.getCurrentWalletBalance());
            if (cashInputtedByUser > actualCashLeftInUserAccount) {
                Toast.makeText(getActivity(), "Your balance is " + Utils.getAmountWithCurrencyAdded(String.valueOf(actualCashLeftInUserAccount)), Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }


    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {

        // The same strictly-greater rule as the withdrawal check, but commas are removed first and
        // the message shows the raw double followed by " Points".
        if (!session.getCurrentWalletBalance().equals("data")) {
            double cashInputtedByUser = Double.parseDouble(title.getText().toString().replace(",", ""));
            double actualCashLeftInUserAccount = Double.parseDouble(session.getCurrentWalletBalance());
            if (cashInputtedByUser > actualCashLeftInUserAccount) {
                Toast.makeText(getActivity(), "Your balance is " + actualCashLeftInUserAccount + " Points", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    private boolean validateRecipientPhoneNumber() {
        String phoneNumber = inputUsername.getText().toString();
        // The number must start with one of three fixed prefixes and be at least 7 characters
        // long; "0712" has a valid prefix but only 4 characters, so it is rejected with the same
        // message as a wrong prefix.
        if ((phoneNumber.startsWith("+2547") || phoneNumber.startsWith("2547") || phoneNumber.startsWith("07"))) {
            if (phoneNumber.length() >= 7) {
                return true;
            } else {
                Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean validateTransferRecipient() {
        if (inputUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter the recipient in this transfer", Toast.LENGTH_LONG).show();
            inputUsername.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private boolean validatepayCashToAnotherUser() {
        if (title.getText().toString().replace(",", "").trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter amount of currentBalanceAmountTV to transfer", Toast.LENGTH_LONG).show();
            title.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private boolean validatePasswordIsEntered() {
        // An empty PIN rewrites the instruction text on the confirm sheet instead of showing a
        // toast, and moves focus back to the PIN field.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            instructionAlertDialogue.setText("Kindly enter your MealTime password below:");
            inputPassword.requestFocus();
            return false;
        } else {
            return true;
        }
    }


    private boolean isPasswordMatching(String sentPassword) {
        boolean isMatching = false;
        String actualPassword = session.getProfile().getPassword();

        if (sentPassword == "") {
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        // The result comes only from this exact, case-sensitive comparison with the password on
        // the session profile; callers pass trimmed text, never null.
        if (sentPassword.equals(actualPassword)) {
            isMatching = true;
        }


        return isMatching;
    }


    /**
     * function to show on alert dialog box the amount sent by user and the method of processing the payment
     */
    private void showLayoutFirstConfirm(final String wholeAmountTypedInCash, final String wholeNumberTypedInCash) {

        // The keyboard is hidden first so that it does not cover the confirm sheet that replaces
        // the form.
        hideKeyboard();

        // Only deposit and withdrawal get their own wording; for any other type the title and
        // instruction keep whatever text they held before.
        if (currentTypeOfTransaction.equals("deposit")) {
            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit " + Utils.getAmountWithCurrencyAdded(wholeAmountTypedInCash) + " into your G-Money Savings Wallet?");
        } else if (currentTypeOfTransaction.equals("withdrawal")) {
            titleAlertDialogue.setText("Withdraw My Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw " + Utils.getAmountWithCurrencyAdded(wholeAmountTypedInCash) + " from your savings");
        }


        // The button text "Yes" works as a state marker: this step's handler acts only on "Yes",
        // and the PIN step sets "Submit" so that its own handler, which acts only when the text is
        // not "Yes", can run.
        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");
        inputPassword.setVisibility(android.view.View.GONE);
        inputPasswordTag.setVisibility(android.view.View.GONE);
        // setOnClickListener replaces the previous handler, so only the amount and number from the
        // latest confirm step are captured. Deposit and withdrawal are handed off without asking
        // for a PIN; any other type moves on to the PIN step.
        dialogButtonTransfer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                if (dialogButtonTransfer.getText().equals("Yes")) {
                    if (currentTypeOfTransaction.equals("deposit")) {
                        passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                        processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                        inputPassword.setText("");
                        // The panel is hidden before the next page opens. The amount and type go
                        // into the session because that is the only way this code passes them to
                        // the payment processing page.
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);
                        session.setCurrentUserTransactionType("deposit");
                        SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING);

                    } else if (currentTypeOfTransaction.equals("withdrawal")) {
                        passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                        processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);
                        session.setCurrentUserTransactionType("withdrawal");

                        // A withdrawal stays in this fragment and goes through withdraw with the
                        // captured amount.
                        withdraw(wholeAmountTypedInCash);
                    } else {
                        showLayoutSecondFinalize(wholeAmountTypedInCash, wholeNumberTypedInCash);
                    }

                }

            }
        });

        dialogButtonCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Cancel hides the whole panel rather than going back to the form, so the typed
                // amount, already cleared, is not restored.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

    }


    /**
     * Function to confirm that the pin is correct and process the transaction
     *
     * @param wholeAmountTypedInCash amount being transacted
     * @param wholeNumberTypedInCash recipient of the transaction
     */

    private void showLayoutSecondFinalize(final String wholeAmountTypedInCash, final String wholeNumberTypedInCash) {

        // The keyboard is hidden before the PIN field is shown; the field is cleared and made
        // visible further down.
        hideKeyboard();

        // The Enter and D-pad centre keys submit the PIN on key-down only. Returning true consumes
        // the key even when the PIN is wrong, so Enter never reaches the field as a newline; all
        // other keys return false and type normally.
        inputPassword.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    String passwordEntered = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {
                        if (isPasswordMatching(passwordEntered)) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            // A payment stores the recipient's number as both the payee name and
                            // mobile, together with the amount and type, for whatever reads them
                            // from the session next.
                            if (currentTypeOfTransaction.equals("payment")) {
                                passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                                processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(wholeNumberTypedInCash);
                                session.setCurrentUserBeingPaid_MOBILE(wholeNumberTypedInCash);
                                session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);

                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                                processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);
                                session.setCurrentUserTransactionType("withdrawal");

                                withdraw(wholeAmountTypedInCash);
                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                                processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);
                                session.setCurrentUserTransactionType("deposit");

                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        } else {
                            // A wrong PIN keeps the sheet open, marks the instruction text with an
                            // error and returns focus to the PIN field for another try.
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


        // Each type gets its own title, and the confirm button text becomes "Submit", which lets
        // the handler below pass its guard.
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

        // Clearing the field before showing it means a PIN typed during an earlier attempt is
        // never submitted again.
        inputPassword.setText("");
        inputPassword.setVisibility(android.view.View.VISIBLE);
        inputPasswordTag.setVisibility(android.view.View.VISIBLE);
        // The same validation as the Enter-key path. Unlike the key listener, the withdrawal
        // branch here opens the page named by PAYMENT_GATEWAYS_ACTIVITY_NAME.
        dialogButtonTransfer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                if (!dialogButtonTransfer.getText().equals("Yes")) {
                    String passwordEntered = inputPassword.getText().toString().trim();

                    if (validatePasswordIsEntered()) {
                        if (isPasswordMatching(passwordEntered)) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (currentTypeOfTransaction.equals("payment")) {
                                passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                                processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(wholeNumberTypedInCash);
                                session.setCurrentUserBeingPaid_MOBILE(wholeNumberTypedInCash);
                                session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);

                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                                processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);
                                session.setCurrentUserTransactionType("withdrawal");

                                SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);
                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                passwordEnteringNestedView.setVisibility(android.view.View.GONE);
                                processingRequestLayout.setVisibility(android.view.View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(wholeAmountTypedInCash);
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

        dialogButtonCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }


    /**
     * Holds the most recent statement fetch; filtering, the full list and the totals are all
     * computed from it, so filtering never needs another request.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();

    /**
     * The slide-up empty-state texts and images, bound and styled in onCreateView.
     */
    private TextView mTextViewSlideUp;
    private TextView mTextView2SlideUp;
    private ImageView sadimgSlideUp;
    private ImageView nointernetimgSlideUp;


    /**
     * this is for my_statement button to give price of overview
     *
     * @param accID account ID
     */
    public void getStatementData(final String accID) {

        /************* for main statement on fragment *************/

        mRecyclerViewStatementMain.setVisibility(android.view.View.GONE);
        // The list is hidden, emptied and detached before the request so that rows from an earlier
        // group or account never show while new data is loading.
        staments.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(staments);

        // Replaced with a new empty list right away, so a filter run while the request is in
        // flight finds nothing rather than the previous results.
        AllTransactionsList = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }


            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + session.getAccessToken());
                header.put("Content-Type", "application/json");
                header.put("Accept", "application/json");
                return header;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);


                /************* for main statement on fragment *************/
                HttpResponseTransactions result = new GsonBuilder().create().fromJson(response, HttpResponseTransactions.class);

                if (result.isSuccessful()) {
                    // The full list is rendered first and the totals second. The totals method
                    // leaves the shared envelope with success false and an empty array, which does
                    // not affect the list, because the list was already parsed and attached by
                    // then.
                    AllTransactionsList = result.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                    handleAllStatementsPlacingOnAdapterForTotals();

                } else {

                    // An empty server message is replaced by a default line so the empty layout
                    // never shows blank text.
                    if (result.getMessage().length() == 0) {
                        result.setMessage("No savings history found.");

                    }
                    showEmptyLayoutWithMessage(result.getMessage());


                }

            }

            @Override
            public void error(String error) {
                /************* for main statement on fragment *************/
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        }).execute(AppConfig.TRANSACTIONS + "?user_id=" + session.getUserBeingViewed_ID() + "&account_id=" + accID + "&group_id=" + session.getGroupCurrentlyBeingViewed_ID() + "&limit=1000&type=deposit_to_group_account,withdrawal_from_group_account,personal_to_group_account_transfer,group_to_personal_account_transfer");

    }


    /**
     * Copies one statement JSON record into a Statement_List_Model. Missing keys become empty
     * strings, "0" for balance and commission, and false for the four sender and receiver flags;
     * transaction_type fills both type fields and created_at fills both date fields.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject object) {
        Statement_List_Model model = new Statement_List_Model();
        model.setPaymentId(Utils.getStringDataIfKeyExists(object, "payment_id", ""));
        model.setTransactionCode(Utils.getStringDataIfKeyExists(object, "transaction_code", ""));
        model.setSenderWalletId(Utils.getStringDataIfKeyExists(object, "sender_wallet_id", ""));
        model.setReceiverWalletId(Utils.getStringDataIfKeyExists(object, "receiver_wallet_id", ""));
        model.setTransactionType(Utils.getStringDataIfKeyExists(object, "transaction_type", ""));
        model.setAmount(Utils.getStringDataIfKeyExists(object, "amount", ""));
        model.setStatus(Utils.getStringDataIfKeyExists(object, "status", ""));
        model.setPaymentGateway(Utils.getStringDataIfKeyExists(object, "payment_gateway", ""));
        model.setGatewayCode(Utils.getStringDataIfKeyExists(object, "gateway_code", ""));
        model.setTransactionDate(Utils.getStringDataIfKeyExists(object, "created_at", ""));
        model.setCreatedAt(Utils.getStringDataIfKeyExists(object, "created_at", ""));
        model.setCreatedBy(Utils.getStringDataIfKeyExists(object, "created_by", ""));
        model.setBalance(Utils.getStringDataIfKeyExists(object, "balance", "0"));
        model.setCurrency(Utils.getStringDataIfKeyExists(object, "currency", ""));
        model.setDescription(Utils.getStringDataIfKeyExists(object, "transaction_description", ""));
        model.setType(Utils.getStringDataIfKeyExists(object, "transaction_type", ""));
        model.setDirection(Utils.getStringDataIfKeyExists(object, "direction", ""));

        // derive the direction from the type when none is sent
        if (model.getDirection().equals("")) {
            // The switch needs an exact lowercase match: "Deposit" and "DEPOSIT" become "in",
            // while "Withdrawal" and even "deposit_to_group_account" become "out".
            switch (model.getType().toLowerCase()) {
                case "deposit":
                    model.setDirection("in");
                    break;
                default:
                    model.setDirection("out");
                    break;
            }
        }

        model.setSenderBusinessId(Utils.getStringDataIfKeyExists(object, "sender_business_id", ""));
        model.setSenderBusinessName(Utils.getStringDataIfKeyExists(object, "sender_business_name", ""));
        model.setSenderFirstName(Utils.getStringDataIfKeyExists(object, "sender_first_name", ""));
        model.setSenderMiddleName(Utils.getStringDataIfKeyExists(object, "sender_middle_name", ""));
        model.setSenderLastName(Utils.getStringDataIfKeyExists(object, "sender_last_name", ""));
        model.setSenderUserId(Utils.getStringDataIfKeyExists(object, "sender_user_id", ""));
        model.setReceiverBusinessId(Utils.getStringDataIfKeyExists(object, "receiver_business_id", ""));
        model.setReceiverBusinessName(Utils.getStringDataIfKeyExists(object, "receiver_business_name", ""));
        model.setReceiverFirstName(Utils.getStringDataIfKeyExists(object, "receiver_first_name", ""));
        model.setReceiverMiddleName(Utils.getStringDataIfKeyExists(object, "receiver_middle_name", ""));
        model.setReceiverLastName(Utils.getStringDataIfKeyExists(object, "receiver_last_name", ""));
        model.setReceiverUserId(Utils.getStringDataIfKeyExists(object, "receiver_user_id", ""));
        model.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(object, "is_sender_business", false));
        model.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(object, "is_sender_user", false));
        model.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(object, "is_receiver_business", false));
        model.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(object, "is_receiver_user", false));
        model.setTransactionCharge(Utils.getStringDataIfKeyExists(object, "commission", "0"));
        return model;
    }


    /**
     * With checkWithTime the yyyy-MM-dd HH:mm:ss pattern of created_at is used; without it, the
     * d-M-yyyy text written by the date picker. Both are parsed in the device's default time zone,
     * so a picked day maps to local midnight and compares consistently with record times.
     */
    private long getDateInMilliseconds(String dateString, boolean checkWithTime) {
        SimpleDateFormat precisedDateFormat = checkWithTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("d-M-yyyy");
        Date date = null;
        try {
            date = precisedDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    private void handleStatementFiltering(String startDate, String endDate) {


        // The shared array is emptied from the end down, so removals never shift an index that is
        // still to be visited.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }

        try {
            // Success starts as true and is switched to false below only if no record matches.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long startDateInMilliseconds;
        long endDateInMilliseconds;

        // a single-day range covers the whole day
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            startDateInMilliseconds = getDateInMilliseconds(startDate, false);
            endDateInMilliseconds = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            startDateInMilliseconds = getDateInMilliseconds(startDate, false);
            endDateInMilliseconds = getDateInMilliseconds(endDate, false);
        }

        /**
         * running for loop to record all elements that have that data
         */
        for (int i = 0; i < AllTransactionsList.size(); i++) {

            long checkDate = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);

            // Both bounds are inclusive: a record is kept when its time is strictly between them
            // or exactly equal to either one.
            if ((checkDate < endDateInMilliseconds && checkDate > startDateInMilliseconds) || checkDate == endDateInMilliseconds || checkDate == startDateInMilliseconds) {

                JSONObject recreatedObj = new JSONObject();

                // Matching records are rebuilt as JSON with the keys that HttpResponseTransactions
                // is parsed from, so the filtered and unfiltered lists go through the same parsing
                // path.
                recreatedObj = getRecreatedJSONOBject(i);
                allFilteredItemsArray.put(recreatedObj);
            }

        }

        int a = allFilteredItemsArray.length();

        try {
            // With matches, the array is stored under "data" and "error" is set to "0"; with none,
            // success becomes false, which makes processFilteredTransactions show the
            // no-transaction toast with the two dates.
            if (a > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {
        }


        mProgressBarSlideUp.setVisibility(android.view.View.GONE);

        // The dates are passed on only for the wording of the toast shown when nothing matches.
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);

    }


    /**
     * Rebuilds one fetched transaction as a JSON object for the envelope. A JSONException is
     * swallowed, so the caller can receive a partly filled object.
     */
    private JSONObject getRecreatedJSONOBject(int i) {

        JSONObject recreatedObj = new JSONObject();
        try {
            recreatedObj.put("id", AllTransactionsList.get(i).getId());
            recreatedObj.put("code", AllTransactionsList.get(i).getTransaction_code());

            recreatedObj.put("account_id", AllTransactionsList.get(i).getaccount_id());
            recreatedObj.put("user_id", AllTransactionsList.get(i).getuser_id());
            recreatedObj.put("given_name", AllTransactionsList.get(i).getgiven_name());
            recreatedObj.put("other_names", AllTransactionsList.get(i).getother_names());
            recreatedObj.put("surname", AllTransactionsList.get(i).getsurname());
            recreatedObj.put("group_id", AllTransactionsList.get(i).getgroup_id());
            recreatedObj.put("group_name", AllTransactionsList.get(i).getgroup_name());
            recreatedObj.put("amount", AllTransactionsList.get(i).getAmount());
            recreatedObj.put("account_balance", AllTransactionsList.get(i).getCommission());
            recreatedObj.put("type", AllTransactionsList.get(i).getTransaction_type());
            recreatedObj.put("direction", AllTransactionsList.get(i).getdirection());

            // The description starts with the withdrawal text, and each later substring test that
            // matches overwrites it, so the last matching test wins: a type containing both
            // "withdrawal" and "reversal" ends with the reversal text.
            recreatedObj.put("description", "Withdrawal from group savings.");
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                recreatedObj.put("description", "Savings deposit by through Mpesa");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal")) {
                recreatedObj.put("description", "Withdrawal from group savings.");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment")) {
                recreatedObj.put("description", "Repayment of loan.");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement")) {
                recreatedObj.put("description", "Disbursement of funds to Loan Account. ");
            }
            // For reversals the display name is also swapped for the account holder's name.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("reversal")) {
                recreatedObj.put("description", "Amount reversed.");
                recreatedObj.put("given_name", AllTransactionsList.get(i).getAccount_holder_name());
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")) {
                recreatedObj.put("description", "Interest charged for loan. ");
            }

            recreatedObj.put("gateway_code", AllTransactionsList.get(i).getGateway_code());
            recreatedObj.put("created_at", AllTransactionsList.get(i).getCreated_at());
            recreatedObj.put("created_by", AllTransactionsList.get(i).getCreated_by());


            recreatedObj.put("status", AllTransactionsList.get(i).getStatus());
            recreatedObj.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());
        } catch (JSONException e) {
        }
        return recreatedObj;
    }


    /**
     * Computes only the member's own net savings for groupSavingsTv. It empties the shared array
     * and never refills it, so it always leaves the envelope with success false.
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

        Double totalDeposits = Double.valueOf(0);
        Double totalWithdrawals = Double.valueOf(0);
        /**
         * running for loop to sum the viewed user's deposits and withdrawals
         */
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject recreatedObj = new JSONObject();
            recreatedObj = getRecreatedJSONOBject(i);

            // Only records whose user id, lowercased, equals the viewed user's id as text are
            // counted; the other members' records are skipped.
            if (AllTransactionsList.get(i).getuser_id().toLowerCase().equals(String.valueOf(session.getUserBeingViewed_ID()))){

                // Deposits match "deposit" or a personal-to-group transfer and withdrawals match
                // "withdraw" or a group-to-personal transfer. Deposits of 300 and 200 with one
                // withdrawal of 150 give 350.0, which is handed to Utils.roundTwoDecimalsString.
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit") ||AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("personal_to_group_account_transfer")){
                    totalDeposits = totalDeposits +  Double.valueOf(AllTransactionsList.get(i).getAmount());
                }
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdraw") ||AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("group_to_personal_account_transfer")){
                    totalWithdrawals = totalWithdrawals +  Double.valueOf(AllTransactionsList.get(i).getAmount());
                }

            }

        }

        groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded(Utils.roundTwoDecimalsString(totalDeposits - totalWithdrawals)));

        // No record is added to the shared array in this method, so the count here is 0 and the
        // else branch always runs.
        int a = allFilteredItemsArray.length();

        try {
            if (a > 0) {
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
     * Puts every fetched transaction, unfiltered, into the shared envelope and renders it through
     * the same parse path that the filter uses.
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

        /**
         * running for loop to record all elements that is JSON and putting that on array
         */
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject recreatedObj = new JSONObject();
            recreatedObj = getRecreatedJSONOBject(i);

            allFilteredItemsArray.put(recreatedObj);


        }

        int a = allFilteredItemsArray.length();

        try {
            // Success is true only when at least one record was added, so an empty fetch leads to
            // the no-transaction branch.
            if (a > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } else {
                allFilteredItemsObj.put("success", false);

                allFilteredItemsObj.put("message", "");

            }
        } catch (JSONException e) {

        }


        mProgressBarSlideUp.setVisibility(android.view.View.GONE);

        // Both dates are empty strings here, so with no records startDate equals endDate and the
        // toast reads "No transaction found on " followed by nothing.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }


    private void processFilteredTransactions(String result, String startDate, String endDate) {

        try {
            JSONObject object = new JSONObject(result);
            // The envelope's own success flag chooses the branch; getBoolean throws a
            // JSONException if the key is missing, and that exception is caught and printed below.
            boolean gotData = object.getBoolean("success");
            if (gotData) {

                // Both lists are detached and the statement adapter is reset before parsing, so no
                // list keeps showing older rows while the new adapter is built.
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(staments);


                HttpResponseTransactions result2 = new GsonBuilder().create().fromJson(result, HttpResponseTransactions.class);


                if (result2.isSuccessful()) {
                    // A new TransactionsAdapter replaces whatever adapter the main list had,
                    // including PaymentsAppAdapter; only the main list is shown, and the slide-up
                    // list stays detached.
                    mRecyclerViewStatementMain.setAdapter(new TransactionsAdapter(result2.getTransactions()));
                    mRecyclerViewStatementMain.setVisibility(android.view.View.VISIBLE);

                    for (int i = 0; i < result2.getTransactions().size(); i++) {
                        Double currentTotal = Double.valueOf(result2.getTransactions().get(i).getAmount());

                        boolean isTypeDeposit = result2.getTransactions().get(i).getTransaction_type().toLowerCase().contains("deposit");

                    }
                } else {
                    Toast.makeText(getActivity(), "no data found", Toast.LENGTH_LONG).show();
                }


            } else {
                // No data: both lists are detached and hidden, and the toast names one day when
                // the two dates are equal and a range otherwise.
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(staments);
                mRecyclerViewStatementMain.setVisibility(android.view.View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(android.view.View.GONE);
                if (startDate.equals(endDate)) {
                    Toast.makeText(getActivity(), "No transaction found on " + startDate, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "No transaction found between " + startDate + " and " + endDate, Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void getFilterDate(final String datePrompt) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on the current date each time; earlier picks are not used as the
        // starting selection.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if (datePrompt.equals("start")) {
                    // The picker's month is zero-based, so 1 is added: day 9 with monthOfYear 0
                    // gives "9-1-" plus the year, the d-M-yyyy form that getDateInMilliseconds
                    // parses.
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
        // The keyboard can only be dismissed through a focused view's window token, so nothing
        // happens when no view has focus.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void loadSlideUpStatementData() {

    }


    /**
     * Hides the slide-up empty state, then adds one item according to loadType; a value other than
     * the two flags only hides the empty state.
     */
    private void AddStatementToAdapter(DisplayableItem data_item, int loadType) {

        mlinearlayoutSlideUp.setVisibility(android.view.View.GONE);


        if (loadType == LOAD_MORE) {

            mAdapterStatement.addItem(data_item);
            // keep the current scroll position after adding
            int index = 0;
            int top = 0;
            if (mLayoutManager != null) {
                index = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + index);
            }
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
        if (loadType == LOAD_DEFAULT) {

            // In default mode the same adapter is attached to the main list, which is shown, and
            // to the slide-up list, which stays hidden.
            mAdapterStatement.addItem(data_item);
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(android.view.View.VISIBLE);


            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(android.view.View.GONE);

            Log.e("DATA ADDED==> ", data_item.toString());
        }


    }


    /**
     * Linear scan that returns true on the first element equal to targetValue; an empty array
     * gives false, and a null array throws a NullPointerException from the for-each loop.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }


    /**
     * Shows a short toast and hides the panel; no request is sent from here.
     */
    private void withdraw(String amountHowMuchOnKes) {
        Toast.makeText(getActivity(), "Awaiting G-Money paybill B2C", Toast.LENGTH_SHORT).show();
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter starts again from 0.0 each time the fragment resumes.
        totalDeposit = 0.0;
    }


    private void showEmptyLayoutWithMessage(String message) {

        // The list is hidden and the message shown; the button clears the empty layout and reruns
        // the full balance-then-statement chain rather than only the statement fetch.
        mRecyclerViewStatementMain.setVisibility(android.view.View.GONE);
        emptyScreenLayout.setVisibility(android.view.View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                emptyScreenLayout.setVisibility(android.view.View.GONE);
                loadWalletBalancesData();
            }
        });
    }

    private void showEmptyPage(String s, boolean webPage) {


    }

    /***************************************************************************************************************
     *               DUMMY OBJECTS FOR HANDLING
     ***************************************************************************************************************/


    private void handleCreditTransfers() {

    }


    /**
     * Returns a fixed JSON document whose data records use the same keys that
     * getProcessedStatementsData reads, with created_at in the yyyy-MM-dd HH:mm:ss form that
     * getDateInMilliseconds expects.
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
                "            \"transaction_description\": \"Withdrawal of savings from Sample Circle\",\n" +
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
                "            \"transaction_description\": \"Payment of 3,000 to Sample Circle for merry-go-round contributions\",\n" +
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
                "            \"transaction_description\": \"Payment of 20,000 to a loan borrowed from Sample Circle'\",\n" +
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
     * Swallows the index errors RecyclerView can raise while laying out changing data
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        /**
         * The single-argument LinearLayoutManager constructor gives a vertical, non-reversed
         * layout.
         */
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Only IndexOutOfBoundsException is caught and logged, so a layout pass that throws it
            // leaves the list without a crash; any other exception still propagates.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }


}
