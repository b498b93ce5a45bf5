// Stand-in for the stepstone material-stepper library: only the members this app calls.
package com.stepstone.stepper;

/**
 * Why a step refused to let the user move on.
 */
public class VerificationError {

    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
