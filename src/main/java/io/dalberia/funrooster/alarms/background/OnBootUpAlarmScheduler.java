/*
 * Loads every alarm stored in the app database and hands each one to AlarmController.scheduleAlarm
 * so it is scheduled again. The work runs on IntentService's worker thread, which keeps the
 * blocking database read off the main thread.
 */
package io.dalberia.funrooster.alarms.background;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.List;

/**
 * An {@link IntentService} that reschedules every stored alarm on a separate
 * handler thread.
 */
public class OnBootUpAlarmScheduler extends IntentService {

    public OnBootUpAlarmScheduler() {
        // The string passed to super names the IntentService's worker thread.
        super("OnBootUpAlarmScheduler");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The incoming intent is not read, and the controller is built with null as its second
        // argument.
        AlarmController alarmController = new AlarmController(this, null);
        // Scheduling all alarms
        List<Alarm> alarms = FunRoosterDB.getAppDatabase(this).funRoosterDao().getAll();
        for (int i = 0; i < alarms.size(); i++) {
            alarmController.scheduleAlarm(alarms.get(i), false);
        }
    }
}
