/*
 * Runs the app under Robolectric. Launching MainActivity queues a start of PlayerService, and the
 * test hands that start to a service it builds itself. It then checks the foreground notification
 * and that the notification's buttons pause, play and stop the player. Before each test the
 * service and its last notification are set up fresh.
 */
package com.appfile.RadioLimfjordPlus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.appfile.RadioLimfjordPlus.R;
import com.appfile.RadioLimfjordPlus.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppResources;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PlayerService service;
    private Notification notification;

    @Before
    public void launchApp() {
        // Registers the stream URL with the shadow player, with a one-hour duration and no
        // preparation delay, so that prepareAsync succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppResources.streamUrl),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // This is a separate instance from any service the framework would start, so queued start
        // intents must be passed to it by hand.
        service = Robolectric.buildService(PlayerService.class).create().get();
        deliverStartedService();
        notification = shadowOf(service).getLastForegroundNotification();
    }

    /** Hands the service the intent last sent to it, as the phone does. */
    private void deliverStartedService() {
        // Idling first runs pending work such as the player's prepared callback. For example,
        // after launch the player starts here, before the action-less intent reaches
        // onStartCommand.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedService();
        // Fails if the next queued start targets anything other than PlayerService, or if no start
        // was queued at all.
        assertEquals(PlayerService.class.getName(), intent.getComponent().getClassName());
        service.onStartCommand(intent, 0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startPlaysWithNotification() {
        assertTrue(service.player.isPlaying());
        assertEquals(AppResources.appName, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals("Stop", notification.actions[0].title);
        assertEquals("Play", notification.actions[1].title);
        assertEquals("Pause", notification.actions[2].title);
        // Masking with both bits checks that each is set, whatever other flags the notification
        // carries.
        int kept = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        assertEquals(kept, notification.flags & kept);
        assertEquals("MY-RADIO", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager.class)
                .getNotificationChannel("MY-RADIO").getImportance());
    }

    @Test
    public void notificationOpensApp() throws Exception {
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsControlRadio() throws Exception {
        // The third button is Pause. Its intent must end in a service start carrying the pause
        // action, which deliverStartedService then delivers.
        notification.actions[2].actionIntent.send();
        deliverStartedService();
        assertFalse(service.player.isPlaying());

        // An unknown action matches no branch, so the player stays paused and the service does not
        // stop itself.
        app.sendBroadcast(new Intent(app, PlayerService.RadioActionReceiver.class).setAction("other"));
        deliverStartedService();
        assertFalse(service.player.isPlaying());
        assertFalse(shadowOf(service).isStoppedBySelf());

        notification.actions[1].actionIntent.send();
        deliverStartedService();
        assertTrue(service.player.isPlaying());

        // The first button is Stop; onStartCommand answers it by calling stopSelf.
        notification.actions[0].actionIntent.send();
        deliverStartedService();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
