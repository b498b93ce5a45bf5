/*
 * Shows a group's loans page. The header holds three totals (total, unpaid and paid loan value)
 * summed from the group's loan list. Below them is either a per-member loans summary or the group
 * account's latest loan transactions, switched by a segmented control. onCreateView binds every
 * view, wires listeners through handleAllOnClickListeners, then starts two independent requests
 * whose ConnectionTask callbacks write straight into the views: loadWalletBalancesData for the
 * list and loadLoansData for the totals. Transactions pass through an intermediate JSON object
 * rebuilt from AllTransactionsList and reparsed with Gson before reaching TransactionsAdapter. A
 * sliding-up panel hosts the withdraw and confirmation forms, and the currentTypeOfTransaction
 * string decides which branch each confirm button takes.
 */
package com.evdabex.groups.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.adapter.LoansSummaryAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.SavingsSummary;
import com.evdabex.home.models.Loan;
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
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.HttpResponseLoansSummary;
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

import info.hoang8f.android.segmented.SegmentedGroup;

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
 * Holds all state in instance fields that the listeners and network callbacks share. Because
 * setRetainInstance(true) is set, the same object and its mView survive configuration changes, so
 * these fields keep their values when the view is rebuilt. Callbacks touch views directly, so they
 * assume onCreateView has already run.
 */
public class GroupLoansMainFragment extends Fragment {

    private static final String TAG = "CustChromeTabActivity";

    /**
     * These panel references are static, so every instance shares them; each onCreateView
     * overwrites them, leaving them pointing at the most recently created fragment's panel.
     */
    public static SlidingUpPanelLayout mLayout;
    public static LinearLayout mSlideUpLayout;
    public static Button slidePaneTitle, slidePaneButton;

    private NestedScrollView WithdrawCashNestedView;
    List<Account> accounts;

    LinearLayout balanceLayoutWhole;
    TextView balanceLeftTagTransfer;
    TextView balanceRemainingForTransaction;
    private Button btnCancelFiltering;
    private Button btnRefreshSlideUp;
    private Button btnSelectEndDate;
    private Button btnSelectStartDate;
    private Button btnSubmitFilterDates;
    private Button btnTryAgain;
    protected String channel;
    LinearLayout contributionsSummarytitleLayout;

    ImageView convertBackImage;
    ImageView convertBackImageNext;
    private RelativeLayout convertback;
    private TextView convertbacktxt;
    private TextView currentBalanceAmountTV;
    private TextView currentBalanceTitleTV;


    TextView description, description_WithdrawCash;

    LinearLayout description_lyt, description_lyt_WithdrawCash;
    private Button dialogButtonCancel;
    private Button dialogButtonTransfer;
    ImageView earnMoreImage;
    ImageView earnMoreImageNext;
    private RelativeLayout earnMoreLayout;
    private TextView earnMoreText;
    Button emptyScreenButton;
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    private RelativeLayout fullStatementsButtonLayout;
    protected String group_id;
    TextView heldTransactionTextTV;
    TextView heldTransactionValueTV;
    Button homeButton;
    TextView info, info_WithdrawCash;
    LinearLayout info_lyt, info_lyt_WithdrawCash;
    private EditText inputPassword;
    private TextView inputPasswordTag;
    EditText inputUsername, inputUsername_WithdrawCash, title, title_WithdrawCash;
    /**
     * Selector values for AddStatementToAdapter: LOAD_DEFAULT attaches the adapter to both lists,
     * LOAD_MORE appends and restores the scroll position.
     */
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;
    protected int loadMoreTopics = 1;
    /**
     * Holds either "summaries" or "transactions" and starts on summaries. handleDataLoading reads
     * it, so a refresh reloads whichever tab was last picked in the segmented control.
     */
    private String currentPageLoading = "summaries";
    /**
     * Running sums for the three header totals; processLoans resets them to zero before each pass,
     * so repeated loads never accumulate.
     */
    Double totalLoansValue = 0.0;
    Double unpaidLoansValue = 0.0;
    Double paidLoansValue = 0.0;


    public TextView loadCashContactDetails;

    public TextView loadCashDescription;

    private NestedScrollView loadCashNestedView;

    public TextView loadCashPayto;

    public TextView loadCashTitle;
    ImageView loadMoreImage;
    ImageView loadMoreImageNext;
    Button loadWalletBtn;
    private RelativeLayout loadmore;
    private TextView loadmoretxt;
    private PaymentsAppAdapter mAdapterStatement;
    private int mDay;
    private EditText mFromDateText;
    private int mHour;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManagerMain;
    private int mMinute;
    private int mMonth;
    private ProgressBar mProgressBarSlideUp;
    RecyclerView mRecyclerViewStatementMain;

    private RecyclerView mRecyclerViewStatementSlideUp;
    ImageView statementImageMain;
    ImageView statementImageNextMain;
    private TextView statementtxtMain;

    private LinearLayout mSlideUpLayoutFiltering;
    private TextView mSlideUpLayoutMainTitle;
    private LinearLayout mSlideUpLayoutMainTitleLayout;
    private TextView mSlideUpLayoutMainTitleTwo;
    private LinearLayout mSlideUpLayoutSubtitles;
    private TextView mTextView2SlideUp;
    private TextView mTextViewSlideUp;
    private EditText mToDateText;
    private View mView;
    private int mYear;
    private LinearLayout mlinearlayoutSlideUp;
    private LinearLayout mlinearlayoutSlideUpWITHRECYCLERVIEW;

    TextView myContributionsTV;
    TextView myContributionsValue;

    private ImageView nointernetimgSlideUp;

    private NestedScrollView passwordEnteringNestedView;
    private NestedScrollView payCashToAnotherUserNestedView;
    LinearLayout paidLoansLayout;
    Button payOutButton;
    protected int postChannelPosition;
    private LinearLayout processingRequestLayout;
    private TextView processingRequestText;
    private ProgressBar processingRequestProgressBar;
    private Button refreshWallet;
    private ImageView sadimgSlideUp;

    private SessionManager session;
    private RelativeLayout statement;
    ImageView statementImage;
    ImageView statementImageNext;
    private LinearLayout statementLinearLayout;
    private TextView statementtxt;
    Button submitCode, submitCode_WithdrawCash;
    private TextView success;
    private LinearLayout successMessageLayout;
    private TextView successMessageText;
    private ImageView successImage;
    private TextView textView1;

    TextView title_WithdrawCashTag;

    TextView titleTag;

    LinearLayout title_lyt, title_lyt_WithdrawCash;
    LinearLayout totalDepositsRoundLayoutStat;
    LinearLayout totalLoansLayout;

    LinearLayout unpaidLoansLayout;
    Button viewFullStatementButton;
    private RelativeLayout transfer;
    ImageView transferImage;
    ImageView transferImageNext;
    private TextView transfertxt;
    String previousWalletBalance = "";
    String currentWalletbalance = "";

    /**
     * Reused scratch JSON built by handleAllStatementsPlacingOnAdapter and
     * handleStatementFiltering. The array is emptied at the start of each pass and the object's
     * keys are overwritten, so no entries carry over between calls.
     */
    private JSONObject allFilteredItemsObj = new JSONObject();
    private JSONArray allFilteredItemsArray = new JSONArray();
    /**
     * Ceiling checked in the withdraw submit handler and shown as the "Withdrawable Amount" line;
     * it starts at 0.0.
     */
    Double amountWithdrawableByUser=0.0;
    int loadMoreStatement=0;
    private List<DisplayableItem> statementList = new ArrayList<>();
    /**
     * Compared with the exact strings "deposit", "withdrawal" and "payment" in the confirmation
     * steps. When it holds none of these, showLayoutFirstConfirm sets no dialog text and its Yes
     * button falls through to the PIN step.
     */
    String currentTypeOfTransaction = "";
    Group selectedGroup = new Group();
    /**
     * "0" means no date has been picked. Otherwise each holds a "d-M-yyyy" string from the date
     * picker, the format getDateInMilliseconds parses with its date-only pattern.
     */
    String filterEndDate ="0",filterStartDate ="0";
    /**
     * Full transaction list from the last statement request; both the seven-row main list and the
     * date filter read from it.
     */
    private List<Transaction> AllTransactionsList= new ArrayList<>();

    private Parcelable recyclerViewState;
    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";



    /**
     * Returns a fresh instance with no arguments; the group shown is taken from the session, not
     * from fragment arguments.
     */
    public static GroupLoansMainFragment getInstance() {
        return new GroupLoansMainFragment();
    }

    /**
     * Builds the screen in a fixed order. Views are looked up first, then
     * handleAllOnClickListeners attaches listeners to them, and only then are the two loads
     * started, because their callbacks write into views found here. Every findViewById result is
     * used without a null check, so the layout must contain each id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*Retaining Views - work around*/
        if (mView != null) {
            // A View can belong to only one parent; detaching the retained view from its old
            // container prevents the exception addView would throw when the fragment is shown
            // again.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }

        // On InflateException mView keeps the view built earlier, so the lookups below run against
        // the retained hierarchy.
        try {
            mView = inflater.inflate(R.layout.fragment_wallet_group_loans, container, false);
        } catch (InflateException e) {
            // ignored, the retained view is used instead
        }
        setHasOptionsMenu(false);
        session = AppConfig.session();
        // The id in selectedGroup is what the View Loans button passes on; no name is set on it
        // here.
        selectedGroup.setId(session.getGroupCurrentlyBeingViewed_ID());
        // Retaining the instance is what keeps mView alive for the reuse step at the top of this
        // method.
        setRetainInstance(true);

        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Tints the spinner with the accent color; SRC_IN keeps the drawable's shape and replaces
        // its color.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        textView1 = mView.findViewById(R.id.textview1_wallet);
        refreshWallet = mView.findViewById(R.id.btn_refreshwallet);

        balanceLayoutWhole = mView.findViewById(R.id.balance_layout);

        unpaidLoansLayout = mView.findViewById(R.id.previousdebit_layout);
        totalLoansLayout = mView.findViewById(R.id.center_layout);
        paidLoansLayout = mView.findViewById(R.id.theird_layout);


        transfer = mView.findViewById(R.id.transferpoints_layout);
        loadmore = mView.findViewById(R.id.loadpoints_layout);
        convertback = mView.findViewById(R.id.redeempoints_layout);
        statement = mView.findViewById(R.id.statement_layout);
        earnMoreLayout = mView.findViewById(R.id.ordering_layout);
        // This is the same view id as unpaidLoansLayout, so both fields point at one view. A View
        // keeps only one click listener, and handleAllOnClickListeners sets unpaidLoansLayout's
        // listener after this one's, so a tap opens the unpaid loans page.
        totalDepositsRoundLayoutStat = mView.findViewById(R.id.previousdebit_layout);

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

        emptyScreenLayout = mView.findViewById(R.id.empty_layout);
        emptyScreenText = mView.findViewById(R.id.empty_text);
        emptyScreenButton = mView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);


        currentBalanceAmountTV = mView.findViewById(R.id.balance);
        currentBalanceTitleTV = mView.findViewById(R.id.balancee);

        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);

        viewFullStatementButton = mView.findViewById(R.id.btn_statement);
        homeButton = mView.findViewById(R.id.btn_home);
        loadWalletBtn = mView.findViewById(R.id.btn_loadwallet);
        payOutButton = mView.findViewById(R.id.btn_payout);
        // This label is replaced again by "View Loans" near the end of onCreateView.
        payOutButton.setText("Withdraw");
        mRecyclerViewStatementMain = mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = mView.findViewById(R.id.statement_layout_main);
        statementImageMain = mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = mView.findViewById(R.id.statement_image_next_main);
        statementtxtMain = mView.findViewById(R.id.statement_main);

        myContributionsTV = mView.findViewById(R.id.lastdebit);
        myContributionsValue = mView.findViewById(R.id.lastdebit_value);
        heldTransactionTextTV = mView.findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV = mView.findViewById(R.id.upcoming_debits_value);

        // Zero placeholders remain until processLoans fills in the sums; if the loans request
        // fails they stay at zero.
        myContributionsValue.setText(Utils.getAmountWithCurrencyAdded("0"));
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));



        // Labels for the three header boxes; setUpItems writes the same strings again when
        // balances arrive.
        this.myContributionsTV.setText("Unpaid Loans\nValue:");
        this.currentBalanceTitleTV.setText("Total Loans\nValue:");
        this.heldTransactionTextTV.setText("Paid Loans\nValue");


        Typeface titleFont = Utils.getAppFont(getActivity());
        Typeface boldTypeface = Utils.getAppFontBold(getActivity());

        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // statementList is the backing list handed to the adapter; getSummaries and
        // getStatementData clear it and call resetItems before each reload. The load-more callback
        // is empty, so scrolling to the end requests nothing further.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        }, getContext(), getActivity());

        //*SLIDING UP LAYOUT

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

        mLayout.setAnchorPoint(0.8f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        // Tapping the dimmed area outside the panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        mSlideUpLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);

        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout);


        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);


        btnRefreshSlideUp = (Button) mView.findViewById(R.id.slideup_fragment_list_refresh);

        sadimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);


        mlinearlayoutSlideUp.setVisibility(View.GONE);

        btnRefreshSlideUp.setVisibility(View.GONE);
        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);


        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);

        mSlideUpLayoutMainTitle.setTypeface(titleFont);
        mSlideUpLayoutMainTitleTwo.setTypeface(titleFont);
        mFromDateText.setTypeface(titleFont);
        mToDateText.setTypeface(titleFont);
        btnSelectStartDate.setTypeface(titleFont);
        btnSelectEndDate.setTypeface(titleFont);
        btnCancelFiltering.setTypeface(titleFont);
        btnSubmitFilterDates.setTypeface(titleFont);

        // FOR PASSWORD ENTERING.

        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);
        // These two fields are declared further down with the other dialog fields; the dialog
        // title view starts hidden.
        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);

        titleAlertDialogue.setVisibility(View.GONE);

        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Digits only and masked; this is the PIN later compared in isPasswordMatching.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);

        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);


        // FOR TRANSFERRING CREDITS.
        payCashToAnotherUserNestedView =  mView.findViewById(R.id.nestedview_transfercredits);


        // title_lyt holds the amount input, description_lyt the instructions at the top,
        // info_lyt the instructions at the bottom; submitCode is the next-action button.
        title_lyt = mView.findViewById(R.id.title_lyt);
        description_lyt = mView.findViewById(R.id.description_lyt);
        info_lyt = mView.findViewById(R.id.info_lyt);

        title = mView.findViewById(R.id.enter_amount);
        // The hint puts the user's currency code from the session in front of the example amount.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = mView.findViewById(R.id.enter_amount_tag);

        balanceLeftTagTransfer= mView.findViewById(R.id.balance_transfercredits_tag);
        // The watcher keeps the view it was built for and switches on that view's id, so each
        // amount field runs its own balance update.
        title.addTextChangedListener(new MyTextWatcher(title));

        description =mView.findViewById(R.id.description);
        info =mView.findViewById(R.id.info);
        submitCode =mView.findViewById(R.id.submitcode);
        inputUsername =mView.findViewById(R.id.enter_username); //editText is used.
        inputUsernameTag =mView.findViewById(R.id.enter_username_tag);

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



        // FOR WITHDRAWING CASH.


        WithdrawCashNestedView =  mView.findViewById(R.id.nestedview_convert_to_cash);

        balanceRemainingForTransaction = mView.findViewById(R.id.balance_convert_tag);

        title_lyt_WithdrawCash =  mView.findViewById(R.id.title_lyt_convert);
        description_lyt_WithdrawCash =  mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash  =  mView.findViewById(R.id.info_lyt_convert);

        title_WithdrawCash =  mView.findViewById(R.id.enter_amount_convert);
        title_WithdrawCash.addTextChangedListener(new MyTextWatcher(title_WithdrawCash));
        title_WithdrawCashTag =  mView.findViewById(R.id.enter_amount_convert_tag);

        description_WithdrawCash =  mView.findViewById(R.id.description_convert);
        info_WithdrawCash =  mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash = mView.findViewById(R.id.submitcode_convert);
        inputUsername_WithdrawCash =  mView.findViewById(R.id.enter_username_convert); //editText is used.
        // The withdraw form needs only an amount, so the recipient field is hidden.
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





        // FOR LOADING CASH.
        statementLinearLayout =  mView.findViewById(R.id.statement_linear_layout);
        mRecyclerViewStatementSlideUp =  mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // The slide-up list uses WrapContentLinearLayoutManager to absorb layout
        // IndexOutOfBoundsExceptions. mLayoutManager, created on the line above, is a separate
        // instance that AddStatementToAdapter reads scroll positions from.
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        loadCashNestedView =  mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle = mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = mView.findViewById(R.id.loadcredits_contact);
        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);



        //FOR CLICK LISTENERS

        handleAllOnClickListeners();


        // Black tint on the menu row icons; SRC_ATOP recolors the opaque pixels of each drawable.
        loadMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        transferImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        statementImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        loadMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        transferImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        convertBackImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        statementImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        // The "earn more" row icons are tinted white instead.
        earnMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        loadWalletBtn.setText("Borrow");
        payOutButton.setText("View Loans");
        // Colors the segmented control with the primary color and white.
        segmentedGroup = (SegmentedGroup) mView.findViewById(R.id.segmentedGroup);
        segmentedGroup.setTintColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary), Color.WHITE);

        contributionsSummarytitleLayout = mView.findViewById(R.id.contributions_summary);
        contributionsSummarytitleLayout.setVisibility(View.GONE);

        // The two requests run independently and may finish in either order. They write to
        // different views, the list area versus the three totals. setUpItems changes only labels
        // and visibility, so neither request overwrites the other's amounts.
        loadWalletBalancesData();
        loadLoansData();



        return mView;
    }

    /**
     * Attaches every click handler once per view creation. Several rows open pages in
     * SharedActivity with a Group built from the session's current group id and name, so the
     * target page knows which group to show.
     */
    private void handleAllOnClickListeners() {

        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.GROUP_LOANS_FULL_STATEMENT);
            }
        });

        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.GROUP_LOANS_FULL_STATEMENT);

            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.open(getActivity());
            }
        });

        // The Borrow button builds a new Group carrying both id and name from the session, rather
        // than reusing the field selectedGroup, which carries only the id.
        loadWalletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Group selectedGroup = new Group();
                selectedGroup.setId(session.getGroupCurrentlyBeingViewed_ID());
                selectedGroup.setName(session.getGroupCurrentlyBeingViewed_NAME());
                SharedActivity.open(getActivity(), Constants.Page.SELECT_LOAN_PRODUCTS, selectedGroup);
            }
        });

        totalDepositsRoundLayoutStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the user being viewed to the signed-in user before opening the deposits
                // page, so that page receives this user's id.
                session.setUserBeingViewed_ID(String.valueOf(session.getProfile().getUserId()));
                SharedActivity.open(getActivity(), Constants.Page.MY_GROUP_DEPOSITS);
            }
        });

        payOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field selectedGroup, which has only its id set in onCreateView.
                SharedActivity.open(getActivity(), Constants.Page.GROUP_ALL_LOANS, selectedGroup);
            }
        });

        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handleCreditTransfers();
            }
        });

        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The load form opens only when a connection is available; otherwise a long toast
                // is shown and the panel stays as it was.
                if (!RssConnectionDetector.isConnectingToInternet(getActivity())) {

                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                } else {

                    handleLoadingCash();
                }
            }
        });

        earnMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        refreshWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWalletBalancesData();
            }
        });


        // Deposits need only a non-empty amount. Other types must also parse, stay within the
        // session balance, and stay within amountWithdrawableByUser. Example: balance "5000",
        // withdrawable 2000.0 and entry "3000" pass the balance check but fail the ceiling, so the
        // maximum toast appears. In both valid paths the form is swapped for the confirmation view
        // and the field is cleared.
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentTypeOfTransaction.equals("deposit")) {
                    if (!validateCashToConvert()) {
                        return;
                    }

                    String amount = title_WithdrawCash.getText().toString().trim();
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(amount, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    // Cleared after the amount is copied into the confirmation, so reopening the
                    // form starts empty.
                    title_WithdrawCash.setText("");

                } else if (validateCashToConvert() && validateCashToConvertVsTotalCashLeft()) {

                    String amount = title_WithdrawCash.getText().toString().trim();
                    // Parsing here follows validateCashToConvertVsTotalCashLeft, which already
                    // rejects non-numeric text whenever a session balance is known.
                    Double enteredAmount = Double.valueOf(amount);

                    if(enteredAmount>amountWithdrawableByUser){
                        Utils.showToastMessage("You can only withdraw a maximum of " +  Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser)),getActivity());
                        return;
                    }
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(amount, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title_WithdrawCash.setText("");

                }
            }
        });


        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The validators run left to right and stop at the first failure, so only that
                // one's toast appears; the amount is checked before the recipient text.
                if (validatepayCashToAnotherUser() && validatepayCashToAnotherUserVsTotalCashLeft() && validateTransferRecipient() && validateRecipientPhoneNumber()) {

                    String amount = title.getText().toString().trim();
                    String transactionID = inputUsername.getText().toString().trim();
                    payCashToAnotherUserNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(amount, transactionID);
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title.setText("");
                    inputUsername.setText("");
                }
            }
        });


        unpaidLoansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Group groupSelected = new Group();
                groupSelected.setId(session.getGroupCurrentlyBeingViewed_ID());
                groupSelected.setName(session.getGroupCurrentlyBeingViewed_NAME());
                SharedActivity.open(getActivity(), Constants.Page.GROUP_UNPAID_LOANS,groupSelected);


            }
        });


        totalLoansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Group groupSelected = new Group();
                groupSelected.setId(session.getGroupCurrentlyBeingViewed_ID());
                groupSelected.setName(session.getGroupCurrentlyBeingViewed_NAME());
               SharedActivity.open(getActivity(), Constants.Page.GROUP_ALL_LOANS,groupSelected);
            }
        });

        paidLoansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Group groupSelected = new Group();
                groupSelected.setId(session.getGroupCurrentlyBeingViewed_ID());
                groupSelected.setName(session.getGroupCurrentlyBeingViewed_NAME());
               SharedActivity.open(getActivity(), Constants.Page.GROUP_PAID_LOANS,groupSelected);
            }
        });


        mSlideUpLayoutMainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSlideUpLayoutMainTitle.getText().equals("Statement")) {

                }
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Chooses by the panel's title text: "Transfer Points" retries a transfer, and any
                // other title reopens the cash form.
                if (mSlideUpLayoutMainTitle.getText().equals("Transfer Points")) {
                    handleCreditTransfers();
                } else {
                    handleCashTransaction();
                }
            }
        });

        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the filter bar resets both dates to "0", so a new filter always needs
                // two fresh picks.
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
                filterStartDate = "0";
                filterEndDate = "0";


                mFromDateText.setText("");
                mToDateText.setText("");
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

        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // beginDelayedTransition records the current layout so that the visibility changes
                // below animate.
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);

                statementLinearLayout.setVisibility(View.VISIBLE);
                loadSlideUpStatementData();
            }
        });


        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                // Both sentinels must have been replaced by picked dates; otherwise a toast is
                // shown and the filter bar stays open.
                if(filterStartDate.equals("0") || filterEndDate.equals("0")){

                    Toast.makeText(getActivity(),"Please enter the start date and end date in order to filter",Toast.LENGTH_LONG).show();
                }
                else{
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);

                    statementLinearLayout.setVisibility(View.VISIBLE);
                    // Filters the full transaction list by the picked range and shows the matches
                    // in the main list.
                    handleStatementFiltering(filterStartDate,filterEndDate);
                }
            }
        });

        btnRefreshSlideUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    loadSlideUpStatementData();

            }
        });
    }

    /**
     * The session balance literal "data" is treated as no known balance, and the balance line is
     * hidden instead of showing an amount. For any type whose lowercase name does not contain
     * "deposit", the line is then overwritten with the withdrawable amount and the title set for
     * withdrawal. Every other panel section is hidden so only the withdraw form shows, then the
     * panel is expanded.
     */
    private void handleCashTransaction() {

        if(!session.getCurrentWalletBalance().equals("data")){
            balanceRemainingForTransaction.setText("Total Group Savings: " +   Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));

        }
        else{
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }

        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);
        // Started before the form is made visible, so that change is animated.
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.GONE);

        statementLinearLayout.setVisibility(View.GONE);

        if(!currentTypeOfTransaction.toLowerCase().contains("deposit")) {

            mSlideUpLayoutMainTitle.setText("Withdraw Group Savings");
            balanceRemainingForTransaction.setText("Withdrawable Amount: " +   Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser)));
        }
        else{
            mSlideUpLayoutMainTitle.setText("Deposit Savings");
        }

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }


    /**
     * Shows the load form with its title, description and contact lines hidden, leaving only the
     * pay-to text, and expands the panel.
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


    /**
     * Shows the spinner, then starts the load for the current tab; this is also the retry target
     * of the empty screen.
     */
    private void loadWalletBalancesData(){

        showLoadingLayout();
        handleDataLoading();
    }

    /**
     * Runs the request matching currentPageLoading, then sets the segmented control's listener.
     * Each call replaces the previous listener rather than adding one, since a RadioGroup holds a
     * single listener. Switching tabs updates currentPageLoading before the request, so later
     * refreshes follow the new tab.
     */
    private void handleDataLoading(){

        if(currentPageLoading.equals("transactions")){

            getWalletBalance();
        }
        else {

            getSummaries(true);
        }


        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                showLoadingLayout();

                contributionsSummarytitleLayout.setVisibility(View.GONE);

                switch (radioGroup.getCheckedRadioButtonId()) {

                    case R.id.alltrxsummary:

                        currentPageLoading = "transactions";
                        getWalletBalance();

                        break;
                    case R.id.summarybtn:

                        currentPageLoading = "summaries";
                        getSummaries(true);

                        break;
                }
            }
        });

    }

    /**
     * Loads the per-member loans summary for the current group. With updateUI false the request
     * still runs, but neither branch touches the views. With true, the list is emptied and the
     * spinner shown first, and the reply fills a LoansSummaryAdapter or shows the empty screen.
     */
    public void getSummaries(final Boolean updateUI) {

        if(updateUI){

            showLoadingLayout();
            // Emptying statementList and detaching the adapter keeps rows from the other tab from
            // lingering while the new request runs.
            statementList.clear();
            mRecyclerViewStatementMain.setAdapter(null);
            mAdapterStatement.resetItems(statementList);
            AllTransactionsList = new ArrayList<>();
        }

        // ConnectionTask takes parameters from prepareData and headers from setHeaders, and hands
        // the raw body to success or error. This GET sends an empty parameter map and a bearer
        // token.
        ConnectionTask connectionTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> loginParams = new HashMap<>();

                return loginParams;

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


                Gson gson = new GsonBuilder().create();
                HttpResponseLoansSummary response = gson.fromJson(result, HttpResponseLoansSummary.class);


                // isSuccessful is read from the parsed body; an unsuccessful flag leads to the
                // empty screen with the server's message.
                if(response.isSuccessful()){

                    if(updateUI) {

                        mRecyclerViewStatementMain.setAdapter(new LoansSummaryAdapter(response.getLoanSummaries()));
                        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
                        contributionsSummarytitleLayout.setVisibility(View.VISIBLE);
                        showListLayout();
                    }

                }
                else{

                    if(updateUI) {

                        // An empty server message is replaced so the empty screen never shows
                        // blank text.
                        if (response.getMessage().length() == 0) {
                            response.setMessage("No savings found.");
                        }
                        showEmptyLayoutWithMessage(response.getMessage());
                    }
                }

            }

            @Override
            public void error(String result) {

                if(updateUI) {

                    showEmptyLayoutWithMessage("Error Getting Data");
                }
            }
        });

        // The group id goes into the path, between AppConfig.GROUPS and the member-loans-summary
        // segment.
        connectionTask.execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() +"/member-loans-summary/");

    }

    /**
     * Finds the summary whose user id, compared as a string, equals the signed-in user's id, and
     * writes its group net balance and the user's balances. Locale.US forces a dot separator with
     * two decimals, so 1234.5 becomes "1234.50" whatever the device locale. If several entries
     * match the last one wins; if none match the views keep their values.
     */
    private void handleDataUpdates(List<SavingsSummary> savingsSummaries) {

        for(SavingsSummary savingsSummary:savingsSummaries) {

            if(savingsSummary.getUserId().equals(String.valueOf(session.getProfile().getUserId()))){

                currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", savingsSummary.getGroupNetBalance())));
                myContributionsValue.setText(Utils.getAmountWithCurrencyAdded(Utils.roundTwoDecimalsString(savingsSummary.getAllUserBalances())));
            }
        }
    }


    /**
     * Looks up the platform's "action_bar_container" id by name through getIdentifier and finds
     * that view in the window's decor view; the result is null when the window has no such view.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    /**
     * Fetches the group's accounts; the error callback does nothing. On success it sends rounded
     * balances to setUpItems and loads the statement for the group's general account. If the
     * message contains "no accounts found", case-insensitively, a POST creates a group account and
     * this method runs again if creation succeeds. Any other failure shows the message on the
     * empty screen.
     */
    public void getWalletBalance() {

        accounts = new ArrayList<>();
        ConnectionTask connectionTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> loginParams = new HashMap<>();

                return loginParams;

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


                Gson gson = new GsonBuilder().create();
                HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);

                if (response.isSuccessful()) {

                    accounts = response.getAccounts();

                    // Math.round returns a long, so the balance loses its decimals: 1234.6 becomes
                    // "1235" and 1234.4 becomes "1234".
                    String userAccountBalance = String.valueOf(Math.round(Double.valueOf(Utils.getGroupAccountBalanceFromAccounts(accounts))));
                     // Sums the balance and held amount of the first account in the list, so the
                     // list must be non-empty here. Example: 1000 and 250.4 give 1250.4, rounded
                     // to "1250". This value and the "0" held value go to setUpItems.
                     String totalCheckingBalance = String.valueOf(Math.round(Double.valueOf(accounts.get(0).getAccountBalance()) + Double.valueOf(accounts.get(0).getHeldAmount())));
                     String totalHeldBalance = "0";


                    setUpItems(userAccountBalance, totalCheckingBalance, totalHeldBalance);
                    // The statement request needs the id of the group's general account, picked
                    // from the same account list.
                    getStatementData(String.valueOf(Utils.getGroupGeneralAccountFromAccounts(accounts).getId()));

                } else {

                   if(response.getMessage().toLowerCase().contains("no accounts found")){

                       // No group account exists yet, so create one and reload.
                       ConnectionTask connectionTaskNewAccount = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

                           @Override
                           public HashMap<String, Object> prepareData() {

                               HashMap<String, Object> loginParams = new HashMap<>();
                               // The new account is of type "group", tied to the current group and
                               // to the user's currency and country from the session.
                               loginParams.put("type", "group");
                               loginParams.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                               loginParams.put("currency_code", session.getCurrentUserCurrency());
                               loginParams.put("country_id", session.getCurrentUserCountryID());

                               return loginParams;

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
                               if (!response.isSuccessful()) {

                                   Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();

                               } else {

                                   // Running the fetch again now finds the new account and takes
                                   // the success path; if creation fails, a toast is shown and no
                                   // further request is made.
                                   getWalletBalance();
                               }
                           }

                           @Override
                           public void error(String result) {

                               Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                           }
                       });

                       connectionTaskNewAccount.execute(AppConfig.ACCOUNTS);
                   }
                   else{

                       showEmptyLayoutWithMessage(response.getMessage());
                   }
                }
            }

            @Override
            public void error(String result) {

            }
        });

        // The group id is sent as a query parameter; on a successful reply the code above reads
        // the first account directly.
        connectionTask.execute(AppConfig.ACCOUNTS + "?group_id=" + String.valueOf(session.getGroupCurrentlyBeingViewed_ID()));

    }


    /**
     * Requests the group's loans with limit=10000 so they arrive in one page for processLoans to
     * sum. A null loans list or an unsuccessful reply leaves the totals at their zero
     * placeholders.
     */
    private void loadLoansData() {


        ConnectionTask connectionTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> loginParams = new HashMap<>();

                return loginParams;

            }

            @Override
            public HashMap<String, String> setHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                Log.d("result", "result" + result);


                Gson gson = new GsonBuilder().create();
                HttpResponseLoans response = gson.fromJson(result, HttpResponseLoans.class);


                if (response.isSuccessful()) {

                    if (response.getLoans() == null) {

                       return;

                    } else {

                        processLoans(response.getLoans());
                    }

                }
            }

            @Override
            public void error(String result) {

            }
        });

        connectionTask.execute(AppConfig.groupsloans +"?limit=10000&group_id=" + String.valueOf(session.getGroupCurrentlyBeingViewed_ID()));
    }

    /**
     * Sums three values over every loan, skipping any null field. The repayable canonical amount
     * goes into the total, the remaining balance into unpaid unless the forgiven flag is "1", and
     * the amount paid into paid. Example: loan A 1000/400/600 not forgiven, loan B 500/500/0
     * forgiven, loan C null/200/50 not forgiven. These give total 1500, unpaid 600 and paid 650,
     * shown as "1500.00", "600.00" and "650.00" with the currency.
     */
    private void processLoans(List<Loan> loans) {

        totalLoansValue = 0.0; unpaidLoansValue = 0.0; paidLoansValue = 0.0;
        for (int i = 0; i < loans.size(); i++) {

            Loan loan = loans.get(i);


            if (loan.getRepayableAmountCanonical() != null) {

                totalLoansValue = totalLoansValue  + Double.valueOf(loan.getRepayableAmountCanonical());
            }

            // The null test comes first, so the forgiven flag is read only for loans that have a
            // balance.
            if (loans.get(i).getRepayableAmountBalance() != null && !loan.getIs_forgiven().equals("1")) {

                unpaidLoansValue = unpaidLoansValue + Double.valueOf(loan.getRepayableAmountBalance());
            }

            if (loan.getTotalAmountPaid() != null) {

                paidLoansValue = paidLoansValue +  Double.valueOf(loan.getTotalAmountPaid());
            }




        }

        // Locale.US keeps the decimal point a dot before the currency is added.
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", paidLoansValue)));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", totalLoansValue)));
        myContributionsValue.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", unpaidLoansValue)));

    }

    /**
     * The amount parameters are not written to any view. This restores the three labels, makes the
     * label and value views visible and hides the small progress bar.
     */
    private void setUpItems(String accountBalance, String uBAlnceValue, final String upcomingDebitsValue) {

        if(accountBalance.equals("") || uBAlnceValue.equals("") || upcomingDebitsValue.equals("")) {
        }

        // The layout change is animated only when Utils judges the device capable.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }
        myContributionsTV.setText("Unpaid Loans\nValue:");
        currentBalanceTitleTV.setText("Total Loans\nValue:");
        heldTransactionTextTV.setText("Paid Loans\nValue");

        heldTransactionValueTV.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        myContributionsValue.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        myContributionsTV.setVisibility(View.VISIBLE);
        heldTransactionTextTV.setVisibility(View.VISIBLE);


        processingRequestProgressBar.setVisibility(View.GONE);
    }


    /**
     * Returns true only when the text parses as a JSON object; null input, arrays and malformed
     * text all give false, with the parse exception printed.
     */
    private boolean checkJSONFormat(String response) {
        JSONObject jObj = null;
        if (response != null) {

            try {
                jObj = new JSONObject(response);
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (jObj != null)
                return true;
        }

        return false;
    }

    /**
     * One watcher class serves both amount fields; afterTextChanged picks the update by the id of
     * the view it was built for. It also fires on programmatic changes such as setText(""), so
     * clearing a field refreshes its balance line.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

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


    // METHODS RELATING TO DISPLAYING THE STATEMENT FROM THE SERVER.

    public void getStatementData(final String mainAccountID) {

        // Loads loan transactions for the group's given account and clears the list and adapter
        // before the request. On success the full list is stored in AllTransactionsList and the
        // first seven reach the adapter through handleAllStatementsPlacingOnAdapter; an
        // unsuccessful reply shows the empty screen.
        showLoadingLayout();

        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();


        ConnectionTask connectionTask = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> loginParams = new HashMap<>();

                return loginParams;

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

                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);

                if (response.isSuccessful()) {

                    // The full list is kept so date filtering can search beyond the seven rows
                    // shown.
                    AllTransactionsList = response.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                } else {

                    showEmptyLayoutWithMessage("No loan transactions found.");

                }
            }

            @Override
            public void error(String result) {

            }
        });

        // The type parameter limits results to loan repayment, forgiveness and both disbursement
        // kinds, with up to 1000 entries.
        connectionTask.execute(AppConfig.TRANSACTIONS + "?group_id=" + String.valueOf(session.getGroupCurrentlyBeingViewed_ID()) + "&account_id=" + mainAccountID + "&limit=1000&type=loan_repayment,loan_forgiveness,loan_disbursement_group_to_user,loan_disbursement_partner_to_group");

    }

    /**
     * Builds a Statement_List_Model from one JSON entry, filling absent keys with "" ("0" for
     * balance and commission, false for the flags). When no direction is given it is derived from
     * the type: "deposit" in any letter case becomes "in", everything else "out". Example:
     * "Account Transfer" lowercases to "account transfer" and gets "out".
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject mJsonObject) {


        Statement_List_Model mStatementListModel = new Statement_List_Model();
        mStatementListModel.setPaymentId(Utils.getStringDataIfKeyExists(mJsonObject, "payment_id", ""));
        mStatementListModel.setTransactionCode(Utils.getStringDataIfKeyExists(mJsonObject, "transaction_code", ""));
        mStatementListModel.setSenderWalletId(Utils.getStringDataIfKeyExists(mJsonObject, "sender_wallet_id", ""));
        mStatementListModel.setReceiverWalletId(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_wallet_id", ""));

        mStatementListModel.setTransactionType(Utils.getStringDataIfKeyExists(mJsonObject, "transaction_type", ""));
        mStatementListModel.setAmount(Utils.getStringDataIfKeyExists(mJsonObject, "amount", ""));
        mStatementListModel.setStatus(Utils.getStringDataIfKeyExists(mJsonObject, "status", ""));
        mStatementListModel.setPaymentGateway(Utils.getStringDataIfKeyExists(mJsonObject, "payment_gateway", ""));
        mStatementListModel.setGatewayCode(Utils.getStringDataIfKeyExists(mJsonObject, "gateway_code", ""));
        // created_at fills both the transaction date and the creation time.
        mStatementListModel.setTransactionDate(Utils.getStringDataIfKeyExists(mJsonObject, "created_at", ""));
        mStatementListModel.setCreatedAt(Utils.getStringDataIfKeyExists(mJsonObject, "created_at", ""));
        mStatementListModel.setCreatedBy(Utils.getStringDataIfKeyExists(mJsonObject, "created_by", ""));
        mStatementListModel.setBalance(Utils.getStringDataIfKeyExists(mJsonObject, "balance", "0"));
        mStatementListModel.setCurrency(Utils.getStringDataIfKeyExists(mJsonObject, "currency", ""));


        mStatementListModel.setDescription(Utils.getStringDataIfKeyExists(mJsonObject, "transaction_description", ""));
        mStatementListModel.setType(Utils.getStringDataIfKeyExists(mJsonObject, "transaction_type", ""));
        mStatementListModel.setDirection(Utils.getStringDataIfKeyExists(mJsonObject, "direction", ""));

        if(mStatementListModel.getDirection().equals("")){

            switch (mStatementListModel.getType().toLowerCase()){

                case "deposit":
                    mStatementListModel.setDirection("in");
                    break;
                case "account transfer":
                    mStatementListModel.setDirection("out");
                    break;
                default:
                    mStatementListModel.setDirection("out");
                    break;
            }
        }

        //SENDER INFORMATION

        mStatementListModel.setSenderBusinessId(Utils.getStringDataIfKeyExists(mJsonObject, "sender_business_id", ""));
        mStatementListModel.setSenderBusinessName(Utils.getStringDataIfKeyExists(mJsonObject, "sender_business_name", ""));
        mStatementListModel.setSenderFirstName(Utils.getStringDataIfKeyExists(mJsonObject, "sender_first_name", ""));
        mStatementListModel.setSenderMiddleName(Utils.getStringDataIfKeyExists(mJsonObject, "sender_middle_name", ""));
        mStatementListModel.setSenderLastName(Utils.getStringDataIfKeyExists(mJsonObject, "sender_last_name", ""));
        mStatementListModel.setSenderUserId(Utils.getStringDataIfKeyExists(mJsonObject, "sender_user_id", ""));

        //RECEIVER INFORMATION
        mStatementListModel.setReceiverBusinessId(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_business_id", ""));
        mStatementListModel.setReceiverBusinessName(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_business_name", ""));
        mStatementListModel.setReceiverFirstName(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_first_name", ""));
        mStatementListModel.setReceiverMiddleName(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_middle_name", ""));
        mStatementListModel.setReceiverLastName(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_last_name", ""));
        mStatementListModel.setReceiverUserId(Utils.getStringDataIfKeyExists(mJsonObject, "receiver_user_id", ""));


        mStatementListModel.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(mJsonObject, "is_sender_business", false));
        mStatementListModel.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(mJsonObject, "is_sender_user", false));

        mStatementListModel.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(mJsonObject, "is_receiver_business", false));
        mStatementListModel.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(mJsonObject, "is_receiver_user", false));


        mStatementListModel.setTransactionCharge(Utils.getStringDataIfKeyExists(mJsonObject, "commission", "0"));


        return mStatementListModel;
    }

    /**
     * Appends one item to the shared adapter and always hides the panel's empty-state layout.
     * LOAD_MORE reads the first visible position and its pixel offset, then scrolls back to them,
     * so appended rows do not move the view. LOAD_DEFAULT attaches the adapter to the main list
     * and also to the hidden slide-up list.
     */
    private void AddStatementToAdapter(DisplayableItem mStatementListModel, int loadTpe) {


        mlinearlayoutSlideUp.setVisibility(View.GONE);

        if (loadTpe == LOAD_MORE) {

            mAdapterStatement.addItem(mStatementListModel);
            int currentPosition = 0, offset = 0;
            LinearLayoutManager layoutManager = mLayoutManager;
            if (layoutManager != null) {
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                View firstItem = layoutManager.getChildAt(0);
                // The offset is the first row's top minus the list's top padding: a row at top 12
                // with padding 8 gives 4, which puts a partly scrolled row back at the same pixel
                // position.
                offset = (firstItem == null) ? 0 : (firstItem.getTop() - layoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + currentPosition);
            }

            layoutManager.scrollToPositionWithOffset(currentPosition, offset);
        }

        if (loadTpe == LOAD_DEFAULT) {

            mAdapterStatement.addItem(mStatementListModel);
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);

            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);

            Log.e("DATA ADDED==> ", mStatementListModel.toString());
        }

    }

    /**
     * Linear search that returns true on the first match and false for an empty array or no match.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }



    //GET THE DATE AND PLACE THEM ON THE FROM AND TO EDIT TEXTS.

    private void getFilterDate(final String dateType) {

        // Get Current Date
        final Calendar cldr = Calendar.getInstance();
        // The picker opens on today's date; these fields keep the last values read.
        mYear = cldr.get(Calendar.YEAR);
        mMonth = cldr.get(Calendar.MONTH);
        mDay = cldr.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                // DatePicker months are zero-based, hence the +1: dayOfMonth 5 with monthOfYear 2
                // gives a string starting "5-3-". No zero padding is added, matching the
                // "d-M-yyyy" pattern used to parse it later.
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
     * Hides the list and spinner and shows the message with a retry button. The button's listener
     * is replaced on every call and reloads through loadWalletBalancesData, so it repeats
     * whichever tab is selected.
     */
    private void showEmptyLayoutWithMessage(String message) {

        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        mProgressBarSlideUp.setVisibility(View.GONE);

        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emptyScreenLayout.setVisibility(View.GONE);
                loadWalletBalancesData();
            }
        });

    }

    /**
     * Loading state: spinner only, with the list and empty screen hidden.
     */
    private void showLoadingLayout() {

        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.VISIBLE);

    }

    /**
     * List state: list only, with the spinner and empty screen hidden. Each of the three show
     * methods leaves exactly one of list, empty screen and spinner visible.
     */
    private void showListLayout() {

        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.GONE);

    }

    /**
     * Feeds the main list with at most seven transactions. The reused array is emptied from the
     * end backwards, which avoids the index shift forward removal would cause. Every entry is
     * converted, but only the first seven are added: with ten transactions the array gets entries
     * 0 to 6. The object is marked successful only when something was added, then passed through
     * processFilteredTransactions.
     */
    private void handleAllStatementsPlacingOnAdapter() {

        for(int i = allFilteredItemsArray.length() -1; i>=0; i--){
            allFilteredItemsArray.remove(i);
        }

        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject jsonObjectHere = new JSONObject();

        int loadMoreStatement = 0;

        // Only the first seven transactions are shown on the main page.
        for(int i = 0; i<AllTransactionsList.size(); i++){

            int maximumNumberOfStatements=7;
            jsonObjectHere = new JSONObject();
            jsonObjectHere = getRecreatedJSONOBject(i);
            if(loadMoreStatement < maximumNumberOfStatements) {

                // loadMoreStatement counts additions; this local shadows the field of the same
                // name, which this loop leaves unchanged.
                allFilteredItemsArray.put(jsonObjectHere);
                loadMoreStatement = loadMoreStatement + 1;
            }
        }


                int allFiltereditemsLength = allFilteredItemsArray.length();
                try {


                    if (allFiltereditemsLength > 0) {
                        allFilteredItemsObj.put("data", allFilteredItemsArray);
                        // Only a non-empty array marks the object successful, so the empty-screen
                        // branch of processFilteredTransactions is skipped.
                        allFilteredItemsObj.put("success", true);
                        allFilteredItemsObj.put("message", "");
                    } else{

                        allFilteredItemsObj.put("success", false);
                        allFilteredItemsObj.put("message", "");
                    }
                } catch (JSONException e) {
                }

        processFilteredTransactions(allFilteredItemsObj.toString(),"","");

    }

    /**
     * Converts one transaction into the JSON shape that processFilteredTransactions reads back
     * with Gson. The description starts as the withdrawal text and is overwritten by each later
     * check whose keyword the lowercase type contains, so the last match wins. Example:
     * "loan_repayment" matches only "repayment" and gets the repayment text;
     * "loan_disbursement_group_to_user" gets the disbursement text. A JSONException leaves a
     * partly filled object.
     */
    private JSONObject getRecreatedJSONOBject(int position) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", AllTransactionsList.get(position).getId());
            jsonObject.put("code", AllTransactionsList.get(position).getTransaction_code());
            jsonObject.put("account_id", AllTransactionsList.get(position).getaccount_id());
            jsonObject.put("user_id", AllTransactionsList.get(position).getuser_id());
            jsonObject.put("given_name", AllTransactionsList.get(position).getgiven_name());
            jsonObject.put("other_names", AllTransactionsList.get(position).getother_names());
            jsonObject.put("surname", AllTransactionsList.get(position).getsurname());
            jsonObject.put("group_id", AllTransactionsList.get(position).getgroup_id());
            jsonObject.put("group_name", AllTransactionsList.get(position).getgroup_name());
            jsonObject.put("amount", AllTransactionsList.get(position).getAmount());
            jsonObject.put("account_balance", AllTransactionsList.get(position).getCommission());
            jsonObject.put("type", AllTransactionsList.get(position).getTransaction_type());
            jsonObject.put("direction", AllTransactionsList.get(position).getdirection());

            jsonObject.put("description", "Withdrawal from group savings by " + AllTransactionsList.get(position).getgiven_name() + " "+ AllTransactionsList.get(position).getsurname() );

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("deposit")) {

                jsonObject.put("description", "Savings deposit by " + AllTransactionsList.get(position).getgiven_name() + " " + AllTransactionsList.get(position).getsurname() + " through Mpesa");
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("withdrawal")) {

                jsonObject.put("description", "Savings withdrawal by " + AllTransactionsList.get(position).getgiven_name() + " "+ AllTransactionsList.get(position).getsurname() );
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("repayment")) {

                jsonObject.put("description", "Repayment of loan by " + AllTransactionsList.get(position).getgiven_name() + " "+ AllTransactionsList.get(position).getsurname() );
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("disbursement")) {

                jsonObject.put("description", "Disbursement of loan funds to " + AllTransactionsList.get(position).getgiven_name() + " "+ AllTransactionsList.get(position).getsurname() );
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("interest") ) {

                jsonObject.put("description", "Loan interest charged on loan re-paid by " + AllTransactionsList.get(position).getgiven_name() + " "+ AllTransactionsList.get(position).getsurname() + "." );
            }

            if (AllTransactionsList.get(position).getTransaction_type().toLowerCase().contains("withholding") ) {

                jsonObject.put("description", "Withholding tax charged from loan earnings.");

            }


            jsonObject.put("gateway_code", AllTransactionsList.get(position).getGateway_code());
            jsonObject.put("created_at", AllTransactionsList.get(position).getCreated_at());
            jsonObject.put("created_by", AllTransactionsList.get(position).getCreated_by());
            jsonObject.put("status", AllTransactionsList.get(position).getStatus());
            jsonObject.put("payment_gateway", AllTransactionsList.get(position).getPayment_gateway());

        } catch (JSONException e) {
        }

        return jsonObject;

    }

    /**
     * Parses with one of two patterns: "yyyy-MM-dd HH:mm:ss" for server timestamps and "d-M-yyyy"
     * for picker strings, which land at midnight. Both use the device's default time zone, so the
     * two kinds of values compare on the same clock.
     */
    private long getDateInMilliseconds(String date, boolean dateAndTime) {

        SimpleDateFormat f;

        if(dateAndTime){
            f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        else{

            f = new SimpleDateFormat("d-M-yyyy");
        }

        Date d = null;
        try {
            d = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = d.getTime();
        return milliseconds;
    }

    /**
     * Keeps transactions whose created time lies in the picked range, both bounds included. Since
     * && binds tighter than ||, the test reads: start < t < end, or t equals either bound. A range
     * of two different days ends at midnight at the start of the end day.
     */
    private void handleStatementFiltering(String startDate, String endDate) {

        for(int i = allFilteredItemsArray.length() -1; i>=0; i--){
            allFilteredItemsArray.remove(i);
        }

        try {
            // "success" is set true up front and switched to false below when nothing matched.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject jsonObjectHere = new JSONObject();


        long startDateMilliSeconds=0;
        long endDateMilliSeconds=0;

        // A single-day range is widened to cover the whole day.
        if(getDateInMilliseconds(startDate, false)==getDateInMilliseconds(endDate, false)){

            startDateMilliSeconds = getDateInMilliseconds(startDate, false);
            // DateUtils.DAY_IN_MILLIS is 86,400,000 ms, so a same-day filter runs from that day's
            // midnight to the next one and covers the whole day.
            endDateMilliSeconds = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        }
        else{

            startDateMilliSeconds = getDateInMilliseconds(startDate, false);
            endDateMilliSeconds = getDateInMilliseconds(endDate, false);

        }
//SEARCHING FOR THE TRANSACTIONS UNDER THE GIVEN DATES....
        for(int i = 0; i<AllTransactionsList.size(); i++){

            // Each created_at is parsed with the date-and-time pattern, so every transaction is
            // expected in that exact format.
            long transactionDate = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);

            if(transactionDate<endDateMilliSeconds && transactionDate>startDateMilliSeconds || transactionDate==endDateMilliSeconds || transactionDate==startDateMilliSeconds ){

                jsonObjectHere = new JSONObject();
                jsonObjectHere = getRecreatedJSONOBject(i);
                allFilteredItemsArray.put(jsonObjectHere);
            }

        }


        int allFiltereditemsLength = allFilteredItemsArray.length();
        try {


            if (allFiltereditemsLength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else{

                allFilteredItemsObj.put("success", false);
            }

        }catch (JSONException e){

        }

        processFilteredTransactions(allFilteredItemsObj.toString(),startDate,endDate);

    }

    /**
     * Reads the "success" flag with org.json first, and false clears both lists and shows the
     * empty screen. Otherwise both lists are detached and the adapter reset. The same text is then
     * parsed with Gson and the transactions shown through a new TransactionsAdapter on the main
     * list.
     */
    private void processFilteredTransactions(String mainResult, String filterStartDate, String filterEndDate) {

        try {

            JSONObject jObj = new JSONObject(mainResult);
            Boolean success = jObj.getBoolean("success");

            if (!success) {

                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerViewStatementMain.setVisibility(View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
                showEmptyLayoutWithMessage("No loan transactions found.");

            } else {

                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);

                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions response = gson.fromJson(mainResult, HttpResponseTransactions.class);


                if (response.isSuccessful()) {
                    // The main list gets a new TransactionsAdapter over the parsed transactions,
                    // replacing mAdapterStatement there.
                    mRecyclerViewStatementMain.setAdapter(new TransactionsAdapter(response.getTransactions()));
                    showListLayout();
                } else {
                    showEmptyLayoutWithMessage("No loan transactions found.");
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }


    }

    private void showEmptyPage(String message, boolean showRetryButton) {

    }

    /**
     * Hides the soft keyboard only when some view has focus, since that view's window token is
     * needed for the request.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Swallows the IndexOutOfBoundsException RecyclerView can throw while laying out changed data.
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // Only IndexOutOfBoundsException is caught; any other exception from layout still
                // propagates.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    /**
     * Sends a group-to-individual withdrawal with the amount and group id, behind a progress
     * dialog that cannot be cancelled. On success it shows the reply's "message" field and hides
     * the panel. The onResume call here only runs the superclass method, so no data is reloaded by
     * it.
     */
    private void withdraw(final String amount) {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Wait, processing...");
        pDialog.setCancelable(false);
        pDialog.show();


        ConnectionTask connectionTask = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> loginParams = new HashMap<>();
                loginParams.put("amount", amount);
                loginParams.put("group_id", session.getGroupCurrentlyBeingViewed_ID());


                return loginParams;

            }

            @Override
            public HashMap<String, String> setHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {

                Log.d("result", "result" + result);

                pDialog.hide();
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                onResume();

            }

            @Override
            public void error(String result) {

                pDialog.hide();
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            }
        });

        connectionTask.execute(AppConfig.SERVER + "withdrawals/group-to-individual");
    }


    /**
     * Only forwards to the superclass; nothing is reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns a fixed JSON string with a data array of five entries using the key names
     * getProcessedStatementsData reads.
     */
    private String getDummyStatementData() {

        String result= "{\n" +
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

        return result;
    }

    private void loadSlideUpStatementData() {


    }

    private void handleCreditTransfers() {

    }

    /**
     * Shows the balance left after the typed transfer amount. Example: balance "5000" and text
     * "1,200" give 1200, and "3800.0" is passed to the currency formatter after "New Balance: ".
     * Empty text or "0" shows the current balance instead, and a balance of "data" hides the line.
     */
    private void updateCashBalanceOnTransfer() {

        balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        if(!session.getCurrentWalletBalance().equals("data")) {
            if (title.getText().toString().replace(",","").trim().isEmpty() || title.getText().toString().replace(",","").equals("0")) {


                balanceLeftTagTransfer.setText(" Your Balance: " +   Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));
            } else {

                // Commas and the currency code are removed so text like "1,200" parses as a
                // double.
                double userBalance = Double.parseDouble(title.getText().toString().replace(",","").replace(session.getCurrentUserCurrency(),""));
                double priceOfItem = Double.parseDouble(session.getCurrentWalletBalance()) - userBalance;
                balanceLeftTagTransfer.setText("New Balance: " +  Utils.getAmountWithCurrencyAdded(String.valueOf(priceOfItem)));

            }
        }
        else{

            balanceLeftTagTransfer.setVisibility(View.GONE);
        }
    }

    private void updateCashBalanceOnConversion(){

    }

    /**
     * Only checks that the withdraw field is not blank; numeric checks come in
     * validateCashToConvertVsTotalCashLeft.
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
     * With a known session balance, rejects text that does not parse and amounts above the
     * balance. Example: balance "5000" with entry "5000.01" fails with a toast, while "5000"
     * passes because the test is strictly greater. A balance of "data" skips every check and
     * returns true.
     */
    private boolean validateCashToConvertVsTotalCashLeft() {

        if(!session.getCurrentWalletBalance().equals("data")){

            double cashToBeConverted;
            try {
                cashToBeConverted = Double.parseDouble(title_WithdrawCash.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), "Kindly enter a valid amount to withdraw", Toast.LENGTH_LONG).show();
                title_WithdrawCash.requestFocus();
                return false;
            }
            double userBalance;
            userBalance = Double.parseDouble(session.getCurrentWalletBalance());
            if (cashToBeConverted > userBalance) {

                Toast.makeText(getActivity(), "Your balance is " +   Utils.getAmountWithCurrencyAdded(String.valueOf(userBalance)), Toast.LENGTH_LONG).show();

                return false;
            }
        }

        return true;
    }

    /**
     * Same comparison for the transfer field after removing commas: "1,500" against a balance of
     * "1000" is rejected with a toast showing 1000.0.
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {

        if(!session.getCurrentWalletBalance().equals("data")) {

            double cashToBeTransferred;
            cashToBeTransferred = Double.parseDouble(title.getText().toString().replace(",",""));
            double userBalance;
            userBalance = Double.parseDouble(session.getCurrentWalletBalance());
            if (cashToBeTransferred > userBalance) {

                Toast.makeText(getActivity(), "Your balance is " + String.valueOf(userBalance) + " Points", Toast.LENGTH_LONG).show();

                return false;
            }
        }

        return true;
    }

    /**
     * Accepts only text starting with "+2547", "2547" or "07" and at least 7 characters long.
     * Example: "0712" passes the prefix test but fails on length, while "0700000" passes both. No
     * trimming is done, so a leading space fails the prefix test.
     */
    private boolean validateRecipientPhoneNumber() {

        String transactionString = inputUsername.getText().toString();
        if (!transactionString.startsWith("+2547") && !transactionString.startsWith("2547") && !transactionString.startsWith("07")) {

            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        } else if (transactionString.length() < 7) {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;

    }

    /**
     * Rejects a recipient that is blank after trimming, focusing the field so the user can type
     * it.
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
     * Commas are removed before the blank test, so a field holding only "," counts as empty.
     */
    private boolean validatepayCashToAnotherUser() {

        if (title.getText().toString().replace(",","").trim().isEmpty()) {

            Toast.makeText(getActivity(), "Kindly enter amount of currentBalanceAmountTV to transfer", Toast.LENGTH_LONG).show();
            title.requestFocus();
            return false;
        }

        return true;
    }

    private TextView instructionAlertDialogue;
    private TextView titleAlertDialogue;

    TextView inputUsernameTag;

    SegmentedGroup segmentedGroup;

    //METHODS RELATING TO CRITICAL USER TRANSACTIONS.
    private boolean validatePasswordIsEntered() {

        // A blank PIN replaces the instruction text with a prompt and focuses the field, returning
        // false without a toast.
        String password = inputPassword.getText().toString().trim();

        if (password.isEmpty()) {

            instructionAlertDialogue.setText("Kindly enter your MealTime password below:");
            inputPassword.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * First confirmation step, reached from a submit button after validation. It fills the dialog,
     * hides the PIN field and installs a Yes handler. Deposit stores amount and type in the
     * session and opens the group payment page. Withdrawal calls withdraw directly, and any other
     * type moves to showLayoutSecondFinalize. The button text doubles as state: this handler acts
     * only while the text is "Yes".
     */
    private void showLayoutFirstConfirm(final String amount, final String transactionID) {

        hideKeyboard();

        String typeOfTransaction = currentTypeOfTransaction;

        if(typeOfTransaction.equals("deposit")){

            // Only deposit and withdrawal get dialog text here; other types keep whatever the
            // dialog showed before.
            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit " +   Utils.getAmountWithCurrencyAdded(amount) + " into the group savings?");
        }else if(typeOfTransaction.equals("withdrawal")){

            titleAlertDialogue.setText("Withdraw Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw " +   Utils.getAmountWithCurrencyAdded(amount));
        }

        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");

        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!dialogButtonTransfer.getText().equals("Yes")){
                    return;
                }

                if(currentTypeOfTransaction.equals("deposit")){

                    passwordEnteringNestedView.setVisibility(View.GONE);
                    processingRequestLayout.setVisibility(View.VISIBLE);
                    inputPassword.setText("");
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    session.setAmountBeingTransactedCurrently(amount);
                    session.setCurrentUserTransactionType("deposit");
                    SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING_GROUP);
                }
                else if(currentTypeOfTransaction.equals("withdrawal")){

                    passwordEnteringNestedView.setVisibility(View.GONE);
                    processingRequestLayout.setVisibility(View.VISIBLE);
                    inputPassword.setText("");
                    session.setAmountBeingTransactedCurrently(amount);
                    session.setCurrentUserTransactionType("withdrawal");
                    withdraw(amount);

                }
                else {

                    showLayoutSecondFinalize(amount,transactionID);
                }

            }
        });

        // Cancel hides the panel entirely rather than collapsing it.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            }
        });
    }

    /**
     * Second step: shows the PIN field and accepts submission by Enter key or the Submit button.
     * Both require a non-empty PIN equal to the profile's, then act by type: payment stores payee
     * and amount in the session, and deposit opens the wallet page. For withdrawal the key path
     * calls withdraw, while the button path opens the payment gateways page, so a change to one
     * path does not reach the other.
     */
    private void showLayoutSecondFinalize(final String amount, final String transactionID) {

        hideKeyboard();

        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Handling only ACTION_DOWN keeps one Enter press from acting twice, on press and
                // on release; returning true consumes Enter even when the PIN is wrong.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            String enteredPIN = inputPassword.getText().toString().trim();

                            if (validatePasswordIsEntered()) {

                                if(isPasswordMatching(enteredPIN)) {

                                    hideKeyboard();
                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                    if(currentTypeOfTransaction.equals("payment")) {

                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        session.setCurrentUserTransactionType("payment");
                                        session.setCurrentUserBeingPaid_NAME(transactionID);
                                        session.setCurrentUserBeingPaid_MOBILE(transactionID);
                                        session.setAmountBeingTransactedCurrently(amount);
                                    }
                                    else if(currentTypeOfTransaction.equals("withdrawal")){

                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        inputPassword.setText("");
                                        session.setAmountBeingTransactedCurrently(amount);
                                        session.setCurrentUserTransactionType("withdrawal");
                                        withdraw(amount);

                                    }

                                    else if(currentTypeOfTransaction.equals("deposit")){

                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        inputPassword.setText("");
                                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                        session.setAmountBeingTransactedCurrently(amount);
                                        session.setCurrentUserTransactionType("deposit");
                                        SharedActivity.open(getActivity(), Constants.Page.WALLET);
                                    }
                                }
                                else {


                                    // A wrong PIN keeps the dialog open, shows an error mark on
                                    // the instruction text and returns focus to the PIN field.
                                    instructionAlertDialogue.setText("Wrong Pin Entered. Please try again.");
                                    instructionAlertDialogue.setError("Wrong pin");
                                    inputPassword.requestFocus();
                                }
                            }

                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        if(currentTypeOfTransaction.equals("payment")){

            titleAlertDialogue.setText("Cash Payment");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");
        }
        else if(currentTypeOfTransaction.equals("withdrawal")){

            titleAlertDialogue.setText("Withdraw Cash");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");
        }
        else if(currentTypeOfTransaction.equals("deposit")){

            titleAlertDialogue.setText("Load Wallet");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");
        }

        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Acts only when the text is no longer "Yes", which holds after the relabeling
                // above for the three known types. For any other type the button keeps "Yes" and
                // this click does nothing.
                if(!dialogButtonTransfer.getText().equals("Yes")){

                    String enteredPIN = inputPassword.getText().toString().trim();

                    if (validatePasswordIsEntered()) {


                        if(isPasswordMatching(enteredPIN)) {

                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if(currentTypeOfTransaction.equals("payment")) {

                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(transactionID);
                                session.setCurrentUserBeingPaid_MOBILE(transactionID);
                                session.setAmountBeingTransactedCurrently(amount);
                            }
                            else if(currentTypeOfTransaction.equals("withdrawal")){

                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);
                            }


                            else if(currentTypeOfTransaction.equals("deposit")){

                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("deposit");
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        }
                        else {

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
            public void onClick(View view) {

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            }
        });

    }

    /**
     * Compares the entered PIN with the profile password, converted with String.valueOf, using an
     * exact, case-sensitive equals.
     */
    private boolean isPasswordMatching(String enteredPIN){

        String serverPassword = String.valueOf(session.getProfile().getPassword());

        if(enteredPIN == ""){
            Toast.makeText(getActivity(),"Kindly enter your password.",Toast.LENGTH_SHORT).show();
        }
        if (enteredPIN.equals(serverPassword)) {
            return true;
        } else {
            return false;
        }
    }



}
