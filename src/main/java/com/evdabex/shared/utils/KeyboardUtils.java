/*
 * Hides the soft keyboard by asking InputMethodManager to close input for the window of the
 * focused view.
 */
package com.evdabex.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity.
 */
public class KeyboardUtils {
    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void hideKeyBoard(Activity activity) {
        // Another name for hideSoftKeyboard, with the same behaviour.
        hideSoftKeyboard(activity);
    }
}
