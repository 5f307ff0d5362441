package io.dalberia.funrooster.alarms.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives BOOT_COMPLETED and starts OnBootUpAlarmScheduler, which schedules every stored alarm
 * again (the AlarmManager forgets them on reboot).
 */
public class OnBootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, OnBootUpAlarmScheduler.class));
    }
}
