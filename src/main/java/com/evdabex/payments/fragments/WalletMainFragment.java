/*
 * Runs the wallet screen. On every resume it fetches the user's accounts and shows the balances of
 * the first account whose type is "user". It then fetches that account's transactions, lists up to
 * seven unique ones and totals the user's own deposits. One sliding panel is reused for
 * withdrawals, deposits, loading points and date filtering, and each entry point shows one nested
 * section inside it while hiding the rest. Withdrawals pass a confirmation and a pin dialog before
 * posting to a withdrawal endpoint, while deposits go from confirmation straight to a processing
 * page. The session holds the available balance, which every amount check reads, plus the amount
 * and type of the transaction in progress.
 */
package com.evdabex.payments.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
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
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.evdabex.MainActivity;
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
 * Fragment fragment_wallet.
 * This class is responsible for providing the User Interface for the Wallet Main Functionality.
 */
public class WalletMainFragment extends Fragment {

    /**
     * Log tag constant kept on the class, although the methods below log under literal tags
     * instead of this one.
     */
    private static final String TAG = "CustChromeTabActivity";
    protected String channel;
    protected int postChannelPosition;
    protected String group_id;
    TextView balanceLeftTagTransfer;
    TextView balanceRemainingForTransaction;
    LinearLayout balanceLayoutWhole;
    private NestedScrollView WithdrawCashNestedView;
    LinearLayout suspendedAMountsWhole;
    private TextView inputPasswordTag;
    private ImageView successImage;
    private TextView titleAlertDialogue;
    private TextView instructionAlertDialogue;
    /**
     * Load modes for AddStatementToAdapter. LOAD_DEFAULT attaches the shared adapter to both lists
     * and shows the main one, while LOAD_MORE appends an item and restores the scroll position.
     * Any other value adds nothing.
     */
    int LOAD_DEFAULT = 1;
    int LOAD_MORE = 2;
    protected int loadMoreTopics = 1;
    RecyclerView mRecyclerViewStatementMain;
    LinearLayout description_lyt;
    LinearLayout info_lyt;
    LinearLayout title_lyt;
    LinearLayout title_lyt_WithdrawCash;
    LinearLayout description_lyt_WithdrawCash;
    LinearLayout info_lyt_WithdrawCash;
    TextView description_WithdrawCash;
    TextView info_WithdrawCash;
    Button submitCode_WithdrawCash;
    private Button btnSubmitFilterDates;
    EditText inputUsername_WithdrawCash;
    EditText title_WithdrawCash;
    TextView title_WithdrawCashTag;
    //root view of the fragment, kept between view creations
    private View mView;
    LinearLayout totalDepositsRoundLayoutStat;
    private RelativeLayout loadmore;
    private TextView textView1, statementtxtMain, transfertxt, convertbacktxt, loadmoretxt, statementtxt;
    private Button refreshWallet, btnSelectStartDate, btnSelectEndDate, btnCancelFiltering;
    //creating an instance for the progress bar
    private ProgressBar mProgressBarMain, processingRequestProgressBar;
    //creating a reference to the linear layout in the page
    private LinearLayout mlinearlayoutSlideUp, mlinearlayoutSlideUpWITHRECYCLERVIEW,
            mSlideUpLayoutMainTitleLayout, mSlideUpLayoutSubtitles, mSlideUpLayoutFiltering;
    //creating a reference to button in the page
    private Button btnRefreshSlideUp;
    //creating a reference to Image in the page
    private ImageView sadimgSlideUp, nointernetimgSlideUp;
    ImageView transferImage, transferImageNext,
            convertBackImage, convertBackImageNext, statementImage,
            statementImageMain, statementImageNextMain,
            statementImageNext, loadMoreImage, loadMoreImageNext;
    //creating a reference to TextView in the page
    private TextView mTextViewSlideUp, mTextView2SlideUp, earnMoreText;
    public static Button slidePaneButton, slidePaneTitle;
    ImageView earnMoreImage, earnMoreImageNext;
    //creating a reference to the linear layout in the page
    public static LinearLayout mSlideUpLayout;
    //Linear layout holding the Text Views under processing request
    private LinearLayout processingRequestLayout, successMessageLayout;
    //Text View under processing request
    private TextView processingRequestText, successMessageText, currentBalanceAmountTV,
            currentBalanceTitleTV, success;
    TextView TotalTransactionText, TotalTransactionValue,
            heldTransactionTextTV, heldTransactionValueTV;

    //Linear Layout holding statement
    private LinearLayout statementLinearLayout;
    //Parcelable for maintaining state
    private Parcelable recyclerViewState;
    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";
    //Global list used for filtering through the statement
    private List<Transaction> AllTransactionsList = new ArrayList<>();
    /**
     * Accounts from the last successful accounts response. getWalletBalance resets it to an empty
     * list at the start of every call, so a failed request leaves no accounts from an earlier
     * load.
     */
    List<Account> accounts;
    List<Transaction> transactions;
    // variables to hold the start and the end date of filtering of the statements fro the calendar view
    private EditText mFromDateText, mToDateText;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private Button dialogButtonCancel, dialogButtonTransfer;
    private EditText inputPassword;
    Button viewFullStatementButton, payOutButton, loadWalletBtn,
            homeButton, submitCode, transferButton;
    //defining the linear layout manager to help us put the 7 recent statements for the user.
    private LinearLayoutManager mLayoutManagerMain;
    EditText title;
    TextView titleTag;
    TextView info;
    TextView description;
    EditText inputUsername;
    TextView inputUsernameTag;
    //creating a reference to button in the page
    private Button btnTryAgain;
    //variables to hold the start date and end date of filtering of the statements fro the calendar view
    String filterStartDate = "0", filterEndDate = "0";
    /**
     * In this class it is set only to "deposit" by the load-wallet button or "withdrawal" by the
     * payout button, and it stays empty until one of them is tapped. The panel title, the submit
     * validation and both confirmation steps branch on its value.
     */
    String currentTypeOfTransaction = "";
    //reference to the session manager class
    private SessionManager session;
    //variable to store list of statements
    private List<DisplayableItem> statementList = new ArrayList<>();
    //adapter for showing statements
    private PaymentsAppAdapter mAdapterStatement;
    //creating a reference of a layout manager to help us setup the RecyclerView
    private LinearLayoutManager mLayoutManager;
    //creating a reference to RecyclerView
    private RecyclerView mRecyclerViewStatementSlideUp;
    //creating a reference to main title for the slide up layout
    private TextView mSlideUpLayoutMainTitle, mSlideUpLayoutMainTitleTwo;
    //for loading more statement pages
    int loadMoreStatement = 0;
    //total amount deposits made by the user.
    Double totalDeposit = 0.0;
    private RelativeLayout convertback;
    //variable to hold the list of statements
    private JSONArray allFilteredItemsArray = new JSONArray();
    /**
     * Reused envelope for the list shown to the user. handleAllStatementsPlacingOnAdapter and
     * handleStatementFiltering both empty allFilteredItemsArray in place, then set the success,
     * data and message keys here, then pass the JSON text to processFilteredTransactions. Its data
     * key always refers to that same array object.
     */
    private JSONObject allFilteredItemsObj = new JSONObject();
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;
    /**
     * Static, so each new view of this fragment overwrites it, and other classes reading it see
     * the most recently created panel rather than the one belonging to a particular view.
     */
    public static SlidingUpPanelLayout mLayout;
    String currentWalletbalance = "";
    String previousWalletBalance = "";
    private NestedScrollView passwordEnteringNestedView;
    private NestedScrollView payCashToAnotherUserNestedView;

    private NestedScrollView loadCashNestedView;
    public TextView loadCashTitle;
    public TextView loadCashDescription;
    public TextView loadCashPayto;
    public TextView loadCashContactDetails;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this
     * constructor must stay and must take no parameters.
     */
    public WalletMainFragment() {
        // Required empty public constructor
    }

    /**
     * Plain factory that sets no arguments bundle. All state comes later from the session and from
     * the network calls made in onResume.
     */
    public static WalletMainFragment getInstance() {
        WalletMainFragment sf = new WalletMainFragment();
        return sf;
    }

    /**
     * Initialize all Views in the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because setRetainInstance(true) keeps this object alive, mView can still hold the root
        // of an earlier view. That root is detached from its old parent before a fresh layout is
        // inflated, so the old root is no longer held by that parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        // If inflation throws InflateException, mView keeps its previous value and all the setup
        // below runs against that view.
        try {
            mView = inflater.inflate(R.layout.fragment_wallet, container, false);
        } catch (InflateException e) {
        }

        //this fragment has no options menu.
        setHasOptionsMenu(false);
        //initialise the session Manager Class
        session = AppConfig.session();
        // Keeps this fragment instance across configuration changes. This is why fields such as
        // mView, the lists and totalDeposit can outlive a single view.
        setRetainInstance(true);
        // Resets the session balance to "0" until setUpItems stores the fetched value. Any amount
        // check made before the fetch returns compares against zero, so a withdrawal of 100
        // entered early is rejected because 100 > 0.
        session.setCurrentWalletBalance("0");
        //setting up the progress bar shown while the balance loads.
        processingRequestProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Colours the loading spinner with the accent colour. SRC_IN keeps the drawable's shape
        // and replaces its colour.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        textView1 = (TextView) mView.findViewById(R.id.textview1_wallet);
        //the button used to refresh the wallet
        refreshWallet = (Button) mView.findViewById(R.id.btn_refreshwallet);
        balanceLayoutWhole = (LinearLayout) mView.findViewById(R.id.balance_layout);
        suspendedAMountsWhole = (LinearLayout) mView.findViewById(R.id.upcomingdebits_layout);
        //Linear layout holding the total deposits.
        totalDepositsRoundLayoutStat = (LinearLayout) mView.findViewById(R.id.previousdebit_layout);
        //the round layout for transferring points
        transfer = (RelativeLayout) mView.findViewById(R.id.transferpoints_layout);
        //the round layout that takes you to the load points frame
        loadmore = (RelativeLayout) mView.findViewById(R.id.loadpoints_layout);
        convertback = (RelativeLayout) mView.findViewById(R.id.redeempoints_layout);
        //the round layout that takes you to the statement view
        statement = (RelativeLayout) mView.findViewById(R.id.statement_layout);
        //the round layout for earning more
        earnMoreLayout = (RelativeLayout) mView.findViewById(R.id.ordering_layout);
        //Button to save from the wallet to a group
        transferButton = (Button) mView.findViewById(R.id.transferbutton);
        transferButton.setVisibility(View.VISIBLE);

        //Linear layout holding the image and title
        emptyScreenLayout = (LinearLayout) mView.findViewById(R.id.empty_layout);
        emptyScreenText = (TextView) mView.findViewById(R.id.empty_text);
        emptyScreenButton = (Button) mView.findViewById(R.id.empty_button);
        // The empty screen stays hidden until a failed accounts or statement request calls
        // showEmptyLayoutWithMessage.
        emptyScreenLayout.setVisibility(View.GONE);

        //textviews.
        transfertxt = (TextView) mView.findViewById(R.id.transfer);
        //Textview for loading points
        loadmoretxt = (TextView) mView.findViewById(R.id.loadpoints_text);
        convertbacktxt = (TextView) mView.findViewById(R.id.convert);
        //Textview for the Statement Button
        statementtxt = (TextView) mView.findViewById(R.id.statement);
        //Text View for More Ways To Earn Money
        earnMoreText = (TextView) mView.findViewById(R.id.earnpoints);
        //image used to display the earn more money image
        earnMoreImage = (ImageView) mView.findViewById(R.id.action_imag);
        earnMoreImageNext = (ImageView) mView.findViewById(R.id.orderimagenext);
        //image for the statement functionality
        statementImage = (ImageView) mView.findViewById(R.id.statement_image);
        statementImageNext = (ImageView) mView.findViewById(R.id.statement_image_next);
        convertBackImage = (ImageView) mView.findViewById(R.id.redeempoints_image);
        convertBackImageNext = (ImageView) mView.findViewById(R.id.redeempoints_image_next);
        transferImageNext = (ImageView) mView.findViewById(R.id.transferpoints_next);
        transferImage = (ImageView) mView.findViewById(R.id.transferpoints_image);
        loadMoreImage = (ImageView) mView.findViewById(R.id.loadpoints_image);
        loadMoreImageNext = (ImageView) mView.findViewById(R.id.loadpoints_image_next);
        //Button to redirect to the home page
        homeButton = (Button) mView.findViewById(R.id.btn_home);
        //Defining the Text View used to show the current Balance Amount of the wallet
        currentBalanceAmountTV = (TextView) mView.findViewById(R.id.balance);
        //Defining the Text View used to show the current Balance Title of the wallet
        currentBalanceTitleTV = (TextView) mView.findViewById(R.id.balancee);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        loadWalletBtn = (Button) mView.findViewById(R.id.btn_loadwallet);
        //a button to get a proper view of all the statements
        viewFullStatementButton = (Button) mView.findViewById(R.id.btn_statement);
        //Button to initiate a withdrawal
        payOutButton = (Button) mView.findViewById(R.id.btn_payout);
        // The label is set in code to "Withdraw", replacing whatever text the layout gives the
        // button.
        payOutButton.setText("Withdraw");
        // creating an instance for the my recycler view wallet
        mRecyclerViewStatementMain = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement_main);
        //reference to the full statement layout which contains the icon and title for the next layout
        fullStatementsButtonLayout = (RelativeLayout) mView.findViewById(R.id.statement_layout_main);
        statementtxtMain = (TextView) mView.findViewById(R.id.statement_main);
        //images for the full statements
        statementImageMain = (ImageView) mView.findViewById(R.id.statement_image_main);
        statementImageNextMain = (ImageView) mView.findViewById(R.id.statement_image_next_main);
        //setting the Text Views for the total deposits and the held amounts.
        TotalTransactionText = (TextView) mView.findViewById(R.id.lastdebit);
        TotalTransactionValue = (TextView) mView.findViewById(R.id.lastdebit_value);
        heldTransactionTextTV = (TextView) mView.findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV = (TextView) mView.findViewById(R.id.upcoming_debits_value);
        //setting the total deposit and total amoutn owed to zero
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded("0"));
        // These zero amounts, formatted with currency by Utils, stay on screen until setUpItems
        // fills the balance and held values and handleAllStatementsPlacingOnAdapter fills the
        // deposit total.
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        //setting up the fonts for the Page View
        Typeface tyFont = Utils.getAppFont(getActivity());
        Utils.getAppFontBold(getActivity());
        transfertxt.setTypeface(tyFont);
        convertbacktxt.setTypeface(tyFont);
        statementtxt.setTypeface(tyFont);
        loadmoretxt.setTypeface(tyFont);
        currentBalanceAmountTV.setTypeface(tyFont);
        currentBalanceTitleTV.setTypeface(tyFont);
        refreshWallet.setTypeface(tyFont);
        textView1.setTypeface(tyFont);
        earnMoreText.setTypeface(tyFont);
        TotalTransactionText.setTypeface(tyFont);
        TotalTransactionValue.setTypeface(tyFont);
        heldTransactionTextTV.setTypeface(tyFont);
        heldTransactionValueTV.setTypeface(tyFont);
        statementtxtMain.setTypeface(tyFont);
        payOutButton.setTypeface(tyFont);
        loadWalletBtn.setTypeface(tyFont);
        // Layout manager for the main recent-transactions list. The slide-up list gets its own
        // WrapContentLinearLayoutManager further down.
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        //setting up the layout manager and the adapter to be used on the recycle view
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // Only one statement adapter instance exists. AddStatementToAdapter can attach it to both
        // lists, and processFilteredTransactions resets it whenever it replaces the list. Its
        // load-more callback has an empty body, so scrolling to the end starts no fetch.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        }, getContext(), getActivity()

        );
        //Initialise the Sliding Pane layout used for the client UI
        mLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.sliding_layout);
        //Initialise the slide up progressBar
        mProgressBarMain = (ProgressBar) mView.findViewById(R.id.wallet_slideup_progressbar);
        //Initialise the main linear layout to adjust the style
        mSlideUpLayout = (LinearLayout) mView.findViewById(R.id.dragView);
        //Initialise the layout holding the main title
        mSlideUpLayoutMainTitleLayout = (LinearLayout) mView.findViewById(R.id.main_title_layout);
        //Initialise the setup holding the subtitles
        mSlideUpLayoutSubtitles = (LinearLayout) mView.findViewById(R.id.subtitles_layout);
        //Initialise the layout holding the filter editsTexts
        mSlideUpLayoutFiltering = (LinearLayout) mView.findViewById(R.id.filter_layout);
        //Initialise the main title
        mSlideUpLayoutMainTitle = (TextView) mView.findViewById(R.id.main_title);
        mSlideUpLayoutMainTitleTwo = (TextView) mView.findViewById(R.id.main_title_two);
        //Initialise the edit texts for the date picking during filtering
        mFromDateText = (EditText) mView.findViewById(R.id.from_date_edittext);
        mToDateText = (EditText) mView.findViewById(R.id.to_date_edittext);
        //Initialise the buttons for date picking the during filtering
        btnSelectStartDate = (Button) mView.findViewById(R.id.btn_from_date);
        btnSelectEndDate = (Button) mView.findViewById(R.id.btn_to_date);
        btnCancelFiltering = (Button) mView.findViewById(R.id.cancel_filter);
        btnSubmitFilterDates = (Button) mView.findViewById(R.id.get_filtered_statement);
        //set the second title visibility to gone
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        //setting the filtering layout visibility to gone
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        //Initialise the buttons used
        slidePaneTitle = (Button) mView.findViewById(R.id.name);
        slidePaneButton = (Button) mView.findViewById(R.id.viewmore);
        //Initialise the text view and the layout used to tell the user what is happening during transaction
        processingRequestText = (TextView) mView.findViewById(R.id.processingrequest_text);
        processingRequestLayout = (LinearLayout) mView.findViewById(R.id.processingrequest_layout);
        success = (TextView) mView.findViewById(R.id.successful);
        successMessageText = (TextView) mView.findViewById(R.id.successfulrequest_message);
        successImage = (ImageView) mView.findViewById(R.id.statusimage);
        successMessageLayout = (LinearLayout) mView.findViewById(R.id.successfulrequest_layout);
        //creating a reference to the button used to try again when my transactions are empty.
        btnTryAgain = (Button) mView.findViewById(R.id.button_tryagain);
        btnTryAgain.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), successMessageText);
        Utils.setAppFontStyleTextView(getActivity(), processingRequestText);
        Utils.setAppFontStyleTextView(getActivity(), btnTryAgain);
        Utils.setAppFontStyleTextView(getActivity(), success);

        // Anchor fraction for the sliding panel. The entry points below move the panel straight to
        // EXPANDED and back to HIDDEN rather than to the anchor.
        mLayout.setAnchorPoint(0.8f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState
                    previousState, SlidingUpPanelLayout.PanelState newState) {
            }

        });

        // When the panel's fade-click listener fires, the panel goes to COLLAPSED. The cancel
        // buttons, by contrast, set it to HIDDEN.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        //settting the Main title of the Slide up panel to empty
        mSlideUpLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        //settting the visibility of the sub titles to gone
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        //setting the visibility of the main title to visible
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);
        //Initialise the layout inside the slide up panel for the recycler view
        mlinearlayoutSlideUpWITHRECYCLERVIEW = (LinearLayout) mView.findViewById(R.id.wallet_slideup_layout);
        //initialise the layout holding the empty recycler
        mlinearlayoutSlideUp = (LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        //initialise the button wheich prompts user to try again when there is no data
        btnRefreshSlideUp = (Button) mView.findViewById(R.id.slideup_fragment_list_refresh);
        //sad image shown when there is no data
        sadimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_sadimage);
        //image shown when there is no internet
        nointernetimgSlideUp = (ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        //text view that has the instructions when there is no data
        mTextViewSlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        //text View to hold the second information
        mTextView2SlideUp = (TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);

        // The slide-up empty state and its refresh button start hidden. AddStatementToAdapter
        // hides the empty state again whenever it adds a row.
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        //setting the visibility for the button to BE GONE
        btnRefreshSlideUp.setVisibility(View.GONE);
        //setting the Font style for the messages
        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);
        //settting the font style used
        mSlideUpLayoutMainTitle.setTypeface(tyFont);
        mSlideUpLayoutMainTitleTwo.setTypeface(tyFont);
        mFromDateText.setTypeface(tyFont);
        mToDateText.setTypeface(tyFont);
        btnSelectStartDate.setTypeface(tyFont);
        btnSelectEndDate.setTypeface(tyFont);
        btnCancelFiltering.setTypeface(tyFont);
        btnSubmitFilterDates.setTypeface(tyFont);

        //User Interface for enter password
        passwordEnteringNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_passwordinput);
        //text View used to show the instruction of the alert
        instructionAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology);
        //text View used to show the title of the alert
        titleAlertDialogue = (TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel = (Button) mView.findViewById(R.id.alert_button_wait);
        dialogButtonTransfer = (Button) mView.findViewById(R.id.alert_button_notifyme);
        titleAlertDialogue.setVisibility(View.GONE);
        //password entering inputPassword
        inputPassword = (EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Numeric keyboard with masked characters, so the pin field is entered as digits only from
        // the soft keyboard.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // text View used to tag the inputPassword box
        inputPasswordTag = (TextView) mView.findViewById(R.id.input_password_transfercredits_tag);
        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);

        //User Interface for the pay to another user module
        payCashToAnotherUserNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);
        title_lyt = (LinearLayout) mView.findViewById(R.id.title_lyt);
        description_lyt = (LinearLayout) mView.findViewById(R.id.description_lyt);
        info_lyt = (LinearLayout) mView.findViewById(R.id.info_lyt);
        title = (EditText) mView.findViewById(R.id.enter_amount);
        // The hint joins the session currency code to a sample amount. updateCashBalanceOnTransfer
        // strips the currency code from typed text before parsing, so an amount entered in the
        // same form as the hint still parses.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag = (TextView) mView.findViewById(R.id.enter_amount_tag);
        //Text View denoting the amount of savings left
        balanceLeftTagTransfer = (TextView) mView.findViewById(R.id.balance_transfercredits_tag);
        // Each amount field gets its own MyTextWatcher, which routes by view id to the balance
        // preview for that form.
        title.addTextChangedListener(new MyTextWatcher(title));
        description = (TextView) mView.findViewById(R.id.description);
        info = (TextView) mView.findViewById(R.id.info);
        submitCode = (Button) mView.findViewById(R.id.submitcode);
        //user's phone number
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

        //User Interface for the withdraw nested view page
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
        // The withdraw form asks only for an amount. The recipient field exists in the layout but
        // is hidden here.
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
        currentBalanceTitleTV.setText("Available\nBalance");
        TotalTransactionText.setText("Total\nDeposits");
        heldTransactionTextTV.setText("Suspended\nAmount");
        //creating a reference to the Statement Linear Layout / Statements are shown here
        statementLinearLayout = (LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        //creating the reference to the recycler view for the statement slide up
        mRecyclerViewStatementSlideUp = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement);
        //setting up the layout manager and the adapter to be used on the recycle view
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // The slide-up list uses the layout manager defined at the end of this class, which logs
        // and skips a layout pass that throws IndexOutOfBoundsException instead of crashing.
        mRecyclerViewStatementSlideUp.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        //User Interface for the Load Cash Nested View
        loadCashNestedView = (NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle = (TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto = (TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription = (TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails = (TextView) mView.findViewById(R.id.loadcredits_contact);
        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription);
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);

        //user tap listeners on the buttons
        handleAllOnClickListeners();
        // Applies a black SRC_ATOP tint to every action icon in the array. SRC_ATOP paints the
        // colour only where the icon is opaque, so the icon shape is kept in one flat colour.
        ImageView[] allImages = new ImageView[]{loadMoreImage, transferImage, convertBackImage, statementImage,
                loadMoreImageNext, transferImageNext, convertBackImageNext, statementImageNext};
        for (int i = 0; i < allImages.length; i++) {
            allImages[i].getDrawable().setColorFilter(
                    getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        }
        //setting the white color for the earn more images
        earnMoreImage.getDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        earnMoreImageNext.getDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        convertBackImage.getDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);


        // returning the main view to the page
        return mView;
    }

    /**
     * Round action layouts looked up in onCreateView. They are declared after that method but are
     * still ordinary fields, and they must be found before handleAllOnClickListeners uses them.
     */
    private RelativeLayout transfer, statement, fullStatementsButtonLayout, earnMoreLayout;

    /**
     * all user interface onClick Events are handled here
     */
    private void handleAllOnClickListeners() {
        // Three separate taps lead to the same whole-statement page: this layout,
        // viewFullStatementButton and the statement round layout.
        fullStatementsButtonLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
                    }
                });
        homeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.open(getActivity());
                    }
                });
        //user taps the load wallet button
        loadWalletBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type is recorded before handleCashTransaction runs, because that
                        // method picks the panel title from it. The submit and confirmation
                        // handlers read it later.
                        currentTypeOfTransaction = "deposit";
                        handleCashTransaction();
                    }
                });
        //button to take user to full statement
        viewFullStatementButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
                    }
                });
        //button to take user to withdrawal page
        payOutButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTypeOfTransaction = "withdrawal";
                        handleCashTransaction();
                    }
                });
        transfer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleCreditTransfers();

                    }
                });
        totalDepositsRoundLayoutStat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedActivity.open(getActivity(), Constants.Page.MY_WALLET_DEPOSITS);
                    }
                });
        //button to show the suspended amounts
        suspendedAMountsWhole.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedActivity.open(getActivity(), Constants.Page.SUSPENDED_AMOUNTS);
                    }
                });
        // Tapping the balance block reloads accounts and statements, the same as the refresh
        // button.
        balanceLayoutWhole.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadWalletBalancesData();
                    }
                });
        //button to initiate loading of cash to the wallet
        loadmore.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Connectivity is checked only before the load-points panel opens. The
                        // other entry points in this method open without this check.
                        if (!RssConnectionDetector.isConnectingToInternet(getActivity())) {
                            Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();
                        } else {

                            handleLoadingCash();
                        }

                    }
                });
        //Button to take the user to view statements
        statement.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
                    }
                });
        transferButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedActivity.open(getActivity(), Constants.Page.SAVE_TO_GROUP_FROM_WALLET);
                    }
                });
        earnMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        refreshWallet.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadWalletBalancesData();
                    }
                });
        //This is the section to take care of all the submissions on the slide Up frame
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For a deposit only a non-blank amount is required. A withdrawal must also stay
                // within the session balance: with a balance of 3800.0, an amount of 3800 passes
                // and 4000 is rejected with a toast.
                if (!currentTypeOfTransaction.equals("deposit")) {
                    if (validateCashToConvert() && validateCashToConvertVsTotalCashLeft()) {
                        // The amount is read before the form is cleared, and
                        // showLayoutFirstConfirm receives it as a string. The confirm listeners
                        // therefore still hold the amount after the field is emptied.
                        String title = title_WithdrawCash.getText().toString().trim();
                        WithdrawCashNestedView.setVisibility(View.GONE);
                        //this is to show the lauout first confirm to confirm the settings before they eventually move to the final settings
                        showLayoutFirstConfirm(title, "");
                        passwordEnteringNestedView.setVisibility(View.VISIBLE);
                        title_WithdrawCash.setText("");
                    }
                } else {
                    if (!validateCashToConvert()) {
                        return;
                    }
                    String title = title_WithdrawCash.getText().toString().trim();
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    //this is to show the lauout first confirm to confirm the settings before they eventually move to the final settings
                    showLayoutFirstConfirm(title, "");
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title_WithdrawCash.setText("");
                }


            }
        });
        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks short-circuit in order: amount present, amount within balance,
                // recipient present, recipient format. The first check that fails shows its own
                // message and stops the rest.
                if (!validatepayCashToAnotherUser() ||
                        !validatepayCashToAnotherUserVsTotalCashLeft() ||
                        !validateTransferRecipient() || !validateRecipientPhoneNumber()) {
                    return;
                } else {

                    // The amount and recipient are copied before the fields are cleared. The
                    // recipient text travels through showLayoutFirstConfirm to the second step,
                    // which stores it as the payee.
                    String title = WalletMainFragment.this.title.getText().toString().trim();
                    String username = inputUsername.getText().toString().trim();

                    payCashToAnotherUserNestedView.setVisibility(View.GONE);
                    //this is to show the lauout first confirm to confirm the settings before they eventually move to the final settings

                    showLayoutFirstConfirm(title, username);
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    WalletMainFragment.this.title.setText("");
                    inputUsername.setText("");

                }
            }
        });
        mSlideUpLayoutMainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideUpLayoutMainTitle.getText().equals("Statement");
            }
        });

        // The retry route depends on the current panel title text. The "Transfer Points" title
        // leads to handleCreditTransfers, and any other title reopens the cash transaction panel
        // for the current type.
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
        // Opening the filter form resets both dates to the "0" sentinel and empties the date
        // fields. The submit handler therefore requires both dates to be picked again.
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clearing the dates set and setting up the Linear layout for filtering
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
        btnCancelFiltering.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // beginDelayedTransition must run before the visibility changes that follow,
                // because it records the current layout and animates to the one produced by those
                // changes.
                TransitionManager.beginDelayedTransition(mSlideUpLayout);
                mSlideUpLayoutFiltering.setVisibility(View.GONE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                statementLinearLayout.setVisibility(View.VISIBLE);
                loadSlideUpStatementData();
            }
        });
        btnSubmitFilterDates.setOnClickListener(new View.OnClickListener() {
            // handleStatementFiltering calls JSONArray.remove, which exists only from API 19. This
            // annotation declares that requirement for the click handler.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // A date still at "0" means it has not been picked since the filter form opened.
                // Picking only a start date, for example, shows this toast and runs no filter.
                if (filterStartDate.equals("0") || filterEndDate.equals("0")) {
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                } else {
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    //setting up the vissibility for slide up layout view for showing the main page
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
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
     * Shows the amount form inside the panel for both withdrawals and deposits; only the title
     * differs. Every other section of the panel is hidden first so exactly one section is visible,
     * and then the panel is expanded.
     */
    private void handleCashTransaction() {
        //setup the balance left for the user to use.
        if (!session.getCurrentWalletBalance().equals("data")) {
            // If the stored balance is the literal "data", the balance line is hidden. Otherwise
            // it shows the session balance with currency added.
            balanceRemainingForTransaction.setText("Balance: " + Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));
        } else {
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }
        //setting the visibility of the title to gone
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        //hiding the linear layout and the processing request layout
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        //setting the password nested view visibility to gone
        passwordEnteringNestedView.setVisibility(View.GONE);
        //Preparing for setting up the withdraw cash nested view
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        // The transition started above animates this change and the other visibility changes below
        // on the next layout pass.
        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.GONE);

        //setting the statement linear layout to none
        statementLinearLayout.setVisibility(View.GONE);

        // The title is chosen with contains on the lowercased type. Any type containing "deposit"
        // gets the deposit title, and every other value, including an empty one, gets the
        // withdrawal title.
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            mSlideUpLayoutMainTitle.setText("Withdraw My Savings");
        } else {
            mSlideUpLayoutMainTitle.setText("Deposit Savings");

        }
        // The panel is expanded only after its content and title are set, so it opens already
        // showing the chosen form.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Shows the load-points section in the panel. Of its four text views only the pay-to line
     * stays visible; the title, description and contact lines are hidden each time.
     */
    private void handleLoadingCash() {
        //setting the visibility of the title to gone
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        //hiding the linear layout and the processing request layout
        mSlideUpLayoutFiltering.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        //setting the password nested view visibility to gone
        passwordEnteringNestedView.setVisibility(View.GONE);
        WithdrawCashNestedView.setVisibility(View.GONE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashTitle.setVisibility(View.GONE);
        loadCashDescription.setVisibility(View.GONE);
        loadCashContactDetails.setVisibility(View.GONE);
        loadCashNestedView.setVisibility(View.VISIBLE);
        //setting the statement linear layout to none
        statementLinearLayout.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setText("Load Points");
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * this function will be responsible for getting the balance and adding the balances to show it on the
     * user interface
     * it calls other functions which load up the statement
     */
    private void loadWalletBalancesData() {
        //emptying the recycle view
        showLoadingLayout();
        // showLoadingLayout hides the list and the empty screen and shows the spinner. The network
        // callbacks later switch the screen to either the list or the empty screen.
        getWalletBalance();
    }

    /**
     * Returns the action bar view from the activity.
     */
    public View getActionBarView() {
        // Resolves the id named action_bar_container in the android package at runtime through
        // getIdentifier, then searches the window's decor view for a view with that id.
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }


    /**
     * Private Class that controls the Watching of the EditTexts
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * The EditText this watcher is attached to. Its id decides which balance preview is
         * refreshed.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        //adding a watcher to the text field and calling the functions that will take care of the refresh of the text
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, including the setText("") calls in the submit handlers, so
            // the preview also refreshes when a field is cleared.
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
     * Loads the user's accounts, shows the balances of the first user account and loads its statement.
     * Creates a user account when none exists.
     */
    public void getWalletBalance() {

        // Starts each load with an empty accounts list; the list is replaced only by a successful
        // response.
        accounts = new ArrayList<>();

        // A GET request with no body parameters. The user id travels in the query string added at
        // the execute call below, and the token goes in the bearer header.
        ConnectionTask connection = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                return new HashMap<>();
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
            public void success(String response) throws JSONException {

                Log.d("result", "result" + response);
                Gson gson = new GsonBuilder().create();
                HttpResponseAccounts responseModelX = gson.fromJson(response, HttpResponseAccounts.class);

                if (responseModelX.isSuccessful()) {
                    accounts = responseModelX.getAccounts();
                    String availableBalance = "";
                    String totalBalance = "";
                    String amountOwed = "";
                    // Only the first account whose type equals "user", ignoring case, drives the
                    // balance display and the statement fetch. This flag makes the loop skip any
                    // later user accounts.
                    Boolean foundFstUserAccount = false;
                    for (Account oneAccount : responseModelX.getAccounts()) {

                        if (!foundFstUserAccount) {
                            if (oneAccount.getType().toLowerCase().equals("user")) {
                                // Example: a balance of 5000 with 1200 held gives total "5000.0",
                                // available "3800.0" and owed "1200.0". String.valueOf on a Double
                                // always keeps at least one decimal place, which is where the ".0"
                                // comes from.
                                totalBalance = String.valueOf(Double.valueOf(oneAccount.getAccountBalance()));
                                availableBalance = String.valueOf(Double.valueOf(oneAccount.getAccountBalance()) - Double.valueOf(oneAccount.getHeldAmount()));
                                amountOwed = String.valueOf(Double.valueOf(oneAccount.getHeldAmount()));
                                //then i will load up the balances
                                setUpItems(availableBalance, totalBalance, amountOwed);
                                // The statement fetch starts only after the balances are set,
                                // using this account's id parsed as an integer.
                                getStatementData(Integer.valueOf(oneAccount.getId()));
                                foundFstUserAccount = true;
                            }
                        }

                    }

                } else {
                    // A failure whose message contains "no account", ignoring case, posts a new
                    // account of type "user" built from the session's user id, currency and
                    // country. On success it retries getWalletBalance. Any other failure shows the
                    // empty screen with the server's message.
                    if (responseModelX.getMessage().toLowerCase().contains("no account")) {
                        ConnectionTask connection = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                            @Override
                            public HashMap<String, Object> prepareData() {

                                HashMap<String, Object> params = new HashMap<>();

                                params.put("type", "user");
                                params.put("user_id", session.getProfile().getUserId());
                                params.put("currency_code", session.getCurrentUserCurrency());
                                params.put("country_id", session.getCurrentUserCountryID());


                                return params;
                            }

                            @Override
                            public HashMap<String, String> setHeaders() {
                                HashMap<String, String> headers = new HashMap<>();

                                headers.put("Authorization", "Bearer " + session.getAccessToken());

                                return headers;
                            }

                            @Override
                            public void success(String response) throws JSONException {

                                Gson gson = new GsonBuilder().create();
                                HttpResponse responseModel = gson.fromJson(response, HttpResponse.class);

                                if (!responseModel.isSuccessful()) {
                                    Toast.makeText(getActivity(), responseModel.getMessage(), Toast.LENGTH_LONG).show();

                                } else {
                                    //then i will load up the balances
                                    getWalletBalance();
                                }

                                // This line runs after both outcomes of the create-account
                                // response, so the groups page opens whether or not creation
                                // succeeded.
                                SharedActivity.open(getActivity(), Constants.Page.GROUPS);
                            }

                            @Override
                            public void error(String error) {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
                        connection.execute(AppConfig.ACCOUNTS);
                    } else {
                        //show the empty screen
                        showEmptyLayoutWithMessage(responseModelX.getMessage());


                    }

                }

            }

            @Override
            public void error(String error) {
                // A network-level failure shows the error text on the empty screen, where the
                // retry button reloads everything.
                showEmptyLayoutWithMessage(error);
            }
        });

        connection.execute(AppConfig.ACCOUNTS + "?user_id=" + session.getProfile().getUserId());
    }


    /**
     * Replaces blank inputs with "0", publishes the available balance to the session for the
     * amount checks, and fills in the balance and held-amount views, making them visible again.
     */
    private void setUpItems(String availableBalance, String totalBalance, String amountOwed) {


        if (availableBalance.equals("")) {
            availableBalance = "0";
        }

        if (totalBalance.equals("")) {
            totalBalance = "0";
        }

        if (amountOwed.equals("")) {
            amountOwed = "0";
        }


        // Every later amount check and balance preview reads this session value, not the text
        // shown on screen.
        session.setCurrentWalletBalance(availableBalance);

        // The animated transition runs only when Utils reports a capable device. Otherwise the new
        // values appear without animation.
        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }


        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(amountOwed));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(availableBalance));
        currentBalanceTitleTV.setText("Available\nBalance");
        // Here the deposit label reads "Total\nDeposits Made:", which differs from the label
        // onCreateView sets before balances load.
        TotalTransactionText.setText("Total\nDeposits Made:");
        heldTransactionTextTV.setText("Suspended\nAmount");
        //setting visibility of balance and total transaction value to be normal
        heldTransactionValueTV.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        TotalTransactionValue.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        TotalTransactionText.setVisibility(View.VISIBLE);
        heldTransactionTextTV.setVisibility(View.VISIBLE);
        //hide the progress bar for balance loading
        processingRequestProgressBar.setVisibility(View.GONE);
    }

    /**
     * Returns true only when str parses as a JSON object. Null, malformed text or a top-level
     * array such as "[1]" all give false; a parse failure is printed, not thrown.
     */
    private boolean checkJSONFormat(String str) {
        if (str != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Live preview for the transfer form. With a session balance of "3800.0", typing "1,000" drops
     * the comma, parses 1000 and shows a new balance of 2800.0. An empty field or exactly "0"
     * shows the current balance instead, and a "data" balance hides the line.
     */
    private void updateCashBalanceOnTransfer() {
        // getting the amount left that will be transferable
        balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        if (!session.getCurrentWalletBalance().equals("data")) {
            if (!title.getText().toString().replace(",", "").trim().isEmpty()
                    && !title.getText().toString().replace(",", "").equals("0")) {
                double inputAmount = Double.parseDouble(title.getText().toString().replace(",", "").replace(session.getCurrentUserCurrency(), ""));
                double availableAmount = Double.parseDouble(session.getCurrentWalletBalance());

                double newBlance = availableAmount - inputAmount;
                balanceLeftTagTransfer.setText("New Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(newBlance)));
            } else {
                balanceLeftTagTransfer.setText(" Your Balance: " + Utils.getAmountWithCurrencyAdded(String.valueOf(Double.valueOf(session.getCurrentWalletBalance()))));
            }
        } else {
            balanceLeftTagTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only that the amount is not blank. On failure it shows a toast and moves focus to the
     * field.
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
     * Parses the field text as it is and compares it with the session balance. Only a strictly
     * greater amount fails, so an amount equal to the balance passes. The check is skipped when
     * the stored balance is "data".
     */
    private boolean validateCashToConvertVsTotalCashLeft() {
        //check the entered amount should be less than the balance that is in the account
        if (!session.getCurrentWalletBalance().equals("data")) {
            Double inputAmount = Double.valueOf(title_WithdrawCash.getText().toString());
            Double availableAmount = Double.valueOf(session.getCurrentWalletBalance());
            if (inputAmount > availableAmount) {
                Toast.makeText(getActivity(), "Your balance is " + Utils.getAmountWithCurrencyAdded(String.valueOf(availableAmount)), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The same rule for the transfer form, except that commas are removed first. Against a balance
     * of 3800.0, "3,800" passes and "3,801" fails, and the toast shows the balance in points.
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {
        //check the entered amount should be less than the balance that is in the account
        if (!session.getCurrentWalletBalance().equals("data")) {
            double inputAmount = Double.parseDouble(title.getText().toString().replace(",", ""));
            double availableAmount = Double.parseDouble(session.getCurrentWalletBalance());
            if (inputAmount > availableAmount) {
                Toast.makeText(getActivity(), "Your balance is " + availableAmount + " Points", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts only numbers starting with "+2547", "2547" or "07", then rejects any shorter than 7
     * characters. For example, "0712" matches a prefix but fails on length, while "0812345" fails
     * the prefix test. The text is not trimmed, so a leading space fails the prefix test.
     */
    private boolean validateRecipientPhoneNumber() {
        String phoneNumber = inputUsername.getText().toString();

        if (phoneNumber.startsWith("+2547") || phoneNumber.startsWith("2547") || phoneNumber.startsWith("07")) {

            if (phoneNumber.length() < 7) {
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
     * Rejects a recipient that is blank after trimming and moves focus to that field.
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
     * An amount made only of commas and spaces counts as empty: ",," becomes blank after the
     * commas are removed and the text is trimmed.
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
     * checks that a password has been entered
     */
    private boolean validatePasswordIsEntered() {
        // On blank input the instruction text is replaced with a prompt and focus moves to the pin
        // field. No toast is shown.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            instructionAlertDialogue.setText("Kindly enter your MealTime password below:");
            inputPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * This method prompts the user if they are sure about their transaction.
     */
    private void showLayoutFirstConfirm(String amountInput, String usernameEntered) {
        //this is used here to avoid the effect of show software Keyboard being applied
        hideKeyboard();

        // Only deposit and withdrawal set the confirmation title and text; any other type keeps
        // whatever the text views held before. The "Yes" label set below also serves as state,
        // because the transfer listener acts only while its label reads "Yes".
        if (currentTypeOfTransaction.equals("deposit")) {
            //this is to handle the deposits
            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit " + Utils.getAmountWithCurrencyAdded(amountInput) + " into your G-Money Savings Wallet?");
        } else if (currentTypeOfTransaction.equals("withdrawal")) {
            titleAlertDialogue.setText("Withdraw My Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw " + Utils.getAmountWithCurrencyAdded(amountInput) + " from your savings");
        }
        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");
        // The pin field and its label stay hidden at this first step. Only
        // showLayoutSecondFinalize shows them.
        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);

        // Replaces any listener from an earlier round. amountInput and usernameEntered are
        // captured as values, so clearing the form fields afterwards does not change what is
        // confirmed.
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check if its set to yes
                if (dialogButtonTransfer.getText().equals("Yes")) {
                    //we are okay with the amounts going to be transfered
                    if (currentTypeOfTransaction.equals("deposit")) {
                        //this is the layout for showing the password header if its ok to
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");                        //hide the panel
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        // The amount and type are written to the session before a page or dialog
                        // opens from this step.
                        session.setAmountBeingTransactedCurrently(amountInput);
                        session.setCurrentUserTransactionType("deposit");
                        // Deposits ask for no pin; after the confirmation they go straight to the
                        // processing page chosen by country.
                        proceedToDeposit(amountInput);
                    } else if (currentTypeOfTransaction.equals("withdrawal")) {
                        //this is the layout for showing the password header if its ok to
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        //hide the panel
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        session.setAmountBeingTransactedCurrently(amountInput);
                        session.setCurrentUserTransactionType("withdrawal");
                        proceedToWithdrawal(amountInput);
                    } else {
                        // Reached when the type is neither "deposit" nor "withdrawal", for example
                        // while it is still empty. The second step then asks for the pin.
                        showLayoutSecondFinalize(amountInput, usernameEntered);
                    }
                }
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the panel completely rather than collapsing it.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

    }

    /**
     * Shows a custom dialog asking for the pin and compares the entry with session.getPassword().
     * A match dismisses the dialog and routes by session country: "kenya", ignoring case, goes to
     * withdrawToMPESA and anything else to withdrawToMTN. Blank or wrong input sets an error on
     * the field and keeps the dialog open for another try.
     */
    private void proceedToWithdrawal(String amount) {
        final Dialog dialog = new Dialog(getActivity());
        View layout = View.inflate(getActivity(), R.layout.dialog_layout_edittext, null);
        dialog.setContentView(layout);

        final EditText editText = (EditText) layout.findViewById(R.id.reasonET);
        TextView titleTV = (TextView) layout.findViewById(R.id.titleTv);
        titleTV.setText("Enter G-Money Pin");
        editText.setHint("Enter your G-Money pin");
        // Numeric keyboard with masked input, the same input type as the in-panel pin field.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        layout.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any earlier error is cleared before validation, so a corrected entry does not
                // keep the old message.
                editText.setError(null);
                String end = editText.getText().toString();
                if (end.isEmpty()) {
                    editText.setError("Please enter your pin.");
                } else if (end.equals(session.getPassword())) {
                    dialog.dismiss();
                    if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
                        withdrawToMPESA(amount);
                    } else {
                        withdrawToMTN(amount);

                    }

                } else {
                    editText.setError("Wrong pin entered. Try Again.");
                }
            }
        });

        layout.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        // Sizes the dialog window to its content and centres it before show() is called.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //then the dialogue window is groing to be shown
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * The caller has already stored the amount in the session. This method only picks the
     * processing page by country: "kenya", ignoring case, opens one page and every other country
     * opens the other.
     */
    private void proceedToDeposit(String amount) {
        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
            SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING);
        } else {
            SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING_MTN);
        }
    }


    /**
     * responsible for showing the second confirm frame
     */
    private void showLayoutSecondFinalize(String amount, String recipientUsername) {

        //this is used here to avoid the effect of show software Keyboard being applied
        hideKeyboard();

        // Lets the enter key or the d-pad centre key submit the pin. Only ACTION_DOWN is handled,
        // so one press submits once, and returning true consumes the key so the field does not
        // handle it as well.
        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String passwordEntered = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {
                        //one more here to make sure the password matches the current user too.
                        if (isPasswordMatching(passwordEntered)) {
                            hideKeyboard();
                            //hide the panel
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            // The payment branch only records state in the session: the recipient
                            // text as both name and mobile, plus the type and amount. It opens no
                            // page.
                            if (currentTypeOfTransaction.equals("payment")) {
                                //this is the layout for showing the password header if its ok to
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipientUsername);
                                session.setCurrentUserBeingPaid_MOBILE(recipientUsername);
                                session.setAmountBeingTransactedCurrently(amount);
                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                //this is the layout for showing the password header if its ok to
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //hide the panel
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                // From the keyboard path a withdrawal opens the pin dialog of
                                // proceedToWithdrawal, while the button path below opens the
                                // payment gateways page instead. A change to one path does not
                                // carry over to the other.
                                proceedToWithdrawal(amount);
                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                //this is the layout for showing the password header if its ok to
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //hide the panel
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
                    // Every enter or centre key-down is consumed, including presses where
                    // validation or the pin check failed.
                    return true;
                }
                return false;
            }
        });

        //setup the alert dialogue title and instructions
        if (currentTypeOfTransaction.equals("payment")) {
            // All three types switch the labels to "Submit" and "Abort", and that change is what
            // lets the listener below act.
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

        // Clears any pin left from an earlier attempt and shows the field together with its label.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);
        // Replaces the "Yes" listener set by showLayoutFirstConfirm. It acts only once the label
        // is no longer "Yes". If the type matches none of the three branches above, the label
        // stays "Yes" and this listener does nothing.
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //we need to get the password and then confirm it again.
                if (!dialogButtonTransfer.getText().equals("Yes")) {
                    String passwordEntered = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {
                        //one more here to make sure the password matches the current user too.
                        if (isPasswordMatching(passwordEntered)) {
                            // The keyboard is hidden and the panel closed only after the pin
                            // matches the profile password.
                            hideKeyboard();
                            // hide the panel
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (currentTypeOfTransaction.equals("payment")) {
                                //this is the layout for showing the password header if its ok to
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                session.setCurrentUserTransactionType("payment");
                                session.setCurrentUserBeingPaid_NAME(recipientUsername);
                                session.setCurrentUserBeingPaid_MOBILE(recipientUsername);
                                session.setAmountBeingTransactedCurrently(amount);
                            } else if (currentTypeOfTransaction.equals("withdrawal")) {
                                //this is the layout for showing the password header if its ok to
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //hide the panel
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("withdrawal");
                                // On this button path a withdrawal opens the payment gateways page
                                // rather than the pin dialog.
                                SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);
                            } else if (currentTypeOfTransaction.equals("deposit")) {
                                //this is the layout for showing the password header if its ok to
                                passwordEnteringNestedView.setVisibility(View.GONE);
                                processingRequestLayout.setVisibility(View.VISIBLE);
                                inputPassword.setText("");
                                //hide the panel
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                session.setAmountBeingTransactedCurrently(amount);
                                session.setCurrentUserTransactionType("deposit");
                                SharedActivity.open(getActivity(), Constants.Page.WALLET);
                            }
                        } else {
                            // A wrong pin keeps the panel open, shows a retry message with an
                            // error marker on the instruction text, and moves focus back to the
                            // pin field.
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
                // Abort hides the panel completely.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

    }

    /**
     * Checks the entered password against the password of the current profile.
     */
    private boolean isPasswordMatching(String passwordEnteredQuery) {
        // Compares the input with the profile password from the session using equals, so case and
        // spacing matter. Callers trim the input before passing it in.
        String password = session.getProfile().getPassword();
        if (passwordEnteredQuery == "") {
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        if (passwordEnteredQuery.equals(password)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the shared list, detaches and resets the adapter, and empties AllTransactionsList
     * before fetching, so a failed request leaves no earlier rows. It asks for up to 100000
     * transactions for the account in one request; on success handleAllStatementsPlacingOnAdapter
     * builds the list and the deposit total.
     */
    public void getStatementData(final int accountId) {
        showLoadingLayout();
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        statementList.clear();
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();

        ConnectionTask connection = new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                return new HashMap<>();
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
            public void success(String response) throws JSONException {

                Log.d("result", "result" + response);
                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions responseModelX = gson.fromJson(response, HttpResponseTransactions.class);

                if (responseModelX.isSuccessful()) {
                    AllTransactionsList = responseModelX.getTransactions();
                    handleAllStatementsPlacingOnAdapter();
                } else {
                    // A failure with an empty message is given a default text, so the empty screen
                    // shows something.
                    if (responseModelX.getMessage().length() == 0) {
                        responseModelX.setMessage("No transactions found.");
                    }
                    showEmptyLayoutWithMessage(responseModelX.getMessage());

                }

            }

            @Override
            public void error(String error) {
                // Every network error shows the same fixed text, whatever the error string says.
                showEmptyLayoutWithMessage("Error Getting Data");
            }
        });

        connection.execute(AppConfig.TRANSACTIONS + "?limit=100000&account_id=" + accountId);
    }

    //this is the function responsible for getting the processed statements,
    private Statement_List_Model getProcessedStatementsData(JSONObject allStatementItemsJSONOBJECT) {
        // Maps one raw statement object onto Statement_List_Model. Missing keys fall back to "",
        // except balance and commission, which default to "0", and the four flags, which default
        // to false. created_at fills both the transaction date and the created time.
        Statement_List_Model item = new Statement_List_Model();
        item.setPaymentId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "payment_id", ""));
        item.setTransactionCode(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "transaction_code", ""));
        item.setSenderWalletId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "sender_wallet_id", ""));
        item.setReceiverWalletId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_wallet_id", ""));
        item.setTransactionType(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "transaction_type", ""));
        item.setAmount(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "amount", ""));
        item.setStatus(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "status", ""));
        item.setPaymentGateway(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "payment_gateway", ""));
        item.setGatewayCode(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "gateway_code", ""));
        item.setTransactionDate(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "created_at", ""));
        item.setCreatedAt(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "created_at", ""));
        item.setCreatedBy(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "created_by", ""));
        item.setBalance(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "balance", "0"));
        item.setCurrency(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "currency", ""));
        item.setDescription(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "transaction_description", ""));
        item.setType(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "transaction_type", ""));
        item.setDirection(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "direction", ""));

        // When no direction is sent, it is derived from the type: "deposit", ignoring case,
        // becomes "in", and every other type, including an empty one, becomes "out".
        if (item.getDirection().equals("")) {

            switch (item.getType().toLowerCase()) {

                case "deposit":
                    item.setDirection("in");
                    break;
                default:
                    item.setDirection("out");
            }
        }

        item.setSenderBusinessId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_business_id", ""));
        item.setSenderBusinessName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "sender_business_name", ""));
        item.setSenderFirstName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "sender_first_name", ""));
        item.setSenderMiddleName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "sender_middle_name", ""));
        item.setSenderLastName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "sender_last_name", ""));
        item.setSenderUserId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "sender_user_id", ""));

        item.setReceiverBusinessId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_business_id", ""));
        item.setReceiverBusinessName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_business_name", ""));
        item.setReceiverFirstName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_first_name", ""));
        item.setReceiverMiddleName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_middle_name", ""));
        item.setReceiverLastName(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_last_name", ""));
        item.setReceiverUserId(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "receiver_user_id", ""));

        item.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(allStatementItemsJSONOBJECT, "is_sender_business", false));
        item.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(allStatementItemsJSONOBJECT, "is_sender_user", false));
        item.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(allStatementItemsJSONOBJECT, "is_receiver_business", false));
        item.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(allStatementItemsJSONOBJECT, "is_receiver_user", false));
        item.setTransactionCharge(Utils.getStringDataIfKeyExists(allStatementItemsJSONOBJECT, "commission", "0"));

        return item;

    }

    /**
     * this function will be responsible for adding statements to the adapter for the population.
     *
     * @param item     the statement item to add
     * @param loadType LOAD_MORE or LOAD_DEFAULT
     */
    private void AddStatementToAdapter(DisplayableItem item, int loadType) {
        // Hides the slide-up empty state, then adds the item in the requested mode.
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        //add transactions for the list.
        if (loadType == LOAD_MORE) {
            mAdapterStatement.addItem(item);
            int index = 0;
            int top = 0;
            if (mLayoutManager != null) {
                // Records the first visible row and its pixel offset below the padding, then
                // scrolls back there, so appending does not move the list. For example, position
                // 12 with its top at -40 and padding 8 is restored as (12, -48).
                index = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + index);
            }
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
        if (loadType == LOAD_DEFAULT) {
            mAdapterStatement.addItem(item);
            //setting up the layout manager and the adapter to be used on the recycle view
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
            Log.e("DATA ADDED==> ", item.toString());
        }
    }

    /**
     * This method will be responsible for checking whether an integer is in an integerArray
     *
     * @param arr         the values to search
     * @param targetValue the value to find
     * @return true when the value is in the array
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        // Linear scan that returns at the first match and gives false for an empty array. For {3,
        // 7} and target 7 it returns true after two comparisons.
        for (int s : arr) {
            if (s == targetValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function to get the time in milliseconds
     */

    private long getDateInMilliseconds(String dateString, boolean isWithDateAndTime) {
        // Two patterns are used: the date-and-time layout of created_at, and "d-M-yyyy", which
        // getFilterDate builds. Both parse in the device's default time zone, so the epoch values
        // depend on it. "d" and "M" accept one or two digits when parsing.
        SimpleDateFormat f;
        if (isWithDateAndTime) {
            f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            f = new SimpleDateFormat("d-M-yyyy");
        }
        Date d = null;
        try {
            d = f.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = d.getTime();
        return milliseconds;
    }


    /**
     * Filters the full transaction list by creation time and passes the result to
     * processFilteredTransactions. The reused array is emptied from the end because
     * JSONArray.remove shifts later elements down.
     */
    private void handleStatementFiltering(String startDate, String endDate) {

        //removing the past data from the list
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            allFilteredItemsObj.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long startTimeLimit = 0;
        long endTimeLimit = 0;
        // When the start and end are the same day, the window runs from that midnight to the next,
        // one DAY_IN_MILLIS later. Otherwise both limits are the midnights of the picked days, so
        // from the end day only an item stamped exactly at its midnight is kept.
        if (getDateInMilliseconds(startDate, false) == getDateInMilliseconds(endDate, false)) {
            //the start date is equal to the end date.
            //get for the same date but allow for miliseconds to be up to point.
            startTimeLimit = getDateInMilliseconds(startDate, false);
            endTimeLimit = getDateInMilliseconds(endDate, false) + DateUtils.DAY_IN_MILLIS;

        } else {
            startTimeLimit = getDateInMilliseconds(startDate, false);
            endTimeLimit = getDateInMilliseconds(endDate, false);
        }
        for (int i = 0; i < AllTransactionsList.size(); i++) {

            // Each created_at value is parsed with the date-and-time pattern. The test below keeps
            // items strictly between the limits plus items equal to either limit, which makes the
            // range closed at both ends.
            long currentItemEpoch = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(), true);
            //check if the current item is contained in-between the parsed dates and add it to the list to show to the user.
            if ((currentItemEpoch < endTimeLimit && currentItemEpoch > startTimeLimit) || (currentItemEpoch == endTimeLimit) || (currentItemEpoch == startTimeLimit)) {
                //this transaction is contained within the date range
                JSONObject jsonObjectItem = new JSONObject();
                // Rows are rebuilt from the typed Transaction, so filtered rows carry the same
                // derived direction and description as the unfiltered list.
                jsonObjectItem = getRecreatedJSONOBject(i);
                allFilteredItemsArray.put(jsonObjectItem);
            }
        }
        // An empty result sets success to false, which makes processFilteredTransactions show a
        // "no transaction found" toast naming the picked dates.
        int keyCounter = allFilteredItemsArray.length();
        try {
            if (keyCounter > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("error", "0");
            } else {
                allFilteredItemsObj.put("success", false);
            }
        } catch (JSONException e) {
        }
        //output the result
        processFilteredTransactions(allFilteredItemsObj.toString(), startDate, endDate);

    }

    /**
     * Converts transaction i into the JSON shape the list expects. The type checks are separate if
     * statements run in order, so a later match overwrites an earlier one: a type containing both
     * "repayment" and "interest" ends up with the interest description. A JSONException returns
     * whatever keys were put before it.
     */
    private JSONObject getRecreatedJSONOBject(int i) {

        JSONObject jsonObjectItem = new JSONObject();
        try {
            jsonObjectItem.put("id", AllTransactionsList.get(i).getId());
            jsonObjectItem.put("code", AllTransactionsList.get(i).getTransaction_code());
            jsonObjectItem.put("account_id", AllTransactionsList.get(i).getaccount_id());
            jsonObjectItem.put("user_id", AllTransactionsList.get(i).getuser_id());
            jsonObjectItem.put("given_name", AllTransactionsList.get(i).getgiven_name());
            jsonObjectItem.put("other_names", AllTransactionsList.get(i).getother_names());
            jsonObjectItem.put("surname", AllTransactionsList.get(i).getsurname());
            jsonObjectItem.put("group_id", AllTransactionsList.get(i).getgroup_id());
            jsonObjectItem.put("group_name", AllTransactionsList.get(i).getgroup_name());
            jsonObjectItem.put("amount", AllTransactionsList.get(i).getAmount());
            jsonObjectItem.put("account_balance", AllTransactionsList.get(i).getCommission());
            jsonObjectItem.put("type", AllTransactionsList.get(i).getTransaction_type());
            jsonObjectItem.put("direction", AllTransactionsList.get(i).getdirection());
            jsonObjectItem.put("description", AllTransactionsList.get(i).getTransaction_description());
            // Matches with contains on the lowercased type, so "DEPOSIT" and "Deposit" both become
            // credit rows with the generated deposit description.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")) {
                jsonObjectItem.put("direction", "cr");
                jsonObjectItem.put("description", "Savings deposit to " + AllTransactionsList.get(i).getgroup_name() + " through Mpesa");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal_from_loan_account")) {
                jsonObjectItem.put("direction", "cr");
                jsonObjectItem.put("description", "Amount withdrawal from loan account");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal_from_personal_account")) {
                jsonObjectItem.put("direction", "dr");
                jsonObjectItem.put("description", "Savings withdrawal from your personal account to MPESA");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment")) {
                jsonObjectItem.put("direction", "dr");
                jsonObjectItem.put("description", "Repayment of loan owed to " + AllTransactionsList.get(i).getgroup_name());
            }
            // "disbursement" changes only the description and keeps the direction the server sent.
            // "personal_to_group" below changes only the direction.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement")) {
                jsonObjectItem.put("description", "Disbursement of loan funds to your account");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")) {
                jsonObjectItem.put("direction", "dr");
                jsonObjectItem.put("description", "Loan interest charged on loan re-paid by you ");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withholding")) {
                jsonObjectItem.put("direction", "dr");
                jsonObjectItem.put("description", "Withholding tax charged from loan earnings to " + AllTransactionsList.get(i).getgroup_name());
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("membership")) {
                jsonObjectItem.put("direction", "dr");
                jsonObjectItem.put("description", "Membership fee paid to " + AllTransactionsList.get(i).getgroup_name());
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("personal_to_group")) {
                jsonObjectItem.put("direction", "dr");
            }

            // Every row gets the same fixed label for its balance field.
            jsonObjectItem.put("account_balance_tag", "Personal Wallet Balance:");
            jsonObjectItem.put("gateway_code", AllTransactionsList.get(i).getGateway_code());
            jsonObjectItem.put("created_at", AllTransactionsList.get(i).getCreated_at());
            jsonObjectItem.put("created_by", AllTransactionsList.get(i).getCreated_by());
            jsonObjectItem.put("status", AllTransactionsList.get(i).getStatus());
            jsonObjectItem.put("payment_gateway", AllTransactionsList.get(i).getPayment_gateway());

        } catch (JSONException e) {
        }
        return jsonObjectItem;
    }

    /**
     * Builds the recent-transactions list and the total-deposits figure from AllTransactionsList,
     * walking it in the order the server returned it.
     */
    private void handleAllStatementsPlacingOnAdapter() {
        //clearing the all statement array obj
        for (int i = allFilteredItemsArray.length() - 1; i >= 0; i--) {
            allFilteredItemsArray.remove(i);
        }
        try {
            allFilteredItemsObj.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjectItem;
        // Codes already listed are concatenated into one string and tested with contains, so a
        // code that is a substring of an earlier code is also treated as already listed.
        StringBuilder allGeneratedHashesString = new StringBuilder("");
        int counterForRecentTransactions = 0;
        totalDeposit = 0.0;

        for (int i = 0; i < AllTransactionsList.size(); i++) {
            jsonObjectItem = new JSONObject();
            jsonObjectItem = getRecreatedJSONOBject(i);
            // to get only unique transaction codes
            if (!allGeneratedHashesString.toString().contains(AllTransactionsList.get(i).getTransaction_code())) {
                //only the 7 most recent transactions are listed
                if (counterForRecentTransactions < 7) {
                    // Only the first seven unlisted codes are listed and recorded. After that,
                    // codes are no longer appended, so every later transaction passes the
                    // uniqueness test and still counts toward the deposit total.
                    allFilteredItemsArray.put(jsonObjectItem);
                    counterForRecentTransactions++;
                    allGeneratedHashesString.append(AllTransactionsList.get(i).getTransaction_code());
                }
                Double currentTransactionAmount = Double.valueOf(AllTransactionsList.get(i).getAmount());
                // A transaction adds to the total when its type contains "deposit" and its user id
                // equals the profile's user id as a string. For example, deposits of 3000 and 7000
                // by this user show 10000.00 with currency.
                if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")
                        && AllTransactionsList.get(i).getuser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
                    totalDeposit += currentTransactionAmount;
                }
                // The text is rewritten on every counted pass of the loop. Locale.US keeps a dot
                // as the decimal separator whatever the device locale is.
                TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(totalDeposit))));
            }
        }
        // With no listed items, success is false and both dates passed on are empty, so the toast
        // uses the single-day wording followed by nothing.
        int keyCounter = allFilteredItemsArray.length();
        try {
            if (keyCounter > 0) {
                allFilteredItemsObj.put("data", allFilteredItemsArray);
                allFilteredItemsObj.put("success", true);
                allFilteredItemsObj.put("message", "");
            } else {
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");
            }
        } catch (JSONException e) {
        }
        //output the result
        processFilteredTransactions(allFilteredItemsObj.toString(), "", "");
    }

    /**
     * Reads the success flag from the envelope into a variable named error. When it is false, both
     * lists are cleared and a toast is shown. When it is true, the envelope is parsed again with
     * Gson into HttpResponseTransactions and shown through a new TransactionsAdapter on the main
     * list only.
     */
    private void processFilteredTransactions(String response, String filterStartDate, String filterEndDate) {
        try {
            JSONObject jObj = new JSONObject(response);
            boolean error = jObj.getBoolean("success");
            if (!error) {
                //removing all the views from the list
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                //emptying the adapter
                mAdapterStatement.resetItems(statementList);
                //setting up the visibility for the recycle view
                mRecyclerViewStatementMain.setVisibility(View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
                // Equal dates, including two empty strings, use the single-day wording.
                if (filterStartDate.equals(filterEndDate)) {
                    Toast.makeText(getActivity(), "No transaction found on " + filterStartDate, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "No transaction found between " + filterStartDate + " and " + filterEndDate, Toast.LENGTH_LONG).show();

                }
            } else {
                //removing all the views from the list
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                // The shared adapter is reset before a new adapter is attached, so its old rows
                // are dropped.
                mAdapterStatement.resetItems(statementList);

                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions responseModelX = gson.fromJson(response, HttpResponseTransactions.class);

                // The parsed model's own success check decides between showing the list and the
                // empty screen.
                if (responseModelX.isSuccessful()) {
                    TransactionsAdapter transactionsAdapterX = new TransactionsAdapter(responseModelX.getTransactions());
                    mRecyclerViewStatementMain.setAdapter(transactionsAdapterX);
                    showListLayout();
                } else {
                    showEmptyLayoutWithMessage("No transactions found.");
                }
            }
        } catch (JSONException e) {
            // Malformed envelope text is only printed, and the lists keep whatever state the lines
            // above left them in.
            e.printStackTrace();
        }
    }

    /**
     * This method that is responsible for creating a dialog to allow users sclect their start date or end date
     */

    private void getFilterDate(final String dateType) {
        //To show current date in the datepicker
        Calendar mcurrentDate = Calendar.getInstance();
        // The picker opens on today's date each time, not on a date picked earlier.
        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                if (dateType.equals("start")) {
                    mFromDateText.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                    // DatePicker months are zero-based, hence the +1. Day 5 with month index 2
                    // produces "5-3-" followed by the year, which matches the "d-M-yyyy" pattern
                    // in getDateInMilliseconds.
                    filterStartDate = selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear;
                } else {
                    mToDateText.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                    filterEndDate = selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear;

                }
            }

        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Gets the input method service through the static SharedActivity.context and hides the
     * keyboard for the window of this fragment's root view. mView must be attached to a window for
     * its token to be set.
     */
    public void hideKeyboard() {
        Context context = SharedActivity.context;
        View view = this.mView;
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * withdraws the amount to MPESA
     */
    private void withdrawToMPESA(final String amount) {

        // Posts only the amount, with the bearer token, to the withdrawals/mpesa path. A progress
        // dialog that cannot be cancelled blocks the screen until either callback hides it.
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Wait, processing withdrawal through MPESA...");
        pDialog.setCancelable(false);
        pDialog.show();

        ConnectionTask connection = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> params = new HashMap<>();

                params.put("amount", amount);


                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }

            @Override
            public void success(String response) throws JSONException {

                Log.d("result", "result" + response);
                pDialog.hide();
                Gson gson = new GsonBuilder().create();
                HttpResponse responseModel = gson.fromJson(response, HttpResponse.class);

                // The panel is hidden only when the response flag reports success. The information
                // dialog and the reload below run for every response that reaches this callback.
                if (responseModel.isSuccessful()) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }

                // A response whose message contains this fixed acknowledgement text, ignoring
                // case, is shown as a success even if its flag was false.
                if (responseModel.getMessage().toLowerCase().contains("your withdrawal request has been received and is being processed")) {
                    responseModel.setSuccess(true);
                }

                Utils.showInformationDialog(getActivity(), responseModel.getSuccess(), responseModel);
                // Reloads balances and statements so the withdrawal's effect appears without
                // leaving the screen.
                loadWalletBalancesData();

            }

            @Override
            public void error(String error) {

                pDialog.hide();
                // Network errors show a generic withdrawal message, not the error text.
                Utils.showInformationDialog(getActivity(), false, "Error encountered on withdrawal");
            }
        });

        connection.execute(AppConfig.SERVER + "withdrawals/mpesa");
    }

    /**
     * withdraws the amount to MTN mobile money
     */
    private void withdrawToMTN(final String amount) {

        // Same flow as withdrawToMPESA, but it also posts the profile's phone number, rewritten
        // below, and calls the mtnmomo withdrawal path.
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Wait, processing withdrawal through MTN...");
        pDialog.setCancelable(false);
        pDialog.show();

        ConnectionTask connection = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> params = new HashMap<>();

                params.put("amount", amount);
                // Rewrites a leading "254", with or without a "+" before it, to "256", keeping the
                // plus through $1. So "+254..." becomes "+256..." and "254..." becomes "256...",
                // while numbers without that prefix, such as "07...", are sent unchanged.
                params.put("phone_number", String.valueOf(session.getProfile().getPhoneNumber().replaceFirst("^(\\+?)254", "$1256")));


                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }

            @Override
            public void success(String response) throws JSONException {

                Log.d("result", "result" + response);
                pDialog.hide();
                Gson gson = new GsonBuilder().create();
                HttpResponse responseModel = gson.fromJson(response, HttpResponse.class);

                if (responseModel.isSuccessful()) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }

                // As in withdrawToMPESA, a message containing this fixed initiation text, ignoring
                // case, forces the success flag to true before the dialog is shown.
                if (responseModel.getMessage().toLowerCase().contains("your transaction has been initiated, you will receive funds in your mtn account upon successful approval.")) {
                    responseModel.setSuccess(true);
                }

                Utils.showInformationDialog(getActivity(), responseModel.getSuccess(), responseModel);
                loadWalletBalancesData();

            }

            @Override
            public void error(String error) {

                pDialog.hide();
                Utils.showInformationDialog(getActivity(), false, "Error encountered on withdrawal");
            }
        });

        connection.execute(AppConfig.SERVER + "mtnmomo/user/withdrawal/");
    }

    /**
     * Shows the empty screen with the given text and arms its button to retry the full balance
     * load. Both the accounts and the statement requests call it, so one retry reloads both, and
     * each call replaces the earlier listener.
     */
    private void showEmptyLayoutWithMessage(String message) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        mProgressBarMain.setVisibility(View.GONE);
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emptyScreenLayout.setVisibility(View.GONE);
                //retry
                loadWalletBalancesData();
            }
        });

    }

    /**
     * Loading state: the list and the empty screen are hidden and only the spinner shows.
     */
    private void showLoadingLayout() {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarMain.setVisibility(View.VISIBLE);
    }

    /**
     * List state: the list shows, and the empty screen and spinner are hidden.
     */
    private void showListLayout() {
        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarMain.setVisibility(View.GONE);
    }

    /**
     * Every return to this fragment resets the deposit total and reloads accounts and statements.
     * handleAllStatementsPlacingOnAdapter also resets the total, so it does not accumulate across
     * loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        totalDeposit = 0.0;
        loadWalletBalancesData();
    }

    //sample statement data
    private String getDummyStatementData() {
        // Returns a fixed statement payload: status fields plus a data array of five items, keyed
        // the same way getProcessedStatementsData reads them.
        String statementData = "{\n" +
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
                "            \"transaction_description\": \"Withdrawal of savings from Maple Circle\",\n" +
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
                "            \"transaction_description\": \"Payment of 3,000 to Maple Circle for merry-go-round contributions\",\n" +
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
                "            \"transaction_description\": \"Payment of 20,000 to a loan borrowed from Maple Circle'\",\n" +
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
        return statementData;
    }

    private void handleCreditTransfers() {
    }

    private void loadSlideUpStatementData() {
    }

    private void showEmptyPage(String message, boolean showRetry) {
    }

    private void updateCashBalanceOnConversion() {
    }

    /**
     * LinearLayoutManager that catches IndexOutOfBoundsException from onLayoutChildren and logs
     * it. An inconsistency between adapter and layout then skips that layout pass instead of
     * crashing; this manager is attached to the slide-up list.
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
            //Added try/catch to fighting RecyclerView: Inconsistency detected.
            try {
                // All normal layout work is delegated to LinearLayoutManager; only that one
                // exception type is caught, and any other exception still propagates.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }
}
