package com.evdabex.groups.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.LoanOptionsAdapter;
import com.evdabex.libraries.crush_tracker.AppCrashTracker;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.activities.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddLoanOptionsActivity extends BaseActivity{

    EditText repaymentPeriodET;
    EditText monthlyInterestET;

    RecyclerView recyclerView;
    LoanOptionsAdapter adapter;
    List<HashMap<String, String>> loanOptions = new ArrayList<>();

    Button addOptionBtn;
    Button submitBtn;
    ProgressDialog pDialog;

    //the listener to deal with communication with the activity calling this activity to be able to be finished.
    static AddOptionListener listener;

    public static void open(Context context, AddOptionListener listener) {
        // The listener is kept in a static field so the calling activity can be told to finish. It
        // is replaced each time open is called.
        AddLoanOptionsActivity.listener = listener;
        context.startActivity(new Intent(context, AddLoanOptionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_loan_options);
        AppCrashTracker.init(this, SplashActivity.class);
        setupViews();
    }

    private void setupViews() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);

        //find the edittexts
        repaymentPeriodET = (EditText) findViewById(R.id.repaymentPeriodET);
        monthlyInterestET = (EditText) findViewById(R.id.monthlyInterestET);
        //set up the recycler view with the adapter
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoanOptionsAdapter(loanOptions);

        //find the buttons.
        addOptionBtn = (Button) findViewById(R.id.addOptionBtn);
        submitBtn = (Button) findViewById(R.id.submitBtn);

        //set click listeners
        addOptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get the values of the 2 edittext MONTHLY INTEREST AND THE REPAYMENT PERIOD
                String monthlyInterest = monthlyInterestET.getText().toString();
                String repaymentPeriod = repaymentPeriodET.getText().toString();
                //a hashmap to hold the details of just one option
                HashMap<String, String> optionHashMap = new HashMap<>();

                // An option is added only when both fields are filled in. Either way, both fields
                // are cleared afterwards.
                if (monthlyInterest.isEmpty() || repaymentPeriod.isEmpty()) {
                    Utils.showToastMessage("Kindly add details of loan option.",getBaseContext());
                } else {
                    //set the  details of the option to the hashmap
                    optionHashMap.put("repayment_duration_in_days", repaymentPeriod);
                    optionHashMap.put("monthly_interest_rate", monthlyInterest);

                    //add the each loan option to the list
                    loanOptions.add(optionHashMap);
                    reload();
                }
                //reset the input fields to show that the item has been successfuly added
                monthlyInterestET.setText("");
                repaymentPeriodET.setText("");
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //in here, check if the loan options hashmap list have been filled up


                if (!loanOptions.isEmpty()) {
                    //pass this list to the AddLoanProductActivity
                    AddLoanProductActivity.updateWithLoanOptions(loanOptions);

                    //close this activity since now its job is well done.
                    if (listener != null) listener.finish();//notify the calling activity to finish.
                    finish();

                } else {
                    Utils.showToastMessage("Kindly add at least one loan option.",getBaseContext());
                }
            }
        });
    }

    public void reload(){
        // Detaching and then reattaching the adapter makes the list redraw in full after each
        // addition. The list is first attached here, on the first option added, because setupViews
        // never sets the adapter on the RecyclerView.
        recyclerView.setAdapter(null);
        adapter.notifyDataSetChanged();
        adapter.getItemCount();
        recyclerView.setAdapter(adapter);
    }

    //the listener for communicating with the calling activity when this activity is to be finished.
    public interface AddOptionListener{
        void finish();
    }

}
