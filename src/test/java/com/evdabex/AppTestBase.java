/*
 * Gives each Robolectric test a running HTTP backend whose tables it can fill, a session that
 * points the app at that backend, and helpers that drive the app as a user would. Everything runs
 * on a paused main looper, so the helpers pump it themselves and poll with short real sleeps while
 * the app's calls are answered on other threads. Screens are read by walking the view tree and
 * keeping visible texts and hints. Dialogs are found through Robolectric's list of shown dialogs,
 * newest first. Tests must seed with signIn or championWithGroup before any helper that reads me
 * or group.
 */
package com.evdabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdabex.backend.Backend;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.backend.Store.Row;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.activities.AuthActivity;
import com.evdabex.userslocations.activities.SplashActivity;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Starts the backend stand-in once per Robolectric sandbox, empties it before each test, and
 * points the app's environment setting at it, as the start command does. Helpers seed the
 * stand-in, drive screens, read what they show and answer their dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, because JUnit makes a new test object for each test. The server started on first use
     * stays up and is only emptied between tests.
     */
    protected static Backend backend;
    /**
     * Replaced in every test, since Robolectric gives each test a new application.
     */
    protected Application app;
    /** The stand-in's tables (backend.store). */
    protected Store store;
    /** The signed-in user and the group the test is about, once a test has seeded them. */
    protected Row me, group;
    /** The group's home that openGroupTab started, kept to leave it and come back. */
    protected ActivityController<GroupHomeActivity> homeController;

    static {
        // The app sends PATCH (ConnectionTask, Volley), which a device's HttpURLConnection accepts
        // and the JDK's refuses: on this host, PATCH takes the place of TRACE, which the app never
        // sends, in the JDK's list of methods.
        try {
            // HttpURLConnection.methods is a private static final array. Unsafe reads it without
            // calling setAccessible on a java.net class.
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            // The array is filled when the class initialises, so initialisation must have happened
            // before the array is read.
            unsafe.ensureClassInitialized(java.net.HttpURLConnection.class);
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            String[] names = (String[]) unsafe.getObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods));
            // Only the array's contents change, in place, so every later HttpURLConnection sees
            // the new list. If the list has no TRACE entry, nothing changes.
            for (int i = 0; i < names.length; i++) if ("TRACE".equals(names[i])) names[i] = "PATCH";
        } catch (ReflectiveOperationException e) {
            // Failing here fails the class load, so no test runs while PATCH is still refused.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The JVM's own; screens that install the app's crash tracker replace it for the whole JVM. */
    private static final Thread.UncaughtExceptionHandler JVM_CRASH_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void pointAppAtBackend() throws IOException {
        // Restored first, so a crash handler that an earlier test's screen installed does not
        // catch this test's failures.
        Thread.setDefaultUncaughtExceptionHandler(JVM_CRASH_HANDLER);
        // The server is shared, so reset must come before any seeding.
        if (backend == null) backend = new Backend().start(0);
        backend.reset();
        store = backend.store;
        app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        // Both addresses are set here, and SplashActivity writes its own addresses only when one
        // of them is empty, so it keeps these.
        session.setCurrentAppEnvironment("local");
        session.setCurrentAppEnvironment_BASE_URL_ACCOUNTS(backend.baseUrl(Backend.ACCOUNTS));
        session.setCurrentAppEnvironment_BASE_URL_GROUPS(backend.baseUrl(Backend.GROUPS));
        // The app keeps its session in statics; this test's application gets a fresh one.
        Utils.session = SessionManager.reInitializeSession();
        // So do the action AuthActivity was last opened with (a resumed PIN reset, say) and the
        // title of the last SharedActivity, which a new process has neither of.
        ReflectionHelpers.setStaticField(AuthActivity.class, "action", null);
        SharedActivity.toolBarCustomTitle = null;
    }

    /**
     * The app's calls to the server run one after another on AsyncTask's executor and store the
     * session as they go: a test ends once the calls it started are done, so that none is still
     * storing when Robolectric resets the app for the next test (its write would be lost, and the
     * call would wait for it for ever, holding up every later call).
     */
    @After
    public void letTheCallsFinish() {
        // An answer run on the main looper can start another call, so each round waits for the
        // calls queued by the one before. A chain deeper than three rounds is not waited for.
        for (int round = 0; round < 3; round++) callsFinished();
    }

    /** Waits until the calls the app has started so far have answered, and runs their answers. */
    protected void callsFinished() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in the order given, so this marker runs only
        // after every call queued before it has returned.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        idleUntil("the app's calls to finish", done::get);
        // One more pass runs any answer posted after idleUntil's last check.
        idle();
    }

    protected SessionManager session() {
        // The app's static session, rather than a new SessionManager for the application.
        return SessionManager.session();
    }

    // ---- Seeding the stand-in and the device ----

    /**
     * A user held by the stand-in and signed in on the device, with the session a PIN sign-in in
     * Kenya leaves (token, profile, phone and country keys, security question set).
     */
    protected Row signedInUser(String phone, String pin, String givenName, String surname) {
        // The row exists in the store before Core.signIn issues a token for it. The security
        // answer is "blue", which tests that answer the question must type.
        Row user = Core.newUser(store, phone, pin, givenName, surname);
        user.put("security_question_id", "1");
        user.put("security_answer", "blue");
        SessionManager session = session();
        // tempPhone, phoneCode, tempCountry and tempCurrency are the keys LoginFragment.checkPhone
        // writes.
        session.saveToken(Core.signIn(user));
        saveProfile(user);
        session.setPassword(pin);
        session.saveValue("tempPhone", phone);
        session.saveValue("phoneCode", "+254");
        session.saveValue("tempCountry", "Kenya");
        session.saveValue("tempCurrency", "KES");
        session.setCurrentUserCountry("Kenya");
        session.setCurrentUserCurrency("KES");
        session.setCurrentUserCountryID("1");
        // With both flags true, SplashActivity skips sign-in and the security-question page and
        // opens MainActivity.
        session.setIsLoggedIn(true);
        session.setIssetSecurityQuestion(true);
        return user;
    }

    /** The user's row, as it stands, becomes the device's profile (as a sign-in leaves it). */
    protected void saveProfile(Row user) {
        // Going through JSON keeps only the row's columns whose keys match Profile's
        // SerializedName names. A column added to the row reaches the device only under such a
        // key.
        session().saveProfile(new Gson().fromJson(new Gson().toJson(user), Profile.class));
    }

    /** My profile carries my country, as sign-in gives it (the group screens read it). */
    protected void profileWithCountry() {
        // Needs signIn first, because me is null until then. The key is added to the store row
        // too.
        me.put("country_name", "Kenya");
        saveProfile(me);
    }

    /** Amina Otieno (+254712000001, PIN 1234), signed in. */
    protected Row signIn() {
        // Also stores the row in me, which post and profileWithCountry use.
        return me = signedInUser("+254712000001", "1234", "Amina", "Otieno");
    }

    /** Amina signed in, champion of the group Umoja. */
    protected void championWithGroup() {
        // signIn runs first, so me is the group's champion. group is set for groupAccount,
        // groupSetting and openGroupTab.
        group = Core.newGroup(store, signIn(), "Umoja");
    }

    /** The group's own value of a setting, in place of the global one. */
    protected void groupSetting(String name, String value) {
        // The setting is found by name in the settings table and linked by its id, so the name
        // must match a settings row exactly.
        store.insert("group_settings", new Row().with("group_id", group.id())
                .with("setting_id", store.first("settings", s -> name.equals(s.s("name"))).id()).with("value", value));
    }

    /** The user's wallet. */
    protected Row wallet(Row user) {
        return Core.account(store, "user", "user_id", user.id());
    }

    /** The group's savings account. */
    protected Row groupAccount() {
        return Core.account(store, "group", "group_id", group.id());
    }

    /** Money saved into the group for the member (by M-PESA), as the group's account records it. */
    protected void saved(Row member, double amount) {
        Core.post(store, groupAccount(), amount, "deposit_to_group_account", "Savings", member, "M-PESA");
    }

    /** Money I moved on the account (by M-PESA), dated the given number of days ago. */
    protected Row post(Row account, double amount, String type, int daysAgo) {
        // The description is the type with underscores turned into spaces, so
        // "deposit_to_group_account" reads "deposit to group account". me is recorded as the one
        // who made the post.
        Row tx = Core.post(store, account, amount, type, type.replace('_', ' '), me, "M-PESA");
        // created_at is overwritten after posting. daysAgo 3 gives three days before now at
        // 10:00:00, in the yyyy-MM-dd HH:mm:ss form written here.
        tx.put("created_at", LocalDateTime.now().minusDays(daysAgo).withHour(10).withMinute(0)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return tx;
    }

    // ---- Running screens ----

    /** Runs what the main looper holds now. */
    protected static void idle() {
        // Runs only what is due now on the main looper's clock; delayed messages wait for
        // waitOnClock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls answer meanwhile). */
    protected void idleUntil(String what, BooleanSupplier condition) {
        // Uses real time, not looper time, because the app's calls run on other threads. The loop
        // sleeps 20 ms between passes and gives up after 15 seconds, naming what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Lets time pass on the main looper (delayed polls run), five seconds at a time, until the condition holds. */
    protected void waitOnClock(String what, BooleanSupplier condition) {
        // Each step moves the looper clock 5 seconds, then polls up to 25 times, about half a
        // second of real time. 30 steps cover 150 seconds of app time before the wait fails.
        for (int step = 0; step < 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            for (int i = 0; i < 25; i++) {
                idle();
                if (condition.getAsBoolean()) return;
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Starts the launcher and returns the screen it opens. */
    protected Activity launchApp() {
        // setup drives the launcher through create, start and resume. The launcher finishes itself
        // in onCreate after starting the next screen, which nextActivity then builds.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextActivity(null);
    }

    /** Waits for the app to start an activity (of the given class, when not null) and starts it. */
    protected <T extends Activity> T nextActivity(Class<T> expected) {
        // Only the activity is kept; the controller is dropped, unlike in started.
        return started(expected).get();
    }

    /**
     * Waits for the app to start an activity (of the given class, when not null) and starts it,
     * keeping its lifecycle in hand (to leave it and come back).
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> started(Class<T> expected) {
        // A one-element array lets the lambda hand the intent out, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // Permission requests (intents without a component) are the system's screens: passed over.
        idleUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        // Each getNextStartedActivity call removes the intent from the queue. Intents without a
        // component that were passed over while waiting are therefore gone for good.
        String name = next[0].getComponent().getClassName();
        if (expected != null) assertEquals(expected.getName(), name);
        try {
            // The activity is built from the started intent, so its extras (tabName, say) reach
            // it. The class is known only by name at run time, hence the unchecked cast.
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(name), next[0]).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment the activity shows in its placeholder. */
    protected static Fragment shown(Activity activity) {
        // R.id.placeholder is the container ProfileActivity puts its fragment in. An activity that
        // is not an AppCompatActivity fails the cast.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.placeholder);
    }

    /** The view of the fragment of this class that the activity shows. */
    protected static View page(FragmentActivity activity, Class<?> fragment) {
        // Returns the first fragment of the class whose view exists and skips fragments with no
        // view yet. Fragments nested in other fragments' child managers are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    /**
     * From the home screen, opens the group as its row in my groups does (GroupHolder writes the
     * role, type and withdrawal fee to the session first), on the tab at the given position.
     */
    protected GroupHomeActivity openGroupTab(String role, int tab) {
        // Needs group to be set. The session writes come before launchApp, so the screens opened
        // from the launcher already read them.
        session().setCurrentGroupMember_Role(role);
        session().setGroupCurrentlyBeingViewed_TYPE(group.s("type"));
        // String.valueOf of the double fee gives "2.5" for 2.5 and "2.0" for 2.
        session().setWithdrawalfeeGroup(String.valueOf(group.d("withdrawal_fee_percentage")));
        Group g = new Group();
        g.setId(group.s("id"));
        g.setName(group.s("name"));
        g.setRoleName(role);
        // The home screen that launchApp reaches is the context that opens the group.
        GroupHomeActivity.open(launchApp(), g);
        homeController = started(GroupHomeActivity.class);
        GroupHomeActivity home = homeController.get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // The tab index is the ViewPager position, counted from 0. idle lets the page finish
        // switching.
        idle();
        return home;
    }

    protected <T extends View> T view(Activity activity, int id) {
        // T is inferred at the call site, so a wrong type surfaces there as a ClassCastException.
        // A missing view fails with its resource name.
        T view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    protected void type(Activity activity, int id, String text) {
        EditText field = view(activity, id);
        field.setText(text);
    }

    protected void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View button = view(activity, id);
        // performClick returns true only when a click listener ran, so this also fails for a view
        // that has no listener.
        assertTrue("clickable " + activity.getResources().getResourceEntryName(id), button.performClick());
        idle();
    }

    protected void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("view " + root.getResources().getResourceEntryName(id), v);
        // Unlike the activity form, this passes silently for a view without a click listener.
        v.performClick();
        idle();
    }

    /** The text of the activity's text view of this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the text view of this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the date field (or button) of this id and picks the day in the date picker it opens. */
    protected void pickDate(Activity activity, int id, LocalDate day) {
        click(activity, id);
        pickInDatePicker(day);
    }

    /** As above, for a field under root. */
    protected void pickDate(View root, int id, LocalDate day) {
        click(root, id);
        pickInDatePicker(day);
    }

    private void pickInDatePicker(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) awaitDialog("a date picker", d -> d instanceof DatePickerDialog);
        // DatePicker months count from 0, so a day in March is set as month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button delivers the date to the screen's listener; updating the picker
        // alone does not.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- What the screen shows ----

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, because the walk stops here and none of its
        // children are counted.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text view reports its hint instead, so an empty field with a hint still
            // appears. The order is that of a depth-first walk, parent before children.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }

    /** The visible texts in one line, for messages. */
    protected static String texts(View root) {
        return String.join(" | ", visibleTexts(root));
    }

    /** The activity's whole window. */
    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog's whole window. */
    protected static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Whether a visible text under root contains this text. */
    protected static boolean shows(View root, String text) {
        // Matches substrings, so "Pin" is found inside a longer label.
        for (String t : visibleTexts(root)) if (t.contains(text)) return true;
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(root(activity), text);
    }

    /** Waits until a visible text under root contains this text. */
    protected void waitFor(View root, String text) {
        // The texts in the failure message are captured when the wait starts, not when it times
        // out.
        idleUntil("\"" + text + "\" in " + visibleTexts(root), () -> shows(root, text));
    }

    protected void waitFor(Activity activity, String text) {
        waitFor(root(activity), text);
    }

    /** The visible text view under root reading exactly this text (a clickable one, a button, when there is one), or null. */
    protected static TextView withText(View root, String text) {
        // Two passes: a clickable exact match anywhere in the tree wins over a non-clickable one
        // that comes earlier.
        TextView clickable = find(root, text, true);
        return clickable != null ? clickable : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean clickable) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches exactly through contentEquals, so styled text is compared by its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && (!clickable || root.isClickable()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the enabled view reading this text, or the clickable view (a list row) holding it. */
    protected void clickText(View root, String text) {
        // A text inside a list row is usually not clickable itself. The loop below climbs to the
        // nearest clickable ancestor, or to the topmost view if none is clickable.
        View target = withText(root, text);
        assertNotNull("no \"" + text + "\" in " + visibleTexts(root), target);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        // performClick does not check whether a view is enabled, so this assertion stops the
        // helper from pressing what a user could not.
        assertTrue(text + " is enabled", target.isEnabled());
        target.performClick();
        idle();
    }

    /** The row of a list (a RecyclerView's child) that shows this text, or null. */
    protected static View rowWith(View root, String text) {
        View view = withText(root, text);
        // Climbs until the parent is a RecyclerView, so the result is the row view itself. With no
        // RecyclerView above, the loop runs off the top and returns null.
        while (view != null && !(view.getParent() instanceof RecyclerView))
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        return view;
    }

    /** The row of a list that shows this text, which must be there. */
    protected static View row(View root, String text) {
        View row = rowWith(root, text);
        assertNotNull("no row with \"" + text + "\" in " + texts(root), row);
        return row;
    }

    /** The views of this class under root, in the order they are laid out. */
    protected static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Includes root itself and, unlike visibleTexts, hidden views too, in a depth-first walk.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    // ---- Dialogs ----
    // Screens can open dialogs of their own at any time (the savings tab asks for a target when it
    // loads), so the helpers look for the open dialog that shows what the test means, newest first.

    /** The dialog a helper waited for last. */
    private Dialog awaited;

    /**
     * The dialogs open now on top of the screen, newest first: those shown since the last one that
     * was closed (an older dialog still open behind one that was since closed is not on top).
     */
    protected static List<Dialog> openDialogs() {
        // getShownDialogs lists dialogs in the order they were shown, and the walk back from the
        // newest stops at the first closed one. With A, B and C shown and only B closed, the
        // result is C alone.
        List<Dialog> shown = ShadowDialog.getShownDialogs(), open = new ArrayList<>();
        for (int i = shown.size() - 1; i >= 0 && shown.get(i).isShowing(); i--) open.add(shown.get(i));
        return open;
    }

    /** The open dialog (newest first) of this kind, or null. */
    private static Dialog openDialog(Predicate<Dialog> kind) {
        for (Dialog d : openDialogs()) if (kind.test(d)) return d;
        return null;
    }

    /** The open dialog (newest first) that shows this text (in any of its texts), or null. */
    protected static Dialog openDialogWith(String text) {
        return openDialog(d -> shows(root(d), text));
    }

    /** Waits for an open dialog of this kind (newest first) and returns it. */
    protected Dialog awaitDialog(String what, Predicate<Dialog> kind) {
        try {
            // On timeout the failure is rethrown with the texts of every open dialog, which helps
            // tell a missing dialog from an unexpected one.
            idleUntil(what, () -> openDialog(kind) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the open dialogs show "
                    + openDialogs().stream().map(d -> visibleTexts(root(d))).collect(Collectors.toList()));
        }
        // The dialog is looked up again after the wait and remembered for sweetConfirm.
        return awaited = openDialog(kind);
    }

    /** Waits for an open dialog that shows this text (in any of its texts) and returns it. */
    protected Dialog dialogShowing(String text) {
        return awaitDialog("a dialog showing \"" + text + "\"", d -> shows(root(d), text));
    }

    /** The texts of the dialog showing this text, one a line. */
    protected String dialogText(String text) {
        return String.join("\n", visibleTexts(root(dialogShowing(text))));
    }

    /** Waits for an open dialog holding the view of this id and returns the view. */
    protected <T extends View> T inDialog(int id) {
        // The view comes from the first open dialog, newest first, that holds the id.
        return awaitDialog("a dialog holding " + app.getResources().getResourceEntryName(id), d -> d.findViewById(id) != null).findViewById(id);
    }

    /** Waits for an open dialog with a view reading this text and clicks it. */
    protected void clickInDialog(String text) {
        // The click goes through clickText inside that dialog's window, so a text in a row climbs
        // to its clickable parent there too.
        clickText(root(awaitDialog("a dialog offering \"" + text + "\"", d -> withText(root(d), text) != null)), text);
    }

    /** Waits for an open alert dialog (the platform's or AppCompat's) and returns it. */
    protected Dialog alertDialog() {
        // The platform and AppCompat AlertDialog classes are unrelated types, so each is tested.
        return awaitDialog("an alert dialog", d -> d instanceof AlertDialog || d instanceof androidx.appcompat.app.AlertDialog);
    }

    /** Waits for the SweetAlert dialog showing this text (its title, say) and returns it. */
    private Dialog sweetAlertDialog(String text) {
        return awaitDialog("a SweetAlert dialog showing \"" + text + "\"", d -> d instanceof SweetAlertDialog && shows(root(d), text));
    }

    /** Waits for the SweetAlert dialog showing this text (its title, say) and returns its message. */
    protected String sweetAlert(String text) {
        // content_text is the message view in the SweetAlert library's layout, not its title.
        return text(root(sweetAlertDialog(text)), cn.pedant.SweetAlert.R.id.content_text);
    }

    /** Waits for the SweetAlert dialog showing this text and confirms (or cancels) it. */
    protected void sweetAlert(String text, boolean confirm) {
        sweetAlertDialog(text).findViewById(confirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
    }

    /** Confirms the SweetAlert dialog the test waited for last (else the newest open one). */
    protected void sweetConfirm() {
        // isShowing is checked, so a dialog that was dismissed earlier is never reused.
        Dialog sweet = awaited instanceof SweetAlertDialog && awaited.isShowing() ? awaited
                : awaitDialog("a SweetAlert dialog", d -> d instanceof SweetAlertDialog);
        sweet.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE, ...) of the open alert dialog; returns its label. */
    protected String alertButton(int which) {
        return alertButton(alertDialog(), which);
    }

    /** Waits for the alert dialog showing this text and clicks its button. */
    protected void alertButton(String text, int which) {
        alertButton(dialogShowing(text), which);
    }

    /** Clicks a button of this alert dialog (the platform's or AppCompat's); returns its label. */
    protected String alertButton(Dialog dialog, int which) {
        // Any other dialog class fails the cast. getButton returns null when the dialog has no
        // button for which.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        // The label is read before the click, because the click may dismiss the dialog.
        String label = button.getText().toString();
        button.performClick();
        idle();
        return label;
    }

    /** Waits for the app's PIN dialog ("Enter … Pin", with its PIN field) and returns it. */
    protected Dialog pinDialog() {
        // Needs both a text containing " Pin" and a reasonET field, so a dialog that only mentions
        // a PIN does not match.
        return awaitDialog("the PIN dialog", d -> shows(root(d), " Pin") && d.findViewById(R.id.reasonET) != null);
    }
}
