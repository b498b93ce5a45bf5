// Stand-in for the michaelbel BottomSheet library: only the members this app calls.
package org.michaelbel.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Dialog at the bottom of the screen with an optional title and a list of items. Tapping an item
 * calls the click listener with the item's index and then closes the sheet.
 */
public class BottomSheet extends Dialog {

    private BottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private boolean titleMultiline;
        private boolean fullWidth;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemClickListener;
        private BottomSheetCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleMultiline(boolean titleMultiline) {
            this.titleMultiline = titleMultiline;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public Builder setCallback(BottomSheetCallback callback) {
            this.callback = callback;
            return this;
        }

        public BottomSheet show() {
            final BottomSheet sheet = new BottomSheet(context);
            int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics()));

            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(0, pad / 2, 0, pad / 2);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.GRAY);
                titleView.setPadding(pad, pad, pad, pad);
                if (!titleMultiline) {
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
                list.addView(titleView);
            }
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    final int which = i;
                    TextView itemView = new TextView(context);
                    itemView.setText(items[i]);
                    itemView.setTextColor(Color.BLACK);
                    itemView.setTextSize(16);
                    itemView.setTypeface(Typeface.DEFAULT);
                    itemView.setPadding(pad, pad, pad, pad);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onClick(sheet, which);
                            }
                            sheet.dismiss();
                        }
                    });
                    list.addView(itemView);
                }
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            sheet.setContentView(scroll);

            if (callback != null) {
                sheet.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        callback.onShown();
                    }
                });
                sheet.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDismissed();
                    }
                });
            }

            Window window = sheet.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            sheet.show();
            return sheet;
        }
    }
}
