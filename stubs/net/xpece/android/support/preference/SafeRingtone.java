// Stand-in for SafeRingtone of net.xpece.android:support-preference (not served): a ringtone
// obtained through android.media.RingtoneManager whose title is readable even when the sound
// cannot be found.
package net.xpece.android.support.preference;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/** A ringtone by URI. */
public final class SafeRingtone {
    private final Context context;
    private final Uri uri;
    private final Ringtone ringtone;

    private SafeRingtone(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        this.ringtone = RingtoneManager.getRingtone(context, uri);
    }

    public static SafeRingtone obtain(Context context, Uri uri) {
        return new SafeRingtone(context, uri);
    }

    /** The ringtone's title, or its last path segment when the system knows no such ringtone. */
    public String getTitle() {
        return ringtone != null ? ringtone.getTitle(context) : uri.getLastPathSegment();
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }
}
