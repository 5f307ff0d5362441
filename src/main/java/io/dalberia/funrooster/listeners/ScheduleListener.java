/*
 * Callback interface that hands an implementer an Alarm with either a list position or a snoozed
 * flag.
 */
package io.dalberia.funrooster.listeners;

import io.dalberia.funrooster.database.Alarm;

public interface ScheduleListener {
    void onUpdateAlarm(Alarm alarm, int position);
    void scheduleAlarm(Alarm alarm, Boolean snoozed);
}
