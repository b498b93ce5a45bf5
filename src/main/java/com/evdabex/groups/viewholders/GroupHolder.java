/*
 * Fills one RecyclerView row from a Group model and turns taps on that row into navigation
 * decisions. bind writes the name, HTML-coloured role, type, creation date and member count into
 * the views, caches an operational flag on the model and loads the avatar with Picasso; it also
 * sets session, ctx and pDialog, so it must run before any other method. A tap goes through
 * handleGroupClicking, which writes the group's fee and revenue-distribution values to the
 * session, then either warns a non-active member, lets Utils prompt about an unpaid fee, or calls
 * openingGroup. openingGroup records the viewed group in the session and opens GroupHomeActivity
 * or an operationality dialog, fetching members over the network only when no group data is
 * cached. The other methods send ConnectionTask requests for the wallet balance, member count and
 * invitations, and show invite dialogs that collect a name and phone or hand off to
 * ContactPickerActivity.
 */
package com.evdabex.groups.viewholders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.contacts_picker.ContactPickerActivity;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactDescription;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactSortOrder;
import com.evdabex.shared.contacts_picker.contacts_support.picture.ContactPictureType;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupHolder extends RecyclerView.ViewHolder {

    /**
     * View references are resolved once in the constructor and reused on every bind of a recycled
     * row; worthTv starts hidden and stays hidden after bind.
     */
    TextView nameTv, worthTv, grouIdTv, createdOnTV, membersTv, myRoleTV, typeTV;
    /**
     * pDialog, session and ctx stay null until bind runs, so the click handlers and network
     * callbacks depend on bind having been called first.
     */
    ProgressDialog pDialog;
    Button viewGroupBTB;
    SessionManager session;
    Context ctx;
    ImageView groupLogoImage;

    /**
     * Looks up every child view once, so repeated binds of this recycled holder only set content
     * and never search the layout again.
     */
    public GroupHolder(@NonNull View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.nameTv);
        worthTv = itemView.findViewById(R.id.worthTv);
        worthTv.setVisibility(View.GONE);
        grouIdTv = itemView.findViewById(R.id.groupIdTv);
        createdOnTV = itemView.findViewById(R.id.createdOnTv);
        myRoleTV = itemView.findViewById(R.id.myroleTV);
        typeTV = itemView.findViewById(R.id.typeTV);
        groupLogoImage = itemView.findViewById(R.id.healthView);
        viewGroupBTB = itemView.findViewById(R.id.acceptBtn);
        membersTv = itemView.findViewById(R.id.membersTv);

    }

    /**
     * Runs for each position the holder shows; it replaces ctx, session and the progress dialog
     * and reattaches both click listeners, so a recycled row always acts on the group it currently
     * displays.
     */
    public void bind(final Group group, final Context ctx) {

        session = AppConfig.session();
        this.ctx = ctx;
        pDialog = new ProgressDialog(ctx);
        nameTv.setText(group.getName());
        worthTv.setText(Utils.getAmountWithCurrencyAdded("0"));
        worthTv.setVisibility(View.GONE);

        // getType() has its underscores turned into spaces before Utils capitalises it, so a null
        // type throws here before anything is shown.
        String MYROLE = "<font color='#1071c3'>" + Utils.getCapitalisedString(group.getRoleName()) + "</font>";
        String TYPE = "<font color='#4E9453'>" + Utils.getCapitalisedString(group.getType().replace("_", " ")) + "</font>";
        String CREATEDON = "<font color='#0a427b'>" + Utils.getFormattedDateGmoneySimplerIncoming(group.getCreatedAt()) + "</font>";

        typeTV.setText(Html.fromHtml("Type: " + TYPE));
        createdOnTV.setText(Html.fromHtml("Created On: " + CREATEDON));
        myRoleTV.setText(Html.fromHtml("My Role: " + MYROLE));
        membersTv.setText(Html.fromHtml("Membership: " + "<font color='#1071c3'>" + 0 + "</font>"));

        grouIdTv.setVisibility(View.GONE);

        // Replaces the zero placeholder set a few lines up, so the row ends up showing the model's
        // member value as plain text without the coloured font.
        membersTv.setText(Html.fromHtml("Membership: " + group.getMembers()));

        // The flag is stored on the model because the network branch of openingGroup reads this
        // cached value rather than recomputing it.
        Boolean isOperational = getIfGroupIsOperational(group);
        group.setIsOperational(isOperational);

        // The avatar request is made only for a non-null, non-empty URL; ic_group is used both
        // while loading and when the load fails.
        if (group.getAvatar_url() != null && !group.getAvatar_url().isEmpty()) {
            Picasso.with(ctx)
                    .load(group.getAvatar_url())
                    .placeholder(R.drawable.ic_group)
                    .error(R.drawable.ic_group)
                    .into(groupLogoImage);
        }

        // The whole row and the view button share one handler, so both taps behave the same.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleGroupClicking(group);
            }
        });

        viewGroupBTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleGroupClicking(group);
            }
        });
    }

    /**
     * All five session writes happen before the status check, so they overwrite the previous
     * group's values even when this group cannot be opened.
     */
    private void handleGroupClicking(Group group) {

        session.setWithdrawalfeeGroup(String.valueOf(group.getWithdrawal_fee_percentage()));
        session.setCurrentGrouptargetAmount(group.getGroupTarget());
        session.setCurrentGroupRevenueDistributionDATE(group.getNext_revenue_disbursement_date());
        session.setDayAfterPreviousGroupRevenueDistributionDATE(group.getNext_revenue_disbursement_start_date());
        session.setCurrentGroupRevenueDistributionFrequency(group.getRevenue_distribution_frequency());

        // Only a status equal to "active", ignoring case, opens the group. The
        // fee and group values are written to the session first, so they are set even when the
        // user is refused.
        if (!"active".equalsIgnoreCase(group.getUser_status_in_group())) {
            notifyUserAsSuspended(group);
        } else {
            // A paid fee opens the group directly. Otherwise the fee string is parsed: "0" gives
            // 0.0 and opens the group, while "500" gives 500.0 and shows the Utils fee prompt
            // instead. A non-numeric fee throws NumberFormatException.
            if (group.getIs_paid_membership_fee()) {
                openingGroup(group);
            } else if (Double.valueOf(group.getMembership_fee()) > 0) {
                Utils.notifyUserAboutMembershipFee(ctx, session, group);
            } else {
                openingGroup(group);
            }
        }
    }

    /**
     * Shows a warning dialog whose confirm and cancel buttons both only dismiss it; any exception
     * from show() is swallowed, so nothing visible happens when the dialog cannot be attached.
     */
    private void notifyUserAsSuspended(Group group) {
        SweetAlertDialog message = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        message.setTitleText("You're Suspended");
        message.setContentText("Sorry. You're currently suspended from " + group.getName() + ".\nPlease wait until your membership is activated to view the group.");
        message.setConfirmText("Check Later");
        message.setCancelText("Cancel");
        message.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        message.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        try {
            message.show();
        } catch (Exception e) {
        }
    }

    /**
     * Requests the accounts filtered by this group. On success it shows the first account's
     * balance rounded to a whole number. When the failure message contains "no accounts"
     * (case-insensitive), it POSTs a new group account using the session's currency and country.
     */
    private void getWalletBalance(final Group group) {
        ConnectionTask post = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                Gson gson = new GsonBuilder().create();
                HttpResponseAccounts json = gson.fromJson(response, HttpResponseAccounts.class);
                if (json.isSuccessful()) {
                    // Only the first account is read, so an empty account list throws
                    // IndexOutOfBoundsException. A balance of "1234.5" becomes 1234.5, then
                    // Math.round gives 1235, and that value is passed to Utils for the currency
                    // text.
                    Double balance = Double.valueOf(json.getAccounts().get(0).getAccountBalance());
                    long balnce = Math.round(balance);
                    worthTv.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(balnce)));
                } else {
                    worthTv.setText(Utils.getAmountWithCurrencyAdded("0"));
                    if (json.getMessage().toLowerCase().contains("no accounts")) {
                        ConnectionTask post = new ConnectionTask(ctx, "POST", new OnConnectionListener() {
                            @Override
                            public HashMap<String, Object> prepareData() {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("type", "group");
                                params.put("group_id", group.getId());
                                params.put("currency_code", session.getCurrentUserCurrency());
                                params.put("country_id", session.getCurrentUserCountryID());
                                return params;
                            }

                            @Override
                            public HashMap<String, String> setHeaders() {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                                return headers;
                            }

                            @Override
                            public void success(String response) throws JSONException {
                                // Hides the progress dialog created in bind; this callback never
                                // shows it.
                                pDialog.hide();
                                Gson gson = new GsonBuilder().create();
                                HttpResponse json = gson.fromJson(response, HttpResponse.class);
                                // The balance is queried again only when account creation reports
                                // failure, after the failure message is toasted; a successful
                                // creation triggers nothing further.
                                if (!json.isSuccessful()) {
                                    Toast.makeText(ctx, json.getMessage(), Toast.LENGTH_LONG).show();
                                    getWalletBalance(group);
                                }
                            }

                            @Override
                            public void error(String errorMessage) {
                            }

                        });
                        post.execute(AppConfig.ACCOUNTS);
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
                // A network error leaves the row at a zero amount rather than the last value
                // shown.
                worthTv.setText(Utils.getAmountWithCurrencyAdded("0"));
            }

        });
        post.execute(AppConfig.ACCOUNTS + "?group_id=" + group.getId());
    }

    /**
     * Requests up to 100000 members of the group and, on success, replaces the membership text
     * with the size of the returned list; errors leave the text unchanged.
     */
    public void getGroupMembersNumber(Group group) {
        ConnectionTask post = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                Gson gson = new GsonBuilder().create();
                HttpResponseMembers json = gson.fromJson(response, HttpResponseMembers.class);
                if (json.isSuccessful()) {
                    membersTv.setText(Html.fromHtml("Membership: " + json.getMembers().size()));
                    for (int i = 0; i < json.getMembers().size(); i++) {
                        String memberUserID = String.valueOf(json.getMembers().get(i).getUserId());
                        String currentUserId = String.valueOf(session.getProfile().getUserId());
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
            }

        });
        post.execute(AppConfig.GROUPS + group.getId() + "/members/" + "?limit=100000");
    }

    /**
     * Reads the group list cached in the session. A stored value equal to "data" gives false
     * without parsing. Otherwise every entry in the "data" array is scanned and the last one whose
     * "id" matches supplies the result.
     */
    private boolean isGroupOperational(String groupId) {
        boolean isOperational = false;
        if (session.getAllSystemGroupsData().equals("data")) {
            isOperational = false;
        } else {
            try {
                JSONObject jObj = new JSONObject(session.getAllSystemGroupsData());
                JSONArray jsonArray = jObj.getJSONArray("data");

                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    // getString and getBoolean throw when a key is missing; the catch below then
                    // ends the scan and keeps any match already found, or false.
                    String id = jsonObject.getString("id");
                    Boolean is_operational = jsonObject.getBoolean("is_operational");
                    if (id.equals(groupId)) {
                        isOperational = is_operational;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isOperational;
    }

    /**
     * Compares the executive count with the model's minimum. With executives "3" and minimum "2",
     * 3 >= 2.0 returns true; a null minimum returns false, and a non-numeric or null executives
     * value throws NumberFormatException.
     */
    private Boolean getIfGroupIsOperational(Group group) {
        int numoOfExecs = Integer.valueOf(group.getExecutives());
        String ifOperation = group.getMin_number_of_executives();
        if (ifOperation != null) {
            if (numoOfExecs >= Double.valueOf(group.getMin_number_of_executives())) {
                return true;
            } else {
                return false;
            }
        } else return false;

    }

    /**
     * Decides whether to open the group home. A missing role becomes "group-champion" on both the
     * session and the model, and the group's id, name, code and type are stored as the group being
     * viewed before any branch runs.
     */
    private void openingGroup(final Group group) {

        if (group.getRoleName() != null) {
            session.setCurrentGroupMember_Role(group.getRoleName().toLowerCase());
        } else {
            session.setCurrentGroupMember_Role("group-champion");
            group.setRoleName("group-champion");

        }

        session.setGroupCurrentlyBeingViewed_ID(group.getId());
        session.setGroupCurrentlyBeingViewed_NAME(group.getName());
        session.setGroupCurrentlyBeingViewed_CODE(group.getGroup_code());
        session.setGroupCurrentlyBeingViewed_TYPE(group.getType());

        // The progress dialog is shown while the decision is made; every path below hides it.
        pDialog.setMessage("initializing...");
        if (pDialog != null)
            pDialog.show();

        // Any cached value other than "data" is taken to mean data is present, so the decision is
        // made at once by recomputing operationality from the model, with no request.
        if (!session.getAllSystemGroupsData().equals("data")) {
            pDialog.hide();

            if (getIfGroupIsOperational(group)) {
                GroupHomeActivity.open(itemView.getContext(), group);
            } else {
                Utils.showDialogOnOperationality(group, itemView.getContext(), true);
            }
        } else {
            // With no cached data, the group's members are fetched first; both success and error
            // end by either opening the home screen or showing the operationality dialog.
            ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
                @Override
                public HashMap<String, Object> prepareData() {
                    HashMap<String, Object> params = new HashMap<>();

                    return params;
                }

                @Override
                public HashMap<String, String> setHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                    return headers;
                }


                @Override
                public void success(String response) throws JSONException {


                    Log.d("result", "result" + response);

                    pDialog.hide();

                    // Caching the response makes later clicks on any row take the immediate branch
                    // above, without a request.
                    session.setAllSystemGroupsData(response);

                    // to open the group home we have test if the group is operational

                    int numberOfExec = 0;
                    // Counts entries whose role_name contains "executive" in any letter case; an
                    // entry without role_name throws and stops the count at the entries seen so
                    // far.
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONArray jsonArray = jObj.getJSONArray("data");

                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(x);
                            String role_name = jsonObject.getString("role_name");
                            if (role_name.toLowerCase().contains("executive")) {
                                numberOfExec++;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The outcome comes from the flag cached on the model during bind, not from
                    // the count computed above.
                    if (group.getIsOperational()) {
                        GroupHomeActivity.open(itemView.getContext(), group);
                    } else {
                        Utils.showDialogOnOperationality(group, itemView.getContext(), true);
                    }
                }

                @Override
                public void error(String errorMessage) {
                    // A failed request is treated like a non-operational group, so the user still
                    // gets the operationality dialog instead of being left waiting.
                    pDialog.hide();
                    Utils.showDialogOnOperationality(group, itemView.getContext(), true);
                }
            });

            connectionTask.execute(AppConfig.GROUP + group.getId() + "/members");
        }
    }

    /**
     * Shows a chooser dialog. The invite button swaps it for the manual entry form, the contact
     * button opens ContactPickerActivity for this group with role_id "2", and the negative button
     * just closes it.
     */
    public void showInviteDialog(Group group) {
        int[] invited = {0};

        final Dialog dialog = new Dialog(itemView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(itemView.getContext(), R.layout.dialog_layout_edittext_2, null);
        dialog.setContentView(layout);
        final EditText nameET = layout.findViewById(R.id.nameET);
        final EditText phoneET = layout.findViewById(R.id.phoneET);
        final TextView inviteTv = layout.findViewById(R.id.invitedTv);
        final Button inviteBtn = layout.findViewById(R.id.inviteBtn);

        layout.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showInviteDialog2(group);
            }
        });

        layout.findViewById(R.id.contactBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The picker is configured to list only contacts with a phone number, with round
                // badges, a check-all option and automatic sort order; group_id and role_id travel
                // with the intent so the picker can send invitations itself.
                Intent intent = new Intent(itemView.getContext(), ContactPickerActivity.class)
                        .putExtra(
                                "EXTRA_CONTACT_BADGE_TYPE",
                                ContactPictureType.ROUND.name()
                        )
                        .putExtra(
                                "EXTRA_CONTACT_DESCRIPTION",
                                ContactDescription.ADDRESS.name()
                        )
                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
                intent.putExtra("group_id", group.getId());
                intent.putExtra("role_id", "2");
                itemView.getContext().startActivity(intent);
            }
        });

        layout.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog wraps its content and is centred. The cast requires itemView's context to be
        // an Activity, otherwise it throws ClassCastException before the dialog is shown.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((Activity) itemView.getContext()).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the manual invite form. A confirmed name and number are posted as an invitation for
     * role_id "2", and the contact button offers the same picker as the chooser dialog.
     */
    public void showInviteDialog2(Group group) {
        // A one-element array lets the anonymous listeners change the counter; each call to this
        // method starts a new counter at zero.
        int[] invited = {0};

        final Dialog dialog = new Dialog(itemView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(itemView.getContext(), R.layout.dialog_layout_edittext_3, null);
        dialog.setContentView(layout);
        final EditText nameET = layout.findViewById(R.id.nameET);
        final EditText phoneET = layout.findViewById(R.id.phoneET);
        final TextView inviteTv = layout.findViewById(R.id.invitedTv);
        final Button inviteBtn = layout.findViewById(R.id.inviteBtn);

        layout.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameET.getText().toString();
                String number = phoneET.getText().toString();

                nameET.setError(null);
                phoneET.setError(null);

                // The counter rises on every tap before the fields are checked, so a tap rejected
                // for an empty field still adds one.
                invited[0]++;

                // Both fields must be non-empty; whitespace alone passes this test. When either is
                // empty, each empty field gets its own error and the form stays open.
                if (!name.isEmpty() && !number.isEmpty()) {
                    dialog.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(itemView.getContext())
                            .setTitle("Confirm Invitation")
                            .setMessage("Are you sure you want to invite " + name + " to this group?")
                            .setPositiveButton("Yes, Invite", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // A fresh local progress dialog is created for each
                                    // invitation, separate from the field set in bind.
                                    final ProgressDialog pDialog = new ProgressDialog(ctx);
                                    pDialog.setMessage("Sending invitation...");
                                    pDialog.show();

                                    // send the invitation request
                                    ConnectionTask post = new ConnectionTask(itemView.getContext(), "POST", new OnConnectionListener() {
                                        @Override
                                        public HashMap<String, Object> prepareData() {
                                            SessionManager session = AppConfig.session();
                                            HashMap<String, Object> params = new HashMap<>();
                                            params.put("invited_user_name", name);
                                            // Utils.asPhone builds the number from the session's
                                            // "phoneCode" (with the fallback given here), the
                                            // typed digits and the profile's lower-cased country
                                            // name.
                                            params.put("invited_user_phone_number", Utils.asPhone(session.getValue("phoneCode", "+254"), number, session.getProfile().getCountryName().toLowerCase()));
                                            params.put("group_id", group.getId());
                                            params.put("role_id", "2");

                                            return params;
                                        }

                                        @Override
                                        public HashMap<String, String> setHeaders() {
                                            HashMap<String, String> headers = new HashMap<>();
                                            headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                                            return headers;
                                        }

                                        @Override
                                        public void success(String response) throws JSONException {
                                            pDialog.hide();

                                            Log.d("result", "result" + response);
                                            Gson gson = new GsonBuilder().create();
                                            HttpResponse json = gson.fromJson(response, HttpResponse.class);
                                            // On success the fields are cleared, the label shows
                                            // the running tap count and the button reads "Invite
                                            // Another"; the information dialog below appears for
                                            // both success and failure.
                                            if (json.isSuccessful()) {
                                                inviteTv.setText(invited[0] + " Invited");
                                                nameET.setText(null);
                                                phoneET.setText(null);
                                                if (invited[0] == 0) {
                                                    inviteBtn.setText("Invite");
                                                } else {
                                                    inviteBtn.setText("Invite Another");
                                                    inviteBtn.setBackgroundResource(R.color.colorAccent);
                                                }
                                                dialog.dismiss();
                                            }
                                            Utils.showInformationDialog(ctx, json.isSuccessful(), json);
                                        }
                                        @Override
                                        public void error(String errorMessage) {
                                            // Do nothing
                                        }
                                    });
                                    post.execute(AppConfig.INVITATION_SEND);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            })
                            .show();
                } else {
                    if (name.isEmpty()) {
                        nameET.setError("Field is required");
                    }
                    if (number.isEmpty()) {
                        phoneET.setError("Field is required");
                    }
                }
            }
        });

        // Launches the same contact picker with the same extras as in showInviteDialog, closing
        // this form first.
        layout.findViewById(R.id.contactBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(itemView.getContext(), ContactPickerActivity.class)
                        .putExtra(
                                "EXTRA_CONTACT_BADGE_TYPE",
                                ContactPictureType.ROUND.name()
                        )
                        .putExtra(
                                "EXTRA_CONTACT_DESCRIPTION",
                                ContactDescription.ADDRESS.name()
                        )
                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
                intent.putExtra("group_id", group.getId());
                intent.putExtra("role_id", "2");
                itemView.getContext().startActivity(intent);
            }
        });

        layout.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((Activity) itemView.getContext()).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Passes the input through DateTimeUtils, parses the result as yyyy-MM-dd HH:mm:ss and
     * reformats it as full month name, two-digit day and four-digit year, in the default locale.
     * When parsing fails, the fixed initial string is returned unchanged.
     */
    private String getMostReadableDateFormattedString(String unformattedDate)
    {
        String formattedDate = "2017-01-25 18:01:40";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(DateTimeUtils.getAdjustedDate(unformattedDate));
            SimpleDateFormat readableSdf = new SimpleDateFormat("MMMM dd, yyyy");
            formattedDate = readableSdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }
}
