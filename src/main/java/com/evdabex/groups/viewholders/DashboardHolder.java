/*
 * Renders one dashboard tile inside a RecyclerView: the constructor looks up the tile's views
 * once, bind fills the icon, title and value from a Dashboard item, and setColor repaints the
 * background and text. The two calls are independent, so a recycled tile keeps its previous
 * colours until setColor is called again.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Dashboard;
import com.evdabex.shared.utils.Constants;

/**
 * One dashboard tile: an icon, a title and a value, on a background chosen by setColor.
 */
public class DashboardHolder extends RecyclerView.ViewHolder {

    View tileLayout;
    ImageView iconIv;
    TextView titleTv, valueTv;

    public DashboardHolder(@NonNull View itemView) {
        super(itemView);
        tileLayout = itemView.findViewById(R.id.tileLayout);
        iconIv = itemView.findViewById(R.id.iconIv);
        titleTv = itemView.findViewById(R.id.titleTv);
        valueTv = itemView.findViewById(R.id.valueTv);
    }

    public void bind(Dashboard dashboard) {
        // getIcon is used as a drawable resource id.
        iconIv.setImageResource(dashboard.getIcon());
        titleTv.setText(dashboard.getTitle());
        valueTv.setText(dashboard.getValue());
    }

    /**
     * Paints the tile; the yellow accent gets dark text, the other colours white text.
     */
    public void setColor(Constants.Color color) {
        int background;
        int text = R.color.white;
        // Switching on a null color throws NullPointerException, so callers must pass a value;
        // DARK and any other constant fall through to the primary dark background.
        switch (color) {
            case RED:
                background = R.color.gmoneyRed;
                break;
            case BLUE:
                background = R.color.groupsact_tile_blue;
                break;
            case ACCENT:
                background = R.color.colorAccent;
                text = R.color.color_black;
                break;
            case DARK:
            default:
                background = R.color.colorPrimaryDark;
                break;
        }
        // The switch yields colour resource ids, which ContextCompat resolves to colour ints
        // before they are applied to the tile and both texts.
        tileLayout.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), background));
        titleTv.setTextColor(ContextCompat.getColor(itemView.getContext(), text));
        valueTv.setTextColor(ContextCompat.getColor(itemView.getContext(), text));
    }
}
