/*
 * Shows the members of the group currently being viewed and lets the user invite new ones.
 * onCreateView inflates the layout and calls setupViews, which finds the views and then calls
 * loadData. loadData fetches the member list with a GET request, drops members whose status
 * contains "terminated", and passes the rest to chunkMembers. chunkMembers sorts them into role
 * and status buckets and shows one bucket, chosen by the session's member-types string, with its
 * count in the shared toolbar title. The add button opens one of two invite dialogs: one invites
 * people from the phone's contacts, the other sends a single invite typed in by hand.
 */
package com.evdabex.groups.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.MembersAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.Member;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.sharing_to_contacts.InvitationsActivity;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactDescription;
import com.evdabex.shared.contacts_picker.contacts_support.contact.ContactSortOrder;
import com.evdabex.shared.contacts_picker.contacts_support.picture.ContactPictureType;
import com.evdabex.shared.customviews.SearchView;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Holds the inflated views plus the member buckets that chunkMembers fills. All of them live as
 * long as the fragment instance.
 */
public class MembersFragment extends Fragment {
    View rootView;
    Context ctx;
    SessionManager session;
    List<Member> members;
    ProgressBar progressBar;
    SearchView searchView;
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    RecyclerView recyclerView3;
    MembersAdapter adapter;
    FloatingActionButton add;
    TextView activeMembersTV;
    TextView groupExecutiveCountTv;
    TextView suspendedMembersTV;

    /**
     * Created once per fragment and cleared at the start of each chunkMembers call. A member can
     * sit in groupExecutives and also in one status bucket.
     */
    List<Member> groupExecutives = new ArrayList<>();
    List<Member> activeMembers = new ArrayList<>();
    List<Member> inactiveMembers = new ArrayList<>();
    List<Member> suspendedMembers = new ArrayList<>();
    /**
     * chunkMembers replaces this with a reference to the list passed in, not a copy.
     */
    List<Member> allMembers = new ArrayList<>();

    /**
     * Takes no arguments, so the group to show is read from the session, not from fragment
     * arguments.
     */
    public static MembersFragment getInstance() {
        return new MembersFragment();
    }

    public static Group selectedGroup;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ctx must be set before setupViews runs, because setupViews calls loadData, which hands
        // ctx to the ConnectionTask.
        ctx = this.getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(
                R.layout.fragment_group_members, container, false);

        // setupViews calls findViewById on rootView, so rootView has to be inflated first.
        setupViews();

        return rootView;
    }

    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        activeMembersTV = rootView.findViewById(R.id.funderCountTv);
        groupExecutiveCountTv = rootView.findViewById(R.id.executiveCountTv);
        suspendedMembersTV = rootView.findViewById(R.id.membersCountTv);
        // The count labels start hidden. chunkMembers sets their text and visibility once data
        // arrives.
        activeMembersTV.setVisibility(View.GONE);
        groupExecutiveCountTv.setVisibility(View.GONE);
        suspendedMembersTV.setVisibility(View.GONE);


        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView1 = rootView.findViewById(R.id.recyclerView1);
        recyclerView2 = rootView.findViewById(R.id.recyclerView2);
        recyclerView3 = rootView.findViewById(R.id.recyclerView3);
        // A RecyclerView lays out no items until it has a layout manager, so all four lists get
        // one here, before any adapter is set.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        searchView = rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);

        add = rootView.findViewById(R.id.add);
        // The Group handed to the invite dialog is built from the session's current group id and
        // name.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Group group = new Group();
                group.setId(session.getGroupCurrentlyBeingViewed_ID());
                group.setName(session.getGroupCurrentlyBeingViewed_NAME());
                showInviteDialog(group);
            }
        });


        // Called last so every view field is assigned before the network callbacks touch them.
        loadData();
    }

    /**
     * Starts each load from a fresh members list and hides the main list until the response
     * arrives. The request result comes back through success or error below.
     */
    public void loadData() {
        members = new ArrayList<>();
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
        ConnectionTask c = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // A GET request with no body parameters.
                HashMap<String, Object> p = new HashMap<>();
                return p;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> h = new HashMap<>();
                // The token is read from the session when the request is prepared, so the current
                // token is used.
                h.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return h;
            }

            @Override
            public void success(String result) throws JSONException {
                // The progress bar is hidden on both success and error, so it stops showing
                // whichever way the request ends.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Log.d("result", "result" + result);
                Gson gson = new GsonBuilder().create();
                // Gson maps the whole JSON reply onto HttpResponseMembers. Members are only read
                // when isSuccessful() is true.
                HttpResponseMembers response = gson.fromJson(
                        result, HttpResponseMembers.class);
                if (response.isSuccessful()) {
                    List<Member> memberz = response.getMembers();
                    for (int i = 0; i < memberz.size(); i++) {
                        // The status is lowercased and tested with contains. For example, statuses
                        // "Active", "Terminated" and "Suspended" keep two members, and any status
                        // holding "terminated" anywhere is dropped.
                        if (!memberz.get(i).getStatus().toLowerCase().contains("terminated")) {
                            members.add(memberz.get(i));
                        }

                    }
                    // Only the non-terminated members reach the buckets and the "all" view.
                    chunkMembers(members);

                }


            }

            @Override
            public void error(String error) {
                // On failure the list stays hidden and no message is shown to the user.
                progressBar.setVisibility(View.GONE);
            }
        });
        // The URL is AppConfig.GROUPS plus the group id plus "/members/?limit=100000", which asks
        // for up to 100000 members in one response.
        c.execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/members/?limit=100000");
    }

    /**
     * Sorts members into buckets by role and by status, sets the count labels, and binds an
     * adapter to each RecyclerView. The bucket lists are emptied first, so each call starts
     * from empty buckets.
     */
    public void chunkMembers(List<Member> members) {
        groupExecutives.clear();
        activeMembers.clear();
        inactiveMembers.clear();
        suspendedMembers.clear();
        // Later edits to the caller's list show up through allMembers too.
        allMembers = members;
        for (Iterator<Member> i = members.iterator(); i.hasNext(); ) {
            Member item = i.next();
            Log.d("XXXX", "ssss" + item.getRoleId());
            // Role ids "1" and "2" both land in groupExecutives. Any other id is put in no role
            // bucket, but the member still goes through the status switch.
            switch (item.getRoleId()) {
                case "1":
                    groupExecutives.add(item);
                    break;
                case "2":
                    groupExecutives.add(item);
                    break;
            }
            // Statuses are matched exactly after lowercasing, so "ACTIVE" counts as active. A
            // status such as "pending" lands in no status bucket, yet it still counts in
            // allMembers.
            switch (item.getStatus().toLowerCase()) {
                case "active":
                    activeMembers.add(item);
                    break;
                case "suspended":
                    suspendedMembers.add(item);
                    break;
                case "inactive":
                    inactiveMembers.add(item);
                    break;
            }


        }

        // MessageFormat fills {0} with the bucket size. Three active members give "Active Members
        // (3)".
        activeMembersTV.setText(MessageFormat.format("Active Members ({0})", activeMembers.size()));
        groupExecutiveCountTv.setText(MessageFormat.format("Group Executives ({0})", groupExecutives.size()));
        suspendedMembersTV.setText(MessageFormat.format("Suspended Members ({0})", suspendedMembers.size()));

        MembersAdapter adapter = new MembersAdapter(groupExecutives, null);
        // Reloading finishes the host activity and opens the membership page again, which rebuilds
        // this screen with fresh data.
        adapter.setListener(new MembersAdapter.OnReloadListener() {
            @Override
            public void onReload() {

                getActivity().finish();
                SharedActivity.open(getActivity(), Constants.Page.MEMBERSHIP);
            }

        });
        recyclerView.setAdapter(adapter);
        // The checks below use substring matching on one session string, and each later match
        // overwrites the title and visibility set by an earlier one. For example, "inactive" also
        // contains "active", so it runs the active block first and then the inactive block, and
        // the inactive settings are what remain.
        if (session.getMemberTypesToShow().toLowerCase().contains("executives")) {
            SharedActivity.toolBarCustomTitle.setText(MessageFormat.format("Group Executives ({0})", groupExecutives.size()));
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            activeMembersTV.setVisibility(View.GONE);
            groupExecutiveCountTv.setVisibility(View.VISIBLE);
            suspendedMembersTV.setVisibility(View.GONE);

        }
        if (session.getMemberTypesToShow().toLowerCase().contains("active")) {
            SharedActivity.toolBarCustomTitle.setText(MessageFormat.format("Active Members ({0})", activeMembers.size()));
            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            activeMembersTV.setVisibility(View.VISIBLE);
            groupExecutiveCountTv.setVisibility(View.GONE);
            suspendedMembersTV.setVisibility(View.GONE);

        }
        if (session.getMemberTypesToShow().toLowerCase().contains("suspended")) {
            SharedActivity.toolBarCustomTitle.setText(MessageFormat.format("Suspended Members ({0})", suspendedMembers.size()));
            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            activeMembersTV.setVisibility(View.GONE);
            groupExecutiveCountTv.setVisibility(View.GONE);
            suspendedMembersTV.setVisibility(View.VISIBLE);

        }


        // recyclerView1 shows only the active bucket.
        MembersAdapter adapter1 = new MembersAdapter(activeMembers, null);
        adapter1.setListener(new MembersAdapter.OnReloadListener() {
            @Override
            public void onReload() {

                getActivity().finish();
                SharedActivity.open(getActivity(), Constants.Page.MEMBERSHIP);
            }

        });
        recyclerView1.setAdapter(adapter1);

        MembersAdapter adapter2 = new MembersAdapter(groupExecutives, null);
        adapter2.setListener(new MembersAdapter.OnReloadListener() {
            @Override
            public void onReload() {

                getActivity().finish();
                SharedActivity.open(getActivity(), Constants.Page.MEMBERSHIP);
            }

        });
        recyclerView.setAdapter(adapter2);

        // recyclerView2 gets the suspended bucket here. The "inactive" and "all" branches below
        // replace its adapter when they match.
        MembersAdapter adapter3 = new MembersAdapter(suspendedMembers, null);
        adapter3.setListener(new MembersAdapter.OnReloadListener() {
            @Override
            public void onReload() {

                getActivity().finish();
                SharedActivity.open(getActivity(), Constants.Page.MEMBERSHIP);
            }

        });
        recyclerView2.setAdapter(adapter3);
        // The inactive view reuses recyclerView2 and the suspended count label rather than views
        // of its own.
        if (session.getMemberTypesToShow().toLowerCase().contains("inactive")) {
            SharedActivity.toolBarCustomTitle.setText(MessageFormat.format("Inactive Members ({0})", inactiveMembers.size()));
            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            activeMembersTV.setVisibility(View.GONE);
            groupExecutiveCountTv.setVisibility(View.GONE);
            suspendedMembersTV.setVisibility(View.VISIBLE);

            MembersAdapter adapter4 = new MembersAdapter(inactiveMembers, null);
            adapter4.setListener(new MembersAdapter.OnReloadListener() {
                @Override
                public void onReload() {

                    getActivity().finish();
                    SharedActivity.open(getActivity(), Constants.Page.MEMBERSHIP);
                }

            });
            recyclerView2.setAdapter(adapter4);
        }
        // "all" lists every non-terminated member, including those whose role or status matched no
        // bucket.
        if (session.getMemberTypesToShow().toLowerCase().contains("all")) {
            SharedActivity.toolBarCustomTitle.setText(MessageFormat.format("All Members ({0})", allMembers.size()));
            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            activeMembersTV.setVisibility(View.GONE);
            groupExecutiveCountTv.setVisibility(View.GONE);
            suspendedMembersTV.setVisibility(View.VISIBLE);

            // Binds the full allMembers list to recyclerView2 for the "all" view.
            MembersAdapter adapter4 = new MembersAdapter(allMembers, null);
            adapter4.setListener(new MembersAdapter.OnReloadListener() {
                @Override
                public void onReload() {

                    getActivity().finish();
                    SharedActivity.open(getActivity(), Constants.Page.MEMBERSHIP);
                }

            });
            recyclerView2.setAdapter(adapter4);
        }


        // Whichever branch ran, the three count labels end hidden, so the visible count is the one
        // in the toolbar title.
        activeMembersTV.setVisibility(View.GONE);
        groupExecutiveCountTv.setVisibility(View.GONE);
        suspendedMembersTV.setVisibility(View.GONE);

    }


    /**
     * First invite dialog. Its invite button opens the manual-entry dialog, and its contact button
     * opens the phone's contacts list to invite from.
     */
    public void showInviteDialog(Group group) {
        final int[] clickCount = {0};
        // The dialog is built on the host activity with its title bar removed. The layout supplies
        // its own title view.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view;
        view = View.inflate(getActivity(), R.layout.dialog_layout_edittext_2, null);


        dialog.setContentView(view);
        final EditText nameET = view.findViewById(R.id.nameET);
        final EditText phoneET = view.findViewById(R.id.phoneET);
        final TextView invitedTv = view.findViewById(R.id.invitedTv);
        TextView title = view.findViewById(R.id.dialogtitle);
        title.setText("Invite Group Members");
        phoneET.setHint("Enter mobile i.e. 0712345678");
        final Button inviteBtn = view.findViewById(R.id.inviteBtn);

        // Closes this dialog and opens the manual-entry dialog for the same group.
        view.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showInviteDialog2(group);
            }
        });

        view.findViewById(R.id.contactBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The contacts list invites the picked contacts to the group with the role id
                // given below.
                Intent intent = new Intent(getActivity(), InvitationsActivity.class)
                        .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                        .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

                // The contacts screen gets the group id and role id "2" as extras along with the
                // contact picker options.
                intent.putExtra("group_id", group.getId());
                intent.putExtra("role_id", "2");


                getActivity().startActivity(intent);
            }
        });


        view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window wraps its content and is centered.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This sets the pixel format of the host activity's window, not the dialog's window.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);


        // Any exception from show() is caught and ignored, so the user sees no dialog and no
        // message.
        try {
            dialog.show();
        } catch (Exception e) {
        }

    }


    /**
     * Sends one invitation per click for a name and phone typed in by hand, with role id "4". The
     * contact and cancel buttons act as in showInviteDialog.
     */
    public void showInviteDialog2(Group group) {
        // A one-element array lets the anonymous click listener change a counter captured from
        // this method, since captured locals must be effectively final.
        final int[] clickCount = {0};
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view;
        view = View.inflate(getActivity(), R.layout.dialog_layout_edittext_3, null);


        dialog.setContentView(view);
        final EditText nameET = view.findViewById(R.id.nameET);
        final EditText phoneET = view.findViewById(R.id.phoneET);
        final TextView inviteTv = view.findViewById(R.id.invitedTv);
        TextView title = view.findViewById(R.id.dialogtitle);
        title.setText("Invite Group Members");
        phoneET.setHint("Enter mobile i.e. 0712345678");
        final Button inviteBtn = view.findViewById(R.id.inviteBtn);

        view.findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = nameET.getText().toString();
                final String phone = phoneET.getText().toString();
                nameET.setError(null);
                phoneET.setError(null);
                // The counter goes up before the fields are checked, so rejected clicks are
                // counted too. An empty submit followed by a valid one shows "2 Invited".
                clickCount[0] = clickCount[0] + 1;
                // Both fields are required. When either is empty, no request is sent, and each
                // empty field gets its own error.
                if (!name.isEmpty() && !phone.isEmpty()) {

                    ConnectionTask c = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
                        @Override
                        public HashMap<String, Object> prepareData() {
                            HashMap<String, Object> p = new HashMap<>();
                            p.put("invited_user_name", name);
                            // The phone number goes through Utils.asPhone with the stored
                            // "phoneCode" (default "+254") and the profile's country name in
                            // lowercase.
                            p.put("invited_user_phone_number", Utils.asPhone(session.getValue("phoneCode", "+254"), phone, session.getProfile().getCountryName().toLowerCase()));
                            p.put("group_id", group.getId());
                            // Manual invites send role id "4", while the contacts path sends "2".
                            p.put("role_id", "4");
                            return p;
                        }

                        @Override
                        public HashMap<String, String> setHeaders() {
                            HashMap<String, String> h = new HashMap<>();
                            h.put("Authorization", "Bearer " + session.getAccessToken());
                            return h;
                        }

                        @Override
                        public void success(String result) throws JSONException {
                            Log.d("result", "result" + result);
                            Gson gson = new GsonBuilder().create();
                            HttpResponse response = gson.fromJson(
                                    result, HttpResponse.class);
                            // On success the fields are cleared, the counter and button text are
                            // updated, and the dialog is dismissed.
                            if (response.isSuccessful()) {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                inviteTv.setText(clickCount[0] + " Invited");
                                nameET.setText(null);
                                phoneET.setText(null);
                                if (clickCount[0] == 0) {
                                    inviteBtn.setText("Invite");
                                } else {
                                    inviteBtn.setText("Invite Another");
                                    inviteBtn.setBackgroundResource(R.color.colorAccent);
                                }
                                dialog.dismiss();

                            }
                            // A reply that is not successful but carries a message still shows
                            // that message as a toast.
                            if (response.getMessage() != null) {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void error(String error) {


                        }
                    });
                    // Posts the invitation to AppConfig.INVITATION_SEND.
                    c.execute(AppConfig.INVITATION_SEND);
                } else {
                    if (name.isEmpty()) {
                        nameET.setError("Field is required");
                    }
                    if (phone.isEmpty()) {
                        phoneET.setError("Field is required");
                    }
                }

            }
        });

        view.findViewById(R.id.contactBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same contacts invitation screen as the first dialog, with the same
                // extras and role id "2".
                dialog.dismiss();

                Intent intent = new Intent(getActivity(), InvitationsActivity.class)
                        .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                        .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

                intent.putExtra("group_id", group.getId());
                intent.putExtra("role_id", "2");


                getActivity().startActivity(intent);
            }
        });


        view.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        window.setGravity(Gravity.CENTER);


        try {
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Only calls super, so members are loaded once from onCreateView and not again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
