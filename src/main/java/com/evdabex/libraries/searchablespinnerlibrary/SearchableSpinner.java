/*
 * Replaces the Spinner's own dropdown with a dialog that is built anew on each open. The adapter's
 * items are turned into label strings once per open, and the search box filters a copy of those
 * labels. A parallel list keeps each shown label's position in the adapter, so a tap on a filtered
 * row selects the right item. Title and button text take effect only if set before the dialog
 * opens. With no adapter, or while the spinner is disabled, clicks fall back to the normal
 * Spinner.
 */
package com.evdabex.libraries.searchablespinnerlibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose click opens a dialog with a search box above the adapter's items. Typing
 * narrows the list to the items whose text contains what was typed (case ignored); picking one
 * selects it in the spinner and closes the dialog. The positive button just closes the dialog.
 */
public class SearchableSpinner extends AppCompatSpinner {

    /**
     * Null by default, in which case the dialog has no title.
     */
    private String title;
    private String positiveButtonText = "Close";
    /**
     * The dialog from the latest open; it is checked so that a second dialog is not opened while
     * this one is showing.
     */
    private AlertDialog searchDialog;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButtonText = text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The list is shown only by our dialog, never by the Spinner's own popup.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            // Only the finger lift opens the dialog, so a single tap opens it once rather than
            // also on the down event.
            performClick();
        }
        // Returning true for every event, even while disabled, keeps the base Spinner from
        // handling touches and showing its own popup.
        return true;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || !isEnabled()) {
            // With no adapter there is nothing to list, and a disabled spinner is not opened, so
            // the base behaviour is used.
            return super.performClick();
        }
        // A tap while the dialog is already showing is ignored rather than stacking a second
        // dialog.
        if (searchDialog != null && searchDialog.isShowing()) {
            return true;
        }
        showSearchDialog(adapter);
        return true;
    }

    private void showSearchDialog(SpinnerAdapter adapter) {
        Context context = getContext();

        final List<String> allLabels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Labels come from each item's toString through String.valueOf; a null item shows as
            // "null".
            allLabels.add(String.valueOf(adapter.getItem(i)));
        }
        // shownLabels is the list the ArrayAdapter draws from, and it is changed in place.
        // allLabels is never changed and serves as the source for every new search.
        final List<String> shownLabels = new ArrayList<>(allLabels);
        // shownPositions.get(i) is the adapter position of the i-th shown label. Both lists are
        // always rebuilt together, so their indexes line up.
        final List<Integer> shownPositions = new ArrayList<>();
        for (int i = 0; i < allLabels.size(); i++) {
            shownPositions.add(i);
        }

        // 16dp converted to pixels: at a density of 2.0 this is 32px at the sides, with 16px on
        // top and none below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);

        final EditText searchBox = new EditText(context);
        searchBox.setHint("Search");
        searchBox.setSingleLine(true);
        content.addView(searchBox, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final ListView listView = new ListView(context);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, shownLabels);
        listView.setAdapter(listAdapter);
        content.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing " Ken" becomes "ken", which keeps "Kenya" and drops
                // "Uganda". An empty query brings every item back.
                String query = s.toString().trim().toLowerCase();
                shownLabels.clear();
                shownPositions.clear();
                for (int i = 0; i < allLabels.size(); i++) {
                    if (query.isEmpty() || allLabels.get(i).toLowerCase().contains(query)) {
                        shownLabels.add(allLabels.get(i));
                        shownPositions.add(i);
                    }
                }
                // The ArrayAdapter reads shownLabels directly, so refilling that list and
                // notifying is enough to redraw the rows.
                listAdapter.notifyDataSetChanged();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(content);
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Created before the item listener is set, because that listener dismisses this dialog.
        searchDialog = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the tapped row back to its adapter position: if the filter left only item 5
                // showing, tapping row 0 selects item 5.
                setSelection(shownPositions.get(position));
                searchDialog.dismiss();
            }
        });

        searchDialog.show();
    }
}
