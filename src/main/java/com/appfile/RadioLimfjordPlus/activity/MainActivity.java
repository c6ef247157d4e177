/*
 * Starts the player as a foreground service as soon as the activity is created, and shows no
 * screen of its own.
 */
package com.appfile.RadioLimfjordPlus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.appfile.RadioLimfjordPlus.service.PlayerService;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startForegroundService obliges the service to call startForeground promptly, which
        // PlayerService does on every start command.
        ContextCompat.startForegroundService(this, new Intent(this, PlayerService.class));
    }
}
