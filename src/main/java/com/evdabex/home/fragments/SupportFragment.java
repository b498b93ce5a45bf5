/*
 * Inflates the support layout and returns it as the fragment's view. setupViews is called after
 * inflation but sets nothing up, so the screen is whatever the layout defines.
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

public class SupportFragment extends Fragment {

    View rootView;
    Context ctx;

    /**
     * Plain factory that returns a fresh fragment with no arguments.
     */
    public static SupportFragment getInstance() {
        return new SupportFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        this.rootView = inflater.inflate(R.layout.fragment_support, container, false);
        setupViews();
        return this.rootView;
    }

    private void setupViews() {

    }
}
