/*
 * Feeds the three-page group settings wizard to the stepper library. Steps come from the caller's
 * list, and titles and forward-button labels are picked by position: page 0 is membership, page 1
 * is withdrawals and page 2 is loans.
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

public class GroupSettingsStepperAdapter extends AbstractFragmentStepAdapter {

    List<Step> steps;

    public GroupSettingsStepperAdapter(FragmentManager fm, Context context, List<Step> steps) {
        super(fm, context);
        this.steps = steps;
    }

    @Override
    public Step createStep(int position) {
        // Hands back the caller's step at this index, so the same instance is returned on every
        // request.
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
        // Only position 2 shows "Save Settings" on its button, while positions 0 and 1 show
        // "Next". Positions past 2 get "Next" and no title, so a list longer than three would show
        // untitled pages.
        switch (position){
            case 0:
                b.setEndButtonLabel("Next");
                b.setTitle("Membership (1/3)");
                break;
            case 1:
                b.setEndButtonLabel("Next");
                b.setTitle("Withdrawals (2/3)");
                break;
            case 2:
                b.setEndButtonLabel("Save Settings");
                b.setTitle("Loans (3/3)");
                break;
            default:
                b.setEndButtonLabel("Next");
                break;
        }
        return b.create();
    }
}
