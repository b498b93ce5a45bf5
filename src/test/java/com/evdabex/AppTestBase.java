package com.evdabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdabex.backend.Backend;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.Gson;
import com.evdabex.userslocations.activities.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per Robolectric sandbox, empties it before each test, and
 * points the app's environment setting at it, as the start command does. Helpers drive screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    protected Application app;

    static {
        // The app sends PATCH (ConnectionTask, Volley), which a device's HttpURLConnection accepts
        // and the JDK's refuses: on this host, PATCH takes the place of TRACE, which the app never
        // sends, in the JDK's list of methods.
        try {
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            unsafe.ensureClassInitialized(java.net.HttpURLConnection.class);
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            String[] names = (String[]) unsafe.getObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods));
            for (int i = 0; i < names.length; i++) if ("TRACE".equals(names[i])) names[i] = "PATCH";
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The JVM's own; screens that install the app's crash tracker replace it for the whole JVM. */
    private static final Thread.UncaughtExceptionHandler JVM_CRASH_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void pointAppAtBackend() throws IOException {
        Thread.setDefaultUncaughtExceptionHandler(JVM_CRASH_HANDLER);
        if (backend == null) backend = new Backend().start(0);
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.setCurrentAppEnvironment("local");
        session.setCurrentAppEnvironment_BASE_URL_ACCOUNTS(backend.baseUrl(Backend.ACCOUNTS));
        session.setCurrentAppEnvironment_BASE_URL_GROUPS(backend.baseUrl(Backend.GROUPS));
        // The app keeps its session in statics; this test's application gets a fresh one.
        Utils.session = SessionManager.reInitializeSession();
    }

    protected SessionManager session() {
        return SessionManager.session();
    }

    /**
     * A user held by the stand-in and signed in on the device, with the session a PIN sign-in in
     * Kenya leaves (token, profile, phone and country keys, security question set).
     */
    protected Store.Row signedInUser(String phone, String pin, String givenName, String surname) {
        Store.Row user = Core.newUser(backend.store, phone, pin, givenName, surname);
        user.put("security_question_id", "1");
        user.put("security_answer", "blue");
        SessionManager session = session();
        session.saveToken(Core.signIn(user));
        session.saveProfile(new Gson().fromJson(new Gson().toJson(user), Profile.class));
        session.setPassword(pin);
        session.saveValue("tempPhone", phone);
        session.saveValue("phoneCode", "+254");
        session.saveValue("tempCountry", "Kenya");
        session.saveValue("tempCurrency", "KES");
        session.setCurrentUserCountry("Kenya");
        session.setCurrentUserCurrency("KES");
        session.setCurrentUserCountryID("1");
        session.setIsLoggedIn(true);
        session.setIssetSecurityQuestion(true);
        return user;
    }

    /** Runs the main looper until the condition holds (background calls answer meanwhile). */
    protected void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Starts the launcher and returns the screen it opens. */
    protected Activity launchApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextActivity(null);
    }

    /** Waits for the app to start an activity (of the given class, when not null) and starts it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T nextActivity(Class<T> expected) {
        Intent[] next = new Intent[1];
        // Permission requests (intents without a component) are the system's screens: passed over.
        idleUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        String name = next[0].getComponent().getClassName();
        if (expected != null) assertEquals(expected.getName(), name);
        try {
            Class<T> cls = (Class<T>) Class.forName(name);
            T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    protected void type(Activity activity, int id, String text) {
        EditText field = view(activity, id);
        field.setText(text);
    }

    protected void click(Activity activity, int id) {
        View button = view(activity, id);
        assertTrue("clickable " + activity.getResources().getResourceEntryName(id), button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
