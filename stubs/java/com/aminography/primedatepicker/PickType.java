// Stand-in for the aminography PrimeDatePicker library: only the members this app calls.
package com.aminography.primedatepicker;

/**
 * What the date picker picks. RANGE_START and RANGE_END both pick a range; they say which end
 * the next tapped day sets (with RANGE_END the start is the initial date).
 */
public enum PickType {
    SINGLE, RANGE_START, RANGE_END, MULTIPLE
}
