/*
 * Shows the loan dashboard: three totals (total, unpaid and paid group loans), a short list of the
 * user's recent loan transactions, and a sliding panel whose sub-views hold amount entry, a
 * confirm-then-PIN flow and a date-range filter. onCreateView binds every view once and wires the
 * listeners through handleAllOnClickListeners. onResume then zeroes the totals and starts two
 * independent requests: transactions through getStatementData and loans through loadLoansData.
 * Transactions land in AllTransactionsList, are reshaped into JSON by getRecreatedJSONOBject,
 * collected in the shared allFilteredItemsArray and allFilteredItemsObj buffers, and drawn by
 * processFilteredTransactions. The field currentTypeOfTransaction decides which branch each
 * confirm and submit handler takes, and the session carries amounts and transaction types on to
 * the pages opened next.
 */
package com.evdabex.payments.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.evdabex.groups.activities.AddGroupActivity;
import com.evdabex.groups.models.Group;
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
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.HttpResponseLoans;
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
 * The instance is retained across configuration changes (setRetainInstance in onCreateView), so
 * field state such as the totals, AllTransactionsList and the filter dates survives rotation while
 * every view reference is rebound on each onCreateView.
 */
public class MyLoansMainFragment extends Fragment {
    private static final String TAG = "CustChromeTabActivity";
    private View mView;
    /**
     * Labels for the balance tiles, the action rows, the panel's confirm and success views and the
     * empty state; all are bound by id in onCreateView and must not be read before it has run.
     */
    private TextView textView1,success,titleTag, description, info,TotalTransactionText, TotalTransactionValue,heldTransactionTextTV,heldTransactionValueTV,currentBalanceTitleTV,currentBalanceAmountTV,processingRequestText,titleAlertDialogue, instructionAlertDialogue,successMessageText,inputPasswordTag,inputUsernameTag,balanceLeftTagTransfer,title_WithdrawCashTag,info_WithdrawCash,description_WithdrawCash,balanceRemainingForTransaction,emptyScreenText, statementtxt,statementtxtMain,loadmoretxt,transfertxt,convertbacktxt,earnMoreText;
    private TextView mSlideUpLayoutMainTitle,mSlideUpLayoutMainTitleTwo;
    EditText title, inputUsername,inputUsername_WithdrawCash,title_WithdrawCash;
    LinearLayout info_lyt_WithdrawCash,title_lyt_WithdrawCash,info_lyt,description_lyt_WithdrawCash,description_lyt,title_lyt, emptyScreenLayout,statementLinearLayout,balanceLayoutWhole;
    /**
     * The four sub-views of the sliding panel: PIN entry, transfer to another user, load cash and
     * withdraw/deposit. Each flow makes one of them visible and hides the others, so adding a new
     * sub-view means hiding it in every flow method too.
     */
    private NestedScrollView passwordEnteringNestedView, payCashToAnotherUserNestedView,loadCashNestedView,WithdrawCashNestedView;
    /**
     * Public static, so every instance shares one panel reference and the most recent onCreateView
     * overwrites it; other classes can reach the panel through this field without holding the
     * fragment.
     */
    public static SlidingUpPanelLayout mLayout;
    public static LinearLayout mSlideUpLayout;

    private RelativeLayout loadmore,statement,earnMoreLayout;
    private RelativeLayout convertback,transfer;
    private LinearLayout successMessageLayout,processingRequestLayout,mSlideUpLayoutSubtitles,mSlideUpLayoutMainTitleLayout;
    private LinearLayout  mSlideUpLayoutFiltering,mlinearlayoutSlideUp,mlinearlayoutSlideUpWITHRECYCLERVIEW;
    private RelativeLayout fullStatementsButtonLayout;
    private ProgressBar processingRequestProgressBar,mProgressBarSlideUp;
    private Button dialogButtonCancel,btnTryAgain,refreshWallet, btnRefreshSlideUp,emptyScreenButton;
    private Button btnCancelFiltering,btnSelectStartDate,btnSelectEndDate, btnSubmitFilterDates;
    private Button dialogButtonTransfer;
    /**
     * Static like mLayout: the latest view creation replaces these button references for all
     * instances.
     */
    public static Button slidePaneTitle;
    public static Button slidePaneButton;
    private TextView mTextViewSlideUp,mTextView2SlideUp ;
    private EditText inputPassword;
    ImageView statementImageNext,statementImageMain,statementImageNextMain,loadMoreImage,loadMoreImageNext,transferImage,transferImageNext,convertBackImage,convertBackImageNext,statementImage,earnMoreImageNext,earnMoreImage;

    /**
     * Status image and the two slide-up empty-state images, bound in onCreateView.
     */
    private ImageView successImage,sadimgSlideUp, nointernetimgSlideUp;
    /**
     * Session store fetched from AppConfig in onCreateView; it supplies the access token, user
     * profile, currency, wallet balance and cached loans, and carries transaction details to the
     * next page.
     */
    private SessionManager session;
    /**
     * Load modes for AddStatementToAdapter: LOAD_DEFAULT attaches the adapter to both lists,
     * LOAD_MORE appends and keeps the current scroll position.
     */
    int LOAD_DEFAULT=1, LOAD_MORE=2;
    private RecyclerView mRecyclerViewStatementSlideUp;
    RecyclerView mRecyclerViewStatementMain;
    Button loadWalletBtn,viewFullStatementButton,payOutButton,homeButton;

    /**
     * mLayoutManagerMain drives the main statement list; mLayoutManager is the one
     * AddStatementToAdapter reads when it restores a scroll position.
     */
    private LinearLayoutManager mLayoutManager,mLayoutManagerMain;


    protected int loadMoreTopics = 1;
    /**
     * Running sums rebuilt by processLoans; zerorizeMainTotals resets all three to zero before
     * each rebuild so cached and fresh loan data never add up twice.
     */
    Double totalLoansValue= Double.valueOf(0) ;
    Double unpaidLoansValue= Double.valueOf(0) ;
    Double paidLoansValue= Double.valueOf(0) ;
    Button submitCode_WithdrawCash,submitCode;
    LinearLayout unpaidLoansLayout,totalLoansLayout,paidLoansLayout;



    /**
     * Today's date, captured by getFilterDate as the initial selection of the date picker.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private EditText mFromDateText;
    private EditText mToDateText;
    /**
     * Public text views of the load-cash sub-view; handleLoadingCash hides three of them when that
     * view opens.
     */
    public TextView loadCashTitle,loadCashPayto,loadCashDescription,loadCashContactDetails;
    private String SAVED_LAYOUT_MANAGER="Saved_recycleviewposition";


    List<Transaction> transactions;
    List<Account> accounts;
    /**
     * Full server result from getStatementData; both the seven-item preview and the date filter
     * read from it, and getRecreatedJSONOBject indexes into it by position, so it must not change
     * while one of those loops runs.
     */
    private List<Transaction> AllTransactionsList= new ArrayList<>();
    private int mHour;
    private int mMinute;
    /**
     * Single adapter shared by the main and slide-up lists; it wraps statementList and is reset
     * before each reload.
     */
    private PaymentsAppAdapter mAdapterStatement;

    /**
     * currentTypeOfTransaction steers the confirm and PIN handlers by exact match against
     * "deposit", "withdrawal" and "payment". Both filter dates use "0" as the not-yet-chosen
     * marker; the submit handler refuses to filter until both differ from it, and reopening the
     * filter resets both.
     */
    String currentTypeOfTransaction="",filterStartDate="0",filterEndDate="0";
    /**
     * Backing list handed to PaymentsAppAdapter; getStatementData clears it and resetItems pushes
     * the empty list to the adapter before every reload.
     */
    private List<DisplayableItem> statementList = new ArrayList<>();
    int loadMoreStatement=0;
    protected String channel,group_id;
    protected int postChannelPosition;
    /**
     * Sum of amounts whose type contains "deposit" in the rendered list;
     * processFilteredTransactions adds to it and only onResume sets it back to zero, so repeated
     * renders between resumes keep adding.
     */
    Double totalDeposit=0.0;
    /**
     * Reusable buffers: each builder empties the array in place and rewrites keys on the object,
     * then serialises the object to a string for processFilteredTransactions. Keys put by an
     * earlier run stay on the object unless the next run overwrites them.
     */
    private JSONArray allFilteredItemsArray= new JSONArray();
    private JSONObject  allFilteredItemsObj= new JSONObject();
    private Parcelable recyclerViewState;
    String currentWalletbalance="", previousWalletBalance="";



    /**
     * Returns a new fragment on every call; no arguments bundle is set, so all state comes from
     * the session and the network.
     */
    public static MyLoansMainFragment getInstance() {
        return new MyLoansMainFragment();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // With setRetainInstance(true) the fragment object, and so this field, can outlive its
        // previous view; detaching that old view from its parent releases it from the old
        // hierarchy before a new one is inflated below.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; attaching here as well would add it twice.
            mView = inflater.inflate(R.layout.fragment_wallet, container, false);
        } catch (InflateException e) {
        }
        setHasOptionsMenu(false);
        // The session must be fetched before any code below that reads the currency or balance,
        // such as the amount hint.
        session = AppConfig.session();
        setRetainInstance(true);
        processingRequestProgressBar=(ProgressBar) mView.findViewById(R.id.progressbar_points);
        processingRequestProgressBar.setVisibility(View.GONE);
        // Tints the spinner with the accent colour; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        processingRequestProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        textView1 =(TextView) mView.findViewById(R.id.textview1_wallet);
        refreshWallet=(Button) mView.findViewById(R.id.btn_refreshwallet);
        balanceLayoutWhole= mView.findViewById(R.id.balance_layout);



        unpaidLoansLayout=mView.findViewById(R.id.previousdebit_layout);
        totalLoansLayout = mView.findViewById(R.id.center_layout);
        paidLoansLayout=mView.findViewById(R.id.theird_layout);

        emptyScreenLayout=mView.findViewById(R.id.empty_layout);
        emptyScreenText=mView.findViewById(R.id.empty_text);
        emptyScreenButton=mView.findViewById(R.id.empty_button);
        // The empty-state layout starts hidden; only showEmptyLayoutWithMessage reveals it.
        emptyScreenLayout.setVisibility(View.GONE);


        transfer = (RelativeLayout)mView.findViewById(R.id.transferpoints_layout);
        loadmore = (RelativeLayout) mView.findViewById(R.id.loadpoints_layout);
        convertback = (RelativeLayout) mView.findViewById(R.id.redeempoints_layout);
        statement = (RelativeLayout)mView.findViewById(R.id.statement_layout);
        earnMoreLayout=(RelativeLayout)mView.findViewById(R.id.ordering_layout);


        transfertxt = (TextView) mView.findViewById(R.id.transfer);
        loadmoretxt = (TextView) mView.findViewById(R.id.loadpoints_text);
        convertbacktxt = (TextView) mView.findViewById(R.id.convert);
        statementtxt =(TextView) mView.findViewById(R.id.statement);
        earnMoreText=(TextView) mView.findViewById(R.id.earnpoints);

        earnMoreImage=(ImageView) mView.findViewById(R.id.action_imag);
        earnMoreImageNext=(ImageView) mView.findViewById(R.id.orderimagenext);
        statementImage=(ImageView) mView.findViewById(R.id.statement_image);
        statementImageNext=(ImageView) mView.findViewById(R.id.statement_image_next);
        convertBackImage =mView. findViewById(R.id.redeempoints_image);
        convertBackImageNext =mView. findViewById(R.id.redeempoints_image_next);
        transferImageNext =mView. findViewById(R.id.transferpoints_next);
        transferImage =mView. findViewById(R.id.transferpoints_image);
        loadMoreImage=(ImageView) mView.findViewById(R.id.loadpoints_image);
        loadMoreImageNext =mView. findViewById(R.id.loadpoints_image_next);
        homeButton=(Button) mView.findViewById(R.id.btn_home);



        currentBalanceAmountTV=(TextView) mView.findViewById(R.id.balance);
        currentBalanceTitleTV=(TextView) mView.findViewById(R.id.balancee);
        // Total tile title and value are forced visible here; setUpItems later makes the other two
        // tiles' labels and values visible as well.
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        loadWalletBtn=(Button) mView.findViewById(R.id.btn_loadwallet);
        viewFullStatementButton=(Button) mView.findViewById(R.id.btn_statement);
        payOutButton=(Button) mView.findViewById(R.id.btn_payout);
        payOutButton.setText("Withdraw");
        mRecyclerViewStatementMain = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement_main);
        fullStatementsButtonLayout = (RelativeLayout)mView.findViewById(R.id.statement_layout_main);
        statementtxtMain =(TextView) mView.findViewById(R.id.statement_main);
        statementImageMain =mView. findViewById(R.id.statement_image_main);
        statementImageNextMain =mView. findViewById(R.id.statement_image_next_main);
        TotalTransactionText =(TextView) mView. findViewById(R.id.lastdebit);
        TotalTransactionValue =(TextView) mView. findViewById(R.id.lastdebit_value);
        heldTransactionTextTV =(TextView) mView. findViewById(R.id.upcomingdebits_text);
        heldTransactionValueTV =(TextView) mView. findViewById(R.id.upcoming_debits_value);

        // Placeholders shown until loan data arrives; processLoans and zerorizeMainTotals
        // overwrite them with two-decimal values.
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded("0"));


        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded("0"));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded("0"));
         // One typeface object is loaded once and applied to many views below instead of loading
         // it per view.
         Typeface customFont = Utils.getAppFont(getActivity());
         Utils.getAppFontBold(getActivity());
        transfertxt.setTypeface(customFont);
        convertbacktxt.setTypeface(customFont);
        statementtxt.setTypeface(customFont);
        loadmoretxt.setTypeface(customFont);
        currentBalanceAmountTV.setTypeface(customFont);
        currentBalanceTitleTV.setTypeface(customFont);
        refreshWallet.setTypeface(customFont);
        textView1.setTypeface(customFont);
        earnMoreText.setTypeface(customFont);
        TotalTransactionText.setTypeface(customFont);
        TotalTransactionValue.setTypeface(customFont);
        heldTransactionTextTV.setTypeface(customFont);
        heldTransactionValueTV.setTypeface(customFont);
        statementtxtMain.setTypeface(customFont);
        payOutButton.setTypeface(customFont);
        loadWalletBtn.setTypeface(customFont);

        //RecyclerView
        mLayoutManagerMain = new LinearLayoutManager(mView.getContext());
        // The main statement list gets its own LinearLayoutManager; a RecyclerView needs a layout
        // manager before it can lay out any adapter.
        mRecyclerViewStatementMain.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewStatementMain.setNestedScrollingEnabled(true);
        // The adapter is built around statementList and the main list but is only attached to a
        // RecyclerView inside AddStatementToAdapter; its load-more callback does nothing.
        mAdapterStatement = new PaymentsAppAdapter(mRecyclerViewStatementMain, statementList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        }, getContext(), getActivity());



        // Panel and its parts are bound before the anchor point and listeners are set on them
        // below.
        mLayout = (SlidingUpPanelLayout)mView.findViewById(R.id.sliding_layout);
        mProgressBarSlideUp=(ProgressBar) mView.findViewById(R.id.wallet_slideup_progressbar);
        mSlideUpLayout =(LinearLayout) mView.findViewById(R.id.dragView);
        mSlideUpLayoutMainTitleLayout =(LinearLayout) mView.findViewById(R.id.main_title_layout);
        mSlideUpLayoutSubtitles =(LinearLayout) mView.findViewById(R.id.subtitles_layout);
        mSlideUpLayoutFiltering =(LinearLayout) mView.findViewById(R.id.filter_layout);

        mSlideUpLayoutMainTitle =(TextView) mView.findViewById(R.id.main_title);
        mSlideUpLayoutMainTitleTwo =(TextView) mView.findViewById(R.id.main_title_two);


        mFromDateText=(EditText) mView.findViewById(R.id.from_date_edittext) ;
        mToDateText=(EditText) mView.findViewById(R.id.to_date_edittext) ;
        btnSelectStartDate=(Button) mView.findViewById(R.id.btn_from_date) ;
        btnSelectEndDate=(Button) mView.findViewById(R.id.btn_to_date) ;
        btnCancelFiltering=(Button) mView.findViewById(R.id.cancel_filter) ;
        btnSubmitFilterDates=(Button) mView.findViewById(R.id.get_filtered_statement) ;
        // The second title and the filter form start hidden; the filter is opened by tapping that
        // second title.
        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering .setVisibility(View.GONE);


        slidePaneTitle=(Button)mView.findViewById(R.id.name);
        slidePaneButton=(Button)mView.findViewById(R.id.viewmore);
        processingRequestText=(TextView) mView.findViewById(R.id.processingrequest_text);
        processingRequestLayout=(LinearLayout)mView.findViewById(R.id.processingrequest_layout);
        success=(TextView)mView.findViewById(R.id.successful) ;
        successMessageText=(TextView)mView.findViewById(R.id.successfulrequest_message) ;
        successImage=(ImageView) mView.findViewById(R.id.statusimage);
        successMessageLayout=(LinearLayout)mView.findViewById(R.id.successfulrequest_layout);
        btnTryAgain=(Button) mView.findViewById(R.id.button_tryagain);
        // The retry button in the success view starts hidden and its click does nothing.
        btnTryAgain.setVisibility(View.GONE);
        Utils.setAppFontStyleTextView(getActivity(), successMessageText);
        Utils.setAppFontStyleTextView(getActivity(), processingRequestText);
        Utils.setAppFontStyleTextView(getActivity(), btnTryAgain);
        Utils.setAppFontStyleTextView(getActivity(), success);


        // Anchor at 0.8 of the slide range, so the panel can rest most of the way open between
        // collapsed and expanded.
        mLayout.setAnchorPoint(0.8f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });

        // Tapping the faded area above an open panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


        // The panel starts with an empty title and subtitles hidden; each flow sets its own title
        // when it opens.
        mSlideUpLayout.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitle.setText("");
        mSlideUpLayoutSubtitles.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setVisibility(View.VISIBLE);
        mSlideUpLayoutMainTitleLayout.setVisibility(View.VISIBLE);

        mlinearlayoutSlideUpWITHRECYCLERVIEW=(LinearLayout)mView.findViewById(R.id.wallet_slideup_layout);
        mlinearlayoutSlideUp =(LinearLayout) mView.findViewById(R.id.slideup_fragment_list_emptyln);
        btnRefreshSlideUp =(Button) mView.findViewById(R.id.slideup_fragment_list_refresh);
        sadimgSlideUp =(ImageView) mView.findViewById(R.id.slideup_sadimage);
        nointernetimgSlideUp =(ImageView) mView.findViewById(R.id.slideup_nointernetimg);
        mTextViewSlideUp =(TextView) mView.findViewById(R.id.slideup_fragment_list_inf);
        mTextView2SlideUp =(TextView) mView.findViewById(R.id.slideup_fragment_list_inf_two);
        // The slide-up empty state and its refresh button start hidden.
        mlinearlayoutSlideUp.setVisibility(View.GONE);
        btnRefreshSlideUp.setVisibility(View.GONE);

        Utils.setAppFontStyleTextView(getActivity(), mTextViewSlideUp);
        Utils.setAppFontStyleTextView(getActivity(), mTextView2SlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), btnRefreshSlideUp);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneTitle);
        Utils.setAppFontStyleButtonText(getActivity(), slidePaneButton);

        mSlideUpLayoutMainTitle.setTypeface(customFont);
        mSlideUpLayoutMainTitleTwo.setTypeface(customFont);
        mFromDateText.setTypeface(customFont);
        mToDateText.setTypeface(customFont);
        btnSelectStartDate.setTypeface(customFont);
        btnSelectEndDate.setTypeface(customFont);
        btnCancelFiltering.setTypeface(customFont);
        btnSubmitFilterDates.setTypeface(customFont);


        passwordEnteringNestedView= (NestedScrollView)mView.findViewById(R.id.nestedview_passwordinput);
        instructionAlertDialogue=(TextView)mView.findViewById(R.id.alert_apology);
        titleAlertDialogue=(TextView) mView.findViewById(R.id.alert_apology_restaurantname);
        dialogButtonCancel= (Button) mView.findViewById(R.id.alert_button_wait) ;
        dialogButtonTransfer= (Button) mView.findViewById(R.id.alert_button_notifyme) ;

        // The confirm title is hidden by default even though showLayoutFirstConfirm and
        // showLayoutSecondFinalize set its text.
        titleAlertDialogue.setVisibility(View.GONE);


        inputPassword=(EditText) mView.findViewById(R.id.input_password_transfercredits);
        // Number class plus password variation gives a numeric keypad and masked digits, matching
        // the PIN prompts in showLayoutSecondFinalize.
        inputPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputPasswordTag=(TextView)mView.findViewById(R.id.input_password_transfercredits_tag);



        Utils.setAppFontStyleTextView(getActivity(), titleAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), instructionAlertDialogue);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonCancel);
        Utils.setAppFontStyleTextView(getActivity(), dialogButtonTransfer);
        Utils.setAppFontStyleTextView(getActivity(), inputPassword);
        Utils.setAppFontStyleTextView(getActivity(), inputPasswordTag);

        payCashToAnotherUserNestedView= (NestedScrollView) mView.findViewById(R.id.nestedview_transfercredits);
        title_lyt = mView.findViewById(R.id.title_lyt);
        description_lyt = mView.findViewById(R.id.description_lyt);
        info_lyt = mView.findViewById(R.id.info_lyt);

        title = mView.findViewById(R.id.enter_amount);
        // The hint shows the user's currency code before an example amount;
        // updateCashBalanceOnTransfer strips that same code out before parsing.
        title.setHint("i.e " + session.getCurrentUserCurrency() + "30000");
        titleTag=(TextView) mView.findViewById(R.id.enter_amount_tag);
        balanceLeftTagTransfer=(TextView) mView.findViewById(R.id.balance_transfercredits_tag);
        // Both amount fields share MyTextWatcher, which routes each edit by view id to the
        // matching balance updater.
        title.addTextChangedListener(new MyTextWatcher(title));

        description = mView.findViewById(R.id.description);
        info = mView.findViewById(R.id.info);
        submitCode=(Button) mView.findViewById(R.id.submitcode);
        inputUsername= mView.findViewById(R.id.enter_username);
        inputUsernameTag=(TextView)mView. findViewById(R.id.enter_username_tag);
        // Transfer form shows only the amount row and submit button at first; the description and
        // info rows stay hidden.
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
        Utils.setAppFontStyleTextView(getActivity(), description );
        Utils.setAppFontStyleTextView(getActivity(), info);
        Utils.setAppFontStyleTextView(getActivity(), info);
        Utils.setAppFontStyleTextView(getActivity(), inputUsername);
        Utils.setAppFontStyleTextView(getActivity(), inputUsernameTag);


        WithdrawCashNestedView= (NestedScrollView) mView.findViewById(R.id.nestedview_convert_to_cash);
        balanceRemainingForTransaction= (TextView) mView.findViewById(R.id.balance_convert_tag);
        title_lyt_WithdrawCash = mView.findViewById(R.id.title_lyt_convert);
        description_lyt_WithdrawCash = mView.findViewById(R.id.description_lyt_convert);
        info_lyt_WithdrawCash = mView.findViewById(R.id.info_lyt_convert);

        title_WithdrawCash = mView.findViewById(R.id.enter_amount_convert);
         title_WithdrawCash.addTextChangedListener(new MyTextWatcher(title_WithdrawCash));
        title_WithdrawCashTag=(TextView) mView.findViewById(R.id.enter_amount_convert_tag);

        description_WithdrawCash = mView.findViewById(R.id.description_convert);
        info_WithdrawCash = mView.findViewById(R.id.info_convert);
        submitCode_WithdrawCash=(Button) mView.findViewById(R.id.submitcode_convert);




        inputUsername_WithdrawCash= mView.findViewById(R.id.enter_username_convert);
        // The withdraw flow needs no recipient, so the username field is hidden and its submit
        // handler passes an empty name.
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
        Utils.setAppFontStyleTextView(getActivity(), description_WithdrawCash );
        Utils.setAppFontStyleTextView(getActivity(), info_WithdrawCash);





        // Initial tile captions; setUpItems later replaces them with group-loan wording once an
        // account loads.
        TotalTransactionText.setText("Unpaid Group\nLoans");
        currentBalanceTitleTV.setText("Total Loans\nValue");
        heldTransactionTextTV.setText("Paid Loans\nValue");
        statementLinearLayout=(LinearLayout) mView.findViewById(R.id.statement_linear_layout);
        mRecyclerViewStatementSlideUp = (RecyclerView) mView.findViewById(R.id.my_recycler_view_statement);
        mLayoutManager = new LinearLayoutManager(mView.getContext());
        // The slide-up list uses WrapContentLinearLayoutManager so an inconsistent layout pass is
        // logged instead of crashing.
        mRecyclerViewStatementSlideUp .setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));



        loadCashNestedView=(NestedScrollView) mView.findViewById(R.id.nestedview_loadcredits);
        loadCashTitle=(TextView) mView.findViewById(R.id.loadcredits_title);
        loadCashPayto=(TextView) mView.findViewById(R.id.loadcredits_payto);
        loadCashDescription=(TextView) mView.findViewById(R.id.loadcredits_description);
        loadCashContactDetails=(TextView) mView.findViewById(R.id.loadcredits_contact);
        Utils.setAppFontStyleTextView(getActivity(), loadCashTitle);
        Utils.setAppFontStyleTextView(getActivity(), loadCashDescription );
        Utils.setAppFontStyleTextView(getActivity(), loadCashContactDetails);
        Utils.setAppFontStyleTextView(getActivity(), loadCashPayto);


        // Listeners are wired only after every view above is bound, since the handlers read those
        // fields.
        handleAllOnClickListeners();

        // Tints the action-row icons black and the earn-more icons white; SRC_ATOP keeps each
        // drawable's transparent areas.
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


        // Final button texts for the loans screen; the "Withdraw" label set earlier is replaced,
        // and the pay-out button is then hidden.
        viewFullStatementButton.setText("Loan Statement");
        loadWalletBtn.setText("Borrow");
        payOutButton.setText("My Loans");

        payOutButton.setVisibility(View.GONE);


        return mView;
    }




    /**
     * Wires every click handler once per view creation. Most rows just open a SharedActivity page
     * keyed by a Constants.Page value, while the submit, filter and retry handlers drive the flows
     * inside this fragment.
     */
    private void handleAllOnClickListeners(){

        fullStatementsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.VIEW_WHOLE_STATEMENT_PAGE);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MainActivity.open(getActivity());
            }
        });
        // The borrow button is hidden here, so its listener, which checks the user's groups
        // through fetchGroups, runs only if the button is made visible again.
        loadWalletBtn.setVisibility(View.GONE);

        loadWalletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchGroups();
            }
        });

        viewFullStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.MY_LOANS_FULL_STATEMENT);
            }
        });

        payOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedActivity.open(getActivity(), Constants.Page.MY_UNPAID_LOANS);
            }
        });

        transfer .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCreditTransfers();
            }
        });

        // Each of the three total tiles opens its matching list: unpaid, all or paid loans.
        unpaidLoansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.MY_UNPAID_LOANS);
            }
        });

        totalLoansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedActivity.open(getActivity(), Constants.Page.MY_ALL_LOANS);
            }
        });

        paidLoansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.MY_PAID_LOANS);
            }
        });

        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the offline case with a toast; when connected this tap does nothing
                // more.
                if (RssConnectionDetector.isConnectingToInternet(getActivity())==false){
                    Toast.makeText(getActivity(), "Please Check You Internet Connection and Try again", Toast.LENGTH_LONG).show();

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
            public void onClick(View view) {

            }
        });
        // Reloads the transaction list for the session user; the loan totals are not refetched by
        // this button.
        refreshWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadWalletBalancesData();
            }
        });
        submitCode_WithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deposits are checked only for a non-empty amount; every other type must also not
                // exceed the stored wallet balance. In both paths the amount is read before the
                // field is cleared, and the confirm view is filled before it is shown.
                if (currentTypeOfTransaction.equals("deposit")) {
                    if (!validateCashToConvert()) {
                        return;
                    }
                    String amount = title_WithdrawCash.getText().toString().trim();
                    String agentUserName = "";
                    WithdrawCashNestedView.setVisibility(View.GONE);
                    showLayoutFirstConfirm(amount, agentUserName);
                    passwordEnteringNestedView.setVisibility(View.VISIBLE);
                    title_WithdrawCash.setText("");
                }
                else if(validateCashToConvert() ) {
                    if(validateCashToConvertVsTotalCashLeft()) {
                        String amount = title_WithdrawCash.getText().toString().trim();
                        String agentUserName = "";
                        WithdrawCashNestedView.setVisibility(View.GONE);
                        showLayoutFirstConfirm(amount, agentUserName);
                        passwordEnteringNestedView.setVisibility(View.VISIBLE);
                        title_WithdrawCash.setText("");
                    }
                }
            }
        });

        //PAY CASH TO ANOTHER USER
        submitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validators run in order and stop at the first failure: amount present, amount
                // within balance, recipient present, recipient prefix and length. Each shows its
                // own toast, so one tap shows at most one message.
                if (validatepayCashToAnotherUser()){
                    if (validatepayCashToAnotherUserVsTotalCashLeft()) {
                        if (validateTransferRecipient()) {
                            if (validateRecipientPhoneNumber()) {
                                // Amount and recipient are read before both fields are cleared,
                                // since showLayoutFirstConfirm keeps the values it receives.
                                String amount = title.getText().toString().trim();
                                String agentUserName = inputUsername.getText().toString().trim();
                                payCashToAnotherUserNestedView.setVisibility(View.GONE);
                                showLayoutFirstConfirm(amount,agentUserName);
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
                if (mSlideUpLayoutMainTitle.getText().equals("Statement")){

                }
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Opening the filter resets both dates to the "0" marker and clears the fields, so a
        // previous range never carries into a new filter.
        mSlideUpLayoutMainTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSlideUpLayoutFiltering.setVisibility(View.VISIBLE);
                mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
                filterStartDate="0";
                filterEndDate="0";
                mFromDateText.setText("");
                mToDateText.setText("");

            }
        });


        btnSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start and end buttons share getFilterDate; the choice string picks which
                // field and filter date get the result.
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
                // beginDelayedTransition animates the visibility changes that follow it in this
                // handler, so it must come first.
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
            public void onClick(View view) {
                // Both dates must have been picked; the strings are in day-month-year form from
                // getFilterDate, which is the form handleStatementFiltering parses.
                if ( (!filterStartDate.equals("0"))&&(!filterEndDate.equals("0"))) {
                    TransitionManager.beginDelayedTransition(mSlideUpLayout);
                    mSlideUpLayoutFiltering.setVisibility(View.GONE);
                    mSlideUpLayoutMainTitleTwo.setVisibility(View.VISIBLE);
                    statementLinearLayout.setVisibility(View.VISIBLE);
                    handleStatementFiltering(filterStartDate, filterEndDate);
                }
                else {
                    // With either date missing the filter form stays open and nothing is reloaded.
                    Toast.makeText(getActivity(), "Please enter the start date and end date in order to filter", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnRefreshSlideUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSlideUpStatementData();
            }
        });




    }


    /**
     * RecyclerView throws IndexOutOfBoundsException from layout when the adapter's data changed
     * without a matching notify call; this manager catches it, logs it, and leaves that layout
     * pass unfinished instead of crashing the app.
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

    private void handleCreditTransfers() {
    }

    /**
     * Opens the withdraw/deposit sub-view in the panel: shows the wallet balance unless the
     * session holds the string "data", hides every other sub-view and the statement area, and
     * titles the panel by whether currentTypeOfTransaction contains "deposit" in any case.
     */
    private void handleCashTransaction() {


        if (!session.getCurrentWalletBalance().equals("data")) {

            // The session balance is displayed as stored, with the currency added by Utils.
            balanceRemainingForTransaction.setText("Balance: "+Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));

        }
        else {
            balanceRemainingForTransaction.setVisibility(View.GONE);
        }

        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering .setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);

        //show transferring layout
        TransitionManager.beginDelayedTransition(mSlideUpLayout);
        WithdrawCashNestedView.setVisibility(View.VISIBLE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashNestedView .setVisibility(View.GONE);
        statementLinearLayout.setVisibility(View.GONE);
        // The test is a lower-cased contains, so "Deposit" also counts, while the confirm handlers
        // compare with exact equals.
        if (!currentTypeOfTransaction.toLowerCase().contains("deposit")) {
            mSlideUpLayoutMainTitle.setText("Withdraw My Savings");
        }
        else {
            mSlideUpLayoutMainTitle.setText("Deposit Savings");

        }




    }






    /**
     * Shows only the load-cash sub-view, with its title, description and contact lines hidden,
     * hides the statement area and titles the panel.
     */
    private void handleLoadingCash() {



        mSlideUpLayoutMainTitleTwo.setVisibility(View.GONE);
        mSlideUpLayoutFiltering .setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        passwordEnteringNestedView.setVisibility(View.GONE);

        WithdrawCashNestedView.setVisibility(View.GONE);
        payCashToAnotherUserNestedView.setVisibility(View.GONE);
        loadCashTitle.setVisibility(View.GONE);
        loadCashDescription.setVisibility(View.GONE);
        loadCashContactDetails.setVisibility(View.GONE);


        loadCashNestedView .setVisibility(View.VISIBLE);


        statementLinearLayout.setVisibility(View.GONE);
        mSlideUpLayoutMainTitle.setText("Load Points");





    }

    /**
     * Puts the list into its loading state, then refetches transactions keyed by the session
     * user's id; results replace the list through getStatementData's callback.
     */
    private void loadWalletBalancesData() {
        showLoadingLayout();
      getStatementData(session.getProfile().getUserId());

    }






    /**
     * Finds the platform action bar container by resolving the framework id name at runtime;
     * getIdentifier returns 0 when no such id exists.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    /**
     * Fetches the user's accounts; for each account whose type is "loan" it shows the total labels
     * and loads transactions for that account id. If the server reports failure with a message
     * containing "no account", it creates a user account with the session's currency and country,
     * runs itself again on success, and opens the groups page whatever the outcome.
     */
    public void getWalletBalance() {

        accounts = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Bearer token from the session plus JSON content and accept headers for the GET.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type","application/json");
                headers.put("Accept","application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                //handle success
                Log.d("result", "result" + result);
                Gson gson = new GsonBuilder().create();
                HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);
                // isSuccessful comes from the parsed response body, so a well-formed failure body
                // lands in the else branch rather than in error().
                if (response.isSuccessful()) {
                    accounts = response.getAccounts();
                    for (Account account : response.getAccounts()) {
                        // The type is compared lower-cased, so "Loan" and "LOAN" also match.
                        if (account.getType().toLowerCase().equals("loan")) {
                            // Example: balance "5000" and held "1200" give current "3800.0",
                            // actual "5000.0" and held "1200.0", since String.valueOf on a Double
                            // always keeps a decimal part. Both fields must be numeric text or
                            // Double.valueOf throws NumberFormatException.
                            String actualBalance = String.valueOf(Double.valueOf(account.getAccountBalance()));
                            String currentBalance = String.valueOf(Double.valueOf(account.getAccountBalance()) - Double.valueOf(account.getHeldAmount()));
                            String heldBalance = String.valueOf(Double.valueOf(account.getHeldAmount()));
                            //handle display
                            setUpItems(currentBalance,actualBalance,heldBalance);
                            // Each loan account starts its own statement request, and
                            // getStatementData clears the shared list first every time.
                            getStatementData(Integer.valueOf(account.getId()));
                        }
                    }

                } else {
                    // Only a failure whose message mentions "no account" leads to account
                    // creation; other failures change nothing on screen.
                    if(response.getMessage().toLowerCase().contains("no account")){
                        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                            @Override
                            public HashMap<String, Object> prepareData() {
                                // The new account is of type "user" and takes the session's user
                                // id, currency code and country id.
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
                            public void success(String result) throws JSONException {
                                Gson gson = new GsonBuilder().create();
                                HttpResponse paymentResponse = gson.fromJson(result, HttpResponse.class);
                                if (!paymentResponse.isSuccessful()) {
                                    // A failed creation shows the server's message as a toast.
                                    Toast.makeText(getActivity(), paymentResponse.getMessage(), Toast.LENGTH_LONG).show();
                                }else{
                                    //recall wallet
                                    getWalletBalance();

                                }
                                // Runs after either outcome, so the groups page opens even when
                                // creation failed.
                                SharedActivity.open(getActivity(), Constants.Page.GROUPS);
                            }

                            @Override
                            public void error(String error) {
                                // Network errors while creating the account are shown as a short
                                // toast.
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }).execute(AppConfig.ACCOUNTS);
                    }
                }
            }

            @Override
            public void error(String error) {
                // Network errors while listing accounts are shown as a short toast.
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }).execute(AppConfig.ACCOUNTS+"?user_id="+session.getProfile().getUserId());
    }

    /**
     * ALL LOANS
     */
    private void loadLoansData() {

        // Cached loans JSON from the last network response is drawn first, so totals appear before
        // the request finishes; processLoans zeroes the totals itself, so the later fresh result
        // replaces rather than adds to them.
        if(!session.getCurrentUserAllLoansData().equals("")){
            Gson gson = new GsonBuilder().create();
            // The cached text is parsed with the same response class as the network body, so both
            // paths apply the same success and null checks.
            HttpResponseLoans response = gson.fromJson(session.getCurrentUserAllLoansData(), HttpResponseLoans.class);
            if (response.isSuccessful()) {
                if (response.getLoans() != null) {
                    processLoans(response.getLoans());
                }
            }
        }


        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                //handle success;
                Log.d("result", "result" + result);
                Gson gson = new GsonBuilder().create();
                HttpResponseLoans response = gson.fromJson(result, HttpResponseLoans.class);
                // The raw body is stored as the cache whatever its success flag; the cached read
                // above checks success and null again before using it.
                session.setCurrentUserAllLoansData(result);
                if (response.isSuccessful()) {
                    if (response.getLoans() != null) {
                        processLoans(response.getLoans());
                    }
                }
            }

            @Override
            public void error(String error) {
                //handle error
            }
        }).execute(AppConfig.groupsloans+"?limit=100&user_id="+session.getProfile().getUserId());
    }

    /**
     * Rebuilds the three totals from scratch. Every loan's principle balance goes into the total;
     * loans whose is_forgiven flag is not "1" also add their repayable balance to unpaid and their
     * paid amount to paid. Example: loan A (principle 1000, repayable 400, paid 600, not forgiven)
     * and loan B (principle 500, forgiven) give total 1500, unpaid 400, paid 600.
     */
    private void processLoans(List<Loan> loans) {
// Must run first; without it the second call (cached data, then network data) would double every
// sum.
zerorizeMainTotals();
        for (int i = 0; i < loans.size(); i++){
            // All three amount fields must be numeric strings; Double.valueOf throws on empty or
            // non-numeric text and ends the loop with the totals only partly added.
            totalLoansValue = totalLoansValue+Double.valueOf(loans.get(i).getPrincipleValueBalance());
            // A forgiven loan still counts toward the total but adds nothing to unpaid or paid.
            if(loans.get(i).getIs_forgiven().equals("1")){

            }else{
                unpaidLoansValue = unpaidLoansValue+Double.valueOf(loans.get(i).getRepayableAmountBalance());
            }

            if(loans.get(i).getIs_forgiven().equals("1")){

            }
            else{
                paidLoansValue = paidLoansValue+Double.valueOf(loans.get(i).getTotalAmountPaid());

            }
        }
        //set Totals
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(paidLoansValue))));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(totalLoansValue))));
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(unpaidLoansValue))));


    }

    /**
     * Checks the user's groups before a loan request: stores the group count in the session, reads
     * it back, and opens the get-a-loan page when at least one group exists. An empty group list
     * opens nothing, and network errors are ignored.
     */
    private void fetchGroups() {
        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                //handle success
                Log.d("result", "result" + result);
                Gson gson = new GsonBuilder().create();
                HttpResponseGroup response = gson.fromJson(result, HttpResponseGroup.class);
                if (response.isSuccessful()) {
                    //toupdate size of groups
                    session.saveValue("groupCount", "" + response.getGroups().size());
                    int groupCount = Integer.parseInt(session.getValue("groupCount", "0"));
                    if (!response.getGroups().isEmpty()) {
                        final Group lastAddedGroup = response.getGroups().get(response.getGroups().size() - 1);
                        if (groupCount > 0) {
                            SharedActivity.open(getActivity(), Constants.Page.GET_A_LOAN);
                        } else {
                            showGroupDialog();
                        }
                    }

                }
            }

            @Override
            public void error(String error) {
                //handle error
            }
        }).execute(AppConfig.USERS + session.getProfile().getUserId() + "/groups");
    }
    /**
     * Shows a centred dialog without a title that offers to join a group through invitations or
     * create one; each choice dismisses the dialog before navigating so it does not stay over the
     * next screen.
     */
    public void showGroupDialog(){
        final Dialog dialog = new Dialog(getActivity());
        // requestWindowFeature must be called before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_layout_group, null);
        dialog.setContentView(view);

        //Assigning the layout elements to their corresponding objects
        View joinGroup = view.findViewById(R.id.joinGroup);
        joinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedActivity.open(getActivity(), Constants.Page.INVITATIONS);

            }
        });
        View createGroup = view.findViewById(R.id.createGroup);
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddGroupActivity.open(getActivity());

            }
        });


        Window window = dialog.getWindow();
        //Setting the window's width and height to the anticipated width of the layout
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        //Positions the dialog at the center of the layout
        window.setGravity(Gravity.CENTER);

        // show() can throw if the host activity's window is no longer valid; any such exception is
        // swallowed and the dialog simply does not appear.
        try {
            dialog.show();
        }
        catch (Exception e){

        }
    }

    /**
     * Makes the three tile labels and values visible with group-loan captions and hides the
     * progress bar. Empty balance strings are turned into "0", and the caption change is animated
     * only when Utils.isDeviceStrongEnough() allows it.
     */
    private void setUpItems(String currentBalance, String actualBalance, String heldBalance) {

        if (currentBalance.equals("")) {
            currentBalance = "0";
        }
        if (actualBalance.equals("")) {
            actualBalance = "0";
        }
        if (heldBalance.equals("")) {
            heldBalance = "0";
        }

        if (Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(balanceLayoutWhole);
        }
        TotalTransactionText.setText("Unpaid Group\nLoans");
        currentBalanceTitleTV.setText("Total Group\nLoans");
        heldTransactionTextTV.setText("Paid Group\nLoans");


        heldTransactionValueTV.setVisibility(View.VISIBLE);
        currentBalanceAmountTV.setVisibility(View.VISIBLE);
        TotalTransactionValue.setVisibility(View.VISIBLE);
        currentBalanceTitleTV.setVisibility(View.VISIBLE);
        TotalTransactionText.setVisibility(View.VISIBLE);
        heldTransactionTextTV.setVisibility(View.VISIBLE);
        processingRequestProgressBar.setVisibility(View.GONE);
    }

    /**
     * control if string from API is json
     */
    private boolean checkJSONFormat(String result){
        // Returns true only when the text parses as a JSON object; a JSON array or plain text logs
        // the exception and returns false, and null returns false without any parsing.
        if(result==null){
            return false;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json != null;
    }


    /**
     * One watcher class for both amount fields; it keeps the view it was built for and, after
     * every edit, dispatches by that view's id to the matching balance updater.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            // Switching on R.id values needs them to be compile-time constants, as they are in an
            // application module.
            switch (view.getId()) {
                case R.id.enter_amount:
                    updateCashBalanceOnTransfer();
                    break;
                case R.id.enter_amount_convert:
                    updateCashBalanceOnConversion();
                    break;
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    /**
     * Previews the wallet balance after the typed transfer. Commas and the currency code are
     * removed before parsing. Example: wallet "5000" and input "1,200" give 5000 - 1200 = 3800.0,
     * shown as "New Balance". Empty input or "0" shows the current balance instead, and when the
     * session balance is the string "data" the label is hidden.
     */
    private void updateCashBalanceOnTransfer() {
        balanceLeftTagTransfer.setVisibility(View.VISIBLE);
        if (!session.getCurrentWalletBalance().equals("data")) {
            String enteredAmount = title.getText().toString().replace(",","").trim();
            // The zero test is on the exact text "0", so "0.0" or "00" still goes to the
            // subtraction branch.
            if (!(enteredAmount.isEmpty() || title.getText().toString().replace(",","").equals("0"))) {
                double currentAmount = Double.parseDouble(title.getText().toString().replace(",","")
                        .replace(session.getCurrentUserCurrency(),""));
                double currentWalletBalanceDigit = Double.parseDouble(session.getCurrentWalletBalance());
                double newWalletBalance = currentWalletBalanceDigit-currentAmount;
                balanceLeftTagTransfer.setText("New Balance: "+Utils.getAmountWithCurrencyAdded(String.valueOf(newWalletBalance)));

            }
            else {
                balanceLeftTagTransfer.setText(" Your Balance: "+Utils.getAmountWithCurrencyAdded(session.getCurrentWalletBalance()));

            }
        }
        else {
            balanceLeftTagTransfer.setVisibility(View.GONE);
        }
    }

    private void updateCashBalanceOnConversion() {
    }

    /**
     * Checks only that the withdraw amount is non-blank after trimming; on failure it toasts and
     * moves focus to the field.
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
     * Rejects an amount strictly greater than the stored balance; an equal amount passes. Example:
     * balance 500 accepts 500 and rejects 500.5. When the session balance is the string "data" no
     * comparison is made and the check passes.
     */
    private boolean validateCashToConvertVsTotalCashLeft() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            double enteredAmount = Double.parseDouble(title_WithdrawCash.getText().toString());
            double currentCashBalance = Double.parseDouble(session.getCurrentWalletBalance());
            if (enteredAmount > currentCashBalance) {
                Toast.makeText(getActivity(), "Your balance is "+Utils.getAmountWithCurrencyAdded(String.valueOf(currentCashBalance)), Toast.LENGTH_LONG).show();
                return false;
            }

        }
        return true;

    }

    /**
     * The same rule for transfers, with commas stripped first: "1,500" against a balance of 1000
     * fails and toasts the balance.
     */
    private boolean validatepayCashToAnotherUserVsTotalCashLeft() {
        if (!session.getCurrentWalletBalance().equals("data")) {
            double enteredAmount = Double.parseDouble(title.getText().toString().replace(",",""));
            double currentCashBalance = Double.parseDouble(session.getCurrentWalletBalance());
            if (enteredAmount > currentCashBalance) {
                Toast.makeText(getActivity(), "Your balance is "+currentCashBalance+ " Points", Toast.LENGTH_LONG).show();
                return false;
            }

        }
        return true;

    }

    /**
     * Accepts only numbers starting with "+2547", "2547" or "07", and then only when at least
     * seven characters long. Example: "0712" has the prefix but four characters and is rejected;
     * "0712345" passes; "0812345678" fails on the prefix.
     */
    private boolean validateRecipientPhoneNumber() {
        String enteredPhoneNumber = inputUsername.getText().toString();
        if (enteredPhoneNumber.startsWith("+2547")||enteredPhoneNumber.startsWith("2547")
                ||enteredPhoneNumber.startsWith("07")  ) {
            if (enteredPhoneNumber.length()<7) {
                Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        else {
            Toast.makeText(getActivity(), "Incorrect Recipient Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    /**
     * Rejects a blank recipient after trimming and moves focus to that field.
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
     * Checks the transfer amount is present once commas and spaces are removed, so "," alone
     * counts as empty.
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
     * A blank PIN replaces the prompt text instead of showing a toast and moves focus to the PIN
     * field; returning false stops the caller.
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
     * First confirmation step: hides the keyboard, fills the prompt for deposit or withdrawal,
     * hides the PIN input and relabels the buttons "Yes" and "Cancel". The new click listeners
     * replace any set by an earlier run, so the buttons always act on the latest amount and name.
     */
    private void showLayoutFirstConfirm(final String amount, final String userName)
    {
        hideKeyboard();
        if (currentTypeOfTransaction.equals("deposit")) {
            titleAlertDialogue.setText("Deposit Savings");
            instructionAlertDialogue.setText("Are you sure you want to deposit "+ Utils.getAmountWithCurrencyAdded(amount)+" into your G-Money Savings Wallet?");
        }
        else if (currentTypeOfTransaction.equals("withdrawal")) {
            titleAlertDialogue.setText("Withdraw My Savings");
            instructionAlertDialogue.setText("Are you sure you want to withdraw "+Utils.getAmountWithCurrencyAdded(amount)+" from your savings");

        }
        dialogButtonTransfer.setText("Yes");
        dialogButtonCancel.setText("Cancel");
        inputPassword.setVisibility(View.GONE);
        inputPasswordTag.setVisibility(View.GONE);
        // Deposit hands off to the payment-processing page with amount and type stored in the
        // session; withdrawal calls withdraw(amount); any other type, such as "payment", goes on
        // to the PIN step.
        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonTransfer.getText().equals("Yes")){


                    if (currentTypeOfTransaction.equals("deposit")){
                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        // Amount and type go into the session before the page opens, since open()
                        // takes only the page key.
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("deposit");
                        SharedActivity.open(getActivity(), Constants.Page.PAYMENT_PROCESSING);

                    }
                else if (currentTypeOfTransaction.equals("withdrawal")){

                        passwordEnteringNestedView.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        inputPassword.setText("");
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("withdrawal");
                        withdraw(amount);
                    }
                    else {
                        //moneyToUser
                        showLayoutSecondFinalize(amount,userName );

                    }
                }
            }
        });
        // Cancel just hides the panel; the entered amount was already cleared from its field by
        // the submit handler.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
    }
    /**
     * PIN step: shows the numeric PIN field and wires two triggers, the Enter or D-pad-centre key
     * and the submit button, to check the PIN against the session profile and then record the
     * transaction in the session or start it.
     */
    private void showLayoutSecondFinalize(final String amount, final String payeeName)
    {
        hideKeyboard();

        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one press acts once; returning true for
                // Enter and D-pad centre consumes the key even when validation fails, while other
                // keys return false and reach the field normally.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            String enteredPassword = inputPassword.getText().toString().trim();
                            if (validatePasswordIsEntered()) {
                                if (isPasswordMatching(enteredPassword)) {
                                    hideKeyboard();
                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                    if (currentTypeOfTransaction.equals("payment")) {
                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        session.setCurrentUserTransactionType("payment");
                                        // Name and mobile both receive payeeName, the recipient
                                        // text typed into the transfer form.
                                        session.setCurrentUserBeingPaid_NAME(payeeName);
                                        session.setCurrentUserBeingPaid_MOBILE(payeeName);
                                        session.setAmountBeingTransactedCurrently(amount);

                                    }

                                    else if (currentTypeOfTransaction.equals("withdrawal")) {
                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        inputPassword.setText("");
                                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                        session.setAmountBeingTransactedCurrently(amount);
                                        session.setCurrentUserTransactionType("withdrawal");
                                    withdraw(amount);
                                    }
                                    else if ((currentTypeOfTransaction.equals("deposit"))){
                                        passwordEnteringNestedView.setVisibility(View.GONE);
                                        processingRequestLayout.setVisibility(View.VISIBLE);
                                        inputPassword.setText("");
                                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                        session.setAmountBeingTransactedCurrently(amount);
                                        session.setCurrentUserTransactionType("deposit");
                                        SharedActivity.open(getActivity(), Constants.Page.WALLET);


                                    }


                                } else {
                                    // A wrong PIN keeps the panel open, shows an error on the
                                    // prompt and refocuses the field for another try.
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


        // Labels for the PIN step; the submit button's text changes from "Yes" to "Submit", which
        // is what the click guard below checks.
        if (currentTypeOfTransaction.equals("payment")) {
            titleAlertDialogue.setText("Cash Payment");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");
        }
        else if (currentTypeOfTransaction.equals("withdrawal")) {
            titleAlertDialogue.setText("Withdraw Cash");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");
        }
        else if (currentTypeOfTransaction.equals("deposit")) {
            titleAlertDialogue.setText("Load Wallet");
            instructionAlertDialogue.setText("Kindly enter your G-Money pin below to proceed:");
            dialogButtonTransfer.setText("Submit");
            dialogButtonCancel.setText("Abort");
        }
        // The field is emptied each time this step opens, so an earlier attempt never pre-fills
        // it.
        inputPassword.setText("");
        inputPassword.setVisibility(View.VISIBLE);
        inputPasswordTag.setVisibility(View.VISIBLE);

        dialogButtonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs only once the label no longer reads "Yes", that is after one of the three
                // branches above relabelled it.
                if (!dialogButtonTransfer.getText().equals("Yes")) {
                    String enteredPassword = inputPassword.getText().toString().trim();
                    if (validatePasswordIsEntered()) {
                        if (isPasswordMatching(enteredPassword)) {
                            hideKeyboard();
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (currentTypeOfTransaction.equals("payment")) {
                            passwordEnteringNestedView.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            session.setCurrentUserTransactionType("payment");
                            session.setCurrentUserBeingPaid_NAME(payeeName);
                            session.setCurrentUserBeingPaid_MOBILE(payeeName);
                            session.setAmountBeingTransactedCurrently(amount);

                        }
                        else if (currentTypeOfTransaction.equals("withdrawal")) {
                            passwordEnteringNestedView.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            inputPassword.setText("");
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            session.setAmountBeingTransactedCurrently(amount);
                            session.setCurrentUserTransactionType("withdrawal");
                            // A button press on withdrawal opens the payment-gateways page, while
                            // the Enter-key path above calls withdraw(amount).
                            SharedActivity.open(getActivity(), Constants.Page.PAYMENT_GATEWAYS_ACTIVITY_NAME);
                        }
                        else if ((currentTypeOfTransaction.equals("deposit"))){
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
        // As in the first step, Abort only hides the panel.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

    }

    /**
     * Compares the entered text with the profile password held in the session using equals, so the
     * match is exact and case-sensitive.
     */
    private boolean isPasswordMatching(String enteredPassword) {
        String password = session.getProfile().getPassword();

        if(enteredPassword ==""){
            Toast.makeText(getActivity(), "Kindly enter your password.", Toast.LENGTH_SHORT).show();
        }
        if (enteredPassword.equals(password)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Shows a short toast and hides the panel.
     */
    private void withdraw(String amount) {
        Toast.makeText(getActivity(), "Awaiting G-Money paybill B2C", Toast.LENGTH_SHORT).show();

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }


    /**
     * Resets the list before the request (clears statementList, detaches the main adapter, empties
     * the adapter, starts a new AllTransactionsList) so an old result never shows under a new one.
     * A successful response becomes AllTransactionsList and flows into
     * handleAllStatementsPlacingOnAdapter; an unsuccessful one shows the empty layout; network
     * errors leave the loading state as it is.
     */
    public void getStatementData(int userId) {

        showLoadingLayout();
        statementList.clear();
        // Detaching before resetItems means the list holds no adapter while its data is emptied.
        mRecyclerViewStatementMain.setAdapter(null);
        mAdapterStatement.resetItems(statementList);
        AllTransactionsList = new ArrayList<>();

        new ConnectionTask(getActivity(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type","application/json");
                headers.put("Accept","application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                //handle success
             Log.d("result", "result" + result);
                Gson gson = new GsonBuilder().create();
                HttpResponseTransactions response = gson.fromJson(result, HttpResponseTransactions.class);
                if (response.isSuccessful()) {

                    AllTransactionsList = response.getTransactions();
                    handleAllStatementsPlacingOnAdapter();



                } else {

                    showEmptyLayoutWithMessage("No loan transactions found.");

                }
            }

            @Override
            public void error(String error) {
                //handle error
            }
        }).execute(AppConfig.TRANSACTIONS + "?user_id="+userId+"&limit=1000&type=loan_repayment,withdrawal_from_loan_account,withdrawal_from_loan_account_to_personal_account,withdrawal_from_loan_account_to_personal_account,loan_forgiveness,loan_disbursement_group_to_user,loan_processing_fee,loan_interest,loan_penalty_fee,loan_restructure_fee");

    }

    /**
     * Copies a transaction JSON object into a Statement_List_Model key by key, using "" for
     * missing text, "0" for balance and commission, and false for missing flags; created_at fills
     * both the transaction date and the created-at field.
     */
    private Statement_List_Model getProcessedStatementsData(JSONObject transaction) {
        Statement_List_Model statement = new Statement_List_Model();

        statement.setPaymentId(Utils.getStringDataIfKeyExists(transaction, "payment_id", ""));
        statement.setTransactionCode(Utils.getStringDataIfKeyExists(transaction, "transaction_code", ""));
        statement.setSenderWalletId(Utils.getStringDataIfKeyExists(transaction, "sender_wallet_id", ""));
        statement.setReceiverWalletId(Utils.getStringDataIfKeyExists(transaction, "receiver_wallet_id", ""));
        statement.setTransactionType(Utils.getStringDataIfKeyExists(transaction, "transaction_type", ""));
        statement.setAmount(Utils.getStringDataIfKeyExists(transaction, "amount", ""));
        statement.setStatus(Utils.getStringDataIfKeyExists(transaction, "status", ""));
        statement.setPaymentGateway(Utils.getStringDataIfKeyExists(transaction, "payment_gateway", ""));
        statement.setGatewayCode(Utils.getStringDataIfKeyExists(transaction, "gateway_code", ""));
        statement.setTransactionDate(Utils.getStringDataIfKeyExists(transaction, "created_at", ""));
        statement.setCreatedAt(Utils.getStringDataIfKeyExists(transaction, "created_at", ""));
        statement.setCreatedBy(Utils.getStringDataIfKeyExists(transaction, "created_by", ""));
        statement.setBalance(Utils.getStringDataIfKeyExists(transaction, "balance", "0"));
        statement.setCurrency(Utils.getStringDataIfKeyExists(transaction, "currency", ""));
        statement.setDescription(Utils.getStringDataIfKeyExists(transaction, "transaction_description", ""));
        statement.setType(Utils.getStringDataIfKeyExists(transaction, "transaction_type", ""));
        statement.setDirection(Utils.getStringDataIfKeyExists(transaction, "direction", ""));
        // Without a direction field the type decides: "deposit" in any case gives "in", every
        // other type gives "out", e.g. "loan_interest" becomes "out".
        if (statement.getDirection().equals("")) {
            String type = statement.getType().toLowerCase();
            switch (type) {
                case "deposit":
                    statement.setDirection("in");
                    break;
                default:
                    statement.setDirection("out");
                    break;
            }
        }
        statement.setSenderBusinessId(Utils.getStringDataIfKeyExists(transaction, "receiver_business_id", ""));
        statement.setSenderBusinessName(Utils.getStringDataIfKeyExists(transaction, "sender_business_name", ""));
        statement.setSenderFirstName(Utils.getStringDataIfKeyExists(transaction, "sender_first_name", ""));
        statement.setSenderMiddleName(Utils.getStringDataIfKeyExists(transaction, "sender_middle_name", ""));
        statement.setSenderLastName(Utils.getStringDataIfKeyExists(transaction, "sender_last_name", ""));
        statement.setSenderUserId(Utils.getStringDataIfKeyExists(transaction, "sender_user_id", ""));

        statement.setReceiverBusinessId(Utils.getStringDataIfKeyExists(transaction, "receiver_business_id", ""));
        statement.setReceiverBusinessName(Utils.getStringDataIfKeyExists(transaction, "receiver_business_name", ""));
        statement.setReceiverFirstName(Utils.getStringDataIfKeyExists(transaction, "receiver_first_name", ""));
        statement.setReceiverMiddleName(Utils.getStringDataIfKeyExists(transaction, "receiver_middle_name", ""));
        statement.setReceiverLastName(Utils.getStringDataIfKeyExists(transaction, "receiver_last_name", ""));
        statement.setReceiverUserId(Utils.getStringDataIfKeyExists(transaction, "receiver_user_id", ""));

        statement.setIsSenderTypeBusiness(Utils.getBooleanDataIfKeyExists(transaction, "is_sender_business", false));
        statement.setIsSenderTypeUser(Utils.getBooleanDataIfKeyExists(transaction, "is_sender_user", false));
        statement.setIsReceiverTypeBusiness(Utils.getBooleanDataIfKeyExists(transaction, "is_receiver_business", false));
        statement.setIsReceiverTypeUser(Utils.getBooleanDataIfKeyExists(transaction, "is_receiver_user", false));
        statement.setTransactionCharge(Utils.getStringDataIfKeyExists(transaction, "commission", "0"));
        return statement;
    }

    /**
     * Adds one item to the shared adapter and hides the slide-up empty state; the load type
     * decides what else happens.
     */
    private void AddStatementToAdapter(DisplayableItem statement, int LOAD_TYPE) {
        mlinearlayoutSlideUp.setVisibility(View.GONE);


        // LOAD_MORE keeps the viewport still: it records the first visible position and how far
        // that child's top sits below the padding, then scrolls back there. Example: position 12
        // with child top 40 and padding 8 restores offset 32.
        if (LOAD_TYPE == LOAD_MORE) {
            mAdapterStatement.addItem(statement);
            int currentPosition = 0;
            int startOffset = 0;
            if (mLayoutManager != null) {
                /* remember the current scroll position */
                currentPosition = mLayoutManager.findFirstVisibleItemPosition();
                View startView = mLayoutManager.getChildAt(0);
                // With no child laid out there is nothing to measure, so the offset stays 0.
                startOffset = (startView == null) ? 0 : (startView.getTop() -
                        mLayoutManager.getPaddingTop());
                Log.d("TAG", "visible position  " + currentPosition);
            }
            mLayoutManager.scrollToPositionWithOffset(currentPosition, startOffset);
        }
        // LOAD_DEFAULT attaches the same adapter to both lists and shows only the main one.
        if (LOAD_TYPE == LOAD_DEFAULT) {
            mAdapterStatement.addItem(statement);
            mRecyclerViewStatementMain.setAdapter(mAdapterStatement);
            mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
            mRecyclerViewStatementSlideUp.setAdapter(mAdapterStatement);
            mRecyclerViewStatementSlideUp .setVisibility(View.GONE);
            Log.e("DATA ADDED==> " , statement.toString());
        }
    }

    /**
     * Linear search that returns true at the first element equal to targetValue; an empty array
     * returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for(int s: arr){
            if(s==targetValue)
                return true;
        }
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    private long getDateInMilliseconds(String givenDate, boolean isWithTime) {
        SimpleDateFormat sdf;
        if (isWithTime){
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        }else {
            sdf = new SimpleDateFormat("d-M-yyyy");
        }
        Date mDate = null;
        try {

        mDate = sdf.parse(givenDate);
        }
        catch (ParseException e ){
            e.printStackTrace();
        }
        long timeInMilliseconds = mDate.getTime();
        return timeInMilliseconds;
    }

    /**
     * Filters AllTransactionsList to the date window chosen in the panel, reshapes the matches
     * with getRecreatedJSONOBject into the shared buffers, and draws them through
     * processFilteredTransactions.
     */
    private void handleStatementFiltering(String fromDate,String toDate){
        // Removing from the end keeps the remaining indexes valid while the array shrinks in
        // place.
        for(int x = allFilteredItemsArray.length() - 1; x >= 0 ; x -- )
        {
            allFilteredItemsArray.remove(x);
        }
        try {
            allFilteredItemsObj.put("true",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long d1InMilliSeconds;
        long d2InMilliSeconds;

        // a single-day range covers the whole day
        if (getDateInMilliseconds(fromDate,false)==getDateInMilliseconds(toDate,false)){
            // Example: both picks on the same day D give a window from D's midnight to the next
            // midnight, so a transaction stamped 10:00 on D passes.
            d1InMilliSeconds = getDateInMilliseconds(fromDate,false);
            d2InMilliSeconds = getDateInMilliseconds(toDate,false)+ DateUtils.DAY_IN_MILLIS;
        }
        else {
            // For different days each bound is the midnight that starts its day.
            d1InMilliSeconds = getDateInMilliseconds(fromDate,false);
            d2InMilliSeconds = getDateInMilliseconds(toDate,false);
        }


        for (int i= 0 ; i<(AllTransactionsList.size()); i++){
            // Server timestamps are parsed with the time-of-day pattern so they compare with the
            // date-only bounds in the same millisecond scale.
            long dateMillis = getDateInMilliseconds(AllTransactionsList.get(i).getCreated_at(),true);


            // Keeps times strictly between the bounds or equal to either one, which together means
            // d1 <= time <= d2.
            if (((dateMillis  < d2InMilliSeconds) && (dateMillis  > d1InMilliSeconds)) || (dateMillis  == d2InMilliSeconds) || (dateMillis   == d1InMilliSeconds) ){

                JSONObject emp = new JSONObject();
                emp =getRecreatedJSONOBject(i);
                allFilteredItemsArray.put(emp);
            }

        }
        int arrayLength= 0;

        arrayLength=allFilteredItemsArray.length();

        try {
            // A non-empty result goes under "data"; an empty one sets success to false so the
            // empty layout shows.
            if (arrayLength>0){
                //show with data
                allFilteredItemsObj.put("data",allFilteredItemsArray);
                allFilteredItemsObj.put("error","0");
            }
            else {
                //show Empty Screen
                allFilteredItemsObj.put("success", false);

            }
        } catch (JSONException e) {
        }
        // The dates are passed on so processFilteredTransactions can tell a one-day filter from a
        // range.
        processFilteredTransactions(allFilteredItemsObj.toString(), fromDate, toDate);

    }
    /**
     * Turns the transaction at index i into the JSON shape that processFilteredTransactions parses
     * back with Gson, adding a display description and, for some types, a balance caption;
     * account_balance is taken from getCommission().
     */
    private JSONObject getRecreatedJSONOBject(int i) {
        JSONObject object = new JSONObject();

        try {
            object.put("id",  AllTransactionsList.get(i).getId());
            object.put("code",    AllTransactionsList.get(i).getTransaction_code());
            object.put("account_id",  AllTransactionsList.get(i).getaccount_id());
            object.put("user_id",  AllTransactionsList.get(i).getuser_id());
            object.put("given_name",  AllTransactionsList.get(i).getgiven_name());
            object.put("other_names",  AllTransactionsList.get(i).getother_names());
            object.put("surname",  AllTransactionsList.get(i).getsurname());
            object.put("group_id",  AllTransactionsList.get(i).getgroup_id());
            object.put("group_name",  AllTransactionsList.get(i).getgroup_name());
            object.put("amount",  AllTransactionsList.get(i).getAmount());
            object.put("account_balance",  AllTransactionsList.get(i).getCommission());
            object.put("type",  AllTransactionsList.get(i).getTransaction_type());
            object.put("direction",  AllTransactionsList.get(i).getdirection());

            // A default description is set first; each later keyword test that matches overwrites
            // it, so the last matching test wins. Example: "loan_disbursement_group_to_user"
            // matches only "disbursement"; a type containing both "withdrawal" and "reversal" ends
            // with the reversal text but keeps the withdrawal caption.
            object.put("description", "Savings deposit to "+AllTransactionsList.get(i).getgroup_name()+" through Mpesa");
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("deposit")){
                object.put("description", "Savings deposit to "+AllTransactionsList.get(i).getgroup_name()+" through Mpesa");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("withdrawal")){
                object.put("description", "Disbursement of loan funds to your personal account from the loan account.");
                object.put("account_balance_tag", "Personal Wallet Balance:");

            }
            // Repayments name the group in the description and label the balance as the member's
            // group savings.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("repayment")){
                object.put("description",   AllTransactionsList.get(i).getgroup_name()+" Group Loan Repayment");
                object.put("account_balance_tag", "Member’s Group Savings Balance:");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("disbursement")){
                object.put("description",   "Disbursement of loan funds to your account");
                object.put("account_balance_tag", "Personal Wallet Balance:");
            }
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("reversal")){
                object.put("description",   "Amount reversed.");
                // Reversals also replace given_name with the account holder's name.
                object.put("given_name", AllTransactionsList.get(i).getAccount_holder_name());

            }


            // Types containing "interest", such as "loan_interest", get a description naming the
            // group.
            if (AllTransactionsList.get(i).getTransaction_type().toLowerCase().contains("interest")){
                object.put("description",   "Interest charged for loan to "+AllTransactionsList.get(i).getgroup_name());

            }

            object.put("gateway_code",  AllTransactionsList.get(i).getGateway_code());
            object.put("created_at",  AllTransactionsList.get(i).getCreated_at());
            object.put("created_by",  AllTransactionsList.get(i).getCreated_by());
            object.put("status",  AllTransactionsList.get(i).getStatus());
            object.put("payment_gateway",  AllTransactionsList.get(i).getPayment_gateway());

        } catch (JSONException e) {
        }
        // If a put throws, the object is returned with the keys put so far.
        return object;

    }
    /**
     * Builds the home preview: at most seven transactions, in server order, each with a code not
     * seen before and an account holder name containing the user's given name, compared
     * case-insensitively.
     */
    private void handleAllStatementsPlacingOnAdapter(){

        for(int x = allFilteredItemsArray.length() - 1; x >= 0 ; x -- )
        {
            allFilteredItemsArray.remove(x);
        }
        try {
            allFilteredItemsObj.put("success",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // finalString concatenates the kept codes and contains() on it rejects repeats. Example:
        // after keeping "AB12" then "CD34", finalString is "AB12CD34" and a second "AB12" is
        // skipped.
        int maxStatementCount=7, lastStatementCount=0;
        String finalString="";

        // keep up to seven distinct transactions of the current user
        for (int i= 0 ; i<(AllTransactionsList.size()); i++){


            // The JSON is built for every transaction, whether it is kept or not.
            JSONObject emp = new JSONObject();
            emp =getRecreatedJSONOBject(i);
            if (lastStatementCount<maxStatementCount) {

                if (!(finalString.contains(AllTransactionsList.get(i).getTransaction_code()))) {
                    // Matching is by substring, so a profile given name that appears anywhere in
                    // the holder name counts as the current user.
                    if(AllTransactionsList.get(i).getAccount_holder_name().toLowerCase().contains(session.getProfile().getGivenName().toLowerCase())){
                        allFilteredItemsArray.put(emp);
                        lastStatementCount = lastStatementCount + 1;
                        finalString = finalString + (AllTransactionsList.get(i).getTransaction_code());
                    }
                }
            }
        }
        int arrayLength= 0;

        arrayLength=allFilteredItemsArray.length();

        try {
            if (arrayLength>0){
                //show with data
                allFilteredItemsObj.put("data",allFilteredItemsArray);
                // The preview sets success explicitly both ways, and processFilteredTransactions
                // branches on it.
                allFilteredItemsObj.put("success",true);
                allFilteredItemsObj.put("message","");
            }
            else {
                //show Empty Screen
                allFilteredItemsObj.put("success", false);
                allFilteredItemsObj.put("message", "");

            }
        } catch (JSONException e) {
        }
        // Empty from and to dates mark this as the unfiltered preview.
        processFilteredTransactions(allFilteredItemsObj.toString(), "" , "");

    }
    /**
     * Draws a JSON string produced by either builder. A false "success" clears both lists and
     * shows the empty message; otherwise Gson parses the same string, the main list gets a new
     * TransactionsAdapter, and deposit amounts are summed into totalDeposit.
     */
    private void processFilteredTransactions(String filteredTransactions, String fromDate, String toDate) {


        JSONObject json = null;
        try {
            json = new JSONObject(filteredTransactions);

            if (!json.getBoolean("success")){

                // Both lists are detached and the shared adapter emptied before the empty layout
                // shows, so no stale rows remain behind it.
                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                mRecyclerViewStatementMain.setVisibility(View.GONE);
                mRecyclerViewStatementSlideUp.setVisibility(View.GONE);
                if (fromDate.equals(toDate)){
                    showEmptyLayoutWithMessage("No loan transactions found.");


                }else {
                                        showEmptyLayoutWithMessage("No loan transactions found.");

                }

            }
            else {

                mRecyclerViewStatementMain.setAdapter(null);
                mRecyclerViewStatementSlideUp.setAdapter(null);
                mAdapterStatement.resetItems(statementList);
                Gson gson = new GsonBuilder().create();
                // The same string is parsed again with Gson, so the keys written by
                // getRecreatedJSONOBject must match the fields HttpResponseTransactions maps.
                HttpResponseTransactions response = gson.fromJson(filteredTransactions, HttpResponseTransactions.class);
                if (response.isSuccessful()){
                    // The main list switches to a fresh TransactionsAdapter built from the parsed
                    // transactions, replacing the shared PaymentsAppAdapter on that list.
                    mRecyclerViewStatementMain.setAdapter(new TransactionsAdapter(response.getTransactions()));
                    showListLayout();

                    // Each amount must be numeric; "Deposit" and "DEPOSIT" both count because the
                    // type is lower-cased first. Example: amounts 3000 and 7000 on deposit types
                    // add 10000 to totalDeposit.
                    for (int x=0; x <response.getTransactions().size(); x++){
                        Double d = Double.valueOf(response.getTransactions().get(x).getAmount());

                        if (response.getTransactions().get(x).getTransaction_type().toLowerCase().contains("deposit")) {
                            totalDeposit = totalDeposit + d;
                        }
                    }




                }
                else {
                                        showEmptyLayoutWithMessage("No loan transactions found.");

                }
            }

        } catch (JSONException e) {


            e.printStackTrace();
        }

    }

    /**
     * Opens a date picker starting at today and writes the choice as day-month-year to the start
     * or end field and to its filter string. monthOfYear is zero-based, so one is added: picking
     * the ninth day of the third month yields "9-3-" followed by the year.
     */
    private void getFilterDate(final String choice) {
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
                        if(choice.equals("start")){
                            // The field text and the filter string are built the same way, so what
                            // the user sees is exactly what handleStatementFiltering parses.
                            mFromDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            filterStartDate = (dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        }
                        else {
                            mToDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            filterEndDate = (dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }

    private void loadSlideUpStatementData() {
    }

    private void showEmptyPage(String message, boolean showRetry) {
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view there is
     * no token and nothing happens.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }




    /**
     * Swaps the main list for the empty layout with the given message and stops the spinner; its
     * button hides the empty layout and reloads transactions.
     */
    private void showEmptyLayoutWithMessage(String message) {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        mProgressBarSlideUp.setVisibility(View.GONE);
        // The listener is set again on each call, replacing the previous one; every version does
        // the same reload.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadWalletBalancesData();
            }
        });


    }


    /**
     * Loading state: list and empty layout hidden, spinner shown. showListLayout and
     * showEmptyLayoutWithMessage are the two ways out of it.
     */
    private void showLoadingLayout() {
        mRecyclerViewStatementMain.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.VISIBLE);



    }

    /**
     * Success state: list shown, empty layout and spinner hidden.
     */
    private void showListLayout() {
        mRecyclerViewStatementMain.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        mProgressBarSlideUp.setVisibility(View.GONE);



    }



    @Override
    public void onResume() {
        super.onResume();
        totalDeposit=0.0;
       zerorizeMainTotals();
        loadWalletBalancesData();
        loadLoansData();


    }

    /**
     * Sets all three totals to zero and redraws them as "0.00" with the currency, so stale values
     * never show while a reload is running.
     */
    private void zerorizeMainTotals() {
        totalLoansValue= Double.valueOf(0) ;
        unpaidLoansValue= Double.valueOf(0) ;
        paidLoansValue= Double.valueOf(0) ;
        //set Totals
        heldTransactionValueTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(paidLoansValue))));
        currentBalanceAmountTV.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(totalLoansValue))));
        TotalTransactionValue.setText(Utils.getAmountWithCurrencyAdded(String.format(Locale.US, "%.2f", Double.valueOf(unpaidLoansValue))));
    }


    /**
     * Returns a fixed JSON body in the transactions response shape: status fields, an error flag,
     * and a data array of five records using the same keys getProcessedStatementsData reads.
     */
    private String getDummyStatementData(){
        return"{\n" +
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

}
