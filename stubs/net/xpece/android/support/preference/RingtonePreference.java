// Stand-in for RingtonePreference of net.xpece.android:support-preference (not served): a
// preference-v7 Preference whose click lists the alarm sounds of android.media.RingtoneManager and
// stores the picked one's URI string ("" for silent).
package net.xpece.android.support.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** Picks a ringtone. */
public class RingtonePreference extends Preference {

    public RingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Offers Silent, the default alarm sound and every alarm sound; the pick goes through the change listener. */
    @Override
    protected void onClick() {
        final List<String> titles = new ArrayList<>();
        final List<String> uris = new ArrayList<>();
        titles.add("Silent");
        uris.add("");
        titles.add("Default");
        uris.add(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
        RingtoneManager manager = new RingtoneManager(getContext());
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            uris.add(manager.getRingtoneUri(cursor.getPosition()).toString());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(titles.toArray(new String[0]), uris.indexOf(getPersistedString("")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String uri = uris.get(which);
                                if (callChangeListener(uri)) {
                                    persistString(uri);
                                }
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
