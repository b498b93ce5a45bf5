/*
 * Inflates the group savings layout and builds an in-memory list of four dashboard entries:
 * cumulative, total withdrawal, available and average-per-member savings. Each entry uses the
 * group icon and the fixed text "UGX. 0", and nothing is fetched from the network.
 */
package com.evdabex.groups.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Dashboard;
import com.evdabex.groups.models.Group;

import java.util.ArrayList;
import java.util.List;

public class SavingsFragment extends Fragment {

    View rootView;
    Context ctx;
    RecyclerView recyclerView;
    TextView currencyTv, actualTv, targetTv, currency1Tv;

    List<Dashboard> dashboardList;
    public static Group selectedGroup;

    public static SavingsFragment getInstance(){
        return new SavingsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();

        rootView = inflater.inflate(R.layout.fragment_group_savings, container, false);
        setupViews();
        return rootView;
    }

    /**
     * setupViews only delegates to loadData; no views are looked up here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {

        loadData();

    }

    /**
     * Assigns a new list on each call, so recreating the view rebuilds the four entries instead of
     * appending to earlier ones.
     */
    private void loadData(){
        dashboardList = new ArrayList<>();

        dashboardList.add(new Dashboard(R.drawable.ic_group, "Cumulative Savings", "UGX. 0"));
        dashboardList.add(new Dashboard(R.drawable.ic_group, "Total Withdrawal Savings", "UGX. 0"));
        dashboardList.add(new Dashboard(R.drawable.ic_group, "Available Savings", "UGX. 0"));
        dashboardList.add(new Dashboard(R.drawable.ic_group, "Average Savings Per Member", "UGX. 0"));

    }
}
