/*
 * An EditText limited to six digits that reports the code as soon as the sixth digit is typed. The
 * input type and length cap are fixed in the constructor. A TextWatcher then checks the length
 * after every change. A listener set at any later time is still used, because the watcher reads
 * the field on each call.
 */
package com.evdabex.libraries.codeinput.newpininput;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A box for a numeric code of fixed length; the listener hears the code once all digits are in.
 */
public class PinEntryViewVersion2Main extends AppCompatEditText {
    /**
     * Used both by the length filter and by the completion check, so one change updates both. The
     * dash count in the hint is set separately.
     */
    public static final int DIGITS = 6;

    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    private OnPinEnteredListener listener;

    public PinEntryViewVersion2Main(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at DIGITS characters, so pasting a longer code keeps only six of them.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        setHint("------");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires every time the text reaches six characters, so deleting one digit and
                // retyping it calls the listener again. Any other length never fires it.
                if (listener != null && s.length() == DIGITS) listener.onPinEntered(s.toString());
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.listener = listener;
    }

    public void clearText() {
        // Clearing also runs the watcher, but at length 0 the listener is not called.
        setText("");
    }
}
