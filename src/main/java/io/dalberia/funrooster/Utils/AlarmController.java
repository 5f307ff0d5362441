package io.dalberia.funrooster.Utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.MainActivity;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.alarms.background.PendingAlarmScheduler;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.fragments.FriendsChallengeFragment;
import io.dalberia.funrooster.points.FRPointSystem;
import io.dalberia.funrooster.ringtone.AlarmActivity;
import io.dalberia.funrooster.ringtone.RingtoneActivity;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;

/**
 * Schedules, cancels and snoozes alarms with the AlarmManager. When an alarm's time comes,
 * AlarmActivity opens with that alarm, carried as bytes (ParcelableUtil) in its intent.
 * The snackbar anchor may be null; then no snackbar is shown.
 */
public final class AlarmController {

    private static final String TAG = "AlarmController";
    /** Minutes a snooze puts off the next ring. */
    private static final int SNOOZE_MINUTES = 10;
    /**
     * The actions of the ring and show intents, so that their PendingIntents match no other
     * PendingIntent of the app that has the same request code and class.
     */
    private static final String ACTION_RING = "io.dalberia.funrooster.alarm.action.RING";
    private static final String ACTION_SHOW = "io.dalberia.funrooster.alarm.action.SHOW";

    private final Context mContext;
    private final View mSnackbarAnchor;

    public AlarmController(Context context, View snackbarAnchor) {
        mContext = context.getApplicationContext();
        mSnackbarAnchor = snackbarAnchor;
    }

    /**
     * Sets the next ring of an enabled alarm: the next hour:minute on one of its days, or on any
     * day when no day is set. A disabled alarm is not scheduled.
     */
    public void scheduleAlarm(Alarm alarm, boolean showSnackbar) {
        if (!alarm.isIs_enabled()) {
            return;
        }
        long ringsAt = nextRingTime(alarm, DateTimeUtils.currentTimeMillis());
        setRing(alarm, ringsAt);
        if (showSnackbar) {
            showSnackbar(mContext.getString(R.string.alarm_set_for,
                    TimeFormatUtils.formatTime(mContext, ringsAt)));
        }
    }

    /**
     * Cancels the alarm's pending ring and resets its snooze count. When rescheduleIfRecurring is
     * set and the alarm is still enabled, a recurring alarm is handed to PendingAlarmScheduler,
     * which reschedules the stored alarm by id, and a one-time alarm is turned off.
     */
    public void cancelAlarm(Alarm alarm, boolean showSnackbar, boolean rescheduleIfRecurring) {
        PendingIntent ring = ringIntent(alarm);
        getAlarmManager().cancel(ring);
        ring.cancel();
        removeUpcomingAlarmNotification(alarm);
        FunRoosterDao dao = FunRoosterDB.getAppDatabase(mContext).funRoosterDao();
        dao.updateSnoozeCount(0, alarm.getId());
        if (rescheduleIfRecurring && alarm.isIs_enabled()) {
            if (hasRecurrence(alarm)) {
                Intent intent = new Intent(mContext, PendingAlarmScheduler.class)
                        .putExtra(PendingAlarmScheduler.EXTRA_ALARM_ID, alarm.getId());
                mContext.sendBroadcast(intent);
            } else {
                dao.updateEnabledState(false, alarm.getId());
            }
        }
        if (showSnackbar) {
            showSnackbar(mContext.getString(R.string.alarm_cancelled));
        }
    }

    /**
     * Turns off the challenge alarms among the given stored alarms: each is stored as off and its
     * ring cancelled, so that no boot schedules it again. Hiding them is the caller's part.
     */
    public void turnOffChallengeAlarms(List<Alarm> alarms) {
        FunRoosterDao dao = FunRoosterDB.getAppDatabase(mContext).funRoosterDao();
        for (Alarm alarm : alarms) {
            if (alarm.getAlarmType() == FriendsChallengeFragment.CHALLENGE_ALARM) {
                alarm.setIs_enabled(false);
                dao.updateEnabledState(false, alarm.getId());
                cancelAlarm(alarm, true, true);
            }
        }
    }

    /**
     * Puts off the ring by SNOOZE_MINUTES, costs the snooze points and stores the snooze count.
     * Once FRPointSystem's snooze count is used up, the ring ends as if silenced.
     */
    public void snoozeAlarm(Alarm alarm) {
        FRPointSystem pointSystem = FunRoosterApplication.getFRPointSystem();
        if (alarm.getSnoozeCount() >= pointSystem.getSnoozeCount()) {
            Toast.makeText(mContext, R.string.snooze_limit_reached, Toast.LENGTH_LONG).show();
            cancelAlarm(alarm, false, true);
            return;
        }
        long ringsAt = DateTimeUtils.currentTimeMillis() + TimeUnit.MINUTES.toMillis(SNOOZE_MINUTES);
        alarm.setSnoozed(true);
        alarm.setSnoozingUntilMillis(ringsAt);
        alarm.setSnoozeCount(alarm.getSnoozeCount() + 1);
        FunRoosterDao dao = FunRoosterDB.getAppDatabase(mContext).funRoosterDao();
        dao.updateSnoozeCount(alarm.getSnoozeCount(), alarm.getId());
        setRing(alarm, ringsAt);
        pointSystem.updatePointWhenSnoozed(mContext);
        FunRoosterEvents.sendAlarmSnooze(dao.getCurrentUser(), alarm);
    }

    /**
     * Removes the note about the alarm's coming ring, if one is showing.
     */
    public void removeUpcomingAlarmNotification(Alarm alarm) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(TAG, alarm.getId());
    }

    /**
     * The first time after now that is the alarm's hour:minute on one of its days (any day when
     * none is set).
     */
    private static long nextRingTime(Alarm alarm, long now) {
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(now);
        ring.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        ring.set(Calendar.MINUTE, alarm.getMinute());
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);
        while (ring.getTimeInMillis() <= now
                || (hasRecurrence(alarm) && !ringsOn(alarm, ring.get(Calendar.DAY_OF_WEEK)))) {
            ring.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ring.getTimeInMillis();
    }

    private static boolean hasRecurrence(Alarm alarm) {
        return alarm.isMon() || alarm.isTues() || alarm.isWed() || alarm.isThurs()
                || alarm.isFri() || alarm.isSat() || alarm.isSun();
    }

    private static boolean ringsOn(Alarm alarm, int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY: return alarm.isMon();
            case Calendar.TUESDAY: return alarm.isTues();
            case Calendar.WEDNESDAY: return alarm.isWed();
            case Calendar.THURSDAY: return alarm.isThurs();
            case Calendar.FRIDAY: return alarm.isFri();
            case Calendar.SATURDAY: return alarm.isSat();
            default: return alarm.isSun();
        }
    }

    private void setRing(Alarm alarm, long ringsAt) {
        PendingIntent ring = ringIntent(alarm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent show = PendingIntent.getActivity(mContext, alarm.getId(),
                    new Intent(mContext, MainActivity.class).setAction(ACTION_SHOW),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            getAlarmManager().setAlarmClock(new AlarmManager.AlarmClockInfo(ringsAt, show), ring);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getAlarmManager().setExact(AlarmManager.RTC_WAKEUP, ringsAt, ring);
        } else {
            // Before KitKat, set() is exact.
            getAlarmManager().set(AlarmManager.RTC_WAKEUP, ringsAt, ring);
        }
    }

    /**
     * One PendingIntent per alarm id; FLAG_UPDATE_CURRENT puts the latest alarm into its extra.
     */
    private PendingIntent ringIntent(Alarm alarm) {
        Intent intent = new Intent(mContext, AlarmActivity.class).setAction(ACTION_RING)
                .putExtra(RingtoneActivity.EXTRA_RINGING_OBJECT, ParcelableUtil.marshall(alarm));
        return PendingIntent.getActivity(mContext, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private void showSnackbar(String message) {
        if (mSnackbarAnchor != null) {
            Snackbar.make(mSnackbarAnchor, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
