/*
 * Tests the foreground notification that yourservice posts when it is started, and the broadcast
 * receiver behind the notification's image. The service is built, created and given one start
 * command, after which the shadow holds its last foreground notification for inspection.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** yourservice's ongoing notification and NotificationReceiver. */
public class NotificationTest extends AppTest {

    @Test
    public void serviceRunsInForegroundWithNotificationThatOpensHome() {
        yourservice service = Robolectric.buildService(yourservice.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();

        assertEquals(app.CHANNEL, notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.notification_collapsed, notification.contentView.getLayoutId());
        // The content intent is a PendingIntent whose saved intent names MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void tappingNotificationImageReachesReceiver() {
        yourservice service = Robolectric.buildService(yourservice.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflating the custom RemoteViews into a throwaway parent gives real views whose click
        // fires the image's pending broadcast.
        notification.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.notification_image).performClick();
        // The broadcast is delivered only when the main looper runs.
        idle();
        assertEquals("Image clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverToastsAndCancelsNotificationOne() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // A small icon is set so that the notification is valid to post under id 1.
        manager.notify(1, new NotificationCompat.Builder(app(), app.CHANNEL)
                .setSmallIcon(R.drawable.ic_battery_notif_24).build());
        app().sendBroadcast(new Intent(app(), NotificationReceiver.class));
        idle();
        assertEquals("Image clicked", ShadowToast.getTextOfLatestToast());
        // The receiver toasts and cancels id 1, leaving nothing posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
