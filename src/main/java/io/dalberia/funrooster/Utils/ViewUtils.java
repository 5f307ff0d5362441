/*
 * Converts dp to pixels with the system display density, and reads or writes a TimePicker's hour
 * and minute, choosing the API 23 accessors or the older getCurrent/setCurrent ones by the running
 * SDK level.
 */
package io.dalberia.funrooster.Utils;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.TimePicker;

import java.util.Calendar;

//ViewUtils is a simple util class that provides methods for simplified TimePicker initialization and dp->px conversion.
public final class ViewUtils {

    private ViewUtils() {
        // Throwing here stops instances from being created even when the private constructor is
        // invoked reflectively.
        throw new AssertionError();
    }

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Density is a scale factor; for example, 1.5 turns 16 dp into 24 px. System resources
        // reflect the default display rather than any particular context.
        float px = dp * metrics.density;
        return px;
    }

    //Initializing TimePicker with added protection against compatibility issues
    public static void setTimePickerTime(TimePicker picker, long timeMillis) {

        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute of the given instant, read in the default time zone, reach the
        // picker.
        calendar.setTimeInMillis(timeMillis);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.setMinute(minute);
            picker.setHour(hour);
        } else {
            picker.setCurrentMinute(minute);
            picker.setCurrentHour(hour);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int getTimePickerMinute(TimePicker picker) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? picker.getMinute() : picker.getCurrentMinute();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int getTimePickerHour(TimePicker picker) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? picker.getHour() : picker.getCurrentHour();
    }
}
