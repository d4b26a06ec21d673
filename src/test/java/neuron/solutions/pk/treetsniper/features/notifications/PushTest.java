/*
 * Tests how the messaging service handles an incoming message. The notification part is stored
 * under Notifications in the Firebase tree and shown as a system notification that opens
 * SplashActivity, while a data payload starts a job service. receive builds the message bundle as
 * the messaging library would and calls onMessageReceived on a newly created service. It then
 * settles the looper, so database writes, started services and posted notifications can be checked
 * straight after. The tests also show the split between the two parts: data alone stores and shows
 * nothing, and a notification without data schedules no job.
 */
package neuron.solutions.pk.treetsniper.features.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.features.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test
    public void aMessageIsStoredRunsTheJobAndNotifies() {
        receive("Offer", "Ten percent off", true);
        // Each stored message is one child holding title, content and a numeric timestamp, so a
        // single message leaves exactly one entry under the key.
        Map<?, ?> stored = (Map<?, ?>) read("Notifications/a1b2c3d4e5f60789");
        assertEquals(1, stored.size());
        for (Object entry : stored.values()) {
            assertEquals("Offer", ((Map<?, ?>) entry).get("title"));
            assertEquals("Ten percent off", ((Map<?, ?>) entry).get("content"));
            assertTrue(((Map<?, ?>) entry).get("timestamp") instanceof Long);
        }

        // Robolectric records the started service without running it, so the test builds
        // MyJobService from that intent and runs one start command by hand.
        Intent job = shadowOf(app()).getNextStartedService();
        MyJobService service = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1).get();
        assertEquals("Performing long running task in scheduled job my-job-tag", ShadowLog.getLogsForTag("MyJobService").get(0).msg);
        // The job logs its single line and then stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        Notification shown = notifications().get(0);
        assertEquals("Offer", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten percent off", shown.extras.getString(Notification.EXTRA_TEXT));
        // The channel that the notification names must have been created.
        assertNotNull(manager().getNotificationChannel(shown.getChannelId()));
        // Tapping the notification starts the launcher screen, which then routes by session.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void onlyADataPayloadSchedulesTheJobAndOnlyABodyIsShown() {
        // Data alone schedules the job, but nothing is stored and nothing is shown.
        receive(null, null, true);
        assertNotNull(shadowOf(app()).getNextStartedService());
        assertNull(read("Notifications/a1b2c3d4e5f60789"));
        assertTrue(notifications().isEmpty());

        // A notification without data starts no job.
        receive("Offer", "Ten percent off", false);
        assertNull(shadowOf(app()).getNextStartedService());
        // A title without a body is not shown, so the only notification left is the earlier offer.
        receive("Title only", null, false);
        assertEquals(1, notifications().size());
        assertEquals("Offer", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Delivers a message to the service, as the messaging library does. */
    private static void receive(String title, String body, boolean data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        if (title != null) {
            // These are the keys the library reads for a message's notification part: the flag
            // marking it as a notification, then its title and body.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        // A key outside the reserved ones ends up in the message's data map, which makes the
        // payload carry data.
        if (data)
            bundle.putString("scheme_id", "2");
        // Each call makes a new service, created but never destroyed.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        StartApp.settle(1000);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }
}
