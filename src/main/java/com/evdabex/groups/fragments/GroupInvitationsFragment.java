/*
 * Lists the pending invitations of the group that the session marks as currently viewed, and lets
 * the user send new ones. Each resume calls handleDataLoading, which attaches the segment listener
 * and loads either every invitation of the group or only those the current user sent. loadData
 * runs a GET through ConnectionTask, and its callback keeps the entries whose status contains
 * "sent", then fills the RecyclerView or shows the empty layout. The add-member button opens a
 * role picker that sets the shared roleId field, then a chain of dialogs that posts invitations or
 * opens a contact picker. The group id and name are read from SessionManager each time, not from
 * fragment arguments.
 */
package com.evdabex.groups.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.activities.AddGroupActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.home.adapter.InvitationsAdapter;
import com.evdabex.home.models.Invitation;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseInvitations;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.contacts_picker.DemoActivity;
import com.evdabex.shared.sharing_to_contacts.InvitationsActivity;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactDescription;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactSortOrder;
import com.evdabex.shared.contacts_picker.contacts_support.picture.ContactPictureType;
import com.evdabex.shared.customviews.SearchView;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GroupInvitationsFragment extends Fragment{

    View rootView;
    Context ctx;
    RecyclerView recyclerView;
    InvitationsAdapter adapter;
    List<Group> groups = new ArrayList<>();
    ProgressBar progressBar;
    FloatingActionButton add;
    SearchView searchView;
    String query = "";
    SegmentedGroup segmentedGroup;
    /**
     * Remembers which segment was last chosen, so each later run of handleDataLoading (on resume,
     * reload or retry) asks for the same filter; true, the default, means the whole group.
     */
    Boolean isCurrentlyViewingAll = true;
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton, addmember, buttonTwo, viewMembers, homeButton;
    SessionManager session;
    /**
     * Replaced by a new empty list at the start of every load and then by the filtered server
     * list; the success callback has a local variable of the same name, hence the qualified
     * GroupInvitationsFragment.this references there.
     */
    List<Invitation> invitations;
    /**
     * Role id sent with each invitation; it starts at 4 and the role dialog sets 2 or 4. As a
     * field it keeps the last pick for every later invitation until the picker runs again.
     */
    int roleId = 4;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public  GroupInvitationsFragment() {
    }

    /**
     * Returns a fresh instance with no arguments; the fragment takes its group from the session
     * instead.
     */
    public static GroupInvitationsFragment getInstance(){
        return new GroupInvitationsFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ctx and session are kept for the dialogs and connection tasks created later; loading is
        // left to onResume, after the views exist.
        ctx = getContext();
        session = AppConfig.session();

        rootView = inflater.inflate(R.layout.fragment_group_invitations, container, false);

        setupViews();

        return rootView;
    }

    /**
     * Every lookup goes through rootView, so this must run only after the layout is inflated in
     * onCreateView.
     */
    private void setupViews() {


        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        searchView = rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);

        add = rootView.findViewById(R.id.add);
        segmentedGroup = rootView.findViewById(R.id.segmentedGroup);
        segmentedGroup.setTintColor(ContextCompat.getColor(ctx, R.color.colorAccent),  Color.WHITE);

        // Selects the first segment to match isCurrentlyViewingAll's default of true; this
        // fragment has not attached its change listener yet, so this does not start a load by
        // itself.
        RadioButton radioButton = (RadioButton) segmentedGroup.getChildAt(0);
        radioButton.setChecked(true);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGroupActivity.open(ctx);
            }
        });

        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);

        emptyScreenLayout.setVisibility(View.GONE);
        ///////////////ADD MEMBER BUTTONS////////////////////////////////////////////////////////////
        addmember = rootView.findViewById(R.id.btn_one);
        buttonTwo = rootView.findViewById(R.id.btn_two);
        viewMembers = rootView.findViewById(R.id.btn_three);
        homeButton = rootView.findViewById(R.id.btn_home);


        // Builds a Group from the session's current id and name so the dialog chain knows which
        // group to invite into, then asks for the role first.
        addmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Group group = new Group();
                group.setId(session.getGroupCurrentlyBeingViewed_ID());
                group.setName(session.getGroupCurrentlyBeingViewed_NAME());
                dialogToSelectTypeOfRoleToInvite(group);

            }
        });
        // Closes the host activity rather than opening a new screen.
        viewMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen using the host activity as the starting point.
                MainActivity.open(getActivity());
            }
        });
    }


    /**
     * Attaches the segment listener again on every call, replacing the previous one, and then
     * loads at once for the current segment. It is called from onResume, from the adapter's reload
     * hook and from the empty layout's button. Example: group 12 and user 7 on the second segment
     * give "?group_id=12&invited_by=7".
     */
    private void handleDataLoading() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Reads the checked id from the group itself instead of the parameter; both name
                // the same button after a change.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.all_invitations_btn:
                        // The flag is set before loading so that a later reload keeps this filter.
                        isCurrentlyViewingAll = true;
                        //loadData
                        loadData("?group_id=" + session.getGroupCurrentlyBeingViewed_ID());
                        break;
                    case R.id.my_invitations_btn:
                        isCurrentlyViewingAll = false;
                        //loadData
                        loadData("?group_id=" + session.getGroupCurrentlyBeingViewed_ID() +"&invited_by="+session.getProfile().getUserId());
                        break;

                }
            }
        });
        // Attaching a listener does not fire it, so the first load for the current segment happens
        // here directly.
        if(isCurrentlyViewingAll){
            loadData("?group_id=" + session.getGroupCurrentlyBeingViewed_ID());
        }else {
            loadData("?group_id=" + session.getGroupCurrentlyBeingViewed_ID() +"&invited_by="+session.getProfile().getUserId());
        }
    }

    /**
     * Clears the old data and shows only the progress bar, then starts an asynchronous GET on
     * AppConfig.INVITATIONS plus the given query. The result arrives later in success or error,
     * which switch the visible view.
     */
    private void loadData(String extraurl) {
        invitations = new ArrayList<>();
        emptyScreenLayout.setVisibility(View.GONE);
        // Removing the adapter drops stale rows so the old list can't reappear while the new
        // request runs.
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        OnConnectionListener listener = new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // A GET carries no body, so the data map is empty.
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from the session when the request is built, so a token
                // refreshed since the fragment was created is still used.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }


            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                Gson gson = new GsonBuilder().create();
                // This local response shadows the field of the same name; the field is updated
                // only through the qualified name below.
                HttpResponseInvitations invitations = gson.fromJson(result, HttpResponseInvitations.class);

                if (invitations.isSuccessful()){
                    GroupInvitationsFragment.this.invitations = invitations.getInvitations();
                    // Only entries whose status contains "sent" stay, so the list shows open
                    // invitations only.
                    GroupInvitationsFragment.this.invitations = getFilteredInvitations(GroupInvitationsFragment.this.invitations);

                    // An empty filtered list shows the empty layout instead of an adapter with no
                    // rows.
                    if (GroupInvitationsFragment.this.invitations.size()>0){
                        adapter = new InvitationsAdapter(GroupInvitationsFragment.this.invitations);
                        // The adapter's reload hook reruns handleDataLoading, so a change made
                        // from a row refreshes the list under the same segment.
                        adapter.setListener(new InvitationsAdapter.OnReloadListener() {
                            @Override
                            public void onReload() {
                                handleDataLoading();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }else {
                        invitations.setMessage("No open invitations found.");
                        showEmptyLayoutWithMessage(invitations.getMessage());
                    }

                }else {
                    // When the server reports failure, the message is overwritten before it is
                    // shown, so the server's own text is never displayed here.
                    if (SharedActivity.toolBarCustomTitle != null && SharedActivity.toolBarCustomTitle.getText().toString().toLowerCase().contains("invitations")){
                        invitations.setMessage("No invitations found.");
                    }else invitations.setMessage("No invitations found.");
                    showEmptyLayoutWithMessage(invitations.getMessage());
                }

            }

            @Override
            public void error(String result) {
                // A transport error also ends in the empty layout, whose button offers a retry.
                showEmptyLayoutWithMessage("Error Getting SingleRevenueDistribution.");
            }
        };

        // Example: with group 12 and the first segment, the request goes to AppConfig.INVITATIONS
        // + "?group_id=12".
        ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", listener);
        connectionTask.execute(AppConfig.INVITATIONS + extraurl);
    }

    /**
     * Builds a new list and leaves the input untouched. The match ignores case and looks for a
     * substring, so "Sent" passes and "accepted" does not; an empty input gives an empty list.
     */
    private List<Invitation> getFilteredInvitations(List<Invitation> invitations) {

        List<Invitation> filteredInvites = new ArrayList<>();

        for (Invitation invitation : invitations){
            if (invitation.getStatus().toLowerCase().contains("sent"))
                filteredInvites.add(invitation);
        }

        return filteredInvites;
    }

    /**
     * Shows only the empty layout with the given text, and sets the retry listener each time,
     * which replaces any earlier one.
     */
    private void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);

        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout is hidden before reloading; loadData hides it as well.
                emptyScreenLayout.setVisibility(View.GONE);
                // The retry goes through handleDataLoading rather than loadData so the current
                // segment's query is rebuilt.
                handleDataLoading();
            }
        });
    }

    ////////////dialogs for the invitation page///////////////
    void dialogToSelectTypeOfRoleToInvite(Group group) {
        // The list has two entries, so which arrives as 0 or 1: 0 sets role 2 and 1 sets role 4.
        final CharSequence[] items = {"Group Executives", "Group Members"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle("Select Role:");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    roleId = 2;
                }
                if (which == 1) {
                    roleId = 4;
                }
                if (which == 2) {
                    roleId = 4;
                }
                if (which == 3) {
                    roleId = 4;
                }

                dialog.dismiss();
                // The picker is closed before the invite dialog opens, and the same group is
                // passed on.
                showInviteDialog(group);

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Manual entry dialog: each valid entry asks for confirmation and then posts one invitation.
     * The count lives in a one-element array because the anonymous listeners below can change an
     * array element but not a captured local.
     */
    public void showInviteDialog2(final Group group) {
        final int[] inviteCount = {0};

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext_3, null);

        dialog.setContentView(view);

        EditText nameET = view.findViewById(R.id.nameET);
        EditText phoneET = view.findViewById(R.id.phoneET);
        TextView inviteTv = view.findViewById(R.id.invitedTv);

        TextView dialogTitle = view.findViewById(R.id.dialogtitle);
        dialogTitle.setText("Invite Group Members");
        phoneET.setHint("Enter mobile i.e. 0712345678");
        Button inviteBtn = view.findViewById(R.id.inviteBtn);

        view.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String name = nameET.getText().toString();
                final String phone = phoneET.getText().toString();

                nameET.setError(null);
                phoneET.setError(null);

                // The count goes up on every press, before the fields are checked, and this value
                // is what the success handler shows.
                inviteCount[0]++;

                // Both empty fields are flagged at once, and the dialog stays open so the user can
                // fix them.
                if (name.isEmpty() || phone.isEmpty()){
                    if (name.isEmpty()){
                        nameET.setError("Field is required");
                    }
                    if (phone.isEmpty()){
                        phoneET.setError("Field is required");
                    }
                }
                else {
                    // The entry dialog is closed before confirmation, but its views stay
                    // referenced and are updated on success.
                    dialog.dismiss();

                    // Alert dialog here requires a context for building

                    new AlertDialog.Builder(getActivity())

                            .setTitle("Confirm Invitation")

                            .setMessage("Are you sure you want to invite "+name+" to this group?")

                            // Specifying a listener allows you to take an action before dismissing the dialog.

                            // The dialog is automatically dismissed when a dialog button is clicked.

                            .setPositiveButton("Yes, Invite", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface confirmDialog, int which) {

                                    // The progress dialog stays up while the POST runs and is
                                    // closed by the success or error callback.
                                    final ProgressDialog pDialog = new ProgressDialog(ctx);
                                    pDialog.setMessage("Sending invitation...");
                                    pDialog.show();

                                    final OnConnectionListener listener = new OnConnectionListener() {
                                        @Override
                                        public HashMap<String, Object> prepareData() {
                                            HashMap<String, Object> postPkg = new HashMap<>();
                                            postPkg.put("invited_user_name", name);
                                            // The phone is passed through Utils.asPhone with the
                                            // stored "phoneCode" (default "+254"), the typed
                                            // number and the profile's country name in lower case.
                                            postPkg.put("invited_user_phone_number", Utils.asPhone(session.getValue("phoneCode", "+254"),phone,session.getProfile().getCountryName().toLowerCase()));
                                            postPkg.put("group_id", group.getId());
                                            // roleId is read when the body is built, so it carries
                                            // the last value set by the role picker.
                                            postPkg.put("role_id", roleId);//4 or 2
                                            return postPkg;
                                        }

                                        @Override
                                        public HashMap<String, String> setHeaders() {
                                            HashMap<String, String> headers = new HashMap<>();
                                            headers.put("Authorization", "Bearer " + session.getAccessToken());
                                            return headers;
                                        }

                                        @Override
                                        public void success(String result) throws JSONException {
                                            Log.d("result", "result" + result);

                                            // The progress indicator is closed before the response
                                            // is parsed, so it goes away whatever the server
                                            // answered.
                                            pDialog.hide();
                                            Gson gson = new GsonBuilder().create();
                                            HttpResponse myResponse = gson.fromJson(result, HttpResponse.class);

                                            if (myResponse.isSuccessful()) {

                                                // After a first success with a count of 1 the label
                                                // reads "1 Invited", the fields are cleared and the
                                                // button is relabelled.
                                                inviteTv.setText(inviteCount[0]+" Invited");
                                                nameET.setText(null);
                                                phoneET.setText(null);
                                                if(inviteCount[0] == 0){
                                                    inviteBtn.setText("Invite");
                                                }else {
                                                    inviteBtn.setText("Invite Another");
                                                    inviteBtn.setBackgroundResource(R.color.colorAccent);
                                                }
                                                dialog.dismiss();
                                            }
                                            // The information dialog is shown for success and
                                            // failure alike, with the parsed response.
                                            Utils.showInformationDialog(getActivity(), myResponse.isSuccessful(), myResponse);
                                        }

                                        @Override
                                        public void error(String result) {
                                            // On a transport error the progress dialog is
                                            // dismissed and a plain retry notice is shown.
                                            pDialog.dismiss();
                                            new AlertDialog.Builder(ctx)
                                                    .setMessage("Could not send invitation. Please try again.")
                                                    .setPositiveButton("OK", null)
                                                    .show();
                                        }
                                    };

                                    // The body comes from prepareData above and is posted to
                                    // AppConfig.INVITATION_SEND.
                                    ConnectionTask task = new ConnectionTask(getActivity(), "POST", listener);
                                    task.execute(AppConfig.INVITATION_SEND);



                                }

                            })

                            // An empty listener lets the button dismiss the dialog and take no further action.

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            })

                            .show();
                }
            }
        });

        view.findViewById(R.id.contactBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The extras set how the contact picker behaves: round badges, address
                // description, a check-all option and only contacts that have phones.
                Intent intent = new Intent(getActivity(), InvitationsActivity.class)

                        .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())

                        .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())

                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)

                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)

                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)

                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)

                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
                // The receiving activity gets the target group's id, which it needs to send
                // invitations.
                intent.putExtra("group_id", group.getId());
                // This path passes the selected role as a string. The first dialog passes roleId
                // as an int instead.
                intent.putExtra("role_id", String.valueOf(roleId));
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is sized to its content and centred, and the host window is switched to a
        // translucent format.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);


        // Any exception from show() is ignored, so the dialog then just does not appear.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Offers a choice between manual entry, which opens showInviteDialog2, and the contact picker.
     * A null group falls back to the group stored in the session.
     */
    public void showInviteDialog(Group group) {

        if (group == null){
            group = new Group();
            group.setId(session.getGroupCurrentlyBeingViewed_ID());
            group.setName(session.getGroupCurrentlyBeingViewed_NAME());

        }
        // group may be reassigned above, so this final copy is what the listeners capture.
        final Group groupModel = group;

        final int[] inviteCount = {0};



        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_layout_edittext_2, null);

        dialog.setContentView(view);

        EditText nameET = view.findViewById(R.id.nameET);
        EditText phoneET = view.findViewById(R.id.phoneET);
        TextView inviteTv = view.findViewById(R.id.invitedTv);

        TextView dialogTitle = view.findViewById(R.id.dialogtitle);
        dialogTitle.setText("Invite Group Member");

        Button inviteBtn = view.findViewById(R.id.inviteBtn);

        view.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is closed first so that only the manual entry dialog stays on
                // screen.
                dialog.dismiss();
                showInviteDialog2(groupModel);
            }
        });

        view.findViewById(R.id.contactBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Opens the picker with the same display extras as the other dialog, but with
                // role_id added as an int.
                Intent intent = new Intent(getActivity(), DemoActivity.class)

                        .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())

                        .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())

                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)

                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)

                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)

                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)

                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
                intent.putExtra("group_id", groupModel.getId());
                intent.putExtra("role_id", roleId);
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog gets the same window setup as the manual entry dialog: sized to content,
        // centred, translucent host.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);


        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on each resume refreshes the list after returning from the picker, the add-group
        // screen or any other activity.
        handleDataLoading();

    }
}
