/*
 * Shows one project's account inside a group: its balance, its target and up to seven recent
 * transactions, plus a sliding-up panel where a role that does not contain "member" can move group
 * savings into the project or withdraw project money to a mobile number. onCreateView binds every
 * view, reads the project from the arguments into the static currentProject, wires all listeners
 * and fills in the project details. onResume then runs loadWalletBalancesData, whose
 * getWalletBalance callback calls setUpItems and then getStatementData, which feeds
 * handleAllStatementsPlacingOnAdapter and processFilteredTransactions. A money action sets
 * currentTypeOfTransaction, handleCashTransaction opens the panel, the submit button validates,
 * showLayoutFirstConfirm asks for confirmation, and getFromGroupWallet or withdraw posts the
 * request and reloads the page. The SessionManager carries state between these steps, above all
 * the wallet balance that setUpItems writes and every validator reads.
 */
package com.evdabex.projects.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.payments.adapter.PaymentsAppAdapter;
import com.evdabex.payments.adapter.TransactionsAdapter;
import com.evdabex.payments.models.Account;
import com.evdabex.payments.models.Statement_List_Model;
import com.evdabex.payments.models.Transaction;
import com.evdabex.projects.models.ProjectModel;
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

public class ProjectMainFragment extends Fragment {

    /**
     * Root view of the page. The fragment is retained across configuration changes, so this field
     * can outlive a view tree; onCreateView therefore detaches any old root from its parent before
     * it inflates a new one.
     */
    private View mView;

    /**
     * Static, so every instance of this page shares one value. onCreateView replaces it whenever
     * the arguments carry a project, setIpInitialDetails reads it and may write a default status
     * back into it, and the membership row passes it on to the next page.
     */
    public static ProjectModel currentProject;

    private RelativeLayout transfer;
    private RelativeLayout convertback;
    private RelativeLayout loadmore;
    private RelativeLayout statement;
    private RelativeLayout fullStatementsButtonLayout;
    private RelativeLayout earnMoreLayout;
    private LinearLayout processingRequestLayout;
    private LinearLayout successMessageLayout;
    private LinearLayout statementLinearLayout;
    LinearLayout totalDepositsRoundLayoutStat;
    private TextView mSlideUpLayoutMainTitle;
    private TextView mSlideUpLayoutMainTitleTwo;
    private TextView statementtxt;
    private TextView statementtxtMain;
    private TextView transfertxt;//transfer money
    private TextView loadmoretxt;//load money
    private TextView convertbacktxt;//convert money
    private TextView earnMoreText;
    private TextView instructionAlertDialogue;
    private TextView processingRequestText;
    private TextView success;
    private TextView successMessageText;
    private TextView titleAlertDialogue;
    private TextView inputPasswordTag;
    private TextView textView1;
    TextView balanceRemainingForTransaction;
    TextView balanceLeftTagTransfer;
    TextView title_WithdrawCashTag;
    TextView description;
    TextView info;
    TextView description_WithdrawCash;
    TextView info_WithdrawCash;
    private TextView currentBalanceTitleTV;
    private TextView currentBalanceAmountTV;
    private Button btnCancelFiltering;
    private Button btnSelectStartDate;
    private Button btnSelectEndDate;
    private Button btnSubmitFilterDates;
    private Button refreshWallet;
    Button viewFullStatementButton, loadMoneyButton, withdrawButton;
    Button homeButton;
    TextView projectDescription, projectStatus, startDateTV, endDateTV;
    Button joinExitButton;
    public TextView loadCashTitle, loadCashDescription, loadCashContactDetails, loadCashPayto;
    private Button dialogButtonCancel;
    private Button dialogButtonTransfer;
    TextView titleTag;
    EditText title;
    EditText title_WithdrawCash;
    Button submitCode;
    Button submitCode_WithdrawCash;
    private EditText inputPassword;
    EditText inputUsername;
    EditText inputUsername_WithdrawCash;
    TextView inputUsernameTag;
    LinearLayout title_lyt;
    LinearLayout description_lyt;
    LinearLayout info_lyt;
    LinearLayout title_lyt_WithdrawCash;
    LinearLayout description_lyt_WithdrawCash;
    LinearLayout info_lyt_WithdrawCash;
    RelativeLayout mobileNumberLayout;
    EditText enterMobileNumberET;
    Button emptyScreenButton;
    /**
     * Loading spinner for the statement list. showLoadingLayout turns it on; showListLayout and
     * showEmptyLayoutWithMessage turn it off, so exactly one of spinner, list or empty message is
     * meant to be visible after a load ends.
     */
    private ProgressBar mProgressBarSlideUp;
    /**
     * Empty state under the balance card. showEmptyLayoutWithMessage fills its text and gives its
     * button a retry action that reloads the balance and the statement together.
     */
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    /**
     * Accounts returned by the last balance request. getWalletBalance replaces the list before
     * each request, and only the first account is read for the balance, target and statement id.
     */
    List<Account> accounts;
    List<Transaction> transactions;
    TextView membershipNumberTV, membershipTV, projectTargetTV, projectTargetValueTV;
    LinearLayout membershipLayoutButton;
    protected int postChannelPosition;
    protected String channel;
    protected String group_id;
    private LinearLayout mlinearlayoutSlideUp,mlinearlayoutSlideUpWITHRECYCLERVIEW;
    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    private Parcelable recyclerViewState;
    private Button btnTryAgain;
    private Button btnRefreshSlideUp;
    private ImageView successImage, sadimgSlideUp, nointernetimgSlideUp;
    private TextView mTextViewSlideUp, mTextView2SlideUp;
    private ProgressBar processingRequestProgressBar;
    /**
     * Static buttons. Each call to onCreateView rebinds them to the newest view tree, so every
     * instance sees the buttons of the view that was bound last.
     */
    public static Button slidePaneButton, slidePaneTitle;
    LinearLayout balanceLayoutWhole;
    private NestedScrollView payCashToAnotherUserNestedView;
    private NestedScrollView WithdrawCashNestedView;
    private NestedScrollView passwordEnteringNestedView;
    private NestedScrollView loadCashNestedView;
    private EditText mFromDateText;
    private EditText mToDateText;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private LinearLayout mSlideUpLayoutFiltering;
    private LinearLayout mSlideUpLayoutSubtitles;
    private LinearLayout mSlideUpLayoutMainTitleLayout;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManagerMain;
    /**
     * Static sliding panel whose state decides whether a form is shown. handleCashTransaction and
     * handleLoadingCash expand it, a tap on the faded area collapses it, and the confirm, cancel
     * and request paths hide it.
     */
    public static SlidingUpPanelLayout mLayout;
    /**
     * Static root of the panel's content. It is also the scene root for the delayed transitions
     * that animate form changes inside the panel.
     */
    public static LinearLayout mSlideUpLayout;
    ImageView statementImage, statementImageNext, transferImage, transferImageNext, loadMoreImage, loadMoreImageNext, convertBackImage, convertBackImageNext, statementImageMain, statementImageNextMain, earnMoreImage, earnMoreImageNext;
    // recyclerview
    RecyclerView mRecyclerViewStatementMain;
    private RecyclerView mRecyclerViewStatementSlideUp;
    private PaymentsAppAdapter mAdapterStatement;
    private static final String TAG = "CustChromeTabActivity";
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;
    protected int loadMoreTopics = 1;
    /**
     * Full transaction list from the last successful statement request. getStatementData resets it
     * to an empty list before each request. handleAllStatementsPlacingOnAdapter,
     * handleStatementFiltering and getRecreatedJSONOBject read it by index, so these must run only
     * after the list has been replaced, never while the request is still running.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<Transaction>();
    /**
     * Session store shared with the rest of the app. It supplies the access token, project and
     * group ids, role, currency and profile, and it holds the wallet balance that setUpItems
     * writes and the validators compare against.
     */
    private SessionManager session;

    /**
     * Both filter dates use "0" to mean not chosen yet. getFilterDate replaces them with
     * day-month-year text without zero padding, in the "d-M-yyyy" pattern that
     * getDateInMilliseconds parses, and the filter submit button refuses to run while either value
     * is still "0".
     */
    String filterStartDate = "0";
    String filterEndDate = "0";
    /**
     * Kind of money action in progress. The deposit and withdraw buttons set it to "deposit" or
     * "withdrawal" before the panel opens, and the panel title, the submit checks and both
     * confirmation steps branch on its exact text, so it must be set before handleCashTransaction
     * runs.
     */
    String currentTypeOfTransaction = "";
    /**
     * Backing list of the statement adapter. It is cleared and handed back through resetItems
     * whenever a new statement load starts or a result is shown.
     */
    private List<DisplayableItem> statementList = new ArrayList<>();
    int loadMoreStatement = 0;
    /**
     * Withdrawal cap, read from the session wallet balance when the withdraw panel opens. The
     * submit handler rejects any amount above it, so the cap is the balance as it was at the
     * moment the panel opened.
     */
    Double amountWithdrawableByUser = 0.0;
    /**
     * Scratch JSON shared by handleAllStatementsPlacingOnAdapter and handleStatementFiltering.
     * Each run empties the array and overwrites keys in the object, then serializes it for
     * processFilteredTransactions, so only one of them may be building it at a time.
     */
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj = new JSONObject();

    String currentWalletbalance = "";
    String previousWalletBalance = "";

    /**
     * Creates a page without arguments. onCreateView then leaves currentProject at whatever value
     * the static field already holds, and setIpInitialDetails reads that value.
     */
    public static ProjectMainFragment getInstance() {
        return new ProjectMainFragment();
    }

    /** The project is kept in the fragment's arguments, so a recreated page shows its own project. */
    public static ProjectMainFragment newInstance(ProjectModel project) {
        ProjectMainFragment fragment = new ProjectMainFragment();
        Bundle args = new Bundle();
        // The project is stored as JSON text built by Gson so that onCreateView can rebuild an
        // equal ProjectModel with fromJson, even after the fragment has been recreated from its
        // arguments.
        args.putString("project", new GsonBuilder().create().toJson(project));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The platform recreates fragments through a public constructor with no arguments, so this
     * constructor must remain; all data arrives through the arguments set in newInstance.
     */
    public ProjectMainFragment() {
    }

    /**
     * Builds the whole page in one pass: it inflates the layout, reads the project, binds and
     * styles every view of the main card and of each panel form, wires the listeners, tints the
     * icons and fills in the project details. The balance and statement are fetched later, from
     * onResume.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With the instance retained, an earlier root view may still be attached to the old
        // container; removing it first keeps one view from having two parents.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        // An InflateException is caught and ignored here, so mView keeps its previous value and
        // every lookup below runs against it.
        try {
            mView = inflater.inflate(R.layout.fragment_projects_main, container, false);
        } catch (InflateException e) {
        }

        setHasOptionsMenu(false);

        // The session is taken before the arguments are read because setIpInitialDetails and the
        // amount hint both need it while the view is being built.
        session = AppConfig.session();
        if (getArguments() != null) {
            // Runs on every view creation, so a page built through newInstance always shows its
            // own project, even when another instance has changed the static field in the
            // meantime.
            currentProject = new GsonBuilder().create().fromJson(getArguments().getString("project"), ProjectModel.class);
        }

        // Retaining the instance keeps fields such as mView, the lists and the selected
        // transaction type across configuration changes; this is why the parent check at the top
        // of this method is needed.
        setRetainInstance(true);

        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Tints the indeterminate spinner with the accent color using SRC_IN, so only the
        // spinner's own pixels take the color.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);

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

        projectDescription = (TextView) mView.findViewById(R.id.projectDescriptionTV);
        projectStatus = (TextView) mView.findViewById(R.id.projectstatusTV);

        startDateTV = (TextView) mView.findViewById(R.id.startDateTV);
        endDateTV = (TextView) mView.findViewById(R.id.endDateTV);

        joinExitButton = (Button) mView.findViewById(R.id.btn_join_exit);
        loadMoneyButton = (Button) mView.findViewById(R.id.btn_loadwallet);
        withdrawButton = (Button) mView.findViewById(R.id.btn_payout);

        // The layout's label is replaced in code, so the layout file does not decide this button's
        // text.
        withdrawButton.setText("Withdraw");

        mRecyclerViewStatementMain = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = (RelativeLayout) mView.findViewById(R.id.statement_layout_main);
        statementtxtMain = (TextView) mView.findViewById(R.id.statement_main);
        statementImageMain = (ImageView) mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = (ImageView) mView.findViewById(R.id.statement_image_next_main);

        membershipTV = (TextView) mView.findViewById(R.id.lastdebit);
        membershipNumberTV = (TextView) mView.findViewById(R.id.lastdebit_value);
        projectTargetTV = (TextView) mView.findViewById(R.id.upcomingdebits_text);
        projectTargetValueTV = (TextView) mView.findViewById(R.id.upcoming_debits_value);
        membershipLayoutButton = (LinearLayout) mView.findViewById(R.id.membershiplayout);

        // Zero placeholders stay until setUpItems writes the real target and balance after the
        // first response from getWalletBalance.
        membershipNumberTV.setText("0");
        projectTargetValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));

        Typeface myFont = Utils.getAppFont(getActivity());
        Typeface myFontBold = Utils.getAppFontBold(getActivity());

        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // The adapter wraps statementList and has an empty load-more callback, so scrolling to the
        // end never asks for another page; statements come only from getStatementData.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
        // Handling slide up panel display and hiding

        mLayout.setAnchorPoint(0.8f);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        // A tap on the faded area behind the panel collapses the panel, which takes the open form
        // out of view without clearing what was typed.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


        //slide up pane layout
        mSlideUpLayout.setVisibility(View.VISIBLE);
        // The main title starts blank; handleCashTransaction and handleLoadingCash write it, and
        // the try-again button later reads it to pick which action to repeat.
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);
        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout); //recycler view
        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        btnRefreshSlideUp = (Button)  mView.findViewById(R.id.slideup_fragment_list_refresh);
        sadimgSlideUp = (ImageView)  mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = (ImageView)  mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = (TextView)  mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = (TextView)  mView.findViewById(R.id.slideup_fragment_list_inf_two);

        mlinearlayoutSlideUp.setVisibility(View.GONE);
        btnRefreshSlideUp.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);

        mSlideUpLayoutMainTitle.setTypeface(myFont);
        mSlideUpLayoutMainTitleTwo.setTypeface(myFont);
        mFromDateText.setTypeface(myFont);
        mToDateText.setTypeface(myFont);
        btnSelectStartDate.setTypeface(myFont);
        btnSelectEndDate.setTypeface(myFont);
        btnCancelFiltering.setTypeface(myFont);
        btnSubmitFilterDates.setTypeface(myFont);

        //transfer credits slide up confirm layout
        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);
        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);
        titleAlertDialogue.setVisibility(View.GONE);
        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Number class with the password variation, so the PIN field offers a numeric keypad and
        // masks what is typed.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);


        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);


        // transfer points slide up layout
        payCashToAnotherUserNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);

        title_lyt = (LinearLayout) mView.findViewById(R.id.title_lyt);
        description_lyt = (LinearLayout) mView.findViewById(R.id.description_lyt);
        info_lyt = (LinearLayout) mView.findViewById(R.id.info_lyt);
        title = (EditText) mView.findViewById(R.id.enter_amount);
        // The hint puts the user's currency code in front of a sample amount, the same prefix that
        // updateCashBalanceOnTransfer strips before it parses the amount.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = (TextView) mView.findViewById(R.id.enter_amount_tag);
        balanceLeftTagTransfer = (TextView) mView.findViewById(R.id.balance_transfercredits_tag);
        // Each edit of this amount field makes MyTextWatcher recompute the balance left after the
        // transfer, shown in balanceLeftTagTransfer.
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

        // withdraw cash slide up layout

        WithdrawCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_convert_to_cash);

        // balance remaining after
        balanceRemainingForTransaction = (TextView) mView.findViewById(R.id.balance_convert_tag);

        title_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.title_lyt_convert);
        description_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.info_lyt_convert);
        title_WithdrawCash = (EditText) mView.findViewById(R.id.enter_amount_convert);
        // The withdraw and deposit amount field shares the watcher class; MyTextWatcher tells the
        // two fields apart by view id.
        title_WithdrawCash.addTextChangedListener(new MyTextWatcher(title_WithdrawCash));
        title_WithdrawCashTag = (TextView) mView.findViewById(R.id.enter_amount_convert_tag);
        description_WithdrawCash = (TextView) mView.findViewById(R.id.description_convert);
        info_WithdrawCash = (TextView) mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash = (Button) mView.findViewById(R.id.submitcode_convert);

        inputUsername_WithdrawCash = (EditText) mView.findViewById(R.id.enter_username_convert);
        // The username field stays hidden on this form; a withdrawal reads its destination from
        // enterMobileNumberET instead.
        inputUsername_WithdrawCash.setVisibility(View.GONE);
        // for mobile number entry if the user is pulling money out
        mobileNumberLayout = (RelativeLayout) mView.findViewById(R.id.mobileNumberLayout);
        enterMobileNumberET = (EditText) mView.findViewById(R.id.enter_mobile_input);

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


        //view transaction slide up layout
        statementLinearLayout = (LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        mRecyclerViewStatementSlideUp = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // The slide-up statement list uses the layout manager defined at the end of this class,
        // which logs and absorbs index errors thrown during layout.
        mRecyclerViewStatementSlideUp.setLayoutManager(new ProjectMainFragment.WrapContentLinearLayoutManager(getActivity()));

        // load cash slide up layout
        loadCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle = (TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = (TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = (TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = (TextView) mView.findViewById(R.id.loadcredits_contact);

        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);


        // handle
        handleAllOnClickListeners();


        // Image icons
        ImageView imageArray[] = {loadMoreImage, transferImage, convertBackImage, statementImage, loadMoreImageNext, transferImageNext, convertBackImageNext, statementImageNext};
        for (int pos = 0; pos < imageArray.length; pos++) {
            imageArray[pos].getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        }

        // The earn-more icons are tinted white instead of black, and the convert-back icon is
        // tinted black once more after the loop above.
        earnMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        // Requires currentProject to be set, since the details are read from it without a null
        // check on the project itself.
        setIpInitialDetails();

        return mView;
    }

    /**
     * Fills the project card from currentProject. The expected start and end dates are written
     * first, then replaced by the actual dates when those exist. A missing status becomes
     * "Pending", and money buttons are hidden for member roles.
     */
    private void setIpInitialDetails() {

        projectDescription.setText(currentProject.getDescription());
        startDateTV.setText("Start Date: " + Utils.getFormattedDateGmoneySimplerIncoming(currentProject.getExpected_start_date()));
        endDateTV.setText("End Date: " + Utils.getFormattedDateGmoneySimplerIncoming(currentProject.getExpected_end_date()));

        // With no description the text view is hidden, so a null description shows no empty line.
        if(currentProject.getDescription() == null){
            projectDescription.setVisibility(View.GONE);
        }
        // Actual dates win over expected ones: when both are present the label shows the actual
        // date.
        if(currentProject.getActual_start_date() != null){
            startDateTV.setText("Start Date: " + Utils.getFormattedDateGmoneySimplerIncoming(currentProject.getActual_start_date()));
        }
        if(currentProject.getActual_end_date() != null){
            endDateTV.setText("End Date: " + Utils.getFormattedDateGmoneySimplerIncoming(currentProject.getActual_end_date()));
        }

        // The default status is written back into the shared currentProject, so later readers of
        // that object also see "Pending"; the status label itself is hidden right after it is set.
        if(currentProject.getStatus() == null){
            currentProject.setStatus("Pending");
        }
        projectStatus.setText("Status: " + currentProject.getStatus());
        projectStatus.setVisibility(View.GONE);

        // The role is compared in lower case and by substring, so any role whose name contains
        // "member" loses the deposit and withdraw buttons, while other roles keep both.
        if (session.getCurrentGroupMember_Role().toLowerCase().contains("member")) {
            loadMoneyButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
        }

    }

    private void handleCreditTransfers() {

    }


    /**
     * Attaches every click handler of the page and of the panel forms. Money actions set
     * currentTypeOfTransaction before they open the panel, the submit buttons run the validators
     * in a fixed order before the confirm step, and the filter controls manage the date fields and
     * the filter layout.
     */
    private void handleAllOnClickListeners() {

        membershipLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the membership page for this project, passing the shared currentProject on
                // to it.
                SharedActivity.open(getActivity(), Constants.Page.PROJECT_MEMBERSHIP, currentProject);
            }
        });

        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the app's main screen through MainActivity.
                MainActivity.open(getActivity());
            }
        });

        loadMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type must be set before handleCashTransaction runs, because that method
                // chooses the panel title, the mobile number row and the withdrawal cap from this
                // value.
                currentTypeOfTransaction = "deposit";
                handleCashTransaction();
            }
        });

        joinExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        totalDepositsRoundLayoutStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the signed-in user's id as the user being viewed, so the deposits page
                // opened next shows this user's deposits.
                session.setUserBeingViewed_ID(String.valueOf(session.getProfile().getUserId()));
                SharedActivity.open(getActivity(), Constants.Page.MY_GROUP_DEPOSITS);
            }
        });

        // withdraw
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the deposit button, but the value "withdrawal" makes
                // handleCashTransaction show the mobile number row and set the withdrawal cap.
                currentTypeOfTransaction = "withdrawal";
                handleCashTransaction();
            }
        });


        //transferring credits listeners
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //loading cash listeners
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked before the load-cash panel opens; when offline, only a
                // toast is shown and the panel stays as it was.
                if (!RssConnectionDetector.isConnectingToInternet(getActivity())) {
                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                } else{
                    handleLoadingCash();
                }
            }
        });

        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        earnMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        refreshWallet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads both the balance card and the statement, because loadWalletBalancesData
                // chains the statement request after the balance request.
                loadWalletBalancesData();
            }

        });

        //handle buttons
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A deposit only needs a non-empty amount. A withdrawal must also fit the session
                // balance, stay within amountWithdrawableByUser, be non-zero and carry a mobile
                // number. With a balance of 500, entering 600 fails the balance check with a
                // toast, 0 shows the zero warning, and 200 without a number asks for one.
                if (currentTypeOfTransaction.equals("deposit")) {
                    if (!validateCashToConvert()) {
                        return;
                    }
                    String amountToTransfer = title_WithdrawCash.getText().toString().trim();
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    // A deposit has no recipient, so an empty string goes on as the second
                    // argument to the confirm step.
                    showLayoutFirstConfirm(amountToTransfer, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    // The amount has already been captured, so the field is cleared before the
                    // confirm step; a later visit to the form starts empty.
                    title_WithdrawCash.setText("");
                } else if (validateCashToConvert()) {
                    if (validateCashToConvertVsTotalCashLeft()) {
                        String amountToTransfer = title_WithdrawCash.getText().toString().trim();

                        // Compared against the cap captured when the panel opened, not the current
                        // session value, so a balance refresh while the panel is open does not
                        // move the limit.
                        if(Double.valueOf(amountToTransfer)> amountWithdrawableByUser){
                            Utils.showWarningDialog("Withdrawal", "You can only withdraw a maximum of " + Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser)), getActivity());

                        }else if(Double.valueOf(amountToTransfer) == 0){
                            Utils.showWarningDialog("Withdrawal", "You cannot withdraw " + Utils.getAmountWithCurrencyAdded("0") + ". Kindly enter a valid amount.", getActivity());

                        }else {
                            if(enterMobileNumberET.getText().toString().isEmpty()){
                                Utils.showWarningDialog("Mobile Number", "Kindly enter the MPESA mobile number to withdraw to", getActivity());
                            }else {
                                WithdrawCashNestedView.setVisibility(View.GONE);
                                // The raw mobile number text goes on to the confirm step, and
                                // withdraw later strips brackets, spaces and hyphens from it
                                // before formatting it.
                                showLayoutFirstConfirm(amountToTransfer, enterMobileNumberET.getText().toString());
                                passwordEnteringNestedView.setVisibility(View.VISIBLE);
                                title_WithdrawCash.setText("");
                            }
                        }
                    }
                }
            }
        });

        //handle submit buttons
        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Transferring
                if (validatepayCashToAnotherUser()) {
                    if (validatepayCashToAnotherUserVsTotalCashLeft()) {
                        if (validateTransferRecipient()) {
                            if (validateRecipientPhoneNumber()) {
                                String amountToTransfer = title.getText().toString().trim();
                                String inputUsernameString = inputUsername.getText().toString().trim();
                                payCashToAnotherUserNestedView.setVisibility(View.GONE);
                                // The form hides and the confirm step takes over; both fields are
                                // cleared afterwards because their values have been passed in as
                                // arguments.
                                showLayoutFirstConfirm(amountToTransfer, inputUsernameString);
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

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action to repeat is chosen from the panel's title text, so the try-again
                // button depends on the exact title strings set elsewhere in this class.
                if (mSlideUpLayoutMainTitle.getText().equals("Transfer Points")) {
                    handleCreditTransfers();
                } else {
                  handleCashTransaction();
                }
            }
        });

        // Opening the filter resets both dates to the "0" sentinel and clears the date fields, so
        // a new filter never reuses dates picked earlier.
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

                // The label "start" sends the chosen date to the from-date field; any other label
                // goes to the to-date field.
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
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {

                // The transition is started before the visibility changes so that closing the
                // filter animates; the statement area is shown again.
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                statementLinearLayout.setVisibility(View.VISIBLE);
                loadSlideUpStatementData();
            }
        });

        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = 19)
            public void onClick(View view) {
                // Filtering needs both dates; either one still at the "0" sentinel stops here with
                // a toast.
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
                    // Passes the "d-M-yyyy" text built by getFilterDate; handleStatementFiltering
                    // parses it with the same pattern.
                    handleStatementFiltering(filterStartDate, filterEndDate);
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
     * Single entry point for a full refresh: the statement area switches to loading, then
     * getWalletBalance fetches the balance, and its callback starts the statement request.
     * onResume, the refresh button, the empty-state retry and withdraw all come through here.
     */
    private void loadWalletBalancesData() {

        //queries to get data into the activity
        showLoadingLayout();

        getWalletBalance();
    }

    private void showEmptyPage(String message, boolean showRefresh) {

    }

    /**
     * Prepares and expands the panel for the selected money action: it shows the amount form,
     * hides every other form and the filter, and sets the title. For a withdrawal it also fixes
     * amountWithdrawableByUser from the session balance and shows the mobile number row.
     */
    private void handleCashTransaction() {

        // The session value "data" is treated as no usable balance: the balance line is hidden
        // instead of being formatted.
        if (!session.getCurrentWalletBalance().equals("data"))
        {
            balanceRemainingForTransaction.setText("Total Deposits: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));

        }
else{
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);

        //show hide the required layout & pull from form
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        WithdrawCashNestedView.setVisibility(View.VISIBLE);

        payCashToAnotherUserNestedView.setVisibility(View.GONE);

        loadCashNestedView.setVisibility(View.GONE);
        statementLinearLayout.setVisibility(View.GONE);


        // Any type not containing "deposit" is treated as a withdrawal. The cap is the session
        // balance, which setUpItems set to the account balance minus the held amount.
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            mSlideUpLayoutMainTitle.setText("Withdraw Project Money");
            amountWithdrawableByUser = Double.valueOf(session.getCurrentWalletBalance());
            balanceRemainingForTransaction.setText("Withdrawable Amount: " + Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser)));
            mobileNumberLayout.setVisibility(View.VISIBLE);

        } else {
            mSlideUpLayoutMainTitle.setText("Deposit To Project");
            mobileNumberLayout.setVisibility(View.GONE);
        }

        //show the layout
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Opens the panel on the load-cash form with its title, description and contact lines hidden,
     * so only the pay-to line of that form stays visible; every other form and the filter are
     * hidden first.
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


        //show hide the required layout & pull from form
        loadCashNestedView.setVisibility(View.VISIBLE);
        statementLinearLayout.setVisibility(View.GONE);

           mSlideUpLayoutMainTitle.setText("Load Points");

        //show the layout
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

    }


    private void loadSlideUpStatementData() {
    }


    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    /**
     * Fetches the project's accounts with a GET request authorized by the session's bearer token.
     * On success the first account gives the four figures passed to setUpItems, and its id starts
     * the statement request. The error callback does nothing, so a failed request leaves the
     * loading state on screen.
     */
    public void getWalletBalance() {

        accounts = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET",
                new OnConnectionListener() {
                    @Override
                    public HashMap<String, Object> prepareData() {

                        HashMap<String, Object> mData = new HashMap<>();

                        return mData;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {
                        HashMap<String,String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + session.getAccessToken());
                        headers.put("Content-Type", "application/json");
                        headers.put("Accept", "application/json");
                        return headers;
                    }

                    @Override
                    public void success(String result) throws JSONException {
                        Log.d("result", "result" + result);

                        Gson gson = new GsonBuilder().create();
                        // The response text is mapped onto HttpResponseAccounts with Gson; the
                        // figures below are read only when it reports success.
                        HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);

                        if (response.isSuccessful()) {

                            accounts = response.getAccounts();

                            // The first account supplies every figure. The balance and the target
                            // are shown as is; the used figure is the balance minus the held
                            // amount. With a balance of 1000 and 250 held, the used figure is
                            // 750.0 and the pending figure is 250.0.
                            String walletBalance = String.valueOf(Double.valueOf(accounts.get(0).getAccountBalance()));
                            String availableBalance = String.valueOf(Double.valueOf(accounts.get(0).getTarget()));
                            String usedBalance = String.valueOf(Double.valueOf(accounts.get(0).getAccountBalance())-Double.valueOf(accounts.get(0).getHeldAmount()));
                            String pendingBalance = String.valueOf(Double.valueOf(accounts.get(0).getHeldAmount()));

                            // setUpItems names its parameters differently from these locals: the
                            // wallet balance goes into its availableBalance slot and the target
                            // into availableL, which is the value shown as the project target.
                            setUpItems(usedBalance,walletBalance,pendingBalance,availableBalance);
                            // The statement request is chained here so that it always uses the id
                            // of the account just loaded.
                            getStatementData(String.valueOf(accounts.get(0).getId()));
                        }
                    }

                    @Override
                    public void error(String message) {
                    }
                }).execute(AppConfig.ACCOUNTS + "?project_id=" + session.getProjectCurrentlyBeingViewed_ID());
    }

    /**
     * Shows the balance card and stores the used figure in the session, where the validators, the
     * withdrawal cap and the balance hint read it. Both shown amounts are formatted to two
     * decimals with Locale.US, so 750.0 is shown as 750.00 with the currency added, whatever the
     * device locale.
     */
    private void setUpItems(String usedBalance, String availableBalance, String pendingBalance, String availableL ) {


        // Empty strings become "0" so that the session never stores an empty balance; only these
        // three parameters are checked, and the target is used as passed.
        if(usedBalance.equals(""))
            usedBalance = "0";

        if (availableBalance.equals(""))
            availableBalance = "0";

        if (pendingBalance.equals(""))
            pendingBalance = "0";

        session.setCurrentWalletBalance(usedBalance);

        // The animated layout change is skipped on devices that Utils reports as too weak.
        if (Utils.isDeviceStrongEnough())
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);

        projectTargetValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(availableL))));

        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(usedBalance))));

        projectTargetValueTV.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        membershipNumberTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        membershipTV.setVisibility(View.VISIBLE);
        projectTargetTV.setVisibility(View.VISIBLE);

        // Hides the processing spinner once the balance card is filled.
        processingRequestProgressBar.setVisibility(View.GONE);

    }

    private boolean checkJSONFormat (String jsonString){


        JSONObject jsonObject = null;

        if(jsonString != null){

            try{
                jsonObject = new JSONObject(jsonString);
            }catch(Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null)
                return true;
        }
        return false;

    }


    /**
     * Shows the balance left after the typed transfer amount. An empty field or "0" shows the
     * stored balance; otherwise commas and the currency code are stripped before parsing, so with
     * a balance of 1000, typing "1,200" shows a new balance of -200.0.
     */
    private void updateCashBalanceOnTransfer(){
            balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        // When the stored balance is "data", the line is hidden, since there is no number to
        // subtract from.
        if (!session.getCurrentWalletBalance().equals("data")) {
            if (title.getText().toString().replace(",", "").trim().isEmpty() || title.getText().toString().replace(",", "").equals("0")) {
                balanceLeftTagTransfer.setText(" Your Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(Double.valueOf(session.getCurrentWalletBalance()))));
            } else {
                double amountToTransfer = Double.parseDouble(title.getText().toString().replace(",", "").replace(session.getCurrentUserCurrency(), ""));
                double currentWalletBalance = Double.parseDouble(session.getCurrentWalletBalance());
                double balanceLeft = currentWalletBalance - amountToTransfer;
                balanceLeftTagTransfer.setText("New Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(balanceLeft)));
            }
        }
        else {
            balanceLeftTagTransfer.setVisibility(View.GONE);
        }
    }

    private void updateCashBalanceOnConversion(){
    }


    /**
     * One watcher class serves both amount fields; afterTextChanged chooses the update by the id
     * of the view it was built with.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // The transfer amount field updates the balance-left line; the withdraw and deposit
            // field goes to updateCashBalanceOnConversion.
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
     * Only checks that the amount field is not blank. A value that is not a number passes here,
     * and the numeric checks in the submit handler then parse it.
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
     * Rejects an amount larger than the stored balance, with a toast that shows the balance.
     * Unlike the transfer check, it parses the raw text without removing commas; with the "data"
     * marker stored, the check is skipped and passes.
     */
    private boolean validateCashToConvertVsTotalCashLeft() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            Double amountToCalculate = Double.valueOf(title_WithdrawCash.getText().toString());
            Double currentBalance = Double.valueOf(session.getCurrentWalletBalance());

            if (amountToCalculate > currentBalance) {
                Toast.makeText(getActivity(), "Your balance is " + Utils.getAmountWithCurrencyAdded(String.valueOf(currentBalance)), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Same balance check for the transfer form, but commas are stripped first, so "1,500" is
     * compared as 1500; the toast shows the balance as a raw double followed by " Points".
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            double amountToCalculate = Double.parseDouble(title.getText().toString().replace(",", ""));
            double currentBalance = Double.parseDouble(session.getCurrentWalletBalance());
            if (amountToCalculate > currentBalance) {
                Toast.makeText(getActivity(), "Your balance is " + currentBalance + " Points", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    /**
     * The recipient number must begin with one of three accepted prefixes and be at least seven
     * characters long. "07" followed by five digits passes; "07" followed by two digits passes the
     * prefix test but fails the length test. Both failures show the same toast.
     */
    private boolean validateRecipientPhoneNumber() {
        String phone = inputUsername.getText().toString();
        if (!phone.startsWith("+2547") && !phone.startsWith("2547") && !phone.startsWith("07")
        ) {

            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
        if (phone.length() < 7) {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * Only checks that the recipient is not blank after trimming, and puts focus back on the field
     * when it is.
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
     * A value made only of commas counts as empty, because commas are removed before the blank
     * check.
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
     * A missing PIN is reported in the panel's instruction text rather than a toast, and focus
     * moves to the PIN field.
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
     * First confirmation step. It hides the keyboard, writes the title and question for a deposit
     * or a withdrawal, hides the PIN input and installs new Yes and Cancel handlers. Each call
     * replaces the previous handlers, so the amount and recipient captured here are the ones the
     * request will use.
     */
    private void showLayoutFirstConfirm(final String amountToTransfer, final String inputUsernameString) {

        hideKeyboard();
        if(currentTypeOfTransaction.equals("deposit")){
            titleAlertDialogue.setText("Deposit To Project");
            instructionAlertDialogue.setText("Are you sure you want to transfer "+Utils.getAmountWithCurrencyAdded(amountToTransfer) + " from group savings into this project?");
        }
        else if(currentTypeOfTransaction.equals("withdrawal")){
            titleAlertDialogue.setText("Withdraw Project Fund");
            instructionAlertDialogue.setText("Are you sure you want to withdraw "+Utils.getAmountWithCurrencyAdded(amountToTransfer));
        }

        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");

        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The handler acts only while the button reads "Yes"; once the second step
                // relabels it, this check fails and the click does nothing here.
                if (dialogButtonTransfer.getText().equals("Yes")){

                    if(currentTypeOfTransaction.equals("deposit")) {
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        // A deposit hides the panel here, before the request; a withdrawal hides
                        // it inside withdraw.
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        // The amount and type are recorded in the session before the request is
                        // sent.
                        session.setAmountBeingTransactedCurrently(amountToTransfer);

                        session.setCurrentUserTransactionType("deposit");
                        getFromGroupWallet(amountToTransfer);
                    }
                    else if(currentTypeOfTransaction.equals("withdrawal")) {
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        session.setAmountBeingTransactedCurrently(amountToTransfer);

                        session.setCurrentUserTransactionType("withdrawal");
                        withdraw(amountToTransfer, inputUsernameString);
                    }
                    else{
                        // A type other than deposit or withdrawal goes on to the PIN step instead
                        // of sending a request.
                        showLayoutSecondFinalize(amountToTransfer, inputUsernameString);
                    }
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide the layout
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }

    /**
     * Moves money from group savings into the project: a POST with the amount and the project and
     * group ids from the session, sent under a progress dialog. On success it shows the server's
     * response and reloads the page through onResume; on a connection error it shows an error
     * dialog that closes the host activity once confirmed.
     */
    private void getFromGroupWallet(final String amount) {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());

        pDialog.setMessage("Processing transfer...");

        pDialog.show();

        new ConnectionTask(getActivity(), "POST",
                new OnConnectionListener() {
                    @Override
                    public HashMap<String, Object> prepareData() {

                        HashMap<String, Object> mData = new HashMap<>();

                        mData.put("amount", amount);
                        mData.put("project_id", session.getProjectCurrentlyBeingViewed_ID());
                        mData.put("group_id", session.getGroupCurrentlyBeingViewed_ID());

                        return mData;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {
                        HashMap<String,String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + session.getAccessToken());
                        return headers;
                    }

                    @Override
                    public void success(String result) throws JSONException {
                        Log.d("result", "result" + result);
                        // The progress dialog is hidden here rather than dismissed, before the
                        // result is shown.
                        pDialog.hide();


                        Gson gson = new GsonBuilder().create();
                        HttpResponse response = gson.fromJson(result, HttpResponse.class);

                        // The information dialog is shown for success and failure alike; only the
                        // success path goes on to reload.
                        Utils.showInformationDialog(getActivity(), response.isSuccessful(), response);

                        if (response.isSuccessful()) {
                            onResume();
                        }
                    }

                    @Override
                    public void error(String message) {
                        pDialog.hide();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Failed!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        // Confirming the error closes the whole host activity, not
                                        // just this page.
                                        getActivity().finish();
                                    }
                                })
                                .setContentText("Internal Server Error.")
                                .show();
                    }
                }).execute(AppConfig.SAVINGS + "group-to-project");
    }

    /**
     * PIN step shown after the first confirmation. The Enter key and the Submit button run the
     * same checks: PIN present, then PIN equal to the profile password. The branches differ: for a
     * withdrawal the Enter key calls withdraw, while the button opens the payment gateways page; a
     * deposit opens the wallet page on both paths, and a payment only stores the recipient and
     * amount in the session.
     */
    private void showLayoutSecondFinalize(final String amountToTransfer, final String inputUsernameString) {
        hideKeyboard();
        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {

                    //gather info
                    String passwordString = inputPassword.getText().toString().trim();

                    if (validatePasswordIsEntered()) {
                        if (isPasswordMatching(passwordString)) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (currentTypeOfTransaction.equals("payment")){
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(inputUsernameString);
                                session.setCurrentUserBeingPaid_MOBILE(inputUsernameString);
                                session.setAmountBeingTransactedCurrently(amountToTransfer);

                            }
                            else if(currentTypeOfTransaction.equals("withdrawal")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                session.setAmountBeingTransactedCurrently(amountToTransfer);

                                session.setCurrentUserTransactionType("withdrawal");
                                withdraw(amountToTransfer, inputUsernameString);
                            }
                            else if(currentTypeOfTransaction.equals("deposit")) {
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amountToTransfer);

                                session.setCurrentUserTransactionType("deposit");

                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        } else {

                            instructionAlertDialogue.setText("Wrong Pin Entered. Please try again.");
                            instructionAlertDialogue.setError("Wrong pin");
                            inputPassword.requestFocus();
                        }
                    }
                    // The Enter key press is consumed whether or not the checks pass, so it never
                    // reaches the field as a new line.
                    return true;
                }
                return false;
            }
        });

        // The labels become "Submit" and "Abort"; the button click handler below depends on the
        // label no longer reading "Yes".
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


        // The PIN field is cleared and shown each time this step opens, so a PIN from an earlier
        // attempt is never reused.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignored while the label still reads "Yes".
                if (dialogButtonTransfer.getText().equals("Yes"))
                    return;


                String passwordString = inputPassword.getText().toString().trim();

                if (validatePasswordIsEntered()) {
                    if (isPasswordMatching(passwordString)) {
                        hideKeyboard();
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        if(currentTypeOfTransaction.equals("payment")){
                            passwordEnteringNestedView.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            session.setCurrentUserTransactionType("payment");
                            session.setCurrentUserBeingPaid_NAME(inputUsernameString);
                            session.setCurrentUserBeingPaid_MOBILE(inputUsernameString);
                            session.setAmountBeingTransactedCurrently(amountToTransfer);

                        }
                        else if(currentTypeOfTransaction.equals("withdrawal")) {
                            passwordEnteringNestedView.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            inputPassword.setText("");
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            session.setAmountBeingTransactedCurrently(amountToTransfer);

                            session.setCurrentUserTransactionType("withdrawal");
                            SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);

                        }
                        else if(currentTypeOfTransaction.equals("deposit")) {
                            passwordEnteringNestedView.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            inputPassword.setText("");
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            session.setAmountBeingTransactedCurrently(amountToTransfer);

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
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide the layout
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }

    /**
     * Compares the typed PIN with the string form of the profile's stored password; only an exact,
     * case-sensitive match returns true.
     */
    private boolean isPasswordMatching(String password) {
        boolean matching = false;

        String currentPassword = String.valueOf(session.getProfile().getPassword());
        if(password == ""){
            Toast.makeText(getActivity(),"Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }

        if (password.equals(currentPassword))
            matching = true;

        return matching;

    }

    //load all statements
    public void getStatementData(final String accountId) {
        showLoadingLayout();
        //do the query
        statementList.clear();
        // The adapter is detached before its items are reset, so the list does not draw stale rows
        // while the request runs.
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);

        AllTransactionsList = new ArrayList<Transaction>();

        new ConnectionTask(getActivity(), "GET",
                new OnConnectionListener() {

                    @Override
                    public HashMap<String, Object> prepareData() {

                        HashMap<String, Object> mData = new HashMap<>();

                        return mData;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {

                        HashMap<String, String> mHeader = new HashMap<>();
                        mHeader.put("Authorization", "Bearer " + session.getAccessToken());
                        mHeader.put("Content-Type", "application/json");
                        mHeader.put("Accept", "application/json");
                        return mHeader;
                    }

                    @Override
                    public void success(String result) throws JSONException {

                        Log.d("result", "result" + result);

                        Gson gson = new GsonBuilder().create();
                        HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);

                        if (response.isSuccessful()) {

                            AllTransactionsList = response.getTransactions();

                            handleAllStatementsPlacingOnAdapter();

                        } else {
                            // A failure reply with an empty message gets a default text, so the
                            // empty state never shows a blank message.
                            if(response.getMessage().length() == 0){
                                response.setMessage("No project transactions found.");
                            }
                            showEmptyLayoutWithMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void error(String message) {
                        showEmptyLayoutWithMessage("Error Getting Data");
                    }

                }).execute(AppConfig.TRANSACTIONS +  "?project_id=" + session.getProjectCurrentlyBeingViewed_ID() + "&account_id=" + accountId);
    }

    private Statement_List_Model getProcessedStatementsData(JSONObject obj) {

        //empty search data model to store final results
        Statement_List_Model searchData = new Statement_List_Model();

        searchData.setPaymentId(Utils.getStringDataIfKeyExists(obj, "payment_id", ""));
        searchData.setTransactionCode(Utils.getStringDataIfKeyExists(obj, "transaction_code", ""));
        searchData.setSenderWalletId(Utils.getStringDataIfKeyExists(obj, "sender_wallet_id", ""));
        searchData.setReceiverWalletId(Utils.getStringDataIfKeyExists(obj, "receiver_wallet_id", ""));
        searchData.setTransactionType(Utils.getStringDataIfKeyExists(obj, "transaction_type", ""));

        searchData.setAmount(Utils.getStringDataIfKeyExists(obj, "amount", ""));
        searchData.setStatus(Utils.getStringDataIfKeyExists(obj, "status", ""));
        searchData.setPaymentGateway(Utils.getStringDataIfKeyExists(obj, "payment_gateway", ""));
        searchData.setGatewayCode(Utils.getStringDataIfKeyExists(obj, "gateway_code", ""));
        searchData.setTransactionDate(Utils.getStringDataIfKeyExists(obj, "created_at", ""));
        searchData.setCreatedAt(Utils.getStringDataIfKeyExists(obj, "created_at", ""));
        searchData.setCreatedBy(Utils.getStringDataIfKeyExists(obj, "created_by", ""));
        searchData.setBalance(Utils.getStringDataIfKeyExists(obj, "balance", "0"));
        searchData.setCurrency(Utils.getStringDataIfKeyExists(obj, "currency", ""));
        searchData.setDescription(Utils.getStringDataIfKeyExists(obj, "transaction_description", ""));


        searchData.setType(Utils.getStringDataIfKeyExists(obj, "transaction_type", ""));
        searchData.setDirection(Utils.getStringDataIfKeyExists(obj, "direction", ""));

        if (searchData.getDirection().equals("")) {
            switch (searchData.getType().toLowerCase()) {
                case "deposit":
                    searchData.setDirection("in");
                    break;

                case "account transfer":
                    searchData.setDirection("out");
                    break;

                default:
                    searchData.setDirection("out");
                    break;
            }
        }

        searchData.setSenderBusinessId(Utils.getStringDataIfKeyExists(obj, "receiver_business_id", ""));
        searchData.setSenderBusinessName(Utils.getStringDataIfKeyExists(obj, "sender_business_name", ""));
        searchData.setSenderFirstName(Utils.getStringDataIfKeyExists(obj, "sender_first_name", ""));
        searchData.setSenderMiddleName(Utils.getStringDataIfKeyExists(obj, "sender_middle_name", ""));
        searchData.setSenderLastName(Utils.getStringDataIfKeyExists(obj, "sender_last_name", ""));
        searchData.setSenderUserId(Utils.getStringDataIfKeyExists(obj, "sender_user_id", ""));

        searchData.setReceiverBusinessId(Utils.getStringDataIfKeyExists(obj, "receiver_business_id", ""));
        searchData.setReceiverBusinessName(Utils.getStringDataIfKeyExists(obj, "receiver_business_name", ""));
        searchData.setReceiverFirstName(Utils.getStringDataIfKeyExists(obj, "receiver_first_name", ""));
        searchData.setReceiverMiddleName(Utils.getStringDataIfKeyExists(obj, "receiver_middle_name", ""));
        searchData.setReceiverLastName(Utils.getStringDataIfKeyExists(obj, "receiver_last_name", ""));
        searchData.setReceiverUserId(Utils.getStringDataIfKeyExists(obj, "receiver_user_id", ""));

        searchData.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(obj, "is_sender_business", false));
        searchData.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(obj, "is_sender_user", false));
        searchData.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(obj, "is_receiver_business", false));
        searchData.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(obj, "is_receiver_user", false));

        searchData.setTransactionCharge(Utils.getStringDataIfKeyExists(obj, "account_balance", "0"));


        return searchData;
    }

    private void AddStatementToAdapter(DisplayableItem itemToAdd, int typeOfRequest) {

        mlinearlayoutSlideUp.setVisibility(View.GONE);
        if (typeOfRequest == LOAD_MORE) {
            mAdapterStatement.addItem(itemToAdd);
            int index = 0, top = 0;

            if (mLayoutManager != null) {
                index = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + index);
            }
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }

        if (typeOfRequest == LOAD_DEFAULT) {
            mAdapterStatement.addItem(itemToAdd);
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);

            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);

            Log.e("DATA ADDED==> ", itemToAdd.toString());
        }
    }

    public static boolean useLoop(int[] arr, int targetValue) {

        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;


    }


    /**
     * Parses a date into epoch milliseconds in the device's default time zone. Text with a time
     * uses "yyyy-MM-dd HH:mm:ss", the form of the transactions' created_at values; text without a
     * time uses "d-M-yyyy", the form written by getFilterDate, and gives the start of that day.
     */
    private long getDateInMilliseconds(String dateString, boolean containsTime) {

        SimpleDateFormat dateFormat = null;



        if(containsTime)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        else
            dateFormat =  new SimpleDateFormat("d-M-yyyy");

        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * Keeps the transactions whose creation time falls inside the chosen range, rebuilds them as
     * JSON and hands the result to processFilteredTransactions. The shared scratch array is
     * emptied first, and the "success" flag is turned off again when nothing matches.
     */
    private void handleStatementFiltering(String start, String end) {

        // clear the filtered array before adding anything to the array
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long startDate = 0;
        long endDate = 0;
        //set end date to be next day start

        if(getDateInMilliseconds(start, false) ==
                getDateInMilliseconds(end, false)) {
            startDate = getDateInMilliseconds(start, false);
            endDate = getDateInMilliseconds(end, false) + DateUtils.DAY_IN_MILLIS;

        }
        else{
            startDate = getDateInMilliseconds(start, false);
            endDate = getDateInMilliseconds(end, false);
        }

        int paymentsLength = 0;
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            long paymentDate = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);
            // Both ends of the range are inclusive; a time exactly equal to the start or the end
            // is kept.
            if ((!(paymentDate > endDate) && !(paymentDate < startDate)) || paymentDate == endDate || paymentDate == startDate) {
                JSONObject obj = new JSONObject();
                obj = getRecreatedJSONOBject(i);
                allFilteredItemsArray.put(obj);
                paymentsLength = paymentsLength + 1;
            }
        }


        //create the complete search data object***search data array
        try {
            if (paymentsLength > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {
                // No matches sets "success" to false, which makes processFilteredTransactions show
                // the empty message instead of a list.
                allFilteredItemsObj.put("success", false);
            }

        } catch (JSONException e) {
        }

        processFilteredTransactions(allFilteredItemsObj.toString(),start,end);
    }

    /**
     * Rebuilds one transaction, chosen by index, as JSON so that processFilteredTransactions can
     * map it back through Gson. The description is then replaced by checking the lower-case type
     * for keywords in a fixed order, and a later match overwrites an earlier one: a type
     * containing both "interest" and "withholding" ends with the withholding text.
     */
    private JSONObject getRecreatedJSONOBject(int i) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("id", AllTransactionsList.get(i).getId());
            obj.put("code", AllTransactionsList.get(i).getTransaction_code());
            obj.put("account_id", AllTransactionsList.get(i).getaccount_id());
            obj.put("user_id", AllTransactionsList.get(i).getuser_id());
            obj.put("given_name", AllTransactionsList.get(i).getgiven_name());
            obj.put("other_names", AllTransactionsList.get(i).getother_names());
            obj.put("surname", AllTransactionsList.get(i).getsurname());
            obj.put("group_id", AllTransactionsList.get(i).getgroup_id());
            obj.put("group_name", AllTransactionsList.get(i).getgroup_name());
            obj.put("amount", AllTransactionsList.get(i).getAmount());
            // The "account_balance" key is filled from the transaction's commission.
            obj.put("account_balance", AllTransactionsList.get(i).getCommission());
            obj.put("type", AllTransactionsList.get(i).getTransaction_type());
            obj.put("direction", AllTransactionsList.get(i).getdirection());
            obj.put("description", AllTransactionsList.get(i).getTransaction_description());
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                    obj.put("description", "Savings deposit by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname() + " through Mpesa");

            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal")) {
                obj.put("description", "Savings withdrawal by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment")) {
                obj.put("description", "Repayment of loan by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement")) {
                obj.put("description", "Disbursement of loan funds to " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            }
            // A reversal also replaces given_name with the account holder's name.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("reversal")) {
                obj.put("description", "Amount reversed.");
                obj.put("given_name", AllTransactionsList.get(i).getAccount_holder_name());
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")) {
                obj.put("description", "Interest charged for loan paid by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname());
            }
            // Both "interest" checks match the same types, so this second text always replaces the
            // one just written.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")) {
                obj.put("description", "Loan interest charged on loan re-paid by " + AllTransactionsList.get(i).getgiven_name() + " " + AllTransactionsList.get(i).getsurname() + ".");
            }

            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withholding")) {
                obj.put("description", "Withholding tax charged from loan earnings.");
            }
            obj.put("gateway_code", AllTransactionsList.get(i).getGateway_code());
            obj.put("created_at", AllTransactionsList.get(i).getCreated_at());
            obj.put("created_by", AllTransactionsList.get(i).getCreated_by());
            obj.put("status", AllTransactionsList.get(i).getStatus());
            obj.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());


        } catch (JSONException e) {
        }
        return obj;
    }

    /**
     * Builds the short statement shown on the card: at most seven transactions, in list order,
     * skipping repeated codes. Seen codes are joined into one string and checked with contains, so
     * a code that appears inside that string is skipped too; with the codes "AB", "CD", "AB" and
     * "BC", only "AB" and "CD" are kept, since "BC" occurs in "ABCD".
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
        Double debitTodayTotal = 0.00D;
        Double debit30DaysTotal = 0.00D;

        StringBuilder strMessage = new StringBuilder();

        int paymentsLength = 0;

        // keep at most 7 transactions, skipping repeated transaction codes
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            JSONObject obj = new JSONObject();
            obj = getRecreatedJSONOBject(i);
            // The object is built for every transaction, but only those passing both checks are
            // added to the array.
            if((paymentsLength<7) && (!strMessage.toString().contains(AllTransactionsList.get(i).getTransaction_code()))) {
                allFilteredItemsArray.put(obj);
                paymentsLength = paymentsLength + 1;
                strMessage.append(AllTransactionsList.get(i).getTransaction_code());
            }
        }

        //create the complete search data object***search data array
        try {
            if(paymentsLength>0){
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            }
            else{
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            }

        } catch (JSONException e) {
        }

        // No range is passed, because this is the unfiltered short list.
        processFilteredTransactions(allFilteredItemsObj.toString(), "","");
    }




    /**
     * Turns the JSON built by the two statement methods into the list on screen. A false "success"
     * clears both lists and shows the empty message; otherwise the text is parsed again with Gson
     * and a TransactionsAdapter is placed on the main list. A JSONException only prints its stack
     * trace, which leaves the screen as it was.
     */
    private void processFilteredTransactions(String allPaymentsList, String startDate, String endDate){

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(allPaymentsList);
            if (!jsonObject.getBoolean("success")) {
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                // The old statement adapter is reset before a new adapter is attached, so the two
                // never show rows together.
                mAdapterStatement.resetItems(statementList);
                mRecyclerViewStatementMain.setVisibility(View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
                showEmptyLayoutWithMessage("No transactions found.");

            } else {
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);

                mAdapterStatement.resetItems(statementList);

                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions response = gson.fromJson(allPaymentsList, HttpResponseTransactions.class);

                if (response.isSuccessful()) {

                    TransactionsAdapter adapter = new TransactionsAdapter(response.getTransactions());

                    mRecyclerViewStatementMain.setAdapter(adapter);
                    showListLayout();

                } else {
                    showEmptyLayoutWithMessage("No transactions found.");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //gets filter dates when requested
    private void getFilterDate(final String dateString) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                if (dateString.equals("start")) {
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
     * Hides the soft keyboard only when some view in the activity has focus; with no focus there
     * is nothing to close.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Layout manager for the slide-up statement list. An IndexOutOfBoundsException thrown while
     * laying out the children is logged and not rethrown, which can leave that layout pass
     * incomplete.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    /**
     * Withdraws project money to a mobile number: a POST with the amount, the project id and a
     * number formatted by Utils.asPhone, sent under a non-cancelable progress dialog. The reply
     * opens a success or failure dialog whose confirmation reloads the page, and the balance is
     * reloaded at once as well.
     */
    private void withdraw(final String amount, final String phoneNumber) {

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        final ProgressDialog pDialog = new ProgressDialog(getActivity());

        pDialog.setMessage("Wait, processing...");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(getActivity(), "POST",
                new OnConnectionListener() {
                    @Override
                    public HashMap<String, Object> prepareData() {

                        HashMap<String, Object> mData = new HashMap<>();

                        mData.put("amount", amount);
                        mData.put("project_id", session.getProjectCurrentlyBeingViewed_ID());
                        // Brackets, spaces and hyphens are stripped before formatting, so "07
                        // 12-34" becomes "071234". The country code comes from the session, with
                        // "+254" when none is stored, and the country is the lower-case profile
                        // country name.
                        mData.put("phone_number", Utils.asPhone(session.getValue("phoneCode", "+254"), phoneNumber.replace("(","").replace(")","").replace(" ","").replace("-",""), session.getProfile().getCountryName().toLowerCase()));

                        return mData;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {
                        HashMap<String,String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + session.getAccessToken());
                        return headers;
                    }

                    @Override
                    public void success(String result) throws JSONException {
                        Log.d("result", "result" + result);

                        pDialog.hide();

                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                        Gson gson = new GsonBuilder().create();
                        HttpResponse response = gson.fromJson(result, HttpResponse.class);
                        // Both result dialogs are built and made non-cancelable up front; only the
                        // one matching the reply is shown, with the server's message as its text.
                        SweetAlertDialog success=  new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        success.setCancelable(false);

                        SweetAlertDialog error=  new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        error.setCancelable(false);

                        if (response.isSuccessful()) {
                            success.setTitleText("Successful!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismissWithAnimation();
                                            onResume();
                                        }
                                    })
                                    .setContentText(response.getMessage())
                                    .show();
                        }
                        else{
                            error.setTitleText("Failed!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismissWithAnimation();
                                            onResume();
                                        }
                                    })
                                    .setContentText(response.getMessage())
                                    .show();
                        }

                        // Runs right after the dialog appears, without waiting for the user to
                        // confirm it; confirming then reloads once more through onResume.
                        loadWalletBalancesData();

                    }

                    @Override
                    public void error(String message) {
                        // The connection error message is shown in a non-cancelable dialog;
                        // confirming it reloads the page.
                        pDialog.hide();
                        SweetAlertDialog error=  new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        error.setCancelable(false);
                        error.setTitleText("Withdrawal Failed!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        onResume();
                                    }
                                })
                                .setContentText(message.toString())
                                .show();
                    }
                }).execute(AppConfig.SERVER +"withdrawals/mpesa/projects");
    }

    /**
     * Replaces the statement list with a message and a retry button. Retry hides the message and
     * runs a full reload, so the balance card is fetched again along with the statement.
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
     * Loading state: the list and the empty message are hidden while the spinner shows.
     */
    private void showLoadingLayout() {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.VISIBLE);
    }

    /**
     * List state: the list shows while the empty message and the spinner are hidden.
     */
    private void showListLayout() {
        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.GONE);
    }

    /**
     * Every resume reloads the balance and the statement, so returning from another page shows
     * fresh figures; the request callbacks in this class also call this method to force the same
     * reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadWalletBalancesData();
    }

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
}
