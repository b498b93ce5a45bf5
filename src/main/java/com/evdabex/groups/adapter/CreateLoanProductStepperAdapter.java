/*
 * Supplies the three-step loan product wizard to the stepper library. The step objects come from a
 * list built by the caller, and each step's title and forward-button label are chosen by its
 * position. getCount follows the list size, while the titles name exactly three steps.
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

public class CreateLoanProductStepperAdapter extends AbstractFragmentStepAdapter {

    List<Step> steps;

    public CreateLoanProductStepperAdapter(FragmentManager fm, Context context, List<Step> steps) {
        super(fm, context);
        this.steps = steps;
    }

    @Override
    public Step createStep(int position) {
        // Returns the caller's prebuilt step at this index instead of creating a new one, so the
        // library gets the same instance each time it asks.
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
        StepViewModel.Builder b = new StepViewModel.Builder(context);
        // Positions 0 and 1 advance with "Next". Position 2 is the last step, and its button reads
        // "Create Product". Any later position gets "Next" and no title.
        switch (position){
            case 0:
                b.setEndButtonLabel("Next");
                b.setTitle("Basic Details (1/3)");
                break;
            case 1:
                b.setEndButtonLabel("Next");
                b.setTitle("Repayment (2/3)");
                break;
            case 2:
                b.setEndButtonLabel("Create Product");
                b.setTitle("Penalties (3/3)");
                break;
            default:
                b.setEndButtonLabel("Next");
                break;
        }
        return b.create();
    }
}
