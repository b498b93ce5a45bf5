/*
 * Shows a menu of approval categories in which each of eight buttons opens a page through
 * SharedActivity and nothing is loaded here. Five buttons open the same
 * GROUP_APPROVALS_SPECIFIC_PAGE and differ only in the key string and label they pass. Three open
 * their own pages with the shorter open call. The only flow is inflate, then wire listeners in
 * setupViews.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.groups.adapter.RescheduleRequestsListAdapter;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;

public class GroupApprovalsMenuPageFragment extends Fragment {
    Context ctx;
    View rootView;
    SessionManager session;
    RescheduleRequestsListAdapter adapter;


    /**
     * The menu needs no arguments, so a plain instance is returned.
     */
    public static GroupApprovalsMenuPageFragment getInstance() {
        return new GroupApprovalsMenuPageFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_approvals_options, container, false);
        setupViews();
        return rootView;
    }



    /**
     * Each of these IDs must exist in fragment_approvals_options; a missing one makes findViewById
     * return null, and the listener call below would then throw.
     */
    private void setupViews() {
        Button membershipbtn = rootView.findViewById(R.id.membershipbtn);
        Button loansbtn = rootView.findViewById(R.id.loansbtn);
        Button settingsbtn = rootView.findViewById(R.id.settingsbtn);
        Button withdrawalsbtn = rootView.findViewById(R.id.withdrawalsbtn);
        Button loanRestructureBtn = rootView.findViewById(R.id.loan_restructurebtn);
        Button revenuedistributionbtn = rootView.findViewById(R.id.revenuedistributionbtn);
        Button reschedulebtn = rootView.findViewById(R.id.reschedulebtn);
        Button loanproductsbtn = rootView.findViewById(R.id.loanproductsbtn);
        membershipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership, loans, withdrawals, restructure and loan products all share this
                // target page. Adding another approval type means another call of this shape with
                // a new key string and label.
                SharedActivity.open(getActivity(), Constants.Page.GROUP_APPROVALS_SPECIFIC_PAGE, "memberships","Membership Approvals",null);
            }
        });
        loansbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.GROUP_APPROVALS_SPECIFIC_PAGE,"loans","Loan Approvals",null);
            }
        });

        withdrawalsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.GROUP_APPROVALS_SPECIFIC_PAGE,"withdrawals","Withdrawal Approvals", null);
            }
        });
        loanRestructureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedActivity.open(getActivity(), Constants.Page.GROUP_APPROVALS_SPECIFIC_PAGE,"restructure","Loan Restructure Approvals", null);
            }
        });
        settingsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings changes have their own list page, so no key or label is passed.
                SharedActivity.open(getActivity(), Constants.Page.SETTINGS_CHANGES_APPROVAL_LIST);
            }
        });
        revenuedistributionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Revenue distributions open their own list page rather than the shared approvals
                // page.
                SharedActivity.open(getActivity(), Constants.Page.DISTRIBUTIONS_LIST);
            }
        });
        reschedulebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reschedule requests likewise go to a dedicated list page with no extra
                // arguments.
                SharedActivity.open(getActivity(), Constants.Page.DISTRIBUTION_RESCHEDULE_LIST);
            }
        });
        loanproductsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key follows the same lowercase, underscore style as the other approval keys
                // passed to the shared page.
                SharedActivity.open(getActivity(), Constants.Page.GROUP_APPROVALS_SPECIFIC_PAGE,"loan_products","Loan Products Approvals", null);
            }
        });
    }
}
