// Stand-in for the stepstone material-stepper library: only the members this app calls.
package com.stepstone.stepper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one step fragment at a time with a title above it and Back / Next buttons below it; the
 * last step shows a Complete button in place of Next, which setNextButtonEnabled does not touch.
 * Next (or Complete) asks the current step to verify itself: on an error the step and the listener
 * get onError, otherwise the next step is shown, or on the last step the listener gets onCompleted.
 * Back on the first step calls onReturn.
 */
public class StepperLayout extends LinearLayout {

    /** Receives the stepper's navigation events. */
    public interface StepperListener {

        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    // A framework id keeps the container id the same when the activity is recreated, so fragments
    // the FragmentManager restores still find their container.
    private static final int CONTAINER_ID = android.R.id.tabcontent;

    private final TextView titleView;
    private final FrameLayout container;
    private final Button backButton;
    private final Button nextButton;
    private final Button completeButton;

    private AbstractFragmentStepAdapter adapter;
    private FragmentManager fragmentManager;
    private final List<Step> steps = new ArrayList<>();
    private int currentPosition;
    private boolean selectionPending;
    private StepperListener listener;

    private final FragmentManager.FragmentLifecycleCallbacks viewCreatedCallback =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                        @NonNull View v, @Nullable Bundle savedInstanceState) {
                    if (selectionPending && f == currentFragment()) {
                        selectionPending = false;
                        dispatchSelected();
                    }
                }
            };

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);

        // This stub shows the step title in a plain text view above the content and has no
        // progress indicator. The library shows progress as tabs, dots or a progress bar, chosen
        // by an XML attribute.
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding(pad * 2, pad, pad * 2, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Steps are added as fragments and are shown or hidden inside this frame. The library
        // pages through them in a ViewPager, so this stub has no swiping and no page animation.
        container = new FrameLayout(context);
        container.setId(CONTAINER_ID);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);
        buttonBar.setPadding(pad, pad, pad, pad);
        backButton = new Button(context);
        // Back stays visible on the first step in this stub, where it calls onReturn. The library
        // hides it there unless the showBackButtonOnFirstStep attribute is set.
        backButton.setText("Back");
        nextButton = new Button(context);
        completeButton = new Button(context);
        buttonBar.addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View spacer = new View(context);
        buttonBar.addView(spacer, new LayoutParams(0, 0, 1f));
        buttonBar.addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttonBar.addView(completeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        OnClickListener onNext = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        };
        nextButton.setOnClickListener(onNext);
        completeButton.setOnClickListener(onNext);
    }

    /** Adds all steps of the adapter to this layout and shows the first one. */
    public void setAdapter(@NonNull AbstractFragmentStepAdapter stepAdapter) {
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(viewCreatedCallback);
        }
        adapter = stepAdapter;
        fragmentManager = stepAdapter.getFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(viewCreatedCallback, false);

        steps.clear();
        for (int i = 0; i < stepAdapter.getCount(); i++) {
            steps.add(stepAdapter.createStep(i));
        }
        currentPosition = 0;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Drops fragments left in the container by an earlier adapter or by state restoration.
        for (Fragment old : fragmentManager.getFragments()) {
            if (old != null && old.getId() == CONTAINER_ID && !steps.contains(old)) {
                transaction.remove(old);
            }
        }
        for (int i = 0; i < steps.size(); i++) {
            Fragment fragment = (Fragment) steps.get(i);
            if (!fragment.isAdded()) {
                transaction.add(CONTAINER_ID, fragment);
            }
            if (i == currentPosition) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        showStep(currentPosition, false);
    }

    public void setListener(@NonNull StepperListener listener) {
        this.listener = listener;
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /** Takes a color int, or a color resource id which is resolved first. */
    public void setBackButtonColor(int color) {
        // The library's setBackButtonColor takes only a color int, while this stub also accepts a
        // color resource id and resolves it first.
        backButton.setTextColor(resolveColor(color));
    }

    private int resolveColor(int colorOrResId) {
        try {
            Resources res = getResources();
            if ("color".equals(res.getResourceTypeName(colorOrResId))) {
                return res.getColor(colorOrResId, getContext().getTheme());
            }
        } catch (Resources.NotFoundException notAResource) {
            // A plain color value.
        }
        return colorOrResId;
    }

    private void onNextClicked() {
        if (steps.isEmpty()) {
            return;
        }
        Step step = steps.get(currentPosition);
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
        } else if (currentPosition == steps.size() - 1) {
            if (listener != null) {
                listener.onCompleted(completeButton);
            }
        } else {
            showStep(currentPosition + 1, true);
        }
    }

    private void onBackClicked() {
        if (currentPosition == 0) {
            if (listener != null) {
                listener.onReturn();
            }
        } else {
            showStep(currentPosition - 1, true);
        }
    }

    private void showStep(int position, boolean switchFragments) {
        if (position < 0 || position >= steps.size()) {
            return;
        }
        if (switchFragments) {
            fragmentManager.beginTransaction()
                    .hide(currentFragment())
                    .show((Fragment) steps.get(position))
                    .commitAllowingStateLoss();
        }
        currentPosition = position;

        StepViewModel model = adapter.getViewModel(position);
        titleView.setText(model.getTitle());
        titleView.setVisibility(model.getTitle() == null ? GONE : VISIBLE);
        boolean last = position == steps.size() - 1;
        CharSequence label = model.getEndButtonLabel();
        if (label == null) {
            label = last ? "Complete" : "Next";
        }
        Button endButton = last ? completeButton : nextButton;
        endButton.setText(label);
        nextButton.setVisibility(last ? GONE : VISIBLE);
        completeButton.setVisibility(last ? VISIBLE : GONE);

        // A step touches its views in onSelected, so it is told only once its view exists.
        if (currentFragment().getView() != null) {
            selectionPending = false;
            dispatchSelected();
        } else {
            selectionPending = true;
        }
    }

    private void dispatchSelected() {
        if (listener != null) {
            listener.onStepSelected(currentPosition);
        }
        steps.get(currentPosition).onSelected();
    }

    private Fragment currentFragment() {
        return steps.isEmpty() ? null : (Fragment) steps.get(currentPosition);
    }
}
