// Stand-in for the michaelbel BottomSheet library: only the members this app calls.
package org.michaelbel.bottomsheet;

/**
 * Told when a {@link BottomSheet} is shown and dismissed.
 */
public interface BottomSheetCallback {

    void onShown();

    void onDismissed();
}
