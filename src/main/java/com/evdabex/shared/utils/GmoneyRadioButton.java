/*
 * Radio button that, after super has applied its attributes, swaps its typeface for a regular or
 * bold font loaded from the app's assets. It picks bold only when the inherited style is exactly
 * BOLD, and each of the three constructors repeats these steps.
 */
package com.evdabex.shared.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class GmoneyRadioButton extends AppCompatRadioButton {

    /**
     * getTypeface() is read after super, so a bold textStyle from XML is already applied when it
     * is checked.
     */
    public GmoneyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface gmoneyBold = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

        // With no typeface set yet the regular font is used, and BOLD_ITALIC, a distinct style
        // value, also gets regular.
        if(getTypeface()!=null){
            if(getTypeface().getStyle() == Typeface.BOLD){
                setTypeface(gmoneyBold);
            }else{
                setTypeface(gmoneyRegular);
            }
        }else{
            setTypeface(gmoneyRegular);
        }
    }

    /**
     * Two Typeface objects are created per instance, whichever one is kept.
     */
    public GmoneyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface gmoneyBold = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

        if(getTypeface()!=null){
            if(getTypeface().getStyle() == Typeface.BOLD){
                setTypeface(gmoneyBold);
            }else{
                setTypeface(gmoneyRegular);
            }
        }else{
            setTypeface(gmoneyRegular);
        }
    }

    public GmoneyRadioButton(Context context) {
        super(context);

        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface gmoneyBold = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

        if(getTypeface()!=null){
            if(getTypeface().getStyle() == Typeface.BOLD){
                setTypeface(gmoneyBold);
            }else{
                setTypeface(gmoneyRegular);
            }
        }else{
            setTypeface(gmoneyRegular);
        }
    }
}
