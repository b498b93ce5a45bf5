/*
 * Renders CycleRoundModel rows into four table columns: rank, formatted due date, member name and
 * an action label. The action label comes from a static field that each constructor call
 * overwrites. Long-pressing the member column swaps in a member-name cell whose TextWatcher writes
 * every text change back into the row's model, while the other columns keep their default cells
 * during a long press. Most cell builders attach that watcher only after setting their text, so
 * the initial text is never written back.
 */
package com.evdabex.cycles.adapters.cycle_activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleRoundModel;
import com.evdabex.shared.utils.Utils;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.LongPressAwareTableDataAdapter;

import java.text.NumberFormat;
import java.util.List;

public class CycleRoundsTableDataAdapter extends LongPressAwareTableDataAdapter<CycleRoundModel> {

    Context ctx;

    private static final NumberFormat PRICE_FORMATTER = NumberFormat.getNumberInstance();
    private static final int TEXT_SIZE = 16;

    /**
     * Static, so with one adapter built with "view" and a later one built with "edit", both show
     * the edit label once their cells are redrawn.
     */
    private static String currentAction = "edit";

    public CycleRoundsTableDataAdapter(Context context, List<CycleRoundModel> data, TableView<CycleRoundModel> tableView, String action ) {
        super(context, data, tableView);
        currentAction = action;
        ctx = context;
    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        CycleRoundModel round = getRowData(rowIndex);
        View renderedView = null;

        // Column indices follow the header order set in SortableRoundsTableView; an index outside
        // 0 to 3 returns null.
        switch (columnIndex) {
            case 0:
                renderedView = renderRank(round, parentView);
                break;
            case 1:
                renderedView = renderDueDate(round);
                break;
            case 2:
                renderedView = renderMemberName(round, parentView);
                break;
            case 3:
                renderedView = renderAction(round);
                break;
        }

        return renderedView;
    }

    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        CycleRoundModel round = getRowData(rowIndex);
        View renderedView = null;

        switch (columnIndex) {
            // Long-pressing column 2, the member, shows an editable member-name cell. Every
            // other column falls back to its normal cell.
            case 2:
                renderedView = renderEditableMemberName(round);
                break;

            default:
                renderedView = getDefaultCellView(rowIndex, columnIndex, parentView);
                break;
        }

        return renderedView;
    }


    private View renderEditableMemberName(final CycleRoundModel round) {
        final TextView textView = new TextView(getContext());

        textView.setText(round.getMember_name());
        textView.setPadding(20, 10, 20, 10);
        textView.setTextSize(TEXT_SIZE);
        textView.setSingleLine();

        // Attaching the watcher after setText keeps the starting text from being written back;
        // from then on every edit updates the model's member name.
        textView.addTextChangedListener(new MemberNameUpdater(round));
        return textView;
    }

    private View renderAction(CycleRoundModel round) {
        final TextView textView;
        textView = new TextView(getContext());
        // The label is the capitalised currentAction, not a value taken from the round, so every
        // row shows the same red text.
        textView.setText(Utils.getCapitalisedString(currentAction));
        textView.setPadding(20, 10, 20, 10);
        textView.setTextSize(TEXT_SIZE);
        textView.setTextColor(ctx.getResources().getColor(R.color.gmoneyRed));
        textView.setSingleLine();
        textView.addTextChangedListener(new MemberNameUpdater(round));
        return textView;
    }

    private View renderMemberName(CycleRoundModel round, ViewGroup parentView) {
        final TextView textView;
        textView = new TextView(getContext());
        textView.setText(round.getMember_name());
        textView.setPadding(20, 10, 20, 10);
        textView.setTextSize(TEXT_SIZE);
        textView.setSingleLine();

        textView.addTextChangedListener(new MemberNameUpdater(round));
        return textView;
    }

    private View renderDueDate(CycleRoundModel round) {
        String date = round.getDue_date();
        // The stored due-date string is reformatted by Utils before display; this cell has no
        // single-line limit and no watcher.
        String newdate = Utils.getFormattedDateGmoneySimplerIncoming(date);
        return renderString(newdate);

    }

    private View renderRank(CycleRoundModel round, ViewGroup parentView) {
        final TextView textView;
        textView = new TextView(getContext());
        textView.setText(round.getRank());
        textView.setPadding(20, 10, 20, 10);
        textView.setTextSize(TEXT_SIZE);
        textView.setSingleLine();

        textView.addTextChangedListener(new MemberNameUpdater(round));
        return textView;
    }

    private View renderString(final String value) {
        final TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setPadding(20, 10, 20, 10);
        textView.setTextSize(TEXT_SIZE);
        return textView;
    }

    /**
     * Static nested class, so it holds only the round it was built with, not the adapter, and it
     * changes that round object directly.
     */
    private static class MemberNameUpdater implements TextWatcher {

        private CycleRoundModel roundToUpdate;

        public MemberNameUpdater(CycleRoundModel roundToUpdate) {
            this.roundToUpdate = roundToUpdate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each change, so the model always holds the full current text; typing
            // "Ann" sets the name to "A", then "An", then "Ann".
            roundToUpdate.setMember_name(s.toString());
        }
    }


}
