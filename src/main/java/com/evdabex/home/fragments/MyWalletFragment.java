/*
 * Shows the user's wallet summary: four tappable cards for group savings, loans, projects and
 * wallet balance, plus a combined total, explanatory text and a line graph. onCreateView builds
 * the views once through setupViews. onResume hides the details, shows the progress bar and calls
 * loadData each time the fragment becomes visible. loadData first prints the stored amounts with
 * the user's currency, then GETs the summary. On success, processMyWalletSummaries parses the
 * JSON, computes the total with BigDecimal and rewrites the texts. The error callback and a
 * completed parse both hide the progress bar and reveal the details layout.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.payments.models.Account;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletFragment extends Fragment {
    View rootView, savings, loans, projects, balance;
    TextView groupSavingsTv, loansTv, projectsTv, groupsActiveInTV, totalLoansReceivedTV, totalSavingsInMyGroupTV,
            totalProjectContributionsTV, balanceTv, statsTitle, explanationTextView, myTotalsTv;
    /**
     * Of these amounts, only totals is assigned in this class: it is reset to zero and later set
     * from the parsed sum. The others keep their initial zero, and that is what loadData prints
     * before a response arrives.
     */
    float totals = 0, projectsAmount = 0, loanAmount = 0, savingsAmount = 0, balanceAmount = 0, walletAmount = 0;
    Context ctx;
    ProgressBar progressBar;
    LinearLayout detailsLayout;
    SessionManager session;
    List<Account> accounts;
    int accountId;

    /*
    STATS
     */
    GraphView graph;
    public static MyWalletFragment getInstance() {

        return new MyWalletFragment();
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ctx and session are stored before setupViews because the click handlers, the request
        // headers and the currency labels read them.
        this.ctx = getContext();
        session = AppConfig.session();
        this.rootView = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        setupViews();
        return this.rootView;
    }

    private void setupViews() {
        this.myTotalsTv = this.rootView.findViewById(R.id.totalsTv);
        this.groupSavingsTv = this.rootView.findViewById(R.id.savingsTv);
        this.loansTv = this.rootView.findViewById(R.id.loansTv);
        this.projectsTv = this.rootView.findViewById(R.id.projectsTv);
        this.balanceTv = this.rootView.findViewById(R.id.balanceTv);
        this.detailsLayout = this.rootView.findViewById(R.id.details_layout);
        this.progressBar = rootView.findViewById(R.id.fragment_list_progressbar);
        // The progress bar is shown and the details are hidden until a summary load finishes.
        this.progressBar.setVisibility(View.VISIBLE);
        explanationTextView = this.rootView.findViewById(R.id.explanation_text);
        explanationTextView.setTypeface(Utils.getAppFont(getActivity()));
        String htmlData = "<p>\n" +
                "\t<strong>My Wallet  helps you to track all your money movements in G-Money.</strong>\n" +
                "</p>\n" +
                "\n" +
                "<!-- use this if you dont have an image or the other one if you have an image --> \n" +
                "<ul style=\"list-style-type: disc;\">\n" +
                "\t<li>\n" +
                "\t\t<strong>My Totals</strong> - This is the sum of the money you’ve saved in all your groups, projects and your wallet balance <u><strong>less</strong></u> any unpaid loans.\n" +
                "\t</li>\n" +
                "\t<li>\n" +
                "\t\t<strong>My Group Savings</strong> - Shows the sum of your contributions across all your groups.\n" +
                "\t</li>\n" +
                "\n" +
                "\t<li>\n" +
                "\t\t<strong>Loans</strong> - Shows any unpaid loans you’ve taken from your groups.\n" +
                "\t</li>\n" +
                "\n" +
                "\t<li>\n" +
                "\t\t<strong>Projects</strong> - Displays all contributions you've made to group projects.\n" +
                "\t</li>\n" +
                "\n" +
                "\t<li>\n" +
                "\t\t<strong>Wallet Balance</strong> - This is your available funds in your personal savings.\n" +
                "\t</li>\n" +
                "\n" +
                "\n" +
                "</ul>";
        // Html.fromHtml turns the strong and u tags in the explanation into bold and underlined
        // styled text.
        explanationTextView.setText(Html.fromHtml(htmlData));
        detailsLayout.setVisibility(View.GONE);

        balance = this.rootView.findViewById(R.id.wallets);
        savings = this.rootView.findViewById(R.id.savings);
        loans = this.rootView.findViewById(R.id.loans);
        projects = this.rootView.findViewById(R.id.projects);
        groupsActiveInTV = this.rootView.findViewById(R.id.dashboard_stat_one);
        totalSavingsInMyGroupTV = this.rootView.findViewById(R.id.dashboard_stat_two);
        totalLoansReceivedTV = this.rootView.findViewById(R.id.dashboard_stat_three);
        totalProjectContributionsTV = this.rootView.findViewById(R.id.dashboard_stat_four);
        // The four dashboard counters are set to 0 here and are not changed anywhere else in this
        // class.
        groupsActiveInTV.setText("0");
        totalSavingsInMyGroupTV.setText("0");
        totalLoansReceivedTV.setText("0");
        totalProjectContributionsTV.setText("0");
        statsTitle = this.rootView.findViewById(R.id.textView5);
        // The title carries the current month as returned by Utils.getCurrentMonth.
        statsTitle.setText("My Activity Summary - " + Utils.getCurrentMonth());


        this.graph =  this.rootView.findViewById(R.id.graph);
        // The series is built from five fixed date/value pairs in the code, not from the summary
        // response.
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(Utils.getDate("2018-03-1"), 1000),
                new DataPoint(Utils.getDate("2018-04-1"), 3000),
                new DataPoint(Utils.getDate("2018-05-1"), 3600),
                new DataPoint(Utils.getDate("2018-06-1"), 2500),
                new DataPoint(Utils.getDate("2018-07-1"), 1500)
        });

        series.setColor(getActivity().getResources().getColor(R.color.colorPrimary));
        graph.addSeries(series);
        // DateAsXAxisLabelFormatter shows the X values as dates. Five horizontal labels match the
        // five points, and turning off human rounding keeps the labels on the exact data dates.
        graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity()));
        graph.getGridLabelRenderer().setNumHorizontalLabels(5);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getGridLabelRenderer().setHumanRounding(false);
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);



        // The savings, loans and balance cards open SharedActivity pages; the projects card only
        // shows a toast.
        savings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(ctx, Constants.Page.MY_GROUP_SAVINGS);
            }
        });

        loans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(ctx, Constants.Page.MY_LOANS_ANALYSIS);
            }
        });

        projects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToastMessage("Coming soon!", getActivity());
            }
        });

        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedActivity.open(ctx, Constants.Page.PERSONAL_WALLET);
            }
        });

        // Subtitles are set once, when the views are built, not on each reload.
        handleDescriptionMessaging();
    }

    /**
     * Each subtitle shows a title followed by a description that Html.fromHtml renders in the grey
     * set by the font color tag.
     */
    private void handleDescriptionMessaging() {
        TextView subtitle1Tv = this.rootView.findViewById(R.id.subtitle1);
        TextView subtitle2Tv = this.rootView.findViewById(R.id.subtitle2);
        TextView subtitle3Tv = this.rootView.findViewById(R.id.subtitle3);
        TextView subtitle4Tv = this.rootView.findViewById(R.id.subtitle4);
        TextView subtitle5Tv = this.rootView.findViewById(R.id.subtitle5);
        TextView subtitle6Tv = this.rootView.findViewById(R.id.subtitle6);

        subtitle1Tv.setText(Html.fromHtml("My Wallet - <font color='#545454'> Shows me the summary of my money movement in G-Money.</font>"));
        subtitle2Tv.setText(Html.fromHtml("Available Funds - <font color='#545454'> My total savings in My Wallet plus in My Groups, less any unpaid loans.</font>"));
        subtitle3Tv.setText(Html.fromHtml("Group Savings - <font color='#545454'> My Available Savings in all my groups.</font>"));
        subtitle4Tv.setText(Html.fromHtml("Loans - <font color='#545454'> My Unpaid Group Loans.</font>"));
        subtitle5Tv.setText(Html.fromHtml("Projects - <font color='#545454'> My Contributions in all my projects.</font>"));
        subtitle6Tv.setText(Html.fromHtml("Wallet Balance - <font color='#545454'> Available funds in my personal wallet.</font>"));
    }





    /**
     * Runs from onResume. MessageFormat puts the currency before the stored amount, so the cards
     * show the stored numbers while the request is still running.
     */
    private void loadData() {

        loansTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), (loanAmount) ));
        projectsTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), (projectsAmount)));

        balanceTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), (balanceAmount)));
        groupSavingsTv.setText(MessageFormat.format("{0} {1}",session.getCurrentUserCurrency(), (savingsAmount)));
        myTotalsTv.setText(MessageFormat.format("{0} {1}", session.getCurrentUserCurrency(), (totals)));
        ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Same Bearer token header as the other authenticated requests.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                // A JSONException thrown while parsing propagates out of this callback, so the
                // progress bar and details layout are not updated for that response.
                processMyWalletSummaries(response);
            }

            @Override
            public void error(String response) {
                // On error the details are revealed with whatever values loadData last printed,
                // and a short toast is shown.
                progressBar.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ctx, "Could not load your wallet summary.", Toast.LENGTH_SHORT).show();
            }
        });

        // Plain GET to the server base plus mywalletsummary, with no query parameters; only the
        // Authorization header comes with it.
        connectionTask.execute(AppConfig.SERVER + "mywalletsummary");
    }



    /**
     * Process this summary so you can be able to show this on the ui
     * @param response
     * @throws JSONException
     */
    private void processMyWalletSummaries(String response) throws JSONException {
        // These hold the raw numeric strings from the response; they are shown as received and
        // also parsed for the total.
        String loanBalance;
        String userWalletBalance, userSavingsInProjects, userSavingsInGroups;
        // Reset so a response with success false leaves the total at zero instead of a previous
        // value.
        totals = 0;

        // cache for later
        session.setMyWalletSummariesData(response);

        // data is read before success is checked, so a response with no data object throws even
        // when success is false.
        JSONObject jsonObject = new JSONObject(response);
        JSONObject data = jsonObject.getJSONObject("data");
        Boolean success = jsonObject.getBoolean("success");
        if (success) {
             userSavingsInGroups = data.getString("user_total_savings_in_groups"); // saving value
               userWalletBalance = data.getString("user_wallet_balance"); // balance value
             userSavingsInProjects = data.getString("user_total_savings_in_projects");
            // Only the first entry of user_loan_portfolio is used, through its total_balance. An
            // empty array counts as a loan balance of "0".
            if (data.getJSONArray("user_loan_portfolio").length() > 0) {
                JSONArray loanPart = data.getJSONArray("user_loan_portfolio");
                JSONObject loans = loanPart.getJSONObject(0);
                loanBalance = loans.getString("total_balance");
            } else {
                loanBalance = "0";
            }
            // BigDecimal keeps the exact decimals of the strings. For example, groups 1500 plus
            // wallet 200.50 plus projects 300 minus loan 1000 gives 1000.50. A non-numeric string
            // throws NumberFormatException.
            BigDecimal sum = new BigDecimal(userSavingsInGroups); // add the savings in groups
            sum = sum.add(new BigDecimal(userWalletBalance)); // add the wallet balance
            sum = sum.add(new BigDecimal(userSavingsInProjects)); // add projects
            sum = sum.subtract(new BigDecimal(loanBalance)); // remove loan bal
            // The float copy can round large or long-decimal values; the displayed total is taken
            // from sum itself.
            this.totals = sum.floatValue();
            // Each card shows its original response string, formatted by
            // Utils.getAmountWithCurrencyAdded.
            loansTv.setText(Utils.getAmountWithCurrencyAdded(loanBalance));
            balanceTv.setText(Utils.getAmountWithCurrencyAdded(userWalletBalance));
            projectsTv.setText(Utils.getAmountWithCurrencyAdded(userSavingsInProjects));
            groupSavingsTv.setText(Utils.getAmountWithCurrencyAdded(userSavingsInGroups));
            // The total is passed in plain notation, so every unit reaches the formatter.
            myTotalsTv.setText(Utils.getAmountWithCurrencyAdded(sum.toPlainString()));
        } // That was a success
        // Reached whether success is true or false. When it is false, the texts keep the values
        // loadData printed.
        progressBar.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        totals = 0;
        progressBar.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        loadData();
    }
}
