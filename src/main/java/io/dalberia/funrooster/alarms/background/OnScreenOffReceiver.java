package io.dalberia.funrooster.alarms.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.ringtone.playback.RingtoneService;

import java.util.concurrent.TimeUnit;

/**
 * Registered for SCREEN_OFF by FunRoosterApplication. While an alarm rings, turning the screen off
 * turns it back on through the application's wake lock, so the ringing screen stays in view.
 */
public class OnScreenOffReceiver extends BroadcastReceiver {

    private static final long WAKE_MILLIS = TimeUnit.SECONDS.toMillis(10);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RingtoneService.isRinging()) {
            PowerManager.WakeLock wakeLock = ((FunRoosterApplication) context.getApplicationContext()).getWakeLock();
            // The lock causes a wake-up when acquired; the ringing screen keeps the screen on after
            // the timeout.
            wakeLock.acquire(WAKE_MILLIS);
        }
    }
}
