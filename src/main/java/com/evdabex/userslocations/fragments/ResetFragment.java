/*
 * Reuses the PIN sign-in screen. getInstance sets LoginFragment2's static action to the reset
 * action before constructing, so the new instance sees that action.
 */
package com.evdabex.userslocations.fragments;

import com.evdabex.shared.utils.Constants;

/**
 * The RESET page: the PIN sign-in screen opened on its forgotten-PIN code entry.
 */
public class ResetFragment extends LoginFragment2 {
    public static ResetFragment getInstance() {
        LoginFragment2.action = Constants.Action.RESET_PASSWORD_PROCEEDING;
        return new ResetFragment();
    }
}
