/*
 * Button that, once built, swaps its typeface for one of two fonts loaded from the app's assets,
 * keeping bold only when the inherited typeface's style is exactly BOLD. The three constructors
 * repeat the same steps after super has applied the XML attributes. setActivated gives a separate
 * two-state look by swapping the background and the text colour.
 */
package com.evdabex.shared.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.evdabex.R;

public class GmoneyButton extends AppCompatButton {

    /**
     * Both fonts are read from assets on each construction, though only one is kept.
     */
    public GmoneyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface gmoneyBold = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

        if(getTypeface()!=null){
            // BOLD_ITALIC is a different style value, so it gets the regular font and loses both
            // bold and italic.
            if(getTypeface().getStyle() == Typeface.BOLD){
                setTypeface(gmoneyBold);
            }else{
                setTypeface(gmoneyRegular);
            }
        }else{
            setTypeface(gmoneyRegular);
        }
    }

    public GmoneyButton(Context context, AttributeSet attrs) {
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

    public GmoneyButton(Context context) {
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

    /**
     * Overloads rather than overrides View.setActivated(boolean) and leaves the view's activated
     * state untouched. true gives the purple drawable with white text and false the plain one with
     * black text; a null argument throws on unboxing.
     */
    public void setActivated(Boolean isActivated, Context context){
        if(isActivated){
            setBackgroundResource(R.drawable.custom_linear_layout_button_purple_real);
            setTextColor(context.getResources().getColor(R.color.color_white));
        }else{
            setBackgroundResource(R.drawable.custom_linear_layout_button);
            setTextColor(context.getResources().getColor(R.color.color_black));
        }
    }
}
