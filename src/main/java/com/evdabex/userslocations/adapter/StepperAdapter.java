/*
 * Supplies a stepper with a fixed list of Step objects, returning the step at each position and
 * labelling it "Step" plus its 1-based number.
 */
package com.evdabex.userslocations.adapter;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.List;

public class StepperAdapter extends AbstractFragmentStepAdapter {
    List<Step> steps;
    public StepperAdapter(@NonNull FragmentManager fm, @NonNull Context context, List<Step> steps) {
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
    public StepViewModel getViewModel(@IntRange(from = 0L) int position) {
        StepViewModel.Builder builder = new StepViewModel.Builder(context).setTitle("Step "+(position + 1));
        // Only position 2 gets the "Sign up" end button, and every other position gets "Next"; for
        // example, position 0 is titled "Step 1" with Next, and position 2 is titled "Step 3" with
        // Sign up.
        if (position != 2){
            builder.setEndButtonLabel("Next");
        } else {
            builder.setEndButtonLabel("Sign up");
        }
        return builder.create();
    }
}
