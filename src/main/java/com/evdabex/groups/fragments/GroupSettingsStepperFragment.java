/*
 * Shows a group's settings as a three-step stepper (membership, withdrawals, loans) and sends them
 * only after the changes are confirmed on another page. Before the stepper exists, onCreateView
 * clears the session keys that the steps use to keep loaded and edited settings, and clears the
 * confirmation flag. All three steps share one validity callback, which turns the stepper's Next
 * button on or off. Pressing the complete button only opens the confirmation page. When this
 * fragment resumes with the flag set, the last step saves, which needs lastStep to have been set
 * in onViewCreated.
 */
package com.evdabex.groups.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.groups.adapter.GroupSettingsStepperAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

/**
 * The GROUP_SETTINGS page: the group's settings by category in three steps (membership,
 * withdrawals, loans). "Save Settings" shows the changes on SETTINGS_CONFIRMATION_SCREEN; once they
 * are submitted there, the last step sends them.
 */
public class GroupSettingsStepperFragment extends Fragment implements StepperLayout.StepperListener {
    /**
     * Decoded from the arguments on each onCreateView and handed to every step.
     */
    private Group group;
    private StepperLayout stepperLayout;
    /**
     * The third step, kept so onResume can call saveSettings on it; it stays null until
     * onViewCreated runs.
     */
    private GroupSettingsFragment3 lastStep;
    /**
     * Shared with the steps and the confirmation page, which read and write the settings keys and
     * the flag.
     */
    private SessionManager session;

    /** The group is kept in the fragment's arguments, so a recreated stepper has its own group. */
    public static GroupSettingsStepperFragment getInstance(Group group) {
        GroupSettingsStepperFragment fragment = new GroupSettingsStepperFragment();
        Bundle args = new Bundle();
        // The whole Group goes in as one JSON string, and onCreateView reads it back with
        // fromJson, so Group must round-trip through Gson.
        args.putString("group", new GsonBuilder().create().toJson(group));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session = AppConfig.session();
        // getArguments is null unless the fragment came from getInstance, and then getString
        // throws, so getInstance is the only way to create it.
        group = new GsonBuilder().create().fromJson(getArguments().getString("group"), Group.class);
        // The steps keep their loaded and edited settings in these session keys: start from none.
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataMEMBERSHIP("data");
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataWITHDRAWALS("data");
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataLOANS("data");
        session.setDynamicCurrentGroupSettingsDataJSONForLiveDataAPPROVALS("data");
        session.setDynamicCurrentGroupSettingsDataJSONForSubmission("data");
        // onResume runs after onCreateView, so a true left from an earlier visit would otherwise
        // make the last step save at once.
        session.setIsJustFromConfirmingSettingsChangesNow(false);
        // Built with no attributes, so the library's defaults apply. It is the fragment's whole
        // view.
        stepperLayout = new StepperLayout(getContext(), null);
        return stepperLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // All three steps share this one callback, so the button shows whatever a step reported
        // most recently.
        StepperListener validity = isValid -> stepperLayout.setNextButtonEnabled(isValid);
        List<Step> steps = new ArrayList<>();
        steps.add(GroupSettingsFragment.getInstance("membership", group, validity));
        steps.add(GroupSettingsFragment2.getInstance("withdrawals", group, validity));
        // The assignment inside add keeps the third step for onResume.
        steps.add(lastStep = GroupSettingsFragment3.getInstance("loans", group, validity));
        // The child fragment manager makes the step fragments belong to this fragment.
        stepperLayout.setAdapter(new GroupSettingsStepperAdapter(getChildFragmentManager(), getContext(), steps));
        stepperLayout.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before saving so that a second resume without a new confirmation
        // does not save again.
        if (session.isJustFromConfirmingSettingsChangesNow()) {
            session.setIsJustFromConfirmingSettingsChangesNow(false);
            lastStep.saveSettings();
        }
    }

    @Override
    public void onCompleted(View completeButton) {
        // Nothing is sent here. Sending waits for onResume after the confirmation page returns.
        SharedActivity.open(getActivity(), Constants.Page.SETTINGS_CONFIRMATION_SCREEN);
    }

    @Override
    public void onError(VerificationError verificationError) {
    }

    @Override
    public void onStepSelected(int newStepPosition) {
    }

    @Override
    public void onReturn() {
        // Back on the first step closes the hosting activity, not only the stepper.
        getActivity().finish();
    }
}
