/*
 * Tests NotificationMessagingService by giving it RemoteMessage objects whose data bundle holds
 * one JSON string under "notification", then reading what the shadow NotificationManager has
 * posted. setUp saves the default settings before each test, and the first assertions rely on them
 * to let notifications through. The first test follows one payload through being shown, being
 * repeated and being blocked by the setting. The second test delivers on a worker thread against
 * ApiServer while the main looper is pumped, so the image can be fetched before the notification
 * is built.
 */
package com.calteria.statusdp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.home.HomeActivity;
import com.calteria.statusdp.setting.Setting;
import com.google.firebase.messaging.RemoteMessage;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationMessagingServiceTest {

    /**
     * The image URL spliced into the payload's image_url in the image test. It is fetched while
     * that test's ApiServer is in use by the app.
     */
    private static final String PICTURE = "http://assets.picturehub.example/profiles/dp/posts/source/1.wjBTde.jpg";

    private final Context context = RuntimeEnvironment.getApplication();
    private NotificationMessagingService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        AppData.saveSettings(Setting.getDefaultSettings());
        service = Robolectric.setupService(NotificationMessagingService.class);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * The payload always carries id, action, channel, title and summary. more is inserted just
     * before the closing brace, so it must begin with a comma, e.g. ",\"image_url\":\"...\"", and
     * an empty string leaves the object as it is.
     */
    private static RemoteMessage message(int id, String more) {
        Bundle data = new Bundle();
        data.putString("notification", "{\"id\":" + id + ",\"action\":1,\"channel\":1,"
                + "\"title\":\"New statuses\",\"summary\":\"Fresh statuses for today\"" + more + "}");
        return new RemoteMessage(data);
    }

    @Test
    public void aPushedMessageBecomesANotificationOnce() {
        service.onMessageReceived(message(7, ""));
        assertEquals(1, notifications.size());
        // The test expects the service to post this payload under notification id 1707.
        android.app.Notification shown = notifications.getNotification(1707);
        // Channel 1 in the payload is expected to map to the "update" channel id.
        assertEquals("update", shown.getChannelId());
        assertEquals("New statuses", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Fresh statuses for today",
                shown.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
        // The content intent's saved intent shows where a tap on the notification leads.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());

        // cancelAll empties the manager, so the next size check counts only what the repeat posts.
        // The assertion expects the service to remember id 7 after its notification is gone.
        manager.cancelAll();
        service.onMessageReceived(message(7, ""));
        assertEquals("a repeat of its id shows none", 0, notifications.size());

        // A new id, 8, is used so that only the disabled setting can explain an empty manager.
        Setting setting = AppData.getSettings();
        setting.setPushNotificationEnabled(false);
        AppData.saveSettings(setting);
        service.onMessageReceived(message(8, ""));
        assertEquals("disabled, none is shown", 0, notifications.size());
    }

    @Test
    public void aMessageWithAnImageShowsItAsTheBigPicture() throws Exception {
        ApiServer server = ApiServer.start().useForApp();
        try {
            final RemoteMessage message = message(9, ",\"image_url\":\"" + PICTURE + "\"");
            // Messages come in off the main thread, where the image may be waited for.
            Thread delivery = new Thread(new Runnable() {
                @Override
                public void run() {
                    service.onMessageReceived(message);
                }
            });
            delivery.start();
            // The loop keeps idling the main looper, so work the delivery thread posts there (such
            // as the image load) can finish. The 10-second deadline fails the test instead of
            // hanging it.
            long end = System.currentTimeMillis() + 10000;
            while (delivery.isAlive()) {
                if (System.currentTimeMillis() > end) {
                    fail("the message was not handled");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            android.app.Notification shown = notifications.getNotification(1707);
            // With a picture attached, the summary is expected under EXTRA_SUMMARY_TEXT instead of
            // EXTRA_BIG_TEXT.
            assertNotNull(shown.extras.getParcelable(android.app.Notification.EXTRA_PICTURE));
            assertEquals("Fresh statuses for today",
                    shown.extras.getCharSequence(android.app.Notification.EXTRA_SUMMARY_TEXT).toString());
        } finally {
            // Runs even when an assertion fails. Clearing the URL and proxy properties keeps later
            // tests from reaching the stopped server.
            Glide.tearDown();
            server.stop();
            System.clearProperty(ApiServer.URL_PROPERTY);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
