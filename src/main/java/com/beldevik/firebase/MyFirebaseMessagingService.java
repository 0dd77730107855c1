/*
 * Turns each incoming FCM data message into a system notification whose tap opens a screen chosen
 * by the message's "type" value. onMessageReceived picks the target activity and builds its
 * Intent, then hands it to sendNotification. sendNotification registers the channel on Android 8.0
 * and later. If PriestSharedPreference reports no logged-in user, it replaces the chosen Intent
 * with one for the login screen. The title and body shown come from the data payload's "title" and
 * "body" keys. Both branches post with notification ID 0 and request code 0, so a new notification
 * replaces the one still showing.
 */
package com.beldevik.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beldevik.R;
import com.beldevik.activity.CompletedEventActivity;
import com.beldevik.activity.FeedbackActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.LoginActivity;
import com.beldevik.activity.SpecialRequestActivity;
import com.beldevik.util.PriestSharedPreference;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Used both to create the channel and to build each notification, so the two always refer to
     * the same channel.
     */
    private static final String CHANNEL_ID = "messages";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = null;
        // Matching ignores case, so "Order Placed" also opens SpecialRequestActivity; a missing
        // "type" key gives null, equalsIgnoreCase(null) returns false, and the message falls
        // through to HomeActivity.
        if ("order placed".equalsIgnoreCase(remoteMessage.getData().get("type"))) {
            intent = new Intent(this, SpecialRequestActivity.class);
            // If the target activity is already in the task, the activities above it are closed
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A timestamp action makes this Intent unequal under Intent.filterEquals to earlier
            // ones, so PendingIntent.getActivity builds a fresh PendingIntent rather than matching
            // a stored one that has the same request code 0.
            intent.setAction("Action" + System.currentTimeMillis());
        } else if ("priest assigned".equalsIgnoreCase(remoteMessage.getData().get("type"))) {
            intent = new Intent(this, CompletedEventActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("Action" + System.currentTimeMillis());
        } else if ("feedback notification".equalsIgnoreCase(remoteMessage.getData().get("type"))) {
            intent = new Intent(this, FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("Action" + System.currentTimeMillis());
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("Action" + System.currentTimeMillis());
        }
        // The chosen Intent is only a candidate; sendNotification may still send the user to login
        // instead.
        sendNotification(remoteMessage, intent);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * Opens the login screen instead of the given intent when no user is logged in.
     *
     * @param remoteMessage FCM message received.
     */
    private void sendNotification(RemoteMessage remoteMessage, Intent intent) {
        NotificationManager notificationManager = null;
        // Android 8.0 and later drop a notification whose channel was never created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With no logged-in user the type-based Intent is ignored, so for example a "feedback
        // notification" tap opens LoginActivity, not FeedbackActivity.
        if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.setAction("Action" + System.currentTimeMillis());

            // FLAG_ONE_SHOT lets this PendingIntent fire once, so a second tap on a stale copy
            // does nothing.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, loginIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // setAutoCancel removes the notification when tapped; the sound set here applies on
            // releases before 8.0, where the channel does not govern it.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_fire)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed ID 0 means only one notification from this service is visible at a time.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } else {
            // Logged-in path: same builder settings as above, but the tap opens the activity
            // chosen in onMessageReceived.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_fire)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

    }

}
