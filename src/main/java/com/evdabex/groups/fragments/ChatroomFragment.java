/*
 * Fragment that inflates the fragment_group_projects layout in onCreateView, runs setupViews on it
 * and returns it as its view; instances come from getInstance.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.groups.models.Group;

public class ChatroomFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance and outlives any single fragment.
     */
    public static Group selectedGroup;
    Context ctx;
    View rootView;


    public static ChatroomFragment getInstance() {
        return new ChatroomFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = this.ctx;
        rootView = this.rootView;
        // A new view is inflated on each onCreateView call and replaces what rootView held.
        rootView = inflater.inflate(R.layout.fragment_group_projects, container, false);

        setupViews();
        return rootView;
    }


    private void setupViews(){

    }
}
