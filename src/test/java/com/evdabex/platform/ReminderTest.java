/*
 * Sends the reminder broadcast to ReminderService with different "myAction" extras. It checks that
 * only "notify" posts a notification, under id 12345. That notification has a title, a channel
 * that exists and an immutable tap intent that opens MainActivity.
 */
package com.evdabex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evdabex.AppTestBase;
import com.evdabex.MainActivity;
import com.evdabex.services.ReminderService;

import org.junit.Test;

/** The reminder broadcast posts a notification on its own channel that opens the home screen. */
public class ReminderTest extends AppTestBase {

    @Test
    public void notifyActionPostsAReminderThatOpensHome() throws PendingIntent.CanceledException {
        signIn();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Any action other than "notify" posts nothing.
        app.sendBroadcast(new Intent(app, ReminderService.class).putExtra("myAction", "snooze"));
        // The broadcast is delivered only when the main looper runs, so the test idles before
        // checking.
        idle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        app.sendBroadcast(new Intent(app, ReminderService.class).putExtra("myAction", "notify"));
        idle();
        Notification reminder = shadowOf(manager).getNotification(12345);
        assertNotNull(reminder);
        assertEquals("my title", shadowOf(reminder).getContentTitle());
        // The channel named by the notification must have been created on the manager, or it would
        // not show on Android 8 and later.
        assertNotNull("the reminder's channel", manager.getNotificationChannel(reminder.getChannelId()));
        assertTrue("targetSdk 31+ needs a mutability flag", reminder.contentIntent.isImmutable());
        // Signing in earlier lets the tap land on MainActivity.
        reminder.contentIntent.send();
        nextActivity(MainActivity.class);
    }
}
