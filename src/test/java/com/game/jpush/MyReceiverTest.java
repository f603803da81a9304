/*
 * Robolectric tests that send push broadcasts through the application and check what the receiver
 * does with them: a custom message must post notification 1 built from its JSON extra, and an
 * opened notification must start an activity. Each test goes through broadcast, which drains the
 * main looper, so the assertions then read the shadowed NotificationManager or the application's
 * started activities.
 */
package com.game.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Runs the queued main-looper work, including the broadcast's delivery, so the receiver
        // has acted before the checks read its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customMessageNotifiesWithItsUrl() {
        broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "m")
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"title\":\"News\",\"message\":\"Race tonight\",\"url\":\"http://example.com/news\"}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification must be under id 1, with its title and text taken from the title and
        // message fields of the JSON extra, not from EXTRA_MESSAGE.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Race tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent recovers the intent wrapped in the PendingIntent, so the tap target is
        // checked without firing it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/news", opened.getDataString());
    }

    @Test
    public void openedNotificationStartsTheLauncherActivity() {
        broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brivira.moto3d.newsingle.LogActivity", started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
    }
}
