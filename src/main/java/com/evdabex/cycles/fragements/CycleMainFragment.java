/*
 * Shows one round of a savings cycle: the winner, a countdown to the due date, the target and
 * balances, and a list that switches between per-member contribution summaries and the round's
 * transactions. It also runs deposits and withdrawals from a sliding panel. The round arrives
 * through newInstance as static state, is restored from the Gson arguments if that is missing, and
 * is refreshed on every onResume. Transactions load through getWalletBalance, getStatementData and
 * handleAllStatementsPlacingOnAdapter into processFilteredTransactions, and summaries come from
 * getSummaries. Money actions pass from handleCashTransaction through the submit validators and
 * showLayoutFirstConfirm to getFromPersonalWallet, a payment page or withdraw.
 */
package com.evdabex.cycles.fragements;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.cycles.adapters.MGRPaymentsSummaryAdapter;
import com.evdabex.cycles.models.CycleRoundModel;
import com.evdabex.cycles.models.CycleRoundPaymentsSummaries;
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
import com.evdabex.shared.connection.HttpResponseCycleRound;
import com.evdabex.shared.connection.HttpResponseCycleRoundContributions;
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
 * Almost all state lives in fields, because the anonymous listeners and network callbacks created
 * in onCreateView and handleAllOnClickListeners read and write that state later, long after the
 * method that made them has returned. Several views and the current round are static, so they
 * refer to whatever instance assigned them last.
 */
public class CycleMainFragment extends Fragment {
    /**
     * Filled by getWalletBalance from the accounts reply. Only the id of the first entry is used,
     * as the account whose transactions getStatementData fetches.
     */
    List<Account> accounts;
    List<Transaction> transactions;
    /**
     * Built once in onCreateView over statementList. getStatementData, getSummaries and
     * processFilteredTransactions reset it to that list before each reload, and
     * AddStatementToAdapter attaches it to both recyclers.
     */
    private PaymentsAppAdapter mAdapterStatement;
    /**
     * mLayoutManagerMain drives the main statement list. mLayoutManager is created in onCreateView
     * and is what AddStatementToAdapter reads to keep the scroll position while appending.
     */
    private LinearLayoutManager mLayoutManagerMain, mLayoutManager;
    private View mView;
    private ProgressBar processingRequestProgressBar;
    private RelativeLayout transfer, loadmore, statement, convertback, earnMoreLayout;
    private LinearLayout processingRequestLayout, successMessageLayout;
    LinearLayout totalDepositsRoundLayoutStat;
    ImageView earnMoreImage, earnMoreImageNext, statementImage,
            statementImageNext, loadMoreImage, loadMoreImageNext,
            transferImage, transferImageNext, statementImageMain, statementImageNextMain;
    private ImageView successImage, sadimgSlideUp, nointernetimgSlideUp;
    private TextView earnMoreText, loadmoretxt, statementtxt, transfertxt, convertbacktxt, successMessageText,
        currentBalanceAmountTV, success, processingRequestText, mTextViewSlideUp, mTextView2SlideUp, statementtxtMain;
    TextView titleTag, cycleWinner, projectTargetTV, projectStatus, endDateTV, cycleBalanceRemainingTVTag, cycleTargetValueTv, cycleBalanceRemainingTV, daysRemainingTV;
    public TextView loadCashTitle, loadCashDescription, loadCashContactDetails, loadCashPayto;
    /**
     * Static, so other classes can reach the panel. It always refers to the panel of the view
     * inflated last. Every flow here ends by setting it to EXPANDED, HIDDEN or COLLAPSED.
     */
    public static SlidingUpPanelLayout mLayout;
    private Parcelable recyclerViewState;
    private ProgressBar mProgressBarSlideUp;
    private RecyclerView mRecyclerViewStatementSlideUp;
    private TextView textView1, currentBalanceTitleTV;
    private Button refreshWallet, btnRefreshSlideUp;
    /**
     * Static panel header buttons. They are reassigned on each onCreateView, like mLayout.
     */
    public static Button slidePaneTitle, slidePaneButton;
    RecyclerView mRecyclerViewStatementMain;
    Button viewFullStatementButton, homeButton, loadMoneyButton, withdrawButton, submitCode_WithdrawCash, submitCode, chatButton;
    protected String channel;
    protected int postChannelPosition;
    protected String group_id;
    TextView title_WithdrawCashTag, description_WithdrawCash, info_WithdrawCash, balanceRemainingForTransaction, balanceLeftTagTransfer, description, info, inputUsernameTag;
    EditText inputUsername_WithdrawCash, title_WithdrawCash;
    EditText title, inputUsername;
    private EditText mFromDateText, mToDateText, inputPassword;
    private TextView mSlideUpLayoutMainTitle, mSlideUpLayoutMainTitleTwo, instructionAlertDialogue, inputPasswordTag, titleAlertDialogue;
    private Button btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates, btnTryAgain, dialogButtonCancel, dialogButtonTransfer;
    private LinearLayout mlinearlayoutSlideUp, mlinearlayoutSlideUpWITHRECYCLERVIEW,
            mSlideUpLayoutMainTitleLayout, mSlideUpLayoutSubtitles, mSlideUpLayoutFiltering, statementLinearLayout;
    /**
     * Root of the sliding panel's content. handleCashTransaction and the filter buttons pass it to
     * TransitionManager so that their visibility changes animate.
     */
    public static LinearLayout mSlideUpLayout;


    // UI Stuff
    private int mYear, mMonth, mDay, mHour, mMinute;
    LinearLayout membershipLayoutButton, balanceLayoutWhole;
    LinearLayout description_lyt_WithdrawCash, info_lyt_WithdrawCash,title_lyt_WithdrawCash, description_lyt, info_lyt,title_lyt;
    /**
     * The four forms that can be shown inside the panel: amount entry for withdraw or deposit,
     * transfer, load cash, and the confirm/PIN step. Each flow makes one of them visible and hides
     * the others.
     */
    private NestedScrollView WithdrawCashNestedView, payCashToAnotherUserNestedView,loadCashNestedView, passwordEnteringNestedView;

    private SessionManager session;
    SegmentedGroup segmentedGroup;

    /**
     * Empty-state widgets over the main list. showEmptyLayoutWithMessage, showLoadingLayout and
     * showListLayout switch between the empty, loading and list states.
     */
    LinearLayout emptyScreenLayout, contributionsSummarytitleLayout;
    Button emptyScreenButton;
    TextView emptyScreenText;

    /**
     * Member list handed to newInstance. It is static, so it outlives and is shared by every
     * instance. handleProcessingSummaries turns each entry into one summary row.
     */
    private static List<CycleRoundModel> listOfMembersInCycle = new ArrayList<>();
    /**
     * The round being shown. newInstance, the restore from arguments in onCreateView and
     * getUpdatedTotals all overwrite it. Nearly every request reads its id or cycle id, so it must
     * be non-null before setIpInitialDetails runs.
     */
    public static CycleRoundModel currentCycleRound;


    /**
     * Modes for AddStatementToAdapter. LOAD_DEFAULT (1) appends and attaches the adapter to both
     * recyclers. LOAD_MORE (2) appends and restores the scroll offset.
     */
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;


    protected int loadMoreTopics = 1;
    private static final String TAG = "CustChromeTabActivity";
    /**
     * Transactions of the round for the first account, set by getStatementData.
     * handleAllStatementsPlacingOnAdapter, handleStatementFiltering, getRecreatedJSONOBject and
     * the per-member totals all index into it, so before that load they see an empty list.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    private List<CycleRoundPaymentsSummaries> AllSummariesList = new ArrayList<>();

    /**
     * currentPageLoading holds "summaries" (the default) or "transactions". handleDataLoading
     * picks its request from this value and the segmented control rewrites it, so any refresh
     * reloads the tab chosen last.
     */
    private String currentPageLoading = "summaries", SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    /**
     * The value "0" means no date has been chosen. getFilterDate replaces it with a d-M-yyyy
     * string, and the submit button refuses to filter while either bound is still "0".
     */
    String filterStartDate = "0";
    String filterEndDate = "0";

    /**
     * The deposit and withdraw buttons set this to "deposit" or "withdrawal".
     * showLayoutFirstConfirm and showLayoutSecondFinalize branch on these exact strings and also
     * handle "payment". Any other value sends the first confirmation on to the PIN step.
     */
    String currentTypeOfTransaction = "";

    ImageView convertBackImage, convertBackImageNext;
    private RelativeLayout fullStatementsButtonLayout;

    /**
     * Target amount of the round as a Double string, for example "3000.0". It is assigned inside
     * the setUpItems call in setIpInitialDetails, and getMemberBalance subtracts a member's
     * deposit from it.
     */
    String groupTarget ="0";

    /**
     * Backing list of mAdapterStatement. The reload methods clear it and reset the adapter to it
     * before filling the view again.
     */
    private List<DisplayableItem> statementList = new ArrayList<>();
    int loadMoreStatement = 0;
    /**
     * Upper limit for a withdrawal. handleCashTransaction sets it from the round's withdrawable
     * amount when the panel opens for a withdrawal. The withdraw submit listener rejects larger
     * entries with a toast that names this limit.
     */
    Double amountWithdrawableByUser = 0.00;
    String currentWalletbalance = "";
    String previousWalletBalance = "";

    /**
     * Creates a fragment with no arguments. onCreateView then has nothing to restore from, so
     * currentCycleRound must already be set statically.
     */
    public static CycleMainFragment getInstance() {
        return new CycleMainFragment();
    }
    /**
     * Puts the round and member list in the static fields for immediate use. It also serialises
     * the round to JSON in the arguments; onCreateView reads that back only when the static round
     * is null.
     */
    public static CycleMainFragment newInstance(CycleRoundModel cycleRound, List<CycleRoundModel> memberList) {
        currentCycleRound = cycleRound;
        listOfMembersInCycle = memberList;
        CycleMainFragment fragment = new CycleMainFragment();
        Bundle args = new Bundle();
        args.putString("cycle_round", new GsonBuilder().create().toJson(cycleRound));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, binds every view to a field, hides the sections that the flows reveal
     * later, applies fonts and icon tints, attaches listeners, restores the round if needed and
     * fills the header. The order at the end matters: listeners first, then the restore, then
     * setIpInitialDetails, which dereferences currentCycleRound at once.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance can still hold the view from an earlier onCreateView. Removing that
        // view from its old parent keeps it from being attached in two places before the new
        // layout is inflated.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        try {
            mView = inflater.inflate(R.layout.fragment_cycle_main, container, false);
        } catch (InflateException e) {
        }
        setHasOptionsMenu(false);
        session = AppConfig.session();
        // Keeps this instance and its fields across configuration changes. That is why mView can
        // already exist when onCreateView runs again.
        setRetainInstance(true);
        // processing request progress views
        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Tints the spinner with the accent colour. The spinner starts hidden, and setUpItems
        // hides it again once the amounts are written.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        textView1 = (TextView) mView.findViewById(R.id.textview1_wallet);
        refreshWallet = (Button) mView.findViewById(R.id.btn_refreshwallet);
        balanceLayoutWhole = (LinearLayout) mView.findViewById(R.id.balance_layout);
        transfer = (RelativeLayout) mView.findViewById(R.id.transferpoints_layout);
        loadmore = (RelativeLayout) mView.findViewById(R.id.loadpoints_layout);
        convertback = (RelativeLayout) mView.findViewById(R.id.redeempoints_layout);
        statement = (RelativeLayout) mView.findViewById(R.id.statement_layout);
        earnMoreLayout = (RelativeLayout) mView.findViewById(R.id.ordering_layout);
        totalDepositsRoundLayoutStat = (LinearLayout) mView.findViewById(R.id.previousdebit_layout);
        transfertxt = (TextView) mView.findViewById(R.id.transfer);
        loadmoretxt = (TextView) mView.findViewById(R.id.loadpoints_text);
        convertbacktxt = (TextView) mView.findViewById(R.id.convert);
        statementtxt = (TextView) mView.findViewById(R.id.statement);
        earnMoreText = (TextView) mView.findViewById(R.id.earnpoints);
        emptyScreenLayout = (LinearLayout) mView.findViewById(R.id.empty_layout);
        emptyScreenText = (TextView) mView.findViewById(R.id.empty_text);
        emptyScreenButton = (Button) mView.findViewById(R.id.empty_button);
        // The empty screen stays hidden until a request fails or returns nothing, when
        // showEmptyLayoutWithMessage shows it.
        emptyScreenLayout.setVisibility(View.GONE);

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
        currentBalanceTitleTV = (TextView) mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);

        viewFullStatementButton = (Button) mView.findViewById(R.id.btn_statement);
        homeButton = (Button) mView.findViewById(R.id.btn_home);
        cycleWinner = (TextView) mView.findViewById(R.id.cycleWinnerTV);
        projectStatus = (TextView) mView.findViewById(R.id.projectstatusTV);
        daysRemainingTV = (TextView) mView.findViewById(R.id.startDateTV);
        endDateTV = (TextView) mView.findViewById(R.id.endDateTV);
        chatButton = (Button) mView.findViewById(R.id.btn_join_exit);
        loadMoneyButton = (Button) mView.findViewById(R.id.btn_loadwallet);
        withdrawButton = (Button) mView.findViewById(R.id.btn_payout);
        // The label is set here, but whether the button shows at all is decided in
        // setIpInitialDetails from the winner and the due flag.
        withdrawButton.setText("Withdraw");
        mRecyclerViewStatementMain = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = (RelativeLayout) mView.findViewById(R.id.statement_layout_main);
        statementtxtMain = (TextView) mView.findViewById(R.id.statement_main);
        statementImageMain = (ImageView) mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = (ImageView) mView.findViewById(R.id.statement_image_next_main);
        cycleBalanceRemainingTVTag = (TextView) mView.findViewById(R.id.lastdebit);
        cycleBalanceRemainingTV = (TextView) mView.findViewById(R.id.lastdebit_value);
        projectTargetTV = (TextView) mView.findViewById(R.id.upcomingdebits_text);
        cycleTargetValueTv = (TextView) mView.findViewById(R.id.upcoming_debits_value);
        membershipLayoutButton = (LinearLayout) mView.findViewById(R.id.membershiplayout);

        // Placeholder amounts until setIpInitialDetails calls setUpItems with the round's figures.
        cycleBalanceRemainingTV.setText("0");
        cycleTargetValueTv.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));


        // PRIMARY PAGE OR WALLET
        Typeface roboto_font = Utils.getAppFont(getActivity());
        Utils.getAppFontBold(getActivity());

        // RECYCLER VIEW FOR NEW STATMENT
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // The adapter's load-more callback is empty, so the main statement never pages. It shows
        // only what the reload methods put into statementList.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // do nothing
            }
        }, getContext(), getActivity());
        mLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.sliding_layout);
        mProgressBarSlideUp = (ProgressBar) mView.findViewById(R.id.wallet_slideup_progressbar);

        mSlideUpLayout = (LinearLayout) mView.findViewById(R.id.dragView);
        mSlideUpLayoutMainTitleLayout = (LinearLayout) mView.findViewById(R.id.main_title_layout);
        mSlideUpLayoutSubtitles = (LinearLayout) mView.findViewById(R.id.subtitles_layout);
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);
        mSlideUpLayoutMainTitle = (TextView) mView.findViewById(R.id.main_title);
        mSlideUpLayoutMainTitleTwo = (TextView) mView.findViewById(R.id.main_title_two);
        // STATEMENT FILTERING
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);

        // The second title and the filter form stay hidden until the second title is clicked. Cash
        // flows hide them again.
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



        // The slide listener below does nothing. Panel state changes only through the flows and
        // the fade-area click.
        mLayout.setAnchorPoint(0.80f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });

        // Tapping outside the panel collapses it instead of hiding it, so the current form is
        // kept.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // The panel container is visible from the start. Its main title starts blank until a flow
        // such as handleCashTransaction writes its own title.
        mSlideUpLayout.setVisibility(View.VISIBLE);
        //hiding linear and text layouts
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);
        // view more
        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout);
        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        btnRefreshSlideUp = (Button) mView.findViewById(R.id.slideup_fragment_list_refresh);
        sadimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);

        // The empty-state block of the slide-up list and its refresh button start hidden.
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        btnRefreshSlideUp.setVisibility(View.GONE);
        // apply font styling
        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);


        // apply font stylings
        mSlideUpLayoutMainTitle.setTypeface(roboto_font);
        mSlideUpLayoutMainTitleTwo.setTypeface(roboto_font);
        // filtering items
        mFromDateText.setTypeface(roboto_font);
        mToDateText.setTypeface(roboto_font);
        btnSelectStartDate.setTypeface(roboto_font);
        btnSelectEndDate.setTypeface(roboto_font);
        btnCancelFiltering.setTypeface(roboto_font);
        btnSubmitFilterDates.setTypeface(roboto_font);

        // enter password NestedView items
        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);
        // Widgets of the confirm/PIN step. showLayoutFirstConfirm and showLayoutSecondFinalize
        // rewrite their texts and listeners on each use.
        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);
        titleAlertDialogue.setVisibility(View.GONE);

        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Accepts digits only and masks them. The PIN checked by isPasswordMatching is typed here.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);

        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);

        // TRANSFER CREDITS NestedView items
        payCashToAnotherUserNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);
        // Transfer form. Its amount field feeds updateCashBalanceOnTransfer through the watcher,
        // and its submit runs the four transfer validators.
        title_lyt = (LinearLayout) mView.findViewById(R.id.title_lyt);
        description_lyt = (LinearLayout) mView.findViewById(R.id.description_lyt);
        info_lyt = (LinearLayout) mView.findViewById(R.id.info_lyt);
        title = (EditText) mView.findViewById(R.id.enter_amount);
        // The hint shows the user's currency followed by a sample figure.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = (TextView) mView.findViewById(R.id.enter_amount_tag);
        balanceLeftTagTransfer = (TextView) mView.findViewById(R.id.balance_transfercredits_tag);
        // Each watcher holds its field and reports to afterTextChanged, which dispatches on that
        // field's id.
        title.addTextChangedListener(new MyTextWatcher(title));
        description = (TextView) mView.findViewById(R.id.description);
        info = (TextView) mView.findViewById(R.id.info);
        submitCode = (Button) mView.findViewById(R.id.submitcode);
        inputUsername = (EditText) mView.findViewById(R.id.enter_username);
        inputUsernameTag = (TextView) mView.findViewById(R.id.enter_username_tag);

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


        // CONVERT TO CASH NestedView items
        WithdrawCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_convert_to_cash);
        // Withdraw/deposit form. The balance label above the amount is filled by
        // handleCashTransaction, and the amount is read by the submit listener.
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
        // Only an amount is needed to withdraw or deposit, so the username field of this form is
        // hidden.
        inputUsername_WithdrawCash.setVisibility(View.GONE);
        //hiding layouts
        submitCode_WithdrawCash.setText("Submit");
        title_lyt_WithdrawCash.setVisibility(View.VISIBLE);
        title_WithdrawCash.setVisibility(View.VISIBLE);
        submitCode_WithdrawCash.setVisibility(View.VISIBLE);
        description_lyt_WithdrawCash.setVisibility(View.GONE);
        info_lyt_WithdrawCash.setVisibility(View.GONE);
        // apply fonts
        Utils.setAppFontStyleTextView(getActivity(), submitCode_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), title_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), balanceRemainingForTransaction);
        Utils.setAppFontStyleTextView(getActivity(), title_WithdrawCashTag);
        Utils.setAppFontStyleTextView(getActivity(), description_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(), info_WithdrawCash);


        // VIEW SUMMARY STATEMENT
        statementLinearLayout = (LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        // The summary area inside the panel. Its recycler uses WrapContentLinearLayoutManager.
        mRecyclerViewStatementSlideUp = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));


        // LOAD CASH NestedView items
        loadCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        // Texts of the load-cash section. handleLoadingCash hides the title, description and
        // contact lines when it opens the panel.
        loadCashTitle = (TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = (TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = (TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = (TextView) mView.findViewById(R.id.loadcredits_contact);
        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);



        /*setting on click listeners*/
        handleAllOnClickListeners();
        // setting icon colors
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


        segmentedGroup = (SegmentedGroup) mView.findViewById(R.id.segmentedGroup);
        // Tints the tab control with the primary colour and white text. handleDataLoading sets its
        // checked-change listener later.
        segmentedGroup.setTintColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary), Color.WHITE);
        contributionsSummarytitleLayout = (LinearLayout) mView.findViewById(R.id.contributions_summary);
        // The summary header shows only once getSummaries or handleProcessingSummaries has data.
        contributionsSummarytitleLayout.setVisibility(View.GONE);

        // Restores the round from the arguments only when the static field is null. Otherwise the
        // static value wins, and after getUpdatedTotals it may be newer than the arguments.
        if (currentCycleRound == null && getArguments() != null) {
            currentCycleRound = new GsonBuilder().create().fromJson(getArguments().getString("cycle_round"), CycleRoundModel.class);
        }
        // Must follow the restore above, since it reads currentCycleRound at once.
        setIpInitialDetails();
        return mView;
    }

    /**
     * Fills the header from currentCycleRound. It runs at view creation and again whenever
     * getUpdatedTotals brings a fresh round. It also stores the round's withdrawable amount as the
     * session wallet balance, which the withdraw validators compare against, and decides whether
     * the withdraw button shows.
     */
    private void setIpInitialDetails() {
        cycleWinner.setText(("Winner: "+currentCycleRound.getMember_name()).toUpperCase());
        // The sign is stripped for display: "12" shows Days Remaining: 12, while "-3" is rewritten
        // below to Days Past Due Date: 3.
        daysRemainingTV.setText("Days Remaining: "+ currentCycleRound.getDays_to_due_date().replace("-",""));
        if (currentCycleRound.getDays_to_due_date().contains("-")) {
            daysRemainingTV.setText("Days Past Due Date: "+ currentCycleRound.getDays_to_due_date().replace("-",""));
        }
        daysRemainingTV.setVisibility(View.VISIBLE);
        endDateTV.setText("DEADLINE: "+ Utils.getFormattedDateGmoneySimplerIncoming(currentCycleRound.getDue_date()));
        // A round with no member name has no winner line.
        if (currentCycleRound.getMember_name() == null) {
            cycleWinner.setVisibility(View.GONE);
        }
        // A null status is replaced with "PENDING" before toUpperCase, which would otherwise fail
        // on null.
        if (currentCycleRound.getStatus() == null) {
            currentCycleRound.setStatus("PENDING");
        }
        projectStatus.setText("Status: "+ currentCycleRound.getStatus().toUpperCase());
        // The status text is set but the view is hidden.
        projectStatus.setVisibility(View.GONE);
        // Each amount goes through Double.valueOf and back to a string, so "1500" becomes
        // "1500.0", which setUpItems then formats to two decimals. The assignment inside the call
        // keeps the target in groupTarget for getMemberBalance.
        setUpItems(String.valueOf(Double.valueOf(currentCycleRound.getTotal_contributions())), String.valueOf(Double.valueOf(currentCycleRound.getBalance())), groupTarget = String.valueOf(Double.valueOf(currentCycleRound.getTarget_amount())));
        // The balance a withdrawal here is checked against: what the round holds to pay out.
        session.setCurrentWalletBalance(currentCycleRound.getTotal_withdrawable_amount());
        // withdraw
        withdrawButton.setVisibility(View.GONE);
        // Withdraw shows only when the round's winner user id equals the signed-in user's id and
        // the round is due. With a null winner id the button stays hidden from the line above.
        if (currentCycleRound.getMember_user_id() != null) {
            if (currentCycleRound.getMember_user_id().equals(String.valueOf(session.getProfile().getUserId())) && currentCycleRound.getIs_due()) {
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One watcher class serves both amount fields. It keeps the field it watches and, after each
     * edit, refreshes that form's balance preview.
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

        /**
         * Dispatch by view id: the transfer amount updates the new-balance preview, and the
         * withdraw amount goes to updateCashBalanceOnConversion.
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
     * Loads the list for the current tab, then registers the tab listener. Registering again on
     * each refresh replaces the earlier listener rather than adding another.
     */
    private void handleDataLoading(){
        if (currentPageLoading.equals("transactions")) {
            getWalletBalance();
        } else {
            getSummaries();
        }
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab switch shows the loading state and hides the summary header first, because
                // only the summaries path shows the header again.
                showLoadingLayout();
                contributionsSummarytitleLayout.setVisibility(View.GONE);
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.summarybtn:
                        currentPageLoading = "summaries";
                        getSummaries();
                        break;
                    case R.id.alltrxsummary:
                        currentPageLoading = "transactions";
                        getWalletBalance();
                        break;
                }
            }
        });
    }

    private void handleAllOnClickListeners() {

        // Opens the members statistics page in SharedActivity.
        membershipLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.MEMBERS_STATS);
            }
        });
        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // BTN GO HOME
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.open(getActivity());
            }
        });

        // BTN LOAD MONEY
        loadMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type must be set before handleCashTransaction, which titles the panel from
                // it and computes the withdraw limit only for non-deposits.
                currentTypeOfTransaction = "deposit";
                handleCashTransaction();
            }
        });
        // BTN CHAT
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group chat page in SharedActivity.
                SharedActivity.open(getActivity(), Constants.Page.GROUP_CHAT_MESSAGES);
            }
        });

        totalDepositsRoundLayoutStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the signed-in user's own id as the user being viewed, so the deposits
                // page that opens shows this user's deposits.
                session.setUserBeingViewed_ID(String.valueOf(session.getProfile().getUserId()));
                SharedActivity.open(getActivity(), Constants.Page.MY_GROUP_DEPOSITS);
            }
        });
        // BTN WITHDRAW WALLET
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same amount form as a deposit. The withdrawable limit is set inside
                // handleCashTransaction.
                currentTypeOfTransaction = "withdrawal";
                handleCashTransaction();
            }
        });

        // TRANSFER POINTS ROW
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Checks connectivity before opening the load-cash section; offline, only a toast shows.
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is internet connected?
                if (!RssConnectionDetector.isConnectingToInternet(getActivity()))
                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                else
                handleLoadingCash();
            }
        });

        statement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        earnMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // THE REFRESH WALLET BUTTON
        refreshWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whichever tab currentPageLoading names. It does not refetch the round
                // header.
                loadWalletBalancesData();
            }
        });



        /* dialog button functions*/
        /*FIRST DIALOG ON CONVERT TO CASH */
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deposit needs only a non-empty amount. A withdrawal passes three checks in
                // order: non-empty, not above the session wallet balance, and not above
                // amountWithdrawableByUser. With a withdrawable amount of 5000, entering 6000
                // fails the second check and 4000 passes all three, opening the confirmation.
                if (currentTypeOfTransaction.equals("deposit")) {
                    if (!validateCashToConvert()) {
                        return;
                    }
                    String amount = title_WithdrawCash.getText().toString().trim();
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(amount, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    // The amount was already captured by showLayoutFirstConfirm, so clearing the
                    // field does not change what is confirmed.
                    title_WithdrawCash.setText("");
                } else {
                    if (validateCashToConvert()) {
                        if (validateCashToConvertVsTotalCashLeft()) {
                            String amount = title_WithdrawCash.getText().toString().trim();
                            // check against the amount the user may withdraw
                            if (Double.valueOf(amount) > amountWithdrawableByUser) {
                                Utils.showToastMessage("You can only withdraw "+
                                        Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser)), getActivity());
                            } else {
                            WithdrawCashNestedView.setVisibility(View.GONE);
                            showLayoutFirstConfirm(amount, "");
                            passwordEnteringNestedView.setVisibility(View.VISIBLE);
                            title_WithdrawCash.setText("");
                            }
                        }
                    }
                }
            }
        });
        /* FIRST DIALOG ON TRANSFER CASH */
        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: amount entered, amount not above the balance, recipient
                // entered, recipient number shaped correctly. The balance check parses the amount,
                // so the emptiness check must come first.
                if (validatepayCashToAnotherUser()) {
                    if (validatepayCashToAnotherUserVsTotalCashLeft()) {
                        if (validateTransferRecipient()) {
                            if (validateRecipientPhoneNumber()) {
                                String amount = title.getText().toString().trim();
                                String recipientUsername = inputUsername.getText().toString().trim();
                            payCashToAnotherUserNestedView.setVisibility(View.GONE);
                            // The username typed is passed on as the recipient.
                            // showLayoutSecondFinalize stores it in the session for a payment.
                            showLayoutFirstConfirm(amount, recipientUsername);
                            passwordEnteringNestedView.setVisibility(View.VISIBLE);
                            title.setText("");
                            inputUsername.setText("");
                            }
                        }
                    }
                }
            }
        });

        mSlideUpLayoutMainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlideUpLayoutMainTitle.getText().equals("Statement");
            }
        });

        // try again
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chooses the retry flow from the panel title text: "Transfer Points" retries a
                // transfer, and any other title reopens the cash form.
                if (mSlideUpLayoutMainTitle.getText().equals("Transfer Points")) {
                    handleCreditTransfers();
                } else {
                    handleCashTransaction();
                }
            }});

        // filtering handle clicks
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter form and resets both dates to the "0" sentinel, so an old range
                // cannot be submitted again by mistake.
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);

                // reset the filtering on click
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");
            }});
        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument decides which field and which bound the picked date fills.
                getFilterDate("start");
            }});
        btnSelectEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFilterDate("end");
            }});
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                // TransitionManager needs API 19, hence the NewApi suppression. The filter form
                // closes, the statement area returns and the unfiltered reload is requested.
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                statementLinearLayout.setVisibility(View.VISIBLE);
                loadSlideUpStatementData();
            }});
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 19)
            @Override
            public void onClick(View view) {
                // Both bounds must have been picked; either still "0" only shows a toast.
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    // Filtering runs locally over AllTransactionsList after the form collapses; no
                    // request is sent.
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
                    handleStatementFiltering(filterStartDate, filterEndDate);
                }
            }});

        // retry connection statement
        btnRefreshSlideUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSlideUpStatementData();
            }});

    }




    /**
     * Prepares the amount form for a deposit or a withdrawal: it hides every other panel section,
     * shows the form and expands the panel. The balance label first shows total contributions, and
     * a withdrawal overwrites it with the withdrawable amount, also kept in
     * amountWithdrawableByUser. When the stored wallet balance is the text "data", the label is
     * hidden.
     */
    private void handleCashTransaction() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            balanceRemainingForTransaction.setText("Total Contributions: "+Utils.getAmountWithCurrencyAdded(String.valueOf(currentCycleRound.getTotal_contributions())));
        } else {
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);
        // The transition starts before the visibility changes, so the form that appears animates
        // in.
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.GONE);
        statementLinearLayout.setVisibility(View.GONE);
        // Any type not containing "deposit" is handled as a withdrawal here.
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            mSlideUpLayoutMainTitle.setText("Withdraw Group Savings");
            amountWithdrawableByUser = Double.valueOf(currentCycleRound.getTotal_withdrawable_amount());
            balanceRemainingForTransaction.setText("Withdrawable Amount: "+Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser)));
        } else {
            mSlideUpLayoutMainTitle.setText("Deposit Savings");
        }
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Shows only the load-cash section, with its title, description and contact lines hidden, and
     * expands the panel under the title "Load Points".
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
     * Single refresh entry point, used by onResume, the refresh button, the empty-screen retry and
     * withdraw.
     */
    private void loadWalletBalancesData() {
        handleDataLoading();
    }

    /**
     * Finds the platform's action bar container by resource name, since the fragment has no id for
     * it. The result is whatever findViewById returns for that id.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    /**
     * First step of the transactions tab. It fetches the accounts of the group being viewed and
     * passes the first account's id to getStatementData. A reply that is not successful shows an
     * empty screen instead.
     */
    public void getWalletBalance() {
        accounts = new ArrayList<>();
        String endPoint = AppConfig.ACCOUNTS + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                // Every request here sends the session's access token as a bearer token.
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);

                HttpResponseAccounts httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseAccounts.class);
                if (httpResponse.isSuccessful()) {
                    accounts = httpResponse.getAccounts();
                    // Only index 0 is used, so the statement shown belongs to the first account
                    // the server lists.
                    getStatementData(String.valueOf(accounts.get(0).getId()));
                } else {
                    showEmptyLayoutWithMessage("Error loading account");
                }
            }

            @Override
            public void error(String error) {
            }
        }).execute(endPoint);

    }




    /**
     * Writes the three header amounts. Empty strings become "0" so that Double.valueOf can parse
     * them. Each value is formatted to two decimals with Locale.US, so "1500.0" shows as 1500.00
     * with the currency added, and the decimal point does not depend on the device locale.
     */
    @SuppressLint("SetTextI18n")
    private void setUpItems(String currentBalance, String balanceRemaining, String projectTarget) {
        if (currentBalance.equals("")) {
            currentBalance = "0";
        }
        if (balanceRemaining.equals("")) {
            balanceRemaining = "0";
        }
        if (projectTarget.equals("")) {
            projectTarget = "0";
        }
        String remainingBalance = balanceRemaining;

        // anim
        if (Utils.isDeviceStrongEnough()) {
            // Animates the amount changes only on devices that Utils.isDeviceStrongEnough accepts.
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }

        // amounts
        cycleTargetValueTv.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(projectTarget))));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(currentBalance))));
        cycleBalanceRemainingTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(remainingBalance))));
        // visibity
        cycleTargetValueTv.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        cycleBalanceRemainingTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        cycleBalanceRemainingTVTag.setVisibility(View.VISIBLE);
        projectTargetTV.setVisibility(View.VISIBLE);
        // Hides the spinner, now that the header holds real figures.
        processingRequestProgressBar.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the text is non-null and parses as a JSON object. Arrays and invalid
     * text return false after the exception is printed.
     */
    private boolean checkJSONFormat(String testString) {
        if (testString != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(testString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (json != null) {
                return true;
            }
        }
        return false;
    }
/* **
*
*DEALING WITH TRANSFERING CASH */

    private void updateCashBalanceOnTransfer() {

        // Preview for the transfer form. An empty entry or "0" shows the current balance;
        // otherwise the label shows the balance minus the entry. Commas and the currency text are
        // stripped first, so a balance of "5000" and an entry of "1,200" show New Balance with
        // 3800.0. The label is hidden when the stored balance is "data".
        balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        if (!session.getCurrentWalletBalance().equals("data")) {
            if (title.getText().toString().replace(",","").trim().isEmpty() || title.getText().toString().replace(",","").equals("0")) {
                balanceLeftTagTransfer.setText(" Your Balance: "+ Utils.getAmountWithCurrencyAdded(String.valueOf(Double.valueOf(session.getCurrentWalletBalance()))));
            } else {
                final double givenAmount = Double.parseDouble(title.getText().toString().replace(",","").replace(session.getCurrentUserCurrency(),""));
                double finalBalance =  Double.parseDouble(session.getCurrentWalletBalance())-givenAmount;
                balanceLeftTagTransfer.setText("New Balance: "+Utils.getAmountWithCurrencyAdded(String.valueOf(finalBalance)));
            }

        } else {
            balanceLeftTagTransfer.setVisibility(View.GONE);
        }

    }
    /*VALIDATING FIELDS */
    private boolean validateCashToConvert() {
        // Checks only that the amount is non-empty, then returns focus to the field so the user
        // can type.
        if (title_WithdrawCash.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly amount you want to withdraw", Toast.LENGTH_LONG).show();
            title_WithdrawCash.requestFocus();
            return false;
        }
        return true;
    }
    private boolean validateCashToConvertVsTotalCashLeft() {
        // Compares the raw entry with the session wallet balance, which setIpInitialDetails set to
        // the round's withdrawable amount. The check is skipped when the balance is "data". Unlike
        // the transfer check, commas are not stripped here.
        if (!session.getCurrentWalletBalance().equals("data")) {
            final Double amount = Double.valueOf(title_WithdrawCash.getText().toString());
            final Double totalBalance = Double.valueOf(session.getCurrentWalletBalance());
            if (amount > totalBalance) {
                Toast.makeText(getActivity(), "Your balance is " + Utils.getAmountWithCurrencyAdded(String.valueOf(totalBalance)), Toast.LENGTH_LONG).show();
                return false;
            }

        }
        return true;
    }
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {

        // Commas are stripped before parsing, so an entry of "2,500" against a balance of 2000
        // fails and the toast reads Your balance is 2000.0 Points.
        if (!session.getCurrentWalletBalance().equals("data")) {
            final double amount = Double.parseDouble(title.getText().toString().replace(",",""));
            final double totalBalance = Double.parseDouble(session.getCurrentWalletBalance());
            if (amount >  totalBalance) {
                Toast.makeText(getActivity(), "Your balance is " + totalBalance + " Points", Toast.LENGTH_LONG).show();
                return false;
            }

        }
        return true;
    }
// CHECK RECIPIENT'S MOBILE NUMBER
    private boolean validateRecipientPhoneNumber() {
        // Accepts the number only if it begins with one of the three listed prefixes and is at
        // least 7 characters long. Both failures show the same toast.
        final String phoneNumber = inputUsername.getText().toString();
        if (!phoneNumber.startsWith("+2547") && !phoneNumber.startsWith("2547") && !phoneNumber.startsWith("07")) {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        } else if (phoneNumber.length() < 7) {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /*TRANSFER CASH*/
    private boolean validateTransferRecipient() {
        // The recipient field must not be blank. It is checked before the number-shape test.
        final String amount = inputUsername.getText().toString().trim();
        if (amount.isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter the recipient in this transfer", Toast.LENGTH_LONG).show();
            inputUsername.requestFocus();
            return false;
        }
        return true;
    }
    private boolean validatepayCashToAnotherUser() {
        // Commas are removed before the emptiness test, so an entry of only commas counts as
        // empty.
        final String amount = title.getText().toString().replace(",","").trim();
        if (amount.isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter amount of currentBalanceAmountTV to transfer", Toast.LENGTH_LONG).show();
            title.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * No toast here: the prompt text changes and focus returns to the PIN field instead.
     */
    private boolean validatePasswordIsEntered() {
        final String password = inputPassword.getText().toString().trim();
        if (password.isEmpty()) {
            instructionAlertDialogue.setText("Kindly enter your password below:");
            inputPassword.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * First step of the confirm panel. It shows a yes/cancel question for a deposit or a
     * withdrawal with the PIN field hidden, and binds the Yes button to this amount and recipient
     * through final captures. Each call replaces the button's listener, so only the latest amount
     * is acted on.
     */
    private void showLayoutFirstConfirm(final String amount, final String recipientUsername) {
        hideKeyboard();
        if (currentTypeOfTransaction.equals("deposit")) {
            titleAlertDialogue.setText("Deposit Your Amount");
            instructionAlertDialogue.setText("Are you sure you want to deposit " + Utils.getAmountWithCurrencyAdded(amount) + " into the cycle?");
        } else if (currentTypeOfTransaction.equals("withdrawal")) {
            titleAlertDialogue.setText("Withdraw");
            instructionAlertDialogue.setText("Are you sure you want to withdraw " + Utils.getAmountWithCurrencyAdded(amount));
        }
        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");
        //hiding widgets
        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the button still reads "Yes". showLayoutSecondFinalize relabels
                // it "Submit" and installs its own listener.
                if (dialogButtonTransfer.getText().equals("Yes")) {
                    if (currentTypeOfTransaction.equals("deposit")) {
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        // The amount and type go into the session before the source is chosen, so
                        // the payment page opened by the second option can read them.
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("deposit");
                        new AlertDialog.Builder(getActivity())
                                .setTitle("ADD YOUR CONTRIBUTION")
                                .setMessage("Would you like to load from MPESA or transfer from your personal wallet?")
                                .setPositiveButton("FROM WALLET", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The first option sends the amount straight from the
                                        // user's personal wallet to this round.
                                        getFromPersonalWallet(amount);
                                    }
                                })
                                .setNegativeButton("FROM MPESA", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The second option opens the payment-processing page and
                                        // passes it the current round.
                                        SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING_GROUP, currentCycleRound);
                                    }
                                })
                                .show();
                    } else if (currentTypeOfTransaction.equals("withdrawal")) {
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("withdrawal");
                        // A withdrawal confirmed here goes to the server at once, without the PIN
                        // step.
                        withdraw(amount);
                    } else {
                        // A payment, or an empty type, goes on to the PIN step with the same
                        // amount and recipient.
                        showLayoutSecondFinalize(amount, recipientUsername);
                    }
                }
            }

        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the panel; the forms are left as they are.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }

    /**
     * Moves the amount from the user's personal savings to this group round with a POST of amount,
     * group id and round id. When a reply arrives, it closes the progress dialog and shows the
     * server's message. Only a successful reply calls onResume, which refetches the round totals
     * and the current list.
     */
    private void getFromPersonalWallet(final String amount) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Processing Transfer...");
        pDialog.show();
        String endPoint = AppConfig.SAVINGS+"personal-to-group";
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("amount", amount);
                map.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                map.put("round_id", currentCycleRound.getId());
                return map;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                pDialog.hide();
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(),
                        httpResponse);
                if (httpResponse.isSuccessful()) {
                    onResume();
                }
            }

            @Override
            public void error(String error) {
                pDialog.hide();
                // On a connection error, confirming the dialog finishes the whole hosting
                // activity, not just this dialog.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getActivity().finish();
                            }
                        })
                        .setContentText("Internal Server Error.")
                        .show();
            }
        }).execute(endPoint);
    }

    /**
     * Second step: turns the confirm panel into a PIN prompt. The same checks run from two places,
     * the Enter or D-pad centre key on the PIN field and the Submit button. Each checks for a
     * non-empty entry, compares it through isPasswordMatching and, on a match, acts by transaction
     * type. A wrong PIN keeps the panel open with an error on the instruction text.
     */
    private void showLayoutSecondFinalize(final String amount, final String recipientUsername) {
        hideKeyboard();
        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    final String password = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {
                        final boolean matches = isPasswordMatching(password);
                        if (matches) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            // A payment only stores the recipient, as both name and mobile, and
                            // the amount in the session; no request is sent from here.
                            if (currentTypeOfTransaction.equals("payment")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipientUsername);
                                session.setCurrentUserBeingPaid_MOBILE(recipientUsername);
                                session.setAmountBeingTransactedCurrently(amount);
                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                // From the key path, a withdrawal calls withdraw directly.
                                withdraw(amount);
                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("deposit");
                                // A deposit opens the wallet page with the amount and type already
                                // in the session.
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }

                        } else {
                            instructionAlertDialogue.setText("Wrong Pin Entered. Please try again.");
                            instructionAlertDialogue.setError("Wrong pin");
                            inputPassword.requestFocus();
                        }
                    }
                    // Returns true for Enter or D-pad centre whether or not the PIN matched, so
                    // the key is consumed. All other keys return false and pass through.
                    return true;
                }
                return false;
            }
        });
        // The titles differ by type. The button label becomes "Submit", which is what lets the
        // listener below act.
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
        // The field is cleared each time so a PIN left from an earlier attempt is never
        // resubmitted.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialogButtonTransfer.getText().equals("Yes")) {
                    final String password = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {
                        final boolean matches = isPasswordMatching(password);
                        if (matches) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (currentTypeOfTransaction.equals("payment")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipientUsername);
                                session.setCurrentUserBeingPaid_MOBILE(recipientUsername);
                                session.setAmountBeingTransactedCurrently(amount);
                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                // From the button path, a withdrawal opens the payment-gateways
                                // page instead of calling withdraw, with the amount and type left
                                // in the session.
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
    /*CHECK IF PASSWORD DOES MATCH*/
    private boolean isPasswordMatching(String enterpassword) {
        // Compares the entry with the profile password converted to a string, exactly and
        // case-sensitively. It returns true only on an exact match.
        String correctPass = String.valueOf(session.getProfile().getPassword());
        if (enterpassword == "") {
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        if (enterpassword.equals(correctPass)) {
            return true;
        } else {
            return false;
        }
    }
    /*END OF CHECKING PASSWORD DOES MATCH*/
    /**
     * FETCHING THE ROUND STATEMENT
     */

    public void getStatementData(String account_id) {
        // Clears the main list and the shared adapter before fetching, so old rows do not show
        // while loading. It then requests this round's transactions for the given account and
        // hands them to handleAllStatementsPlacingOnAdapter.
        showLoadingLayout();
        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();

        // Filters by both the round id and the account id as query parameters.
        String endPoint = AppConfig.TRANSACTIONS + "?round_id=" + currentCycleRound.getId()+"&account_id=" + account_id;

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);

                HttpResponseTransactions httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseTransactions.class);
                if (httpResponse.isSuccessful()) {
                    AllTransactionsList = httpResponse.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                } else {
                    // A failed reply with an empty message gets a default text before the empty
                    // screen shows.
                    if (httpResponse.getMessage().length() == 0) {
                        httpResponse.setMessage("No transactions found.");
                    }
                    showEmptyLayoutWithMessage(httpResponse.getMessage());
                }
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        }).execute(endPoint);
    }
    /**
     * Summaries tab: fetches per-member contributions for this round under its cycle, drops
     * entries with no member id, and shows the rest through MGRPaymentsSummaryAdapter with the
     * summary header visible.
     */
    public void getSummaries() {
        showLoadingLayout();
        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();

        String endPoint = AppConfig.GROUPCYLES +currentCycleRound.getCycle_id()+"/rounds/"+currentCycleRound.getId()+"/contributions";

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);

                HttpResponseCycleRoundContributions httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseCycleRoundContributions.class);
                if (httpResponse.isSuccessful()) {
                    List<CycleRoundPaymentsSummaries> cycleRoundList = new ArrayList<>();
                    for (CycleRoundPaymentsSummaries cycleRoundModel: httpResponse.getCycleRoundContributions()) {
                        // Entries without a member id are left out of the adapter.
                        if (cycleRoundModel.getMember_id() != null) {
                            cycleRoundList.add(cycleRoundModel);
                        }
                    }
                    mRecyclerViewStatementMain.setAdapter(new MGRPaymentsSummaryAdapter(cycleRoundList));
                    mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
                    contributionsSummarytitleLayout.setVisibility(View.VISIBLE);
                    showListLayout();
                } else {
                    if (httpResponse.getMessage().length() == 0) {
                        httpResponse.setMessage("No contributions found.");
                    }
                    showEmptyLayoutWithMessage(httpResponse.getMessage());
                }
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        }).execute(endPoint);
    }
    /**
     * Builds summary rows locally from listOfMembersInCycle and AllTransactionsList instead of
     * sending a request. Each member gets a name, the amount still owed against groupTarget and
     * the amount paid. Rows for members whose id is null are computed but not added.
     */
    private void handleProcessingSummaries() {
        final List<CycleRoundPaymentsSummaries> cycleRoundList = new ArrayList<>();
        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mRecyclerViewStatementSlideUp.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        for (int m = 0; m<listOfMembersInCycle.size(); m++) {
            final CycleRoundPaymentsSummaries cycleRoundModel = new CycleRoundPaymentsSummaries();
            final CycleRoundModel processingCycleRound = listOfMembersInCycle.get(m);
            cycleRoundModel.setMember_name(processingCycleRound.getMember_name());
            cycleRoundModel.setAmount_balance(getMemberBalance(processingCycleRound.getMember_id()));
            cycleRoundModel.setAmount_paid(getAmountPaidByMember(processingCycleRound.getMember_id()));
            if (processingCycleRound.getMember_id() != null) {
                statementList.add(cycleRoundModel);
                cycleRoundList.add(cycleRoundModel);
            }
        }
        mRecyclerViewStatementMain.setAdapter(new MGRPaymentsSummaryAdapter(cycleRoundList));
        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        contributionsSummarytitleLayout.setVisibility(View.VISIBLE);
        showListLayout();
    }
    /**
     * Matches transactions whose user id equals member_id, ignoring case, and whose type contains
     * "deposit" in any case. The result is groupTarget minus that deposit: with a target of 3000.0
     * and one deposit of 1000, the result is "2000.0". With no matching deposit, it is the full
     * target.
     */
    private String getMemberBalance(String member_id) {
        Double balance = 0.00;
        for (int t = 0; t<AllTransactionsList.size();t++) {
            Transaction transaction = AllTransactionsList.get(t);
            if (transaction.getuser_id().equalsIgnoreCase(member_id)) {
                if (transaction.getTransaction_type().toLowerCase().contains("deposit")) {
                   balance = Double.valueOf(transaction.getAmount());
                }
            }
        }
        return String.valueOf(Double.valueOf(groupTarget) - Double.valueOf(balance));
    }
    /**
     * Uses the same matching as getMemberBalance and returns the deposit amount as a string, or
     * "0.0" when no deposit matches.
     */
    private String getAmountPaidByMember(String member_id) {
        Double balance = 0.00;
        for (int t = 0; t<AllTransactionsList.size();t++) {
            Transaction transaction = AllTransactionsList.get(t);
                if (transaction.getuser_id().equalsIgnoreCase(member_id)) {
                    if (transaction.getTransaction_type().toLowerCase().contains("deposit")) {
                        balance = Double.valueOf(transaction.getAmount());
                    }
                }
        }
        return String.valueOf(balance);
}
    /**
     * Maps one statement JSON object to a Statement_List_Model. Each key read falls back to the
     * default given when absent: an empty string, "0" for balance, or false for the four type
     * flags.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject oneObject) {
        // initiate statement data var
        Statement_List_Model statementListModel = new Statement_List_Model();
        // transaction details
        statementListModel.setPaymentId(Utils.getStringDataIfKeyExists(oneObject, "payment_id", ""));
        statementListModel.setTransactionCode(Utils.getStringDataIfKeyExists(oneObject, "transaction_code", ""));
        statementListModel.setSenderWalletId(Utils.getStringDataIfKeyExists(oneObject, "sender_wallet_id", ""));
        statementListModel.setReceiverWalletId(Utils.getStringDataIfKeyExists(oneObject, "receiver_wallet_id", ""));
        statementListModel.setTransactionType(Utils.getStringDataIfKeyExists(oneObject, "transaction_type", ""));
        statementListModel.setAmount(Utils.getStringDataIfKeyExists(oneObject, "amount", ""));
        statementListModel.setStatus(Utils.getStringDataIfKeyExists(oneObject, "status", ""));
        statementListModel.setPaymentGateway(Utils.getStringDataIfKeyExists(oneObject, "payment_gateway", ""));
        statementListModel.setGatewayCode(Utils.getStringDataIfKeyExists(oneObject, "gateway_code", ""));
        statementListModel.setTransactionDate(Utils.getStringDataIfKeyExists(oneObject, "created_at", ""));
        statementListModel.setCreatedAt(Utils.getStringDataIfKeyExists(oneObject, "created_at", ""));
        statementListModel.setCreatedBy(Utils.getStringDataIfKeyExists(oneObject, "created_by", ""));
        statementListModel.setBalance(Utils.getStringDataIfKeyExists(oneObject, "balance", "0"));
        statementListModel.setCurrency(Utils.getStringDataIfKeyExists(oneObject, "currency", ""));
        statementListModel.setDescription(Utils.getStringDataIfKeyExists(oneObject, "transaction_description", ""));
        statementListModel.setType(Utils.getStringDataIfKeyExists(oneObject, "transaction_type", ""));
        statementListModel.setDirection(Utils.getStringDataIfKeyExists(oneObject, "direction", ""));
        // test if the direction is in place
        if (statementListModel.getDirection().equals("")) {
            // When the server sends no direction, it is derived from the type, ignoring case:
            // "DEPOSIT" gives "in", while "account transfer" and every other type give "out".
            switch (statementListModel.getType().toLowerCase()) {
                case "deposit":
                    statementListModel.setDirection("in");
                    break;
                case "account transfer":
                    statementListModel.setDirection("out");
                    break;
                default:
                    statementListModel.setDirection("out");
            }
        }

        // get  the sender details
        statementListModel.setSenderBusinessId(Utils.getStringDataIfKeyExists(oneObject, "receiver_business_id", ""));
        statementListModel.setSenderBusinessName(Utils.getStringDataIfKeyExists(oneObject, "sender_business_name", ""));
        statementListModel.setSenderFirstName(Utils.getStringDataIfKeyExists(oneObject, "sender_first_name", ""));
        statementListModel.setSenderMiddleName(Utils.getStringDataIfKeyExists(oneObject, "sender_middle_name", ""));
        statementListModel.setSenderLastName(Utils.getStringDataIfKeyExists(oneObject, "sender_last_name", ""));
        statementListModel.setSenderUserId(Utils.getStringDataIfKeyExists(oneObject, "sender_user_id", ""));
        // get the receiver details
        statementListModel.setReceiverBusinessId(Utils.getStringDataIfKeyExists(oneObject, "receiver_business_id", ""));
        statementListModel.setReceiverBusinessName(Utils.getStringDataIfKeyExists(oneObject, "receiver_business_name", ""));
        statementListModel.setReceiverFirstName(Utils.getStringDataIfKeyExists(oneObject, "receiver_first_name", ""));
        statementListModel.setReceiverMiddleName(Utils.getStringDataIfKeyExists(oneObject, "receiver_middle_name", ""));
        statementListModel.setReceiverLastName(Utils.getStringDataIfKeyExists(oneObject, "receiver_last_name", ""));
        statementListModel.setReceiverUserId(Utils.getStringDataIfKeyExists(oneObject, "receiver_user_id", ""));
        //get  sender types
        statementListModel.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(oneObject, "is_sender_business", false));
        statementListModel.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(oneObject, "is_sender_user", false));
        statementListModel.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(oneObject, "is_receiver_business", false));
        statementListModel.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(oneObject, "is_receiver_user", false));
        // get other details
        statementListModel.setTransactionCharge(Utils.getStringDataIfKeyExists(oneObject, "account_balance", "0"));
        return statementListModel;
    }

    /**
     * LOAD_MORE appends to the shared adapter, then scrolls mLayoutManager back to the first
     * visible item and its pixel offset, so appending does not move the view. LOAD_DEFAULT
     * appends, attaches the adapter to both recyclers and shows only the main one. In both cases
     * the slide-up empty-state block is hidden.
     */
    private void AddStatementToAdapter(DisplayableItem item, int loadType) {
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        if (loadType == LOAD_MORE) {
            mAdapterStatement.addItem(item);
            int currentVisiblePosition = 0;
            int index = 0;
            if (mLayoutManager != null) {
                currentVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                View currentFirstVisibleView = mLayoutManager.getChildAt(0);
                // The offset is the first child's top minus the top padding: a top of 40 with
                // padding 16 restores an offset of 24.
                index = (currentFirstVisibleView == null) ? 0 : (currentFirstVisibleView.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + currentVisiblePosition);
            }
            mLayoutManager.scrollToPositionWithOffset(currentVisiblePosition, index);
        }
        if (loadType == LOAD_DEFAULT) {
            mAdapterStatement.addItem(item);
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
            Log.e("DATA ADDED==> ", item.toString());
        }
    }
    private void loadSlideUpStatementData() {}


    /**
     * Linear search: returns true at the first element equal to targetValue, and false after
     * scanning the whole array, including an empty one.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /*FOR FILTERING*/
    private long getDateInMilliseconds(String givenDateString, boolean isFullDate) {
        // Full timestamps use the created_at pattern "yyyy-MM-dd HH:mm:ss"; picker dates use
        // "d-M-yyyy", which needs no leading zeros. Both parse in the default time zone, so the
        // bounds and the transaction times are compared in the same zone.
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf;
        if (isFullDate) {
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
     * Opens a date picker on today's date. The picker's month is zero-based, hence the +1. The
     * same d-M-yyyy string goes into the field and into the matching bound, in the form
     * getDateInMilliseconds parses for picker dates.
     */
    private void getFilterDate(final String dateType) {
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
                        // set date in the box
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
     * Scratch JSON shared by handleStatementFiltering and handleAllStatementsPlacingOnAdapter.
     * Each empties the array first, but the object keeps any key from an earlier run that is not
     * overwritten.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();

    /**
     * Rebuilds the transaction at the given position as a JSONObject, so that filtered rows can
     * pass through the same Gson parse as a server reply. A JSONException stops the filling and
     * returns the fields put so far.
     */
    private JSONObject getRecreatedJSONOBject(int position) {
        final JSONObject recreatedObj = new JSONObject();
        try {
            recreatedObj.put("id", AllTransactionsList.get(position).getId());
            recreatedObj.put("code", AllTransactionsList.get(position).getTransaction_code());
            recreatedObj.put("account_id", AllTransactionsList.get(position).getaccount_id());
            recreatedObj.put("user_id", AllTransactionsList.get(position).getuser_id());
            recreatedObj.put("given_name", AllTransactionsList.get(position).getgiven_name());
            recreatedObj.put("other_names", AllTransactionsList.get(position).getother_names());
            recreatedObj.put("surname", AllTransactionsList.get(position).getsurname());
            recreatedObj.put("group_id", AllTransactionsList.get(position).getgroup_id());
            recreatedObj.put("group_name", AllTransactionsList.get(position).getgroup_name());
            recreatedObj.put("amount", AllTransactionsList.get(position).getAmount());
            recreatedObj.put("account_balance", AllTransactionsList.get(position).getCommission());
            recreatedObj.put("type", AllTransactionsList.get(position).getTransaction_type());
            recreatedObj.put("direction", AllTransactionsList.get(position).getdirection());
            recreatedObj.put("description", AllTransactionsList.get(position).getTransaction_description());
            recreatedObj.put("gateway_code", AllTransactionsList.get(position).getGateway_code());
            recreatedObj.put("created_at", AllTransactionsList.get(position).getCreated_at());
            recreatedObj.put("created_by", AllTransactionsList.get(position).getCreated_by());
            recreatedObj.put("status", AllTransactionsList.get(position).getStatus());
            recreatedObj.put("payment_gateway", AllTransactionsList.get(position).getPayment_gateway());
        } catch (JSONException e) {
        }
        return recreatedObj;
    }

    /**
     * Filters AllTransactionsList locally by created_at between the two picker dates. The result
     * is wrapped as a reply-shaped JSON object and passed to processFilteredTransactions.
     */
    private void handleStatementFiltering(String filterStartDate, String filterEndDate) {
        // RESET the previous values
        for (int s = allFilteredItemsArray.length() - 1; s >= 0; s--) {
            // Removing from the end keeps the remaining indices valid while emptying the array.
            // JSONArray.remove needs API 19, which matches the annotation on the submit listener.
            allFilteredItemsArray.remove(s);
        }
        try {
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        long startTimeInMilliseconds = 0;
        long endTimeInMilliseconds = 0;
        // check if the two days are the same
        if (getDateInMilliseconds(filterStartDate, false) == getDateInMilliseconds(filterEndDate, false)) {
            // Picker dates parse to the start of their day, so equal bounds would match only
            // midnight. Adding DAY_IN_MILLIS to the end makes a one-day filter cover that whole
            // day.
            startTimeInMilliseconds = getDateInMilliseconds(filterStartDate, false);
            endTimeInMilliseconds = getDateInMilliseconds(filterEndDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            startTimeInMilliseconds = getDateInMilliseconds(filterStartDate, false);
            endTimeInMilliseconds = getDateInMilliseconds(filterEndDate, false);
        }
        // filter the items
        for (int f = 0; f < AllTransactionsList.size(); f++) {
            long timeInMilliSeconds = 0;
            // Because && binds tighter than ||, the test below keeps a timestamp t when start <= t
            // <= end, with both bounds included.
            timeInMilliSeconds = getDateInMilliseconds(AllTransactionsList.get(f).getCreated_at(), true);
            // record the values
            if ((timeInMilliSeconds < endTimeInMilliseconds) && (timeInMilliSeconds > startTimeInMilliseconds) || timeInMilliSeconds == endTimeInMilliseconds || timeInMilliSeconds == startTimeInMilliseconds) {
                // add to object which will be processed
                JSONObject recreatedObj = new JSONObject();
                recreatedObj = getRecreatedJSONOBject(f);
                allFilteredItemsArray.put(recreatedObj);
            }
        }
        // check if length is bigger than zero
        if (allFilteredItemsArray.length() > 0) {
            // A non-empty result is stored under "data". An empty one sets success to false, which
            // processFilteredTransactions turns into the no-transactions screen.
            try {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } catch (JSONException e) {
            }
        } else {
            try {
                allFilteredItemsObj.put("success", false);
            } catch (JSONException e) {
            }

        }
        processFilteredTransactions(allFilteredItemsObj.toString(), filterStartDate, filterEndDate);
    }
    /**
     * Unfiltered view of the statement: keeps the first seven transactions whose code has not been
     * seen yet, in list order. They go through processFilteredTransactions with blank dates.
     */
    private void handleAllStatementsPlacingOnAdapter() {
        // RESET the previous values
        for (int s = allFilteredItemsArray.length() - 1; s >= 0; s--) {
            allFilteredItemsArray.remove(s);
        }
        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        StringBuilder justTrxCodes = new StringBuilder();
        int statementLimit = 0;
        // keep the first 7 transactions with distinct codes
        for (int f = 0; f < AllTransactionsList.size(); f++) {
            JSONObject recreatedObj = new JSONObject();
            recreatedObj = getRecreatedJSONOBject(f);
            if (statementLimit <7) {
                // Seen codes are joined into one string and tested with contains: with codes "AB",
                // "CD", "AB", the third is skipped. The limit counts rows kept, not rows scanned.
                if (!justTrxCodes.toString().contains(AllTransactionsList.get(f).getTransaction_code())) {
                    allFilteredItemsArray.put(recreatedObj);
                    statementLimit++;
                    justTrxCodes.append(AllTransactionsList.get(f).getTransaction_code());
                }
            }
        }
        // check if length is bigger than zero
        if (allFilteredItemsArray.length() > 0) {
            try {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } catch (JSONException e) {
            }
        } else {
            try {
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            } catch (JSONException e) {
            }

        }
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }
    private void showEmptyPage(String message, boolean isError) {}

    /**
     * Shows a reply-shaped JSON string in the main list. With success false, it clears both
     * recyclers and shows the empty screen. With success true, it parses the string with
     * HttpResponseTransactions and puts the transactions into a new TransactionsAdapter. A
     * JSONException is only printed, leaving the list as it was.
     */
    private void processFilteredTransactions(String rawJSONObject, String filterStartDate, String filterEndDate) {
            try {
                final JSONObject oneObject = new JSONObject(rawJSONObject);
                if (!oneObject.getBoolean("success")) {
                    // clear the list and adapters
                    mRecyclerViewStatementMain.setAdapter(null);
                    mRecyclerViewStatementSlideUp.setAdapter(null);
                    mAdapterStatement.resetItems(statementList);
                    mRecyclerViewStatementMain.setVisibility(View.GONE);
                    mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
                    showEmptyLayoutWithMessage("No transactions found.");
                } else {
                    // clear the list and adapters
                    mRecyclerViewStatementMain.setAdapter(null);
                    mRecyclerViewStatementSlideUp.setAdapter(null);
                    mAdapterStatement.resetItems(statementList);
                    // parse transactions
                    HttpResponseTransactions httpResponse = new GsonBuilder().create().fromJson(rawJSONObject, HttpResponseTransactions.class);
                    if (httpResponse.isSuccessful()) {
                        TransactionsAdapter transactionsAdapter = new TransactionsAdapter(httpResponse.getTransactions());
                        mRecyclerViewStatementMain.setAdapter(transactionsAdapter);
                        showListLayout();
                    } else {
                        showEmptyLayoutWithMessage("No transactions found.");
                    }
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
    }

    /*END OF FILTERING */

    private void hideKeyboard() {
        // With no focused view, there is no window token to use, and nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    private void updateCashBalanceOnConversion() {}


    // WITH DRAWAL BUTTON
    private void withdraw(String amountAlreadyEntered) {
        // get variables
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // Sends a POST to the group withdrawal endpoint with the amount, round id, group id and
        // the user's phone number with any plus sign removed. A non-cancellable progress dialog
        // blocks input while it runs.
        final String amount = amountAlreadyEntered;
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Wait, processing...");
        pDialog.setCancelable(false);
        pDialog.show();
        String endPoint = AppConfig.SERVER + "withdrawals/mpesa/groups";

        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("amount", amount);
                map.put("round_id", currentCycleRound.getId());
                map.put("phone_number", session.getProfile().getPhoneNumber().replace("+",""));
                map.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                return map;
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                pDialog.hide();
                // Either reply shows a dialog with the server's message, and its confirm calls
                // onResume. The list is also reloaded straight away, before the dialog is
                // confirmed.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                final HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                SweetAlertDialog pDialogSUCCESS = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                pDialogSUCCESS.setCancelable(false);
                SweetAlertDialog pDialogFAILED = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                pDialogFAILED.setCancelable(false);
                if (httpResponse.isSuccessful()) {
                    pDialogSUCCESS.setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    onResume();
                                }
                            })
                            .setContentText(httpResponse.getMessage())
                            .show();
                } else {
                    pDialogFAILED.setTitleText("Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    onResume();
                                }
                            })
                            .setContentText(httpResponse.getMessage())
                    .show();
                }
                // update the cash amount in the app
                loadWalletBalancesData();
            }

            @Override
            public void error(String error) {
                pDialog.hide();
                // The hide above still closes the progress dialog, because the local
                // SweetAlertDialog with the same name comes into scope only at its declaration.
                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(false);
                pDialog.setTitleText("Withdrawal Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                onResume();
                            }
                        })
                        .setContentText(error.toString())
                        .show();
            }
        }).execute(endPoint);
    }

    private void handleCreditTransfers() {
    }

    /**
     * Replaces the list with a message. The retry button hides the message and reloads the current
     * tab through loadWalletBalancesData.
     */
    private void showEmptyLayoutWithMessage(String message) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        mProgressBarSlideUp.setVisibility(View.GONE);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // reload the data
            loadWalletBalancesData();
            }
        });
    }
    /**
     * Loading state: the list and the empty screen are hidden, and the panel's progress bar is
     * shown.
     */
    private void showLoadingLayout() {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.VISIBLE);
    }

    /**
     * List state: the inverse of showLoadingLayout, and the end point of every successful load.
     */
    private void showListLayout() {
        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.GONE);
    }

    /**
     * Refetches the round by cycle id and round id, takes the first round in the reply as
     * currentCycleRound, and redraws the header through setIpInitialDetails, which also refreshes
     * the session balance and the withdraw button. A failed reply or an error leaves the old round
     * shown.
     */
    private void getUpdatedTotals() {
        String endPoint = AppConfig.GROUPCYLES+currentCycleRound.getCycle_id()+"/members?id="+currentCycleRound.getId();
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }
            @Override
            public void success(String response) throws JSONException {
                HttpResponseCycleRound httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseCycleRound.class);
                if (httpResponse.isSuccessful()) {
                    currentCycleRound = httpResponse.getCycleRounds().get(0);
                    setIpInitialDetails();
                }
            }

            @Override
            public void error(String error) {
            }
        }).execute(endPoint);
    }


    @Override
    public void onResume() {
        // Runs on every return to the screen, and is also called directly after deposits and
        // withdrawals. The two requests are independent, so the header and the list can update in
        // either order.
        super.onResume();
        // fetch the updated round totals
        getUpdatedTotals();
        loadWalletBalancesData();
    }

    /**
     * Returns a fixed JSON text shaped like a statement reply: status fields plus a data array of
     * records using the keys that getProcessedStatementsData reads.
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
     * Layout manager for the slide-up list. It logs and swallows any IndexOutOfBoundsException
     * thrown during a layout pass, so that pass is given up instead of the exception propagating.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {


        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // Only this exception type is caught; any other exception from the layout pass
                // still propagates.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

}
