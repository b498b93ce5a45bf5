// Stand-in for the stepstone material-stepper library: only the members this app calls.
package com.stepstone.stepper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One page of a {@link StepperLayout}. Implemented by the step fragments.
 */
public interface Step {

    /** Returns null when the user may leave this step, or the reason why not. */
    @Nullable
    VerificationError verifyStep();

    /** Called each time this step becomes the visible one. */
    void onSelected();

    /** Called with the error returned by {@link #verifyStep()}. */
    void onError(@NonNull VerificationError error);
}
