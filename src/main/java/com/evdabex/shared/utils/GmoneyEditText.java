/*
 * Text field in the bundled regular font that can clamp numeric input to a range and warn at a
 * character limit. The setters only store limits, and onTextChanged checks them on every change.
 * It clamps through setText, which re-enters it once with a value in range. The sentinel defaults
 * mean no limit.
 */
package com.evdabex.shared.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.evdabex.shared.connection.AppController;

public class GmoneyEditText extends AppCompatEditText {
    private int max_value = Integer.MAX_VALUE;
    private int min_value = Integer.MIN_VALUE;
    /**
     * Holds setMaxLength's argument minus one, e.g. 9 for 10.
     */
    private int max_length = 1000000000;
    /**
     * False while the super constructor runs, before the field initializers above have applied.
     */
    private boolean constructed = true;

    public GmoneyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        setTypeface(gmoneyRegular);
    }

    public GmoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        setTypeface(gmoneyRegular);
    }

    public GmoneyEditText(Context context) {
        super(context);
        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        setTypeface(gmoneyRegular);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // During super's construction the limits read 0, not their sentinels, so without this
        // return numeric text from XML would be clamped to "0".
        if (!constructed) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            return;
        }
        if (max_value != Integer.MAX_VALUE) {
            try {
                // Empty text, "-", non-digits or values beyond int range, e.g. "99999999999", fail
                // to parse and are not clamped. With max 500, "750" becomes "500", and the
                // re-entered call stops there. The message needs a minimum above 1.
                if (Integer.parseInt(getText().toString()) > max_value) {
                    if(min_value>1)
                        Utils.showToastMessage("Maximum value allowed: "+max_value, AppController.getAppContext());

                    int selection = getSelectionStart();
                    setText(String.valueOf(max_value));
                    // A cursor at 4 in "7500" is clamped to 3 in "500".
                    setSelection(selection >= getText().toString().length() ? getText().toString().length() : selection);
                }
            } catch (NumberFormatException nfe) {
                super.onTextChanged(text, start, lengthBefore, lengthAfter);
            }
        }

        if (min_value != Integer.MIN_VALUE) {
            try {
                // Only text set while the field is not being typed in is raised to the minimum: a
                // value typed digit by digit passes below it on its way, so with min 10 the "1" of
                // "15" stays.
                if (!isFocused() && Integer.parseInt(getText().toString()) < min_value) {
                    Utils.showToastMessage("Minimum value allowed: "+min_value, AppController.getAppContext());

                    int selection = getSelectionStart();
                    setText(String.valueOf(min_value));
                    setSelection(selection >= getText().toString().length() ? getText().toString().length() : selection);
                }
            } catch (NumberFormatException nfe) {
                super.onTextChanged(text, start, lengthBefore, lengthAfter);
            }
        }

        if (max_length != 1000000000) {
            try {
                // Fires once the text reaches the limit: setMaxLength(10) stores 9, so 10
                // characters pass the test and the message shows 10. The text is not cut here.
                if (getText().toString().length() > max_length) {
                    if(min_value>1)
                        Utils.showToastMessage("Maximum characters allowed: "+(max_length+1), AppController.getAppContext());
                }
            } catch (Exception nfe) {
                super.onTextChanged(text, start, lengthBefore, lengthAfter);
            }
        }

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Drops one trailing 'x' only: "12x" gives "12" and "1xx" gives "1x". Null, empty and other
     * strings are returned unchanged.
     */
    public String removeLastCharacter(String s) {
          String result = s;
          if ((s != null) && (s.length() > 0)) {
              char last = s.charAt(s.length()-1);

              if(last == 'x'){
                  result = s.substring(0, s.length() -1);
              }else{
                  result = s;
              }

          }
          return result;
       }

    /**
     * Replaces all filters and leaves max_length alone, so no limit message follows.
     */
    public void setMaxLengthSimpler(int maxLength){
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Takes effect from the next text change.
     */
    public void setMaxValue(int maxValue){
        max_value = maxValue;
    }

    public void setMinValue(int minValue) {
        min_value = minValue;
    }

    /**
     * Gives 0 for empty, non-numeric or out-of-range text, so a 0 here does not prove the field
     * holds "0".
     */
    public int getValue(){
        try {
            return Integer.parseInt(getText().toString());
        }catch (NumberFormatException e){
            return 0;
        }
    }

    public void setMaxLength(int maxLength){
        max_length = maxLength - 1;
        InputFilter filter = new InputFilter.LengthFilter(maxLength);
        InputFilter[] fArray;
        InputFilter[] filters = getFilters();
        if (filters != null) {
            fArray = new InputFilter[filters.length + 1];
            for(int i = 0; i<filters.length;++i){
                // A LengthFilter that is found is overwritten in the array getFilters() returned,
                // and setFilters is not called. Otherwise [A] becomes [A, LengthFilter(n)].
                if(filters[i] instanceof InputFilter.LengthFilter){
                    filters[i] = filter;
                    return;
                }
            }

            System.arraycopy(filters, 0, fArray, 0, filters.length);
            fArray[filters.length] =filter;
            setFilters(fArray);
        }else{
            fArray = new InputFilter[1];
            fArray[0] = filter;
            setFilters(fArray);
        }
    }

    /**
     * The hint must already be set. Its text is parsed as HTML, and each call adds another star.
     */
    public void showAsMandatory() {
        setHint(Html.fromHtml( "<font color=\"#F44336\">* </font>"+ getHint().
                toString()));
    }
}
