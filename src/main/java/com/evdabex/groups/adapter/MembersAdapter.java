/*
 * Shows a list of group members in a RecyclerView and lets the viewer open a member's profile or
 * manage that member through a chain of dialogs. Tapping a row opens the profile. The menu or
 * manage button opens a manage dialog whose buttons are shown or hidden by the member's role and
 * status. Each management action asks for confirmation, then for a reason picked from a bottom
 * sheet or typed in, then sends a PATCH request to a URL built from the group ID held in the
 * session and the member's user ID. The context, session and progress dialog are captured in
 * onCreateViewHolder, so the dialog and request methods depend on a view holder having been
 * created first. After a successful change the registered OnReloadListener is asked to reload.
 */
package com.evdabex.groups.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.fragments.MembersFragment;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.Member;
import com.evdabex.groups.viewholders.MemberHolder;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.michaelbel.bottomsheet.BottomSheet;
import org.michaelbel.bottomsheet.BottomSheetCallback;

/**
 * The adapter holds the list by reference, and one set of dialog state is shared by every row, so
 * only one manage flow is expected to run at a time.
 */
public class MembersAdapter extends RecyclerView.Adapter<MemberHolder> {
    /**
     * The caller's list itself, not a copy. getItemCount and the click handlers read it directly,
     * so changes the caller makes show up on the next bind or click.
     */
    List<Member> members;
    /**
     * Shared by every request method. It is shown before a request and hidden in both the success
     * and error callbacks, and it is rebuilt each time a view holder is created.
     */
    ProgressDialog pDialog;
    /**
     * Read for the current group ID when request URLs are built, and written with the viewed
     * user's ID and name before the profile page opens.
     */
    SessionManager session;
    private int position;
    /**
     * Set from the parent's context in onCreateViewHolder. The dialog code casts it to Activity,
     * so the RecyclerView must live in an Activity context.
     */
    Context ctx;
    /**
     * Holds the text of the option last picked in the reason sheet and is overwritten on each
     * pick. Only the preset-reason path sends it. The typed-reason path sends the EditText
     * contents instead.
     */
    String reason = "";
    /**
     * This listener is optional. When it is null, a successful request still shows its result, but
     * no reload happens.
     */
    OnReloadListener listener;
    /**
     * Kept as a field so the bottom-sheet click handler indexes the same array that
     * showReasonDialog just chose for the action type.
     */
    String[] items;
    /**
     * Uses the list as given. The list must not be null, because getItemCount calls size on it.
     */
    public MembersAdapter(List<Member> members) {
        this.members = members;
    }
    /**
     * Only the member list is stored. The group argument does not change any behaviour in this
     * class.
     */
    public MembersAdapter(List<Member> members, Group group) {
        this.members = members;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new holder overwrites ctx, session and pDialog. The fields therefore always refer
        // to the most recently created holder's parent context.
        ctx = parent.getContext();
        session = new SessionManager(ctx);
        pDialog = new ProgressDialog(ctx);
        // This text is only a starting value. Each request method calls setMessage with its own
        // loading message once the dialog is shown.
        pDialog.setMessage("Wait, logging in");
        // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
        // running. Only hide() in the success or error callback closes it.
        pDialog.setCancelable(false);

        View view;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // attachToRoot is false because the RecyclerView adds the item view itself. Attaching it
        // here would make it a child twice.
        view = inflater.inflate(R.layout.item_layout_member, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, final int position) {
        // The member is captured at bind time so the row-tap listener refers to the member shown
        // in this row.
        final Member member = members.get(position);
        holder.bind(member, ctx);
        holder.menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the member again through the position that was bound into this
                // listener, then opens the role-dependent manage dialog.
                showManageDialog(members.get(position));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID and full name are written to the session and also passed to
                // SharedActivity.open. The name is the given name, surname and other names joined
                // by single spaces; for example, "Ann", "Lee" and "" give "Ann Lee " with a
                // trailing space.
                session.setUserBeingViewed_ID(String.valueOf(member.getUserId()));
                session.setUserBeingViewed_NAME(member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());
                SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.VIEW_PROFILE, String.valueOf(member.getUserId()), member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());
            }

        });

        // Does the same as the menu item: it opens the manage dialog for this row's member.
        holder.manageMemberBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageDialog(members.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return members.size();
    }

    /**
     * Builds the manage dialog in three steps: hide every action button, reveal buttons by role,
     * then override by status. It then wires each button to its confirm-then-reason flow. The
     * profile button is never hidden, so it remains available whatever the role or status.
     */
    public void showManageDialog(final Member member) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(ctx, R.layout.dialog_layout_member, null);
        dialog.setContentView(dialogView);
        // Starts from a clean state. unsuspendBtn is not hidden here, but every switch branch sets
        // it to GONE.
        dialogView.findViewById(R.id.groupExecutive).setVisibility(View.GONE);
        dialogView.findViewById(R.id.goupChampion).setVisibility(View.GONE);
        dialogView.findViewById(R.id.suspendBtn).setVisibility(View.GONE);
        dialogView.findViewById(R.id.removeBtn).setVisibility(View.GONE);
        dialogView.findViewById(R.id.demoteToMemberBtn).setVisibility(View.GONE);
        // Roles are matched case-insensitively, so "Group Executive" reaches the executive case. A
        // champion gets suspend and remove; an executive gets champion, suspend, remove and
        // demote; a member gets executive, champion, suspend and remove. Any other role gets no
        // action buttons. A null role throws NullPointerException at toLowerCase.
        switch (member.getRole().toLowerCase()){
            case  "group champion":
                dialogView.findViewById(R.id.groupExecutive).setVisibility(View.GONE);
                dialogView.findViewById(R.id.goupChampion).setVisibility(View.GONE);
                dialogView.findViewById(R.id.suspendBtn).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.unsuspendBtn).setVisibility(View.GONE);
                dialogView.findViewById(R.id.removeBtn).setVisibility(View.VISIBLE);
                break;
            case  "group executive":
                dialogView.findViewById(R.id.groupExecutive).setVisibility(View.GONE);
                dialogView.findViewById(R.id.goupChampion).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.suspendBtn).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.unsuspendBtn).setVisibility(View.GONE);
                dialogView.findViewById(R.id.removeBtn).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.demoteToMemberBtn).setVisibility(View.VISIBLE);
                break;
            case "group member":
                dialogView.findViewById(R.id.groupExecutive).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.goupChampion).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.suspendBtn).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.unsuspendBtn).setVisibility(View.GONE);
                dialogView.findViewById(R.id.removeBtn).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.demoteToMemberBtn).setVisibility(View.GONE);
                break;
            default:
                dialogView.findViewById(R.id.groupExecutive).setVisibility(View.GONE);
                dialogView.findViewById(R.id.goupChampion).setVisibility(View.GONE);
                dialogView.findViewById(R.id.suspendBtn).setVisibility(View.GONE);
                dialogView.findViewById(R.id.unsuspendBtn).setVisibility(View.GONE);
                dialogView.findViewById(R.id.removeBtn).setVisibility(View.GONE);
                dialogView.findViewById(R.id.demoteToMemberBtn).setVisibility(View.GONE);
        }
        // A suspended member gets only unsuspend, plus remove unless the role is champion;
        // promotions, suspend and demote are hidden. This runs after the switch, so a suspended
        // member with an unrecognised role ends up with unsuspend and remove visible, even though
        // the default branch hid them.
        if (member.getStatus().toLowerCase().equals("suspended")) {
            dialogView.findViewById(R.id.suspendBtn).setVisibility(View.GONE);
            dialogView.findViewById(R.id.unsuspendBtn).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.groupExecutive).setVisibility(View.GONE);
            dialogView.findViewById(R.id.goupChampion).setVisibility(View.GONE);
            dialogView.findViewById(R.id.suspendBtn).setVisibility(View.GONE);
            if(!member.getRole().toLowerCase().equals("group champion")) {
                dialogView.findViewById(R.id.removeBtn).setVisibility(View.VISIBLE);
            }
            dialogView.findViewById(R.id.demoteToMemberBtn).setVisibility(View.GONE);
        }
        // This uses contains, not equals, so any status that includes "terminated" (for example
        // "Terminated by group") hides every action button, leaving only the profile button. It
        // runs last, so it overrides the suspended block.
        if (member.getStatus().toLowerCase().contains("terminated")) {
            dialogView.findViewById(R.id.suspendBtn).setVisibility(View.GONE);
            dialogView.findViewById(R.id.unsuspendBtn).setVisibility(View.GONE);
            dialogView.findViewById(R.id.groupExecutive).setVisibility(View.GONE);
            dialogView.findViewById(R.id.goupChampion).setVisibility(View.GONE);
            dialogView.findViewById(R.id.suspendBtn).setVisibility(View.GONE);
            dialogView.findViewById(R.id.removeBtn).setVisibility(View.GONE);
            dialogView.findViewById(R.id.demoteToMemberBtn).setVisibility(View.GONE);
        }
        // Every action handler dismisses the manage dialog before opening its confirmation. YES
        // passes an action type string to showReasonDialog, and that string selects both the
        // reason options and the endpoint. NO only closes the confirmation.
        dialogView.findViewById(R.id.groupExecutive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage dialog is closed first so that only the confirmation stays on screen.
                dialog.dismiss();
                new AlertDialog.Builder(ctx)
                        .setTitle("GROUP EXECUTIVE")
                        .setMessage("Are you sure you want to promote " + member.getGivenName() + " to a Group Executive Role")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // "to_executive" later maps to the delegations URL with
                                // target_role=group_executive.
                                showReasonDialog(member, "to_executive");
                            }})
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }})
                        .show();
            }
        });
        dialogView.findViewById(R.id.goupChampion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AlertDialog.Builder(ctx)
                        .setTitle("GROUP CHAMPION")
                        .setMessage("Are you sure you want to promote " + member.getGivenName() + " to Group Champion Role?" + "\n\nNote that the current GC will be automatically demoted to become a normal member.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // "to_champion" later maps to the delegations URL with
                                // target_role=group_champion.
                                showReasonDialog(member, "to_champion");
                            }})
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }})
                        .show();
            }
        });
        dialogView.findViewById(R.id.suspendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AlertDialog.Builder(ctx)
                        .setTitle("SUSPEND MEMBER")
                        .setMessage("Are you sure you want to suspend " + member.getGivenName() + " from this group?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // "suspend" later maps to the member's /suspensions URL and its
                                // own five-item reason list.
                                showReasonDialog(member, "suspend");
                            }})
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }})
                        .show();
            }
        });
        dialogView.findViewById(R.id.unsuspendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AlertDialog.Builder(ctx)
                        .setTitle("UN-SUSPEND MEMBER")
                        .setMessage("Are you sure you want to remove " + member.getGivenName() + " from suspension?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // "unsuspend" later maps to the member's /unsuspensions URL.
                                showReasonDialog(member, "unsuspend");
                            }})
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }})
                        .show();
            }
        });

        // Removal skips the confirmation and reason steps and sends no request from here. It opens
        // the member profile page with the TERMINATE_MEMBER action instead.
        dialogView.findViewById(R.id.removeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unlike the profile paths, this path does not write the viewed user's ID or name
                // to the session before opening the page.
                SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.TERMINATE_MEMBER, String.valueOf(member.getUserId()), member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());

            }
        });
        // The demote flow builds its alert in two steps but behaves like the others: YES goes to
        // showReasonDialog with "to_member".
        dialogView.findViewById(R.id.demoteToMemberBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("Are you sure you want to demote " + member.getGivenName() + " to a member role?");
                builder.setTitle("DEMOTE MEMBER")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showReasonDialog(member, "to_member");
                            }})
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }})
                        .show();
            }
        });
        // Does the same as tapping the row: it stores the viewed user in the session and opens the
        // profile page with VIEW_PROFILE.
        dialogView.findViewById(R.id.profileBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                session.setUserBeingViewed_ID(String.valueOf(member.getUserId()));
                session.setUserBeingViewed_NAME(member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());
                SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.VIEW_PROFILE, String.valueOf(member.getUserId()), member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());

            }
        });
        // The window is sized to its content and centred. The host Activity's window format is
        // switched to translucent before showing.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((Activity) ctx).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);
        // Any exception thrown by show is caught and dropped, so the method returns without a
        // visible dialog and without any message.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows a reason picker for the given action type and then starts the matching request. The
     * recognised types are "suspend", "unsuspend", "to_executive", "to_champion" and "to_member",
     * plus "terminate", which opens the terminate page. Any other type shows the default two
     * options, and picking one leads to no action.
     */
    public void showReasonDialog(final Member member, final String type) {
        // This two-item list is the default. The checks below replace it for every recognised type
        // except "terminate".
        items = new String[] {"Decision by the Group", "Other (Specify)"};
        if (type.equals("unsuspend")) {
            items = new String[] {"Decision by the Group", "Suspension was by Mistake", "Member has corrected the error", "Other (Specify)"};
        }
        if (type.equals("suspend")) {
            items = new String[] {"Decision by the Group", "Member Non- Compliant", "Member Flouted Loan Terms", "Member Flouted Savings Terms", "Other (Specify)"};
        }
        // Both promotion types share one list, so for either of them "Best Performing Member" is
        // index 2.
        if (type.equals("to_executive") || type.equals("to_champion")) {
            items = new String[] {"Decision by the Group", "Compliant Member", "Best Performing Member", "Other (Specify)"};
        }
        if (type.equals("to_member")) {
            items = new String[] {"Decision by the Group", "Conflict of Interest", "Member Non- Compliant", "Other (Specify)"};
        }
        if (type.equals("to_member")) {
            items = new String[] {"Decision by the Group", "Conflict of Interest", "Member Non- Compliant", "Other (Specify)"};
        }
        // The sheet is full width with a multiline title, and each item's index is handed to the
        // click listener below.
        BottomSheet.Builder builder = new BottomSheet.Builder(ctx);
        builder.setTitle("Select Reason:");
        builder.setTitleMultiline(true);
        builder.setFullWidth(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // The index refers to the items array chosen above. For example, in the suspend
                // list, i = 2 gives "Member Flouted Loan Terms".
                reason = items[i];
                // Only the "Other (Specify)" entries contain "other" once lower-cased, so only
                // they open the free-text dialog. Every other pick goes straight to the request in
                // the else branch.
                if (reason.toLowerCase().contains("other")) {
                    int[] _id = new int[1];
                    _id[0] = 0;
                    final Dialog reasonDialog = new Dialog(ctx);
                    reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View dialogView = View.inflate(ctx, R.layout.dialog_layout_edittext_reason, null);
                    reasonDialog.setContentView(dialogView);
                    // The typed reason is read from this field when the submit button is pressed.
                    final EditText reasonET = (EditText) dialogView.findViewById(R.id.nameET);
                    dialogView.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an exactly empty field is rejected with a toast, and the dialog
                            // stays open. Text made only of spaces passes and is sent as the
                            // reason.
                            if (reasonET.getText().toString().equals("")) {
                                Utils.showToastMessage("Please enter reason to proceed", ctx);
                            }
                            else {
                                reasonDialog.dismiss();
                                if (type.equals("suspend")) {
                                    // URLs take the form AppConfig.GROUPS + groupId + "/users/" +
                                    // userId + "/suspensions"; with group "12" and user 7 that is
                                    // GROUPS followed by "12/users/7/suspensions". The typed text
                                    // becomes the "reason" field in the body.
                                    suspendMember(member, "Suspending Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/suspensions", reasonET.getText().toString());
                                }
                                else if (type.equals("terminate")) {
                                    SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.TERMINATE_MEMBER, String.valueOf(member.getUserId()), member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());
                                }
                                else if (type.equals("unsuspend")) {
                                    suspendMember(member, "Ending Suspension...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/unsuspensions", reasonET.getText().toString());
                                }

                                else if (type.equals("to_executive")) {
                                    // Role changes use the same request method as suspension. The
                                    // target role goes in the query string, and the reason goes in
                                    // the body.
                                    suspendMember(member, "Promoting Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/delegations/?target_role=group_executive", reasonET.getText().toString());
                                }
                                else if (type.equals("to_champion")) {
                                    suspendMember(member, "Promoting Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/delegations/?target_role=group_champion", reasonET.getText().toString());
                                }
                                else if (type.equals("to_member")) {
                                    suspendMember(member, "Demoting Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/delegations/?target_role=group_member", reasonET.getText().toString());
                                }
                            }
                        }});
                    // Sized and centred the same way as the manage dialog, but here show is called
                    // without a surrounding try/catch.
                    Window window = reasonDialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    ((Activity) ctx).getWindow().setFormat(PixelFormat.TRANSLUCENT);
                    window.setGravity(Gravity.CENTER);
                    reasonDialog.show();
                }
                else {
                    // On the preset path the selected option's text itself is sent as the reason,
                    // for example "Decision by the Group".
                    if (type.equals("suspend")) {
                        suspendMember(member, "Suspending Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/suspensions", reason);
                    }
                    else if (type.equals("terminate")) {
                        SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.TERMINATE_MEMBER, String.valueOf(member.getUserId()), member.getGivenName() + " " + member.getSurname() + " " + member.getOtherNames());
                    }
                    else if (type.equals("unsuspend")) {
                        suspendMember(member, "Ending Suspension...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/unsuspensions", reason);
                    }
                    else if (type.equals("to_executive")) {
                        // The promotion, demotion and unsuspend branches here mirror the
                        // typed-reason branches above, differing only in sending reason instead of
                        // the EditText text.
                        suspendMember(member, "Promoting Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/delegations/?target_role=group_executive", reason);

                    }
                    else if (type.equals("to_champion")) {
                        suspendMember(member, "Promoting Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/delegations/?target_role=group_champion", reason);

                    }
                    else if (type.equals("to_member")) {
                        suspendMember(member, "Demoting Member...", AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/users/" + member.getUserId() + "/delegations/?target_role=group_member", reason);

                    }
                }
            }});
        // Both callbacks are empty, so showing or dismissing the sheet has no side effects.
        builder.setCallback(new BottomSheetCallback() {
            @Override
            public void onShown() {
            }
            @Override
            public void onDismissed() {
            }
        });
        builder.show();
    }

    /**
     * Sends a PATCH to url and puts keyValue in the body as "target_role" when it is not empty. It
     * shows the server's message as a toast, and on success with a listener present asks for a
     * reload.
     */
    private void changeMemberStatus(final Member member, final String loadingMessage, String url, final String keyValue) {
        pDialog.show();
        pDialog.setMessage(loadingMessage);
        // ConnectionTask asks this listener for headers and body, then reports the raw JSON to
        // success or a string to error. execute passes the target URL.
        ConnectionTask connection = new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @Override
            public void success(String resultJson) throws JSONException {
                pDialog.hide();
                Log.d("result", "result" + resultJson);
                // The response body is parsed with Gson into HttpResponse; its success flag and
                // message drive the toast and the reload.
                HttpResponse response = new GsonBuilder().create().fromJson(resultJson, HttpResponse.class);
                Toast.makeText(ctx, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.isSuccessful() && listener != null) {
                    listener.onReload();
                }
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The bearer token is read from the app's session at request time, not when the
                // adapter is created.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<String, Object>();
                // When keyValue is empty, the body is sent as an empty map.
                if (!keyValue.equals("")) {
                    data.put("target_role", keyValue);
                }
                return data;
            }

            @Override
            public void error(String error) {
                // On error the progress dialog is only hidden; the user sees no message and no
                // reload happens.
                pDialog.hide();
            }
        });
        connection.execute(url);
    }

    /**
     * This is the request method used for every action chosen in showReasonDialog: suspend,
     * unsuspend and the three role changes. It sends a PATCH with the body {"reason": keyValue} to
     * the given URL and reports the server's message in an alert.
     */
    private void suspendMember(final Member member, final String loadingMessage, String url, final String keyValue) {
        pDialog.show();
        // The message is set after show, replacing whatever text the shared dialog last displayed.
        pDialog.setMessage(loadingMessage);
        ConnectionTask connection = new ConnectionTask(ctx, "PATCH", new OnConnectionListener() {
            @Override
            public void success(String resultJson) throws JSONException {
                pDialog.hide();
                Log.d("result", "result" + resultJson);
                HttpResponse response = new GsonBuilder().create().fromJson(resultJson, HttpResponse.class);
                // On success the reload waits until the user confirms the success alert. On
                // failure an error alert shows the server's message, and no reload is requested.
                if (response.isSuccessful()) {
                    new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    if (listener != null) {
                                        listener.onReload();
                                    }
                                }
                            })
                            .setContentText(response.getMessage())
                            .show();
                }
                else {
                    new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setContentText(response.getMessage())
                            .show();
                }
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<String, Object>();
                // The reason is always sent, even when it is empty. The action itself is carried
                // only by the URL.
                data.put("reason", keyValue);
                return data;
            }

            @Override
            public void error(String error) {
                // Transport errors only hide the progress dialog; no alert is shown for them.
                pDialog.hide();
            }
        });
        connection.execute(url);
    }

    /**
     * Sends a POST to AppConfig.CREATE_DELEGATION with the member's ID, current role ID and a
     * fixed to_role of "4". On success with a listener it asks for a reload, and it then toasts
     * any message the server returns.
     */
    private void promoteToGC(final Member member){
        pDialog.show();
        ConnectionTask connection = new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public void success(String resultJson) throws JSONException {
                pDialog.hide();
                Log.d("result", "result" + resultJson);
                HttpResponse response = new GsonBuilder().create().fromJson(resultJson, HttpResponse.class);
                // The reload is requested before the toast, and the toast appears only when the
                // response carries a non-null message.
                if (response.isSuccessful() && listener != null) {
                    listener.onReload();
                }
                if (response.getMessage() != null) {
                    Toast.makeText(ctx, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("user_id", member.getId());
                data.put("from_role", member.getRoleId());
                // The target role is the fixed string "4" rather than a value taken from the
                // member.
                data.put("to_role", "4");
                return data;
            }

            @Override
            public void error(String error) {
                pDialog.hide();
            }
        });
        connection.execute(AppConfig.CREATE_DELEGATION);
    }

    /**
     * Works like promoteToGC but sends to_role "2". On success it calls loadData on a newly
     * created MembersFragment instead of using the listener.
     */
    private void promoteToGE(final Member member){
        pDialog.show();
        ConnectionTask connection = new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public void success(String resultJson) throws JSONException {
                pDialog.hide();
                Log.d("result", "result" + resultJson);
                HttpResponse response = new GsonBuilder().create().fromJson(resultJson, HttpResponse.class);
                if (response.isSuccessful()){
                    new MembersFragment().loadData();
                }
                if (response.getMessage() != null) {
                    Toast.makeText(ctx, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("user_id", member.getId());
                data.put("from_role", member.getRoleId());
                data.put("to_role", "2");
                return data;
            }

            @Override
            public void error(String error) {
                pDialog.hide();
            }
        });
        connection.execute(AppConfig.CREATE_DELEGATION);
    }

    private void demoteMember() {

    }

    private void removeFromGroup() {

    }

    /**
     * Register the listener before any action completes; passing null turns reloads off.
     */
    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a successful role or status change so the owner can update the list it passed
     * in.
     */
    public interface OnReloadListener {
        void onReload();
    }
}
