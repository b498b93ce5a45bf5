/*
 * Lists notifications in a RecyclerView, using the invitations layout as its view. setupViews
 * gives the list a vertical LinearLayoutManager and calls loadData, which fills an adapter with a
 * single notification built in code. No network request is made.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.adapter.NotificationsAdapter;
import com.evdabex.home.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    Context ctx;
    List<Notification> notifications;

    public static NotificationsFragment getInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        this.rootView = inflater.inflate(R.layout.fragment_invitations , container, false);
        setupViews();
        return this.rootView;
    }

    private void setupViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager stacks the notifications one per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }

    private void loadData() {
        // The old adapter is detached before the new list is built, so the view never holds a
        // stale list.
        recyclerView.setAdapter(null);
        notifications = new ArrayList<>();
        // The four strings go to the Notification constructor in the order shown: date, time,
        // title and message.
        notifications.add(new Notification("1-11-2018", "10.00am", "Payment reminder", "You have a payment due, for your 50,000 UGX loan"));
        recyclerView.setAdapter(new NotificationsAdapter(notifications));
    }
}
