/*
 * Checks the push path: a data message delivered to MyFirebaseMessagingService posts one
 * notification whose tap intent names a screen chosen by the message's type. A priest-assigned
 * message opens the login screen instead when nobody is logged in. assertOpens builds each
 * message, starts the service through Robolectric and reads the posted notification back from the
 * shadow NotificationManager. A separate test starts MyFirebaseInstanceIDService and checks that
 * the current token is saved as the device id in PriestSharedPreference.
 */
package com.beldevik.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldevik.activity.CompletedEventActivity;
import com.beldevik.activity.FeedbackActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.LoginActivity;
import com.beldevik.activity.SpecialRequestActivity;
import com.beldevik.firebase.MyFirebaseInstanceIDService;
import com.beldevik.firebase.MyFirebaseMessagingService;
import com.beldevik.util.PriestSharedPreference;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a push message becomes a notification opening the screen of its type; the token service. */
public class PushTest extends MoreTestBase {

    @Test
    public void messageTypePicksTheScreenTheNotificationOpens() {
        // The type-to-screen mapping holds while logged in; the next test shows that without a
        // login the same priest-assigned type opens LoginActivity.
        logInPriya();
        assertOpens("Order Placed", SpecialRequestActivity.class);
        assertOpens("priest assigned", CompletedEventActivity.class);
        assertOpens("feedback notification", FeedbackActivity.class);
        assertOpens("offer", HomeActivity.class);
    }

    @Test
    public void withNobodyLoggedInTheNotificationOpensLogin() {
        assertOpens("priest assigned", LoginActivity.class);
    }

    @Test
    public void refreshedTokenIsStoredAsTheDeviceId() {
        // startCommand(0, 1) passes no flags and start id 1, running the service as a start
        // request would.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, PriestSharedPreference.getInstance().getSavedInstanceId(app));
    }

    /** Plays the FCM host: delivers a data message, then reads the notification shown. */
    private void assertOpens(String type, Class<?> screen) {
        Intent message = new Intent().putExtra("type", type)
                .putExtra("title", "Title of " + type).putExtra("body", "Body of " + type);
        // The type, title and body ride as extras on the service's start intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // assertOpens runs four times within one test, and each time exactly one notification must
        // be present, so each message has to take the place of the one before it rather than add
        // another.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Title of " + type, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body of " + type, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getNotificationChannel returns null for a channel id that was never created, so this
        // fails if the notification names an unregistered channel.
        assertNotNull("posted to a channel the app created", manager.getNotificationChannel(notification.getChannelId()));
        // The content PendingIntent is read back through its shadow to recover the Intent it was
        // built from.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // The message type is the assertion's label, so a failure names which type went to the
        // wrong screen.
        assertEquals(type, screen.getName(), opens.getComponent().getClassName());
    }
}
