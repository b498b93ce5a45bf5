/*
 * Lists phone contacts in a RecyclerView, one row per contact with name, number and an invite
 * button, and lets the user invite a contact to the group currently being viewed. Tapping the
 * button opens a confirmation dialog. Choosing YES marks the row as invited and POSTs the
 * contact's name and phone number, the group id from the session and the "role_id" from the
 * constructor map to the invitation endpoint with a bearer token. The server reply is parsed with
 * Gson and shown in an information dialog, and errors are shown as a toast. Rows are drawn from
 * contactListFiltered, which the Filter replaces while mContactsList keeps the full set.
 */
package com.evdabex.shared.sharing_to_contacts.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.sharing_to_contacts.contacts.ContactDTO;
import com.evdabex.shared.utils.CircularImageView;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.MyViewHolder> implements Filterable{

    /**
     * Full list of contacts; every filter pass searches this list, never the shown one.
     */
    private ArrayList<ContactDTO> mContactsList;
    private Context mContext;
    private ContactsListAdapter.ContactsAdapterListener listener;
    /**
     * List that rows and the item count come from. It starts as the same reference as
     * mContactsList and is replaced in publishResults.
     */
    private List<ContactDTO> contactListFiltered;
    /**
     * Extra values from the constructor. The "role_id" for each invitation is read from here, so
     * the map must be non-null when an invite is confirmed.
     */
    HashMap<String, String> data_;
    SessionManager session;

    /**
     * Points both lists at the new data, so a previous filter result is dropped until the filter
     * runs again.
     */
    public void updateContacts(ArrayList<ContactDTO> contactsList) {
        mContactsList = contactsList;
        this.session = new SessionManager(AppController.getAppContext());
        contactListFiltered = contactsList;
        notifyDataSetChanged();
    }

    /**
     * The holder's own onClick does nothing; the invite button gets its listener in
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircularImageView mImage;
        private TextView mContactName;
        private TextView mContactMobile;
        private Button inviteContact;
        public MyViewHolder(View view) {
            super(view);
            // Holders are not reused, so the "Invited" text and colours set on one row's button do
            // not carry over to another contact.
            setIsRecyclable(false);

            mImage = view.findViewById(R.id.customer_image);
            mContactName = view.findViewById(R.id.contact_name);
            mContactMobile = view.findViewById(R.id.mobile_number);
            inviteContact =  view.findViewById(R.id.invite_contact);

            mContactName.setTypeface(Utils.getAppFont(AppController.getAppContext()));
            mContactMobile.setTypeface(Utils.getAppFont(AppController.getAppContext()));
            inviteContact.setTypeface(Utils.getAppFont(AppController.getAppContext()));

        }

        @Override
        public void onClick(View view) {
        }

    }

    /**
     * Both lists share the passed reference until a filter or updateContacts replaces them.
     */
    public ContactsListAdapter(Context context, ArrayList<ContactDTO> contactsList,HashMap<String, String> data) {
        this.mContactsList = contactsList;
        contactListFiltered = contactsList;
        this.mContext = context;
        this.data_ = data;
        if (data_ != null) {
            Log.d("datax", data_.toString());
        }
    }

    @Override
    public ContactsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on, dialogs and toasts use the parent view's context rather than the one given
        // to the constructor.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_row_all_contacts, parent, false);
        return new ContactsListAdapter.MyViewHolder(itemView);
    }

    /**
     * Shows the raw number as a toast, then sends the invitation asynchronously. The result only
     * surfaces in the dialog or toast from the callbacks.
     */
    private void sendInvitationMessage(String name, String phoneNumber){
        Utils.showToastMessage("Phone: " + phoneNumber, mContext);

        ConnectionTask connectionTask = new ConnectionTask(mContext, "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                SessionManager sessionManager = new SessionManager(mContext);

                HashMap<String, Object> body = new HashMap<>();
                body.put("invited_user_name", name);
                // Removes parentheses, spaces and hyphens before formatting, so "(0712) 345-678"
                // becomes "0712345678". It is then combined with the stored phoneCode (or the
                // default) and the lower-cased profile country name.
                body.put("invited_user_phone_number", Utils.asPhone(sessionManager.getValue("phoneCode","+254"), phoneNumber.replace("(","").replace(")","").replace(" ","").replace("-",""), sessionManager.getProfile().getCountryName().toLowerCase()));
                body.put("group_id", sessionManager.getGroupCurrentlyBeingViewed_ID());
                body.put("role_id", data_.get("role_id"));
                return body;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // A fresh SessionManager reads the access token stored for this session.
                headers.put("Authorization", "Bearer "+new SessionManager(mContext).getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result"+response);
                Gson result = new GsonBuilder().create();
                // isSuccessful on the parsed reply decides which kind of information dialog is
                // shown.
                HttpResponse httpResponse = result.fromJson(response, HttpResponse.class);
                Utils.showInformationDialog(mContext,
                        httpResponse.isSuccessful(),
                        httpResponse);
            }

            @Override
            public void error(String error) {
               Toast.makeText(mContext, error,
                                Toast.LENGTH_SHORT).show();
            }
        });
        // The endpoint URL is supplied at execute time; the method and body come from the
        // constructor and listener.
        connectionTask.execute(AppConfig.INVITATION_SEND);
    }
    @Override
    public void onBindViewHolder(ContactsListAdapter.MyViewHolder viewHolder, int position) {

        // Positions beyond the filtered list leave the row's text unset; the image is still hidden
        // below.
        if(contactListFiltered.size() > position) {
            final ContactDTO contactDTO = contactListFiltered.get(position);
            viewHolder.mContactName.setText(contactDTO.getName());
            viewHolder.mContactMobile.setText(contactDTO.getNumber());
            // The label is reset on every bind, so a freshly bound row reads "Invite" again.
            viewHolder.inviteContact.setText("Invite");


            viewHolder.inviteContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);

                    alertBuilder.setTitle("INVITE MEMBER").setMessage("Are you sure you want to invite " + contactDTO.getName() + " to this group?").setCancelable(true)
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //  Action for 'NO' Button
                                }
                            })
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The button changes before the request is sent, so it reads
                                    // "Invited" even if the request later fails.
                                    viewHolder.inviteContact.setText("Invited");
                                    viewHolder.inviteContact.setTextColor(Color.parseColor("#666666"));
                                    viewHolder.inviteContact.setBackgroundResource(R.drawable.custom_linear_layout_button_purple_light);
                                    sendInvitationMessage(contactDTO.getName(), contactDTO.getNumber());
                                }
                            });
                    AlertDialog alert = alertBuilder.create(); //creating alert dialog
                    alert.show(); //showing the dialog

                }
            });
        }
        // Hides the image for every row, including rows skipped by the size check.
        viewHolder.mImage.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {

        // Counts only the filtered list, so the count shrinks while a query is active.
        return contactListFiltered.size();
    }

    public interface ContactsAdapterListener {
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ContactDTO> resultList;
                // An empty query restores the full list reference without copying.
                if (charString.isEmpty()) {
                    resultList = mContactsList;
                } else {
                    List<ContactDTO> filteredList = new ArrayList<>();
                    // Only the name has its spaces removed. Both sides are lower-cased, so "annm"
                    // matches "Ann Marie", but "ann marie" does not, because the query keeps its
                    // space.
                    for (ContactDTO row : mContactsList) {

                        // match on the contact name with spaces removed
                        if (row.getName().replace(" ", "").toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }

                    // The shown list is only set in publishResults, on the main thread.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Both branches of performFiltering produce an ArrayList, so this cast holds.
                contactListFiltered = (ArrayList<ContactDTO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
