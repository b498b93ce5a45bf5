/*
 * Runs a savings wallet screen that loads the user's account balances and deposit history, and
 * takes deposits and withdrawals through a sliding panel. getWalletBalance fetches the accounts
 * and fills the balance views from the first account of type "user". It then chains into
 * getStatementData, which fetches up to 500 transactions for that account and keeps the user's own
 * deposits for the list. The deposit and withdrawal buttons set currentTypeOfTransaction and
 * expand the panel with an amount form, then a confirmation view; every later branch reads that
 * shared field. On confirmation the amount and type are written to the SessionManager before
 * another page opens or the panel is hidden.
 */
package com.evdabex.payments.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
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

public class DepositsWalletMainFragment extends Fragment {

    private static final String TAG = "CustChromeTabActivity";
    private View mView;
    /**
     * One adapter instance serves both the main statement list and the slide-up list; it is backed
     * by statementList and reset against that list before each reload.
     */
    private PaymentsAppAdapter mAdapterStatement;
    private SessionManager session;
    private ImageView sadimgSlideUp, nointernetimgSlideUp, successImage;
    ImageView earnMoreImage, earnMoreImageNext, transferImageNext, convertBackImageNext, statementImageNext, loadMoreImageNext;
    private RelativeLayout earnMoreLayout;
    private TextView success, successMessageText, processingRequestText, textView1, earnMoreText;
    TextView TotalTransactionText, TotalTransactionValue, heldTransactionTextTV, heldTransactionValueTV;
    List<Transaction> transactions;
    /**
     * Replaced with an empty list at the start of every getWalletBalance call, then with the
     * server's accounts when the response succeeds.
     */
    List<Account> accounts;
    private TextView mTextViewSlideUp, mTextView2SlideUp, groupSavingsTv;
    private Button refreshWallet;
    /**
     * Static, so every instance shares these two buttons; each onCreateView re-points them to the
     * buttons in the newest inflated view.
     */
    public static Button slidePaneTitle, slidePaneButton;
    private ProgressBar processingRequestProgressBar, mProgressBarSlideUp;
    ImageView transferImage, loadMoreImage, convertBackImage, statementImage, statementImageMain, statementImageNextMain;
    private RelativeLayout transfer, loadmore, convertback, statement, fullStatementsButtonLayout;
    private LinearLayout emptyPage, processingRequestLayout, successMessageLayout, mlinearlayoutSlideUp, mlinearlayoutSlideUpWITHRECYCLERVIEW;
    LinearLayout topBalancesLayout, balanceLayoutWhole, bottomButtonsLayout, topSummaryLayout;
    private Button btnRefreshSlideUp, btnSelectStartDate, btnSelectEndDate, btnCancelFiltering, btnSubmitFilterDates, dialogButtonTransfer, dialogButtonCancel, btnTryAgain;
    Button loadWalletBtn, payOutButton, viewFullStatementButton;
    /**
     * getFilterDate sets the year, month and day fields to today's date so the picker opens on the
     * current day.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private TextView transfertxt, loadmoretxt, convertbacktxt, statementtxt, statementtxtMain, currentBalanceTitleTV, currentBalanceAmountTV;
    TextView totalSavingsTitle;

    /**
     * The sliding panel that hosts every form and confirmation step. Each flow ends by setting its
     * state to EXPANDED to show a form or HIDDEN to leave it. It is static like the panel buttons,
     * so it always points to the panel in the most recently built view.
     */
    public static SlidingUpPanelLayout mLayout;
    private RecyclerView mRecyclerViewStatementSlideUp;
    RecyclerView mRecyclerViewStatementMain;
    public static LinearLayout mSlideUpLayout;
    private LinearLayout mSlideUpLayoutMainTitleLayout;
    private TextView mSlideUpLayoutMainTitle, mSlideUpLayoutMainTitleTwo;
    private LinearLayout mSlideUpLayoutSubtitles, mSlideUpLayoutFiltering;
    LinearLayout emptyScreenLayout;
    private EditText mFromDateText, mToDateText;
    /**
     * mLayoutManagerMain drives the main statement list. mLayoutManager is only read by
     * AddStatementToAdapter to capture and restore the scroll position, because the slide-up list
     * is given a WrapContentLinearLayoutManager instead.
     */
    private LinearLayoutManager mLayoutManager, mLayoutManagerMain;

    //for instructing the user to follow the password screen
    private TextView instructionAlertDialogue, titleAlertDialogue, inputPasswordTag;
    /**
     * PIN field for the second confirmation step. isPasswordMatching compares its trimmed text
     * with the profile password stored in the session.
     */
    private EditText inputPassword;

    //for enabling a swtich between passwordscren and the transaction screen
    private NestedScrollView passwordEnteringNestedView, payCashToAnotherUserNestedView, loadCashNestedView, WithdrawCashNestedView;

    //abdout the withdraw Cashtab

    EditText inputUsername_WithdrawCash;

    /**
     * Amount field shared by the deposit and the withdrawal forms. currentTypeOfTransaction, not
     * the field, decides which operation the typed amount feeds.
     */
    EditText title_WithdrawCash;
    LinearLayout title_lyt_WithdrawCash;
    TextView title_WithdrawCashTag;
    /**
     * Shows the session wallet balance above the deposit/withdraw form, and is hidden when the
     * session balance is the literal "data".
     */
    TextView balanceRemainingForTransaction;

    LinearLayout info_lyt_WithdrawCash;
    TextView info_WithdrawCash, description_WithdrawCash;
    Button submitCode_WithdrawCash;

    LinearLayout description_lyt_WithdrawCash;

    //about thw paycashVetween users

    TextView titleTag, balanceLeftTagTransfer, inputUsernameTag;
    /**
     * Amount and recipient fields of the pay-another-user form. Both are validated in a fixed
     * order before the confirmation view is shown.
     */
    EditText title, inputUsername;
    LinearLayout title_lyt;

    LinearLayout info_lyt;
    TextView info, description;
    Button submitCode;

    LinearLayout description_lyt;

    //about load cash tab
    public TextView loadCashTitle, loadCashDescription, loadCashPayto, loadCashContactDetails;
    Button emptyScreenButton;
    TextView emptyScreenText;


    //----------------START OF INITIALISE VARIABLES FOR THE STATEMENT IN SLIDEUP---------------------

    int LOAD_DEFAULT = 1, LOAD_MORE = 2;
    protected int loadMoreTopics = 1;
    //to save the RecyclerView position
    private Parcelable recyclerViewState;
    //for remembering position of RecyclerView
    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    /**
     * Raw transactions from the last statement fetch. getStatementData replaces it with a new list
     * instead of clearing the old one, and every statement pass reads it by index, including
     * getRecreatedJSONOBject.
     */
    private List<Transaction> AllTransactionsList = new ArrayList<>();

    // variables for dates displayed in the filter dates text boxes
    String filterStartDate = "0", filterEndDate = "0", currentTypeOfTransaction = "";

    /**
     * Backing list for mAdapterStatement. It is cleared and handed to resetItems before each
     * reload so old rows do not linger.
     */
    private List<DisplayableItem> statementList = new ArrayList<>();

    //for indicating that all statements have been loaded.
    int loadMoreStatement = 0;
    //------------END OF INITIALISING VARIABLES FOR THE STATEMENT IN SLIDEUP--------------------------

    Double totalDeposit = 0.0;

    //initialize data for all statements filtered by the date set
    private JSONArray allFilteredItemsArray = new JSONArray();

    /**
     * Reusable response-shaped envelope with "success", "data" and "message" or "error" keys. Its
     * "data" key holds the same allFilteredItemsArray instance, so emptying that array also
     * empties the envelope's data. Because the envelope is reused, any key not overwritten carries
     * over from earlier runs.
     */
    private JSONObject allFilteredItemsObj = new JSONObject();

    /**
     * Container of the statement views. It is hidden while a cash or load form is shown, and shown
     * again by the filter submit and cancel buttons.
     */
    private LinearLayout statementLinearLayout;

    String currentWalletbalance = "";

    //------------START OF INITIALISING VARIABLES FOR TOTAL BALANCES --------------------------------
    String previousWalletBalance = "";

    protected String group_id;

    protected String channel;

    protected int postChannelPosition;


    //------------END OF INITIALISING VARIABLES FOR TOTAL BALANCES --------------------------------

    public static DepositsWalletMainFragment getInstance() {
        return new DepositsWalletMainFragment();
    }

    /**
     * Builds or reuses the fragment view, binds every widget, sets initial text and visibility,
     * then starts the balance load and wires the click handlers. The load runs after the adapter
     * and both RecyclerViews are bound, because its callbacks write to them. Listeners are
     * attached last so that every view they touch already exists. The instance is retained, so
     * fields survive a configuration change while the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A retained instance may still hold the view from an earlier call, attached to its old
        // container. It must be detached first, or adding it to a new parent throws
        // IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // A successful inflate replaces the old view. If inflation throws InflateException, the
        // previous mView stays in use and all bindings below run against it.
        try {
            mView = inflater.inflate(R.layout.fragment_wallet, container, false);
        } catch (InflateException e) {
            // The view is already created, just reuse it
        }

        setHasOptionsMenu(false);
        // The session supplies the currency, balance, profile and access token used by the forms,
        // validators and requests in this class.
        session = AppConfig.session();

        //retain the instance of this fragment so that variables in it are not null
        this.setRetainInstance(true);

        //----------------START OF INITIALISING VARIABLES FOR STATEMENT TAB---------------------------
        //default screen for the statements tab loading
        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Tints the indeterminate spinner with the accent colour. SRC_IN keeps the drawable's
        // shape and replaces its colour.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
        emptyPage = (LinearLayout) mView.findViewById(R.id.nointernetlayout);
        textView1 = (TextView) mView.findViewById(R.id.textview1_wallet);
        refreshWallet = (Button) mView.findViewById(R.id.btn_refreshwallet);
        balanceLayoutWhole = (LinearLayout) mView.findViewById(R.id.balance_layout);

        emptyPage.setVisibility(View.GONE);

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

        currentBalanceAmountTV = mView.findViewById(R.id.balance);
        totalSavingsTitle = (TextView) mView.findViewById(R.id.totalsavings_title);
        // The savings total label. Its value view, groupSavingsTv, is filled later from the
        // deposit sum in handleAllStatementsPlacingOnAdapterForTotals.
        totalSavingsTitle.setText("Total Deposits:");
        currentBalanceTitleTV = mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);

        groupSavingsTv = (TextView) mView.findViewById(R.id.totalsTv);

        //Empty Screen
        emptyScreenLayout = mView.findViewById(R.id.empty_layout);
        emptyScreenText = mView.findViewById(R.id.empty_text);
        emptyScreenButton = mView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        //button
        loadWalletBtn = mView.findViewById(R.id.btn_loadwallet);
        viewFullStatementButton = (Button) mView.findViewById(R.id.btn_statement);
        payOutButton = mView.findViewById(R.id.btn_payout);
        payOutButton.setText("Withdraw");

        //----------------START OF INITIALISING VARIABLES FOR STATEMENT TAB IN THIS WALLET---------------------------
        //initialise the recycler view
        mRecyclerViewStatementMain = mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = (RelativeLayout) mView.findViewById(R.id.statement_layout_main);

        statementtxtMain = (TextView) mView.findViewById(R.id.statement_main);

        statementImageMain = (ImageView) mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = (ImageView) mView.findViewById(R.id.statement_image_next_main);

        TotalTransactionText = mView.findViewById(R.id.lastdebit);
        TotalTransactionValue = mView.findViewById(R.id.lastdebit_value);
        heldTransactionTextTV = mView.findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV = mView.findViewById(R.id.upcoming_debits_value);

        topBalancesLayout = mView.findViewById(R.id.topsummaries);
        topSummaryLayout = (LinearLayout) mView.findViewById(R.id.top_summary);

        bottomButtonsLayout = mView.findViewById(R.id.buttons_duol);
        // Only the top summary block is shown. The top balances and the bottom button pair stay
        // hidden for this wallet.
        bottomButtonsLayout.setVisibility(View.GONE);
        topBalancesLayout.setVisibility(View.GONE);
        topSummaryLayout.setVisibility(View.VISIBLE);

        // Shows zero amounts with the currency added until setUpItems replaces them with server
        // values. The total transaction value is not updated by setUpItems and keeps this zero.
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded("0"));
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));

        //----------------END OF INITIALISING VARIABLES FOR STATEMENT TAB IN THIS WALLET---------------------------

        //style all the textviews in the payments app
        Typeface typefaceBiSMainTXT = Utils.getAppFont(getActivity());
        Utils.getAppFontBold(getActivity());

        transfertxt.setTypeface(typefaceBiSMainTXT);
        convertbacktxt.setTypeface(typefaceBiSMainTXT);
        statementtxt.setTypeface(typefaceBiSMainTXT);
        loadmoretxt.setTypeface(typefaceBiSMainTXT);
        currentBalanceAmountTV.setTypeface(typefaceBiSMainTXT);
        currentBalanceTitleTV.setTypeface(typefaceBiSMainTXT);
        refreshWallet.setTypeface(typefaceBiSMainTXT);
        textView1.setTypeface(typefaceBiSMainTXT);
        earnMoreText.setTypeface(typefaceBiSMainTXT);

        TotalTransactionText.setTypeface(typefaceBiSMainTXT);
        TotalTransactionValue.setTypeface(typefaceBiSMainTXT);
        heldTransactionTextTV.setTypeface(typefaceBiSMainTXT);
        heldTransactionValueTV.setTypeface(typefaceBiSMainTXT);

        statementtxtMain.setTypeface(typefaceBiSMainTXT);
        payOutButton.setTypeface(typefaceBiSMainTXT);
        loadWalletBtn.setTypeface(typefaceBiSMainTXT);

        // The main list gets a plain LinearLayoutManager. Nested scrolling is enabled so that the
        // list scrolls together with the surrounding layout.
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        //force layout contents to fill up below it eg. nested scrollview
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);

        // The load-more listener does nothing, because the statement arrives in a single request
        // capped at 500 rows and there is no further page to fetch.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        }, getContext(), getActivity());

        //----------------END OF INITIALISING VARIABLES FOR STATEMENT TAB IN THIS WALLET---------------------------

        //----------------START OF INITIALISING VARIABLES FOR STATEMENT TAB IN SLIDING PANE--------------------------
        mLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.sliding_layout);
        // The slide-up progress bar is hidden by getStatementData's success callback and by the
        // statement passes once their data is ready.
        mProgressBarSlideUp = (ProgressBar) mView.findViewById(R.id.wallet_slideup_progressbar);
        //this is the top layout /view region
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

        //placeholder  for the bold slidepane title
        slidePaneTitle = (Button) mView.findViewById(R.id.name);
        //placeholder for the normal slidepane title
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

        // Sets the anchor fraction on the custom panel layout. The panel listener below has empty
        // callbacks, so the slide and state changes themselves trigger no work here.
        mLayout.setAnchorPoint(0.8f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        // optional use of the fade effect
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the faded area outside the panel collapses it instead of hiding it.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Initial header state: the drag area is visible with an empty title and no subtitles. The
        // flow methods set the title later, and the retry button reads that title to choose its
        // action.
        mSlideUpLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);


        //initialize the main callapsed view statement
        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout);
        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        btnRefreshSlideUp = (Button) mView.findViewById(R.id.slideup_fragment_list_refresh);

        //initialize the emptyview imageview in slideup
        sadimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);

        //initially, make it row_invisible
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        // The slide-up empty state and its refresh button start hidden. AddStatementToAdapter
        // hides that empty layout again whenever a row is added.
        btnRefreshSlideUp.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);
        mSlideUpLayoutMainTitle.setTypeface(typefaceBiSMainTXT);
        mSlideUpLayoutMainTitleTwo.setTypeface(typefaceBiSMainTXT);
        mFromDateText.setTypeface(typefaceBiSMainTXT);
        mToDateText.setTypeface(typefaceBiSMainTXT);
        btnSelectStartDate.setTypeface(typefaceBiSMainTXT);
        btnSelectEndDate.setTypeface(typefaceBiSMainTXT);
        btnCancelFiltering.setTypeface(typefaceBiSMainTXT);
        btnSubmitFilterDates.setTypeface(typefaceBiSMainTXT);
        //----------------END OF INITIALISING VARIABLES FOR STATEMENT TAB IN SLIDING PANE--------------------------

        //----------------START OF INITIALISING VARIABLES FOR ENTERING PAYMENT in the CARD REGION CASHPAYMENT PASSWORD--------------------------
        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);

        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);
        // The confirmation title view starts hidden. showLayoutFirstConfirm and
        // showLayoutSecondFinalize set its text but do not change its visibility.
        titleAlertDialogue.setVisibility(View.GONE);
        /**-------------------------START OF INPUT PASSWORD-----------------------------------*/
        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Number plus password variation gives a digits-only keyboard and masked input for the
        // PIN.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);
        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);

        /**-------------------------END OF INPUT PASSWORD-----------------------------------*/
        //----------------END OF INITIALISING VARIABLES FOR ENTERING PAYMENT in the CARD REGION CASHPAYMENT--------------------------


        //----------------START OF INITIALISING VARIABLES FOR ENTERING PAYMENT in the CARD REGION CASHPAYMENT--------------------------
        payCashToAnotherUserNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);

        title_lyt = (LinearLayout) mView.findViewById(R.id.title_lyt);
        description_lyt = (LinearLayout) mView.findViewById(R.id.description_lyt);
        info_lyt = (LinearLayout) mView.findViewById(R.id.info_lyt);

        title = (EditText) mView.findViewById(R.id.enter_amount);
        // The hint is the session currency code directly followed by a sample amount.
        // updateCashBalanceOnTransfer strips that same currency code from the typed text before
        // parsing.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = (TextView) mView.findViewById(R.id.enter_amount_tag);

        balanceLeftTagTransfer = (TextView) mView.findViewById(R.id.balance_transfercredits_tag);

        // A single MyTextWatcher class serves both amount fields. It tells them apart by the id of
        // the view it was constructed with.
        MyTextWatcher textWatcher = new MyTextWatcher(title);
        title.addTextChangedListener(textWatcher);

        description = (TextView) mView.findViewById(R.id.description);
        info = (TextView) mView.findViewById(R.id.info);
        submitCode = (Button) mView.findViewById(R.id.submitcode);

        inputUsername = (EditText) mView.findViewById(R.id.enter_username);
        inputUsernameTag = (TextView) mView.findViewById(R.id.enter_username_tag);

        submitCode.setText("");

        title_lyt.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        submitCode.setVisibility(View.VISIBLE);

        // Only the amount row and the submit button of the transfer form show at first; the
        // description and info rows stay hidden.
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

        //------------------------------END OF PAYCASHBETWEEN PEOPLE-----------------------------

        //------------------------START OF INITIALISING VARIABLES FOR CONVERTING POINTS TO CASH --------------------------


        WithdrawCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_convert_to_cash);
        balanceRemainingForTransaction = (TextView) mView.findViewById(R.id.balance_convert_tag);
        title_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.title_lyt_convert);
        description_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash = (LinearLayout) mView.findViewById(R.id.info_lyt_convert);

        title_WithdrawCash = (EditText) mView.findViewById(R.id.enter_amount_convert);
        // A separate watcher instance is bound to this field; its afterTextChanged routes on the
        // enter_amount_convert id.
        MyTextWatcher textWatcher4 = new MyTextWatcher(title_WithdrawCash);
        title_WithdrawCash.addTextChangedListener(textWatcher4);
        title_WithdrawCashTag = (TextView) mView.findViewById(R.id.enter_amount_convert_tag);

        description_WithdrawCash = (TextView) mView.findViewById(R.id.description_convert);
        info_WithdrawCash = (TextView) mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash = (Button) mView.findViewById(R.id.submitcode_convert);

        inputUsername_WithdrawCash = (EditText) mView.findViewById(R.id.enter_username_convert);
        // Deposits and withdrawals have no recipient, so the username field of this form is
        // hidden.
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


        //----------------END OF INITIALISING VARIABLES FOR CONVERTING POINTS TO CASH --------------------------


        //----------------START OF INITIALISING VARIABLES FOR TOTAL BALANCES --------------------------------
        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");

        //------------END OF INITIALISING VARIABLES FOR TOTAL BALANCES --------------------------------


        //----------------START OF INITIALISING VARIABLES FOR STATEMENT ON THE FULL PAGE--------------------------
        statementLinearLayout = (LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        // The slide-up list gets WrapContentLinearLayoutManager so an IndexOutOfBoundsException
        // during layout is logged instead of crashing the screen. mLayoutManager is created here
        // but not attached to this list.
        mRecyclerViewStatementSlideUp = mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        //layout manager that swallows inconsistency crashes of the recycler view
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        //-----------END OF INITIALISING VARIABLES FOR STATEMENT ON THE FULL PAGE--------------------------


        //----------------START OF INITIALISING VARIABLES FOR LOAD CASH TAB IN SLIDING PANE--------------------------
        loadCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        // Load-points views. handleLoadingCash hides the title, description and contact rows,
        // leaving the pay-to text visible.
        loadCashTitle = (TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = (TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = (TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = (TextView) mView.findViewById(R.id.loadcredits_contact);

        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);

        //----------------end OF INITIALISING VARIABLES FOR LOAD CASH TAB IN SLIDING PANE--------------------------

        //----------------START OF INITIALISING VARIABLES FOR STATEMENT from API ON THE FULL SLIDING PAGE--------------------------
        //load the totalpoints,  the lastcredit roll,and the available statements
        loadWalletBalancesData();

        // finding what happens oon click
        handleAllOnClickListeners();
        //-----------END  OF INITIALISING VARIABLES FOR STATEMENT from API ON THE FULL SLIDING PAGE--------------------------

        //tint the icons
        ImageView allImageViews[] = {loadMoreImage, transferImage, convertBackImage, statementImage,
                loadMoreImageNext, transferImageNext, convertBackImageNext, statementImageNext};
        // Tints the action icons black. SRC_ATOP keeps each drawable's transparency and replaces
        // only its visible pixels. getDrawable must be non-null for every listed view, or this
        // loop throws NullPointerException.
        for (int i = 0; i < allImageViews.length; i++) {
            allImageViews[i].getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        // The earn-more icons get white instead of black, so they show against their own layout's
        // background.
        earnMoreImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_white), android.graphics.PorterDuff.Mode.SRC_ATOP);

        convertBackImage.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.color_black), android.graphics.PorterDuff.Mode.SRC_ATOP);

        //return the view
        return mView;
    }

    /**
     * Wires every button and panel control. Three controls open the whole statement page. The
     * deposit and withdraw buttons first set currentTypeOfTransaction, then open the cash form,
     * because the form's submit handler and both confirmation steps branch on that field. The
     * filter controls keep filterStartDate and filterEndDate, and the refresh controls re-run the
     * balance or statement load.
     */
    private void handleAllOnClickListeners() {
        //open the full statement page
        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });

        //start a deposit
        loadWalletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type must be set before handleCashTransaction runs: that method picks the
                // panel title from it, and the submit handler uses it to skip the balance check
                // for deposits.
                currentTypeOfTransaction = "deposit";
                handleCashTransaction();
            }
        });

        //open the full statement page
        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });

        //start a withdrawal
        payOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentTypeOfTransaction is only ever assigned "deposit" or "withdrawal" in this
                // class, apart from its initial empty string.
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

        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load-points panel only opens when a connection is reported; otherwise the
                // user gets a toast and nothing changes.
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

        refreshWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the whole chain: the accounts fetch, then the balances, then the
                // statement fetch for the first user account.
                loadWalletBalancesData();
            }
        });

        /**------------------------START OF WITHDRAWCASH-----------------**/

        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deposit only needs a non-blank amount, because it adds money. A withdrawal
                // must also be no larger than the session balance, checked by
                // validateCashToConvertVsTotalCashLeft.
                if (currentTypeOfTransaction.equals("deposit")) {
                    if (!validateCashToConvert()) {
                        return;
                    }

                    // The amount is read before the field is cleared, and the string is passed on
                    // by value. Clearing the field afterwards does not change the amount the
                    // confirmation step captured.
                    String currentAmountSelected = title_WithdrawCash.getText().toString().trim();

                    //hide layout 2 and show layout 3 to take passwod
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(currentAmountSelected, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title_WithdrawCash.setText("");

                } else if (validateCashToConvert() && validateCashToConvertVsTotalCashLeft()) {

                    //get the currently selected amount
                    String currentAmountSelected = title_WithdrawCash.getText().toString().trim();

                    //hide layout 2 and show layout 3 to take passwod
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    // Order of steps: hide the form, fill in the confirmation texts and listeners,
                    // then reveal the password view, which holds the confirmation prompt.
                    showLayoutFirstConfirm(currentAmountSelected, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title_WithdrawCash.setText("");
                }

            }
        });
        /**-----------------END OF WITHDRAWCASH---------**/

        /**-----------START OF PAYCASHBETWEENPPLE   ----------*/

        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in short-circuit order. The empty-amount check must come before
                // the balance check, because the balance check calls Double.parseDouble and would
                // throw NumberFormatException on blank text. The recipient check comes before the
                // prefix check so that a blank recipient gets its own message.
                if (validatepayCashToAnotherUser() && validatepayCashToAnotherUserVsTotalCashLeft() && validateTransferRecipient() && validateRecipientPhoneNumber()) {

                    //get the currently selected amount
                    String currentAmountSelected = title.getText().toString().trim();
                    String currentUsernameEntered = inputUsername.getText().toString().trim();

                    //hide layout 2 and show layout 3 to take passwod
                    payCashToAnotherUserNestedView.setVisibility(View.GONE);
                    // The username is passed as well as the amount, because the payment branch of
                    // the second step stores it as both the recipient name and the recipient
                    // mobile number.
                    showLayoutFirstConfirm(currentAmountSelected, currentUsernameEntered);
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title.setText("");
                    inputUsername.setText("");

                }
            }
        });

        /** ----------------------------START OF SLIDING PANEL LAYOUT----------------------*/

        mSlideUpLayoutMainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideUpLayoutMainTitle.getText().equals("Statement")) {
                }
            }
        });

        /*  for when the slide panel title button is clicked to retry if loading failed */
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry chooses its action by the current panel title. The title "Transfer Points"
                // goes to handleCreditTransfers; any other title reopens the cash form with
                // whatever currentTypeOfTransaction holds.
                if (mSlideUpLayoutMainTitle.getText().equals("Transfer Points")) {
                    //The user is transferring points.

                    handleCreditTransfers();

                } else {
                    //The user is converting points to cash.
                    handleCashTransaction();
                }
            }
        });

        /*  for when the slide panel title is clicked to filter the statement*/
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set visible the filtering
                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);

                // set invisible the main title
                mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);

                // "0" is the sentinel for an unset date. The submit button refuses to filter until
                // both dates differ from it, so reopening the filter forces the user to pick both
                // dates again.
                filterStartDate = "0";
                filterEndDate = "0";
                mFromDateText.setText("");
                mToDateText.setText("");


            }
        });

        /**------------------------START OF THE FILTERING ---------------------------------------------*/
        /*  for when the date range is about to be filtered*/
        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument "start" writes to the from-date field; any other string writes to
                // the to-date field.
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
                // hide the filtering
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                // Cancelling closes the filter row, restores the second title and statement
                // container, and calls loadSlideUpStatementData. That call does no work, so the
                // list keeps whatever it last showed.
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

                //Check if not equal to zero which means unset from both ends
                if (!filterStartDate.equals("0") && !filterEndDate.equals("0")) {
                    // hide the filtering
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    // Reached only when both dates have been picked. The filter runs locally
                    // against AllTransactionsList; no new request is sent.
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
                    // filter the tramsactions locally
                    handleStatementFiltering(filterStartDate, filterEndDate);
                } else {
                    // Either date still at the "0" sentinel blocks filtering and leaves the filter
                    // row open.
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }


            }
        });

        /**------------------------END of THE FILTERING ---------------------------------------------*/

        /**------------------------START OF THE RELOADING STATEMENT ---------------------------------------------*/

        btnRefreshSlideUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-up refresh button is bound to loadSlideUpStatementData.
                loadSlideUpStatementData();
            }
        });

        /**------------------------END OF THE RELOADING STATEMENT ---------------------------------------------*/
        /** ----------------------------END OF SLIDING PANEL LAYOUT----------------------*/
    }


    private void loadSlideUpStatementData() {
    }

    /**
     * Method to move the layout to the deposit or withdrawal layout
     */
    private void handleCashTransaction() {
        //update the balance remaining title in withdraw cashpage
        if (!session.getCurrentWalletBalance().equals("data")) {
            // The session balance string "data" is treated as the no-balance state. Any other
            // value is shown with the currency added and, in the validators, parsed with
            // Double.parseDouble.
            balanceRemainingForTransaction.setText("Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));
        } else {
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }

        /** WE DISBLAE THE VIEWS ON TOP BBEFORE  TRANSFERING DOWN FOR VISIBILITY    */
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        // Every other panel section is hidden first, so only the cash form is left visible after
        // the delayed transition animates the change.
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);

        //animate the changes in the sliding panel layout
        TransitionManager.beginDelayedTransition(mSlideUpLayout);

        //view containting the withcashlayout is visible
        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        //view containting the paycashlayout should be invisible
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        //view containting the loadcashlayout should be invisible
        loadCashNestedView.setVisibility(View.GONE);
        //view containting the statenebt view
        statementLinearLayout.setVisibility(View.GONE);
        //change the panel title
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            // The check uses contains on the lower-cased type. Anything without "deposit",
            // including the empty initial value, gets the withdraw title.
            mSlideUpLayoutMainTitle.setText("Withdraw My Savings");
        } else {
            mSlideUpLayoutMainTitle.setText("Deposit Savings");
        }

        //Enable the slide panel to be seen
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Method to move the layout to the load cash layout
     */
    private void handleLoadingCash() {


        /** WE DISBLAE THE VIEWS ON TOP BBEFORE  TRANSFERING DOWN FOR VISIBILITY    */
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        // Same reset as in handleCashTransaction: every other panel section is hidden before the
        // load-points view is shown.
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);

        //view containting the withcashlayout should be invisible
        WithdrawCashNestedView.setVisibility(View.GONE);
        //view containting the paycashlayout should be invisible
        payCashToAnotherUserNestedView.setVisibility(View.GONE);

        // Only the pay-to text of the load-points view stays visible; its title, description and
        // contact rows are hidden each time.
        loadCashTitle.setVisibility(View.GONE);
        loadCashDescription.setVisibility(View.GONE);
        loadCashContactDetails.setVisibility(View.GONE);
        //view containting the loadcashlayout is visible
        loadCashNestedView.setVisibility(View.VISIBLE);

        statementLinearLayout.setVisibility(View.GONE);
        //update the panel tittle
        mSlideUpLayoutMainTitle.setText("Load Points");

        //Enable the slide panel to be seen
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void handleCreditTransfers() {
    }


    /**
     * Keeps the view it watches and routes on that view's id. Only afterTextChanged acts, so
     * balance updates always see the final text after each edit.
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

        public void afterTextChanged(Editable s) {
            // display the remaining balance for the field being edited
            switch (view.getId()) {
                // Transfer amount edits recompute the "New Balance" line. enter_amount_convert
                // edits go to updateCashBalanceOnConversion; any other id is ignored.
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
     * Method to update the balance of the current cash the person has displaying it on top of the Transfer Cash layout
     */
    private void updateCashBalanceOnTransfer() {
        // With a session balance of "5000" and the text "1,200", the commas are stripped to give
        // 1200, and the line shows "New Balance" with 3800.0 plus currency. The line is hidden
        // when the balance is the "data" sentinel.
        balanceLeftTagTransfer.setVisibility(View.VISIBLE);

        if (!session.getCurrentWalletBalance().equals("data")) {
            // Blank text or exactly "0" after comma removal shows the current balance instead of a
            // difference.
            if (title.getText().toString().replace(",","").trim().isEmpty() || title.getText().toString().replace(",","").equals("0")) {
                //display initial balance
                balanceLeftTagTransfer.setText(" Your Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));
            } else {
                // Commas and the session currency code are removed before parsing. Any other
                // non-numeric character makes parseDouble throw NumberFormatException. An amount
                // larger than the balance simply produces a negative new balance here; the limit
                // is enforced at submit time.
                double userAddedAmount = Double.parseDouble(title.getText().toString().replace(",","").replace(session.getCurrentUserCurrency(), ""));
                double newBalance = Double.parseDouble(session.getCurrentWalletBalance()) - userAddedAmount;
                balanceLeftTagTransfer.setText("New Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(newBalance)));
            }
        } else {
            balanceLeftTagTransfer.setVisibility(View.GONE);
        }
    }

    private void updateCashBalanceOnConversion() {
    }


    /**
     * Returns true only when the text parses as a JSON object. Null, plain text and a top-level
     * JSON array all return false, because the JSONObject constructor throws for anything that is
     * not an object.
     */
    private boolean checkJSONFormat(String jsonString) {
        if (jsonString != null) {
            JSONObject jsonData = null;
            //check if the string response from server is a JSon
            try {
                jsonData = new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonData != null;
        }
        return false;
    }

    /**
     * Only checks that the amount is not blank; it does not check that it is numeric. On failure
     * it shows a toast and moves focus back to the field.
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
     * Skipped entirely when the balance is the "data" sentinel. The comparison is strict, so with
     * a balance of 2500 an amount of 2500 passes and 2500.01 fails with a toast showing the
     * balance. The text is parsed exactly as typed.
     */
    private boolean validateCashToConvertVsTotalCashLeft() {

        if (!session.getCurrentWalletBalance().equals("data")) {
            double userAddedAmount = Double.parseDouble(title_WithdrawCash.getText().toString());
            double currentPointsAvailable = Double.parseDouble(session.getCurrentWalletBalance());
            //check if the amount the user wants to withdraw is more than what is in the balance
            if (userAddedAmount > currentPointsAvailable) {
                Toast.makeText(getActivity(), "Your balance is " + Utils.getAmountWithCurrencyAdded(String.valueOf(currentPointsAvailable)), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;

    }

    /**
     * Same rule as validateCashToConvertVsTotalCashLeft, except that commas are stripped first, so
     * "1,000" is read as 1000. The toast shows the raw double followed by " Points".
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {

        if (!session.getCurrentWalletBalance().equals("data")) {

            double userAddedAmount = Double.parseDouble(title.getText().toString().replace(",",""));
            double currentPointsAvailable = Double.parseDouble(session.getCurrentWalletBalance());
            //check if the amount the user wants to transfer is more than what is in the balance
            if (userAddedAmount > currentPointsAvailable) {
                Toast.makeText(getActivity(), "Your balance is " + currentPointsAvailable + " Points", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;

    }

    /**
     * Accepts only text that starts with one of three prefixes, and requires a total length of at
     * least 7 characters. For example, "0712" fails at length 4 and "0712345" passes at length 7.
     * There is no maximum length and no digits-only check. Any other prefix, including blank text,
     * fails with the same toast.
     */
    private boolean validateRecipientPhoneNumber() {
        String inputtedRecipient = inputUsername.getText().toString();

        //for recipient numbers typed in +2547 format
        if (inputtedRecipient.startsWith("+2547")) {
            if (inputtedRecipient.length() < 7) {
                Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } else if (inputtedRecipient.startsWith("2547")) {
            if (inputtedRecipient.length() < 7) {
                Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } else if (inputtedRecipient.startsWith("07")) {
            if (inputtedRecipient.length() < 7) {
                Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } else {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Rejects blank or whitespace-only recipients, shows a toast and focuses the recipient field.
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
     * Commas are removed before the blank check, so text made only of commas counts as empty.
     */
    private boolean validatepayCashToAnotherUser() {
        if (title.getText().toString().replace(",","").trim().isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter amount of currentBalanceAmountTV to transfer", Toast.LENGTH_LONG).show();
            title.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Puts its prompt into the confirmation instruction text instead of a toast, so the message
     * appears where the PIN is typed.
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
     * method to confirm with the user what he wants to do before the transaction goes ahead. The user has to click yes before the process is started
     */
    private void showLayoutFirstConfirm(final String currentAmountSelected, final String currentUsernameEntered) {
        //hide keyboard
        hideKeyboard();

        // Only the deposit and withdrawal types set the prompt text. Any other type leaves the
        // texts from the last run in place.
        if (currentTypeOfTransaction.equals("deposit")) {

            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit " + Utils.getAmountWithCurrencyAdded(currentAmountSelected) + " into your G-Money Savings Wallet?");

        } else if (currentTypeOfTransaction.equals("withdrawal")) {

            titleAlertDialogue.setText("Withdraw My Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw " + Utils.getAmountWithCurrencyAdded(currentAmountSelected) + " from your savings");

        }

        //change the operation of the button dialogButtonTransfer
        dialogButtonTransfer.setText("Yes");

        dialogButtonCancel.setText("Cancel");

        // The first step is a yes/cancel question, so the PIN field and its label are hidden;
        // showLayoutSecondFinalize shows them again.
        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);


        // A new listener replaces the old one on every call and captures this call's amount and
        // username. showLayoutSecondFinalize installs its own listener on the same button, so the
        // button's behaviour depends on which step ran last.
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button text doubles as the step marker. This listener acts only while the
                // text is "Yes", which this method has just set.
                if (dialogButtonTransfer.getText().equals("Yes")) {
                    if (currentTypeOfTransaction.equals("deposit")) {
                        //hide the password eneting  and show the money being processed
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        //exit the layout
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                        // The amount and type are written to the session before the processing
                        // page opens, and the panel is hidden so it is closed when the user comes
                        // back.
                        session.setAmountBeingTransactedCurrently(currentAmountSelected);
                        session.setCurrentUserTransactionType("deposit");
                        SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING);

                    } else if (currentTypeOfTransaction.equals("withdrawal")) {
                        //hide the password eneting  and show the money being processed
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        //exit the layout
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                        session.setAmountBeingTransactedCurrently(currentAmountSelected);
                        session.setCurrentUserTransactionType("withdrawal");
                        // The withdrawal is confirmed in one step. withdraw shows a notice and
                        // hides the panel.
                        withdraw(currentAmountSelected);

                    } else {
                        //first confirmation has been done, now show the second confirmation
                        showLayoutSecondFinalize(currentAmountSelected, currentUsernameEntered);
                    }
                }
            }
        });


        // Cancel hides the panel without resetting the form. The next open of the cash form
        // re-hides the confirmation view.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //exit the layout
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }

    /**
     * Method to show the last window that asks for the pin before the transaction goes ahead
     */
    private void showLayoutSecondFinalize(final String currentAmountSelected, final String currentUsernameEntered) {

        //hide keyboard
        hideKeyboard();

        // Lets Enter or D-pad centre submit the PIN, just like the Submit button. Only key-down
        // events of those keys are handled; every other key returns false and reaches the field
        // normally.
        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String inputtedPassword = inputPassword.getText().toString().trim();
                    //validate that the pin user has entered is same as that in the profile
                    if (validatePasswordIsEntered()) {
                        // Both a blank PIN and a wrong PIN keep the panel open. Only a matching
                        // PIN hides the panel and moves on according to the type.
                        if (isPasswordMatching(inputtedPassword)) {

                            //close the keyboard
                            hideKeyboard();
                            //exit the layout
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                            //move other screens according to transaction type
                            if (currentTypeOfTransaction.equals("payment")) {
                                //hide the password eneting  and show the money being processed
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                // The payment flow collects a single recipient value, so the same
                                // string is stored as both the recipient name and the recipient
                                // mobile number.
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(currentUsernameEntered);
                                session.setCurrentUserBeingPaid_MOBILE(currentUsernameEntered);
                                session.setAmountBeingTransactedCurrently(currentAmountSelected);
                            }  else if (currentTypeOfTransaction.equals("withdrawal")) {
                                //hide the password eneting  and show the money being processed
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //exit the layout
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                                session.setAmountBeingTransactedCurrently(currentAmountSelected);
                                session.setCurrentUserTransactionType("withdrawal");
                                // Clears the PIN and records the amount and type in the session
                                // before calling withdraw.
                                withdraw(currentAmountSelected);

                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                //hide the password eneting  and show the money being processed
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //exit the layout
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(currentAmountSelected);
                                session.setCurrentUserTransactionType("deposit");
                                // A confirmed deposit opens the wallet page after the amount and
                                // the "deposit" type are in the session.
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        } else {
                            //the password is not matching
                            instructionAlertDialogue.setText("Wrong Pin Entered. Please try again.");
                            // The error icon is set on the instruction text, and focus returns to
                            // the PIN field so the user can type again straight away.
                            instructionAlertDialogue.setError("Wrong pin");
                            inputPassword.requestFocus();
                        }
                    }
                    // The Enter key-down is consumed whether or not validation passed, so it is
                    // never passed on to the field.
                    return true;
                }
                return false;
            }
        });

        //change the operation of the button dialogButtonTransfer
        if (currentTypeOfTransaction.equals("payment")) {
            // The second step renames the buttons to "Submit" and "Abort". The button listener
            // below acts only when the text is not "Yes", so it cannot fire with the first step's
            // wording.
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

        // Any earlier PIN is cleared, and the field and its label are shown again after the first
        // step hid them.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);


        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the click while the first step's "Yes" text is still on the button.
                // Otherwise it repeats the Enter key's validation and branching.
                if (!(dialogButtonTransfer.getText().equals("Yes"))) {

                    String inputtedPassword = inputPassword.getText().toString().trim();

                    //validate that the pin user has entered is same as that in the profile
                    if (validatePasswordIsEntered()) {
                        if (isPasswordMatching(inputtedPassword)) {

                            //close the keyboard
                            hideKeyboard();
                            //exit the layout
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                            //move other screens
                            if (currentTypeOfTransaction.equals("payment")) {
                                //hide the password eneting  and show the money being processed
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(currentUsernameEntered);
                                session.setCurrentUserBeingPaid_MOBILE(currentUsernameEntered);
                                session.setAmountBeingTransactedCurrently(currentAmountSelected);
                            }  else if (currentTypeOfTransaction.equals("withdrawal")) {
                                //hide the password eneting  and show the money being processed
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //exit the layout
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                                session.setAmountBeingTransactedCurrently(currentAmountSelected);
                                session.setCurrentUserTransactionType("withdrawal");
                                // A confirmed withdrawal clears the PIN, stores the amount and the
                                // "withdrawal" type, and opens the payment gateways page.
                                SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);


                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                //hide the password eneting  and show the money being processed
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //exit the layout
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(currentAmountSelected);
                                session.setCurrentUserTransactionType("deposit");
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        } else {
                            //the password is not matching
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

                //exit the layout
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }

    /**
     * Returns true only when the typed PIN equals the profile password exactly; the comparison is
     * case-sensitive. Callers trim the input first and check for blank text through
     * validatePasswordIsEntered.
     */
    private boolean isPasswordMatching(String inputtedPassword) {
        //validate that the pin user has entered is same as that in the profile

        String userProfilePassword = session.getProfile().getPassword();

        if (inputtedPassword == "") {
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        if (inputtedPassword.equals(userProfilePassword)) {
            return true;
        }
        return false;
    }

    /**
     * Hides the error page before a new attempt. The error callback of getWalletBalance shows it
     * again if the request fails.
     */
    private void loadWalletBalancesData() {

        emptyPage.setVisibility(View.GONE);

        /** get the walletbalance data **/
        getWalletBalance();
    }

    /* Used to get action Bar View */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        // The action bar container id belongs to the framework, so it is looked up by name in the
        // "android" package at runtime instead of through R.
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);

    }

    /**
     * GETs the user's accounts with a bearer token. On success it uses the first account whose
     * type is "user", ignoring case. On a failure message containing "no accounts found", it POSTs
     * a new user account and calls itself again if the creation succeeds. Any other failure
     * message is ignored, and a transport error shows a toast and the error page.
     */
    public void getWalletBalance() {
        accounts = new ArrayList<>();
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                //create the params to be sent
                HashMap<String, Object> hashMap = new HashMap<>();
                // A GET carries no body; the user id goes in the query string appended when the
                // task runs.
                return hashMap;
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


                //parse the result
                HttpResponseAccounts response = new GsonBuilder().create().fromJson(result, HttpResponseAccounts.class);

                if (response.isSuccessful()) {
                    accounts = response.getAccounts();
                    // Set after the first match, so later user accounts are skipped and only one
                    // statement request is started.
                    Boolean myGroupSavingsAccountFundedByUser = false;
                    String accountBalance, availableBalance, heldAmount;
                    for (Account comingFundAccount : response.getAccounts()) {
                        //only the first user account is used
                        if (!myGroupSavingsAccountFundedByUser && comingFundAccount.getType().toLowerCase().equals("user")) {
                            // For an account with balance 1500 and held 200, this gives
                            // accountBalance "1500.0", availableBalance "1300.0" and heldAmount
                            // "200.0". setUpItems later recovers the held amount as total minus
                            // available.
                            accountBalance = String.valueOf(Double.valueOf(comingFundAccount.getAccountBalance()));
                            availableBalance = String.valueOf(Double.valueOf(comingFundAccount.getAccountBalance()) - Double.valueOf(comingFundAccount.getHeldAmount()));
                            heldAmount = String.valueOf(Double.valueOf(comingFundAccount.getHeldAmount()));
                            setUpItems(availableBalance, accountBalance, heldAmount);
                            // The statement fetch is chained here, so it only starts once the
                            // account id is known from this response.
                            getStatementData(String.valueOf(comingFundAccount.getId()));
                            myGroupSavingsAccountFundedByUser = true;


                        }

                    }

                } else {
                    // Matching is case-insensitive and by substring, so any failure message
                    // containing that phrase triggers account creation.
                    if (response.getMessage().toLowerCase().contains("no accounts found") ) {
                        //no savings account found. create it.
                        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                            @Override
                            public HashMap<String, Object> prepareData() {
                                //create the params to be sent
                                HashMap<String, Object> hashMap = new HashMap<>();
                                // Creates an account of type "user" for the profile's user id,
                                // using the session's currency code and country id.
                                hashMap.put("type", "user");
                                hashMap.put("user_id", session.getProfile().getUserId());
                                hashMap.put("currency_code", session.getCurrentUserCurrency());
                                hashMap.put("country_id", session.getCurrentUserCountryID());

                                return hashMap;
                            }

                            @Override
                            public HashMap<String, String> setHeaders() {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + session.getAccessToken());

                                return headers;
                            }

                            @Override
                            public void success(String result) throws JSONException {
                                //parse the result
                                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);

                                if (response.isSuccessful()) {
                                    // The recursive call starts the GET again from scratch. If the
                                    // server still reports no accounts, another POST follows, so
                                    // the cycle ends only on a successful GET or a different
                                    // failure.
                                    getWalletBalance();
                                } else {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();

                                }

                            }

                            @Override
                            public void error(String message) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }).execute(AppConfig.ACCOUNTS);


                    }

                }

            }

            @Override
            public void error(String error) {
                // A transport failure shows the message and reveals the error page, whose refresh
                // button calls loadWalletBalancesData.
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                emptyPage.setVisibility(View.VISIBLE);
            }
        }).execute(AppConfig.ACCOUNTS + "?user_id=" + session.getProfile().getUserId());
    }

    /**
     * helper function to display the available, total and held balances on the wallet.
     */
    private void setUpItems(String availableBalanceResult, String totalBalanceResult, String heldBalanceResult) {
        // Blank values become "0" so the Double.valueOf calls below do not throw on empty text.
        if (availableBalanceResult.equals("")) {
            availableBalanceResult = "0";
        }
        if (totalBalanceResult.equals("")) {
            totalBalanceResult = "0";
        }
        if (heldBalanceResult.equals("")) {
            heldBalanceResult = "0";
        }

        // The change is animated only on devices that Utils reports as strong enough; otherwise
        // the values switch without a transition.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);

        }
        // The held amount is shown as total minus available, formatted to two decimals with
        // Locale.US so the decimal separator is always a dot. Total "1500.0" and available
        // "1300.0" give "200.00".
        heldTransactionValueTV.setText(
                Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(Double.valueOf(totalBalanceResult) - Double.valueOf(availableBalanceResult)))));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(availableBalanceResult))));

        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");

        //display the balances
        heldTransactionValueTV.setVisibility(View.VISIBLE);
        // Every balance value and label is made visible, and the points spinner is turned off once
        // real values are present.
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        TotalTransactionValue.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        TotalTransactionText.setVisibility(View.VISIBLE);
        heldTransactionTextTV.setVisibility(View.VISIBLE);

        //make sure the progressbar turns off
        processingRequestProgressBar.setVisibility(View.GONE);
    }

    /**
     * Resets the list state before fetching: hides the main list, clears statementList, detaches
     * and resets the adapter, and starts a new AllTransactionsList. It then requests at most 500
     * transactions for the account in one call, with no paging.
     */
    public void getStatementData(String account_id) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                //create the params to be sent
                HashMap<String, Object> hashMap = new HashMap<>();
                return hashMap;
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
                // The slide-up spinner stops on every success reply, whether the server returned
                // data or an empty result.
                mProgressBarSlideUp.setVisibility(View.GONE);
                Log.d("result", "result" + result);


                //parse the result
                HttpResponseTransactions response = new GsonBuilder().create().fromJson(result, HttpResponseTransactions.class);

                if (response.isSuccessful()) {
                    AllTransactionsList = response.getTransactions();
                    // Order matters. The list pass sends a string snapshot of
                    // allFilteredItemsArray to the adapter; the totals pass then empties that same
                    // array to compute its sum. Reversing them would hand the list an empty
                    // envelope.
                    handleAllStatementsPlacingOnAdapter();
                    handleAllStatementsPlacingOnAdapterForTotals();


                } else {
                    // An empty server message is replaced with a default text, so the empty layout
                    // never shows a blank message.
                    if (response.getMessage().length() == 0) {
                        response.setMessage("No savings history found.");
                    }
                    showEmptyLayoutWithMessage(response.getMessage());
                }
            }

            @Override
            public void error(String error) {
                // Any transport error shows a single generic message in the empty layout, and its
                // button reloads the balances and then the statement.
                showEmptyLayoutWithMessage("Error Getting Data");

            }
        }).execute(AppConfig.TRANSACTIONS + "?account_id=" + account_id + "&limit=" + 500);
    }

    /**
     * helper method to process the json object and return the
     * required datastr
     *
     * @param result The object containing the JSON data
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject result) {
        // Each field is read with a default for missing keys: "" for most, "0" for balance and
        // commission, and false for the four type flags.
        Statement_List_Model model = new Statement_List_Model();

        model.setPaymentId(Utils.getStringDataIfKeyExists(result, "payment_id", ""));
        model.setTransactionCode(Utils.getStringDataIfKeyExists(result, "transaction_code", ""));
        model.setSenderWalletId(Utils.getStringDataIfKeyExists(result, "sender_wallet_id", ""));
        model.setReceiverWalletId(Utils.getStringDataIfKeyExists(result, "receiver_wallet_id", ""));
        model.setTransactionType(Utils.getStringDataIfKeyExists(result, "transaction_type", ""));
        model.setAmount(Utils.getStringDataIfKeyExists(result, "amount", ""));
        model.setStatus(Utils.getStringDataIfKeyExists(result, "status", ""));
        model.setPaymentGateway(Utils.getStringDataIfKeyExists(result, "payment_gateway", ""));
        model.setGatewayCode(Utils.getStringDataIfKeyExists(result, "gateway_code", ""));
        // created_at fills both the transaction date and the creation time.
        model.setTransactionDate(Utils.getStringDataIfKeyExists(result, "created_at", ""));
        model.setCreatedAt(Utils.getStringDataIfKeyExists(result, "created_at", ""));
        model.setCreatedBy(Utils.getStringDataIfKeyExists(result, "created_by", ""));
        model.setBalance(Utils.getStringDataIfKeyExists(result, "balance", "0"));
        model.setCurrency(Utils.getStringDataIfKeyExists(result, "currency", ""));
        model.setDescription(Utils.getStringDataIfKeyExists(result, "transaction_description", ""));
        model.setType(Utils.getStringDataIfKeyExists(result, "transaction_type", ""));
        model.setDirection(Utils.getStringDataIfKeyExists(result, "direction", ""));

        //derive the direction from the type when it is not given
        if (model.getDirection().equals("")) {
            // When the server gives no direction, it is derived from the type. Only "deposit",
            // ignoring case, becomes "in"; everything else, for example "Withdrawal", becomes
            // "out".
            switch (model.getType().toLowerCase()) {
                case "deposit":
                    model.setDirection("in");
                    break;
                default:
                    model.setDirection("out");
                    break;
            }
        }

        //Get the SENDER DETAILS
        model.setSenderBusinessId(Utils.getStringDataIfKeyExists(result, "receiver_business_id", ""));
        model.setSenderBusinessName(Utils.getStringDataIfKeyExists(result, "sender_business_name", ""));
        model.setSenderFirstName(Utils.getStringDataIfKeyExists(result, "sender_first_name", ""));
        model.setSenderMiddleName(Utils.getStringDataIfKeyExists(result, "sender_middle_name", ""));
        model.setSenderLastName(Utils.getStringDataIfKeyExists(result, "sender_last_name", ""));
        model.setSenderUserId(Utils.getStringDataIfKeyExists(result, "sender_user_id", ""));

        //Get the RECEIVER DETAILS
        model.setReceiverBusinessId(Utils.getStringDataIfKeyExists(result, "receiver_business_id", ""));
        model.setReceiverBusinessName(Utils.getStringDataIfKeyExists(result, "receiver_business_name", ""));
        model.setReceiverFirstName(Utils.getStringDataIfKeyExists(result, "receiver_first_name", ""));
        model.setReceiverMiddleName(Utils.getStringDataIfKeyExists(result, "receiver_middle_name", ""));
        model.setReceiverLastName(Utils.getStringDataIfKeyExists(result, "receiver_last_name", ""));
        model.setReceiverUserId(Utils.getStringDataIfKeyExists(result, "receiver_user_id", ""));

        //Get the user types for business and users respectivel
        model.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(result, "is_sender_business", false));
        // The four sender and receiver type flags default to false, so an entry without them is
        // treated as neither a business nor a user.
        model.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(result, "is_sender_user", false));
        model.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(result, "is_receiver_business", false));
        model.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(result, "is_receiver_user", false));

        model.setTransactionCharge(Utils.getStringDataIfKeyExists(result, "commission", "0"));
        return model;

    }


    /**
     * LOAD_DEFAULT appends the row, attaches the shared adapter to both lists, shows the main list
     * and hides the slide-up one. LOAD_MORE only appends and then restores the scroll position so
     * the new row does not jump the view. Any other loadType still hides the empty layout but adds
     * nothing.
     */
    private void AddStatementToAdapter(DisplayableItem item, final int loadType) {
        //this method called when result is successful so hide it then
        mlinearlayoutSlideUp.setVisibility(View.GONE);

        //Add the data to the adapter weather loading more from start or loading more from previous data
        if (loadType == LOAD_MORE) {
            mAdapterStatement.addItem(item);

            //--------------------------------START OF SOLVING THE RECYCLE PERMANENT POSITION------------------------------------
            int index = 0;
            // The position is saved as the first visible adapter index plus the pixel offset of
            // its top edge from the padding. For example, index 12 with a child top of -30 and
            // padding 0 is restored by scrollToPositionWithOffset(12, -30).
            int top = 0;
            //to maintain the scroll position
            if (mLayoutManager != null) {
                index = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + index);
            }
            mLayoutManager.scrollToPositionWithOffset(index, top);
            //--------------------------------END OF SOLVING THE RECYCLE PERMANENT POSITION------------------------------------
        }
        if (loadType == LOAD_DEFAULT) {
            mAdapterStatement.addItem(item);
            //add it to the recycle and show it
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);

            // The slide-up list shares the same adapter but stays hidden, because it may be left
            // with nothing to show.
            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            //hide the view slideup as there might be empty data
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
            Log.e( "DATA ADDED==> ", item.toString() );
        }
    }

    /**
     * Linear search that returns true at the first element equal to targetValue. An empty array
     * returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /**
     * Parses server timestamps with the "yyyy-MM-dd HH:mm:ss" pattern and picker dates with
     * "d-M-yyyy", which matches the unpadded text built by getFilterDate. Both use the device's
     * default time zone. Text that does not match leaves mDate null, so the getTime call that
     * follows throws NullPointerException.
     */
    private long getDateInMilliseconds(final String givenDate, boolean date_with_timestamp) {
        final SimpleDateFormat dateFormat;
        if (date_with_timestamp) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("d-M-yyyy");
        }
        Date mDate = null;
        try {
            mDate = dateFormat.parse(givenDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeInMilliseconds = mDate.getTime();
        return timeInMilliseconds;

    }

    /**
     * Filters AllTransactionsList by the picked day range, writes the outcome into the shared
     * envelope and passes its string form to processFilteredTransactions together with both dates.
     */
    private void handleStatementFiltering(String startDate, String endDate) {

        //initialising the variables
        long startDateInMilli, endDateInMilli, transactionDateInMilli;

        // Removes entries from the end because JSONArray.remove shifts later entries down. Walking
        // backwards lets each index be removed exactly once.
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            //remove all data before this round so as not to tamper with it
            allFilteredItemsArray.remove(i);
        }
        //permanent data is added e.g error code
        try {
            // The filter starts out successful and is switched to false below if no entry ends up
            // in the array.
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Both picker dates parse to midnight. When they are the same day, the end is moved
        // forward by DateUtils.DAY_IN_MILLIS (86,400,000 ms) so the whole day is covered.
        // Otherwise the end stays at midnight at the start of the end day.
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            //start and end date same so simply find transactions within the day
            startDateInMilli = getDateInMilliseconds(startDate, false);
            endDateInMilli = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;
        } else {
            startDateInMilli = getDateInMilliseconds(startDate, false);
            endDateInMilli = getDateInMilliseconds(endDate, false);
        }

        for (int i = 0; i < AllTransactionsList.size(); i++) {
            //create transactions date
            transactionDateInMilli = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);

            // Both bounds are inclusive. A transaction exactly at the start or end millisecond
            // matches, as does anything strictly between them.
            if ((transactionDateInMilli < endDateInMilli && transactionDateInMilli > startDateInMilli) || transactionDateInMilli == endDateInMilli || transactionDateInMilli == startDateInMilli) {
                JSONObject transactionObject = null, transParsedObj = new JSONObject();

                transactionObject = getRecreatedJSONOBject(i);
            }
        }

        int itemsOnCurrentFilter = allFilteredItemsArray.length();

        /*
        Now check if items on current filter is available or not
         */
        try {
            // With matches, the envelope gets the array under "data" and "error" set to "0". With
            // none, "success" becomes false and processFilteredTransactions shows the empty
            // layout.
            if (itemsOnCurrentFilter > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");

            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {

        }

        // Stops the slide-up spinner before the list is rebuilt from the filtered envelope.
        mProgressBarSlideUp.setVisibility(View.GONE);

        //Now process the final statement array allFilteredItemsObj for the objects with filtered dates
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);
    }

    /**
     * Turns the transaction at index into a JSON object for the shared envelope. The description
     * is chosen by substring checks on the lower-cased type, and later checks override earlier
     * ones. For example, a type containing both "repayment" and "reversal" ends with the reversal
     * text, and its given_name is replaced by the account holder's name. A JSONException stops
     * filling and returns whatever was added so far.
     */
    private JSONObject getRecreatedJSONOBject(int index) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", AllTransactionsList.get(index).getId());
            obj.put("code", AllTransactionsList.get(index).getTransaction_code());
            obj.put("account_id", AllTransactionsList.get(index).getaccount_id());
            obj.put("user_id", AllTransactionsList.get(index).getuser_id());
            obj.put("given_name", AllTransactionsList.get(index).getgiven_name());
            obj.put("other_names", AllTransactionsList.get(index).getother_names());
            obj.put("surname", AllTransactionsList.get(index).getsurname());
            obj.put("group_id", AllTransactionsList.get(index).getgroup_id());
            obj.put("group_name", AllTransactionsList.get(index).getgroup_name());
            obj.put("amount", AllTransactionsList.get(index).getAmount());
            obj.put("account_balance", AllTransactionsList.get(index).getCommission());
            obj.put("type", AllTransactionsList.get(index).getTransaction_type());
            obj.put("direction", AllTransactionsList.get(index).getdirection());
            // The withdrawal text is the default, so types that match none of the checks below
            // keep it.
            obj.put("description", "Withdrawal from group savings.");
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("deposit")) {
                obj.put("description", "Savings deposit by through Mpesa");
            }
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("withdrawal")) {
                obj.put("description", "Withdrawal from group savings.");
            }
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("repayment")) {
                obj.put("description", "Repayment of loan.");
            }
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("disbursement")) {
                obj.put("description", "Disbursement of funds to Loan Account. ");
            }
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("reversal")) {
                obj.put("description", "Amount reversed.");
                obj.put("given_name", AllTransactionsList.get(index).getAccount_holder_name());
            }
            if (AllTransactionsList.get(index).getTransaction_type().toLowerCase().contains("interest")) {
                obj.put("description", "Interest charged for loan. ");
            }
            // The gateway, timestamps, creator and status are copied last, after the type-based
            // description and name rules.
            obj.put("gateway_code", AllTransactionsList.get(index).getGateway_code());
            obj.put("created_at", AllTransactionsList.get(index).getCreated_at());
            obj.put("created_by", AllTransactionsList.get(index).getCreated_by());
            obj.put("status", AllTransactionsList.get(index).getStatus());
            obj.put("payment_gateway", AllTransactionsList.get(index).getPayment_gateway());
        } catch (JSONException e) {

        }
        return obj;
    }

    /**
     * Sums the current user's deposit amounts and shows the total in groupSavingsTv. Withdrawals,
     * including the exact type "personal_to_group_account_transfer", are added to a separate sum
     * that is not displayed. For example, two deposits of 3000 and 7000 with distinct codes show
     * 10000.0 with currency. The shared array is emptied first and not refilled, so the envelope
     * ends with "success" false.
     */
    private void handleAllStatementsPlacingOnAdapterForTotals() {
        //first remove old data so as not to iterate  over similar data
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            //remove all data before this round so as not to tamper with it
            allFilteredItemsArray.remove(i);
        }
        //permanent data is added e.g error code
        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Double totalDepositAmount = 0.0, totalWithdrawAmount = 0.0;

        JSONObject transactionObject = null, dataObj;
        StringBuilder fetchedTransactionIDSBuilder = new StringBuilder();
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            transactionObject = new JSONObject();
            transactionObject = getRecreatedJSONOBject(i);
            // Only rows whose user id, lower-cased, equals the profile user id as a string are
            // counted. A row with a null user id throws NullPointerException here.
            if (AllTransactionsList.get(i).getuser_id().toLowerCase().equals(String.valueOf(session.getProfile().getUserId()))) {
                // Duplicates are skipped by a substring search over all codes counted so far,
                // joined into one string. A code that appears anywhere in that text is treated as
                // already counted, even across the boundary of two joined codes.
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit") && !fetchedTransactionIDSBuilder.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                    totalDepositAmount += Double.valueOf(AllTransactionsList.get(i).getAmount());
                    fetchedTransactionIDSBuilder.append(AllTransactionsList.get(i).getTransaction_code());
                }
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdraw") && !fetchedTransactionIDSBuilder.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                    totalWithdrawAmount += Double.valueOf(AllTransactionsList.get(i).getAmount());
                    fetchedTransactionIDSBuilder.append(AllTransactionsList.get(i).getTransaction_code());
                }
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().equals("personal_to_group_account_transfer") && !fetchedTransactionIDSBuilder.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                    totalWithdrawAmount += Double.valueOf(AllTransactionsList.get(i).getAmount());
                    fetchedTransactionIDSBuilder.append(AllTransactionsList.get(i).getTransaction_code());
                }
            }

        }

        // Only the deposit total is displayed, formatted through Utils with the currency added.
        groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(totalDepositAmount.doubleValue())));
        // end of setting the totals deposit and withdrawal to groupinterface

        int itemsOnCurrentFilter = allFilteredItemsArray.length();

        /*
        Now check if items on current filter is available or not
         */
        try {
            if (itemsOnCurrentFilter > 0) {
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
     * Rebuilds the shared array with the current user's deposit rows, one per distinct transaction
     * code, keeping server order. It marks the envelope successful only if at least one deposit
     * was kept, and passes the envelope to processFilteredTransactions with empty dates.
     */
    private void handleAllStatementsPlacingOnAdapter() {

        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            //remove all data before this round so as not to tamper with it
            allFilteredItemsArray.remove(i);
        }
        Double totalDepositAmount = 0.0, totalWithdrawAmount = 0.0;
        //permanent data is added e.g error code
        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject transactionObject = null, dataObj;
        StringBuilder fetchedTransactionIDSBuilder = new StringBuilder();
        for (int i = 0; i < AllTransactionsList.size(); i++) {
            transactionObject = new JSONObject();

            transactionObject = getRecreatedJSONOBject(i);
            if (AllTransactionsList.get(i).getuser_id().toLowerCase().equals(String.valueOf(session.getProfile().getUserId()))) {
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit") && !fetchedTransactionIDSBuilder.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                    // The recreated object is added only when the type contains "deposit",
                    // ignoring case, and its code does not already appear in the joined code
                    // string.
                    allFilteredItemsArray.put(transactionObject);
                    fetchedTransactionIDSBuilder.append(AllTransactionsList.get(i).getTransaction_code());
                }
            }

        }

        int itemsOnCurrentFilter = allFilteredItemsArray.length();

        /*
        Now check if items on current filter is available or not
         */
        try {
            if (itemsOnCurrentFilter > 0) {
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
        // Empty dates mean no date range applies; the list simply shows every deposit that was
        // kept.
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }

    private void showEmptyPage(String message, boolean noInternet) {
    }

    /**
     * method to display the received filtered transactions
     *
     * @param filteredstatementData The in string version of all json object to be processed
     * @param filterStartDate       The start point to be used in filtering
     * @param filterEndDate         The end point to be used in filtering
     */
    private void processFilteredTransactions(String filteredstatementData, final String filterStartDate, final String filterEndDate) {
        JSONObject dataObj;
        boolean isSuccess = false;

        dataObj = null;
        try {
            // A malformed envelope or one without a "success" key returns early and leaves the
            // lists as they were.
            dataObj = new JSONObject(filteredstatementData);
            isSuccess = dataObj.getBoolean("success");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (isSuccess) {
            // Clears both lists and resets the shared adapter. Gson then maps the envelope back
            // into HttpResponseTransactions, and a new TransactionsAdapter built from the parsed
            // transactions fills the main list.
            mRecyclerViewStatementMain.setAdapter(null);
            mRecyclerViewStatementSlideUp.setAdapter(null);
            mAdapterStatement.resetItems(statementList);

           HttpResponseTransactions response = new GsonBuilder().create().fromJson(filteredstatementData, HttpResponseTransactions.class);

                if (response.isSuccessful()) {

                mRecyclerViewStatementMain.setAdapter(new TransactionsAdapter(response.getTransactions()));
                mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
                    for(int x=0; x < response.getTransactions().size(); x++){
                        Double transAmount = Double.valueOf(response.getTransactions().get(x).getAmount());
                        if(response.getTransactions().get(x).getTransaction_type().toLowerCase().contains("deposit")) {

                        }
                    }
                } else {
                    // An envelope marked successful whose parsed response is not successful only
                    // shows a toast; the lists stay cleared.
                    Toast.makeText(getActivity(), "no data found", Toast.LENGTH_LONG).show();
                }

        } else {
            // The failure path clears and hides both lists and shows "No deposits found" in the
            // empty layout, whose button reloads everything.
            mRecyclerViewStatementMain.setAdapter(null);
            mRecyclerViewStatementSlideUp.setAdapter(null);
            mAdapterStatement.resetItems(statementList);
            mRecyclerViewStatementMain.setVisibility(View.GONE);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
            showEmptyLayoutWithMessage("No deposits found");
        }
    }

    // This function will display the date picker dialog whenever needed
    private void getFilterDate(final String whichDate) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date. DatePickerDialog takes a zero-based month, which
        // Calendar.MONTH already is.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added. The same unpadded
                        // day-month-year string goes into the text box and the filter field, and
                        // it matches the "d-M-yyyy" pattern in getDateInMilliseconds.
                        if (whichDate.equals("start")) {
                            mFromDateText.setText(dayOfMonth
                                    + "-" + (monthOfYear + 1) + "-" + year);
                            filterStartDate = dayOfMonth
                                    + "-" + (monthOfYear + 1) + "-" + year;
                        } else {
                            mToDateText.setText(dayOfMonth
                                    + "-" + (monthOfYear + 1) + "-" + year);
                            filterEndDate = dayOfMonth
                                    + "-" + (monthOfYear + 1) + "-" + year;
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    private void hideKeyboard() {
        // The keyboard is closed through the focused view's window token. When nothing has focus,
        // nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Helper method to handle the witdraw of cash on submission
     *
     * @param currentAmountSelected The amount the user wants to withdraw
     */
    private void withdraw(String currentAmountSelected) {
        Toast.makeText(getActivity(), "Awaiting G-Money paybill B2C", Toast.LENGTH_SHORT).show();
        // Shows a notice and then hides the panel.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The deposit running total is reset to zero every time the fragment resumes.
        totalDeposit = 0.0;
    }


    /**
     * Hides the main list and shows the message in the empty layout. Its button closes the layout
     * and re-runs the whole load, from the balances down to the statement.
     */
    private void showEmptyLayoutWithMessage(String message) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadWalletBalancesData();
            }
        });
    }

    /**
     * Wraps the normal layout pass. An IndexOutOfBoundsException thrown when the adapter data
     * changes underneath the list is logged and that layout pass is dropped, instead of crashing
     * the screen.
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
     * Returns a fixed JSON envelope with a "data" array of transaction entries, using the same
     * keys that getProcessedStatementsData reads.
     */
    private String getDummyStatementData() {
        String json =
                "{\n    \"status_code\": 200,\n    \"status_message\": \"OK\",\n    \"error\": 0,\n    \"message\": \"\",\n    \"data\": [\n        {\n            \"payment_id\": \"213\",\n            \"transaction_code\": \"QMSKVRS9DZ\",\n            \"sender_wallet_id\": \"82\",\n            \"receiver_wallet_id\": \"335\",\n            \"sender_user_id\": \"\",\n            \"sender_first_name\": \"\",\n            \"sender_last_name\": \"\",\n            \"sender_surname\": \"\",\n            \"sender_business_id\": \"\",\n            \"sender_business_name\": \"\",\n            \"is_sender_business\": false,\n            \"is_sender_user\": false,\n            \"receiver_user_id\": \"\",\n            \"receiver_first_name\": \"\",\n            \"receiver_last_name\": \"\",\n            \"receiver_surname\": \"\",\n            \"receiver_business_id\": \"\",\n            \"receiver_business_name\": \"\",\n            \"is_receiver_business\": false,\n            \"is_receiver_user\": false,\n            \"amount\": \"10\",\n            \"commission\": \"2\",\n            \"transaction_type\": \"Withdrawal\",\n            \"transaction_description\": \"Withdrawal of savings from Demo Circle\",\n            \"status\": \"success\",\n            \"payment_gateway\": \"MPESA\",\n            \"gateway_code\": \"QMSKVRS9DZ\",\n            \"created_at\": \"2018-11-12 09:48:33\",\n            \"created_by\": \"176\"\n        },\n        {\n            \"payment_id\": \"212\",\n            \"transaction_code\": \"5GQRW14AJF\",\n            \"sender_wallet_id\": \"82\",\n            \"receiver_wallet_id\": \"335\",\n            \"sender_user_id\": \"\",\n            \"sender_first_name\": \"\",\n            \"sender_last_name\": \"\",\n            \"sender_surname\": \"\",\n            \"sender_business_id\": \"\",\n            \"sender_business_name\": \"\",\n            \"is_sender_business\": false,\n            \"is_sender_user\": false,\n            \"receiver_user_id\": \"\",\n            \"receiver_first_name\": \"\",\n            \"receiver_last_name\": \"\",\n            \"receiver_surname\": \"\",\n            \"receiver_business_id\": \"\",\n            \"receiver_business_name\": \"\",\n            \"is_receiver_business\": false,\n            \"is_receiver_user\": false,\n            \"amount\": \"3000\",\n            \"commission\": \"600\",\n            \"transaction_type\": \"Payment\",\n            \"transaction_description\": \"Payment of 3,000 to Demo Circle for merry-go-round contributions\",\n            \"status\": \"success\",\n            \"payment_gateway\": \"G-Money\",\n            \"gateway_code\": \"5GQRW14AJF\",\n            \"created_at\": \"2018-11-12 09:36:55\",\n            \"created_by\": \"176\"\n        },\n        {\n            \"payment_id\": \"211\",\n            \"transaction_code\": \"USH1P2VAVR\",\n            \"sender_wallet_id\": \"82\",\n            \"receiver_wallet_id\": \"335\",\n            \"sender_user_id\": \"\",\n            \"sender_first_name\": \"\",\n            \"sender_last_name\": \"\",\n            \"sender_surname\": \"\",\n            \"sender_business_id\": \"\",\n            \"sender_business_name\": \"\",\n            \"is_sender_business\": false,\n            \"is_sender_user\": false,\n            \"receiver_user_id\": \"\",\n            \"receiver_first_name\": \"\",\n            \"receiver_last_name\": \"\",\n            \"receiver_surname\": \"\",\n            \"receiver_business_id\": \"\",\n            \"receiver_business_name\": \"\",\n            \"is_receiver_business\": false,\n            \"is_receiver_user\": false,\n            \"amount\": \"3000\",\n            \"commission\": \"600\",\n            \"transaction_type\": \"Deposit\",\n            \"transaction_description\": \"Deposit of 10,000 from your MPESA to your G-Money Wallet\",\n            \"status\": \"success\",\n            \"payment_gateway\": \"G-Money\",\n            \"gateway_code\": \"USH1P2VAVR\",\n            \"created_at\": \"2018-11-12 09:32:47\",\n            \"created_by\": \"176\"\n        },\n        {\n            \"payment_id\": \"210\",\n            \"transaction_code\": \"P4GHPJ3SVB\",\n            \"sender_wallet_id\": \"82\",\n            \"receiver_wallet_id\": \"335\",\n            \"sender_user_id\": \"\",\n            \"sender_first_name\": \"\",\n            \"sender_last_name\": \"\",\n            \"sender_surname\": \"\",\n            \"sender_business_id\": \"\",\n            \"sender_business_name\": \"\",\n            \"is_sender_business\": false,\n            \"is_sender_user\": false,\n            \"receiver_user_id\": \"\",\n            \"receiver_first_name\": \"\",\n            \"receiver_last_name\": \"\",\n            \"receiver_surname\": \"\",\n            \"receiver_business_id\": \"\",\n            \"receiver_business_name\": \"\",\n            \"is_receiver_business\": false,\n            \"is_receiver_user\": false,\n            \"amount\": \"10\",\n            \"commission\": \"2\",\n            \"transaction_type\": \"Payment\",\n            \"transaction_description\": \"Payment of 20,000 to a loan borrowed from Demo Circle'\",\n            \"status\": \"success\",\n            \"payment_gateway\": \"G-Money\",\n            \"gateway_code\": \"P4GHPJ3SVB\",\n            \"created_at\": \"2018-11-12 09:24:35\",\n            \"created_by\": \"176\"\n        },\n        {\n            \"payment_id\": \"209\",\n            \"transaction_code\": \"ORHAPE5Z9R\",\n            \"sender_wallet_id\": \"82\",\n            \"receiver_wallet_id\": \"335\",\n            \"sender_user_id\": \"\",\n            \"sender_first_name\": \"\",\n            \"sender_last_name\": \"\",\n            \"sender_surname\": \"\",\n            \"sender_business_id\": \"\",\n            \"sender_business_name\": \"\",\n            \"is_sender_business\": false,\n            \"is_sender_user\": false,\n            \"receiver_user_id\": \"\",\n            \"receiver_first_name\": \"\",\n            \"receiver_last_name\": \"\",\n            \"receiver_surname\": \"\",\n            \"receiver_business_id\": \"\",\n            \"receiver_business_name\": \"\",\n            \"is_receiver_business\": false,\n            \"is_receiver_user\": false,\n            \"amount\": \"7000\",\n            \"commission\": \"1400\",\n            \"transaction_type\": \"DEPOSIT\",\n            \"transaction_description\": \"Deposit of 50,000 to your GMoney Walllet through MTN\",\n            \"status\": \"success\",\n            \"payment_gateway\": \"G-Money\",\n            \"gateway_code\": \"ORHAPE5Z9R\",\n            \"created_at\": \"2018-11-12 05:15:39\",\n            \"created_by\": \"176\"\n        }\n        ]\n}";
        return json;
    }
}
