/*
 * Shows one group's chat conversation and sends new messages to it. Loading goes from loadDataAll
 * through loadDefault to getMessagesData. Its GET response reaches processSpineData, which clears
 * reviewsList (the list the ChatsAppAdapter was built on), parses each entry with
 * processAbstractSpine and adds it through AddItemtoAdapter. Sending fills the one reused
 * addSpinePost placeholder, appends it with a spinner and POSTs the text; spineResponseData then
 * either reloads the conversation, which drops the placeholder, or calls showSendFailed to keep it
 * with a Resend action. Both requests read the group id and access token from the SessionManager,
 * and separate helpers shrink, rotate and save a photo as JPEG.
 */
package com.evdabex.messaging;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.connection.RssConnectionDetector;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("NewApi")
public class ChatsBOXFragment extends Fragment {

    private LinearLayout mlinearlayout;
    private LinearLayoutManager mLayoutManager, mLayoutManagerMediaItems;

    private TextView mTextView, mTextView2;
    private Button btnAddReview, btnRefresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ProgressBar mProgressbar;
    private View mView;
    private RecyclerView mRecyclerView;
    private ImageView sadimg, nointernetimg;
    private LinearLayout mChatInputLinearLayout;
    private CountDownTimer runnableCounter;
    private int countdownInterval;
    private String[] selectedImagesPaths;

    private TextView mWelcomeMessage;

    private EditText chatEditText1;
    private ImageView submitMessageIcon;

    private ChatsAppAdapter mAdapterChats;
    private int[] channelIds;
    private static final String TAG = "CustChromeTabActivity";
    /**
     * Static, so its value is shared by every instance of this fragment: it is handed to the
     * adapter when the view is created and overwritten with the text of each send.
     */
    private static String postingString = "";
    private SessionManager session;

    /**
     * Takes no arguments; the group to show is read from the session when requests are built, not
     * from fragment arguments.
     */
    public static ChatsBOXFragment getInstance() {
        ChatsBOXFragment fragment = new ChatsBOXFragment();
        return fragment;
    }

    private Parcelable recyclerViewState;

    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    private boolean isViewShown = false;


    Boolean isImagesAdded = false;

    /**
     * Index of the last loaded message, set in processSpineData as length - 1; the send path
     * scrolls to this value + 1, the slot where the placeholder is appended.
     */
    int numberOfItemsOnList = 0;

    /**
     * Backing list for the chat adapter; processSpineData clears it and calls resetItems before
     * each reload so the adapter starts empty.
     */
    private List<DisplayableItem> reviewsList = new ArrayList<DisplayableItem>();

    /**
     * LOAD_DEFAULT, LOAD_REFRESH, LOAD_MORE and LOAD_REFRESH_SEND select both the progress-bar
     * handling in getMessagesData and where AddItemtoAdapter inserts an item.
     */
    private int LOAD_DEFAULT = 0;
    private int LOAD_REFRESH = 1;
    private int LOAD_MORE = 2;
    protected int loadMoreReviews = 1;

    String reviewMessage = "";


    private String SAVED_LAYOUT_MANAGER = "Saved_recycleviewposition";

    /**
     * One placeholder object reused for every send; removeItem and reviewsList.remove find it by
     * this same reference, so only one pending message is tracked at a time.
     */
    T_Chat_SendMessage_Holding addSpinePost = new T_Chat_SendMessage_Holding();
    ProgressDialog pDialog;

    private int LOAD_REFRESH_SEND = 3;

    protected String channel;
    protected String group_id;
    protected int postChannelPosition;
    JSONArray mediaFilesUploadedJSONArray = new JSONArray();

    private String channelName = "";
    RecyclerView mRecyclerMediaItems;

    /**
     * Returning false leaves every key event to the EditText's default handling, so typing and
     * deleting work as normal.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };

    private final TextWatcher watcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated and assigned to mView.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        // If inflation throws, mView keeps its previous value and the findViewById calls below run
        // against it.
        try {
            mView = inflater.inflate(R.layout.fragment_list_negotiation_box, container, false);
        } catch (InflateException e) {
        }
        setHasOptionsMenu(false);

        session = AppConfig.session();

        pDialog = new ProgressDialog(getActivity());


        mWelcomeMessage = (TextView) mView.findViewById(R.id.fragment_list_wlcome);

        //Connection detector
        RssConnectionDetector.isConnectingToInternet(mView.getContext());

        mRecyclerMediaItems = (RecyclerView) mView.findViewById(R.id.my_recycler_view_mealtypes);
        mRecyclerMediaItems.setVisibility(View.GONE);

        mProgressbar = (ProgressBar) mView.findViewById(R.id.fragment_list_progressbar);


        // Sets only the starting state; loadDataAll further down makes the bar visible again
        // before its request goes out.
        if (RssConnectionDetector.isConnectingToInternet(mView.getContext())) {
            mProgressbar.setVisibility(View.VISIBLE);
        } else {
            //Hide Progress Bar
            mProgressbar.setVisibility(View.GONE);
        }


        mChatInputLinearLayout = (LinearLayout) mView.findViewById(R.id.chatinput_wholelayout);
        mChatInputLinearLayout.setVisibility(View.VISIBLE);

        btnRefresh = (Button) mView.findViewById(R.id.fragment_list_refresh);
        btnAddReview = (Button) mView.findViewById(R.id.fragment_list_intro);

        sadimg = (ImageView) mView.findViewById(R.id.sadimage);
        nointernetimg = (ImageView) mView.findViewById(R.id.nointernetimg);

        mTextView = (TextView) mView.findViewById(R.id.fragment_list_inf);
        mTextView2 = (TextView) mView.findViewById(R.id.fragment_list_inf_two);

        mlinearlayout = (LinearLayout) mView.findViewById(R.id.fragment_list_emptyln);
        mlinearlayout.setVisibility(View.GONE);

        btnRefresh.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);

        mLayoutManagerMediaItems = new LinearLayoutManager(mView.getContext());
        // 0 is LinearLayoutManager's horizontal orientation, so the media strip scrolls sideways.
        mLayoutManagerMediaItems.setOrientation(0);
        mRecyclerMediaItems.setHasFixedSize(true);
        mRecyclerMediaItems.setLayoutManager(mLayoutManagerMediaItems);
        mRecyclerMediaItems.setVisibility(View.GONE);


        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_mainview_fragment_list_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.color_maroon, R.color.colorPrimary, R.color.color_maroon);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);
        // A pull only hides the welcome text and stops the spinner at once; it starts no request.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("Start events update", "Start to Refresh");

                mWelcomeMessage.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Stays hidden until the first load response, or a parse failure, makes it visible.
        mSwipeRefreshLayout.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(mView.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setStackFromEnd(false);
        mLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(mLayoutManager);


        //Set Adapter
        mAdapterChats = new ChatsAppAdapter(mRecyclerView, reviewsList, mView.getContext(), postingString);

        // The request is asynchronous, so its response is handled after this method has returned
        // the view with all listeners set.
        loadDataAll();

        chatEditText1 = (EditText) mView.findViewById(R.id.chat_edit_text1);
        mChatInputLinearLayout = (LinearLayout) mView.findViewById(R.id.chatinput_wholelayout);
        mChatInputLinearLayout.setVisibility(View.VISIBLE);



        // * SET EVENT LISTENERS *//
        chatEditText1.setOnKeyListener(keyListener);
        chatEditText1.addTextChangedListener(watcher1);

        submitMessageIcon = (ImageView) mView.findViewById(R.id.send_icon);

        // This button is shown only by showMLinearRefresh after a failed load; it restores the
        // list and input bar and loads again.
        btnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mlinearlayout.setVisibility(View.GONE);
                mChatInputLinearLayout.setVisibility(View.VISIBLE);
                loadDataAll();
            }
        });

        // Clears the list and adapter and hides the empty-state panel that showMLinearEmpty shows.
        btnAddReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mlinearlayout.setVisibility(View.GONE);

                reviewsList.clear();
                mAdapterChats.resetItems(reviewsList);
                mRecyclerView.setVisibility(View.VISIBLE);


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 500);

            }
        });

        chatEditText1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                session.isLoggedIn();
            }
        });

        // Tapping anywhere in the input area opens the soft keyboard on the message field and
        // gives the field focus.
        RelativeLayout myRelativeLayout = (RelativeLayout) mView.findViewById(R.id.chatsectiontoopenkeyboard);
        myRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showKeyboard(chatEditText1);
                chatEditText1.requestFocus();
            }
        });



        setAllOnCLickListeners();

        // Closes the keyboard only if the activity currently has a focused view.
        hideKeyboard();

        return mView;
    }

    private void setAllOnCLickListeners() {

        submitMessageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected; text made of spaces alone passes and is
                // sent.
                if (chatEditText1.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please write a message", Toast.LENGTH_LONG).show();
                } else {
                    //send

                    addSpinePost.setAdid("");
                    // The placeholder is filled from the logged-in profile even when offline, but
                    // it joins the list only in the online branch below.
                    addSpinePost.setOwnerId(String.valueOf(session.getProfile().getUserId()));
                    addSpinePost.setOwnerDisplayName(session.getProfile().getGivenName() + " " + session.getProfile().getSurname());
                    addSpinePost.setOwnerAvatar(session.getProfile().getImageUrl());
                    addSpinePost.setCampaigntype("");
                    addSpinePost.setTime("now");
                    addSpinePost.setLocation("~Kenya");
                    addSpinePost.setContenttype("");
                    addSpinePost.setDescription(chatEditText1.getText().toString());
                    addSpinePost.setLink("");
                    addSpinePost.setFile("");
                    addSpinePost.setCalltoaction("");
                    addSpinePost.setIsAd("");
                    // Turns on the spinner the adapter shows for this pending message;
                    // showSendFailed turns it off again.
                    addSpinePost.setProgressBar(true);



                    //check if internet is available
                    if (RssConnectionDetector.isConnectingToInternet(getActivity()) == true) {


                        postingString = chatEditText1.getText().toString();
                        // The text is copied into reviewMessage before the field is cleared below,
                        // because processAllDataForSending builds the request body from that copy.
                        reviewMessage = chatEditText1.getText().toString();

                        AddItemtoAdapter(addSpinePost, LOAD_REFRESH_SEND);
                        // Example: after a load of 5 messages numberOfItemsOnList is 4, so this
                        // scrolls to index 5, the placeholder just appended; after an empty load
                        // it is -1 and the scroll goes to 0.
                        mRecyclerView.scrollToPosition(numberOfItemsOnList + 1);
                        mAdapterChats.notifyDataSetChanged();
                        mediaFilesUploadedJSONArray = new JSONArray();
                        processAllDataForSending();


                        chatEditText1.setText("");

                    } else {

                        //show error to user
                        Toast.makeText(getActivity(), "Please check your internet connection and try again...", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });


    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a soft request the system may decline.
     */
    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Both entry points end in getMessagesData(1, LOAD_DEFAULT); the refresh flag of loadDefault
     * is not passed on.
     */
    private void loadDataAll() {
        loadConversation();
    }

    private void loadConversation() {
        loadDefault(false);

    }

    /**
     * Visibility flags are updated only once the view exists: visible and resumed sets
     * fragmentResume, visible but not resumed sets fragmentVisible, and hidden after creation
     * clears both.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            //only track visibility state once the view exists

            isViewShown = true;

            if (isVisibleToUser && isResumed()) {
                fragmentResume = true;
                fragmentVisible = false;
                fragmentOnCreated = true;
            } else if (isVisibleToUser) {
                fragmentResume = false;
                fragmentVisible = true;
                fragmentOnCreated = true;
            } else if (!isVisibleToUser && fragmentOnCreated) {
                fragmentVisible = false;
                fragmentResume = false;
            }
        } else {
            isViewShown = false;
        }
    }

    /**
     * Same request as the first load; the true flag does not change what loadDefault does.
     */
    private void loadDataDynamically() {

        mProgressbar.setVisibility(View.VISIBLE);
        loadDefault(true);

    }

    private void loadDefault(boolean refresh) {
        mProgressbar.setVisibility(View.VISIBLE);

        getMessagesData(1, LOAD_DEFAULT);
    }

    /**
     * Looks up the platform's action_bar_container view by resource name; it returns null if the
     * window has no such view.
     */
    public View getActionBarView() {
        Window window = getActivity().getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }

    /**
     * num_page is not part of the URL, which carries only group_id. type changes the progress bar
     * only: LOAD_DEFAULT shows it and LOAD_REFRESH, used after a successful send, keeps it hidden.
     */
    public void getMessagesData(int num_page, int type) {

        if (type == LOAD_DEFAULT) {
            mProgressbar.setVisibility(View.VISIBLE);
        } else if (type == LOAD_REFRESH) {
            mProgressbar.setVisibility(View.GONE);
        }

        String endpoint = AppConfig.CHAT_MESSAGES;
        String url_string = endpoint + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID();
        // Tag used to cancel the request
        String cancel_req_tag = "re_login_social";

        final Map<String, String> params = new HashMap<String, String>();


        // Built from an empty map, so the GET carries an empty JSON object as its body.
        final JSONObject jsnobject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_string, jsnobject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                String data = response.toString();
                //get the returned data
                Log.e(TAG, "CHAT data Received: " + data);

                hideLoadingViews();

                mProgressbar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // The response is always processed as LOAD_DEFAULT whatever type this call had, so
                // even a post-send reload appends items in server order.
                processSpineData(data, LOAD_DEFAULT);


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //get the error
                Log.e(TAG, "ERROE data Received: " + error.toString());
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideLoadingViews();
                // On failure the error panel replaces the list and the input bar is hidden until
                // the refresh button is pressed.
                showMLinearRefresh("Could not load messages. Please check your connection and try again.", false);

            }
        }) {

            // Headers are built when the request runs, so the token is the one in the session at
            // that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

        };

        // Initial timeout 0 ms, at most one retry and a backoff multiplier of 1; the send request
        // uses the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,
                cancel_req_tag);
    }

    /**
     * Removes the placeholder, detaches the adapter and empties the list before parsing, so every
     * reload rebuilds the whole conversation from the response.
     */
    private void processSpineData(String string_object, int type) {
        Log.e("PROCESSMG", "CHATS");

        mAdapterChats.removeItem(addSpinePost);
        mProgressbar.setVisibility(View.GONE);
        mRecyclerView.setAdapter(null);

        reviewsList.clear();
        mAdapterChats.resetItems(reviewsList);
        try {
            // Parsing goes on only when the text's first value is a JSON object; otherwise the
            // list stays empty and the adapter stays detached.
            if (!(new JSONTokener(string_object).nextValue() instanceof JSONObject)) {

            } else {

                JSONObject obj = new JSONObject(string_object);

                // A missing or non-boolean "success" throws and lands in the outer catch, which
                // hides the loading views.
                if (obj.getBoolean("success") == false) {
                    // The only caller passes LOAD_DEFAULT, so this branch shows no toast there and
                    // the list is left empty.
                    if (type == LOAD_MORE) {
                        Toast.makeText(getActivity(), "No more messages found :-(", Toast.LENGTH_LONG).show();
                    } else if (type == LOAD_DEFAULT) {

                    }


                } else {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    //success


                    JSONObject jsonObject = null;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // A bad array entry is logged and skipped, and the loop continues with the
                        // next one.
                        try {

                            jsonObject = jsonArray.getJSONObject(i);

                            Group_Chat_Model spn = new Group_Chat_Model();
                            spn = processAbstractSpine(jsonObject);

                            AddItemtoAdapter(spn, type);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Example: 3 messages give index 2, the last row; an empty array gives -1.
                    numberOfItemsOnList = 0 + (jsonArray.length() - 1);

                    // Runs after the per-item smooth scrolls to 0 in AddItemtoAdapter, so the list
                    // ends on the newest row in server order.
                    mRecyclerView.scrollToPosition(numberOfItemsOnList);

                    mAdapterChats.notifyDataSetChanged();

                }
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoadingViews();
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Linear scan that returns true on the first match; an empty array gives false and a null
     * array throws NullPointerException in the for-each.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    /**
     * Fields are set in this order, and the first missing or mistyped key throws into the empty
     * catch. The model is still returned with only the fields set before that key, so partial
     * entries still reach the list.
     */
    private Group_Chat_Model processAbstractSpine(JSONObject obj) {
        Group_Chat_Model celebData = new Group_Chat_Model();

        try {

            celebData.setId(obj.getString("id"));
            celebData.setCreated_at(obj.getString("created_at"));
            celebData.setIs_message(obj.getBoolean("is_message"));
            celebData.setSender_given_name(obj.getString("sender_given_name"));
            celebData.setSender_surname(obj.getString("sender_surname"));
            celebData.setSender_other_names(obj.getString("sender_other_names"));
            celebData.setMessage(obj.getString("message"));
            celebData.setUpdated_at(obj.getString("updated_at"));
            celebData.setSender_id(obj.getString("sender_id"));
            celebData.setUpdated_by(obj.getString("updated_by"));
            celebData.setCreated_by(obj.getString("created_by"));

        } catch (Exception e) {
        }

        return celebData;
    }

    /**
     * LOAD_MORE and LOAD_REFRESH insert at the top, while LOAD_DEFAULT and LOAD_REFRESH_SEND
     * append at the bottom. The first three attach the adapter on every call, which undoes the
     * detach in processSpineData.
     */
    private void AddItemtoAdapter(DisplayableItem spn, int type) {
        mlinearlayout.setVisibility(View.GONE);

        if (type == LOAD_MORE) {
            mAdapterChats.addItem(0, spn);
            mAdapterChats.notifyItemChanged(mAdapterChats.getItemCount());
            mRecyclerView.setAdapter(mAdapterChats);

        }

        if (type == LOAD_DEFAULT) {
            mAdapterChats.addItem(spn);
            mAdapterChats.notifyItemChanged(mAdapterChats.getItemCount());
            mRecyclerView.setAdapter(mAdapterChats);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.smoothScrollToPosition(0);
        }
        if (type == LOAD_REFRESH) {
            mAdapterChats.addItem(0, spn);
            mAdapterChats.notifyItemChanged(mAdapterChats.getItemCount());
            mRecyclerView.setAdapter(mAdapterChats);
        }
        // An empty chat's load left the list without its adapter: the send path attaches it.
        if (type == LOAD_REFRESH_SEND) {
            mAdapterChats.addItem(spn);
            mAdapterChats.notifyItemChanged(mAdapterChats.getItemCount());
            if (mRecyclerView.getAdapter() == null) mRecyclerView.setAdapter(mAdapterChats);
        }

    }


    /**
     * Stops the pull-to-refresh spinner only if it is running, and always hides the progress bar.
     */
    private void hideLoadingViews() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        mProgressbar.setVisibility(View.GONE);
    }


    /**
     * Empty-state panel: sad image and add button, with the input bar left visible so a first
     * message can be sent; status is not read, and the message is rendered as HTML.
     */
    private void showMLinearEmpty(String message, boolean status) {
        mProgressbar.setVisibility(View.GONE);
        mTextView.setText(Html.fromHtml(message));
        mTextView.setVisibility(View.VISIBLE);

        btnRefresh.setVisibility(View.GONE);
        btnAddReview.setVisibility(View.VISIBLE);

        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.VISIBLE);
        nointernetimg.setVisibility(View.GONE);

        //showing submit message layout
        mChatInputLinearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Error panel: no-internet image and refresh button, with the input bar hidden so nothing is
     * sent until the refresh button brings it back.
     */
    void showMLinearRefresh(String message, boolean status) {
        mProgressbar.setVisibility(View.GONE);
        mTextView.setText(Html.fromHtml(message));
        mTextView.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        btnAddReview.setVisibility(View.GONE);
        mlinearlayout.setVisibility(View.VISIBLE);
        sadimg.setVisibility(View.GONE);
        nointernetimg.setVisibility(View.VISIBLE);

        //hiding send message layout
        mChatInputLinearLayout.setVisibility(View.GONE);
    }


    /**
     * POSTs the given body to the same messages endpoint with no query string. A response goes to
     * spineResponseData and a network or HTTP error goes to showSendFailed, after a toast with the
     * error message.
     */
    private void submitMessageToBusiness(JSONObject jsonObject) {

        String endpoint = AppConfig.CHAT_MESSAGES;
        String url_string = endpoint;
        // Tag used to cancel the request
        String cancel_req_tag = "re_login_social";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_string, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.hide();

                String data = response.toString();
                //get the returned data

                Log.e("", "Login Response: " + response.toString());
                Log.i("", response + "**********");
                JSONObject obj;

                // spineResponseData alone decides success from the body; the parse below only logs
                // a malformed body.
                spineResponseData(data);

                try {
                    obj = new JSONObject(data);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //get the error

                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                showSendFailed();


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }

        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,
                cancel_req_tag);
    }

    /**
     * A message that could not be sent stays in the list with its spinner off and "Resend" as its
     * action.
     */
    private void showSendFailed() {
        pDialog.hide();
        // Removing first from both the list and the adapter keeps the placeholder from appearing
        // twice when it is appended again below.
        reviewsList.remove(addSpinePost);
        mAdapterChats.removeItem(addSpinePost);
        addSpinePost.setProgressBar(false);
        addSpinePost.setCalltoaction("Resend");
        AddItemtoAdapter(addSpinePost, LOAD_REFRESH_SEND);
    }

    /**
     * "success" false marks the placeholder as failed. True clears the media selection, drops the
     * placeholder and reloads with LOAD_REFRESH so the server's copy takes its place. A body
     * without "success" is only logged, and the placeholder keeps its spinner.
     */
    private void spineResponseData(String data) {

        try {
            JSONObject obj = new JSONObject(data);

            if (obj.getBoolean("success") == false) {
                showSendFailed();

            } else {
                pDialog.hide();
                mRecyclerMediaItems.setVisibility(View.GONE);
                // Empties the same preferences file that getChannelsNamesFromPrefs reads.
                clearSharedPreferencesForMedias();
                reviewsList.remove(addSpinePost);
                mAdapterChats.removeItem(addSpinePost);
                getMessagesData(1, LOAD_REFRESH);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //For Deleting selected ad post
    public final void removeSpineAdd() {

        // Removes the placeholder through the adapter only; reviewsList is not touched here.
        mAdapterChats.removeItem(addSpinePost);

    }

    //for resending ad post
    public final void resendSpineAdd() {

        try {
            // Removes only from reviewsList, then appends the placeholder again at the bottom with
            // its spinner on and its action cleared, the same look a fresh send has.
            reviewsList.remove(addSpinePost);
            addSpinePost.setProgressBar(true);
            addSpinePost.setCalltoaction("");
            AddItemtoAdapter(addSpinePost, LOAD_REFRESH_SEND);
            String description = postingString;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an object of the shape {activity, section, actionData: {action, dataOne, dataTwo,
     * dataThree}}; a JSONException from put is swallowed.
     */
    private void logAllPageVisits(String activity, String section, String action, String data1, String data2, String data3) {
        try {
            JSONObject jj = new JSONObject();
            jj.put("activity", activity);
            jj.put("section", section);

            JSONObject jj2 = new JSONObject();
            jj2.put("action", action);
            jj2.put("dataOne", data1);
            jj2.put("dataTwo", data2);
            jj2.put("dataThree", data3);

            jj.put("actionData", jj2);

        } catch (JSONException e) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void clearSharedPreferencesForMedias() {
        // Clears every key in the file, and commit writes it synchronously, so the media selection
        // is gone before the reload starts.
        SharedPreferences preferences = getActivity().getSharedPreferences("SelectedCategoriesNames", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the chat never opens with the keyboard up.
        hideKeyboard();
    }


    private void processAllDataForSending() {


            // Body is {"message": reviewMessage, "group_id": current group}; the group is read
            // from the session at send time.
            JSONObject obj = new JSONObject();

        try {
            obj.put("message", reviewMessage );
            obj.put("group_id", session.getGroupCurrentlyBeingViewed_ID() );

        } catch (JSONException e) {
        }

        Log.e("DATA SUBMIT==>", obj.toString());

        submitMessageToBusiness(obj);

    }


    /**
     * Reads SelectedCategoriesCount (0 when absent, giving an empty array) and then keys
     * StringValue_0 to StringValue_(count-1), using "data" for any missing key; a count of 2 reads
     * StringValue_0 and StringValue_1.
     */
    public String[] getChannelsNamesFromPrefs() {
        SharedPreferences preferences = getActivity().getSharedPreferences("SelectedCategoriesNames", Context.MODE_PRIVATE);
        int size = preferences.getInt("SelectedCategoriesCount", 0);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = preferences.getString("StringValue_" + i, "data");
        }
        return array;
    }

    /**
     * True only when the string parses as a JSON object; null, arrays and any parse error give
     * false.
     */
    private boolean checkJSONFormat(String string) {

        if (string != null) {
            JSONObject jsnobject = null;

            try {

                jsnobject = new JSONObject(string);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsnobject != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Scales the image to fit within 612 x 816 keeping its aspect ratio, decodes it with a sample
     * size, draws it at the target size, applies the EXIF rotation and writes a quality-80 JPEG.
     * It returns the new file's path.
     */
    public String compressImageTWO(String imageUri) {

        String filePath = imageUri;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Example: a 4000 x 3000 image has ratio 1.33, above 0.75, so width becomes 612 and
            // height 0.153 x 3000 = 459. A 1000 x 2000 image has ratio 0.5, so height becomes 816
            // and width 408; an exact 0.75 ratio takes 612 x 816.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];



        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the full decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios stretch it to exactly actualWidth x actualHeight around the centre.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // A missing tag reads as 0 and leaves the matrix as identity; for 6 and 8 the rotated
            // bitmap has width and height swapped.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // If the file cannot be opened, the exception is logged and this path is still returned
        // although nothing was written.
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return filename;

    }

    /**
     * Creates the Compressed folder under the app's external Android/data directory if needed.
     * Names use the current millisecond, so two calls in the same millisecond give the same path.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getActivity().getPackageName() + "/Files/Compressed");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        return uriSting;

    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

//          use the smaller of the two ratios so both dimensions stay at least the requested size
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Example: 4000 x 3000 requested at 612 x 459 gives round(6.54) = 7 for both ratios,
            // so 7.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size until the sampled pixel count is at most twice the requested
        // count. In the example, 12,000,000 / 49 = 244,898 is under 612 x 459 x 2 = 561,816, so 7
        // stays.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


}
