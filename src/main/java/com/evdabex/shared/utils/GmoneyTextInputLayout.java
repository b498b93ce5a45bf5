/*
 * Material text-input container whose only addition marks its hint as mandatory.
 */
package com.evdabex.shared.utils;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

public class GmoneyTextInputLayout extends TextInputLayout {

    public GmoneyTextInputLayout(@NonNull Context context) {
        super(context);
    }

    public GmoneyTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GmoneyTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Prepends a red "* " through HTML. getHint() must not be null, the hint is re-parsed as HTML,
     * and repeated calls stack stars.
     */
    public void showAsMandatory() {
        setHint(Html.fromHtml( "<font color='#F44336'>* </font>"+ getHint().
                toString()));
    }
}
