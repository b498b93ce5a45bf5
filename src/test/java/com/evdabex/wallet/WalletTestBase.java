package com.evdabex.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.AppTestBase;
import com.evdabex.R;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.backend.Store.Row;
import com.evdabex.shared.activities.SharedActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** A signed-in user (Kenya) with a wallet, and the pages of the wallet opened from the home screen. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class WalletTestBase extends AppTestBase {
    protected Store store;
    protected Row me;

    protected void signIn() {
        store = backend.store;
        me = signedInUser("+254712000001", "1234", "Amina", "Otieno");
    }

    protected Row wallet() {
        return Core.account(store, "user", "user_id", me.id());
    }

    /** Money moved on the account, dated the given number of days ago. */
    protected Row post(Row account, double amount, String type, int daysAgo) {
        Row tx = Core.post(store, account, amount, type, type.replace('_', ' '), me, "M-PESA");
        tx.put("created_at", LocalDateTime.now().minusDays(daysAgo).withHour(10).withMinute(0)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return tx;
    }

    /** From the home screen, the wallet card opens my wallet. */
    protected SharedActivity openWallet() {
        launchApp().findViewById(R.id.wallets).performClick();
        SharedActivity wallet = nextActivity(SharedActivity.class);
        waitFor(wallet, "Available\nBalance");
        return wallet;
    }

    /** Builds the activity the app has just started, keeping its lifecycle in hand (to leave and come back). */
    protected <T extends Activity> ActivityController<T> started(Class<T> cls) {
        Intent[] next = new Intent[1];
        idleUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        ActivityController<T> controller = Robolectric.buildActivity(cls, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected static boolean shows(View root, String text) {
        for (String t : visibleTexts(root)) if (t.contains(text)) return true;
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected void waitFor(Activity activity, String text) {
        idleUntil("\"" + text + "\" on screen", () -> shows(activity, text));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows the list shows once it has the given number of them. */
    protected RecyclerView rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        idleUntil(count + " rows", () -> list.isShown() && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Lets time pass on the main looper (delayed polls run) until the condition holds. */
    protected void waitOnClock(String what, java.util.function.BooleanSupplier condition) {
        for (int step = 0; step < 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) return;
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** The showing dialog (the latest first) that shows this text, once there is one. */
    protected Dialog dialogShowing(String text) {
        Dialog[] found = new Dialog[1];
        idleUntil("a dialog showing \"" + text + "\"", () -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--)
                if (shown.get(i).isShowing() && shows(shown.get(i).getWindow().getDecorView(), text)) return (found[0] = shown.get(i)) != null;
            return false;
        });
        return found[0];
    }
}
