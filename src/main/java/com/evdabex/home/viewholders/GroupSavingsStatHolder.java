/*
 * Binds one group row of a RecyclerView to its views and decides what a tap on the card does. bind
 * fills the name, role, description and the user's savings in the session currency, wires the
 * click, and starts a background request for the group's members. A tap stores the group's fee,
 * target and revenue-distribution settings in the shared SessionManager, then warns the user as
 * suspended, asks for a membership fee, or opens the group. Opening uses the groups data cached in
 * the session, fetching the member list first when that cache equals "data". bind must run before
 * any tap, since it sets the context, session and progress dialog the other methods use.
 */
package com.evdabex.home.viewholders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.Member;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSavingsStatHolder extends RecyclerView.ViewHolder {

    /**
     * ctx, session and pDialog are assigned in bind, not in the constructor, so they are null
     * until the first bind and are replaced on each rebind.
     */
    Context ctx;
    ProgressDialog pDialog;
    TextView dateTv, titleTv,valueTv,myRoleTV;

    RelativeLayout groupSavingsCardLayout;
    SessionManager session;
    /**
     * Starts as "active" and is overwritten by getGroupMembersNumber with the lower-cased status
     * of the member whose id matches the signed-in profile.
     */
    String currentMemberStatus = "active";

    /**
     * Looks up the views once per holder; an id missing from the row layout makes its lookup
     * return null, and bind then throws on that view.
     */
    public GroupSavingsStatHolder(@NonNull View itemView) {
        super(itemView);

        dateTv = itemView.findViewById(R.id.dateTv);
        titleTv = itemView.findViewById(R.id.nameTv);
        myRoleTV = itemView.findViewById(R.id.my_role_in_group);
        valueTv = itemView.findViewById(R.id.amountTv);
        groupSavingsCardLayout = itemView.findViewById(R.id.group_savings_card);
    }

    /**
     * Runs each time the recycler shows this holder, so every view it changes is set on both
     * branches; each call also makes a new ProgressDialog and a new members request.
     */
    public void bind(final Group group, Context ctx){
        session = AppConfig.session();
        this.ctx = ctx;
        pDialog = new ProgressDialog(ctx);
        // A group with no description hides the date line. It is made visible again for a group
        // with one, so a recycled holder shows it.
        if(group.getDescription() == null){
            dateTv.setVisibility(View.GONE);
        }else {
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(group.getDescription());
        }


        // A null role name is concatenated as the text null; the group-champion default is applied
        // only when the group is opened.
        titleTv.setText(group.getName());
        myRoleTV.setText("My Role: " + group.getRoleName());

        // A null savings value is shown as 0, so with session currency X the label reads "X 0".
        if(group.getUser_savings() != null){

            valueTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), group.getUser_savings()));
        }else {
            valueTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), "0"));

        }
        // The listener captures this bind's group, so rebinding the holder replaces it with the
        // new row's group.
        groupSavingsCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleGroupClicking(group);

            }
        });
        // Fires a network request on every bind; its result updates only currentMemberStatus.
        getGroupMembersNumber(group);

    }

    /**
     * The session values are written before the status check, so they reflect the tapped group
     * even when the user is then blocked.
     */
    private void handleGroupClicking(Group group) {
        session.setWithdrawalfeeGroup(String.valueOf(group.getWithdrawal_fee_percentage()));
        session.setCurrentGrouptargetAmount(group.getGroupTarget());
        session.setCurrentGroupRevenueDistributionDATE(group.getNext_revenue_disbursement_date());
        session.setDayAfterPreviousGroupRevenueDistributionDATE(group.getNext_revenue_disbursement_start_date());
        session.setCurrentGroupRevenueDistributionFrequency(group.getRevenue_distribution_frequency());


        // Any status that does not contain "active", or that contains "inactive", blocks entry.
        // The check is case sensitive and uses substring matching.
        if(!group.getUser_status_in_group().contains("active") || group.getUser_status_in_group().contains("inactive")){

            // Reached for, e.g., "suspended" (no "active") or "inactive" (contains both); a plain
            // "active" skips this branch.
            notifyUserAsSuspended(group);
        }else if(group.getIs_paid_membership_fee()){

            openingGroup(group);

        }else if(Double.valueOf(group.getMembership_fee()) > 0 ){

            // Only reached when the fee is unpaid and positive; a fee of 0 falls through to the
            // last branch and opens the group without payment.
            Utils.notifyUserAboutMembershipFee(ctx, session, group);

        }else{
            openingGroup(group);

        }
    }

    /**
     * Compares the executive count with the minimum parsed as a double, e.g. executives 3 and
     * minimum "2" gives 3 >= 2.0, true; a null minimum returns false without comparing.
     */
    private Boolean getIfGroupIsOperational(Group group) {
        int countOfExecutives = Integer.valueOf(group.getExecutives());
        String minimumExecutives = group.getMin_number_of_executives();
        if (minimumExecutives != null) {
            return countOfExecutives >= Double.valueOf(group.getMin_number_of_executives());
        } else {
            return false;
        }
    }

    /**
     * Lower-cases the role before storing it; a null role becomes group-champion both in the
     * session and on the Group object, so later binds of that object show it. The id, name, code
     * and type are stored before any navigation.
     */
    private void openingGroup(Group group) {
        if(group.getRoleName() != null){
            session.setCurrentGroupMember_Role(group.getRoleName().toLowerCase());


        }else{
            session.setCurrentGroupMember_Role("group-champion");
            group.setRoleName("group-champion");
        }
        session.setGroupCurrentlyBeingViewed_ID(group.getId());
        session.setGroupCurrentlyBeingViewed_NAME(group.getName());
        session.setGroupCurrentlyBeingViewed_CODE(group.getGroup_code());
        session.setGroupCurrentlyBeingViewed_TYPE(group.getType());

        pDialog.setMessage("initializing...");
        if (pDialog != null) pDialog.show();

        // Any cached value other than the literal "data" counts as loaded, and the operational
        // check runs locally with no request; a null cache would throw on equals.
        String dataString = session.getAllSystemGroupsData();
        if(!dataString.equals("data")) {
            pDialog.hide();
            // check if group has executives
            if (getIfGroupIsOperational(group)) {
                GroupHomeActivity.open(itemView.getContext(), group);
            } else {
                Utils.showDialogOnOperationality(group, itemView.getContext(), true);
            }

            return;
        }

        // Only reached when the cache equals "data"; the response is stored as the new cache, so
        // the next tap takes the local path above.
        new ConnectionTask(ctx, "GET",  new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap hashMap = new HashMap();

                return hashMap;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result"+result);
                pDialog.hide();
                // Stored before parsing, so even a response that fails to parse replaces the
                // cache.
                session.setAllSystemGroupsData(result);
                int countOfExecutives = 0;
                JSONArray groupsData;
                JSONObject jResult;
                try {
                    jResult = new JSONObject(result);
                    groupsData = jResult.getJSONArray("data");

                    for (int i=0 ; i < groupsData.length(); i++) {
                       JSONObject groupInfo = groupsData.getJSONObject(i);
                       if(groupInfo.getString("role_name").toLowerCase().contains("executive")){
                            ++countOfExecutives;
                       }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This path decides with the group's own operational flag, not with
                // getIfGroupIsOperational as the cached path does.
                if(group.getIsOperational()){
                    GroupHomeActivity.open(itemView.getContext(), group);
                } else {
                    Utils.showDialogOnOperationality(group, itemView.getContext(), true);
                }



            }

            @Override
            public void error(String result) {
                // Any request failure shows the operationality dialog, the same as for a
                // non-operational group.
                pDialog.hide();
                Utils.showDialogOnOperationality(group, itemView.getContext(), true);

            }
        }).execute(AppConfig.GROUP + group.getId() + "/members");
    }

    /**
     * Fetches up to 100000 members with the session's bearer token and keeps, for the member
     * matching the signed-in profile, that member's status in lower case; if several match, the
     * last one wins. Errors are ignored.
     */
    public void getGroupMembersNumber(final Group group) {



        new ConnectionTask(ctx, "GET",  new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap hashMap = new HashMap();

                return hashMap;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                // Parsed with Gson into HttpResponseMembers; nothing changes unless isSuccessful
                // is true.
                HttpResponseMembers httpResponseMember = gson.fromJson(result, HttpResponseMembers.class);

                if(httpResponseMember.isSuccessful()) {
                    for (int i = 0; i < httpResponseMember.getMembers().size(); i++) {
                        Member member = httpResponseMember.getMembers().get(i);
                        if(member.getUserId() == session.getProfile().getUserId()){
                            currentMemberStatus = member.getStatus().toLowerCase();
                        }

                    }

                }


            }

            @Override
            public void error(String result) {

            }
        }).execute(AppConfig.GROUPS + group.getId() + "/members/?limit=100000");
    }
    /**
     * Both buttons only dismiss the dialog; any exception thrown by show is swallowed, leaving the
     * tap with no visible effect.
     */
    private void notifyUserAsSuspended(Group group) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this.ctx, SweetAlertDialog.WARNING_TYPE);

        pDialog.setTitleText("You're Suspended");
        pDialog.setContentText("Sorry. You're currently suspended from "+ group.getName() +".\nPlease wait until your membership is activated to view the group.");
        pDialog.setConfirmText("Check Later");
        pDialog.setCancelText("Cancel");

        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();



            }
        });
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();


            }
        });
        try {

        pDialog.show();
        }catch (Exception e){

        }

    }

    /**
     * Shows the same warning without the group name, using the platform AlertDialog on the item
     * view's context; both buttons close it with no other effect.
     */
    private void notifyUserAsSuspended() {

        new android.app.AlertDialog.Builder(itemView.getContext())

                .setTitle("You're Suspended")
                .setMessage("Sorry. You're currently suspended from this group.\nPlease wait until your membership is activated to view the group.")
                .setPositiveButton("Check Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // do nothing

                    }})
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //do nothing
                    }})


                .show();
    }

    /**
     * Fetches all of the signed-in user's groups and opens the one whose id equals groupId. It
     * relies on the raw JSON array and the Gson group list sharing the same order, so index i
     * names the same group in both; with no match, only the progress dialog is hidden.
     */
    private void openingGroup(final String groupId) {

        pDialog.setMessage("initializing...");
        if (pDialog != null) pDialog.show();

        new ConnectionTask(ctx, "GET",  new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap hashMap = new HashMap();

                return hashMap;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result"+result);
                pDialog.hide();

                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();

                HttpResponseGroup groupsResponse = gson.fromJson(result, HttpResponseGroup.class);

                if(groupsResponse.isSuccessful()) {
                    JSONArray groupsJson;
                    JSONObject jResult;
                    try {
                        jResult = new JSONObject(result);
                        groupsJson = jResult.getJSONArray("data");
                        for (int i = 0 ; i < groupsJson.length(); i++){

                            // Every matching entry opens a screen, so a repeated id would open it
                            // more than once.
                            if(groupsJson.getJSONObject(i).getString("id").equals(groupId)){
                                GroupHomeActivity.open(itemView.getContext(), groupsResponse.getGroups().get(i));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                }
            }

            @Override
            public void error(String result) {
                pDialog.hide();

            }
        }).execute(AppConfig.USERS + session.getProfile().getUserId() + "/groups");
    }
}
