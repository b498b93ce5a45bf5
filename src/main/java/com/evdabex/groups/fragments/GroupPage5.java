/*
 * Shows a fixed list of three permission entries with a check-all box, and lets the stepper move
 * on only when Utils.hasCheckedItems returns true for that list. getInstance takes no listener, so
 * nothing is reported while the user edits, and the check runs only in verifyStep. loadData builds
 * the list again on view creation and each time the step is selected, dropping earlier choices.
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

public class GroupPage5 extends Fragment implements Step {
    View rootView;
    RecyclerView recyclerView;
    CheckBox checkBox;
    Context ctx;
    List<Checkable> permissions;
    CheckablesAdapter checkablesAdapter;

    /**
     * Needs no listener, as the step is checked only when the stepper calls verifyStep.
     */
    public static GroupPage5 getInstance() {
        return new GroupPage5();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx =this.getContext();
        rootView = inflater.inflate(R.layout.group_step_5, container, false);

        setupViews();
        return rootView;
    }

    public void setupViews () {
        checkBox = rootView.findViewById(R.id.checkAll);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Sets every entry from the box state; the adapter is then told the whole data set
                // changed so each row redraws.
                Utils.checkAll(permissions,isChecked);
                //notify data change
               checkablesAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        if (isValid()){
            return null;
        }else {
            return new VerificationError(getString(R.string.step_error));
        }
    }

    public boolean isValid() {
        // True only when Utils.hasCheckedItems accepts the current list; otherwise verifyStep
        // returns the step error that onError shows.
        return Utils.hasCheckedItems(permissions);
    }

    @Override
    public void onSelected() {
        //update UI when selected
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        //show the error as a toast
        Toast.makeText(ctx, error.getErrorMessage()+"", Toast.LENGTH_SHORT).show();
    }
    private void loadData() {
        // Clears the adapter, then builds new entries and a new adapter over them; the check-all
        // listener reads the permissions field, so it follows this new list.
        recyclerView.setAdapter(null);
        permissions = new ArrayList<>();

        permissions.add(new Permisssion("Can add Executives"));
        permissions.add(new Permisssion("Can add Members"));
        permissions.add(new Permisssion("Can approve loan requests"));
        checkablesAdapter = new CheckablesAdapter(permissions);
        recyclerView.setAdapter(checkablesAdapter);
    }
}
