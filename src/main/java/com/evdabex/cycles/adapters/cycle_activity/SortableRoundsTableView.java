/*
 * Sortable table view for cycle rounds with four headed columns, Rank, Due Date, Member and
 * Action, plus alternating row colours and bright sort arrows. The one- and two-argument
 * constructors chain into the three-argument one, defaulting the style to listViewStyle, so every
 * construction path, including inflation from XML, gets the same setup.
 */
package com.evdabex.cycles.adapters.cycle_activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleRoundModel;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;
import de.codecrafters.tableview.toolkit.SortStateViewProviders;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

public class SortableRoundsTableView extends SortableTableView<CycleRoundModel> {
    public SortableRoundsTableView(Context context) {
        this(context, null);
    }

    public SortableRoundsTableView(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableRoundsTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);

        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(context, new String[] { "Rank", "Due Date", "Member", "Action" });
        simpleTableHeaderAdapter.setTextColor(ContextCompat.getColor(context, R.color.table_header_text));
        setHeaderAdapter(simpleTableHeaderAdapter);

        int rowColorEven = ContextCompat.getColor(context, R.color.table_data_row_even);
        int rowColorOdd = ContextCompat.getColor(context, R.color.table_data_row_odd);
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));

        setHeaderSortStateViewProvider(SortStateViewProviders.brightArrows());

        // Weights 1, 3, 4 and 2 add up to 10, so Rank gets 10% of the width, Due Date 30%, Member
        // 40% and Action 20%.
        final TableColumnWeightModel columnModel = new TableColumnWeightModel(4);
        columnModel.setColumnWeight(0, 1);
        columnModel.setColumnWeight(1, 3);
        columnModel.setColumnWeight(2, 4);
        columnModel.setColumnWeight(3, 2);
        setColumnModel(columnModel);

        // The Rank header sorts with the numeric id comparator rather than by rank, and column 3
        // gets no comparator, so Action offers no sorting.
        setColumnComparator(0, CyclesComparators.getMemberIdsComparator());
        setColumnComparator(1, CyclesComparators.getDueDatesComparator());
        setColumnComparator(2, CyclesComparators.getMemberNamesComparator());
    }
}
