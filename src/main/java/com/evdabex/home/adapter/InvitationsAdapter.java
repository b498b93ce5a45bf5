/*
 * Lists invitations in a RecyclerView and lets the user view, accept, reject, resend or cancel
 * each one through the server. Binding a row quietly fetches its group and then that group's
 * member count, and caches the result in shared fields that the tap handlers check before fetching
 * again with a progress dialog showing. Each action sends one request and passes the reply to
 * handleResponseIncoming, which notifies the reload listener and, after an accept, loads the
 * user's groups to open the joined one. The context and session are captured in
 * onCreateViewHolder, so every other method needs a holder to have been created first.
 */
package com.evdabex.home.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.home.models.Invitation;
import com.evdabex.home.viewholders.InvitationHolder;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class InvitationsAdapter extends RecyclerView.Adapter<InvitationHolder> {

    /**
     * Read by position in onBindViewHolder; it is held as passed, so changes to it need a notify
     * call before they show.
     */
    List<Invitation> invitations;
    /**
     * Taken from the parent in onCreateViewHolder and used by every dialog and request; it stays
     * null until the first holder is created.
     */
    Context ctx;
    /**
     * Built from ctx at the same time; it supplies the user id for accept, cancel, reject and the
     * group lookup in initializeGroup.
     */
    SessionManager session;
    /**
     * Optional; fired when the dialog for a successful action is confirmed, and skipped while
     * null.
     */
    OnReloadListener listener;
    /**
     * Shared by all rows: the group whose details came last. A tap shows it only when it is the
     * tapped invitation's group, and fetches that group's details otherwise.
     */
    Boolean isGroupDetailsLoaded = false;
    /**
     * Starts as an empty, non-null Group, so before any member count arrives only the flag above
     * keeps taps from using it.
     */
    Group groupGlobal = new Group();
    public InvitationsAdapter(List<Invitation> invitations) {
        this.invitations = invitations;
    }

    @NonNull
    @Override
    public InvitationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call replaces ctx and session with ones built from this parent.
        ctx = parent.getContext();
        session = new SessionManager(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_layout_invitations, parent, false);
        return new InvitationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvitationHolder holder, int position) {
        Invitation invitation = invitations.get(position);
        holder.bind(invitation, ctx);
        // Silent prefetch: every bind, rebinds after scrolling included, starts a groups request,
        // and whichever member-count reply finishes last becomes groupGlobal.
        getGroupDetails(invitation, false);

        holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because != binds tighter than & and & binds tighter than &&, this reads (loaded
                // & non-null) && same id. For example, if groupGlobal holds group g1 and this
                // row's group is g2, the tap fetches g2 again with the progress dialog shown and
                // then displays it.
                if (isGroupDetailsLoaded & groupGlobal != null && invitation.getGroupId().equals(groupGlobal.getId()))
                    displayGroupInfoBrief(groupGlobal, invitation);
                else getGroupDetails(invitation, true);
            }
        });

        // Same check and outcome as tapping the whole row.
        holder.viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGroupDetailsLoaded & groupGlobal != null && invitation.getGroupId().equals(groupGlobal.getId()))
                    displayGroupInfoBrief(groupGlobal, invitation);
                else getGroupDetails(invitation, true);
            }
        });
        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label sets its role: a label containing "resend" in any letter
                // case offers a resend, and any other label opens the group dialog, whose Accept
                // button is the only route to accept().
                String statusCheck = holder.acceptBtn.getText().toString();
                if (statusCheck.toLowerCase().contains("resend")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("RESEND INVITATION")
                            .setMessage("Are you sure you want to resend this invitation?")
                            .setCancelable(true)
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                // Only closes the confirmation; nothing is sent.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton("YES, RESEND", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    resend(invitation);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    if (isGroupDetailsLoaded & groupGlobal != null && invitation.getGroupId().equals(groupGlobal.getId()))
                        displayGroupInfoBrief(groupGlobal, invitation);
                    else getGroupDetails(invitation, true);
                }

            }
        });

        holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the accept button's label, not this button's, so both buttons switch mode
                // together: in resend mode this one cancels the invitation, and otherwise it
                // rejects it after confirmation.
                String statusCheck = holder.acceptBtn.getText().toString();
                if (statusCheck.toLowerCase().contains("resend")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("CANCEL INVITATION")
                            .setMessage("Are you sure you want to cancel this invitation?")
                            .setCancelable(true)
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton("YES, CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    cancel(invitation);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("REJECT INVITATION")
                            .setMessage("Are you sure you want to reject this invitation?")
                            .setCancelable(true)
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton("YES, REJECT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    reject(invitation);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });
    }

    /**
     * Requests the group list with limit 10000 and, for each group whose id equals the
     * invitation's group id, chains to getNumberOfMembers. With proceedDirect true it shows the
     * progress dialog and later the details or an error, and with false it runs without any UI. If
     * no group matches, nothing more happens and the cached state stays as it was.
     */
    private void getGroupDetails(Invitation invitation, Boolean proceedDirect) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Getting Details...");
        // The dialog is created even in silent mode, so every later hide() is guarded by the same
        // flag.
        if(proceedDirect)pDialog.show();
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if(proceedDirect)pDialog.hide();
                // Gson maps the JSON body onto HttpResponseGroup, and the group list is read only
                // when the reply reports success.
                HttpResponseGroup httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseGroup.class);
                if (httpResponse.isSuccessful()) {
                    for (Group group : httpResponse.getGroups()) {
                        if (invitation.getGroupId().equals(group.getId())) {
                            getNumberOfMembers(group, invitation, proceedDirect);
                        }
                    }
                } else {
                    // isSuccessful() is false on this branch, so the dialog is always the error
                    // style and carries the server's message.
                    if(proceedDirect)Utils.showInformationDialog(ctx, httpResponse.isSuccessful(), httpResponse.getMessage());

                }
            }

            @Override
            public void error(String response) {
                if(proceedDirect)pDialog.hide();
                if(proceedDirect)Utils.showInformationDialog(ctx, false, "Error encountered");
            }
        }).execute(AppConfig.GROUPS + "?limit=10000");
    }

    /**
     * Requests up to 1000 members of gn and stores the count on it as text, so 12 members gives
     * "12", while a failed reply or a transport error stores "Undisclosed". Every outcome sets the
     * loaded flag and makes gn the cached groupGlobal, and only proceedDirect calls open the
     * details dialog.
     */
    private void getNumberOfMembers(Group gn, Invitation invitation, Boolean proceedDirect) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Getting Details...");
        if(proceedDirect)pDialog.show();
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                if(proceedDirect)pDialog.hide();
                HttpResponseMembers httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseMembers.class);
                // Set before the success check, so the cache counts as loaded even when the count
                // is unknown.
                isGroupDetailsLoaded = true;
                if (httpResponse.isSuccessful()) {
                    gn.setMembers(String.valueOf(httpResponse.getMembers().size()));
                    groupGlobal = gn;
                    if(proceedDirect)displayGroupInfoBrief(gn, invitation);
                }else {
                    gn.setMembers("Undisclosed");
                    groupGlobal = gn;
                    if(proceedDirect)displayGroupInfoBrief(gn, invitation);
                }
            }

            @Override
            public void error(String response) {
                isGroupDetailsLoaded = true;
                gn.setMembers("Undisclosed");
                groupGlobal = gn;
                if(proceedDirect)displayGroupInfoBrief(gn, invitation);
            }
        }).execute(AppConfig.GROUP + gn.getId() + "/members?limit=1000");
    }


    /**
     * PATCHes the acceptance endpoint with the user's id; the user cannot dismiss the progress
     * dialog, which closes only on a reply or an error. A transport error just hides it and shows
     * no message.
     */
    private void accept(Invitation invitation) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, accepting invitation...");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("user_id", session.getProfile().getUserId());
                return data;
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
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                // The action string chooses the follow-up in handleResponseIncoming, and only the
                // exact value "accept" leads on to opening the group.
                handleResponseIncoming(httpResponse, invitation, "accept");
            }

            @Override
            public void error(String response) {
                pDialog.hide();
            }
        }).execute(AppConfig.INVITATION_ACCEPT + invitation.getId() + "/acceptance");
    }

    /**
     * Sends DELETE to the invitation's own URL under the acceptance base, with the user id in the
     * data map, and reports the reply as a "cancel" action.
     */
    private void cancel(Invitation invitation) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, cancelling invitation...");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(ctx, "DELETE", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("user_id", session.getProfile().getUserId());
                return data;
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
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                handleResponseIncoming(httpResponse, invitation, "cancel");
            }

            @Override
            public void error(String response) {
                pDialog.hide();
            }
        }).execute(AppConfig.INVITATION_ACCEPT + invitation.getId());
    }

    /**
     * PATCHes the resending endpoint with an empty data map; a reply goes to the shared result
     * dialog, and a transport error only closes the progress dialog.
     */
    private void resend(Invitation invitation) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, resending invitation...");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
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
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                handleResponseIncoming(httpResponse, invitation, "resend");
            }

            @Override
            public void error(String response) {
                pDialog.hide();
            }
        }).execute(AppConfig.INVITATION_ACCEPT + invitation.getId() + "/resending");
    }

    /**
     * PATCHes the rejection endpoint, which uses a different base constant from accept, with the
     * user's id; unlike the other three actions, a transport error here also shows an error
     * dialog.
     */
    private void reject(Invitation invitation) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, rejecting invitation...");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("user_id", session.getProfile().getUserId());
                return data;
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
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                handleResponseIncoming(httpResponse, invitation, "reject");
            }

            @Override
            public void error(String response) {
                pDialog.hide();
                Utils.showInformationDialog(ctx, false, "Error encountered");
            }
        }).execute(AppConfig.INVITATION_REJECT + invitation.getId() + "/rejection");
    }

    /**
     * Shows the server message in a success or error dialog. Confirming a successful action fires
     * the reload listener first. After that, only "accept" goes on to open the group. The other
     * cases do nothing, and on failure every case does nothing.
     */
    private void handleResponseIncoming(HttpResponse httpResponse, Invitation invitation, String action) {
        String actionCheck = action;
        if (httpResponse.isSuccessful()) {
            SweetAlertDialog pDialog = new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE);
            pDialog.setTitleText("Successful!");
            // Only accept relabels the confirm button, matching the only case whose confirm does
            // more than close.
            if(actionCheck.equals("accept"))
                pDialog.setConfirmText("Proceed To Group");
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    // The listener fires before the accept case starts initializeGroup, so the
                    // list is asked to reload while the group is still loading.
                    if (listener != null) listener.onReload();
                    // Matches the string with equals; any action outside these four cases does
                    // nothing after the reload.
                    switch (action) {
                        case "accept":
                            initializeGroup(invitation);
                            break;
                        case "reject":
                            break;
                        case "resend":
                            break;
                        case "cancel":
                            break;
                    }
                }
            });
            pDialog.setContentText(httpResponse.getMessage());
            pDialog.show();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("Failed!");
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    switch (action) {
                        case "accept":
                            break;
                        case "reject":
                            break;
                        case "resend":
                            break;
                        case "cancel":
                            break;
                    }
                }
            });
            pDialog.setContentText(httpResponse.getMessage());
            pDialog.show();
        }
    }

    /**
     * Fills the brief dialog from group x: the name in upper case, the creation date reformatted
     * by a Utils helper, the member text set by getNumberOfMembers, and the purpose when there is
     * one.
     */
    private void displayGroupInfoBrief(Group x, Invitation invitation) {
        // Built on the list's own screen, which is the home screen or a SharedActivity page.
        final Dialog dialog = new Dialog(ctx);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_brief);

        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        TextView critera_1 = dialog.findViewById(R.id.group_creation_date);
        TextView critera_2 = dialog.findViewById(R.id.group_members);
        TextView critera_3 = dialog.findViewById(R.id.group_description);
        dialogTitle.setText(x.getName().toUpperCase());
        critera_1.setText("Created On: " + Utils.getFormattedDateGmoneyLONGtoSHORT(x.getCreatedAt()));
        critera_2.setText("All Members Number: " + x.getMembers());
        // A null description is replaced on x itself with "Not defined." while the purpose row is
        // hidden, so the change stays on that Group object.
        if (x.getDescription() == null) {
            x.setDescription("Not defined.");
            critera_3.setVisibility(View.GONE);
        } else {
            critera_3.setText("Purpose: " + x.getDescription());
            critera_3.setVisibility(View.VISIBLE);
        }

        Button dialogButton = (Button) dialog.findViewById(R.id.submit_dialog);
        dialogButton.setText("Accept");
        Button rejectButton = (Button) dialog.findViewById(R.id.cancel_dialog);
        rejectButton.setText("Reject");
        // The status must equal "Waiting for acceptance" exactly, letter case included; any other
        // value hides both buttons and leaves the dialog for viewing only.
        String statusCheck = invitation.getStatus();
        if (!statusCheck.equals("Waiting for acceptance")) {
            dialogButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
        // either button closes the dialog and then acts on the invitation
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the action's own progress dialog
                // is the only one on screen.
                dialog.dismiss();
                accept(invitation);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reject(invitation);
            }
        });

        // ctx is null only before the first holder exists, and any exception thrown by show() is
        // caught and ignored, so no dialog appears.
        if (ctx != null) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Loads the groups the user belongs to and, for the one matching the invitation, works out
     * whether it is operational, then either raises the membership-fee notice or opens the group's
     * home screen. It runs only after a successful accept is confirmed.
     */
    private void initializeGroup(Invitation invitation) {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, initializing group...");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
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
                HttpResponseGroup httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseGroup.class);
                if (httpResponse.isSuccessful()) {
                    for (int i = 0; i < httpResponse.getGroups().size(); i++) {
                        String id = httpResponse.getGroups().get(i).getId();
                        if (invitation.getGroupId().equals(id)) {
                            // Executives are parsed with Integer.valueOf and the minimum with
                            // Double.valueOf, so a non-numeric value throws NumberFormatException.
                            // For example, 3 executives against a minimum of "2" sets
                            // isOperational true and against "5" sets it false, and with no
                            // minimum the flag is left untouched.
                            int executives = Integer.valueOf(httpResponse.getGroups().get(i).getExecutives());
                            if (httpResponse.getGroups().get(i).getMin_number_of_executives() != null) {
                                Double minExecutives = Double.valueOf(httpResponse.getGroups().get(i).getMin_number_of_executives());
                                httpResponse.getGroups().get(i).setIsOperational(executives >= minExecutives);
                            }

                            // A fee above zero, such as "50", goes to the fee notice instead of
                            // opening the group, while "0" or "0.00" parses to 0.0 and opens it
                            // directly.
                            Double fee = Double.valueOf(httpResponse.getGroups().get(i).getMembership_fee());
                            if(fee > 0.00){
                                Utils.notifyUserAboutMembershipFee(ctx, session, httpResponse.getGroups().get(i));
                            }
                            else GroupHomeActivity.open(ctx, httpResponse.getGroups().get(i));
                        }
                    }
                }
            }

            @Override
            public void error(String response) {
                // Only closes the progress dialog; no message is shown and the group is not
                // opened.
                pDialog.hide();
            }
        }).execute(AppConfig.GROUP_MEMBERS + "?user_id=" + session.getProfile().getUserId());
    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }

    /**
     * Implemented by whoever calls setListener, to refresh the invitations after a successful
     * action is confirmed.
     */
    public interface OnReloadListener {
        void onReload();
    }

    /**
     * Replaces any earlier listener, and passing null turns reloads off.
     */
    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
