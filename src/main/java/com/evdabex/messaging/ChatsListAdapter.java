/*
 * Binds chat messages (items that are Group_Chat_Model) into rows inflated from list_row_reviews,
 * as one delegate among several serving a shared item list. onCreateViewHolder builds a
 * SpineViewHolder, whose views initializeHolder looks up once. onBindViewHolder passes each item
 * to bindData. bindData compares the sender id with the session profile's user id to pick an
 * outgoing or incoming bubble, which sets the margins, background and text colours. It then fills
 * in the name, message and date, and hides the reply controls. The context and session given to
 * the constructor serve every bind.
 */
package com.evdabex.messaging;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.libraries.adapterdelegates.AdapterDelegate;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class ChatsListAdapter implements AdapterDelegate<List<DisplayableItem>> {
    private static final String VOSPINE_COMMENT_TAG="vospineCommentIdTag";
    private static final String VOSPINE_EDIT_TAG="vospineEditIdTag";
    private static final String VOSPINE_LIKE_TAG="vospineLikeIdTag";
    private static final String VOSPINE_RESPINE_TAG="vospineRespineIdTag";
    private static final String VOSPINE_FLAG_TAG="vospineFlagIdTag";
    private static final String TAG = "CustChromeTabActivity";
    private final int  ITEM_VIEW_TYPE_ADD=2;
    private  ChatsAppAdapter reviewsAppAdapter;
    /**
     * Only the first constructor fills this list; an adapter built from a ChatsAppAdapter keeps
     * the empty list it starts with.
     */
    private List<DisplayableItem> spinesList=new ArrayList<DisplayableItem>();
    private int position=0;
    /**
     * Per instance, so each adapter keeps the context it was created with. showPDialog and
     * the color lookups in bindData all read this field.
     */
    private Context mContext;
    /**
     * Static, so shared by every adapter in the process: the first SpineViewHolder ever built
     * raises it from 0 to 1, and it stays at 1 after that.
     */
    static int initCount=0;
    boolean isLikeBtnClicked=false;
    boolean isUpvoteBtnClicked=false;
    boolean isDownvoteBtnClicked=false;
    boolean isFlagBtnClicked=false;
    boolean isCommentBtnClicked=false;
    boolean isUserCommented=false;
    private int commentCount=0;
    /**
     * Raised by every MyTextWatcher of this adapter, once per onTextChanged call.
     */
    private int edit=0;
    private SessionManager session;
    private MediaController mediaControls;

    /**
     * Keeps only the item list and the context; the RecyclerView and the load-more listener are
     * not stored.
     */
    public ChatsListAdapter(RecyclerView recyclerView, List<DisplayableItem> reviewItems, OnLoadMoreListener onLoadMoreListener,Context context) {
        mContext=context;
        spinesList=reviewItems;
        session=AppConfig.session();
    }
    /**
     * Keeps the owning ChatsAppAdapter in place of an item list.
     */
    public ChatsListAdapter(ChatsAppAdapter reviewsAppAdapter,Context context){
        mContext=context;
        this.reviewsAppAdapter=reviewsAppAdapter;
        session=AppConfig.session();
    }

    @Override
    public boolean isForViewType(@NonNull List<DisplayableItem> items, int position) {
        // Claims a row only for a Group_Chat_Model, which is what lets onBindViewHolder cast the
        // item without checking it.
        return items.get(position) instanceof Group_Chat_Model;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        return onCreateSpineViewHolder(parent,1);
    }

    @Override
    public void onBindViewHolder(@NonNull List<DisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {

        // Both casts depend on isForViewType having matched this item and on the holder coming
        // from onCreateViewHolder.
        bindData((SpineViewHolder) holder, (Group_Chat_Model) items.get(position),position);

    }

    /**
     * Both branches inflate list_row_reviews into a SpineViewHolder, so viewType does not change
     * the result.
     */
    public RecyclerView.ViewHolder onCreateSpineViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType==1){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_reviews, parent, false);
            SpineViewHolder vhAdd = new SpineViewHolder(v);
            return vhAdd;
        }else {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_reviews, parent, false);
            SpineViewHolder vhAdd = new SpineViewHolder(v);
            return vhAdd;
        }


    }

    /**
     * Caches the row's views once per holder, so binding does no lookups. dialogReply, pDialog and
     * the reply fields are not set here.
     */
    private static class SpineViewHolder extends RecyclerView.ViewHolder {
        private TextView postOwnerName;
        private ImageView postOwnerImg;
        private ImageView postSpineImg;
        private TextView replyContent;
        private TextView postDate;
        private TextView replyDate;
        private TextView postContent;
        private TextView repliesTextView;
        private TextView postViewReplies;
        private TextView replyTag;
        private Button btnSubmitReply;
        private Button btnCancelReply;
        private TextView dialogCustomerName;
        private TextView dialogueCustomerReview;
        private ImageView replySpineImg;
        private ImageView replyOwnerImg;
        private EditText replyEditText;
        private Dialog dialogReply=null;
        RecyclerView mediaItemsRecyclerView;
        LinearLayout mediaLayout;
        public TextView expandContent;
        public ProgressDialog pDialog;
        public RelativeLayout postGeneralLayout;

        public SpineViewHolder(View v) {
            super(v);
            initializeHolder(this,v);
            if (initCount==0){
                initCount++;
            }

        }
    }


    /**
     * Does nothing; the item list given to the first constructor is left as it is.
     */
    public void resetItems(@NonNull List<DisplayableItem> items) {
    }


    /**
     * Each id must exist in list_row_reviews. If expandContent, mediaItemsRecyclerView or
     * mediaLayout is missing, the setVisibility calls below throw NullPointerException. The media
     * views start hidden and the toggle starts visible.
     */
    private static void initializeHolder(SpineViewHolder spineViewHolder, View view) {
        spineViewHolder.postGeneralLayout=(RelativeLayout)view.findViewById(R.id.post_general_layout);
        spineViewHolder.mediaItemsRecyclerView=view.findViewById(R.id.my_recycler_view);
        spineViewHolder.postOwnerImg= (ImageView) view.findViewById(R.id.spinner_photo);
        spineViewHolder.postSpineImg= (ImageView) view.findViewById(R.id.spine_image);
        spineViewHolder.postOwnerName= (TextView) view.findViewById(R.id.spinner_name);
        spineViewHolder.postDate= (TextView) view.findViewById(R.id.spine_date);
        spineViewHolder.postViewReplies= (TextView) view.findViewById(R.id.spine_reply);
        spineViewHolder.repliesTextView= (TextView) view.findViewById(R.id.reply_content);
        spineViewHolder.postContent= (TextView) view.findViewById(R.id.spine_content);
        spineViewHolder.expandContent= (TextView) view.findViewById(R.id.button_toggle);
        spineViewHolder.expandContent.setVisibility(View.VISIBLE);
        spineViewHolder.mediaLayout=view.findViewById(R.id.imagesrecyclerview);
        spineViewHolder.mediaItemsRecyclerView.setVisibility(View.GONE);
        spineViewHolder.mediaLayout.setVisibility(View.GONE);


    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" and rewrites it as full month name, day, 12-hour time and AM/PM,
     * so hour 14 comes out as 02 with PM. On a ParseException it returns the fixed default from
     * the first line. A null input throws NullPointerException to the caller.
     */
    private String getMostReadableDateFormattedString(String inputDate) {
        String mostReadableDate="2012-07-24";
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = outputFormat.parse(inputDate);
            SimpleDateFormat mDate = new SimpleDateFormat("MMMM dd hh:mm a");
            mostReadableDate=mDate.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        //MMMM is used for string month
        //M is used for month in number
        return mostReadableDate;
    }


    /**
     * The state lives only in the label text. While it reads exactly "View Replies", a click shows
     * the replies; any other text hides them and sets the label back to "View Replies".
     */
    private void viewRepliesClick(final SpineViewHolder spineViewHolder, Group_Chat_Model spine) {
        spineViewHolder.postViewReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spineViewHolder.postViewReplies.getText().toString().equals("View Replies")) {
                    spineViewHolder.repliesTextView.setVisibility(View.VISIBLE);
                    spineViewHolder.postViewReplies.setText("Hide Replies");
                }else{
                    spineViewHolder.repliesTextView.setVisibility(View.GONE);
                    spineViewHolder.postViewReplies.setText("View Replies");
                }
            }
        });
    }

    private void openLink(String link) {
    }

    /**
     * Grows the view from nothing to full size around its centre. nextInt(501) gives a duration
     * from 0 to 500 ms inclusive.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Random r = new Random();
        int i1 = r.nextInt(501);
        anim.setDuration(i1);
        view.startAnimation(anim);
        view.startAnimation(anim);
    }

    /**
     * Builds a new cancelable dialog on every call and replaces any earlier one on the holder. A
     * fresh dialog is not showing yet, so show() always runs.
     */
    private void showPDialog(SpineViewHolder spineViewHolder) {
        spineViewHolder.pDialog = new ProgressDialog(mContext);
        spineViewHolder.pDialog.setCancelable(true);
        spineViewHolder.pDialog.setMessage("Submitting reply...");

        if (!spineViewHolder.pDialog.isShowing()){
            spineViewHolder.pDialog.show();
        }

    }
    /**
     * Needs showPDialog to have run for this holder first; otherwise pDialog is null and this
     * throws NullPointerException.
     */
    private void hideDialog(SpineViewHolder holder) {
        if (holder.pDialog.isShowing())
            holder.pDialog.dismiss();
    }

    private void bindData(SpineViewHolder spineHolder, Group_Chat_Model spine, int position) {

        // The user id is turned into a string before comparing, so a profile id of 42 matches a
        // sender_id of "42" and the row is drawn as outgoing.
        if (spine.getSender_id().equals(String.valueOf(session.getProfile().getUserId()))){
            // Margin fields are raw pixels, not dp: the bubble gets 70 px on the left and 3 px on
            // the right.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) spineHolder.postGeneralLayout.getLayoutParams();
            // set margins
            layoutParams.leftMargin = 70;
            layoutParams.rightMargin = 3;
            //message_bubble
            spineHolder.postGeneralLayout.setBackgroundResource(R.drawable.outgoing_chat_bubble);
            spineHolder.postContent.setTextColor(mContext.getResources().getColor(R.color.color_black));
            spineHolder.postDate.setTextColor(mContext.getResources().getColor(R.color.color_genre));
            spineHolder.postOwnerName.setTextColor(mContext.getResources().getColor(R.color.color_white));
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) spineHolder.mediaLayout.getLayoutParams();
            // set margins
            layoutParams2.leftMargin = 70;
            layoutParams2.rightMargin = 23;
        }else{
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) spineHolder.postGeneralLayout.getLayoutParams();
            // set margins
            layoutParams.leftMargin = 3;
            layoutParams.rightMargin = 70;
            //message_bubble
            spineHolder.postGeneralLayout.setBackgroundResource(R.drawable.incoming_chat_bubble);
            spineHolder.postContent.setTextColor(mContext.getResources().getColor(R.color.color_white));
            spineHolder.postDate.setTextColor(mContext.getResources().getColor(R.color.color_white));
            spineHolder.postOwnerName.setTextColor(mContext.getResources().getColor(R.color.color_white));
            // Turns 15 dp into pixels; at density 2.0 this is 30 px of left padding inside
            // incoming bubbles.
            int px = (int) (15 * mContext.getResources().getDisplayMetrics().density);
            spineHolder.postGeneralLayout.setPadding(px, 0, 0, 0);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) spineHolder.mediaLayout.getLayoutParams();
            // set margins
            layoutParams2.leftMargin = 23;
            layoutParams2.rightMargin = 70;
        }


        try {
            // Either pick hides postSpineImg, so the image stays hidden whatever index comes out.
            String showImage[]={"y","n","n","n","y","n"};
            int position1=new Random().nextInt(showImage.length);
            if (showImage[position1].equals("y")){
                spineHolder.postSpineImg.setVisibility(View.GONE);
            }else{
                spineHolder.postSpineImg.setVisibility(View.GONE);
            }

            // The name parts are joined with a space inside a white font tag and parsed as HTML; a
            // null part shows as the text "null".
            String username="<font color=#ffffff>"+spine.getSender_given_name()+" "+spine.getSender_surname()+"</font>";
            spineHolder.postOwnerName.setText(Html.fromHtml(username));
            spineHolder.postOwnerName.setVisibility(View.VISIBLE);
            spineHolder.postContent.setText(spine.getMessage());
            // An empty timestamp is shown as the fixed recent label instead of being parsed; a
            // null one throws here and is swallowed below.
            if (spine.getCreated_at().equals("")){
                spineHolder.postDate.setText("1 Min ago");
            }else{
                spineHolder.postDate.setText(getMostReadableDateFormattedString(spine.getCreated_at()));
            }
        }catch (Exception e){}

        // Resets the reply controls on every bind so recycled rows do not carry over state; the
        // replies toggle is hidden for all rows.
        spineHolder.postViewReplies.setText("View Replies");
        spineHolder.repliesTextView.setVisibility(View.GONE);
        spineHolder.postViewReplies.setVisibility(View.GONE);

        // Repeats the ownership test so the sender's own messages hide the avatar and the name,
        // overriding the VISIBLE set above.
        if (spine.getSender_id().equals(String.valueOf(session.getProfile().getUserId()))){
            spineHolder.postOwnerImg.setVisibility(View.GONE);
            spineHolder.postOwnerName.setVisibility(View.GONE);
        }else{
            spineHolder.postOwnerImg.setVisibility(View.VISIBLE);
            spineHolder.postOwnerName.setVisibility(View.VISIBLE);
        }



    }
    /**
     * Only onTextChanged has an effect: each change raises the adapter-wide edit counter,
     * whichever field the watcher is attached to.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;
        private SpineViewHolder holder;
        private MyTextWatcher(SpineViewHolder holder, View view) {
            this.view = view;
            this.holder=holder;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edit++;
        }

        public void afterTextChanged(Editable s) {
            this.view.getId();
        }
    }
}
