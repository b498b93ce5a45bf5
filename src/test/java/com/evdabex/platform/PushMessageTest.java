/*
 * Feeds push messages straight into MyFirebaseMessagingService and inspects what it posts through
 * the shadow NotificationManager. One test follows a topic message and a notification-only message
 * from a device to the activities they open. It also covers the notificationRedirect path that
 * selects a named tab. The other test shows which messages post nothing: one without an "intent"
 * key, and any message on the livemenu topic. A message with an intent posts even without a
 * priority.
 */
package com.evdabex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdabex.AppTestBase;
import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.support.push_notifications.notificationRedirect;
import com.evdabex.support.push_notifications.service.MyFirebaseMessagingService;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A push message reaches MyFirebaseMessagingService, which posts a notification that opens the app. */
public class PushMessageTest extends AppTestBase {

    /** Hands the message to the service as Firebase Cloud Messaging does; returns what is posted. */
    private List<Notification> deliver(String from, String... keysAndValues) {
        // The message is a Bundle of string extras, the form RemoteMessage wraps; "from" holds the
        // topic or the sender.
        Bundle message = new Bundle();
        message.putString("from", from);
        // keysAndValues must alternate key and value; each pass takes a pair.
        for (int i = 0; i < keysAndValues.length; i += 2) message.putString(keysAndValues[i], keysAndValues[i + 1]);
        // A new service is built and created for each delivery, and the message goes directly to
        // onMessageReceived.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // Returns the manager's whole list of posted notifications, not only what this call added.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagesPostNotificationsThatOpenTheApp() throws PendingIntent.CanceledException {
        // Signing in first lets the opened app go on from the splash to MainActivity.
        signIn();

        List<Notification> posted = deliver("/topics/all_users", "intent", "onWithdrawalSuccessful",
                "title", "Withdrawal", "message", "KES 500 sent to your phone", "priority", "high");
        assertEquals(1, posted.size());
        assertEquals("Withdrawal", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("KES 500 sent to your phone", shadowOf(posted.get(0)).getContentText());
        // The content intent has to be immutable on targetSdk 31 and later.
        assertTrue("targetSdk 31+ needs a mutability flag", posted.get(0).contentIntent.isImmutable());
        // Firing the tap intent starts the splash, which then hands over to MainActivity.
        posted.get(0).contentIntent.send();
        nextActivity(SplashActivity.class);
        nextActivity(MainActivity.class);

        // A notification-only message from a device: the same notification, opening the splash.
        posted = deliver("1234567890", "gcm.n.e", "1", "gcm.n.title", "Umoja", "gcm.n.body", "The group meets today");
        // The gcm.n.-prefixed keys carry the title and body of the message's notification part.
        assertEquals("The group meets today", shadowOf(posted.get(0)).getContentText());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // A tapped message that names a tab, through notificationRedirect and the splash.
        Robolectric.buildActivity(notificationRedirect.class, new Intent(app, notificationRedirect.class)
                .putExtra("intent", "onNotification").putExtra("tabName", "Notifications")).setup();
        // notificationRedirect passes through the splash to MainActivity, which selects the tab
        // named by the tabName extra.
        nextActivity(SplashActivity.class);
        TabLayout tabs = view(nextActivity(MainActivity.class), R.id.tabs);
        assertEquals("Notifications", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void onlyMessagesWithAnIntentOutsideLivemenuNotify_withOrWithoutPriority() {
        // A message without an "intent" key posts nothing.
        assertTrue(deliver("/topics/all_users", "title", "No intent", "message", "Dropped").isEmpty());
        // A message on the livemenu topic posts nothing, even when it has an intent.
        assertTrue(deliver("/topics/livemenu", "intent", "onOrderMade", "title", "Menu", "message", "Logged only").isEmpty());
        // This one has no priority key, yet it still posts.
        List<Notification> posted = deliver("/topics/all_users", "intent", "onOrderMade", "title", "Order", "message", "Your order is made");
        assertEquals(1, posted.size());
        assertEquals("Order", shadowOf(posted.get(0)).getContentTitle());
    }
}
