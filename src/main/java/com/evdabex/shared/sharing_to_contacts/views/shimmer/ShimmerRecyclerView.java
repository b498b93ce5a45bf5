/*
 * Swaps a RecyclerView between a placeholder adapter and the real one. setAdapter always records
 * the real adapter but attaches it only when placeholders are off. showShimmerAdapter attaches the
 * fixed placeholder adapter, and hideShimmerAdapter reattaches whatever real adapter was last
 * recorded. The placeholder adapter builds its rows in code and animates each row it binds.
 */
package com.evdabex.shared.sharing_to_contacts.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can show placeholder rows while its data loads. showShimmerAdapter puts
 * pulsing grey rows in place of the list; hideShimmerAdapter puts the real adapter back. An
 * adapter set while the placeholders show is kept and attached when they are hidden.
 */
public class ShimmerRecyclerView extends RecyclerView {

    /**
     * The placeholder list always has this many rows, whatever the size of the real data.
     */
    private static final int SHIMMER_ITEM_COUNT = 10;

    /**
     * Last adapter passed to setAdapter, possibly null; hideShimmerAdapter attaches it even when
     * it is null.
     */
    private Adapter actualAdapter;
    private final ShimmerAdapter shimmerAdapter = new ShimmerAdapter();
    /**
     * True between showShimmerAdapter and hideShimmerAdapter; it decides whether setAdapter
     * attaches its adapter at once.
     */
    private boolean isShimmerShowing = false;

    public ShimmerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ShimmerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showShimmerAdapter() {
        isShimmerShowing = true;
        // Calling super.setAdapter bypasses the override, so the placeholder adapter never
        // overwrites actualAdapter.
        super.setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        isShimmerShowing = false;
        // If setAdapter was never called, this attaches null and the list shows no rows.
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        actualAdapter = adapter;
        if (!isShimmerShowing) {
            super.setAdapter(adapter);
        }
    }

    /**
     * Rows of two grey bars (name and number) that fade in and out.
     */
    private static class ShimmerAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 16 dp converted to pixels for the screen's density, for example 32 px at density 2.
            int padding = dp(context, 16);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            row.addView(bar(context, dp(context, 180), 0));
            row.addView(bar(context, dp(context, 120), dp(context, 8)));

            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
            // holder needs no fields.
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind starts a fresh pulse from full to 40% opacity and back, 800 ms each way,
            // repeating forever. It replaces any animation still on a reused row.
            AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
            pulse.setDuration(800);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            holder.itemView.startAnimation(pulse);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Stops the endless pulse when the row is recycled.
            holder.itemView.clearAnimation();
        }

        @Override
        public int getItemCount() {
            return SHIMMER_ITEM_COUNT;
        }

        private static android.view.View bar(Context context, int width, int topMargin) {
            android.view.View bar = new android.view.View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#E0E0E0"));
            shape.setCornerRadius(dp(context, 4));
            bar.setBackground(shape);
            // Every bar is 12 dp tall and as wide as the caller asks; the second bar sits 8 dp
            // below the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, dp(context, 12));
            params.topMargin = topMargin;
            bar.setLayoutParams(params);
            return bar;
        }

        private static int dp(Context context, int value) {
            // Converts dp to pixels and truncates the result toward zero.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
