package io.dalberia.funrooster.alarms;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Alarm settings read from the default shared preferences.
 */
public final class AlarmPreferences {

    private static final String KEY_SILENCE_AFTER = "key_silence_after";
    private static final String DEFAULT_SILENCE_AFTER = "15";
    private static final String KEY_RINGTONE = "ringtone";

    private AlarmPreferences() {}

    /**
     * Minutes a ringing alarm plays before it silences itself; 15 unless set.
     */
    public static int minutesToSilenceAfter(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_SILENCE_AFTER, DEFAULT_SILENCE_AFTER));
    }

    /**
     * The ringtone picked in Settings, as a URI string; empty when none is picked.
     */
    public static String ringtone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_RINGTONE, "");
    }
}
