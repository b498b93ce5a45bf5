/*
 * Runs the savings screen of one group. It shows the member's balance figures and a summary or
 * transaction list, and it offers a sliding panel through which the member deposits or withdraws
 * group savings. Every load runs through ConnectionTask callbacks that write into shared fields
 * such as amountWithdrawableByUser, memberTargetValue and isMemberHavingLoans, and later click
 * handlers read those fields, so a button acts only on figures that an earlier load has already
 * filled in. A deposit or withdrawal goes from an action button to handleCashTransaction, then to
 * the amount form, then to showLayoutFirstConfirm, and then to proceedToDeposit or
 * proceedToWithdrawal; withdrawals continue on to checkWithdrawalFee and withdraw. onResume
 * reissues every load through callAllServerMethods, and finished requests call onResume again to
 * refresh the screen. The current group, user, token and wallet settings all come from the
 * SessionManager that AppConfig supplies.
 */
package com.evdabex.groups.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.activities.AddTargetActivity;
import com.evdabex.groups.adapter.SavingsSummaryAdapter;
import com.evdabex.groups.adapter.membersSpinnerAdapterFile;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.GroupMembersTargets;
import com.evdabex.groups.models.Member;
import com.evdabex.groups.models.SavingsSummary;
import com.evdabex.libraries.searchablespinnerlibrary.SearchableSpinner;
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
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.HttpResponseSavingsSummary;
import com.evdabex.shared.connection.HttpResponseTargets;
import com.evdabex.shared.connection.HttpResponseTransactions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.connection.RssConnectionDetector;
import com.evdabex.shared.customviews.SlidingUpPanelLayout;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.GmoneyTextView;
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
 * A single fragment holds the view lookups, the click wiring, the network calls and the statement
 * formatting. Nearly all state lives in instance fields that the many anonymous listeners capture
 * through the enclosing instance, so a listener always reads the value a field holds at the moment
 * it runs.
 */
public class GroupSavingsMainFragment extends Fragment
{
    private static final String TAG = "CustChromeTabActivity";
    /**
     * Root view that survives between onCreateView calls. Because the instance is retained, a
     * later call can find this view still attached to a parent from the previous layout pass.
     */
    private View mView;
    private TextView currentBalanceAmountTV;
    private TextView currentBalanceTitleTV;
    TextView myContributionsTV;
    TextView heldTransactionTextTV;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManagerMain;
    RecyclerView mRecyclerViewStatementMain;
    List<Member> members;
    List<Account> accounts;
    List<Transaction> transactions;

    private RelativeLayout transfer,loadmore,convertback, statement,earnMoreLayout,fullStatementsButtonLayout;
    Button viewFullStatementButton;
    private LinearLayout processingRequestLayout;
    TextView heldTransactionValueTV;
    TextView myContributionsValue;
    private LinearLayout successMessageLayout, statementLinearLayout;
    LinearLayout emptyScreenLayout, balanceLayoutWhole;
    private SearchableSpinner membersSpinner;
    private membersSpinnerAdapterFile membersSpinnerAdpater;
    LinearLayout searchableMembersSpinnerLayout;

    ImageView statementImageNext, convertBackImageNext,loadMoreImageNext, transferImageNext,statementImage,convertBackImage,
            loadMoreImage,transferImage, statementImageNextMain, statementImageMain,earnMoreImage,earnMoreImageNext;
    /**
     * Page modes for AddStatementToAdapter. LOAD_DEFAULT appends an item and binds the shared
     * adapter to both lists. LOAD_MORE appends an item and puts the scroll position back where it
     * was.
     */
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;
    protected int loadMoreTopics = LOAD_DEFAULT;
    private PaymentsAppAdapter mAdapterStatement;
    /**
     * Holds either "summaries" or "transactions". handleDataLoading reads it so that a refresh
     * reloads whichever segmented tab was last picked, and the tab listener rewrites it on every
     * switch.
     */
    private String currentPageLoading = "summaries";
    TextView description, info;
    LinearLayout description_lyt, info_lyt, title_lyt, title_lyt_WithdrawCash, description_lyt_WithdrawCash, info_lyt_WithdrawCash;
    EditText inputUsername,inputUsername_WithdrawCash,title_WithdrawCash, title;
    TextView inputUsernameTag,title_WithdrawCashTag, titleTag;
    TextView description_WithdrawCash, info_WithdrawCash, balanceRemainingForTransaction;
    TextView balanceLeftTagTransfer;
    Button submitCode,submitCode_WithdrawCash;
    private TextView titleAlertDialogue, instructionAlertDialogue, inputPasswordTag;
    private EditText inputPassword;
    private Button dialogButtonCancel, dialogButtonTransfer;
    Button emptyScreenButton, loadWalletBtn, payOutButton;
    private LinearLayout mlinearlayoutSlideUpWITHRECYCLERVIEW;
    private LinearLayout mlinearlayoutSlideUp;
    private RecyclerView mRecyclerViewStatementSlideUp;
    private ImageView sadimgSlideUp;
    private TextView mTextViewSlideUp;
    private TextView mTextView2SlideUp;
    private ImageView nointernetimgSlideUp;
    private ProgressBar mProgressBarSlideUp;
    private Button btnRefreshSlideUp;
    /**
     * Static, so every instance of this fragment shares the same reference and the most recent
     * onCreateView overwrites it. Other classes can reach the panel through these public fields
     * without holding the fragment.
     */
    public static LinearLayout mSlideUpLayout;
    private LinearLayout mSlideUpLayoutMainTitleLayout, mSlideUpLayoutSubtitles;
    /**
     * The sliding panel itself, also static and replaced on each view creation. Every flow in this
     * class opens the panel by setting ANCHORED and closes it by setting HIDDEN.
     */
    public static SlidingUpPanelLayout mLayout;
    private TextView mSlideUpLayoutMainTitleTwo, mSlideUpLayoutMainTitle;
    private LinearLayout mSlideUpLayoutFiltering;
    private EditText mFromDateText, mToDateText;
    private Button btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates, btnTryAgain;
    public static Button slidePaneButton, slidePaneTitle;
    private ProgressBar processingRequestProgressBar;
    private TextView textView1;
    private NestedScrollView WithdrawCashNestedView;
    private NestedScrollView passwordEnteringNestedView;
    private NestedScrollView payCashToAnotherUserNestedView;
    private NestedScrollView loadCashNestedView;
    private TextView success, processingRequestText, successMessageText;
    private ImageView successImage;
    private SessionManager session;
    protected String channel;
    protected String group_id;
    protected int postChannelPosition;
    public TextView loadCashTitle, loadCashPayto, loadCashDescription, loadCashContactDetails;
    private int mDay, mYear, mMonth, mHour, mMinute;
    Button homeButton;
    /**
     * Both are filled by the members spinner's selection listener. idOfMemberToSaveFor stays null
     * until a member is picked, and the deposit submit handler checks exactly that before it lets
     * a deposit for someone else continue.
     */
    String nameOfMemberToSaveFor,idOfMemberToSaveFor;

    private Parcelable recyclerViewState;
    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    /**
     * Holds the transactions from the latest getStatementData response. The filtering and
     * statement-building methods read entries by index, so the list is replaced on each fetch and
     * never appended to.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    /**
     * The value "0" means no date has been picked. The filter submit button refuses to run while
     * either field is "0". getFilterDate stores real picks in d-M-yyyy form, which matches the
     * pattern getDateInMilliseconds parses without time.
     */
    String filterStartDate = "0";
    String filterEndDate = "0";
    /**
     * Holds "deposit", "withdrawal" or "payment". The amount form, the confirm step and the PIN
     * step all branch on this exact string, so whatever opens the panel must set it before it
     * calls handleCashTransaction.
     */
    String currentTypeOfTransaction = "";

    /**
     * Returns a new fragment each time. The retained-instance setting, not this factory, is what
     * keeps one instance alive across configuration changes.
     */
    public static GroupSavingsMainFragment getInstance()
    {
        return new GroupSavingsMainFragment();
    }
    private TextView earnMoreText;
    /**
     * Set by the load-wallet prompt. It decides whether a personal-wallet deposit credits the
     * caller's own savings or the member held in idOfMemberToSaveFor. It also decides whether the
     * amount form shows the group savings line.
     */
    Boolean isSavingForMyself = true;
    SegmentedGroup segmentedGroup;
    LinearLayout contributionsSummarytitleLayout;
    /**
     * Written only by checkUserLoans. It stays false until that request succeeds, and a failed
     * loans request leaves it unchanged. When it is true, the withdraw button shows the
     * unpaid-loans prompt instead of opening the withdrawal form.
     */
    Boolean isMemberHavingLoans = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view can have only one parent. When the retained fragment still holds the view from a
        // previous creation, the view is detached here before this method continues.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // An InflateException is swallowed, so mView keeps whatever value it had before this call,
        // and every lookup below then runs against that value.
        try {
            mView = inflater.inflate(R.layout.fragment_wallet_group_savings, container, false);
        } catch (InflateException e) {
        }

        setHasOptionsMenu(false);
        session = AppConfig.session();
        // Keeping the instance across configuration changes is what lets mView be non-null when
        // this method is entered again.
        setRetainInstance(true);



        //Wallet Texts
        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Tints the indeterminate spinner with the accent colour through SRC_IN, so the spinner's
        // shape stays the same and only its colour changes.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        textView1 = (TextView) mView.findViewById(R.id.textview1_wallet);
        refreshWallet =  (Button)mView.findViewById(R.id.btn_refreshwallet);

        //These are the layouts that contain the TextStyles.
        balanceLayoutWhole = (LinearLayout) mView.findViewById(R.id.balance_layout);

        //Members spinner for saving on behalf of someone else
        searchableMembersSpinnerLayout = (LinearLayout) mView.findViewById(R.id.spinnerlayout_members);
        // The member picker stays hidden until the load-wallet prompt's "Someone Else" choice
        // shows it. Own deposits and withdrawals hide it again.
        searchableMembersSpinnerLayout.setVisibility(View.GONE);

        membersSpinner = (SearchableSpinner) mView.findViewById(R.id.searchable_spinner);
        membersSpinner.setTitle("Select Group Member:");
        membersSpinner.setPositiveButton("Submit");
        // Starts with an empty list. handlemembersSpinnerData later builds a new adapter from the
        // fetched members and attaches it to the spinner.
        membersSpinnerAdpater = new membersSpinnerAdapterFile(getActivity(), R.layout.spinner_rows, new ArrayList<>(),
                getActivity().getResources());


        //Wallet Action Buttons
        transfer = (RelativeLayout) mView.findViewById(R.id.transferpoints_layout);
        loadmore = (RelativeLayout) mView.findViewById(R.id.loadpoints_layout);
        convertback = (RelativeLayout) mView.findViewById(R.id.redeempoints_layout);
        statement = (RelativeLayout) mView.findViewById(R.id.statement_layout);
        earnMoreLayout = (RelativeLayout)mView.findViewById(R.id.ordering_layout);
        totalDepositsRoundLayoutStat = (LinearLayout)mView.findViewById(R.id.previousdebit_layout);
        myTargetRoundLayoutStat = (LinearLayout) mView.findViewById(R.id.upcomingdebits_layout);


        transfertxt = (TextView) mView.findViewById(R.id.transfer);
        loadmoretxt = (TextView) mView.findViewById(R.id.loadpoints_text);
        convertbacktxt = (TextView) mView.findViewById(R.id.convert);
        statementtxt = (TextView) mView.findViewById(R.id.statement);
        earnMoreText = (TextView)mView.findViewById(R.id.earnpoints);

        //empty Screen
        emptyScreenLayout = (LinearLayout) mView.findViewById(R.id.empty_layout);
        emptyScreenText = (TextView) mView.findViewById(R.id.empty_text);
        emptyScreenButton = (Button) mView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        //Statement items
        earnMoreImage = (ImageView)mView.findViewById(R.id.action_imag);
        earnMoreImageNext = (ImageView)mView.findViewById(R.id.orderimagenext);
        statementImage =(ImageView)mView.findViewById(R.id.statement_image);
        statementImageNext =(ImageView)mView.findViewById(R.id.statement_image_next);
        convertBackImage =(ImageView)mView.findViewById(R.id.redeempoints_image);
        convertBackImageNext =(ImageView)mView.findViewById(R.id.redeempoints_image_next);
        transferImageNext =(ImageView)mView.findViewById(R.id.transferpoints_next);
        transferImage =(ImageView)mView.findViewById(R.id.transferpoints_image);
        loadMoreImage =(ImageView)mView.findViewById(R.id.loadpoints_image);
        loadMoreImageNext =(ImageView)mView.findViewById(R.id.loadpoints_image_next);

        currentBalanceAmountTV = (TextView) mView.findViewById(R.id.balance);
        currentBalanceTitleTV = (TextView) mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);

        //ACTION BAR TILES
        viewFullStatementButton = (Button) mView.findViewById(R.id.btn_statement);
        homeButton = (Button) mView.findViewById(R.id.btn_home);
        loadWalletBtn = (Button) mView.findViewById(R.id.btn_loadwallet);
        payOutButton = (Button) mView.findViewById(R.id.btn_payout);
        // The same layout button is relabelled here. Its click handler below runs the withdrawal
        // path.
        payOutButton.setText("Withdraw");


        mRecyclerViewStatementMain = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = (RelativeLayout) mView.findViewById(R.id.statement_layout_main);
        statementtxtMain = (TextView)mView.findViewById(R.id.statement_main);
        statementImageMain = (ImageView)mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = (ImageView)mView.findViewById(R.id.statement_image_next_main);

        myContributionsTV = (TextView) mView.findViewById(R.id.lastdebit);
        myContributionsValue = (TextView) mView.findViewById(R.id.lastdebit_value);
        heldTransactionTextTV = (TextView) mView.findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV = (TextView) mView.findViewById(R.id.upcoming_debits_value);
        // All three tiles start at a formatted zero, so they show a currency amount rather than a
        // blank until the first summaries response fills them.
        myContributionsValue.setText(Utils.getAmountWithCurrencyAdded("0"));
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));


        segmentedGroup = (SegmentedGroup) mView.findViewById(R.id.segmentedGroup);
        // Checked tabs get the primary colour and unchecked ones white. The tab listener itself is
        // installed later by handleDataLoading, not here.
        segmentedGroup.setTintColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary), Color.WHITE);
        contributionsSummarytitleLayout = (LinearLayout) mView.findViewById(R.id.contributions_summary);
        // The contributions header belongs to the summaries view only. getSummaries shows it on
        // success, and the transactions path hides it.
        contributionsSummarytitleLayout.setVisibility(View.GONE);


        Typeface font = Utils.getAppFont(getActivity());

        Typeface font_bold = Utils.getAppFontBold(getActivity());

        // The main list uses its own plain manager. The slide-up list below uses the
        // exception-tolerant WrapContentLinearLayoutManager.
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);

        // statementList is a field initialised where it is declared, and field initialisers run
        // before any method, so the adapter receives a non-null empty list here. The load-more
        // callback is empty, so scrolling to the end requests nothing more.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        }, getContext(),getActivity());


        //SLIDING PANEL ELEMENTS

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

        // The filter controls and the second title only appear through the statement filtering
        // listeners. Every transaction flow starts with them hidden.
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);

        slidePaneTitle = (Button) mView.findViewById(R.id.name);
        slidePaneButton = (Button) mView.findViewById(R.id.viewmore);


        processingRequestText = (TextView) mView.findViewById(R.id.processingrequest_text);
        processingRequestLayout = (LinearLayout) mView.findViewById(R.id.processingrequest_layout);
        success = (TextView) mView.findViewById(R.id.successful);
        successMessageText = (TextView) mView.findViewById(R.id.successfulrequest_message);
        successImage = (ImageView)mView.findViewById(R.id.statusimage);
        successMessageLayout = (LinearLayout) mView.findViewById(R.id.successfulrequest_layout);
        btnTryAgain = (Button) mView.findViewById(R.id.button_tryagain);
        btnTryAgain.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(),successMessageText);
        Utils.setAppFontStyleTextView(getActivity(),processingRequestText);
        Utils.setAppFontStyleTextView(getActivity(),btnTryAgain);
        Utils.setAppFontStyleTextView(getActivity(),success);


        // An anchor of 0.8 means that setting ANCHORED, which handleCashTransaction and
        // handleLoadingCash do, opens the panel to 80 percent of its slide range rather than
        // fully.
        mLayout.setAnchorPoint(0.8f);

        // set our listeners
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
            }
        });
        // A tap on the dimmed area behind an open panel collapses it. It does not hide it, so the
        // panel's handle stays visible.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        //set the values on the slidingUpLayout
        mSlideUpLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);

        //slideup layout with scrollview and recyclerview
        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout);
        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        btnRefreshSlideUp = (Button) mView.findViewById(R.id.slideup_fragment_list_refresh);
        sadimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);
        // The slide-up empty-state area and its refresh button start hidden. AddStatementToAdapter
        // hides the area again each time it adds an item.
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        btnRefreshSlideUp.setVisibility(View.GONE);



        Utils.setAppFontStyleTextView(getActivity(),mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(),mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(),btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(),slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(),slidePaneButton);
        mSlideUpLayoutMainTitle.setTypeface(font);
        mSlideUpLayoutMainTitleTwo.setTypeface(font);
        mFromDateText.setTypeface(font);
        mToDateText.setTypeface(font);
        btnSelectStartDate.setTypeface(font);
        btnSelectEndDate.setTypeface(font);
        btnCancelFiltering.setTypeface(font);
        btnSubmitFilterDates.setTypeface(font);

        //Password input layout (alert Dialog)
        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);
        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);

        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);
        // The panel's own title line is hidden. The PIN and confirm steps write their headings
        // into titleAlertDialogue, but only instructionAlertDialogue is on screen.
        titleAlertDialogue.setVisibility(View.GONE);

        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Combining the number class with the password variation gives a numeric keypad and masks
        // the PIN digits as they are typed.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);

        Utils.setAppFontStyleTextView(getActivity(),titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(),instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(),dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(),dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(),inputPassword);
        Utils.setAppFontStyleTextView(getActivity(),inputPasswordTag);


        //Pay Cash To Another User
        payCashToAnotherUserNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);

        title_lyt = (LinearLayout) mView.findViewById(R.id.title_lyt);
        description_lyt = (LinearLayout) mView.findViewById(R.id.description_lyt);
        info_lyt = (LinearLayout) mView.findViewById(R.id.info_lyt);

        title = (EditText) mView.findViewById(R.id.enter_amount);
        // The hint places the user's currency code directly before 30000, with no space between
        // them.
        title.setHint("i.e " + session.getCurrentUserCurrency()+"30000");
        titleTag = (TextView) mView.findViewById(R.id.enter_amount_tag);
        balanceLeftTagTransfer = (TextView) mView.findViewById(R.id.balance_transfercredits_tag);

        // Each edit of the transfer amount recalculates the balance line through
        // updateCashBalanceOnTransfer.
        title.addTextChangedListener(new MyTextWatcher(title));

        description = (TextView) mView.findViewById(R.id.description);
        info = (TextView) mView.findViewById(R.id.info);
        submitCode = (Button) mView.findViewById(R.id.submitcode);
        inputUsername = (EditText) mView.findViewById(R.id.enter_username);
        inputUsernameTag = (TextView) mView.findViewById(R.id.enter_username_tag);

        // The transfer form's submit button starts with an empty label. Its listener below still
        // runs the four transfer checks when it is tapped.
        submitCode.setText("");
        title_lyt.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        submitCode.setVisibility(View.VISIBLE);

        description_lyt.setVisibility(View.GONE);
        info_lyt.setVisibility(View.GONE);


        Utils.setAppFontStyleTextView(getActivity(),submitCode);
        Utils.setAppFontStyleTextView(getActivity(),title);
        Utils.setAppFontStyleTextView(getActivity(),balanceLeftTagTransfer);
        Utils.setAppFontStyleTextView(getActivity(),titleTag);
        Utils.setAppFontStyleTextView(getActivity(),titleTag);
        Utils.setAppFontStyleTextView(getActivity(),description);
        Utils.setAppFontStyleTextView(getActivity(),info);
        Utils.setAppFontStyleTextView(getActivity(),info);
        Utils.setAppFontStyleTextView(getActivity(),inputUsername);
        Utils.setAppFontStyleTextView(getActivity(),inputUsernameTag);

        //Payout To G Money Wallet
        WithdrawCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_convert_to_cash);

        balanceRemainingForTransaction = (TextView) mView.findViewById(R.id.balance_convert_tag);

        title_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.title_lyt_convert);
        description_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.info_lyt_convert);

        title_WithdrawCash = (EditText) mView.findViewById(R.id.enter_amount_convert);
        // Edits of the withdraw and deposit amount go through the same watcher class, which tells
        // the two fields apart by view id.
        title_WithdrawCash.addTextChangedListener(new MyTextWatcher(title_WithdrawCash));

        title_WithdrawCashTag = (TextView) mView.findViewById(R.id.enter_amount_convert_tag);

        description_WithdrawCash = (TextView) mView.findViewById(R.id.description_convert);
        info_WithdrawCash = (TextView) mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash = (Button) mView.findViewById(R.id.submitcode_convert);
        inputUsername_WithdrawCash = (EditText) mView.findViewById(R.id.enter_username_convert);
        // The amount form for deposits and withdrawals needs only an amount, so the recipient
        // field that comes with this layout is hidden.
        inputUsername_WithdrawCash.setVisibility(View.GONE);

        submitCode_WithdrawCash.setText("Submit");
        title_lyt_WithdrawCash.setVisibility(View.VISIBLE);
        title_WithdrawCash.setVisibility(View.VISIBLE);
        submitCode_WithdrawCash.setVisibility(View.VISIBLE);

        description_lyt_WithdrawCash.setVisibility(View.GONE);
        info_lyt_WithdrawCash.setVisibility(View.GONE);


        Utils.setAppFontStyleTextView(getActivity(),submitCode_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(),title_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(),balanceRemainingForTransaction);
        Utils.setAppFontStyleTextView(getActivity(),title_WithdrawCashTag);
        Utils.setAppFontStyleTextView(getActivity(),description_WithdrawCash);
        Utils.setAppFontStyleTextView(getActivity(),info_WithdrawCash);

        //Balance statement

        statementLinearLayout = (LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        mRecyclerViewStatementSlideUp = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // mLayoutManager, created just above, is the manager AddStatementToAdapter consults in
        // load-more mode. The slide-up list itself gets a WrapContentLinearLayoutManager, which
        // logs and swallows IndexOutOfBoundsException during layout.
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        //Load Cash
        loadCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle = (TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = (TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = (TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = (TextView) mView.findViewById(R.id.loadcredits_contact);

        Utils.setAppFontStyleTextView(getActivity(),loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(),loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(),loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(),loadCashPayto);

        // Listener wiring has to come after every lookup above, because the handler bodies read
        // these fields. The wallet-type captions come last so that they overwrite the default
        // captions.
        handleAllOnClickListeners();
        handleVisibilitiesAccordingToWalletType();


        //Setting Colors Of Icons
        ImageView[] ImagesTags=
                {loadMoreImage,transferImage,convertBackImage,statementImage,loadMoreImageNext,transferImageNext, convertBackImageNext,
                        statementImageNext};
        // The action icons and their arrows are tinted black with SRC_ATOP, which recolours each
        // drawable's opaque pixels and keeps its transparent areas.
        for (int i = 0; i < ImagesTags.length; i++)
        {
            ImagesTags[i].getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        }

        // The earn-more tile uses white icons, unlike the black tint applied to the other tiles.
        earnMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white),PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);

        return mView;
    }

    /**
     * Sets the captions on the balance and target tiles. For a group whose type is fund_raiser, it
     * renames the balance and deposit captions and sets the withdraw button by the role stored
     * under tempRoleId. A role value outside the four cases leaves the button as it was. Any
     * exception, for example from a null group type, is swallowed, which can leave the captions
     * only partly updated.
     */
    private void handleVisibilitiesAccordingToWalletType() {

        try{

            // The captions contain a line break so that each label takes two lines inside its
            // round tile.
            myContributionsTV.setText("My\nDeposits:");
            currentBalanceTitleTV.setText("Available\nBalance:");

            if(session.getGroupCurrentlyBeingViewed_TYPE().equals("fund_raiser")){

                currentBalanceTitleTV.setText("Total\nRaised:");
                loadWalletBtn.setText("Contribute");

                //Only roles 1 and 2 may withdraw from a fund raiser.
                switch (session.getValue("tempRoleId")){

                    case "1" :

                        payOutButton.setVisibility(View.VISIBLE);
                        break;

                    case "2" :

                        payOutButton.setVisibility(View.VISIBLE);
                        break;

                    case "3" :
                        payOutButton.setVisibility(View.GONE);
                        break;

                    case "4" :
                        payOutButton.setVisibility(View.GONE);
                        break;
                }

            }

            // The target caption is set after the fund-raiser branch, so every group type ends up
            // with the same target label.
            heldTransactionTextTV.setText("My\nTarget");
        }catch (Exception e){

        }
    }

    /**
     * Starts five independent loads at once. Their responses arrive in any order, so no load may
     * count on another having finished. The refresh button, the empty-screen retry, onResume and
     * the reload after a group target is set all come through here.
     */
    private void callAllServerMethods(){

        loadWalletBalancesData();
        getGroupMembersAndCurrentMemberTarget();
        getUserTarget();
        new UpdateWithdrawalSettingsDataTask().execute();
        new GetUserLoansTask().execute();
    }
    /**
     * Calls the utility that refreshes the current group's withdrawal settings off the main
     * thread. getWithdrawableAmount and checkWithdrawalFee read those settings from the session,
     * and the task returns null because nothing is done afterwards.
     */
    private class UpdateWithdrawalSettingsDataTask extends AsyncTask<Void, Void, Integer>
    {
        @Override
        protected Integer doInBackground(Void... arg2)
        {
            Utils.updateWithdrawalSettingsDataOfCurrentGroup(getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(final Integer success)
        {

        }


    }
    /**
     * Runs updateGroupTargetOnSession from a background thread after a new group target has been
     * posted.
     */
    private class UpdateGroupTargetTask extends AsyncTask<Void, Void, Integer>
    {
        @Override
        protected Integer doInBackground(Void... arg2)
        {
            updateGroupTargetOnSession();
            return null;
        }

        @Override
        protected void onPostExecute(final Integer success)
        {

        }


    }
    /**
     * Starts checkUserLoans from a background thread. The loans flag is set later, in that
     * request's success callback, and not by this task.
     */
    private class GetUserLoansTask extends AsyncTask<Void, Void, Integer>
    {
        @Override
        protected Integer doInBackground(Void... arg2)
        {
            checkUserLoans();
            return null;
        }

        @Override
        protected void onPostExecute(final Integer success)
        {

        }
    }
    /**
     * Does nothing in the background and returns 1. On the main thread it writes
     * memberTargetValue, formatted to two decimals, into the target tile, so a stored "500"
     * appears as 500.00 with the currency added.
     */
    private class getGroupMembersAndCurrentMemberTargetTask extends AsyncTask<Void, Void, Integer>
    {
        @Override
        protected Integer doInBackground(Void... arg2)
        {
            return 1;
        }

        @Override
        protected void onPostExecute(final Integer success)
        {
            heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(memberTargetValue))));
        }
    }

    /**
     * The two round tiles open the caller's deposits page and the targets page. Their listeners
     * are set in handleAllOnClickListeners.
     */
    LinearLayout myTargetRoundLayoutStat, totalDepositsRoundLayoutStat;
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////ACTION LISTENERS BEGIN HERE////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //ACTION LISTENERS FOR THE ITEMS IN THE ACTION BUTTON FRAGMENT.
    String groupTargetValue = "0";
    /**
     * The caller's own target amount, kept as the string the server sent. The target prompts and
     * displayGroupTargetDetails treat a numeric value of 0 as meaning no target has been set.
     */
    String memberTargetValue = "0";
    /**
     * The caller's target frequency as text. getUserTarget capitalises it for the tile, and the
     * update button passes it on to AddTargetActivity.
     */
    String memberTargetFrequency = "0";
    /**
     * Per-period targets filled by displayGroupTargetDetails: the ME fields for the caller and the
     * GROUP fields for the whole group. Each is "0" when its key is missing from the response.
     */
    String dailyTargetMEValue = "0";
    String weeklyTargetMEValue = "0";
    String biweeklyTargetMEValue = "0";
    String monthlyTargetMEValue = "0";

    String dailyTargetGROUPValue = "0";
    String monthlyTargetGROUPValue = "0";
    String weeklyTargetGROUPValue = "0";
    String biweeklyTargetGROUPValue = "0";
    /**
     * The group net balance of the caller's summary entry, written by handleDataUpdates. The
     * deposit form shows it as the total group savings.
     */
    String totalGroupBalance = "0";
    /**
     * Written by checkWithdrawalFee just before it is read, so it holds only the result of the
     * latest fee check.
     */
    Boolean isPossible = false;
    /**
     * The caller's total savings balance from the summaries response. getWithdrawableAmount scales
     * it to get the withdrawal cap, and checkWithdrawalFee tests the amount plus fee against it.
     * It stays 0.0 until the summaries arrive.
     */
    Double amountWithdrawableByUser = 0.0;

    /**
     * Wires every control once for each view created. The handlers read the shared fields when
     * they are clicked, not when they are wired, so later loads change what a click does.
     */
    private void handleAllOnClickListeners() {


        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mini-statements page is opened with no extra data, so it relies on whatever
                // group the session currently names.
                SharedActivity.open(getActivity(), Constants.Page.MINI_STATEMENTS);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.open(getActivity());
            }
        });


        // Asks whether the deposit is for the caller or for another member before opening the
        // amount form.
        loadWalletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SweetAlertDialog sweetAlertDialog;
                sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("Add Group Savings");
                sweetAlertDialog.setContentText("Would you like to save for yourself or for someone else?");
                // Confirm means saving for oneself and cancel means saving for someone else. Both
                // set the type to "deposit" before handleCashTransaction runs, because that method
                // reads the type.
                sweetAlertDialog.setConfirmText("Myself");
                sweetAlertDialog.setCancelText("Someone Else");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismissWithAnimation();
                        searchableMembersSpinnerLayout.setVisibility(View.GONE);
                        isSavingForMyself = true;
                        currentTypeOfTransaction = "deposit";
                        handleCashTransaction();
                    }
                });
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismissWithAnimation();
                        isSavingForMyself = false;
                        currentTypeOfTransaction = "deposit";
                        // The spinner is shown only for a deposit on someone else's behalf. The
                        // submit handler then requires that a member has been chosen.
                        searchableMembersSpinnerLayout.setVisibility(View.VISIBLE);
                        handleCashTransaction();
                    }
                });
                sweetAlertDialog.setCancelable(true);
                // An exception from showing the dialog is swallowed, so the click then does
                // nothing visible.
                try {
                    sweetAlertDialog.show();
                }catch (Exception e){

                }
            }
        });
        totalDepositsRoundLayoutStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The deposits page reads the user being viewed from the session, so the caller's
                // own id is stored there before the page opens.
                session.setUserBeingViewed_ID(String.valueOf(session.getProfile().getUserId()));
                SharedActivity.open(getActivity(), Constants.Page.MY_GROUP_DEPOSITS);
            }
        });

        myTargetRoundLayoutStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedActivity.open(getActivity(), Constants.Page.TARGETS_VIEWING_PAGE);
            }
        });

        payOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isMemberHavingLoans comes from the last successful checkUserLoans. If that
                // request has not answered yet, the flag is still false and the withdrawal form
                // opens.
                if(isMemberHavingLoans){

                    SweetAlertDialog sweetAlertDialog;
                    sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("You Have Unpaid Loans");
                    sweetAlertDialog.setContentText("You have unpaid loans in this group and not allowed withdraw.\n\nKindly clear your loans first then try again.");
                    sweetAlertDialog.setConfirmText("Repay Loans");
                    sweetAlertDialog.setCancelText("Cancel");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();

                            // Builds a Group from session values only, and passes it to the loans
                            // analysis page as the group to show.
                            Group group = new Group();
                            group.setId(session.getGroupCurrentlyBeingViewed_ID());
                            group.setName(session.getGroupCurrentlyBeingViewed_ID());
                            group.setRoleName(session.getCurrentGroupMember_Role());


                            SharedActivity.open(getActivity(), Constants.Page.GROUP_LOANS_ANALYSIS, group);

                        }
                    });
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.setCancelable(true);
                    try {
                        sweetAlertDialog.show();
                    }catch (Exception e){

                    }
                }else{

                    // Withdrawals are always for the caller, so the member picker is hidden before
                    // the form opens.
                    currentTypeOfTransaction = "withdrawal";
                    searchableMembersSpinnerLayout.setVisibility(View.GONE);
                    handleCashTransaction();
                }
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
                // The connectivity check happens before the load-points panel opens, and only a
                // toast appears when the device is offline.
                if (!RssConnectionDetector.isConnectingToInternet(getActivity()))
                {
                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                }else{

                    handleLoadingCash();
                }
            }
        });

        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE_GROUPS);
            }
        });

        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE_GROUPS);

            }
        });
        earnMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Reloads everything through the same path onResume uses, without recreating the view.
        refreshWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAllServerMethods();
            }
        });

        // One submit button serves both the deposit form and the withdrawal form, because
        // handleCashTransaction shows the same form for both.
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the exact string "deposit" takes this branch. Every other value,
                // "withdrawal" included, takes the capped-withdrawal branch.
                if(currentTypeOfTransaction.equals("deposit")){
                    if (!validateCashToConvert()) {
                        return;
                    }

                    // A deposit for another member needs a selected member. idOfMemberToSaveFor is
                    // null until the spinner reports a selection, so submitting before choosing
                    // stops here with a toast.
                    if(!isSavingForMyself && idOfMemberToSaveFor == null){

                        Utils.showToastMessage("Kindly select member to save for",getActivity());
                        return;
                    }

                    String cashToConvert = title_WithdrawCash.getText().toString().trim();
                    // The amount form is swapped for the confirm section within the same panel,
                    // and the amount is cleared only after it has been read into cashToConvert.
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    //show second layout on the same alert dialog - for finalizing
                    showLayoutFirstConfirm(cashToConvert,"");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title_WithdrawCash.setText("");
                }else{

                    if(validateCashToConvert()) {

                        String cashToConvert = title_WithdrawCash.getText().toString().trim();

                        // Withdrawals are capped at the withdrawable share of the caller's
                        // balance. With a balance of 1000.0 and a stored fraction of 0.5 the cap
                        // is 500.0, so an entry of 600 shows the maximum in a toast and stops
                        // here.
                        if(Double.valueOf(cashToConvert) > Double.valueOf(getWithdrawableAmount(amountWithdrawableByUser))){

                            Utils.showToastMessage("You can only withdraw a maximum of "+Utils.getAmountWithCurrencyAdded(getWithdrawableAmount(amountWithdrawableByUser)),getActivity());
                            return;
                        }

                        WithdrawCashNestedView.setVisibility(View.GONE);
                        //show second layout on the same alert dialog - for finalizing
                        showLayoutFirstConfirm(cashToConvert, "");
                        passwordEnteringNestedView.setVisibility(View.VISIBLE);
                        title_WithdrawCash.setText("");

                    }
                }



            }
        });

        //Transfer Credits Action Listeners
        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All four checks have to pass, in this order. Each check shows its own toast, and
                // && stops at the first one that fails, so only one message appears per tap.
                if (validatepayCashToAnotherUser() && validatepayCashToAnotherUserVsTotalCashLeft() && validateTransferRecipient() && validateRecipientPhoneNumber())
                {

                    String transferAmount = title.getText().toString().trim();
                    String recipientUsername = inputUsername.getText().toString().trim();
                    //Hide first layout - update UI and show second layout
                    payCashToAnotherUserNestedView.setVisibility(View.GONE);
                    //show second layout on the same alert dialog - for finalizing
                    showLayoutFirstConfirm(transferAmount,recipientUsername);
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title.setText("");
                    inputUsername.setText("");
                }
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
            public void onClick(View v) {

                // The panel title records which flow was last open. Only the title "Transfer
                // Points" reruns transfers, and every other title reopens the deposit and
                // withdrawal form.
                if(mSlideUpLayoutMainTitle.getText().equals("Transfer Points")){

                    handleCreditTransfers();
                }else{

                    handleCashTransaction();
                }

            }
        });

        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the filter clears both picked dates back to "0", so an earlier range can
                // never be reused without picking it again.
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);

                //reset filter dates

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
                // Cancelling the filter restores the title and the list, and then calls the
                // slide-up statement loader.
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
                // Both dates must have been picked. "0" is the value meaning not picked, set at
                // declaration and on each reopening of the filter.
                if (filterStartDate.equals("0") || filterEndDate.equals("0"))
                {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else
                {
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
                    // The range is applied to the transactions already held in
                    // AllTransactionsList. No new request is made for the filtered view.
                    handleStatementFiltering(filterStartDate, filterEndDate);
                }
            }
        });
        //Button TO Refresh On Slideup - When The Fragments Data Cannot Be Loaded - Internet Lost
        btnRefreshSlideUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                loadSlideUpStatementData();
            }
        });
    }

    /**
     * Asks for a group savings target in a custom dialog, asks for confirmation, and then POSTs
     * group_id and target to the grouptarget endpoint. After the response it refreshes the group
     * target stored in the session in the background and reloads the screen through onResume.
     */
    private void setGroupTargetDialog() {


        // A one-element array lets the click listener change a counter it captures, because
        // captured locals must be effectively final. The counter goes up by one on each submit
        // tap.
        int[] n = {0};
        final Dialog mrestrauntdialogg = new Dialog(getActivity());
        mrestrauntdialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
        mrestrauntdialogg.setContentView(view);
        EditText targetET = (EditText) view.findViewById(R.id.reasonET);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        Button positiveBtn = (Button) view.findViewById(R.id.positiveBtn);
        Button negativeBtn = (Button) view.findViewById(R.id.negativeBtn);
        positiveBtn.setText("Submit");
        negativeBtn.setText("Cancel");
        titleTv.setText("Your Target Amount");
        targetET.setHint("Enter target i.e. 200");
        // TYPE_CLASS_NUMBER limits the keyboard to digits, so a target such as 200 is sent as the
        // plain text "200".
        targetET.setInputType(InputType.TYPE_CLASS_NUMBER);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean cancel = false;

                final String target = targetET.getText().toString();

                targetET.setError(null);

                n[0]=n[0]+1;

                // An empty entry sets an error on the field and keeps the dialog open. Any
                // non-empty text goes on to the confirmation.
                if (target.isEmpty()) {
                    targetET.setError("Please enter amount");
                    cancel = true;
                } else if (target.isEmpty()) {
                    targetET.setError("Please enter amount");
                    cancel = true;
                }

                if (!cancel) {

                    // The entry dialog closes before the confirmation opens. Cancelling the
                    // confirmation discards the typed target.
                    mrestrauntdialogg.dismiss();

                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Are you sure you want to set your group savings target to "+ Utils.getAmountWithCurrencyAdded(target)+"?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {


                                    // The progress dialog is hidden only in the success callback.
                                    // The error callback leaves it on screen.
                                    final ProgressDialog pDialog = new ProgressDialog(getActivity());
                                    pDialog.setMessage("Setting Target...");
                                    pDialog.show();

                                    // group_id is sent both in the POST body and in the query
                                    // string of the URL.
                                    new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                                        @Override
                                        public HashMap<String, Object> prepareData() {

                                            final HashMap<String, Object> data = new HashMap<>();
                                            data.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                                            data.put("target", target);
                                            return data;
                                        }

                                        @Override
                                        public HashMap<String, String> setHeaders() {

                                            final HashMap<String, String> map = new HashMap<>();
                                            map.put("Authorization" , "Bearer " + session.getAccessToken());
                                            return map;
                                        }

                                        @Override
                                        public void success(final String result) throws JSONException {


                                            Log.d("result", "result" + result);
                                            pDialog.hide();
                                            HttpResponse httpResponse = new GsonBuilder().create()
                                                    .fromJson(result, HttpResponse.class);

                                            Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);
                                            // The session's group target is refreshed off the main
                                            // thread, and onResume then reloads every figure on
                                            // screen.
                                            new UpdateGroupTargetTask().execute();
                                            onResume();
                                        }

                                        @Override
                                        public void error(final String errorMessage) {

                                        }
                                    }).execute(AppConfig.SERVER_GROUPS()+"grouptarget?group_id=" + session.getGroupCurrentlyBeingViewed_ID());

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {

                                }
                            })
                            .show();
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mrestrauntdialogg.dismiss();

            }
        });

        // The dialog wraps its content and is centred. The activity window is switched to a
        // translucent pixel format so the dialog can draw over it.
        Window window = mrestrauntdialogg.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);
        try {
        mrestrauntdialogg.show();
        }catch (Exception e){

        }
    }

    /**
     * Fetches the group by id and stores the target of the list entry whose id matches the group
     * being viewed. If no entry matches, or the request fails, the stored target stays as it was.
     */
    private void updateGroupTargetOnSession() {

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {

                HttpResponseGroup httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseGroup.class);

                List<Group> list = httpResponse.getGroups();
                for (Group group : list)
                {
                    if(group.getId().equals(session.getGroupCurrentlyBeingViewed_ID())){
                        session.setCurrentGrouptargetAmount(group.getTarget());
                    }
                }
            }

            @Override
            public void error(final String errorMessage) {
            }
        }).execute(AppConfig.GROUPS+"?id="+session.getGroupCurrentlyBeingViewed_ID());
    }

    /**
     * Opens the slide-up panel on the amount form used for both deposits and withdrawals and hides
     * every other section of the panel. Callers set currentTypeOfTransaction and isSavingForMyself
     * first, because this method reads both of them.
     */
    private void handleCashTransaction() {

        // The group savings line is shown only for the caller's own deposit and only when a
        // balance is stored. A session balance equal to the literal "data" counts as no balance.
        if(!session.getCurrentWalletBalance().equals("data") & isSavingForMyself){

            balanceRemainingForTransaction.setText("Total Group Savings: "+Utils.getAmountWithCurrencyAdded(totalGroupBalance));
            balanceRemainingForTransaction.setVisibility(View.VISIBLE);
        }else {

            balanceRemainingForTransaction.setVisibility(View.GONE);

        }

        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);
        // beginDelayedTransition animates the visibility changes made after it, which is why it
        // comes before the sections are shown and hidden.
        TransitionManager.beginDelayedTransition(mSlideUpLayout);

        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.GONE);
        statementLinearLayout.setVisibility(View.GONE);

        // Any type that does not contain "deposit" is treated as a withdrawal. The balance line
        // then lists the caller's savings and the withdrawable amount, replacing the group total
        // written above.
        if(!currentTypeOfTransaction.toLowerCase().contains("deposit")){

            mSlideUpLayoutMainTitle.setText("Withdraw Group Savings");
            balanceRemainingForTransaction.setText("Your Savings Balance: "+Utils.getAmountWithCurrencyAdded(String.valueOf(amountWithdrawableByUser))
            +"\n\nWithdrawable Amount: "+Utils.getAmountWithCurrencyAdded(getWithdrawableAmount(amountWithdrawableByUser)));

        }else{

            mSlideUpLayoutMainTitle.setText("Deposit Savings");
        }
        // ANCHORED opens the panel to the 0.8 anchor set in onCreateView.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    /**
     * Returns the stored withdrawable fraction multiplied by the given balance, as a string. A
     * balance of 800.0 with a stored "0.25" gives "200.0". When no fraction is stored yet, it
     * starts a settings refresh and returns the full balance, so the cap is the whole balance
     * until that refresh completes.
     */
    private String getWithdrawableAmount(Double amountWithdrawableByUser) {

        String amountAvailable = String.valueOf(amountWithdrawableByUser);

        if(session.getMaximumwithdrawablepercentageIncurrentGroup().isEmpty()){

            new UpdateWithdrawalSettingsDataTask().execute();
            return amountAvailable;
        }
        return String.valueOf(Double.valueOf(Double.valueOf(session.getMaximumwithdrawablepercentageIncurrentGroup()) * amountWithdrawableByUser));

    }

    /**
     * Shows the load-points section with its title, description and contact lines hidden, so only
     * the pay-to line and the layout's static content remain visible.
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
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////END OF ACTION LISTENERS/////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void loadWalletBalancesData() {
        // The spinner is shown before the request starts, and whichever loader runs replaces it
        // with the list or with the empty screen.
        showLoadingLayout();
        handleDataLoading();
    }
    /**
     * Loads the tab that currentPageLoading names and installs the tab listener. Each call
     * replaces the previous listener, so only one is ever attached. A tab switch shows the
     * spinner, hides the summary header, records the new tab and loads it.
     */
    private void handleDataLoading() {

        if (currentPageLoading.equals("transactions")) {

            getWalletBalance(true);

        }else{

            getSummaries(true);
        }

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                showLoadingLayout();
                contributionsSummarytitleLayout.setVisibility(View.GONE);
                switch (group.getCheckedRadioButtonId())
                {
                    case R.id.alltrxsummary:
                        currentPageLoading = "transactions";
                        getWalletBalance(true);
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
     * Fetches each member's contribution summary for the group. With updateUI true, the list is
     * cleared first and, once the response arrives, replaced by a SavingsSummaryAdapter, or by the
     * empty screen if the request failed. With updateUI false only the balance tiles change.
     * handleDataUpdates runs on every successful response, whatever updateUI is.
     */
    public void getSummaries(Boolean updateUI) {

        if(updateUI){

            showLoadingLayout();
            statementList.clear();
            // The adapter is detached before the shared list is cleared and reset, so the list
            // never draws items that have just been removed.
            mRecyclerViewStatementMain.setAdapter(null);
            mAdapterStatement.resetItems(statementList);
            // Clears the held transactions, so filtering and statement building cannot work on
            // entries from the transactions tab while the summaries tab is showing.
            AllTransactionsList = new ArrayList<>();
        }

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {


                Log.d("result", "result" + result);

                HttpResponseSavingsSummary httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseSavingsSummary.class);
                if (httpResponse.isSuccessful())
                {
                    if(updateUI){

                        // The summaries are shown through their own adapter. mAdapterStatement
                        // stays reset until the transactions tab is loaded again.
                        mRecyclerViewStatementMain.setAdapter(new SavingsSummaryAdapter(httpResponse.getSavingsSummary()));
                        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
                        contributionsSummarytitleLayout.setVisibility(View.VISIBLE);
                        showListLayout();
                    }

                    handleDataUpdates(httpResponse.getSavingsSummary());

                } else {

                    if(updateUI){

                        // A failed response with an empty message gets a default message, so the
                        // empty screen always has some text to show.
                        if(httpResponse.getMessage().length() == 0){

                            httpResponse.setMessage("No savings found.");
                        }
                        showEmptyLayoutWithMessage(httpResponse.getMessage());
                    }
                }
            }

            @Override
            public void error(final String errorMessage) {

                // A connection error changes the screen only when the UI is being refreshed.
                // Background refreshes fail silently.
                if(updateUI) {
                    showEmptyLayoutWithMessage("Error Getting Data");
                }
            }
        }).execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/membercontributions/");
    }

    /**
     * Finds the summary entry whose user id equals the signed-in user's id and copies its figures
     * into the tiles and fields. The group net balance goes to the balance tile, the session and
     * totalGroupBalance. The user's total balance goes to the deposits tile and to
     * amountWithdrawableByUser. With no match nothing changes, and with several matches the last
     * one wins.
     */
    private void handleDataUpdates(List<SavingsSummary> items) {

        for(SavingsSummary savingsSummary : items){

            if(savingsSummary.getUserId().equals(String.valueOf(session.getProfile().getUserId()))){

                // Locale.US fixes the decimal point to a dot whatever the device locale is, so
                // 1234.5 becomes "1234.50" before the currency is added.
                currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", savingsSummary.getGroupNetBalance())));
                session.setCurrentWalletBalance(String.valueOf(savingsSummary.getGroupNetBalance()));

                totalGroupBalance = String.valueOf(savingsSummary.getGroupNetBalance());

                myContributionsValue.setText(Utils.getAmountWithCurrencyAdded(Utils.roundTwoDecimalsString
                        (savingsSummary.getTotalUserBalance())));

                amountWithdrawableByUser = savingsSummary.getTotalUserBalance();

            }
        }
    }

    /**
     * Looks up the platform's action bar container by its name in the activity's decor view.
     * getIdentifier returns 0 when no such id exists.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    //Loads the group accounts, creating the group account when none exists, then loads the statement of the general account.
    public  void getWalletBalance(Boolean updateUI)
    {
        // The accounts list is reset before the request, so an earlier group's accounts are not
        // kept while the new response is awaited.
        accounts = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {


                Log.d("result", "result" + result);

                HttpResponseAccounts httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseAccounts.class);
                if (httpResponse.isSuccessful())
                {

                    accounts = httpResponse.getAccounts();

                    // groupTargetValue comes from the first account in the response, while the
                    // statement is requested for the general account that the utility picks from
                    // the whole list.
                    String accountBalance = String.valueOf(Double.valueOf(Utils.getGroupAccountBalanceFromAccounts(accounts)));

                    String availableBalance = String.valueOf(Double.valueOf(accounts.get(0).getAccountBalance()) - Double.valueOf(accounts.get(0).getHeldAmount()));
                    String heldAmount = String.valueOf(Double.valueOf(accounts.get(0).getHeldAmount()));
                    groupTargetValue = String.valueOf(Double.valueOf(accounts.get(0).getTarget()));
                    getStatementData(String.valueOf(Utils.getGroupGeneralAccountFromAccounts(accounts).getId()), updateUI);

                } else {

                    // Only a failure message containing "no accounts found", in any case, leads to
                    // account creation. Any other failure shows its message on the empty screen.
                    if(httpResponse.getMessage().toLowerCase().contains("no accounts found")){
                        //create account and reload data
                        new ConnectionTask(getActivity(), "POST", new OnConnectionListener()
                        {
                            @Override
                            public HashMap<String, Object> prepareData() {

                                final HashMap<String, Object> data = new HashMap<>();
                                // The new account is of type group and uses the caller's currency
                                // and country from the session.
                                data.put("type", "group");
                                data.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                                data.put("currency_code", session.getCurrentUserCurrency());
                                data.put("country_id", session.getCurrentUserCountryID());

                                return data;
                            }

                            @Override
                            public HashMap<String, String> setHeaders()
                            {
                                final HashMap<String, String> map = new HashMap<>();
                                map.put("Authorization" , "Bearer " + session.getAccessToken());
                                return map;
                            }

                            @Override
                            public void success(final String result) throws JSONException
                            {

                                HttpResponse httpResponse = new GsonBuilder().create()
                                        .fromJson(result, HttpResponse.class);


                                if (!httpResponse.isSuccessful()) {

                                    Toast.makeText(getActivity(), httpResponse.getMessage(), Toast.LENGTH_LONG).show();
                                } else {

                                    // After the account has been created, the whole load runs
                                    // again with the same updateUI and should now find the account
                                    // and go on to the statement.
                                    getWalletBalance(updateUI);
                                }
                            }

                            @Override
                            public void error(final String errorMessage)
                            {

                                Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();
                            }

                        }).execute(AppConfig.ACCOUNTS);

                    }else{

                        showEmptyLayoutWithMessage(httpResponse.getMessage());
                    }
                }
            }

            // Connection errors on the accounts request are ignored, so the spinner shown by the
            // caller stays on screen.
            @Override
            public void error(final String errorMessage) {

            }
        }).execute(AppConfig.ACCOUNTS+"?group_id="+session.getGroupCurrentlyBeingViewed_ID());

    }

    /**
     * Fetches targets with a limit of 100000 and keeps the one for this group and the signed-in
     * user, storing its amount and frequency and showing them in the target tile. A failed
     * response instead opens a prompt to set or update the target.
     */
    public  void getUserTarget()
    {
        accounts = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {

                HttpResponseTargets httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseTargets.class);

                if (httpResponse.isSuccessful())
                {

                    List<GroupMembersTargets> targetsList = httpResponse.getTargetsList();

                    for(GroupMembersTargets groupMembersTargets : targetsList){

                        // Both the group id and the user id must match. A target that belongs to
                        // the user in another group is skipped.
                        if(groupMembersTargets.getGroupId().equals(session.getGroupCurrentlyBeingViewed_ID())&&
                              groupMembersTargets.getUserId().equals(String.valueOf(session.getProfile().getUserId()))){

                            memberTargetValue = groupMembersTargets.getAmount();
                            memberTargetFrequency = String.valueOf(groupMembersTargets.getType());

                            // Every ".00" is removed before the currency is added. An amount of
                            // "500.00" with type weekly shows the formatted 500, a line break, and
                            // then the capitalised frequency.
                            heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(memberTargetValue.replace(".00",""))+"\n"+
                                    Utils.getCapitalisedString(memberTargetFrequency));
                        }
                    }



                } else {

                    SweetAlertDialog sweetAlertDialog;
                    sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("My Savings Target");
                    sweetAlertDialog.setContentText("Would you like to update your group target?");
                    sweetAlertDialog.setConfirmText("Yes, Update");

                    // memberTargetValue still holds whatever an earlier load stored. A value of 0
                    // changes the prompt wording and opens AddTargetActivity in create mode
                    // (false) instead of update mode (true).
                    if(Double.valueOf(memberTargetValue) == 0){

                        sweetAlertDialog.setContentText("Would you like to set your savings target?");
                        sweetAlertDialog.setConfirmText("Yes, Set Target");
                    }

                    sweetAlertDialog.setCancelText("Later");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();

                            if(Double.valueOf(memberTargetValue) == 0){

                                AddTargetActivity.open(getActivity(), false, null, null);
                            }else{

                                AddTargetActivity.open(getActivity(), true, null, null);
                            }
                        }
                    });
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.setCancelable(true);
                    try {
                        sweetAlertDialog.show();
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void error(final String errorMessage) {

            }
        }).execute(AppConfig.GROUP_TARGET+"?limit=100000");

    }
    private Button refreshWallet;
    TextView emptyScreenText;
    private TextView statementtxt, statementtxtMain, transfertxt, loadmoretxt, convertbacktxt;


    /**
     * Shows the balance tile with two decimals, treating an empty balance as "0", and makes every
     * tile visible. For "1234.5" the tile reads 1234.50 with the currency added. The layout change
     * is animated only when Utils judges the device strong enough.
     */
    private void setUpItems(String balance, String amount_transfer, String date_transfer, String amount_load) {

        if(balance.equals("")){ balance = "0";}

        amount_transfer.equals("");
        date_transfer.equals("");
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }
        // Double.valueOf needs numeric text. The empty-string guard above turns "" into "0", so an
        // empty balance shows a formatted zero.
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(balance))));
        heldTransactionValueTV.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        myContributionsValue.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        myContributionsTV.setVisibility(View.VISIBLE);
        heldTransactionTextTV.setVisibility(View.VISIBLE);
        processingRequestProgressBar.setVisibility(View.GONE);

    }

    /**
     * Returns true only when the text parses as a JSON object. Null, malformed text and a
     * top-level array all give false, and parse errors are printed rather than thrown.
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
            }
        }

        return false;
    }

    //Builds a statement model from one JSON statement entry.
    private Statement_List_Model getProcessedStatementsData(JSONObject json) {
        Statement_List_Model data = new Statement_List_Model();

        // Every lookup passes an explicit default: an empty string for text fields, "0" for
        // balance, and false for the four flags.
        data.setPaymentId(Utils.getStringDataIfKeyExists(json, "payment_id", ""));
        data.setTransactionCode(Utils.getStringDataIfKeyExists(json, "transaction_code", ""));
        data.setSenderWalletId(Utils.getStringDataIfKeyExists(json, "sender_wallet_id", ""));
        data.setReceiverWalletId(Utils.getStringDataIfKeyExists(json, "receiver_wallet_id", ""));
        data.setTransactionType(Utils.getStringDataIfKeyExists(json, "transaction_type", ""));
        data.setAmount(Utils.getStringDataIfKeyExists(json, "amount", ""));
        data.setStatus(Utils.getStringDataIfKeyExists(json, "status", ""));
        data.setPaymentGateway(Utils.getStringDataIfKeyExists(json, "payment_gateway", ""));
        data.setGatewayCode(Utils.getStringDataIfKeyExists(json, "gateway_code", ""));
        data.setTransactionDate(Utils.getStringDataIfKeyExists(json, "created_at", ""));
        data.setCreatedAt(Utils.getStringDataIfKeyExists(json, "created_at", ""));
        data.setCreatedBy(Utils.getStringDataIfKeyExists(json, "created_by", ""));
        data.setBalance(Utils.getStringDataIfKeyExists(json, "balance", "0"));
        data.setCurrency(Utils.getStringDataIfKeyExists(json, "currency", ""));
        data.setDescription(Utils.getStringDataIfKeyExists(json, "transaction_description", ""));
        data.setType(Utils.getStringDataIfKeyExists(json, "transaction_type", ""));
        data.setDirection(Utils.getStringDataIfKeyExists(json, "direction", ""));
        //statements have no direction in the object so derive them
        if (data.getDirection().equals("")) {

            // When the entry carries no direction, the type "deposit" in any case counts as
            // incoming and every other type, "account transfer" included, as outgoing. An entry
            // typed "Withdrawal" therefore gets "out".
            switch (data.getType().toLowerCase()) {
                case "deposit":
                    data.setDirection("in");
                    break;
                case "account transfer":
                    data.setDirection("out");
                    break;
                default:
                    data.setDirection("out");
            }
            
        }
        data.setSenderBusinessId(Utils.getStringDataIfKeyExists(json, "receiver_business_id", ""));
        data.setSenderBusinessName(Utils.getStringDataIfKeyExists(json, "sender_business_name", ""));
        data.setSenderFirstName(Utils.getStringDataIfKeyExists(json, "sender_first_name", ""));
        data.setSenderMiddleName(Utils.getStringDataIfKeyExists(json, "sender_middle_name", ""));
        data.setSenderLastName(Utils.getStringDataIfKeyExists(json, "sender_last_name", ""));
        data.setSenderUserId(Utils.getStringDataIfKeyExists(json, "sender_user_id", ""));
        data.setReceiverBusinessId(Utils.getStringDataIfKeyExists(json, "receiver_business_id", ""));
        data.setReceiverBusinessName(Utils.getStringDataIfKeyExists(json, "receiver_business_name", ""));
        data.setReceiverFirstName(Utils.getStringDataIfKeyExists(json, "receiver_first_name", ""));
        data.setReceiverMiddleName(Utils.getStringDataIfKeyExists(json, "receiver_middle_name", ""));
        data.setReceiverLastName(Utils.getStringDataIfKeyExists(json, "receiver_last_name", ""));
        data.setReceiverUserId(Utils.getStringDataIfKeyExists(json, "receiver_user_id", ""));
        data.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(json, "is_sender_business", false));
        data.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(json, "is_sender_user", false));
        data.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(json, "is_receiver_business", false));
        data.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(json, "is_receiver_user", false));
        data.setTransactionCharge(Utils.getStringDataIfKeyExists(json, "account_balance", "0"));

        return data;
    }

    String currentWalletbalance = "";
    String previousWalletBalance = "";

    private void handleCreditTransfers()
    {




    }

    private void loadSlideUpStatementData() {

    }

    private void showEmptyPage(String message, boolean updatenowAnnouncement) {


    }

    /**
     * Hides the main list and the spinner and shows the message. The retry button hides the empty
     * screen and reissues every load through callAllServerMethods.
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
                callAllServerMethods();
            }
        });
    }

    /**
     * The main area has three states, loading, list and empty, and each of these helpers shows one
     * state and hides the other two.
     */
    private void showLoadingLayout() {

        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.VISIBLE);
    }

    private void showListLayout() {

        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.GONE);
    }

    //Shows the confirmation step of a deposit or withdrawal in the slide-up panel.
    private void showLayoutFirstConfirm(String amount, String recipientUsername) {

        // The keyboard is closed first, because the amount field that had focus is about to be
        // hidden.
        hideKeyboard();
        // A deposit for another member names the member chosen in the spinner. Own deposits and
        // withdrawals name only the amount.
        if(currentTypeOfTransaction.equals("deposit")){

            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit "+Utils.getAmountWithCurrencyAdded(amount)+" into the group savings?");

            if(!isSavingForMyself) {

                instructionAlertDialogue.setText("Are you sure you want to save "+Utils.getAmountWithCurrencyAdded(amount)+" for "+nameOfMemberToSaveFor+" in this group?");
            }

        } else if(currentTypeOfTransaction.equals("withdrawal")){

            titleAlertDialogue.setText("Withdraw Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw "+Utils.getAmountWithCurrencyAdded(amount));
        }

        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");

        // The PIN field is hidden at this step. Only the payment path goes on to
        // showLayoutSecondFinalize, which shows the field again.
        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);

        // The listener is installed again on each call and captures the current amount and
        // recipient, so Yes always acts on the latest confirmation.
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Yes label marks this first step. showLayoutSecondFinalize relabels the
                // button and replaces this listener with its own.
                if(dialogButtonTransfer.getText().equals("Yes")){

                    if(currentTypeOfTransaction.equals("deposit")){
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        // The amount and the type are stored in the session before the source is
                        // chosen, and the panel is hidden so the choice dialog is the only thing
                        // on screen.
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("deposit");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        proceedToDeposit(amount);

                    }else if(currentTypeOfTransaction.equals("withdrawal")){

                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("withdrawal");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        searchableMembersSpinnerLayout.setVisibility(View.GONE);
                        proceedToWithdrawal(amount);

                    }else {
                        //payment
                        showLayoutSecondFinalize(amount,recipientUsername);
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
     * Asks where the money should go. Index 0 is the personal wallet. Index 1 is the mobile-money
     * service, labelled by whether the user's country is Kenya, ignoring case. The personal-wallet
     * choice goes to checkWithdrawalFee with throughMobileMoney set to false.
     */
    private void proceedToWithdrawal(String amount) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select where you'd like to receive your money:");

        String mm_being_used = "MTN";
        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {

            mm_being_used = "M-PESA";
        }

        final String[] items = {"My Personal Wallet",mm_being_used};

        // A final copy of the label is needed because the anonymous listener cannot capture a
        // local that is reassigned.
        final String finalMm_being_used = mm_being_used;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        dialog.dismiss();
                        checkWithdrawalFee(amount, false);
                         break;
                    case 1:
                        dialog.dismiss();

                        // Mobile-money withdrawals need an amount of at least 10. An amount of 9.5
                        // gets a warning that offers the personal wallet instead, while 10 goes on
                        // to checkWithdrawalFee with throughMobileMoney set to true.
                        if(Double.valueOf(amount) < 10){

                            SweetAlertDialog sweetAlertDialog;
                            sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Amount below "+Utils.getAmountWithCurrencyAdded("10")+"!");
                            sweetAlertDialog.setCancelText("Cancel");
                            sweetAlertDialog.setConfirmText("To Personal Wallet");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismissWithAnimation();
                                    checkWithdrawalFee(amount, false);

                                }
                            });
                            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            sweetAlertDialog.setContentText("Withdrawals via "+ finalMm_being_used +" are only allowed for amounts "+Utils.getAmountWithCurrencyAdded("10")+" and above.\n\n" +
                                    "Kindly set a different amount or withdraw to your personal wallet instead.");
                            sweetAlertDialog.show();

                        }else{

                            checkWithdrawalFee(amount, true);
                        }

                        break;
                    case 2:
                        dialog.dismiss();
                        checkWithdrawalFee(amount, false);

                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        try {
            alert.show();
        }catch (Exception e){

        }
    }

    /**
     * Asks where a deposit should come from. The personal wallet posts the transfer straight away,
     * for the caller or for the chosen member. The mobile-money choice opens a payment processing
     * page that depends on the country.
     */
    private void proceedToDeposit(String amount) {

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select where you'd like to deposit from:");

        String mm_being_used = "MTN";
        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {

            mm_being_used = "M-PESA";
        }

        final String[] items = {"My Personal Wallet",mm_being_used};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        dialog.dismiss();
                        // isSavingForMyself decides whether the personal-wallet transfer credits
                        // the caller or the member held in idOfMemberToSaveFor.
                        if(isSavingForMyself){

                            getFromPersonalWallet(amount);
                        }else {

                            gsaveForSomoneFromPersonalWallet(amount);
                        }
                        break;
                    case 1:
                        dialog.dismiss();
                        // Both payment pages receive isSavingForMyself and the chosen member's id,
                        // so they can credit the right member.
                        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
                            SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING_GROUP,isSavingForMyself,idOfMemberToSaveFor);
                        } else {
                            SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING_MTN_GROUP,isSavingForMyself,idOfMemberToSaveFor);
                        }
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        try {
            alert.show();
        }catch (Exception e){

        }

    }

    /**
     * POSTs the amount and the group to the personal-to-group savings endpoint. The response is
     * shown in an information dialog, and only a successful response reloads the screen. A
     * connection error shows a failure alert whose confirm button closes the whole activity.
     */
    private void getFromPersonalWallet(final String amount) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Processing savings...");
        pDialog.show();
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                final HashMap<String, Object> data = new HashMap<>();
                data.put("amount", amount);
                data.put("group_id", session.getGroupCurrentlyBeingViewed_ID());

                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {

                Log.d("result", "result" + result);

                // The progress dialog is hidden before the response is parsed, so it is already
                // gone when the result dialog appears.
                pDialog.hide();
                HttpResponse httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponse.class);

                Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);
                if(httpResponse.isSuccessful()){

                    // onResume re-reads the session and reissues every load, which refreshes the
                    // balances after the deposit.
                    onResume();
                }

            }

            @Override
            public void error(final String errorMessage) {
                pDialog.hide();

                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getActivity().finish();
                            }
                        }).setContentText("Internal Server Error.").show();
            }
        }).execute(AppConfig.SAVINGS+"personal-to-group");
    }
    /**
     * Works like getFromPersonalWallet, but adds receiver_id, the member chosen in the spinner,
     * and posts to the endpoint for depositing on someone else's behalf.
     */
    private void gsaveForSomoneFromPersonalWallet(final String amount) {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Processing...");
        pDialog.show();
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                final HashMap<String, Object> data = new HashMap<>();
                data.put("amount", amount);
                // idOfMemberToSaveFor is a String built from the selected member's user id, and
                // the submit handler has already required it to be set.
                data.put("receiver_id", idOfMemberToSaveFor);
                data.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {

                Log.d("result", "result" + result);
                pDialog.hide();
                HttpResponse httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponse.class);

                Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);
                if(httpResponse.isSuccessful()){

                    onResume();
                }
            }

            @Override
            public void error(final String errorMessage) {
                pDialog.hide();

                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getActivity().finish();
                            }
                        }).setContentText("Internal Server Error.").show();
            }
        }).execute(AppConfig.SAVINGS +"personal-to-someone-group-deposit");
    }

    /**
     * Second step, asking for the PIN. Enter or D-pad centre on key down in the PIN field, and the
     * Submit button, both check the PIN against the profile and then route by
     * currentTypeOfTransaction. A wrong PIN keeps the panel open and puts an error on the
     * instruction text.
     */
    private void showLayoutSecondFinalize(String amount, String recipientUsername) {

        hideKeyboard();
        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down events are handled, so one press acts once. Enter and D-pad centre
                // return true even when validation fails, so the key is consumed, while other keys
                // return false and typing still works.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            //Capture data and return
                            String password = inputPassword.getText().toString().trim();

                            if (validatePasswordIsEntered()) {
                                if (isPasswordMatching(password))
                                {
                                    hideKeyboard();
                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                    // For a payment, the recipient text is stored in the session
                                    // as both the name and the mobile number of the person being
                                    // paid.
                                    if(currentTypeOfTransaction.equals("payment")){

                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        session.setCurrentUserTransactionType("payment");
                                        session.setCurrentUserBeingPaid_NAME(recipientUsername);
                                        session.setCurrentUserBeingPaid_MOBILE(recipientUsername);
                                        session.setAmountBeingTransactedCurrently(amount);

                                    }else if(currentTypeOfTransaction.equals("withdrawal")){

                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        inputPassword.setText("");
                                        session.setAmountBeingTransactedCurrently(amount);
                                        session.setCurrentUserTransactionType("withdrawal");

                                        // From the key path, a confirmed withdrawal goes to the
                                        // fee check with throughMobileMoney set to false.
                                        checkWithdrawalFee(amount,false);
                                    }  else if(currentTypeOfTransaction.equals("deposit")){

                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        inputPassword.setText("");
                                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                        session.setAmountBeingTransactedCurrently(amount);
                                        session.setCurrentUserTransactionType("deposit");
                                        SharedActivity.open(getActivity(), Constants.Page.WALLET);
                                    }
                                } else
                                {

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

        // All three known types get the Submit and Abort labels. Their only difference is the
        // heading, which is written to the hidden title line.
        if(currentTypeOfTransaction.equals("payment")){

            titleAlertDialogue.setText("Cash Payment");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");

            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");

        }else if(currentTypeOfTransaction.equals("withdrawal")){

            titleAlertDialogue.setText("Withdraw Cash");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");

            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");

        }   else if(currentTypeOfTransaction.equals("deposit")){

            titleAlertDialogue.setText("Load Wallet");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");

            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");

        }

        // The field is cleared and shown here, so a PIN typed during an earlier attempt is never
        // submitted again.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The labels were just changed to Submit, so this button's click reaches the PIN
                // check for the three known types.
                if(dialogButtonTransfer.getText().equals("Yes")){

                    //do nothing
                }else{

                    String password = inputPassword.getText().toString().trim();

                    if (validatePasswordIsEntered()) {
                        if (isPasswordMatching(password))
                        {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if(currentTypeOfTransaction.equals("payment")){

                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipientUsername);
                                session.setCurrentUserBeingPaid_MOBILE(recipientUsername);
                                session.setAmountBeingTransactedCurrently(amount);

                            }else if(currentTypeOfTransaction.equals("withdrawal")){

                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                // From the button path, a confirmed withdrawal opens the payment
                                // gateways page and leaves the amount and type in the session.
                                SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);

                            }  else if(currentTypeOfTransaction.equals("deposit")){

                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("deposit");
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        } else
                        {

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
     * Compares the entered text with the profile password turned into a string. The comparison is
     * exact, so leading zeros and letter case both count.
     */
    private boolean isPasswordMatching(String _password) {

        String actualPassword = String.valueOf(session.getProfile().getPassword());

        if (_password == "") {
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }

        if (_password.equals(actualPassword)) {
            return true;
        } else return false;
    }

    /**
     * Blank or whitespace-only input fails. The instruction text then asks for the PIN and the
     * field takes focus.
     */
    private boolean validatePasswordIsEntered() {
        if (inputPassword.getText().toString().trim().isEmpty()) {
            instructionAlertDialogue.setText("Kindly enter your Gmoney pin below:");
            inputPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Accepts numbers that start with +2547, 2547 or 07 and are at least 7 characters long. "0712"
     * passes the prefix check but fails on length, and "0812" fails the prefix check.
     */
    private boolean validateRecipientPhoneNumber() {
        String recipientPhoneNumber = inputUsername.getText().toString();

        if(recipientPhoneNumber.startsWith("+2547") | recipientPhoneNumber.startsWith("2547") |
                recipientPhoneNumber.startsWith("07") ){

        }else {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }

        if(recipientPhoneNumber.length() < 7){
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Trims before checking, so a recipient made only of spaces counts as empty and the field
     * takes focus.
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
     * Commas are removed before the empty check, so an entry of "," alone counts as empty.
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
     * One watcher class serves both amount fields, picking the action by the id of the view it was
     * built for. Other ids do nothing.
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

    private void updateCashBalanceOnConversion() {
    }

    /**
     * Shows the wallet balance minus the typed amount. With a stored balance of 1000 and "250"
     * typed, the line reads New Balance with 750.0. An empty entry or "0" shows the current
     * balance instead, and a stored balance of "data" hides the line.
     */
    private void updateCashBalanceOnTransfer() {

        balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        if(session.getCurrentWalletBalance().equals("data")){balanceLeftTagTransfer.setVisibility(View.GONE);}
        else {

            if (!title.getText().toString().replace(",", "").trim().isEmpty() && !title.getText().toString().replace(",", "").equals("0")){
                // Commas and the currency code are removed before parsing, so "1,250" is read as
                // 1250.
                double enteredAmount = Double.parseDouble(title.getText().toString().replace(",","") .replace(session.getCurrentUserCurrency(), ""));
                double currentAmount = Double.parseDouble(session.getCurrentWalletBalance());
                double convertedAmount = currentAmount - enteredAmount;
                balanceLeftTagTransfer.setText("New Balance: "+Utils.getAmountWithCurrencyAdded(String.valueOf(convertedAmount)));

            }else {
                balanceLeftTagTransfer.setText(" Your Balance: "+Utils.getAmountWithCurrencyAdded(String.valueOf(Double.valueOf(session.getCurrentWalletBalance()))));

            }
        }
    }

    /**
     * Only emptiness is checked here. Limits are applied by the submit handler, and the fee step
     * applies them again later.
     */
    private boolean validateCashToConvert() {

        if (title_WithdrawCash.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter amount you want to withdraw", Toast.LENGTH_LONG).show();
            title_WithdrawCash.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Passes when no balance is stored ("data") or when the amount is at most the stored wallet
     * balance. Equal amounts pass, so 1000 against 1000 is allowed.
     */
    private boolean validateCashToConvertVsTotalCashLeft() {
        if(session.getCurrentWalletBalance().equals("data")){
        return true; }

        else {

            Double enteredCashConvertAmount = Double.valueOf(title_WithdrawCash.getText().toString());
            Double currentWalletBalance  =  Double.valueOf(session.getCurrentWalletBalance());
            Boolean result = (enteredCashConvertAmount > currentWalletBalance);
            if (result) {
                Toast.makeText(getActivity(), "Your balance is "+ Utils.getAmountWithCurrencyAdded(String.valueOf(currentWalletBalance)), Toast.LENGTH_LONG).show();
                return false;
            } else return true;
        }
    }

    /**
     * The same test for transfers. Commas are removed from the amount, and the message shows the
     * balance with a points label rather than a currency.
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {
        if(session.getCurrentWalletBalance().equals("data")){
            return true; }
        else {

            double enteredCashConvertAmount = Double.parseDouble(title.getText().toString().replace(",",""));
            double currentWalletBalance  =  Double.parseDouble(session.getCurrentWalletBalance());
            Boolean result = (enteredCashConvertAmount > currentWalletBalance);
            if (result) {
                Toast.makeText(getActivity(), "Your balance is "+currentWalletBalance + " Points", Toast.LENGTH_LONG).show();
                return false;
            } else return true;
        }
    }

    /**
     * Hides the keyboard only when some view has focus, because the window token comes from that
     * view.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens a date picker set to today and stores the choice as d-M-yyyy. The picker's month is
     * zero-based, so 1 is added: day 5 of the third month gives "5-3-" followed by the year. The
     * same text goes to the visible field and to filterStartDate or filterEndDate.
     */
    private void getFilterDate(final String dateType) {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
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
        dpd.show();
    }




/////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    //CASH TRANSACTIONS
    ////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////

    private void checkWithdrawalFee(final String amount, final Boolean throughMobileMoney) {

        // The session's group withdrawal fee is a rate applied to the amount. A rate of zero or
        // below skips the fee prompt and goes straight to the PIN dialog.
        if(Double.valueOf(session.getWithdrawalfeeGroup()) <= 0){

            withdraw(amount, throughMobileMoney);
        }else{

            //total deducted from savings: the amount plus the fee
            Double  totalSavingsNeededIncludingWithdrawableAmount= (Double.valueOf(Double.valueOf(session.getWithdrawalfeeGroup())+1) * Double.valueOf(amount));
            // With a rate of 0.02 and an amount of 1000, the fee is 20.0 and the total deducted is
            // 1020.0.
            Double withdrawalFee = (Double.valueOf(session.getWithdrawalfeeGroup()) * Double.valueOf(amount));

            String promptMessage = "Amount to Withdraw = "+Utils.getAmountWithCurrencyAdded(amount)+
                    "\nWithdrawal Fees = "+Utils.getAmountWithCurrencyAdded(String.valueOf(withdrawalFee))+
                    "\nTotal Savings To Be Deducted = "+ Utils.getAmountWithCurrencyAdded(String.valueOf(totalSavingsNeededIncludingWithdrawableAmount))+
                            "\n\n\nKindly confirm by proceeding.";

            // The fee-inclusive total is compared with the caller's whole savings balance, not
            // with the withdrawable cap. A total of 1020.0 against 1000.0 fails and shows the
            // change-amount dialog.
            if(totalSavingsNeededIncludingWithdrawableAmount > amountWithdrawableByUser){

                isPossible = false;
            }else{

                isPossible = true;
            }

            if(isPossible){

                // Proceed is the only way on to withdraw. Cancel just closes the dialog and leaves
                // the panel hidden.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Withdrawal Fee")
                        .setCancelText("Cancel")
                        .setConfirmText("Proceed")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                                withdraw(amount, throughMobileMoney);

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        })
                        .setContentText(promptMessage)
                        .show();

            }else{

                //The amount exceeds your balance.

                promptMessage = "Amount to Withdraw = "+Utils.getAmountWithCurrencyAdded(amount)+
                        "\nWithdrawal Fees = "+Utils.getAmountWithCurrencyAdded(String.valueOf(withdrawalFee))+
                        "\nTotal Savings To Be Deducted = "+ Utils.getAmountWithCurrencyAdded(String.valueOf(totalSavingsNeededIncludingWithdrawableAmount))+
                        "\n\n\nThe total amount exceeds your savings balance. Kindly set a different amount.";

                // Both buttons of this dialog only dismiss it, so the user has to start the
                // withdrawal again with a smaller amount.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Withdrawal Fee")
                        .setConfirmText("Change Amount")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        })
                        .setContentText(promptMessage)
                        .show();
            }

        }
    }

    /**
     * Asks for the PIN in a dialog and, when it matches the session password, POSTs the amount,
     * the profile phone number and the group id. The group-to-individual route is used unless
     * throughMobileMoney is true, in which case the Kenya check picks between the two mobile-money
     * routes.
     */
    private void withdraw(final String amount, final Boolean throughMobileMoney) {

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        final Dialog mrestrauntdialogg = new Dialog(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
        mrestrauntdialogg.setContentView(view);
        final EditText targetET = (EditText) view.findViewById(R.id.reasonET);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        Button positiveBtn = (Button) view.findViewById(R.id.positiveBtn);
        Button negativeBtn = (Button) view.findViewById(R.id.negativeBtn);
        titleTv.setText("Enter G-Money Pin");
        targetET.setHint("Enter your G-Money pin");
        // The numeric password input type shows a digit keypad and masks what is typed.
        targetET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean cancel = false;

                targetET.setError(null);
                final String code = targetET.getText().toString();


                if (code.isEmpty()) {
                    targetET.setError("Please enter your pin.");
                    cancel = true;
                }

                if (!cancel) {

                    //Proceed only if the entered pin matches the stored one.

                    if (code.equals(session.getPassword()))
                    {

                        mrestrauntdialogg.dismiss();
                        final ProgressDialog pDialog = new ProgressDialog(getActivity());
                        pDialog.setMessage("Wait, processing...");
                        // The progress dialog cannot be cancelled, so the user cannot start
                        // another action until the request answers.
                        pDialog.setCancelable(false);
                        pDialog.show();
                        String groups = AppConfig.SERVER + "withdrawals/group-to-individual";


                        if(throughMobileMoney){

                            if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {

                                groups = AppConfig.SERVER + "withdrawals/mpesa/groups";

                            } else {
                                groups = AppConfig.SERVER + "mtnmomo/group/withdrawal/";

                            }
                        }
                        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {

                            @Override
                            public HashMap<String, Object> prepareData() {

                                final HashMap<String, Object> data = new HashMap<>();
                                data.put("amount", amount);
                                data.put("phone_number", session.getProfile().getPhoneNumber());
                                data.put("group_id", session.getGroupCurrentlyBeingViewed_ID());

                                return data;
                            }

                            @Override
                            public HashMap<String, String> setHeaders() {
                                final HashMap<String, String> map = new HashMap<>();
                                map.put("Authorization" , "Bearer " + session.getAccessToken());
                                return map;
                            }

                            @Override
                            public void success(final String result) throws JSONException {
                                Log.d("result", "result" + result);

                                // This call refers to the progress dialog from the enclosing
                                // method, because the local of the same name below only comes into
                                // scope at its own declaration.
                                pDialog.hide();

                                //Hide the sliding panel
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                                HttpResponse httpResponse = new GsonBuilder().create()
                                        .fromJson(result, HttpResponse.class);

                                // From here on, pDialog names this success dialog and no longer
                                // the progress dialog hidden above.
                                final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setCancelable(false);
                                SweetAlertDialog pDialog2 = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                pDialog2.setCancelable(false);

                                if (httpResponse.isSuccessful())
                                {
                                    pDialog.setTitleText("Successful!");
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            onResume();
                                        }
                                    });
                                    pDialog.setContentText(httpResponse.getMessage()).show();
                                }else {
                                    pDialog2.setTitleText("Failed!");
                                    pDialog2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            onResume();
                                        }
                                    });
                                    pDialog2.setContentText(httpResponse.getMessage()).show();
                                }
                                // Balances reload as soon as the response arrives, success or not.
                                // Confirming the result dialog then runs onResume for a full
                                // reload.
                                loadWalletBalancesData();
                            }
                            @Override
                            public void error(final String errorMessage) {
                                pDialog.hide();

                                SweetAlertDialog errorDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                errorDialog.setCancelable(false);
                                errorDialog.setTitleText("Withdrawal Failed!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                onResume();
                                            }
                                        }).setContentText(errorMessage.toString()).show();
                            }
                        }).execute(groups);

                    }else {

                        // A wrong PIN leaves the dialog open with an error on the field, so the
                        // user can try again.
                        targetET.setError("Wrong pin entered. Try Again.");
                    }
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mrestrauntdialogg.dismiss();

            }
        });

        Window window = mrestrauntdialogg.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);
        // Unlike the other dialogs in this class, this show is not wrapped in a try, so an
        // exception from showing it is not caught.
        mrestrauntdialogg.show();
    }

    /**
     * Fetches up to 100000 members of the group, drops those whose status contains "terminated",
     * and hands the rest to the spinner.
     */
    public void getGroupMembersAndCurrentMemberTarget(){
        members = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {

                Log.d("result", "result" + result);

                HttpResponseMembers httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseMembers.class);
                if (httpResponse.isSuccessful())
                {

                    List<Member> membersTWO = httpResponse.getMembers();

                    for (int i = 0; i <membersTWO.size() ; i++){

                        // The status check ignores case and matches any status that contains
                        // "terminated", so all such members are left out of the picker.
                        if(!membersTWO.get(i).getStatus().toLowerCase().contains("terminated")){

                            members.add(membersTWO.get(i));
                        }
                    }
                }

                // This runs even when the response failed. The spinner then gets an empty list,
                // and the member chosen earlier stays in the fields.
                handlemembersSpinnerData(members);

                if (membersSpinnerAdpater != null) {
                    membersSpinnerAdpater.notifyDataSetChanged();
                } else {
                    membersSpinnerAdpater = new membersSpinnerAdapterFile(getActivity(), R.layout.spinner_rows, new ArrayList<>(),
                            getActivity().getResources());
                    membersSpinnerAdpater.notifyDataSetChanged();
                }
            }

            @Override
            public void error(final String errorMessage) {

            }
        }).execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/members/?limit=100000");
    }

    /**
     * Builds a display name for each member and attaches a new adapter and selection listener to
     * the spinner. The listener maps a selected position to the same index in membersList, so the
     * two lists must stay in the same order.
     */
    private void handlemembersSpinnerData(final List<Member> membersList)
    {
        List<String> membersSpinner = new ArrayList<>();


        for (Member member : membersList) {
            // Removes every " null" text, so given name G, surname S and null other names give "G
            // S null" and then "G S".
            membersSpinner.add((member.getGivenName() + " " + member.getSurname()+" "+member.getOtherNames()).replace(" null",""));
        }

        // The callback can arrive after the fragment has left its activity. Returning here keeps
        // the adapter from being built with a null context.
        if(getActivity() == null){
            return;
        }

        membersSpinnerAdpater = new membersSpinnerAdapterFile(getActivity(), R.layout.spinner_rows, membersSpinner,
                getActivity().getResources());

        // It is used to set our custom adapter to spinner
        this.membersSpinner.setAdapter(membersSpinnerAdpater);
        this.membersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                nameOfMemberToSaveFor = membersSpinnerAdpater.getItem(position);
                // The id is taken from membersList by the same position as the display name, and
                // stored as a String.
                idOfMemberToSaveFor = String.valueOf(membersList.get(position).getUserId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Asks for this user's loans in the current group whose repayment status is pending or
     * ongoing, and sets isMemberHavingLoans from whether any came back.
     */
    public void checkUserLoans(){

        String url = AppConfig.groupsloans + "?repayment_status=pending,ongoing&user_id="+session.getProfile().getUserId()+"&group_id="+session.getGroupCurrentlyBeingViewed_ID()+"";

        final String finalUrl = url;
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {

                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {

                HttpResponseLoans httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseLoans.class);

                if (httpResponse.isSuccessful()){

                    // Any returned loan marks the member as having loans. An unsuccessful response
                    // leaves the flag unchanged.
                    if(httpResponse.getLoans().size() > 0){

                        isMemberHavingLoans = true;
                    }else{

                        isMemberHavingLoans = false;
                    }

                } else {

                }
            }

            @Override
            public void error(final String errorMessage) {

            }
        }).execute(finalUrl);
    }

    /**
     * Shows a dialog of per-period targets for the group and for the caller. It first fetches the
     * group's targets and then the caller's own. If the group request fails, it fetches only the
     * caller's targets and uses different period labels. The update button opens AddTargetActivity
     * in create or update mode depending on memberTargetValue.
     */
    public void displayGroupTargetDetails() {

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final Dialog dialog_layout = new Dialog(activity);

            final Window window = dialog_layout.getWindow();

            dialog_layout.setContentView(R.layout.custom_dialog_group_targets);
            dialog_layout.setCancelable(true);

            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


            int width = display.getWidth();
            int height = display.getHeight();
            Log.v("width", "" + width);
            // The width stays the full display width, and the height is 6/14 of the display, so a
            // 1080 by 2340 display gives 1080 by 1002 after integer division.
            window.setLayout((6 * width) / 6, (6 * height) / 14);


            final GmoneyTextView dailyTargetME = (GmoneyTextView) dialog_layout.findViewById(R.id.daily_target_me);
            final GmoneyTextView weeklyTargetME = (GmoneyTextView) dialog_layout.findViewById(R.id.weekly_target_me);
            final GmoneyTextView biweeklyTargetME = (GmoneyTextView) dialog_layout.findViewById(R.id.biweekly_target_me);
            final GmoneyTextView monthlyTargetME = (GmoneyTextView) dialog_layout.findViewById(R.id.monthly_target_me);
            final GmoneyTextView dailyTargetGROUP = (GmoneyTextView) dialog_layout.findViewById(R.id.daily_target_group);
            final GmoneyTextView weeklyTargetGROUP = (GmoneyTextView) dialog_layout.findViewById(R.id.weekly_target_group);
            final GmoneyTextView biweeklyTargetGROUP = (GmoneyTextView) dialog_layout.findViewById(R.id.biweekly_target_group);
            final GmoneyTextView monthlyTargetGROUP = (GmoneyTextView) dialog_layout.findViewById(R.id.monthly_target_group);
            GmoneyButton cancelBtn = (GmoneyButton) dialog_layout.findViewById(R.id.btn_go_back);
            GmoneyButton updateBtn = (GmoneyButton) dialog_layout.findViewById(R.id.btn_update);
            final ProgressBar progressBar = (ProgressBar) dialog_layout.findViewById(R.id.progressbar);
            final LinearLayout wholeDataLayout = (LinearLayout) dialog_layout.findViewById(R.id.allcontentlayout);
            // The content stays hidden behind the progress bar until the caller's targets arrive,
            // because only the second request shows it.
            wholeDataLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);


            ConnectionTask task;
            task = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

                @Override
                public HashMap<String, Object> prepareData() {
                    return new HashMap<>();
                }

                @Override
                public HashMap<String, String> setHeaders() {
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + session.getAccessToken());
                    return map;
                }

                @Override
                public void success(final String result) throws JSONException {

                    JSONObject response = new JSONObject(result);
                    JSONObject dataObject = response.getJSONObject("data");

                    // Group values are stored in fields first, because the nested request for the
                    // caller's targets writes them to the dialog.
                    dailyTargetGROUPValue = Utils.getStringDataIfKeyExists(dataObject, "daily", "0");
                    weeklyTargetGROUPValue = Utils.getStringDataIfKeyExists(dataObject, "weekly", "0");
                    biweeklyTargetGROUPValue = Utils.getStringDataIfKeyExists(dataObject, "biweekly", "0");
                    monthlyTargetGROUPValue = Utils.getStringDataIfKeyExists(dataObject, "monthly", "0");

                    ConnectionTask task;
                    task = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

                        @Override
                        public HashMap<String, Object> prepareData() {
                            return new HashMap<>();
                        }

                        @Override
                        public HashMap<String, String> setHeaders() {
                            final HashMap<String, String> map = new HashMap<>();
                            map.put("Authorization", "Bearer " + session.getAccessToken());
                            return map;
                        }

                        @Override
                        public void success(final String result) throws JSONException {

                            wholeDataLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONObject response = new JSONObject(result);
                            JSONObject dataObject = response.getJSONObject("data");

                            dailyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "daily", "0");
                            weeklyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "weekly", "0");
                            biweeklyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "biweekly", "0");
                            monthlyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "monthly", "0");

                            dailyTargetME.setText("Today: " + Utils.getAmountWithCurrencyAdded(dailyTargetMEValue));
                            weeklyTargetME.setText("This Week: " + Utils.getAmountWithCurrencyAdded(weeklyTargetMEValue));
                            biweeklyTargetME.setText("This Fortnight: " + Utils.getAmountWithCurrencyAdded(biweeklyTargetMEValue));
                            monthlyTargetME.setText("This Month: " + Utils.getAmountWithCurrencyAdded(monthlyTargetMEValue));

                            dailyTargetGROUP.setText("Today: " + Utils.getAmountWithCurrencyAdded(dailyTargetGROUPValue));
                            weeklyTargetGROUP.setText("This Week: " + Utils.getAmountWithCurrencyAdded(weeklyTargetGROUPValue));
                            biweeklyTargetGROUP.setText("This Fortnight: " + Utils.getAmountWithCurrencyAdded(biweeklyTargetGROUPValue));
                            monthlyTargetGROUP.setText("This Month: " + Utils.getAmountWithCurrencyAdded(monthlyTargetGROUPValue));
                        }

                        @Override
                        public void error(final String errorMessage) {

                            Utils.showInformationDialog(getActivity(),false,"Error fetching your target: " );
                        }
                    });
                    // The caller's targets are fetched only after the group targets succeed, so
                    // both sets go to the screen together.
                    task.execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/target/" + session.getProfile().getUserId());
                }

                @Override
                public void error(final String errorMessage)
                {
                    // If the group request fails, the caller's targets are still fetched. The
                    // group lines then show whatever the GROUP fields held from an earlier load,
                    // which is "0" on the first load.
                    new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {

                        @Override
                        public HashMap<String, Object> prepareData() {
                            return new HashMap<>();
                        }

                        @Override
                        public HashMap<String, String> setHeaders() {
                            final HashMap<String, String> map = new HashMap<>();
                            map.put("Authorization", "Bearer " + session.getAccessToken());
                            return map;
                        }

                        @Override
                        public void success(final String result) throws JSONException {

                            wholeDataLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            JSONObject response = new JSONObject(result);
                            JSONObject dataObject = response.getJSONObject("data");

                            dailyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "daily", "0");
                            weeklyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "weekly", "0");
                            biweeklyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "biweekly", "0");
                            monthlyTargetMEValue = Utils.getStringDataIfKeyExists(dataObject, "monthly", "0");

                            dailyTargetME.setText("Daily: " + Utils.getAmountWithCurrencyAdded(dailyTargetMEValue));
                            weeklyTargetME.setText("Weekly: " + Utils.getAmountWithCurrencyAdded(weeklyTargetMEValue));
                            biweeklyTargetME.setText("Biweekly: " + Utils.getAmountWithCurrencyAdded(biweeklyTargetMEValue));
                            monthlyTargetME.setText("Monthly: " + Utils.getAmountWithCurrencyAdded(monthlyTargetMEValue));

                            dailyTargetGROUP.setText("Daily: " + Utils.getAmountWithCurrencyAdded(dailyTargetGROUPValue));
                            weeklyTargetGROUP.setText("Weekly: " + Utils.getAmountWithCurrencyAdded(weeklyTargetGROUPValue));
                            biweeklyTargetGROUP.setText("Biweekly: " + Utils.getAmountWithCurrencyAdded(biweeklyTargetGROUPValue));
                            monthlyTargetGROUP.setText("Monthly: " + Utils.getAmountWithCurrencyAdded(monthlyTargetGROUPValue));
                        }

                        @Override
                        public void error(final String errorMessage)
                        {

                            Utils.showInformationDialog(getActivity(),false,"Error fetching your target: " );
                        }
                    }).execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/target/" + session.getProfile().getUserId());
                }
            });
            task.execute(AppConfig.GROUPS +session.getGroupCurrentlyBeingViewed_ID()+"/target");



            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_layout.dismiss();
                }
            });

            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_layout.dismiss();

                    // A target value of 0 opens the create mode without details. Otherwise the
                    // current frequency and amount are passed in for editing.
                    if(Double.valueOf(memberTargetValue) == 0){

                        AddTargetActivity.open(getActivity(), false, null, null);
                    }else{

                        AddTargetActivity.open(getActivity(), true, memberTargetFrequency, memberTargetValue);
                    }
                }
            });

            dialog_layout.show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        session = AppConfig.session();
        callAllServerMethods();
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


    /******************************************* ADDING DATA TO ADAPTER *************************************************/
    // it will add data to our adapter


    private void AddStatementToAdapter(DisplayableItem data, int PAGE) {
        // Hides the slide-up empty area on each add, so it is never visible once any item is
        // shown.
        mlinearlayoutSlideUp.setVisibility(View.GONE);

        // In load-more mode, the first visible position and its pixel offset are captured and then
        // restored, so appending keeps the list where the user was. A missing first child counts
        // as offset 0.
        if (PAGE == LOAD_MORE) {
            mAdapterStatement.addItem(data);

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

        // In default mode, the shared adapter is bound to both lists, with only the main list
        // shown and the slide-up list kept hidden.
        if (PAGE == LOAD_DEFAULT) {

            mAdapterStatement.addItem(data);

            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);

            Log.e("DATA ADDED==> ", data.toString());
        }
    }

    /**
     * Item list shared with mAdapterStatement. The loaders clear it and reset the adapter with it
     * before binding new data.
     */
    private List<DisplayableItem> statementList = new ArrayList<>();
    int loadMoreStatement = 0;

    /**
     * A LinearLayoutManager that logs and swallows IndexOutOfBoundsException during layout, so an
     * inconsistent update does not crash the screen.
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
     * Returns true as soon as any element equals targetValue, and false for an empty array or no
     * match.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /**
     * Parses either a server timestamp (yyyy-MM-dd HH:mm:ss) or a picker date (d-M-yyyy) in the
     * device's default time zone and returns epoch milliseconds.
     */
    private long getDateInMilliseconds(String givenDateString,boolean isItHasTime) {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf ;

        if(isItHasTime){
             sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }else{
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
    private JSONArray allFilteredItemsArray = new JSONArray();
    private JSONObject allFilteredItemsObj  =  new JSONObject();

    /**
     * Builds a filtered copy of the held transactions for the picked range in the shared JSON
     * object and passes its text to processFilteredTransactions.
     */
    private void handleStatementFiltering(String startDate, String endDate) {

        // The shared array is emptied from its end, so each removal leaves the indexes still to be
        // removed unchanged.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            allFilteredItemsObj.put ("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject object;

        long startDateMIllis;
        long endDateMillis;
        // Equal dates both parse to midnight, so the end is moved 86,400,000 ms later to cover
        // that whole day. For different dates, the end bound is midnight at the start of the end
        // date.
        if(getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
             startDateMIllis = getDateInMilliseconds(startDate, false);
             endDateMillis = getDateInMilliseconds(endDate, false) + 24*60*60*1000;
        } else
        {
             startDateMIllis = getDateInMilliseconds(startDate, false);
             endDateMillis = getDateInMilliseconds(endDate, false);


        }

        for(int h = 0; h < AllTransactionsList.size(); h++) {

            long  dateData = getDateInMilliseconds(AllTransactionsList.get(h).getCreated_at(),true);

            // Both bounds count: a timestamp equal to the start or to the end is kept along with
            // those strictly between them.
            if ((dateData < endDateMillis && dateData > startDateMIllis) ||  dateData == endDateMillis || dateData == startDateMIllis) {

        object  = new JSONObject();

        object  =  getRecreatedJSONOBject(h);

        allFilteredItemsArray.put(object);

            }
        }

        int k = allFilteredItemsArray.length();

        try {

            if (allFilteredItemsArray.length() > 0) {

                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {

                // An empty result only sets success to false. Any data array left from an earlier
                // filter stays in the object, and processFilteredTransactions shows the empty
                // screen when success is false.
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {
        }

        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);

    }

    /**
     * Rebuilds one held transaction as a JSON entry in the shape the transactions response uses,
     * rewriting the description by type. The checks run in order and later matches overwrite
     * earlier ones, so a type containing both "withdrawal" and "fee" ends up with the fee text.
     */
    private JSONObject getRecreatedJSONOBject(int h) {
        JSONObject      object  = new JSONObject();


        try {
            object.put("id", AllTransactionsList.get(h).getId() );
            object.put("code", AllTransactionsList.get(h).getTransaction_code() );
            object.put("account_id", AllTransactionsList.get(h).getaccount_id() );
            object.put("user_id", AllTransactionsList.get(h).getuser_id() );
            object.put("given_name", AllTransactionsList.get(h).getgiven_name() );
            object.put("other_names", AllTransactionsList.get(h).getother_names() );
            object.put("surname", AllTransactionsList.get(h).getsurname() );
            object.put("group_id", AllTransactionsList.get(h).getgroup_id() );

            object.put("group_name", AllTransactionsList.get(h).getgroup_name() );
            object.put("amount", AllTransactionsList.get(h).getAmount() );
            object.put("account_balance", AllTransactionsList.get(h).getCommission() );
            object.put("type", AllTransactionsList.get(h).getTransaction_type() );
            object.put("direction", AllTransactionsList.get(h).getdirection() );


            object.put("description", AllTransactionsList.get(h).getTransaction_description());

            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("deposit")){

            }

            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("withdrawal")){
                // Withdrawal descriptions name the member from the entry's given name and surname.
                object.put("description","Savings withdrawal by "+AllTransactionsList.get(h).getgiven_name()+" "+ AllTransactionsList.get(h).getsurname());
            }

            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("withdrawal") && AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("fee")){
                object.put("description","Fee charged for savings withdrawal by "+AllTransactionsList.get(h).getgiven_name()+" "+ AllTransactionsList.get(h).getsurname());
            }


            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("repayment")){
                object.put("description","Repayment of loan by "+AllTransactionsList.get(h).getgiven_name()+" "+ AllTransactionsList.get(h).getsurname());
            }

            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("disbursement")){
                object.put("description","Disbursement of loan funds to "+AllTransactionsList.get(h).getgiven_name()+" "+ AllTransactionsList.get(h).getsurname());
            }

            // Reversals also replace given_name with the account holder name, so the list shows
            // who owns the account.
            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("reversal")){

                object.put("description","Amount reversed.");
                object.put("given_name",  AllTransactionsList.get(h).getAccount_holder_name() );
            }


            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("interest")){
                object.put("description","Interest charged for loan paid by "+AllTransactionsList.get(h).getgiven_name()+" "+ AllTransactionsList.get(h).getsurname());
            }

            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("interest")){
                object.put("description","Loan interest charged on loan re-paid by "+AllTransactionsList.get(h).getgiven_name()+" "+ AllTransactionsList.get(h).getsurname()+".");
            }


            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("withholding")){
                object.put("description","Withholding tax charged from loan earnings.");
            }

            if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("group_revenue_to_savings_transfer")){
                object.put("description","Transfer of earnings from group earnings account to group savings account.");
            }
            object.put("gateway_code", AllTransactionsList.get(h).getGateway_code() );
            object.put("created_at", AllTransactionsList.get(h).getCreated_at() );
            object.put("created_by", AllTransactionsList.get(h).getCreated_by() );
            object.put("status", AllTransactionsList.get(h).getStatus() );
            object.put("payment_gateway", AllTransactionsList.get(h).getPayment_gateway() );
            // A fixed label that the list shows beside each entry's balance.
            object.put("account_balance_tag", "Group Savings Wallet Balance:");

        } catch (JSONException e) {
        }

        return  object;
    }

    /**
     * Builds the statement from the held transactions. It keeps the first seven entries for
     * display and sums the signed-in user's deposits and withdrawals, skipping transaction codes
     * already counted. The displayed list is replaced only when updatenowAnnouncement is true.
     */
    private void handleAllStatementsPlacingOnAdapter(Boolean updatenowAnnouncement) {

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--)
            {
            allFilteredItemsArray.remove(i);
        }
        try {
            // success starts as false and becomes true only when at least one entry is kept, so an
            // empty list falls through to the empty screen.
            allFilteredItemsObj.put ("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject object;
        Double totalSavingsDeposits = 0.0;
        Double totalSavingsWithdrawal = 0.0;

        StringBuilder recordedTransactions = new StringBuilder();
        StringBuilder last6Transactions = new StringBuilder();
        int totalRecordedTransactionsCOunt= 0;
        for(int h = 0; h < AllTransactionsList.size(); h++) {

            object  = new JSONObject();
            object  =  getRecreatedJSONOBject(h);

            // The counter starts at 0 and stops at 7, so entries 0 to 6 of the held list are
            // shown.
            if(totalRecordedTransactionsCOunt < 7){

                allFilteredItemsArray.put(object);
                totalRecordedTransactionsCOunt = totalRecordedTransactionsCOunt + 1;
                last6Transactions.append(AllTransactionsList.get(h).getTransaction_code());
            }

            // Totals count only entries whose user id matches the signed-in user. Types containing
            // "deposit" or the personal-to-group transfer add to deposits, and types containing
            // "withdraw" add to withdrawals.
            if(AllTransactionsList.get(h).getuser_id().toLowerCase().equals(String.valueOf(session.getProfile().getUserId()))){

                if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("deposit")
                        || AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("personal_to_group_account_transfer")) {

                    // Codes are appended to one string and checked by containment, so an entry
                    // whose code already appears is not counted a second time.
                    if(!recordedTransactions.toString().contains(AllTransactionsList.get(h).getTransaction_code())){

                        totalSavingsDeposits = totalSavingsDeposits + Double.valueOf(AllTransactionsList.get(h).getAmount());
                        recordedTransactions.append(AllTransactionsList.get(h).getTransaction_code());
                    }

                }
                if(AllTransactionsList.get(h).getTransaction_type().toLowerCase().contains("withdraw")) {

                    if(!recordedTransactions.toString().contains(AllTransactionsList.get(h).getTransaction_code())){

                        totalSavingsWithdrawal= totalSavingsWithdrawal + Double.valueOf(AllTransactionsList.get(h).getAmount());
                        recordedTransactions.append(AllTransactionsList.get(h).getTransaction_code());
                    }
                }

            }
        }

        int k = allFilteredItemsArray.length();

        try {

            if (allFilteredItemsArray.length() > 0) {

                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } else {

                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            }
        } catch (JSONException e) {
        }

        if(updatenowAnnouncement){

            // The summary header belongs to the other tab, so it is hidden before the transaction
            // list replaces the summaries.
            contributionsSummarytitleLayout.setVisibility(View.GONE);
            processFilteredTransactions(allFilteredItemsObj.toString(), "","");
        }

    }
    /**
     * Shows the transactions in the given JSON text, or the empty screen when its success flag is
     * false. The start and end dates are accepted but not read. A JSON error is printed and leaves
     * the screen as it was.
     */
    private void processFilteredTransactions(String transactions, String startDate, String endDate){

        JSONObject response = null;
        try {
            response = new JSONObject(transactions);
            if (!(response.getBoolean("success"))) {

                // Both lists are detached and the shared adapter reset before the empty screen is
                // shown, so no old rows remain behind it.
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerViewStatementMain.setVisibility(View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
                showEmptyLayoutWithMessage("No transactions found.");

            }else{

                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);


                // The same text is parsed a second time with Gson into the transactions response
                // type, and its own success check decides between the list and the empty screen.
                HttpResponseTransactions httpResponse = new GsonBuilder().create()
                        .fromJson(transactions, HttpResponseTransactions.class);
                if (httpResponse.isSuccessful()) {

                    mRecyclerViewStatementMain.setAdapter(new TransactionsAdapter(httpResponse.getTransactions()));
                    showListLayout();
                } else {

                    showEmptyLayoutWithMessage("No loan transactions found.");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches up to 500 transactions of the listed group types for the given account, keeps them
     * in AllTransactionsList, and builds the statement from them. With updatenowAnnouncement
     * false, failures change nothing on screen.
     */
    public void getStatementData(String accountID, final boolean updatenowAnnouncement) {

        if(updatenowAnnouncement){

            showLoadingLayout();
            statementList.clear();
            mRecyclerViewStatementMain.setAdapter(null);
            mAdapterStatement.resetItems(statementList);
        }

        // The held list is replaced before the request, so filtering during the wait works on an
        // empty list rather than on the previous account's entries.
        AllTransactionsList = new ArrayList<>();
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                map.put("Content-Type", "application/json");
                map.put("Accept", "application/json");
                return map;
            }

            @Override
            public void success(final String result) throws JSONException {


                Log.d("result", "result" + result);

                HttpResponseTransactions httpResponse = new GsonBuilder().create()
                        .fromJson(result, HttpResponseTransactions.class);
                if (httpResponse.isSuccessful())
                {
                    AllTransactionsList = httpResponse.getTransactions();
                    handleAllStatementsPlacingOnAdapter(updatenowAnnouncement);

                } else {

                    // A failed response with an empty message gets a default message, which is
                    // shown only when the screen is being refreshed.
                    if(httpResponse.getMessage().length() == 0){

                        httpResponse.setMessage("No savings history found.");
                    }
                    if(updatenowAnnouncement) {
                        showEmptyLayoutWithMessage(httpResponse.getMessage());
                    }
                }
            }

            @Override
            public void error(final String errorMessage) {

                if(updatenowAnnouncement) {
                    showEmptyLayoutWithMessage("Error Getting Data");
                }
            }
        }).execute(AppConfig.TRANSACTIONS +"?group_id="+session.getGroupCurrentlyBeingViewed_ID()+"&account_id="+accountID+"&limit=500&type=deposit_to_group_account,withdrawal_from_group_account,loan_disbursement_partner_to_group,loan_disbursement_group_to_user,loan_repayment,loan_forgiveness,personal_to_group_account_transfer,group_to_personal_account_transfer,group_to_project_account_transfer,project_to_group_account_transfer,group_revenue_to_savings_transfer,withdrawal_fee");
    }

}
