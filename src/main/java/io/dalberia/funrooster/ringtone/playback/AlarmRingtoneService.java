/*
 * Plays a ringing alarm as the RingtoneService for Alarm, giving the base service its ringtone
 * URI, vibration flag, auto-silence delay and foreground notification. A start intent that carries
 * the SNOOZE or DISMISS action snoozes or cancels the alarm through AlarmController, then stops
 * this start and finishes the ringing activity. An intent with no action goes straight to the base
 * class. When playback silences itself, the alarm is cancelled the same way as on dismiss. The
 * foreground notification opens AlarmActivity with the alarm marshalled into the intent.
 */
package io.dalberia.funrooster.ringtone.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.Utils.ParcelableUtil;
import io.dalberia.funrooster.Utils.TimeFormatUtils;
import io.dalberia.funrooster.alarms.AlarmPreferences;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.ringtone.AlarmActivity;
import io.dalberia.funrooster.ringtone.RingtoneActivity;

public class AlarmRingtoneService extends RingtoneService<Alarm> {
    /**
     * Separate from the missed-alarm channel that AlarmActivity uses.
     */
    String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channel.Dismiss";

    private final static String ACTION_SNOOZE = "io.dalberia.funrooster.ringtone.action.SNOOZE";
    private final static String ACTION_DISMISS = "io.dalberia.funrooster.ringtone.action.DISMISS";
    private static final String TAG = "AlarmRingtoneService";
    public final static String CHANNEL_NAME="CHANNEL_NOTIFICATION_DISMISS";

    private AlarmController mAlarmController;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //If the user wishes to snooze
        if (intent.getAction() != null) {
            if (ACTION_SNOOZE.equals(intent.getAction())) {
                mAlarmController.snoozeAlarm(getRingingObject());
            } else if (ACTION_DISMISS.equals(intent.getAction())) {
                mAlarmController.cancelAlarm(getRingingObject(), false, true);
            } else {
                //It was started by someone with an illegal action
                throw new UnsupportedOperationException();
            }
            //No matter what, if the action is specified, we stop the service and the activity
            stopSelf(startId);

            finishActivity();
        }
        // Runs for every intent, including the snooze and dismiss intents that have just stopped
        // the service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so the controller is ready when an action
        // arrives.
        mAlarmController = new AlarmController(this, null);
    }

    @Override
    protected void onAutoSilenced() {
        // Uses the same arguments as ACTION_DISMISS, so a silenced alarm ends exactly as a
        // dismissed one does.
        mAlarmController.cancelAlarm(getRingingObject(), false, true);
    }

    @Override
    protected Uri getRingtoneUri() {
        String ringtoneString = getRingingObject().getRingTone();
        // The stored ringtone must not be null. An empty string selects the ringtone picked in
        // Settings, and with no pick the system default alarm sound.
        if (ringtoneString.isEmpty()) {
            ringtoneString = AlarmPreferences.ringtone(this);
        }
        // This applies only when both the alarm's own ringtone and the Settings pick are empty.
        if (ringtoneString.isEmpty()) {
            return Settings.System.DEFAULT_ALARM_ALERT_URI;
        } else {
            return Uri.parse(ringtoneString);
        }
    }

    @Override
    protected Notification getForegroundNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        String title = getRingingObject().getLabel();
        // An empty label falls back to the generic alarm string; the else branch reassigns the
        // same value.
        if (title.isEmpty()) {
            title = getString(R.string.alarm);
        } else {
            title = getRingingObject().getLabel();
        }

        Intent resultIntent = new Intent(this, AlarmActivity.class)
                .putExtra(RingtoneActivity.EXTRA_RINGING_OBJECT, ParcelableUtil.marshall(getRingingObject()));
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With a fixed request code of 1 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused
        // and its extras are replaced by the latest alarm.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this,
                1,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The content text is the current time when the notification is built. The channel id is
        // added below only on Android O and later.
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_alarm_24dp)
                .setContentTitle(title)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentText(TimeFormatUtils.formatTime(
                        this, System.currentTimeMillis()))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(false);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // With no channel sound, the notification adds no audio of its own; sound comes from
            // the ringtone URI this service supplies.
            channel.setSound(null, null);
            channel.setShowBadge(false);
            // Values alternate off and on durations in milliseconds, starting with a 100 ms wait
            // before the first buzz.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(channel);
        }
        return builder.build();
    }

    @Override
    protected boolean doesVibrate() {
        // The alarm's own vibrate flag decides whether the base service vibrates.
        return getRingingObject().isVibrate();
    }

    @Override
    protected int minutesToAutoSilence() {
        // The delay comes from user preferences, not from the alarm itself.
        return AlarmPreferences.minutesToSilenceAfter(this);
    }

    @Override
    protected Parcelable.Creator<Alarm> getParcelableCreator() {
        return Alarm.CREATOR;
    }

}
