/*
 * Base for the wallet tests: opens my wallet from the home screen and waits for a list to hold a
 * given number of rows. The tall screen set in @Config lets a RecyclerView lay out every row,
 * which rows needs because it also counts child views.
 */
package com.evdabex.wallet;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.shared.activities.SharedActivity;

import org.robolectric.annotation.Config;

/** A signed-in user (Kenya) with a wallet, and the pages of the wallet opened from the home screen. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class WalletTestBase extends AppTestBase {

    /** From the home screen, the wallet card opens my wallet. */
    protected SharedActivity openWallet() {
        launchApp().findViewById(R.id.wallets).performClick();
        SharedActivity wallet = nextActivity(SharedActivity.class);
        waitFor(wallet, "Available\nBalance");
        return wallet;
    }

    /** The rows the list shows once it has the given number of them. */
    protected RecyclerView rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // The child count is checked along with the adapter's count, because callers read rows
        // with getChildAt, which only works once the rows are laid out.
        idleUntil(count + " rows", () -> list.isShown() && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }
}
