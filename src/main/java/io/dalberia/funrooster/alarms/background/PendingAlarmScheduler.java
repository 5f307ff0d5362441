/*
 * Receives a broadcast carrying an alarm id and starts a new thread, because onReceive runs on the
 * main thread. That thread loads the alarm from the database, calls ignoreUpcomingRingTime(false)
 * on it and schedules it again through AlarmController.
 */
package io.dalberia.funrooster.alarms.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;

public class PendingAlarmScheduler extends BroadcastReceiver {

    public static final String EXTRA_ALARM_ID = "io.dalberia.funrooster.alarms.background.PendingAlarmScheduler.extra.ALARM_ID";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // If the extra is absent, the default is the id of a newly built Alarm. An id of 0 is only
        // logged, and processing continues with it.
        final int id = intent.getIntExtra(EXTRA_ALARM_ID, new Alarm().getId());
        if (id == 0) {
            Log.d("--->pending", "pending");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id is looked up as a string. A disabled alarm is only logged below and is
                // still rescheduled.
                Alarm alarm = FunRoosterDB.getAppDatabase(context).funRoosterDao().getAlarmNow(String.valueOf(id));
                if (!alarm.isIs_enabled()) {
                    Log.d("--->alarmNotEnable", "alarNotEnable");
                }
                alarm.ignoreUpcomingRingTime(false);
                AlarmController alarmcontroller = new AlarmController(context, null);
                alarmcontroller.scheduleAlarm(alarm, false);
            }
        }).start();
    }

}
