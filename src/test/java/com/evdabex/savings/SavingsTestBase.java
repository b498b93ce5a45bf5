/*
 * Shared setup for the savings tests. It creates a champion with an optional wallet top-up, adds
 * plain members, and picks items in list dialogs. Both kinds of list, plain AlertDialog lists and
 * searchable spinners, are handled by one lookup that finds the first ListView in the dialog and
 * clicks the first row whose item text contains the wanted text. The screen size set on the class
 * is tall, so long lists lay out all their rows.
 */
package com.evdabex.savings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.evdabex.AppTestBase;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store.Row;

import org.robolectric.annotation.Config;

/** A signed-in member of a group with money in the wallet, and the group's screens. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class SavingsTestBase extends AppTestBase {

    /** Amina, the group's champion, with the given amount in her wallet. */
    protected void championWithWallet(double wallet) {
        championWithGroup();
        // A zero or negative amount posts nothing, so the wallet starts empty with no top-up
        // transaction.
        if (wallet > 0) Core.post(store, wallet(me), wallet, "deposit", "Wallet top-up", me, "M-PESA");
    }

    protected Row member(String phone, String givenName, String surname) {
        // Every member made here has the same PIN, 4321.
        Row user = Core.newUser(store, phone, "4321", givenName, surname);
        Core.addMember(store, group, user, "member");
        return user;
    }

    /** Picks an item of the showing list dialog (AlertDialog.Builder.setItems). */
    protected void pickItem(String item) {
        // Waits for an AlertDialog that already shows the wanted text, so a different dialog still
        // on screen is not picked by mistake.
        pickInList(awaitDialog("a list offering " + item, d -> d instanceof AlertDialog && withText(root(d), item) != null), item);
    }

    /** Opens the searchable spinner's dialog and picks the first item containing the text. */
    protected void pickInSpinner(View spinner, String text) {
        spinner.performClick();
        // Lets the spinner's dialog open before searching for it.
        idle();
        pickInList(awaitDialog("the spinner's list", d -> !viewsOf(root(d), ListView.class).isEmpty()), text);
    }

    private void pickInList(Dialog dialog, String text) {
        ListView list = viewsOf(root(dialog), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching is by substring on the item's string form, and the first match wins. When
            // one name is contained in another, the order of the list decides which one is picked.
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                // getChildAt counts from the first visible row, so row i is only right while the
                // list starts at its top and every row is laid out, which the tall test screen
                // provides.
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Fails the test when no row contains the text.
        throw new AssertionError("no item " + text);
    }
}
