/*
 * Shows a fixed list of three permission entries in a RecyclerView with a check-all box, and the
 * step passes verifyStep only when Utils.hasCheckedItems returns true for that list. loadData
 * builds the list again each time setupViews runs, on view creation and every time the step is
 * selected, so earlier choices are dropped then. The check-all box applies Utils.checkAll to the
 * current list and redraws every row.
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
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.Utils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

public class GroupPage4 extends Fragment implements Step {
    View rootView;
    RecyclerView recyclerView;
    CheckBox checkBox;
    Context ctx;
    List<Checkable> permissions;
    CheckablesAdapter checkablesAdapter;
    static StepperListener listener;

    public static GroupPage4 getInstance(StepperListener stepperListener) {
        listener=stepperListener;
        return new GroupPage4();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx =this.getContext();
        rootView = inflater.inflate(R.layout.group_step_4, container, false);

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
                // Uses the permissions field as it is when the box changes, so it acts on the list
                // loadData built last; notifyDataSetChanged then redraws the rows so the new
                // states show.
                Utils.checkAll(permissions,isChecked);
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
        // Reads the list built by loadData, so it reflects only choices made since the step was
        // last selected or created.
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
        // Detaches the old adapter first; the new Permisssion objects replace the earlier ones, so
        // any previous checks are dropped.
        recyclerView.setAdapter(null);
        permissions = new ArrayList<>();

        permissions.add(new Permisssion("Can add Executives"));
        permissions.add(new Permisssion("Can add Members"));
        permissions.add(new Permisssion("Can approve loan requests"));
        checkablesAdapter = new CheckablesAdapter(permissions);
        recyclerView.setAdapter(checkablesAdapter);
    }
}
