package com.evdabex.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.libraries.adapterdelegates.AdapterDelegate;
import com.evdabex.shared.models.DisplayableItem;
import com.evdabex.shared.models.Names_Id_Model;
import com.evdabex.shared.utils.GmoneyEditText;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * THIS CLASS APPLIES THE FOLLOWING DESIGN PATTERNS
 * 01. DELEGATION
 * 02. ViewHolder Pattern
 */
@SuppressLint("NewApi")
public class Group_Settings_Form_Adapter implements AdapterDelegate<List<DisplayableItem>> {
    /**********************************************************************************************
     * Fields
     *********************************************************************************************/
    private static final String TAG = "CustChromeTabActivity";

    /**
     * These flags are not read or written anywhere in this class.
     */
    boolean isLikeBtnClicked = false;
    boolean isUpvoteBtnClicked = false;
    boolean isDownvoteBtnClicked = false;
    boolean isFlagBtnClicked = false;
    boolean isCommentBtnClicked = false;
    boolean isUserCommented = false;

    // The parent adapter that executes the delegate.
    private ProjectsAppAdapter ProjectsAppAdapter;

    // The session manager that handles local data
    private SessionManager session;

    // Variable for application context
    private Context mContext;

    /**********************************************************************************************
     * Constructors
     *********************************************************************************************/
    public Group_Settings_Form_Adapter(ProjectsAppAdapter ProjectsAppAdapter, Context context) {
        this.mContext = context;
        this.ProjectsAppAdapter = ProjectsAppAdapter;
        // The session comes from AppConfig, not from the given context.
        session = AppConfig.session();
    }

    /**********************************************************************************************
     * Methods
     *********************************************************************************************/

    /**
     * Tells whether this delegate handles the item at the given position.
     *
     * @param list     The list of items.
     * @param position The position being checked.
     */
    @Override
    public boolean isForViewType(@NonNull List<DisplayableItem> list, int position) {
        // This delegate claims every Names_Id_Model in the list; the parent adapter picks the
        // first delegate that says yes.
        return list.get(position) instanceof Names_Id_Model;
    }

    /**
     * Return a view holder for an item.
     *
     * @param parent
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // The layout id passed here is not used by the method it calls.
        return onCreateSpineViewHolder(parent, 1);
    }

    /**
     * Binds the data to the view holder.
     *
     * @param list
     * @param position
     * @param holder
     */
    @Override
    public void onBindViewHolder(@NonNull List<DisplayableItem> list, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The holder is cast without checking, so this relies on the parent only sending holders
        // built by onCreateViewHolder here.
        bindData((ServicesViewHolder) holder, (Names_Id_Model) list.get(position), position);
    }

    /**
     * Prepares the layout for cloths items.
     *
     * @param parent
     */
    private RecyclerView.ViewHolder onCreateSpineViewHolder(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cloth_services_items, parent, false);
        return new ServicesViewHolder(view);
    }

    /**
     * Method for rendering the various service charges
     */
    private void bindData(RecyclerView.ViewHolder viewHolder, Names_Id_Model service, int position) {
        final ServicesViewHolder vh = (ServicesViewHolder) viewHolder;
        vh.serviceNameCheckBox.setText(service.getName());
        vh.serviceChargeTextInputLayout.setVisibility(View.VISIBLE);
        vh.serviceNameCheckBox.setVisibility(View.VISIBLE);
        vh.serviceId = service.getId();
        vh.serviceName = service.getName();

        /** Set hint text */
        vh.serviceChargeEditText.setHint("Enter Value (" + session.getCurrentUserCurrency().replace(" ", "") + ")");

        // The image is hidden on every bind because rows here only show a name and a value field.
        vh.itemImage.setVisibility(View.GONE);
        serviceClick(vh, service);
        service.getId();
        // A watcher is added on every bind and never removed, so a reused holder runs one session
        // write per watcher for each keystroke.
        vh.serviceChargeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                vh.serviceChargeEditText.getId();
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The switch on the view id only passes for the charge field inflated from this
                // layout.
                int viewId = vh.serviceChargeEditText.getId();
                switch (viewId) {
                    case R.id.input_entering_service_charge:
                        String enteredCharge = vh.serviceChargeEditText.getText().toString();
                        updateSessionServicesData(vh.serviceId, enteredCharge, vh.serviceName);
                        Log.e("UPDATING JSON STR", session.getQuickQuotationSummaryData());
                        break;
                }
            }
        });
    }

    /**
     * This method updates the session quick quotation summary data.
     *
     * @param enteredCharge is the charge entered by the user for the different services.
     */
    private void updateSessionServicesData(String serviceToChange, String enteredCharge, String serviceName) {

        // Integer.valueOf throws NumberFormatException on a non-numeric or null id, and nothing
        // here catches it.
        int serviceId = Integer.valueOf(serviceToChange);

        /**
         * Check if there is any quote data in session already. "data", "{}" or an empty string
         * mean there is none yet.
         */
        String summaryData = session.getQuickQuotationSummaryData();
        // Any other stored value is treated as existing JSON; if it cannot be parsed, the helpers
        // below return "" and that empty string is saved.
        if (summaryData.equals("data") || summaryData.equals("{}") || summaryData.equals("")) {
            /** There is no quote data in session. Start a new JSONObject with the entered information. */
            summaryData = addServiceToJsonDATAFIRSTONE(serviceId, enteredCharge, serviceName);
        } else {
            /** There is quote data in session, now check if the user has already added this service so that we can just update it.*/
            if (!isServiceInJSONStringAlready(serviceId, summaryData)) {
                /** Service is not yet added to the list to be sent for quotation. */
                summaryData = addServiceToJsonDATA(serviceId, enteredCharge, summaryData, serviceName);
            } else {
                /** Service is already in the JSON String/Class. Update charge*/
                summaryData = updateServiceData(serviceId, enteredCharge, summaryData);
            }
        }

        // Each keystroke rewrites the whole JSON string in the session.
        session.setQuickQuotationSummaryData(summaryData);
    }

    /**
     * This method updates the user entered quote data for the specific service to be sent for quotation.
     * Returns an empty string if the data cannot be parsed.
     */
    private String updateServiceData(Integer serviceToUpdate, String enteredValue, String summaryData) {
        // Stays empty if parsing fails, and the caller then saves the empty string over the old
        // data.
        String jsonString = "";
        try {
            /** Create the new JSON String/Class filled with the old data*/
            JSONObject previousObj = new JSONObject(summaryData);

            /**Loop through the elements of the JSON String/Class */
            Iterator<String> iter = previousObj.keys();
            while (iter.hasNext()) {
                /** Get the member field in the JSON String/Class, we are looping through */
                JSONObject o = previousObj.getJSONObject(iter.next());
                /**
                 * Find out if the service ID of this member field
                 * matches the one we need to update
                 */
                int serviceId = o.getInt("setting_id");
                // Every entry with a matching id is updated, not only the first one.
                if (Integer.valueOf(serviceId).equals(serviceToUpdate)) {
                    o.remove("value");
                    o.put("value", enteredValue);
                }
            }

            /** Finally, return the updated JSON String/Class out of the method, into the main method.*/
            jsonString = previousObj.toString();
        } catch (Exception ya) {

        }
        return jsonString;
    }

    /**
     * This method adds a new item into the JSON String/Class for services to be sent for quotation.
     * Returns an empty string if the data cannot be parsed.
     */
    private String addServiceToJsonDATA(Integer serviceToAdd, String enteredValue, String summaryData, String serviceName) {
        String jsonString = "";

        /** First find the last key in the JSON String, so that we can add our own at the number after.
         * */
        int lastMemberFieldNumber = 0;
        // Keys must be numeric; a non-numeric key throws and stops the scan, leaving the number
        // from the last key read.
        try {

            JSONObject obj = new JSONObject(summaryData);
            /**Loop through the elements of the JSON String/Class */
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                // The value taken is the last key in iteration order, not the largest. With keys
                // "0","1","2" in that order the new key is "3", but JSONObject key order is not
                // guaranteed, so a smaller key may come last and an entry can be overwritten.
                int oneKey = Integer.valueOf(keys.next());
                lastMemberFieldNumber = oneKey;
            }
        } catch (Exception ya) {
            /** Member field number keeps its last value*/
        }

        /** Second, create the new JSON String/Class filled with the old data*/
        JSONObject previousObj;
        // Parsed a second time so a failed key scan above does not stop the add; a parse failure
        // here leaves the result empty.
        try {
            previousObj = new JSONObject(summaryData);

            /** Create the entry for this service */
            JSONObject newObj = new JSONObject();
            newObj.put("setting_id", serviceToAdd);
            newObj.put("name", serviceName);
            newObj.put("value", enteredValue);

            /** Then, add it to the old JSON String/Class, at the key after the last found member field. */
            previousObj.put(String.valueOf(lastMemberFieldNumber + 1), newObj);
            /** Finally, return the updated JSON String/Class out of the method, into the main method.*/
            jsonString = previousObj.toString();
        } catch (Exception ya) {

        }

        return jsonString;
    }

    /**
     * This method creates the JSON String/Class for services to be sent for quotation
     * with the first entered service at key "0".
     */
    private String addServiceToJsonDATAFIRSTONE(Integer serviceToAdd, String enteredValue, String serviceName) {
        // Always writes a single entry under key "0", e.g. {"0":{...}}, so later adds pick up
        // numbering from 0.
        String jsonString = "";

        int lastMemberFieldNumber = 0;

        /** Create the new JSON String/Class. We don't fill it with the old data because there is no old data*/
        JSONObject previousObj = null;
        try {
            previousObj = new JSONObject();

            /** Create the entry for this service */
            JSONObject newObj = new JSONObject();
            // The first entry uses the same "setting_id" and "value" keys as later adds, which
            // the lookup methods read.
            newObj.put("setting_id", serviceToAdd);
            newObj.put("name", serviceName);
            newObj.put("value", enteredValue);

            /** Since there are no services yet, add our member field at number zero (0). */
            previousObj.put(String.valueOf(lastMemberFieldNumber), newObj);
            /** Finally, return the JSON String/Class out of the method, into the main method.*/
            jsonString = previousObj.toString();
        } catch (Exception ya) {

        }
        Log.d(TAG, "addServiceToJsonDATAFIRSTONE: " + jsonString);
        return jsonString;
    }

    /**
     * This methods check if the service that the user wants to add into the JSON String/Class
     * for services to be sent for quotation is already there.
     * <p>
     * Returns true if there is the service, else it returns
     * false meaning that it is not yet available.
     */
    private Boolean isServiceInJSONStringAlready(Integer newServiceId, String summaryData) {
        Boolean serviceExistsAlready = false;

        /**
         * First, create a JSON String/Class (object) of the JSON data in summary data.
         */
        JSONObject previousObj;
        try {
            // Any parse failure or missing key returns false, which sends the caller down the add
            // path.
            previousObj = new JSONObject(summaryData);

            /**
             * Second, loop through this Class (object) members and compare their service IDs.
             */
            Iterator<String> keys = previousObj.keys();
            while (keys.hasNext()) {
                JSONObject obj = previousObj.getJSONObject(keys.next());
                // getInt throws on entries without this key, so once such an entry is reached the
                // loop stops and the result keeps its current value.
                int oneServiceId = obj.getInt("setting_id");
                if (Integer.valueOf(oneServiceId).equals(newServiceId)) {
                    /** This service has already been added to the JSON String/Class */
                    serviceExistsAlready = true;
                }
            }
        } catch (Exception ya) {

        }

        return serviceExistsAlready;
    }

    /**
     * ViewHolder
     * ---------------
     * XML layout ---> Convert to ViewHolder
     */
    class ServicesViewHolder extends RecyclerView.ViewHolder {

        GmoneyTextView serviceNameCheckBox;
        TextInputLayout serviceChargeTextInputLayout;
        GmoneyEditText serviceChargeEditText;
        ImageView itemImage;
        StringBuilder clothesStringBuilder;
        String serviceId, serviceName;

        /**
         * Views are looked up once per holder; the font comes from the delegate's context.
         */
        ServicesViewHolder(View view) {
            super(view);

            serviceNameCheckBox = itemView.findViewById(R.id.service_checkbox);
            serviceChargeTextInputLayout = itemView.findViewById(R.id.input_layout_enetring_service_charge);
            serviceChargeEditText = itemView.findViewById(R.id.input_entering_service_charge);
            itemImage = itemView.findViewById(R.id.item_image);
            serviceNameCheckBox.setTypeface(Utils.getAppFont(mContext));
            serviceChargeEditText.setTypeface(Utils.getAppFont(mContext));
        }
    }

    /**
     * Does nothing; the items passed in are ignored.
     */
    public void resetItems(@NonNull List<Names_Id_Model> items) {

    }

    /**
     * Does nothing, so the name view reacts to no clicks.
     */
    private void serviceClick(final ServicesViewHolder vh, Names_Id_Model servicz) {
    }

}
