/*
 * Shows a RecyclerView of checkable rows built in code. setupView sets a vertical layout and calls
 * loadData, which fills a CheckablesAdapter with three Settings entries that all carry the same
 * label.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.CheckablesAdapter;
import com.evdabex.shared.interfaces.Checkable;
import com.evdabex.shared.models.Settings;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {

    View rootView;
    Context ctx;
    RecyclerView recyclerView;
    List<Checkable> settings;

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.ctx = getContext();
        this.rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        setupView();
        return this.rootView;
    }

    private void setupView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager gives the settings rows a single column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }

    private void loadData() {
        // The old adapter is detached before the rebuilt list is attached.
        recyclerView.setAdapter(null);
        // The list is typed as Checkable so CheckablesAdapter can take it; adding Settings objects
        // to it requires Settings to implement Checkable.
        settings = new ArrayList<>();
        settings.add(new Settings("Settings Item"));
        settings.add(new Settings("Settings Item"));
        settings.add(new Settings("Settings Item"));
        recyclerView.setAdapter(new CheckablesAdapter(settings));

    }
}
