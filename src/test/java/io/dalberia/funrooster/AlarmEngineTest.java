/*
 * Robolectric tests that drive the alarm list, the editor, AlarmController scheduling, the ringing
 * screen and service, and the boot scheduler against the real Room database. They check trigger
 * times through the AlarmManager shadow. Every test starts from a fixed Joda clock set in setUp
 * and restored in tearDown. The helpers build a ringing screen and service by firing the alarm's
 * own scheduled PendingIntent (ring, ringOf), poll for schedules made on background threads
 * (awaitScheduled), and compute expected local times (at). The player field captures the
 * MediaPlayer the service creates, so tests can inspect what actually plays.
 */
package io.dalberia.funrooster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.squareup.picasso.PicassoProvider;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.Utils.ParcelableUtil;
import io.dalberia.funrooster.Utils.TimeFormatUtils;
import io.dalberia.funrooster.activity.AlarmUpdateActivity;
import io.dalberia.funrooster.alarms.background.OnBootUpAlarmScheduler;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.ringtone.AlarmActivity;
import io.dalberia.funrooster.ringtone.RingtoneActivity;
import io.dalberia.funrooster.ringtone.playback.AlarmRingtoneService;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 7 and 16: the alarm list, on/off, editing, ringing, snooze, auto-silence and boot.
 * The clock (Joda's current-time hook, which AlarmController reads) stands at Wednesday
 * 8 January 2025, 06:00. The seeded alarms are 1 (07:00 weekdays) and 2 (08:30 weekend).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmEngineTest {

    private Application app;
    private FunRoosterDao dao;
    private AlarmManager alarmManager;
    private MediaPlayer player;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class, "io.dalberia.funrooster.com.squareup.picasso");
        // Every Joda "now" in the app sees this instant, and each expected trigger time below is
        // worked out from it.
        DateTimeUtils.setCurrentMillisFixed(at(8, 6, 0));
        app = RuntimeEnvironment.getApplication();
        dao = FunRoosterDB.getAppDatabase(app).funRoosterDao();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every data source reports a 60 s length and no preparation delay, so prepare() and
        // start() succeed for any URI.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Keeps the most recently created MediaPlayer, which in the ringing tests is the one
        // RingtoneService.play() makes.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    @After
    public void tearDown() {
        // Puts back the real clock so the fixed instant does not carry into other test classes.
        DateTimeUtils.setCurrentMillisSystem();
        // The next test's application opens its own database.
        FunRoosterDB.destroyInstance();
    }

    @Test
    public void listShowsSeededAlarmsTutorialOnceAndAddSaysComingSoon() {
        MainActivity main = startMain();
        // The overlay appears only after 3 seconds of looper time, which the helper advances.
        ShowcaseView tutorial = tutorial(main);
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.showcase_button).performClick();
        // A second MainActivity must not show the tutorial again, which shows the button click was
        // remembered.
        assertFalse(tutorial(startMain()).isShowing());
        assertEquals("07:00 AM", text(row(main, 0), R.id.timeView));
        assertEquals("WEEKDAYS", text(row(main, 0), R.id.timeType));
        assertEquals("08:30 AM", text(row(main, 1), R.id.timeView));
        assertEquals("WEEKEND", text(row(main, 1), R.id.timeType));

        main.findViewById(R.id.add_alarm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ViewTexts.texts(dialog.getWindow().getDecorView()).contains("Coming soon"));
    }

    @Test
    public void switchSchedulesNextMatchingRingAndCancels() {
        MainActivity main = startMain();
        View weekendSwitch = row(main, 1).findViewById(R.id.alarm_switch);

        // The click goes through the row's switch listener; idling the looper runs the posted
        // scheduling and toast.
        weekendSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dao.getAlarm(2).isIs_enabled());
        assertEquals(app.getString(R.string.alarm_scheduled), ShadowToast.getTextOfLatestToast());
        List<ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        // Only the weekend alarm is enabled, so exactly one entry is scheduled.
        assertEquals(1, scheduled.size());
        // Wednesday 06:00: the weekend alarm rings next on Saturday 11 January.
        assertEquals(at(11, 8, 30), scheduled.get(0).triggerAtTime);

        weekendSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dao.getAlarm(2).isIs_enabled());
        assertEquals(app.getString(R.string.alarm_cancelled), ShadowToast.getTextOfLatestToast());
        // Cancelling removes the entry from AlarmManager, not just the enabled flag in the
        // database.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void switchActsOnItsOwnAlarmAfterTheListShifts() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Removing alarm 1 moves the row of alarm 2 up without binding it again.
        dao.delete(dao.getAlarm(1));
        // Polls up to 100 times, 50 ms apart (about 5 s), because the deletion reaches the adapter
        // asynchronously.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // Row 0 now shows alarm 2, so enabling alarm 2 proves the switch uses the alarm it
        // currently shows.
        row(main, 0).findViewById(R.id.alarm_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dao.getAlarm(2).isIs_enabled());
    }

    @Test
    public void editStoresAndReschedulesAndChallengeRowOpensChallengeDialog() {
        Alarm challenge = new Alarm();
        challenge.setHour(6);
        challenge.setMinute(30);
        // alarmType 2 makes this a challenge alarm. As the third row (id 3 after the two seeded
        // ones), it must open ChallengeDialog instead of the editor.
        challenge.setAlarmType(2);
        dao.insertAll(challenge);
        MainActivity main = startMain();

        // Opened without an alarm, the editor shows and Save only closes it.
        AlarmUpdateActivity empty = Robolectric.buildActivity(AlarmUpdateActivity.class).setup().get();
        empty.findViewById(R.id.save).performClick();
        assertTrue(empty.isFinishing());

        row(main, 0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        AlarmUpdateActivity editor = Robolectric.buildActivity(AlarmUpdateActivity.class, edit).setup().get();
        TimePicker picker = editor.findViewById(R.id.edit_alarm_time_picker);
        picker.setCurrentHour(5);
        picker.setCurrentMinute(45);
        // Clears all five weekdays, so alarm 1 is left with no day set.
        for (int id : new int[]{R.id.edit_alarm_mon, R.id.edit_alarm_tues, R.id.edit_alarm_wed,
                R.id.edit_alarm_thurs, R.id.edit_alarm_fri}) {
            ((CheckBox) editor.findViewById(id)).setChecked(false);
        }
        editor.findViewById(R.id.save).performClick();
        ShadowActivity shadowEditor = shadowOf(editor);
        // The list starts the editor for a result; the test sends the editor's result back by hand
        // to complete the round trip.
        shadowOf(main).receiveResult(edit, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
        ShadowLooper.idleMainLooper();

        Alarm stored = dao.getAlarm(1);
        assertEquals(5, stored.getHour());
        assertEquals(45, stored.getMinute());
        assertFalse(stored.isMon());
        // The alarm stays enabled after editing, which is why the save path schedules it again.
        assertTrue(stored.isIs_enabled());
        // With no day set it rings at the next 05:45, which today has passed.
        List<ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The clock stands at 06:00, after 05:45, so the next ring is 05:45 on the following day.
        assertEquals(at(9, 5, 45), scheduled.get(0).triggerAtTime);

        row(main, 2).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChallengeDialog.class.getName(), open.getComponent().getClassName());
        // The challenge row's id reaches the dialog in a bundle under ChallengeDialog.ALARM.
        assertEquals(3, open.getBundleExtra(ChallengeDialog.ALARM).getInt(ChallengeDialog.ALARM_ID));
    }

    @Test
    public void scheduledTimeShowsRingingScreenAndServicePlays() throws Exception {
        Ringing ringing = ring(enabledAlarm1());
        assertEquals(TimeFormatUtils.formatTime(app, 7, 0), text(ringing.screen.getWindow().getDecorView(), R.id.ringing_time));
        assertEquals("Weekdays", text(ringing.screen.getWindow().getDecorView(), R.id.ringing_label));
        Notification note = shadowOf(ringing.service.get()).getLastForegroundNotification();
        assertNotNull(note);
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
        // player is the MediaPlayer captured in setUp, so this checks the service really started
        // the sound.
        assertTrue(player.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // true means the ringing screen consumes volume-down instead of letting it change the
        // volume.
        assertTrue(ringing.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

        // Brought back through its notification, the ringing screen posts a missed-alarm note.
        ringing.controller.newIntent(shadowOf(note.contentIntent).getSavedIntent());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the tag and id that AlarmActivity posts the missed-alarm note with.
        Notification missed = shadowOf(notes).getNotification("AlarmActivity", 1);
        assertEquals(app.getString(R.string.missed_alarm), missed.extras.getString(Notification.EXTRA_TITLE));
        // The note's channel must be registered as well, or it would not be shown on newer
        // platforms.
        assertNotNull(notes.getNotificationChannel(missed.getChannelId()));
    }

    @Test
    public void ringingNoteLeavesAnotherAlarmsRingAlone() throws Exception {
        // Scheduling alarm 1 as well leaves two ring PendingIntents; the weekend ring's
        // notification must not reuse alarm 1's.
        new AlarmController(app, null).scheduleAlarm(enabledAlarm1(), false);
        dao.updateEnabledState(true, 2);
        Ringing weekend = ring(dao.getAlarm(2));
        Notification note = shadowOf(weekend.service.get()).getLastForegroundNotification();
        // Checks identity, not equality, against alarm 1's scheduled PendingIntent.
        assertNotSame(ringOf(1), note.contentIntent);
    }

    @Test
    public void afterDismissBackClosesAndTheButtonsDoNothing() throws Exception {
        Ringing ringing = ring(enabledAlarm1());
        ringing.screen.onBackPressed();
        // Back before Dismiss is ignored, so the screen stays open.
        assertFalse(ringing.screen.isFinishing());
        ringing.screen.findViewById(R.id.btn_dismiss).performClick();
        // Back on the dot game's instructions starts no game.
        ShadowDialog.getLatestDialog().onBackPressed();
        ringing.screen.findViewById(R.id.btn_snooze).performClick();
        ringing.screen.findViewById(R.id.btn_dismiss).performClick();

        // The service started by ring was already taken from the shadow, so null shows that
        // neither the later Snooze nor the second Dismiss started anything.
        assertNull(shadowOf(app).getNextStartedService());
        // The points equal a single dismiss credit, so the second Dismiss credited nothing more.
        assertEquals(FunRoosterApplication.getFRPointSystem().getAlarmDismissingPoint(), dao.getCurrentUser().getPoints());
        ringing.screen.onBackPressed();
        assertTrue(ringing.screen.isFinishing());
    }

    @Test
    public void alarmWithoutItsOwnRingtonePlaysTheSettingsPick() throws Exception {
        Uri pick = Uri.parse("content://media/internal/audio/media/42");
        // As SettingsFragment's ringtone preference stores a pick.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone", pick.toString()).commit();
        ring(enabledAlarm1());
        // Alarm 1 has no ringtone of its own, so the player's source must be the stored pick.
        assertEquals(DataSource.toDataSource(app, pick), shadowOf(player).getDataSource());
    }

    @Test
    public void snoozeReschedulesAndCostsPoints() throws Exception {
        Ringing ringing = ring(enabledAlarm1());
        // The clock moves to 07:01 before snoozing, and the snooze time is computed from it.
        DateTimeUtils.setCurrentMillisFixed(at(8, 7, 1));
        ringing.screen.findViewById(R.id.btn_snooze).performClick();
        Intent snooze = shadowOf(app).getNextStartedService();
        // The shadow records the snooze start but does not deliver it, so it is passed to the
        // running service by hand with a new startId.
        ringing.service.get().onStartCommand(snooze, 0, 2);
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(ringing.service.get()).isStoppedBySelf());
        assertTrue(ringing.screen.isFinishing());
        // One snooze from 0 points leaves -10.
        assertEquals(-10, dao.getCurrentUser().getPoints());
        assertEquals(1, dao.getAlarm(1).getSnoozeCount());
        List<ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // 07:01 plus a 10-minute snooze gives 07:11.
        assertEquals(at(8, 7, 11), scheduled.get(0).triggerAtTime);
    }

    @Test
    public void snoozeLimitEndsTheRingWithoutCost() throws Exception {
        Alarm alarm = enabledAlarm1();
        // A count of 3 puts the alarm at its limit, so this snooze is refused.
        alarm.setSnoozeCount(3);
        new AlarmController(app, null).snoozeAlarm(alarm);
        // A refused snooze takes no points.
        assertEquals(0, dao.getCurrentUser().getPoints());
        assertEquals(app.getString(R.string.snooze_limit_reached), ShadowToast.getTextOfLatestToast());
        // The next regular ring (today 07:00) is set again by PendingAlarmScheduler.
        assertEquals(at(8, 7, 0), awaitScheduled(1).get(0).triggerAtTime);
    }

    @Test
    public void silencesAfterTheMinutesAndSchedulesTheNextRing() throws Exception {
        Ringing ringing = ring(enabledAlarm1());
        // With the clock at 07:15 when the ring stops, the next weekday ring is 07:00 on the
        // following day.
        DateTimeUtils.setCurrentMillisFixed(at(8, 7, 15));
        // 14 minutes of looper time must not reach the timeout; one more minute must.
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertFalse(shadowOf(ringing.service.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);

        assertTrue(shadowOf(ringing.service.get()).isStoppedBySelf());
        assertTrue(ringing.screen.isFinishing());
        // Destroying the service runs onDestroy, which releases the player, so it is no longer
        // STARTED.
        ringing.service.destroy();
        assertFalse(shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(at(9, 7, 0), awaitScheduled(1).get(0).triggerAtTime);
    }

    @Test
    public void bootSchedulesEveryStoredAlarm() throws Exception {
        dao.updateEnabledState(true, 1);
        dao.updateEnabledState(true, 2);
        // The boot broadcast reaches the app's receiver, which starts OnBootUpAlarmScheduler; the
        // loop below finds that start among any others.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!OnBootUpAlarmScheduler.class.getName().equals(started.getComponent().getClassName()));
        // The shadow only records the start, so the scheduler is built and run here.
        Robolectric.buildService(OnBootUpAlarmScheduler.class, started).create().startCommand(0, 1);

        List<ScheduledAlarm> scheduled = awaitScheduled(2);
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm s : scheduled) {
            times.add(s.triggerAtTime);
        }
        // Weekday alarm: 07:00 today, still after 06:00. Weekend alarm: 08:30 on the coming
        // Saturday.
        assertTrue(times.contains(at(8, 7, 0)));
        assertTrue(times.contains(at(11, 8, 30)));
    }

    @Test
    public void ringingNoteReopensTheAlarmAndDismissSchedulesTheNextRing() throws Exception {
        Ringing ringing = ring(enabledAlarm1());
        Notification note = shadowOf(ringing.service.get()).getLastForegroundNotification();
        // The note opens a ringing screen for the same alarm.
        AlarmActivity reopened = Robolectric.buildActivity(AlarmActivity.class,
                shadowOf(note.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Weekdays", text(reopened.getWindow().getDecorView(), R.id.ringing_label));

        // Dismissed through the service, the weekday alarm rings next tomorrow, as after auto-silence.
        DateTimeUtils.setCurrentMillisFixed(at(8, 7, 1));
        // The DISMISS action is sent straight to the running service, as the ringing note's action
        // would be.
        ringing.service.get().onStartCommand(new Intent("io.dalberia.funrooster.ringtone.action.DISMISS"), 0, 2);
        assertTrue(shadowOf(ringing.service.get()).isStoppedBySelf());
        assertEquals(at(9, 7, 0), awaitScheduled(1).get(0).triggerAtTime);
    }

    /** A screen and service ringing for the alarm, from its scheduled PendingIntent. */
    private static class Ringing {
        /**
         * Kept so a test can send the screen a new intent, as in the reopen-through-notification
         * case.
         */
        ActivityController<AlarmActivity> controller;
        AlarmActivity screen;
        /**
         * Kept as a controller so a test can call destroy and run onDestroy.
         */
        ServiceController<AlarmRingtoneService> service;
    }

    private Ringing ring(Alarm alarm) throws Exception {
        // Scheduling first creates the AlarmManager entry that ringOf looks for.
        new AlarmController(app, null).scheduleAlarm(alarm, false);
        // Sending the PendingIntent stands for AlarmManager firing. The shadow records the
        // activity start instead of launching it.
        ringOf(alarm.getId()).send();
        ShadowLooper.idleMainLooper();
        Intent fired = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), fired.getComponent().getClassName());
        Ringing ringing = new Ringing();
        // setup() runs onCreate, which starts the ringing service; that start is read next.
        ringing.controller = Robolectric.buildActivity(AlarmActivity.class, fired).setup();
        ringing.screen = ringing.controller.get();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmRingtoneService.class.getName(), start.getComponent().getClassName());
        // Runs onStartCommand with startId 1, which starts playback, vibration and the silence
        // timer.
        ringing.service = Robolectric.buildService(AlarmRingtoneService.class, start).create().startCommand(0, 1);
        return ringing;
    }

    /** The scheduled PendingIntent that rings the alarm with this id. */
    private PendingIntent ringOf(int alarmId) {
        for (ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            // Each scheduled entry carries its alarm as marshalled bytes; unmarshalling them finds
            // the entry for the wanted id.
            byte[] bytes = shadowOf(scheduled.operation).getSavedIntent().getByteArrayExtra(RingtoneActivity.EXTRA_RINGING_OBJECT);
            if (ParcelableUtil.unmarshall(bytes, Alarm.CREATOR).getId() == alarmId) {
                return scheduled.operation;
            }
        }
        throw new AssertionError("no ring for alarm " + alarmId);
    }

    private Alarm enabledAlarm1() {
        dao.updateEnabledState(true, 1);
        return dao.getAlarm(1);
    }

    /** Waits for background threads (PendingAlarmScheduler, OnBootUpAlarmScheduler) to schedule. */
    private List<ScheduledAlarm> awaitScheduled(int count) throws InterruptedException {
        // Up to 100 rounds 50 ms apart, about 5 seconds. The exact-count check afterwards also
        // fails on extra schedules.
        for (int i = 0; i < 100 && shadowOf(alarmManager).getScheduledAlarms().size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        List<ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(count, scheduled.size());
        return scheduled;
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup, so the list rows exist before tests read them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The overlay AlarmFragment adds 3 seconds after the start. */
    private static ShowcaseView tutorial(Activity main) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The overlay is the last child added to the content view.
        return (ShowcaseView) content.getChildAt(content.getChildCount() - 1);
    }

    private static View row(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Scrolling and then idling lays the row out, so its view holder exists.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** January 2025, local time. */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the value matches trigger times set to the
        // minute.
        calendar.clear();
        calendar.set(2025, Calendar.JANUARY, day, hour, minute);
        return calendar.getTimeInMillis();
    }

}
