// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.toolkit;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import de.codecrafters.tableview.SortState;
import de.codecrafters.tableview.SortStateViewProvider;

/**
 * Ready-made sort indicators.
 */
public final class SortStateViewProviders {

    private SortStateViewProviders() {
    }

    /** White arrows, for dark header backgrounds. */
    public static SortStateViewProvider brightArrows() {
        return new SortStateViewProvider() {
            @Override
            public CharSequence getSortStateIndicator(SortState state) {
                // Here the indicator is arrow text in white, while the library's providers return
                // drawable resource ids for the header's image view.
                String arrow;
                switch (state) {
                    case ASCENDING:
                        arrow = "\u25B2";
                        break;
                    case DESCENDING:
                        arrow = "\u25BC";
                        break;
                    case SORTABLE:
                        arrow = "\u21C5";
                        break;
                    default:
                        return "";
                }
                SpannableString text = new SpannableString(arrow);
                text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, arrow.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return text;
            }
        };
    }
}
