/*
 * Checks what FunRoosterApplication's onCreate leaves after the first launch, which Robolectric
 * has already run from the manifest. Checked in turn: two disabled default alarms, one local user
 * at level 1, that user mirrored to the Realtime Database, a remote-config default, and a
 * screen-off receiver. Calling onCreate a second time must add neither alarms nor users.
 */
package io.dalberia.funrooster;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.dalberia.funrooster.Utils.FunRoosterUtils;
import io.dalberia.funrooster.alarms.background.OnScreenOffReceiver;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the first launch seeds the default alarms and the local user, and a later launch adds
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * FunRoosterDB holds one database instance for the whole process, so it is destroyed after the
     * test.
     */
    @After
    public void closeDatabase() {
        // The next test's application opens its own database.
        FunRoosterDB.destroyInstance();
    }

    @Test
    public void firstLaunchSeedsAlarmsAndUserOnce() {
        // Robolectric has created FunRoosterApplication from the manifest and run its onCreate.
        FunRoosterApplication app = (FunRoosterApplication) RuntimeEnvironment.getApplication();
        FunRoosterDao dao = FunRoosterDB.getAppDatabase(app).funRoosterDao();

        List<Alarm> alarms = dao.getAll();
        // Two default alarms: the first is weekdays at 7:00 with row id 1, the second is the
        // weekend alarm.
        assertEquals(2, alarms.size());
        assertEquals("WEEKDAYS", FunRoosterUtils.getAlarmStringToDisplay(alarms.get(0)));
        assertEquals(7, alarms.get(0).getHour());
        assertEquals("WEEKEND", FunRoosterUtils.getAlarmStringToDisplay(alarms.get(1)));
        assertEquals(1, alarms.get(0).getId());
        for (Alarm alarm : alarms) {
            // Each default alarm starts disabled, as an ordinary alarm (type 0) with no ringtone
            // set.
            assertFalse(alarm.isIs_enabled());
            assertEquals(0, alarm.getAlarmType());
            assertEquals("", alarm.getRingTone());
        }
        List<User> users = dao.getUsers();
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals(1, user.getLevel());
        assertEquals(0, user.getPoints());

        // The user was written to the Realtime Database under its (unsaved) id 0.
        final DataSnapshot[] remote = new DataSnapshot[1];
        // Reads the child under the user's id 0, which is the id the user object held before Room
        // saved it.
        FunRoosterApplication.getDatabase().child("0").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                remote[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // The single-value listener reports on the main looper, so it must be idled before
        // remote[0] is read.
        ShadowLooper.idleMainLooper();
        assertEquals(user.getUserName(), remote[0].child("userName").getValue(String.class));
        assertEquals(Integer.valueOf(1), remote[0].child("level").getValue(Integer.class));

        // It also set the remote-config defaults and listens for the screen going off.
        assertEquals("1.1.10", FirebaseRemoteConfig.getInstance().getString("force_update_current_version"));
        boolean screenOff = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The flag is OR'ed, so one matching receiver among all those registered is enough.
            screenOff |= wrapper.getBroadcastReceiver() instanceof OnScreenOffReceiver
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(screenOff);

        // A second launch adds nothing.
        app.onCreate();
        // After the second onCreate, both counts stay at 2 and 1.
        assertEquals(2, dao.getAll().size());
        assertEquals(1, dao.getUsers().size());
    }
}
