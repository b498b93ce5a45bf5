/*
 * Lists user notifications and, on a tap, marks the notification read and opens the page it refers
 * to. A tap first lowers the session's unread counters and sends a PATCH to the server, then maps
 * the notification's intent string, or failing that its title, to a destination. Group
 * destinations go through openGroupPage, which needs the group object: it reads it from the groups
 * JSON cached in the session or fetches the user's groups from the server. processGroupsdata then
 * finds the group by id, sets whether it is operational, and opens either the group home or a
 * named group page. The context and session used by every click are captured in
 * onCreateViewHolder.
 */
package com.evdabex.support.local_notifications.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.support.local_notifications.models.UserNotificationsModel;
import com.evdabex.support.local_notifications.viewholders.UserNotificationsHolder;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UserNotificationsAdapter extends RecyclerView.Adapter<UserNotificationsHolder> {

    List<UserNotificationsModel> projects;
    Context ctx;
    OnReloadListener listener;
    ProgressDialog pDialog;
    SessionManager session;
    private int position;

    public UserNotificationsAdapter(List<UserNotificationsModel> items) {
        this.projects = items;
    }

    @NonNull
    @Override
    public UserNotificationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and session are taken from the parent here, so they stay null until the first
        // holder is created; all click handlers depend on them.
        ctx = parent.getContext();
        session = new SessionManager(ctx);

        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.list_row_notification_item,
                        parent,
                        false
                );
        return new UserNotificationsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserNotificationsHolder holder, final int position) {

        final UserNotificationsModel model = projects.get(position);
        holder.bind(model);

        // The whole row and its inner content layout get the same handler, so a tap on either one
        // records the read and navigates.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordNotificationClickInBackground(model);
                viewNotification(model);
            }
        });

        holder.wholeContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordNotificationClickInBackground(model);
                viewNotification(model);
            }
        });
    }

    /**
     * Counters drop only for notifications not already marked "read" (case-insensitive), and each
     * is clamped at zero, e.g. counts 3 and 0 become 2 and 0. The PATCH is sent whatever the
     * status.
     */
    private void recordNotificationClickInBackground(UserNotificationsModel model) {
        if(!(model.getStatus().equalsIgnoreCase("read"))){
            if(session.getCurrentNotificationCount()>0){
                session.setCurrentNotificationCount(session.getCurrentNotificationCount() - 1);
            }
            if(session.getNotificationsCountNumber()>0){
                session.setNotificationsCountNumber(session.getNotificationsCountNumber() - 1);
            }
        }

        // Sends an empty body with a bearer token to USER_NOTIFICATIONS + id + "/read"; navigation
        // in the click handler does not wait for this response.
        new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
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
            public void success(String result) throws JSONException {
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(result, HttpResponse.class);

                // A successful response is silent; only a failed one surfaces the server's message
                // as a toast.
                if (!httpResponse.isSuccessful()) {
                    Utils.showToastMessage(httpResponse.getMessage(), ctx);
                }
            }

            @Override
            public void error(String result) {
                Utils.showToastMessage("Error recording notification reading.", ctx);
            }
        }).execute(AppConfig.USER_NOTIFICATIONS + model.getId() + "/read");
    }

    /**
     * Known intent strings map straight to a page. Passing a null page to openGroupPage opens the
     * group home rather than a specific group page, and the suspended or terminated cases go to
     * the main screen.
     */
    private void viewNotification(UserNotificationsModel model){
        switch (model.getIntent()){
            case "onGroupLoanFullyRepaid":
                SharedActivity.open(ctx, Constants.Page.MY_LOANS_ANALYSIS);
                break;
            case "onGroupLoanRepayment":
                SharedActivity.open(ctx, Constants.Page.MY_LOANS_ANALYSIS);
                break;
            case "onFundsTransferSuccessful":
                SharedActivity.open(ctx, Constants.Page.PERSONAL_WALLET);
                break;
            case "onFundsTransferFailed":
                SharedActivity.open(ctx, Constants.Page.PERSONAL_WALLET);
                break;
            case "onUserSuspendedFromGroup":
                MainActivity.open(ctx);
                break;
            case "onUserUnsuspendedFromGroup":
                openGroupPage(null, model.getResource_id());
                break;
            case "onGroupInvitation":
                SharedActivity.open(ctx, Constants.Page.INVITATIONS);
                break;
            case "onUserTerminatedFromGroup":
                MainActivity.open(ctx);
                break;
            case "onGroupRoleDelegated":
                openGroupPage(Constants.Page.MEMBERS_STATS, model.getResource_id());
                break;
            case "onGroupDepositSuccessful":
                openGroupPage(Constants.Page.GROUP_SAVINGS, model.getResource_id());
                break;

             // The title tests run in order, so "Group Mpesa Withdrawal" must be checked before
             // the broader "Mpesa Withdrawal". For example, a title "Group Mpesa Withdrawal of
             // 500" fails the first three tests and then matches the fourth, opening group savings
             // instead of the personal wallet. Titles that match nothing open the main screen.
             default:
                // Fall back to matching on the title text
                if (model.getTitle().contains("Group Deposit"))
                    openGroupPage(Constants.Page.GROUP_SAVINGS, model.getResource_id());
                else if (model.getTitle().contains("Group Withdrawal"))
                    openGroupPage(Constants.Page.GROUP_SAVINGS, model.getResource_id());
                else if (model.getTitle().contains("Mpesa Deposit"))
                    SharedActivity.open(ctx, Constants.Page.PERSONAL_WALLET);
                else if (model.getTitle().contains("Group Mpesa Withdrawal"))
                    openGroupPage(Constants.Page.GROUP_SAVINGS, model.getResource_id());
                else if (model.getTitle().contains("Mpesa Withdrawal"))
                    SharedActivity.open(ctx, Constants.Page.PERSONAL_WALLET);
                else if (model.getTitle().contains("membership"))
                    openGroupPage(null, model.getResource_id());
                else
                    MainActivity.open(ctx);

                break;
        }
    }

    /**
     * A non-cancellable progress dialog covers the screen until the groups data is available,
     * either from the session cache or from the network.
     */
    private void openGroupPage(Constants.Page incomingPage, String group_id){
        final ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        // "data" means no groups are cached in the session yet; a cache without this group is
        // refreshed from the server
        if(!session.getAllSystemGroupsData().equals("data")
                && cachedGroupsContain(session.getAllSystemGroupsData(), group_id)){
            pDialog.hide();
            String result = session.getAllSystemGroupsData();
            processGroupsdata(result, group_id, incomingPage);
        } else {
            // The request fetches the groups of the current profile's user id; the response is
            // expected in the same HttpResponseGroup form that the cache holds.
            new ConnectionTask(ctx, "GET", new OnConnectionListener() {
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
                public void success(String result) throws JSONException {
                    // The dialog is hidden on both success and error so the non-cancellable dialog
                    // never stays on screen. On error nothing opens.
                    pDialog.hide();
                    Log.d("result", "result"+result);
                    // Only a successful response is cached for later taps.
                    HttpResponseGroup parsed = new GsonBuilder().create().fromJson(result, HttpResponseGroup.class);
                    if (parsed != null && parsed.isSuccessful())
                        session.setAllSystemGroupsData(result);
                    processGroupsdata(result, group_id, incomingPage);
                }

                @Override
                public void error(String result) {
                    pDialog.hide();
                }
            }).execute( AppConfig.GROUP_MEMBERS +"?user_id=" + session.getProfile().getUserId());
        }
    }

    /**
     * Parses the cached JSON and does a linear id match. It returns false when parsing yields
     * null, the response is unsuccessful, the group list is absent or group_id is null, so in any
     * of these cases the caller refetches.
     */
    private boolean cachedGroupsContain(String result, String group_id) {
        HttpResponseGroup cached = new GsonBuilder().create().fromJson(result, HttpResponseGroup.class);
        if (cached == null || !cached.isSuccessful() || cached.getGroups() == null || group_id == null)
            return false;
        for (int i = 0; i < cached.getGroups().size(); i++) {
            if (group_id.equals(cached.getGroups().get(i).getId()))
                return true;
        }
        return false;
    }

    /**
     * When the response is not successful, nothing opens and the user stays on the list. Otherwise
     * every group whose id equals group_id is flagged and opened, and the main screen opens only
     * when none matched.
     */
    private void processGroupsdata(String result, String group_id, Constants.Page incomingPage){
        HttpResponseGroup httpResponse = new GsonBuilder().create().fromJson(result, HttpResponseGroup.class);
        if (httpResponse.isSuccessful()) {
            Boolean yes = false;
            for(int i=0; i<httpResponse.getGroups().size(); i++)
            {
                if(group_id.equals(httpResponse.getGroups().get(i).getId())){
                    yes = true;

                    // The executives count is parsed as an Integer, so a non-numeric value makes
                    // Integer.valueOf throw NumberFormatException. It is then compared against the
                    // minimum parsed as a Double: for example, executives "3" with minimum "2"
                    // gives 3 >= 2.0, which is operational. When the minimum is null, the flag is
                    // left as parsed.
                    Integer executive = Integer.valueOf(httpResponse.getGroups().get(i).getExecutives());
                    if(httpResponse.getGroups().get(i).getMin_number_of_executives()!=null)
                        httpResponse.getGroups().get(i).setIsOperational(executive >= Double.valueOf(httpResponse.getGroups().get(i).getMin_number_of_executives()));
                    // A null page means the caller wants the group home; any other page opens in
                    // SharedActivity with the group attached.
                    if(incomingPage==null){
                        GroupHomeActivity.open(ctx, httpResponse.getGroups().get(i));
                    }else
                        SharedActivity.open(ctx, incomingPage, httpResponse.getGroups().get(i));

                }
            }

            if(!yes)
                MainActivity.open(ctx);

        }
    }

    /**
     * Single no-argument callback, stored through setListener.
     */
    public interface OnReloadListener {
        void onReload();
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is held by reference, so the count follows whatever
        // that list contains when RecyclerView asks.
        return projects.size();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
