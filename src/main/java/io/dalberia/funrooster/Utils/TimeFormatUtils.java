/*
 * Formats a time using the device's 12- or 24-hour setting; the hour and minute overload sets
 * those fields on the current date and delegates to the millisecond overload.
 */
package io.dalberia.funrooster.Utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public final class TimeFormatUtils {
  //Formats time according to device settings
    private TimeFormatUtils() {}

    public static String formatTime(Context context, long timeInMillis) {
       java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context);
        return dateFormat.format(new Date(timeInMillis));
    }

    public static String formatTime(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY takes 0 to 23, so 14 and 5 format as 2:05 PM or 14:05.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return formatTime(context, calendar.getTimeInMillis());
    }
}
