/*
 * Text view in the bundled font that can decorate its own text with a red leading star for
 * mandatory fields. It can instead add a red trailing "i" that opens a dialog with extra text when
 * tapped. Each constructor picks regular or bold from the inherited style, as the other font
 * widgets do. Both decorations rebuild the text from getText().toString() through HTML, so earlier
 * spans are lost and each call adds another marker.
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

public class GmoneyTextView extends AppCompatTextView {

    public GmoneyTextView(Context context) {
        super(context);

        Typeface gmoneyRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface gmoneyBold = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

        // Only an exact BOLD style maps to the bold font; no typeface, or any other style, gives
        // regular.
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

    public GmoneyTextView(Context context, AttributeSet attrs) {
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

    public GmoneyTextView(Context context, AttributeSet attrs, int defStyle) {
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
    }


    /**
     * The star is fixed at the moment of the call, and a later setText replaces the whole text,
     * star included.
     */
    public void showAsMandatory(TextView... textViews) {
         setText(Html.fromHtml( "<font color=\"#F44336\">* </font>"+ getText().
                toString()));
    }

    /**
     * Installs a click listener that replaces any listener set before; extraInformation is
     * captured and shown as given.
     */
    public void showMoreInformationIcon(Context context, String extraInformation){
        setText(Html.fromHtml(getText().toString() + "<font color=\"#F44336\">i </font>"));
        setOnClickListenerForViewingDetails(context, extraInformation);
    }

    private void setOnClickListenerForViewingDetails(Context ctx, String extraInformation){
        // The listener holds the context passed in for as long as the view keeps the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every tap, titled "Explanation:" with extraInformation
                // as its body.
                SweetAlertDialog viewInSweetAlertDialog = new SweetAlertDialog(ctx,
                        SweetAlertDialog.NORMAL_TYPE);

                SweetAlertDialog sweetAlertDialog = viewInSweetAlertDialog.setContentText(extraInformation);
                sweetAlertDialog.setTitleText("Explanation:");
                viewInSweetAlertDialog.setConfirmText("Close");
                viewInSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The only button is "Close", which dismisses the dialog with animation.
                        sDialog.dismissWithAnimation();

                    }
                });

                viewInSweetAlertDialog.show();
            }
        });
    }
}
