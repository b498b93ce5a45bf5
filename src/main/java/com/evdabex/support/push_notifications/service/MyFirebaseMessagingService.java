/*
 * Receives Firebase Cloud Messaging pushes and turns them into local notifications through
 * NotificationUtils. onMessageReceived routes topic messages and device messages that carry data
 * to processNormalNotification. That method logs the data and hands off to
 * processNormalNotificationOLD. There the data's "intent" value picks a case, and each case reads
 * title, message and priority and calls showNotificationMessage with a SplashActivity intent. A
 * message whose data has no "intent" value produces no notification on the data path.
 */
package com.evdabex.support.push_notifications.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evdabex.shared.connection.AppController;
import com.evdabex.support.push_notifications.util.NotificationUtils;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;
    /**
     * The context is taken once, when the service is built, from the application context. Every
     * notification and every tap intent built here uses it rather than the service itself.
     */
    private Context mContext = AppController.getAppContext();

    /**
     * Messages whose sender starts with "/topics/" are topic broadcasts and always go through the
     * data-payload path. Messages from any other sender show the notification block only when the
     * data has no "intent" key; otherwise the data block is shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "FCM NOTIFICATION RECEIVED...");
        Log.e(TAG, "SingleRevenueDistribution Payload has been received from: "+remoteMessage.getFrom());
        Log.e(TAG, "SingleRevenueDistribution : " + remoteMessage.getData().toString());

        if (remoteMessage == null)
            return;

        if (remoteMessage.getFrom().startsWith("/topics/")) {
            // message received from some topic.
            if (remoteMessage.getFrom().toLowerCase().indexOf("livemenu".toLowerCase()) != -1) {
                Log.e(TAG, "SPECIFIC DATA RECEIVED: "+"livemenu"+" TOPIC");
                // Messages from a sender containing "livemenu" are only logged; no notification is
                // shown for them.
                if (remoteMessage.getData().size() > 0) {
                    Log.e(TAG, "LIVEMENU SingleRevenueDistribution Payload: " + remoteMessage.getData().toString());
                }
            }
            else if (remoteMessage.getFrom().toLowerCase().indexOf("livemenu".toLowerCase()) != -1) {
                Log.e(TAG, "SPECIFIC DATA RECEIVED:  TESSTTTTT TOPIC");
                processNormalNotification(remoteMessage);
            }
            else{
                // Every other topic message goes to the data path even when its data is empty. In
                // that case "intent" is null and nothing is shown.
                Log.e(TAG, "SPECIFIC DATA RECEIVED:  NORMAL TOPIC NOTIF");
                processNormalNotification(remoteMessage);
            }
        } else {
            // message received from some device
            if (remoteMessage.getNotification() != null && remoteMessage.getData().get("intent") == null) {
                Log.e(TAG, "Notification SingleRevenueDistribution Coming in & Body: " + remoteMessage.getNotification().getBody());
                // Notification-block messages are shown with a fixed "high" importance and an
                // empty timestamp, and tapping them opens SplashActivity.
                showNotificationMessage(mContext,"high", remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(), "", new Intent(mContext, SplashActivity.class), false);
            }
            // A message whose data has an "intent" key is shown through the data path only.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "SingleRevenueDistribution Payload: " +"here: "+ remoteMessage.getData().toString());
                // When the data lacks "intent", this call still runs, but
                // processNormalNotificationOLD shows nothing. A message with a notification block
                // and intent-less data therefore yields exactly one notification, from the branch
                // above.
                processNormalNotification(remoteMessage);
            }
        }
    }

    /**
     * Pairs the data's "intent" value with the sender address and passes both to the receipt
     * report.
     */
    private void registerReport(RemoteMessage remoteMessage){
        String note = remoteMessage.getData().get("intent");
        String from = remoteMessage.getFrom();

        AddDataToReportRECEIPT(from, note);

    }

    /**
     * A new NotificationUtils is created on each call and replaces the one in the field. A null
     * intent is passed through unflagged.
     */
    private void showNotificationMessage(Context context, String importance, String title, String message, String timeStamp, Intent intent, Boolean isViral) {
        Log.e(TAG, "Sending now....: ");
        notificationUtils = new NotificationUtils(context);
        if (intent != null) {
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
            // makes the launch discard any existing task, so SplashActivity starts fresh.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        notificationUtils.showNotificationMessage(importance, title, message, timeStamp, intent, isViral);

    }

    private void processNormalNotification(RemoteMessage remoteMessage) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        // Putting "from" after the copy overwrites any data key that is also named "from".
        data.putString("from",remoteMessage.getFrom());
        // Title and message are read here only for logging. The Bundle is then dropped and the
        // original message is passed on unchanged.
        String title = data.getString("title");
        String message = data.getString("message");

        Log.e(TAG, "Title: " + title);
        Log.e(TAG, "Message: " + message);

        processNormalNotificationOLD(remoteMessage);
    }


    private void processNormalNotificationOLD(RemoteMessage remoteMessage) {
        Log.e(TAG, "SingleRevenueDistribution Payload: " + remoteMessage.getData().toString());
        Map<String, String> data = remoteMessage.getData();
        String note = data.get("intent");

        // One timestamp is taken per message and passed to whichever notification the case below
        // builds.
        String timestamp = getCurrentTimeAndDateStamp();
        // A missing "intent" key ends processing with no notification.
        if (note != null) {
            // Cases match the exact string, with case counting. For example, "onorderMade" does
            // not match "onOrderMade" and falls to the default branch, which displays the same
            // way.
            switch (note) {
                // The four wallet events go through openHomeActivityWallet, which reads the same
                // title, message and priority keys as the inline cases.
                case "onWithdrawalSuccessful":
                    openHomeActivityWallet(data, "null", "null", "null", timestamp);
                    break;
                case "onWithdrawalFailed":
                    openHomeActivityWallet(data, "null", "null", "null", timestamp);
                    break;
                case "onFundsTransferSuccessful":
                    openHomeActivityWallet(data, "null", "null", "null", timestamp);
                    break;
                case "onFundsTransferFailed":
                    openHomeActivityWallet(data, "null", "null", "null", timestamp);
                    break;

                // A received bid goes through the customer helper, while rejected and accepted
                // bids go through the contractor helper. All three helpers build the same
                // SplashActivity notification.
                case "onQuotationBidReceived":
                    openHomeActivityQuotationsCustomer(data, "null", "null", "null", timestamp);
                    break;
                case "onQuotationBidRejected":
                    openHomeActivityQuotationsContractor(data, "null", "null", "null", timestamp);
                    break;
                case "onQuotationBidAccepted":
                    openHomeActivityQuotationsContractor(data, "null", "null", "null", timestamp);
                    break;

                // Milestone, plan, job, worker, timesheet and order cases all repeat one pattern.
                // A missing "priority" key passes null as the importance, and what
                // NotificationUtils does with that is decided there.
                case "onMilestoneCreated":
                    String ttitle = data.get("title");
                    String mmessage = data.get("message");
                    String priority = data.get("priority");
                    Intent resultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, priority, ttitle, mmessage, timestamp, resultIntent, false);
                    break;
                case "onMilestoneApproved":
                    String nttitle = data.get("title");
                    String nmmessage = data.get("message");
                    String npriority = data.get("priority");
                    Intent nresultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, npriority, nttitle, nmmessage, timestamp, nresultIntent, false);
                    break;
                case "onMilestoneRejected":
                    String ntitle = data.get("title");
                    String nmessage = data.get("message");
                    String nriority = data.get("priority");
                    Intent nnresultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, nriority, ntitle, nmessage, timestamp, nnresultIntent, false);
                    break;
                case "onMilestoneCompleted":
                    String ntittle = data.get("title");
                    String nmessgage = data.get("message");
                    String npriiority = data.get("priority");
                    Intent nwresultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, npriiority, ntittle, nmessgage, timestamp, nwresultIntent, false);
                    break;
                case "onMilestoneValidated":
                    String nagtittle = data.get("title");
                    String nagmessgage = data.get("message");
                    String ngeriority = data.get("priority");
                    Intent newsresultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, ngeriority, nagtittle, nagmessgage, timestamp, newsresultIntent, false);
                    break;

                case "onPurchasedPlan":
                    String tI = data.get("title");
                    String tM = data.get("message");
                    String tPriority = data.get("priority");
                    Intent nnewresultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, tPriority, tI, tM, timestamp, nnewresultIntent, false);
                    break;

                case "onPurchasedSuccessful":
                    String hI = data.get("title");
                    String hM = data.get("message");
                    String hPriority = data.get("priority");
                    Intent jnresultIntent = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, hPriority, hI, hM, timestamp, jnresultIntent, false);
                    break;

                case "onJobApplicationReceived":
                    String I = data.get("title");
                    String M = data.get("message");
                    String Priority = data.get("priority");
                    Intent ll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, Priority, I, M, timestamp, ll, false);
                    break;
                case "onJobApplicationRejected":
                    String PI = data.get("title");
                    String PM = data.get("message");
                    String PPriority = data.get("priority");
                    Intent wll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, PPriority, PI, PM, timestamp, wll, false);
                    break;
                case "onJobApplicationAccepted":
                    String PkI = data.get("title");
                    String Pkhm = data.get("message");
                    String PkkPriority = data.get("priority");
                    Intent yll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, PkkPriority, PkI, Pkhm, timestamp, yll, false);
                    break;

                case "onWorkerClockedOut":
                    String aI = data.get("title");
                    String aM = data.get("message");
                    String aPriority = data.get("priority");
                    Intent zz = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, aPriority, aI, aM, timestamp, zz, false);
                    break;

                case "onWorkerClockedIn":
                    String ahI = data.get("title");
                    String ahM = data.get("message");
                    String ahPriority = data.get("priority");
                    Intent ttll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, ahPriority, ahI, ahM, timestamp, ttll, false);
                    break;

                case "onTimesheetValidated":
                    String ookI = data.get("title");
                    String ki = data.get("message");
                    String oopPriority = data.get("priority");
                    Intent pll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, oopPriority, ookI, ki, timestamp, pll, false);
                    break;

                case "onOrderMade":
                    String oI = data.get("title");
                    String oM = data.get("message");
                    String oPriority = data.get("priority");
                    Intent rll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, oPriority, oI, oM, timestamp, rll, false);
                    break;

                case "onOrderDelivered":
                    String ouI = data.get("title");
                    String oum = data.get("message");
                    String ouPriority = data.get("priority");
                    Intent eryll = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, ouPriority, ouI, oum, timestamp, eryll, false);
                    break;

                case "onOrderCancelled":
                    String oyI = data.get("title");
                    String oym = data.get("message");
                    String oyPriority = data.get("priority");
                    Intent trt = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, oyPriority, oyI, oym, timestamp, trt, false);
                    break;

                // Unknown intent values still produce a notification built from the same three
                // data keys.
                default:
                    String title = data.get("title");
                    String messaget = data.get("message");
                    String defaultPriority = data.get("priority");
                    Intent cw = new Intent(mContext, SplashActivity.class);
                    showNotificationMessage(mContext, defaultPriority, title, messaget, timestamp, cw, false);
                    break;
            }
        }
    }

    /**
     * Builds the notification for a received quotation bid from the data's title, message and
     * priority, opening SplashActivity on tap.
     */
    private void openHomeActivityQuotationsCustomer(Map data, String article_id, String campaign_id, String content, String timestamp) {
        String title = (String) data.get("title");
        String message = (String) data.get("message");
        String priority = (String) data.get("priority");
        Intent resultIntent;
        resultIntent = new Intent(mContext, SplashActivity.class);
        showNotificationMessage(mContext, priority, title, message, timestamp, resultIntent, false);
    }

    /**
     * Builds the notification for a rejected or accepted quotation bid in the same way as the
     * customer helper above.
     */
    private void openHomeActivityQuotationsContractor(Map data, String article_id, String campaign_id, String content, String timestamp) {
        String title = (String) data.get("title");
        String message = (String) data.get("message");
        String priority = (String) data.get("priority");
        Intent resultIntent;
        resultIntent = new Intent(mContext, SplashActivity.class);
        showNotificationMessage(mContext, priority, title, message, timestamp, resultIntent, false);
    }

    /**
     * Builds the notification for the four wallet withdrawal and transfer events from the data's
     * title, message and priority.
     */
    private void openHomeActivityWallet(Map data, String article_id, String campaign_id, String content, String timestamp) {
        String title = (String) data.get("title");
        String message = (String) data.get("message");
        String priority = (String) data.get("priority");
        Intent resultIntent;
        resultIntent = new Intent(mContext, SplashActivity.class);
        showNotificationMessage(mContext, priority, title, message, timestamp, resultIntent, false);
    }

    /**
     * Uses the same 24-hour, seconds-precision pattern and default time zone as the click report
     * in the redirect activity.
     */
    private String getCurrentTimeAndDateStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Receipt reporting; currently does nothing.
     *
     * @param from   FROM where: topic
     * @param notification   Specific string about what content
     */
    private void AddDataToReportRECEIPT(final String from, final String notification) {
    }

}
