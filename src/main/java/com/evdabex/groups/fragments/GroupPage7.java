/*
 * Serves as a stepstone stepper step that lists three fixed permissions as checkable rows, with a
 * check-all box that changes them together. setupViews runs on view creation and again each time
 * the step is selected, and each time loadData builds the list and its adapter anew. The step
 * validates only when Utils.hasCheckedItems reports a checked item, and onError shows the error
 * message as a toast.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.CheckablesAdapter;
import com.evdabex.groups.models.Permisssion;
import com.evdabex.shared.interfaces.Checkable;
import com.evdabex.shared.utils.Utils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

public class GroupPage7 extends Fragment implements
        Step {

    View rootView;

    List<Checkable> permissions;
    CheckablesAdapter checkablesAdapter;
    RecyclerView recyclerView;

    Context ctx;
    CheckBox checkBox;

    /**
     * Returns a new instance with no arguments bundle; this step takes no input.
     */
    public static  GroupPage7 getInstance(){
        GroupPage7 frag = new GroupPage7();
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Saved for the toast in onError.
        ctx = getContext();
        rootView = inflater.inflate(R.layout.group_step_7, container, false);

        setupViews();

        return rootView;
    }

    /**
     * Reads views from rootView, so it depends on onCreateView having inflated the layout.
     */
    public void setupViews(){
        checkBox = rootView.findViewById(R.id.checkAll);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must follow the recyclerView lookup, because loadData sets the adapter on it.
        loadData();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Utils.checkAll receives the current list and the new state b, and
                // notifyDataSetChanged then redraws every row.
                Utils.checkAll(permissions, b);
                checkablesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public VerificationError verifyStep() {
        // Returning an error blocks the move to the next step and routes the error to onError;
        // null allows it.
        if (!isValid()){
            String stepError = getString(R.string.step_error);
            VerificationError verificationError = new VerificationError(stepError);
            return verificationError;
        }
        return null;
    }

    public boolean isValid() {
        // For example, with all three rows unchecked the step fails with step_error.
        return Utils.hasCheckedItems(permissions);
    }

    @Override
    public void onSelected() {
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        Toast.makeText(ctx, "" + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    private void loadData() {
        // Detaches the previous adapter before the list is rebuilt from new Permisssion objects.
        recyclerView.setAdapter(null);
        permissions = new ArrayList<>();
        permissions.add(new Permisssion("Can add Executives"));
        permissions.add(new Permisssion("Can add Members"));
        permissions.add(new Permisssion("Can approve loan requests"));


        // The adapter is built from the same permissions field that the check-all listener later
        // passes to Utils.checkAll.
        checkablesAdapter = new CheckablesAdapter(permissions);
        recyclerView.setAdapter(checkablesAdapter);
    }
}
