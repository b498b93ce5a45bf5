/*
 * Builds and posts one status-bar notification from a push message's priority, title, text and
 * timestamp, and opens the given intent when it is tapped. The public entry forwards to a private
 * overload. That overload builds the tap PendingIntent and a fresh Notification.Builder, then
 * chooses showBigNotification when an image URL downloads to a bitmap and showSmallNotification
 * otherwise. Both configure the builder and hand it to finalizaNotificationDisplayProcess, which
 * sets up the channel on Android O and later and posts the notification. Every post uses
 * notification id 100, so a new message replaces the one already on screen. clearNotifications is
 * a static helper that removes all of the app's notifications.
 */
package com.evdabex.support.push_notifications.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.evdabex.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationUtils {
    /**
     * Used for resources, the notification system service and the PendingIntent, so it must stay
     * valid for as long as this object posts notifications.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Passes a null image URL, so for any non-empty message this entry always reaches
     * showSmallNotification.
     */
    public void showNotificationMessage(String notificationpriority,final String title, final String message, final String timeStamp, Intent intent, Boolean validator) {
        showNotificationMessage(notificationpriority, title, message, timeStamp,  intent, null,validator);
    }
    /**
     * A null or empty message returns before any intent or builder work, so nothing is posted and
     * the intent's flags are left unchanged.
     */
    private void showNotificationMessage(String notificationpriority, final String title, final String message, final String timeStamp, Intent intent, String imageUrl, Boolean validator) {

        // Check for empty push message
        if (TextUtils.isEmpty(message))
            return;

        final int icon = R.drawable.ic_app_icon;

        int currentapiVersion = Build.VERSION.SDK_INT;
        // CLEAR_TOP with SINGLE_TOP makes a tap reuse an existing instance of the target activity
        // and drop the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_CANCEL_CURRENT, an earlier matching PendingIntent is
        // cancelled and replaced, so a tap carries this call's intent extras. Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        final PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mContext,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        // A new builder on each call keeps settings from one message out of the next.
        final Notification.Builder mBuilder = new Notification.Builder(mContext);
        Uri alarmSound =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/raw/notification");
        if (!TextUtils.isEmpty(imageUrl)) {

            // The string must be longer than 4 characters and match Patterns.WEB_URL before any
            // download is attempted.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                Bitmap bitmap = getBitmapFromURL(imageUrl);

                // A null bitmap, from a failed connection or data that does not decode as an
                // image, falls back to the plain notification.
                if (bitmap != null) {
                    showBigNotification(bitmap, mBuilder, icon, notificationpriority, title, message, timeStamp, resultPendingIntent, alarmSound);
                } else {
                    showSmallNotification(mBuilder, icon, notificationpriority, title, message, timeStamp, resultPendingIntent, alarmSound, validator);
                }
            }
        } else {
            showSmallNotification(mBuilder, icon,  notificationpriority, title, message, timeStamp, resultPendingIntent, alarmSound, validator);
        }
    }

    /**
     * Only the exact lowercase string "high" gets sound, vibration, lights and high priority.
     */
    private void showSmallNotification(Notification.Builder mBuilder, int icon, String notificationpriority, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, Boolean validator) {

        // Comparing on the literal means a null priority does not throw and simply takes the
        // quieter branch.
        if ("high".equals(notificationpriority)) {

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            inboxStyle.addLine(message);
            // Later calls in this chain override earlier ones. setWhen(0) gives way to the parsed
            // timestamp, the title-only ticker becomes "title: message", and setDefaults(-1) is
            // replaced by the sound, vibrate and lights flags. The lights value 0xffffffff is
            // opaque white, flashing 300 ms on and 300 ms off.
            mBuilder.setSmallIcon(R.drawable.ic_app_icon).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(getTimeMilliSec(timeStamp))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_app_icon)).setContentText(message).setDefaults(-1).setTicker(title + ": " + message)
                    .setLights(0xffffffff, 300, 300).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[0]);

            finalizaNotificationDisplayProcess(mBuilder);

        } else {

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            inboxStyle.addLine(message);
            // No defaults, lights or priority are set here, so before Android O this posts without
            // the sound and vibration of the "high" branch.
            mBuilder.setSmallIcon(R.drawable.ic_app_icon).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(getTimeMilliSec(timeStamp))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_app_icon)).setContentText(message);

            finalizaNotificationDisplayProcess(mBuilder);

        }
    }

    private void finalizaNotificationDisplayProcess(Notification.Builder mBuilder) {

        // Every call targets this one channel ID. On Android O and later, the channel's settings
        // decide how the alert behaves, not the builder's priority, defaults or lights.
        final String NOTIFICATION_CHANNEL_ID = "Notifications17188192";

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "All iBUILD Notifications", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            // The first value is a 100 ms delay, and the rest alternate vibrate and pause: 200 on,
            // 300 off, 400 on, and so on, lasting 2800 ms in all.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // The channel ID must be set before build(). A notification posted without a channel
            // on Android O and later is not shown.
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 100 means each post replaces the notification this class showed before.
        notificationManager.notify(100, mBuilder.build());

    }

    /**
     * Builds and registers a channel through reflection. Any failure, including a platform without
     * the NotificationChannel class, is caught and logged instead of thrown.
     */
    private void createNotificationChannel(NotificationManager notificationManager) {
        try {
            Class<?> notificationChannelClass = Class.forName("android.app.NotificationChannel");
            Constructor<?> notificationChannelConstructor = notificationChannelClass.getDeclaredConstructor(String.class, CharSequence.class, int.class);
            Object notificationChannel = notificationChannelConstructor.newInstance("myChannelIdsssssssss", "Gmoney Notificationss",1  );
            Method createNotificationChannelMethod = notificationManager.getClass().getDeclaredMethod("createNotificationChannel", notificationChannelClass);
            createNotificationChannelMethod.invoke(notificationManager, notificationChannel);
            Log.e("FCM NOTIFICATIONS", "Notification channel created successfully");
        } catch (Exception e) {
            Log.e("FCM NOTIFICATIONS", "Creating notification channel failed", e);
        }
    }


    /**
     * Showing big picture notification
     */
    private void showBigNotification(Bitmap bitmap, Notification.Builder mBuilder, int icon, String notificationpriority, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        // Priority must be non-null here, since equals is called on it. Only "normal" gets the
        // quiet setup; "high" and any other value get sound, vibration and lights. The plain
        // notification works the other way round and alerts only on "high".
        if (notificationpriority.equals("normal")) {

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // Html.fromHtml strips markup for the summary, so "<b>Hi</b>" becomes "Hi".
            // setContentText still receives the raw message.
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
            bigPictureStyle.bigPicture(bitmap);

            mBuilder.setSmallIcon(R.drawable.ic_app_icon).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(getTimeMilliSec(timeStamp))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_app_icon)).setContentText(message);

            finalizaNotificationDisplayProcess(mBuilder);
        } else {

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
            bigPictureStyle.bigPicture(bitmap);

            // Same override order as the "high" plain notification: the final ticker is "title:
            // message", and the defaults end as sound, vibrate and lights.
            mBuilder.setSmallIcon(R.drawable.ic_app_icon).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(getTimeMilliSec(timeStamp))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_app_icon)).setContentText(message).setDefaults(-1).setTicker(title + ": " + message)
                    .setLights(0xffffffff, 300, 300).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[0]);

            finalizaNotificationDisplayProcess(mBuilder);
        }
    }

    /**
     * Downloading big picture image
     */
    private Bitmap getBitmapFromURL(String strURL) {
        // This is a blocking network read on the caller's thread. It must run off the main thread,
        // because Android rejects network calls made there.
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            // Any IOException from opening, connecting or reading gives null, which the caller
            // treats as "no image".
            return null;
        }
    }

    /**
     * Cancels every notification this app has posted, not only id 100.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. Text that cannot be parsed,
     * such as "12:30" alone, yields 0.
     */
    private static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
