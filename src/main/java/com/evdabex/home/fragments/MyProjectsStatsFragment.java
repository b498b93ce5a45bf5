/*
 * Inflates the project statistics layout and returns it as the fragment's view. setupViews runs
 * after inflation but binds nothing, so the screen shows only what the layout itself defines.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;

public class MyProjectsStatsFragment extends Fragment {

    View rootView;
    Context ctx;

    /**
     * Plain factory that returns a fresh fragment with no arguments.
     */
    public static MyProjectsStatsFragment getInstance() {
        return new MyProjectsStatsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        this.rootView = inflater.inflate(R.layout.fragment_my_project_stat, container, false);
        setupViews();
        return this.rootView;
    }

    private void setupViews() {

    }
}
