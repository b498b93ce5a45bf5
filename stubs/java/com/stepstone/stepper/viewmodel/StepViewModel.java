// Stand-in for the stepstone material-stepper library: only the members this app calls.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the stepper shows for one step: its title and the label of the next/complete button.
 */
public class StepViewModel {

    private final CharSequence title;
    private final CharSequence endButtonLabel;

    private StepViewModel(CharSequence title, CharSequence endButtonLabel) {
        this.title = title;
        this.endButtonLabel = endButtonLabel;
    }

    @Nullable
    public CharSequence getTitle() {
        return title;
    }

    /** Null means the stepper picks its default "Next"/"Complete" label. */
    @Nullable
    public CharSequence getEndButtonLabel() {
        return endButtonLabel;
    }

    public static class Builder {

        private CharSequence title;
        private CharSequence endButtonLabel;

        /**
         * The context is ignored in this stub; the library's builder keeps it to resolve string
         * resource ids passed to its other setters.
         */
        public Builder(@NonNull Context context) {
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setEndButtonLabel(@Nullable CharSequence endButtonLabel) {
            this.endButtonLabel = endButtonLabel;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title, endButtonLabel);
        }
    }
}
