/*
 * Plays one network stream from a foreground service. onCreate builds the player, which starts
 * itself once asynchronous preparation ends. Each start command refreshes the notification, then
 * plays, pauses or stops according to the intent's action. The nested receiver turns button
 * broadcasts into start commands with the same action, so every control goes through
 * onStartCommand. The player lives from onCreate until onDestroy releases it.
 */
package com.appfile.RadioLimfjordPlus.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import unnamed.AppResources;
import unnamed.NotificationHelper;

/**
 * Plays the stream in the foreground, as its notification's buttons say.
 */
public class PlayerService extends Service {

    MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // Playback begins on its own when preparation finishes, so a first start command without
        // an action still ends up playing.
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setDataSource(AppResources.streamUrl);
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("PlayerService", "Cannot open the stream", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, NotificationHelper.buildNotification(this));
        // A sticky restart delivers a null intent; its null action matches no branch and leaves
        // the player as it is.
        String action = intent == null ? null : intent.getAction();
        if ("com.appfile.RadioLimfjordPlus.ACTION_PLAY".equals(action)) {
            player.start();
        } else if ("com.appfile.RadioLimfjordPlus.ACTION_PAUSE".equals(action)) {
            player.pause();
        } else if ("com.appfile.RadioLimfjordPlus.ACTION_STOP".equals(action)) {
            // Stopping leads to onDestroy, which releases the player.
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the action of a notification button on to the service.
     */
    public static class RadioActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ContextCompat.startForegroundService(context,
                    new Intent(context, PlayerService.class).setAction(intent.getAction()));
        }
    }
}
