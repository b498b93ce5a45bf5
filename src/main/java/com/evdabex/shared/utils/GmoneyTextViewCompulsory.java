/*
 * Text view that applies the bundled regular or bold font and then always marks itself mandatory:
 * every constructor ends by prefixing the current text with a red star. It also offers a red
 * trailing "i" that opens a dialog with extra text on tap. Both markers rebuild the text from
 * getText().toString() as HTML, so spans are lost.
 */
package com.evdabex.shared.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class GmoneyTextViewCompulsory extends AppCompatTextView {

    public GmoneyTextViewCompulsory(Context context) {
        super(context);
        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface gmoneyBold = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

        // The bold font is used only for an exact BOLD style; a missing typeface or BOLD_ITALIC
        // gets regular.
        if(getTypeface()!=null){
            if(getTypeface().getStyle() == Typeface.BOLD){
                setTypeface(gmoneyBold);
            }else{
                setTypeface(gmoneyRegular);
            }
        }else{
            setTypeface(gmoneyRegular);
        }

        // Runs after super, so the star prefixes any text from XML attributes. Built from code
        // there is no text yet, so the view shows just the star until setText replaces the whole
        // text, star included.
        showAsMandatory();
    }

    public GmoneyTextViewCompulsory(Context context, AttributeSet attrs) {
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

        // Same order here: the font first, then the star on whatever text the attributes supplied.
        showAsMandatory();
    }

    public GmoneyTextViewCompulsory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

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

        showAsMandatory();
    }


    /**
     * Each call adds one more star, so calling it again after construction gives two.
     */
    public void showAsMandatory(TextView... textViews) {
        setText(Html.fromHtml( "<font color=\"#F44336\">* </font>"+ getText().
                toString()));
    }

    /**
     * Installs a click listener that replaces any earlier one, and each call appends another "i".
     */
    public void showMoreInformationIcon(Context context, String extraInformation){
        setText(Html.fromHtml(getText().toString() + "<font color=\"#F44336\">i </font>"));
        setOnClickListenerForViewingDetails(context, extraInformation);
    }

    private void setOnClickListenerForViewingDetails(Context ctx, String extraInformation){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh untitled dialog is built on every tap, with extraInformation as its body
                // and one "Close" button that dismisses it with animation.
                SweetAlertDialog viewInSweetAlertDialog = new SweetAlertDialog(ctx,
                        SweetAlertDialog.NORMAL_TYPE);

                viewInSweetAlertDialog.setContentText(extraInformation);
                viewInSweetAlertDialog.setConfirmText("Close");
                viewInSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                });

                viewInSweetAlertDialog.show();
            }
        });
    }
}
