/*
 * Shows the loan statement layout without loading any data. onCreateView inflates the layout and
 * calls setupViews, which does nothing, so the screen stays static.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.groups.models.Group;

public class LoanStatementFragment extends Fragment {

    Context ctx;
    View rootView;

    /**
     * Creates an instance and leaves the static selectedGroup unchanged.
     */
    public static LoanStatementFragment getInstance() {
        LoanStatementFragment pps = new LoanStatementFragment();
        return pps;
    }

    /**
     * Static, so every instance shares this one value.
     */
    public static Group selectedGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();

        rootView = inflater.inflate(R.layout.fragment_loans_statement, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {


    }


}
