/*
 * Base for ringing services. onStartCommand sets up everything on the first start, and onDestroy
 * undoes it. Subclasses supply the sound, notification, vibration choice, timeout and Parcelable
 * creator. The static sRinging flag lets other code ask whether a ring is in progress.
 * mSilenceRunnable links the timeout to stopping the service and, through a local ACTION_FINISH
 * broadcast, closing RingtoneActivity.
 */
package io.dalberia.funrooster.ringtone.playback;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import io.dalberia.funrooster.Utils.ParcelableUtil;
import io.dalberia.funrooster.ringtone.RingtoneActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Foreground service that plays a ringing object's sound, vibrates if asked, and silences itself
 * after minutesToAutoSilence(). The first start carries the ringing object as bytes under
 * RingtoneActivity.EXTRA_RINGING_OBJECT; later starts (such as ACTION_SNOOZE) reuse it.
 */
public abstract class RingtoneService<T extends Parcelable> extends Service {

    private static final String TAG = "RingtoneService";
    public static final String ACTION_SNOOZE = "io.dalberia.funrooster.ringtone.action.SNOOZE";
    private static final int NOTIFICATION_ID = 0x52;
    /**
     * Android vibrate pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms. The repeat index 0
     * passed in onStartCommand loops it from the start until cancel().
     */
    private static final long[] VIBRATION_PATTERN = {0, 1000, 1000};

    /**
     * Static, so one value covers every subclass and instance. It is set on the first start and
     * cleared in onDestroy.
     */
    private static boolean sRinging;
    private T mRingingObject;
    private MediaPlayer mPlayer;
    private Vibrator mVibrator;
    /**
     * A Handler built on the thread that creates the service, the main thread, so the silence
     * runnable runs there.
     */
    private final Handler mSilenceHandler = new Handler();
    private final Runnable mSilenceRunnable = new Runnable() {
        @Override
        public void run() {
            // The subclass hook runs first, while mRingingObject is still set. Then stopSelf leads
            // to onDestroy, which releases the player and vibrator, and the broadcast closes the
            // screen.
            onAutoSilenced();
            stopSelf();
            finishActivity();
        }
    };

    protected abstract Notification getForegroundNotification();

    protected abstract Uri getRingtoneUri();

    protected abstract boolean doesVibrate();

    protected abstract int minutesToAutoSilence();

    /** Called when the ringing stops by itself, before the service and the screen close. */
    protected abstract void onAutoSilenced();

    protected abstract Parcelable.Creator<T> getParcelableCreator();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Setup runs once per service instance. A later start, such as the snooze intent with no
        // bytes, skips unmarshalling, so the sound is not restarted or doubled. START_NOT_STICKY
        // keeps the system from restarting the service with a null intent.
        if (mRingingObject == null) {
            mRingingObject = ParcelableUtil.unmarshall(
                    intent.getByteArrayExtra(RingtoneActivity.EXTRA_RINGING_OBJECT), getParcelableCreator());
            sRinging = true;
            startForeground(NOTIFICATION_ID, getForegroundNotification());
            play();
            if (doesVibrate()) {
                mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                mVibrator.vibrate(VIBRATION_PATTERN, 0);
            }
            // For example, 15 minutes gives 900000 ms. The tests expect the alarm to ring through
            // 14 minutes and stop in the 15th.
            mSilenceHandler.postDelayed(mSilenceRunnable, TimeUnit.MINUTES.toMillis(minutesToAutoSilence()));
        }
        return START_NOT_STICKY;
    }

    private void play() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(this, getRingtoneUri());
            // The stream type must be set before prepare() for MediaPlayer to play at the alarm
            // volume.
            mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + getRingtoneUri(), e);
        }
    }

    @Override
    public void onDestroy() {
        sRinging = false;
        // Removing the pending runnable means a service stopped by Dismiss or snooze never later
        // calls onAutoSilenced or broadcasts ACTION_FINISH.
        mSilenceHandler.removeCallbacks(mSilenceRunnable);
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        // true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns no interface.
        return null;
    }

    /** True while a ringing service plays. */
    public static boolean isRinging() {
        return sRinging;
    }

    protected final T getRingingObject() {
        return mRingingObject;
    }

    /** Closes the ringing screen. */
    protected final void finishActivity() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(RingtoneActivity.ACTION_FINISH));
    }
}
