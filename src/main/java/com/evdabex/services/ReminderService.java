/*
 * Posts a fixed reminder notification when a broadcast arrives whose "myAction" extra is "notify";
 * any other value, or a missing one, does nothing. On Android 8 and later it first registers the
 * channel the builder names. It then builds the notification, attaches a tap action that opens
 * MainActivity, and posts it under one fixed id.
 */
package com.evdabex.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evdabex.MainActivity;
import com.evdabex.R;

public class ReminderService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("myAction");
        if(action==null){return;}
        if(action.equals("notify")) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android 8 and later the channel id must be registered, or the system will not show
            // the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not add a second one, so repeating
                // this on every broadcast is harmless.
                notificationManager.createNotificationChannel(new NotificationChannel("sdxecesa", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"sdxecesa")
                    .setSmallIcon(R.drawable.logo_clone)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_clone))
                    .setContentTitle("my title")
                    .setContentText("my message")
                    .setOngoing(false)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            // FLAG_ONE_SHOT allows the intent to be sent only once, and FLAG_IMMUTABLE stops other
            // apps from filling in its extras.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context, 0, new Intent(context, MainActivity.class),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            // The light stays on for 1000 ms and off for 2000 ms, on devices that have a
            // notification light.
            builder.setLights(0xffb71c1c, 1000, 2000);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Because the id is always 12345, each new reminder replaces the one already shown
            // instead of adding another.
            notificationManager.notify(12345, notification);
        }
    }
}
