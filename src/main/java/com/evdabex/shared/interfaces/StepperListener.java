/*
 * Single callback a stepper page uses to report whether its input is valid.
 */
package com.evdabex.shared.interfaces;

/**
 * Told by a stepper page whether its current input is valid.
 */
public interface StepperListener {

    void validate(boolean isValid);
}
