/*
 * Shows the cycles of the group the session is currently viewing, fetched fresh from the server
 * each time the fragment resumes. onCreateView inflates a shared layout, and setupViews binds its
 * views and wires the create button. onResume then calls loadData, which shows the spinner and
 * sends an authorised GET with the group id. The response either fills the RecyclerView with a new
 * CyclesAdapter or hands a message to showEmptyLayoutWithMessage. A role string that contains
 * "member" is treated as an ordinary member and any other role as a manager, and that decides
 * whether creating a cycle is offered.
 */
package com.evdabex.cycles.fragements;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.cycles.activities.AddCycleActivity;
import com.evdabex.cycles.adapters.CyclesAdapter;
import com.evdabex.cycles.models.CycleModel;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseCycle;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GroupCylesFragment extends Fragment {

    public GroupCylesFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance with no arguments bundle; everything the fragment shows comes from
     * the session at load time.
     */
    public static GroupCylesFragment getInstance() {
        return new GroupCylesFragment();
    }
    /**
     * Set from getActivity() in onCreateView; setupViews and the request callbacks both use it, so
     * they rely on onCreateView having run first.
     */
    Context ctx;
    View rootView;
    SessionManager session;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button addCyclesBtn;
    /**
     * Replaced, not appended to, by each successful load, so it holds only the latest response's
     * cycles.
     */
    List<CycleModel> groupCycles = new ArrayList<>();
    CyclesAdapter adapter;

    String limitAmount;
    /**
     * These belong to this instance and point at the views set up by its own setupViews.
     */
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before setupViews because the layout manager and the create-button listener use
        // it.
        ctx = getActivity();
        this.session = AppConfig.session();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than once in onCreateView means a cycle created in
        // AddCycleActivity appears when the user comes back to this screen.
        loadData();
    }

    private void setupViews() {

        // The layout is shared with another screen, so its product button is reused as the
        // create-cycle button and its filter bar is hidden below.
        addCyclesBtn = rootView.findViewById(R.id.addProductBtn);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        // Starts hidden; only showEmptyLayoutWithMessage makes it visible.
        emptyScreenLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);

        addCyclesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCycleActivity.open(ctx, session.getGroupCurrentlyBeingViewed_ID());
            }
        });
        addCyclesBtn.setText("Create Cycle");
        // Hidden by default and shown only for managers: a role such as "member" keeps it hidden,
        // while "admin" makes it visible.
        addCyclesBtn.setVisibility(View.GONE);
        if (!session.getCurrentGroupMember_Role().contains("member")) {
            //is a manager
            addCyclesBtn.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {

        // Resets to the loading state, so a retry from the empty screen does not leave the old
        // message showing while the request runs.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        // The listener supplies an empty body map and a bearer token header, and receives the raw
        // response text in success or error.
        ConnectionTask task = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {

                HashMap<String, String> params = new HashMap<>();
                // The token is read from the session each time the request is built, not kept in
                // this fragment.
                params.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return params;
            }

            @Override
            public void success(String result) throws JSONException {


                Log.d("result", "result"+result);

                // The list is made visible before the success flag is checked; the failure branch
                // hides it again through showEmptyLayoutWithMessage.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Gson gson = new GsonBuilder().create();
                HttpResponseCycle response = gson.fromJson(result,HttpResponseCycle.class);
                if (response.isSuccessful()) {

                    // A new adapter is built on every load instead of the old one being updated,
                    // so it holds exactly this response's cycles.
                    groupCycles = response.getCycles();
                    adapter = new CyclesAdapter(groupCycles);
                    recyclerView.setAdapter(adapter);
                    // The empty screen hid the create button; with cycles listed, managers get it back.
                    if (!session.getCurrentGroupMember_Role().contains("member")) {
                        addCyclesBtn.setVisibility(View.VISIBLE);
                    }
                }else {
                    // An empty server message is replaced with a default, so the empty screen
                    // never shows blank text.
                    if (response.getMessage().length() == 0) {
                        response.setMessage("No cycles found.");
                    }
                    showEmptyLayoutWithMessage(response.getMessage());
                }
            }

            @Override
            public void error(String result) {

                // Every request failure shows the same fixed text, whatever the server returned.
                showEmptyLayoutWithMessage("Error Getting Cycles");
            }
        });

        // For example, a group id of 42 requests GROUPCYLES + "?group_id=42".
        task.execute(AppConfig.GROUPCYLES+"?group_id="+session.getGroupCurrentlyBeingViewed_ID());
    }

    /**
     * Switches the screen to its empty state: it hides the create button, spinner and list, then
     * shows the message. Managers get a create prompt that opens AddCycleActivity, and everyone
     * else gets Retry, which calls loadData again.
     */
    public void showEmptyLayoutWithMessage(String message) {
        addCyclesBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");
        if (!session.getCurrentGroupMember_Role().contains("member")) {
            //is a manager
            emptyScreenButton.setText("   Create New Cycle  ");
        }
        // A new listener replaces the previous one on each call, so repeated failures do not stack
        // click handlers.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Hiding the layout first means a manager who returns from AddCycleActivity sees
                // the reload that onResume starts, not the old message.
                emptyScreenLayout.setVisibility(View.GONE);
                if (!session.getCurrentGroupMember_Role().contains("member")) {
                    //is a manager ... open create cycle screen.
                    AddCycleActivity.open(ctx, session.getGroupCurrentlyBeingViewed_ID());
                }else {
                    loadData();
                }
            }
        });
    }
}
