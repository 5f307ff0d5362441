/*
 * Rings an alarm on screen and ties it to AlarmRingtoneService through the service class and the
 * Alarm parcel creator it hands to the base RingtoneActivity. On dismiss it awards points, logs
 * the event and opens a game activity carrying the alarm id. Users at level 2 or above get a
 * random pick of MathProblem or DotGame, and others get an instruction dialog that leads to
 * DotGame. While ringing, the screen keeps hold of the user: it swallows volume keys, closes
 * system dialogs when it loses focus and brings its task back to front on pause. A new intent
 * posts a missed-alarm notification keyed by TAG and the alarm id, which finish cancels.
 */
package io.dalberia.funrooster.ringtone;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Toast;

import com.appsee.Appsee;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.Utils.TimeFormatUtils;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.game.DotGame;
import io.dalberia.funrooster.game.MathProblem;
import io.dalberia.funrooster.ringtone.playback.AlarmRingtoneService;
import io.dalberia.funrooster.ringtone.playback.RingtoneService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AlarmActivity extends RingtoneActivity<Alarm> {

    /**
     * Kept apart from the service's channel id, so missed-alarm notes sit in their own channel.
     */
    String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channel.Dismisstwo";
    private static final String TAG = "AlarmActivity";

    private NotificationManager mNotificationManager;
    private int currentApiVersion;
    private AlarmController mAlarmController;

    /**
     * Holds boxed Integer key codes, so contains() in dispatchKeyEvent autoboxes the event's code
     * and matches by equals.
     */
    private final List blockedKeys = new ArrayList(Arrays.asList(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    public final static String CHANNEL_NAME="CHANNEL_NOTIFICATION_DISMISS_TWO";

    private final static String ACTION_DISMISS = "io.dalberia.funrooster.ringtone.action.DISMISS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Appsee.start();
        mAlarmController = new AlarmController(this, null);
        // The alarm is ringing now, so its upcoming-alarm notification no longer applies.
        mAlarmController.removeUpcomingAlarmNotification(getRingingObject());
        // Must be set here, because both finish and postMissedAlarmNote use it.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(this,TAG,"OnCreate");
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same tag and id as postMissedAlarmNote, so it removes that note if one was
        // posted.
        mNotificationManager.cancel(TAG, getRingingObject().getId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The service's notification launches this activity with CLEAR_TOP and SINGLE_TOP, so a
        // tap while it is already on top arrives here instead of creating a new instance.
        super.onNewIntent(intent);
        // Post a missed-alarm notification for the currently ringing alarm.
        postMissedAlarmNote();
    }

    @Override
    protected Class<? extends RingtoneService> getRingtoneServiceClass() {
        return AlarmRingtoneService.class;
    }

    @Override
    protected Parcelable.Creator<Alarm> getParcelableCreator() {
        return Alarm.CREATOR;
    }

    @Override
    protected void onDismissButtonClick() {

        Snackbar.make(findViewById(android.R.id.content), "20 bits added for dismissing", Snackbar.LENGTH_LONG).show();

        // The current user is read from the app database, and it is read again for the level check
        // below.
        FunRoosterEvents.sendAlarmDismiss(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());
        FunRoosterApplication.getFRPointSystem().updatePointWhenAlarmDismissed(this.getApplicationContext());

        Toast.makeText(this, "The game that follows is randomly selected", Toast.LENGTH_LONG).show();

        // The level decides the flow: level 2 or more gets a random game at once, and a lower
        // level gets the dot game with its instructions first.
        if (FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel() >= 2) {

            int highlimit = 2;
            int lowlimit = 1;
            Class gameClassName;
            // nextInt(2) returns 0 or 1, so gameNumber is 1 or 2; for example, 0 + 1 = 1 picks
            // MathProblem.
            final int gameNumber = new Random().nextInt(highlimit - lowlimit + 1) + lowlimit;
            switch (gameNumber) {

                case 1:
                    gameClassName = MathProblem.class;
                    break;
                case 2:
                    gameClassName = DotGame.class;
                    break;

                // This case cannot be reached with these limits, but it keeps gameClassName
                // definitely assigned.
                default:
                    gameClassName = MathProblem.class;
                    break;
            }

            Toast.makeText(this, "The game that follows is randomly selected", Toast.LENGTH_LONG).show();

            final Intent gameIntent = new Intent(this, gameClassName);
            // The game receives the ringing alarm's id under the "alarmID" key.
            gameIntent.putExtra("alarmID", getRingingObject().getId());
            startActivity(gameIntent);

        } else {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.about_dot_game) + "\n" + getString(R.string.instructions_dot_game));
            alertDialog.setMessage(getString(R.string.instruction_1_dot_game) + "\n" +
                    getString(R.string.instruction_2_dot_game) + "\n" +
                    getString(R.string.instruction_3_dot_game));
            // The dot game starts, and its start is logged, only from this button.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.start_game), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    final Intent dotGameIntent = new Intent(getApplicationContext(), DotGame.class);
                    dotGameIntent.putExtra("alarmID", getRingingObject().getId());
                    startActivity(dotGameIntent);
                    FunRoosterEvents.startGame(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());

                }
            });

            alertDialog.show();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void postMissedAlarmNote() {
        // The note shows the alarm's set hour and minute, not the current time.
        String time = TimeFormatUtils.formatTime(
                this, getRingingObject().getHour(), getRingingObject().getMinute());
        // Channels exist only from Android O; creating one again with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification note = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.missed_alarm))
                .setContentText(time)
                .setSmallIcon(R.drawable.ic_alarm_24dp)
                .build();
        mNotificationManager.notify(TAG,
                getRingingObject().getId(), note);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is lost, for example, when the notification shade or a system dialog opens over
        // the alarm.
        if (!hasFocus) {
            // Close every kind of system dialog
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the event, so the volume keys cannot change the volume here; all
        // other keys are handled normally.
        if (blockedKeys.contains(event.getKeyCode())) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Whenever the activity pauses, for example when the user presses Home, its task is moved
        // straight back to the front.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

}
