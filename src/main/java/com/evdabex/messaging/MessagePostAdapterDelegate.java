/*
 * Shows messages still being sent (T_Chat_SendMessage_Holding items) as rows inflated from
 * spine_send_layout. bindAdData sets the label, a fixed "Now" time, an image flag, a progress bar
 * and an optional action label from each item. Each bind also stores its holder in itemHolder.
 * showactionBtn and showProgressbar later act on that stored holder, so they change only the most
 * recently bound row. They need at least one bind to have happened first.
 */
package com.evdabex.messaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.libraries.adapterdelegates.AdapterDelegate;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.utils.SessionManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MessagePostAdapterDelegate implements AdapterDelegate<List<DisplayableItem>> {
    private Context mContext;
    private SessionManager session;
    String itemsent="";
    /**
     * Overwritten on every onBindViewHolder. It points at the last row bound, not necessarily the
     * message being sent, and is null until the first bind.
     */
    AdsViewHolder itemHolder;

    public MessagePostAdapterDelegate(Context context, String itemsent) {
        this.itemsent=itemsent;
        mContext=context;
        session=AppConfig.session();
    }

    @Override
    public boolean isForViewType(@NonNull List<DisplayableItem> items, int position) {
        // Claims only T_Chat_SendMessage_Holding items, which makes the cast in onBindViewHolder
        // hold.
        return items.get(position) instanceof T_Chat_SendMessage_Holding;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spine_send_layout, parent, false);
        AdsViewHolder vhAdd = new AdsViewHolder(v);
        return vhAdd;
    }

    @Override
    public void onBindViewHolder(@NonNull List<DisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        itemHolder = (AdsViewHolder) holder;
        T_Chat_SendMessage_Holding transit = (T_Chat_SendMessage_Holding) items.get(position);
        bindAdData(itemHolder, transit, position);
    }

    private  static class AdsViewHolder extends RecyclerView.ViewHolder {
        public ImageView postOwnerImg;
        public TextView postOwnerName;
        public TextView scrappedDescription;
        public TextView adAction;
        public ImageButton postEdit;
        public ImageView scrappedImg;
        public ProgressBar progressBar;

        /**
         * The views are looked up once per holder and the custom font is applied to the three text
         * views.
         */
        public AdsViewHolder(View v) {
            super(v);
            postOwnerImg=(ImageView)v.findViewById(R.id.spinner_photo_ads);
            scrappedImg=(ImageView)v.findViewById(R.id.scrapped_image_ads);
            progressBar=(ProgressBar)v.findViewById(R.id.main_topic_newspine_progressBar);
            postOwnerName=(TextView)v.findViewById(R.id.spinner_name_ads);
            scrappedDescription=(TextView)v.findViewById(R.id.scrapped_description_ads);
            postEdit=(ImageButton)v.findViewById(R.id.spine_edit_ads);
            adAction=(TextView)v.findViewById(R.id.ad_action);
            adAction.setVisibility(View.VISIBLE);
            // Loads the font from assets each time a holder is created, through the row's context.
            Typeface custom_font = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/ITC Franklin Gothic Book Cyrillic.ttf");
            scrappedDescription.setTypeface(custom_font);
            adAction.setTypeface(custom_font);
            postOwnerName.setTypeface(custom_font);
        }
    }
    /**
     * Text visibility is set in several passes, and only the last one counts. The owner-name pass
     * falls back to the session profile's name when the display name is null, empty or the text
     * "null". Then postOwnerName is hidden and finally refilled from the description. An item with
     * description "hi" ends with "hi" visible, whatever its display name.
     */
    private AdsViewHolder bindAdData(AdsViewHolder categoryHolder, T_Chat_SendMessage_Holding categoryRow, int position) {

        categoryHolder.postOwnerImg.setVisibility(View.GONE);
        if (categoryRow.getOwnerDisplayName()== null||categoryRow.getOwnerDisplayName().isEmpty()||categoryRow.getOwnerDisplayName().equals("null")){
            categoryHolder.postOwnerName.setText(Html.fromHtml(session.getProfile().getGivenName()+" "+session.getProfile().getSurname()));
            categoryHolder.postOwnerName.setVisibility(View.VISIBLE);
        }else {
            categoryHolder.postOwnerName.setText(Html.fromHtml(categoryRow.getOwnerDisplayName()));
            categoryHolder.postOwnerName.setVisibility(View.VISIBLE);
        }
        categoryHolder.postOwnerName.setVisibility(View.GONE);

        if (categoryRow.getDescription()== null||categoryRow.getDescription().isEmpty()||categoryRow.getDescription().equals("null")){
            categoryHolder.postOwnerName.setVisibility(View.GONE);
        }else {
            categoryHolder.postOwnerName.setText(categoryRow.getDescription());
            categoryHolder.postOwnerName.setVisibility(View.VISIBLE);
        }
        // The time label is always "Now" for a pending message.
        categoryHolder.scrappedDescription.setText("Now");
        categoryHolder.scrappedDescription.setVisibility(View.VISIBLE);

        // The image shows only when the content type is "image" and the file string is not empty;
        // a null content type or file throws NullPointerException.
        if (categoryRow.getContenttype().equals("image")){
            if (categoryRow.getFile().length()>0){
                categoryHolder.scrappedImg.setVisibility(View.VISIBLE);
            }else {
                categoryHolder.scrappedImg.setVisibility(View.GONE);
            }
        }else{
            categoryHolder.scrappedImg.setVisibility(View.GONE);
        }

        // The progress bar follows the item's flag, so a rebind brings back the stored state.
        if (categoryRow.isProgressBar()){
            categoryHolder.progressBar.setVisibility(View.VISIBLE);
        }else {
            categoryHolder.progressBar.setVisibility(View.GONE);
        }


        // The action label shows only for a non-null, non-empty call-to-action.
        categoryHolder.adAction.setVisibility(View.GONE);
        if (categoryRow.getCalltoaction()!=null&&!categoryRow.getCalltoaction().isEmpty()){
            categoryHolder.adAction.setText(categoryRow.getCalltoaction());
            categoryHolder.adAction.setVisibility(View.VISIBLE);
        }else {
            categoryHolder.adAction.setVisibility(View.GONE);
        }

        new SessionManager(mContext);
        // The edit button is hidden on every row.
        categoryHolder.postEdit.setVisibility(View.GONE);
        return categoryHolder;
    }
    /**
     * Reads the integer under "error" without acting on it. Malformed JSON, or a missing or
     * non-integer key, lands in the JSONException branch and is printed.
     */
    private void spineResponseData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            jObj.getInt("error");
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
        }
    }


    /**
     * Swaps the spinner for the resend label on the last-bound row; it throws NullPointerException
     * if nothing has been bound yet.
     */
    public void showactionBtn() {

        // Sets the label and makes it visible.
        itemHolder.adAction.setText("ReSend");
        itemHolder.adAction.setVisibility(View.VISIBLE);
        itemHolder.progressBar.setVisibility(View.GONE);
    }
    /**
     * Shows the spinner on the last-bound row but leaves any visible action label as it is.
     */
    public void showProgressbar() {

        itemHolder.progressBar.setVisibility(View.VISIBLE);
    }
}
