/*
 * Shows one cycle's details from a static CycleModel and loads its rounds into a sortable table
 * each time the screen resumes. open writes the static cycle and mode before starting the
 * activity, and onCreate closes at once if no cycle was set. loadRounds GETs the rounds and fills
 * the table through CycleRoundsTableDataAdapter using the current mode. It also stores the rounds
 * in the static list. An empty answer or a failure instead shows a message with a Retry button
 * that runs loadRounds again.
 */
package com.evdabex.cycles.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evdabex.R;
import com.evdabex.cycles.adapters.cycle_activity.CycleRoundsTableDataAdapter;
import com.evdabex.cycles.adapters.cycle_activity.SortableRoundsTableView;
import com.evdabex.cycles.models.CycleModel;
import com.evdabex.cycles.models.CycleRoundModel;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseCycleRound;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import de.codecrafters.tableview.listeners.TableDataClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * One cycle: its details and the table of its rounds (rank, due date, member, action). The mode
 * given to open ("view" or "edit") is the label of the action column. Tapping a round opens that
 * round's dashboard. The rounds are reloaded on every resume.
 */
public class EditCycleActivity extends BaseActivity {

    /**
     * Static, written by open before the screen starts.
     */
    public static CycleModel cycle;
    /**
     * Passed unchanged to the table adapter on each load. It keeps the last value given to open
     * and is "view" only until open is first called.
     */
    public static String mode = "view";

    /**
     * Set in setupViews from AppConfig and read when the Authorization header is built.
     */
    SessionManager session;
    SortableRoundsTableView roundsTable;
    ProgressBar progressBar;
    TextView titleTv, targetTv, startDateTv, periodicityTv, membersTv;
    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;
    /**
     * The rounds of the cycle shown last; the round dashboard gets them with the tapped round.
     */
    public static List<CycleRoundModel> rounds = new ArrayList<>();

    /**
     * Use this instead of a bare intent, because onCreate reads the cycle from the static field,
     * not from intent extras. Each call overwrites both static values.
     */
    public static void open(Context context, CycleModel cycleModel, String action) {
        cycle = cycleModel;
        mode = action;
        context.startActivity(new Intent(context, EditCycleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a cycle none of the views can be filled, so the screen closes before any layout
        // is set.
        if (cycle == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_cycle);
        setupViews();
    }

    private void setupViews() {
        session = AppConfig.session();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(cycle.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        titleTv = findViewById(R.id.nameTv);
        targetTv = findViewById(R.id.amountTV);
        startDateTv = findViewById(R.id.startingDateTV);
        periodicityTv = findViewById(R.id.periodicityTV);
        membersTv = findViewById(R.id.numberOfMembers);
        progressBar = findViewById(R.id.progressBar);
        roundsTable = findViewById(R.id.roundsTable);
        emptyScreenLayout = findViewById(R.id.empty_layout);
        emptyScreenText = findViewById(R.id.empty_text);
        emptyScreenButton = findViewById(R.id.empty_button);
        // Stays hidden until a load comes back empty or fails.
        emptyScreenLayout.setVisibility(View.GONE);

        titleTv.setText(cycle.getTitle());
        targetTv.setText("Target Amount: " + Utils.getAmountWithCurrencyAdded(cycle.getTarget_amount()));
        startDateTv.setText("Start Date: " + Utils.getFormattedDateGmoneySimplerIncoming(cycle.getStart_date()));
        periodicityTv.setText("Periodicity: " + Utils.getCapitalisedString(cycle.getPeriodicity()));
        membersTv.setText("Number Of Members: " + cycle.getNumber_of_members());

        roundsTable.addDataClickListener(new TableDataClickListener<CycleRoundModel>() {
            @Override
            public void onDataClicked(int rowIndex, CycleRoundModel round) {
                // The tapped round object itself is handed to the cycle page.
                SharedActivity.open(EditCycleActivity.this, Constants.Page.CYCLES_MAIN_PAGE, round);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from a round's page shows the rounds as
        // the server now has them.
        loadRounds();
    }

    /**
     * GETs the cycle's rounds, one per member in the order they receive the payout.
     */
    private void loadRounds() {
        // Only the progress bar shows while the request runs. The answer then decides whether the
        // table or the empty layout appears.
        progressBar.setVisibility(View.VISIBLE);
        roundsTable.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        new ConnectionTask(this, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // The GET sends no body fields.
                return new HashMap<>();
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
                progressBar.setVisibility(View.GONE);
                HttpResponseCycleRound response = new GsonBuilder().create().fromJson(result, HttpResponseCycleRound.class);
                // A failed flag, a missing list and an empty list all lead to the same empty
                // message. In those cases the static rounds list keeps its previous contents.
                if (response.isSuccessful() && response.getCycleRounds() != null && response.getCycleRounds().size() > 0) {
                    rounds = response.getCycleRounds();
                    // A new adapter replaces the old one on each load, built with the current mode
                    // for the action column.
                    roundsTable.setDataAdapter(new CycleRoundsTableDataAdapter(EditCycleActivity.this, rounds, roundsTable, mode));
                    roundsTable.setVisibility(View.VISIBLE);
                } else {
                    showEmptyLayoutWithMessage("No rounds found.");
                }
            }

            @Override
            public void error(String error) {
                showEmptyLayoutWithMessage("Error Getting Rounds");
            }
        }).execute(AppConfig.GROUPCYLES + cycle.getId() + "/members");
    }

    private void showEmptyLayoutWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        roundsTable.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");
        // Retry starts the same load again. Each call sets a new listener in place of the old one,
        // so taps never stack.
        emptyScreenButton.setOnClickListener(v -> loadRounds());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
