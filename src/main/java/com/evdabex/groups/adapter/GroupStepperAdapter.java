/*
 * Feeds the group creation wizard to the stepper library. It takes the steps from the caller's
 * list and titles each one "Step n", where n is its zero-based position plus one. The forward
 * button completes the flow on the second step.
 */
package com.evdabex.groups.adapter;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.List;

public class GroupStepperAdapter extends AbstractFragmentStepAdapter {

    List<Step> steps;

    public GroupStepperAdapter(FragmentManager fm, Context context, List<Step> steps) {
        super(fm, context);
        this.steps = steps;
    }

    @Override
    public Step createStep(int position) {
        return steps.get(position);
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @NonNull
    @Override
    public StepViewModel getViewModel(@IntRange(from = 0) int position) {
        //Override this method to set Step title depending on position
        StepViewModel.Builder b = new StepViewModel.Builder(context)
                .setTitle("Step " + (position + 1));
        // Position 1 is treated as the final step, titled "Step 2" with the label "Create Group".
        // Every other index gets "Next", so a third step would still show "Next".
        if (position == 1) {
            b.setEndButtonLabel("Create Group");
        } else {
            b.setEndButtonLabel("Next");
        }
        return b.create();
    }
}
