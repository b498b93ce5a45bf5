// Stand-in for the aminography PrimeDatePicker library: only the members this app calls.
package com.aminography.primedatepicker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primedatepicker.PickType;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom sheet with a month calendar. Tapped days are shown as dates of the calendar system of
 * the initial calendar (e.g. Persian); OK reports them to the listener according to the pick type.
 */
public class PrimeDatePickerBottomSheet extends BottomSheetDialogFragment {

    /** Told about the picked day(s) when the user presses OK. */
    public interface OnDayPickedListener {

        void onSingleDayPicked(PrimeCalendar singleDay);

        void onMultipleDaysPicked(List<? extends PrimeCalendar> multipleDays);

        void onRangeDaysPicked(PrimeCalendar startDay, PrimeCalendar endDay);
    }

    private PrimeCalendar initialDate;
    private PickType pickType;
    private OnDayPickedListener listener;

    private PrimeCalendar singleDay;
    private PrimeCalendar rangeStart;
    private PrimeCalendar rangeEnd;
    private final List<PrimeCalendar> multipleDays = new ArrayList<>();

    private TextView selectionView;
    private Button okButton;

    public static PrimeDatePickerBottomSheet newInstance(PrimeCalendar initialDate, PickType pickType) {
        PrimeDatePickerBottomSheet sheet = new PrimeDatePickerBottomSheet();
        sheet.initialDate = initialDate;
        sheet.pickType = pickType;
        if (pickType == PickType.RANGE_END) {
            sheet.rangeStart = initialDate.copyAt(initialDate.getTimeInMillis());
        }
        return sheet;
    }

    public void setOnDateSetListener(OnDayPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar and listener are not saved, so a recreated sheet closes itself.
        if (initialDate == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (initialDate == null) {
            return null;
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(requireContext());
        titleView.setTextSize(18);
        titleView.setText(pickType == PickType.SINGLE ? "Pick a day"
                : pickType == PickType.MULTIPLE ? "Pick days" : "Pick the first and last day");
        root.addView(titleView);

        // Android's Gregorian CalendarView draws the month here, whereas the library draws it in
        // the initial calendar's own system; only the selection text uses that system.
        CalendarView calendarView = new CalendarView(requireContext());
        calendarView.setDate(initialDate.getTimeInMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth, 12, 0);
                onDayTapped(initialDate.copyAt(picked.getTimeInMillis()));
            }
        });
        root.addView(calendarView);

        selectionView = new TextView(requireContext());
        root.addView(selectionView);

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(requireContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton = new Button(requireContext());
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverPick();
                dismiss();
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);

        showSelection();
        return root;
    }

    private void onDayTapped(PrimeCalendar day) {
        switch (pickType) {
            case SINGLE:
                singleDay = day;
                break;
            case MULTIPLE:
                PrimeCalendar existing = null;
                for (PrimeCalendar c : multipleDays) {
                    if (c.toString().equals(day.toString())) {
                        existing = c;
                    }
                }
                if (existing != null) {
                    multipleDays.remove(existing);
                } else {
                    multipleDays.add(day);
                }
                break;
            case RANGE_START:
                rangeStart = day;
                rangeEnd = null;
                pickType = PickType.RANGE_END;
                break;
            case RANGE_END:
                if (rangeStart != null && day.getTimeInMillis() < rangeStart.getTimeInMillis()) {
                    rangeEnd = rangeStart;
                    rangeStart = day;
                } else {
                    rangeEnd = day;
                }
                pickType = PickType.RANGE_START;
                break;
        }
        showSelection();
    }

    private void showSelection() {
        String text;
        boolean complete;
        switch (pickType) {
            case SINGLE:
                text = singleDay == null ? "" : singleDay.toString();
                complete = singleDay != null;
                break;
            case MULTIPLE:
                text = multipleDays.toString();
                complete = !multipleDays.isEmpty();
                break;
            default:
                text = "From: " + (rangeStart == null ? "-" : rangeStart)
                        + "  To: " + (rangeEnd == null ? "-" : rangeEnd);
                complete = rangeStart != null && rangeEnd != null;
                break;
        }
        selectionView.setText(text);
        okButton.setEnabled(complete);
    }

    private void deliverPick() {
        if (listener == null) {
            return;
        }
        switch (pickType) {
            case SINGLE:
                listener.onSingleDayPicked(singleDay);
                break;
            case MULTIPLE:
                listener.onMultipleDaysPicked(new ArrayList<>(multipleDays));
                break;
            default:
                listener.onRangeDaysPicked(rangeStart, rangeEnd);
                break;
        }
    }
}
