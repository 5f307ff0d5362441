/*
 * Robolectric tests that drive the app's main screen, its settings and paid-settings screens, its
 * android-job background jobs, its push and token services, its remote-config force update and its
 * analytics through the app's own code, with Android services replaced by shadows. Each test seeds
 * the Room DAO and the Firebase tree, then starts activities, clicks preferences or runs jobs, and
 * checks views, rows, scheduled alarms, notifications, log lines and started intents. setUp and
 * tearDown share the application and DAO with every test and reset the database and remote-config
 * state between tests. Work posted to the main looper runs only when a test calls idle(), so most
 * steps are followed by it. The private helpers wrap the steps tests repeat: running one job
 * request, finding the shown tab, following a web link and polling for a condition.
 */
package io.dalberia.funrooster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.squareup.picasso.PicassoProvider;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.activity.PrivacyWebViewActivity;
import io.dalberia.funrooster.alarms.background.OnBootUpAlarmScheduler;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.database.User;
import io.dalberia.funrooster.fragments.AlarmFragment;
import io.dalberia.funrooster.fragments.FriendsChallengeFragment;
import io.dalberia.funrooster.fragments.SettingsFragment;
import io.dalberia.funrooster.jobs.FunChallengeActiveJob;
import io.dalberia.funrooster.jobs.FunChallengeDissappearAlarmJob;
import io.dalberia.funrooster.jobs.FunUiChangeJob;
import io.dalberia.funrooster.jobs.FunUserInfoUpdateImmediatelyJob;
import io.dalberia.funrooster.jobs.FunUserInfoUpdateJob;
import io.dalberia.funrooster.settings.PaidSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static io.dalberia.funrooster.FirebaseTree.set;
import static io.dalberia.funrooster.FirebaseTree.value;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2, 11, 15, 17, 18 and 19: the main screen and its tabs, the settings entries, the
 * background jobs, push, force update and analytics. The signed-in uid is the stand-in's
 * default, "player-1".
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Signed-in uid under which every Users and Challenge path in these tests is built.
     */
    private static final String UID = "player-1";

    /**
     * Both fields are reassigned in setUp, so each test gets the database instance built after the
     * previous one was destroyed.
     */
    private FunRoosterApplication app;
    private FunRoosterDao dao;

    @Before
    public void setUp() {
        // Registers Picasso's content provider under the authority the app's package gives it, so
        // screens that load images can use Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "io.dalberia.funrooster.com.squareup.picasso");
        app = (FunRoosterApplication) RuntimeEnvironment.getApplication();
        dao = FunRoosterDB.getAppDatabase(app).funRoosterDao();
        // Reset before each test, so the tree written through set() starts from the same state in
        // every test.
        FirebaseDatabase.reset();
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The force-update test publishes these three keys; setting them back to null is how
        // tearDown clears them.
        for (String key : new String[]{"force_update_required", "force_update_current_version", "force_update_store_url"}) {
            config.setRemoteValue(key, null);
        }
        // Clearing the remote values alone is not enough: they take effect only after a fetch and
        // an activation, just as app startup does in the force-update test.
        config.fetch(0);
        config.activateFetched();
        // Drops the database instance so the next setUp builds a new one.
        FunRoosterDB.destroyInstance();
    }

    @Test
    public void mainScreenShowsUserFiguresAndRefreshes() {
        // Written before the activity starts, so the first load already reads this name.
        FirebaseDatabase.getInstance().getReference().child("Users/" + UID + "/Name").setValue("Ann");
        String name = dao.getCurrentUser().getUserName();
        // Level, points and streak are all updated by user name, which is why the name is read
        // first.
        dao.updateLevel(2, name);
        dao.updateUserPoint(250, name);
        dao.updateStreak(3, name);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        assertEquals("Ann", text(main, R.id.player_name));
        // Level 2 gives a point ceiling of 400, which is also the progress bar's max below.
        assertEquals("POINTS:    250/400", text(main, R.id.point));
        assertEquals("2", text(main, R.id.number_level));
        assertEquals("STREAK: 3 days", text(main, R.id.streak));
        ProgressBar progress = main.findViewById(R.id.progress_bar_bits);
        assertEquals(400, progress.getMax());
        // The bar moves one for one with points: 250 points give 50 and 300 give 100, so it counts
        // the points past 200 at level 2.
        assertEquals(50, progress.getProgress());

        dao.updateUserPoint(300, name);
        // The DAO change reaches the screen through Room's invalidation thread, so a single idle()
        // may come too early; waitFor polls instead.
        waitFor(() -> text(main, R.id.point).equals("POINTS:    300/400"));
        assertEquals(100, progress.getProgress());

        // The alarm tab asks for the figures again when it resumes (OnUpdatePointsListener).
        set("Users/" + UID + "/Name", "Bo");
        // Pausing and resuming is what makes the alarm tab ask for the figures again, so the new
        // name shows without restarting the activity.
        controller.pause().resume();
        idle();
        assertEquals("Bo", text(main, R.id.player_name));
    }

    @Test
    public void tabsSwitchAndBackReturnsThenExits() {
        MainActivity main = startMain();
        BottomNavigationViewEx bar = main.findViewById(R.id.bottom_navigation_view);
        assertTrue(shownTab(main) instanceof AlarmFragment);
        // A Back that only warns leaves the next tab tap working.
        main.onBackPressed();
        // Two seconds on the main looper lets any delayed task posted by the warning run before
        // the tabs are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bar.setSelectedItemId(R.id.bottom_friends_menu);
        assertTrue(shownTab(main) instanceof FriendsChallengeFragment);
        bar.setSelectedItemId(R.id.bottom_discover_menu);
        assertTrue(shownTab(main) instanceof SettingsFragment);

        // Back retraces the tabs in the order they were chosen, and the bottom bar's selection
        // follows each step.
        main.onBackPressed();
        assertTrue(shownTab(main) instanceof FriendsChallengeFragment);
        assertEquals(R.id.bottom_friends_menu, bar.getSelectedItemId());
        main.onBackPressed();
        assertTrue(shownTab(main) instanceof AlarmFragment);
        assertEquals(R.id.bottom_feed_menu, bar.getSelectedItemId());

        // On the alarm tab with no tab history left, the first Back only shows a toast and the
        // second finishes the activity.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(shadows = RecordingAudioManager.class)
    public void settingsEntriesDoWhatTheySay() {
        MainActivity main = startMain();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_discover_menu);
        SettingsFragment settings = (SettingsFragment) shownTab(main);
        // In a fresh test no ringtone has been picked, so the summary shows the silent label.
        assertEquals(app.getString(R.string.pref_ringtone_silent), settings.findPreference("ringtone").getSummary());

        settings.findPreference(app.getString(R.string.key_alarm_volume)).performClick();
        // The volume entry asks for an alarm-stream adjustment with the system volume UI shown;
        // the shadow below records that flag.
        assertEquals(AudioManager.FLAG_SHOW_UI, RecordingAudioManager.flags.get(AudioManager.STREAM_ALARM).intValue());

        settings.findPreference(app.getString(R.string.paid_feature)).performClick();
        Intent paidIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PaidSettingsActivity.class.getName(), paidIntent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the activity from that
        // same intent.
        PaidSettingsActivity paid = Robolectric.buildActivity(PaidSettingsActivity.class, paidIntent).setup().get();
        PreferenceFragmentCompat paidList = paidFragment(paid);
        assertEquals(app.getString(R.string.paid_feature), paidList.getPreferenceScreen().getTitle());
        // Each of the three paid entries shows the same in-development dialog, and its neutral
        // button closes it.
        for (int key : new int[]{R.string.customize_color_themes, R.string.alarm_profiles, R.string.bits}) {
            paidList.findPreference(app.getString(key)).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.in_development), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // The dismissal is handled on the main looper, so the dialog is still showing until
            // idle() runs.
            idle();
            assertFalse(dialog.isShowing());
        }

        settings.findPreference(app.getString(R.string.terms_and_conditions)).performClick();
        // openedPage takes the next started intent, so each click must be checked before the next
        // one.
        assertEquals("http://app.example/wakeupgame-tnc/", openedPage(main));
        settings.findPreference(app.getString(R.string.privacy_policy)).performClick();
        assertEquals("http://app.example/wakeupgame-privacy-policy/", openedPage(main));

        settings.findPreference(app.getString(R.string.credits)).performClick();
        Dialog credits = ShadowDialog.getLatestDialog();
        // The credits dialog holds two links, each opening the web page activity, and a button
        // that closes the dialog.
        credits.findViewById(R.id.license).performClick();
        assertEquals("http://app.example/alarm-licenses/", openedPage(main));
        credits.findViewById(R.id.assets).performClick();
        assertEquals("http://app.example/alarm-attributions/", openedPage(main));
        credits.findViewById(R.id.dismiss_credit).performClick();
        assertFalse(credits.isShowing());
    }

    @Test
    public void eachJobTagBuildsAJobThatDoesItsWork() {
        User user = dao.getCurrentUser();
        dao.updateStreak(3, user.getUserName());
        Alarm challengeAlarm = new Alarm();
        challengeAlarm.setLabel("Alarm");
        challengeAlarm.setRingTone("");
        // Type 2 is the type the disappear job's result is checked against at the end of this
        // test.
        challengeAlarm.setAlarmType(2);
        dao.insertAll(challengeAlarm);
        set("Users/" + UID + "/senderUid", "sender");
        set("Users/" + UID + "/challengeActive", "1");
        set("Challenge/k1/senderUid", "sender");
        set("Challenge/k1/" + UID + "/challengeStart", "1");
        // MainActivity schedules every job but the immediate upload, which nothing schedules.
        JobManager.instance().cancelAll();
        // Starting the main screen after cancelAll leaves exactly one request per tag it
        // schedules, which run() requires.
        startMain();
        FunUserInfoUpdateImmediatelyJob.schedulePeriodic();

        // The user row's ID is nested under the uid, so the upload is checked at that deeper node.
        String userNode = "Users/" + UID + "/" + user.getUserID() + "/userName";
        for (String tag : new String[]{FunUserInfoUpdateJob.TAG, FunUserInfoUpdateImmediatelyJob.TAG}) {
            set(userNode, null);
            run(tag);
            assertEquals(user.getUserName(), value(userNode));
            // Each upload leaves the next day's request behind.
            run(tag);
        }
        // This tag is only available as a literal here; the job sets the streak from 3 back to 0.
        run("job_user_streak_reset");
        assertEquals(0, dao.getCurrentUser().getStreak());
        // Turns the challenge start seeded as "1" under Challenge/k1 back to "0".
        run(FunUiChangeJob.TAG);
        assertEquals("0", value("Challenge/k1/" + UID + "/challengeStart"));
        // Turns the user's challengeActive flag from "1" to "0".
        run(FunChallengeActiveJob.TAG);
        assertEquals("0", value("Users/" + UID + "/challengeActive"));
        run(FunChallengeDissappearAlarmJob.TAG);
        List<Alarm> alarms = dao.getAll();
        // The last row of getAll is taken as the challenge alarm inserted above; the job marks it
        // hidden and keeps its type.
        Alarm hidden = alarms.get(alarms.size() - 1);
        assertEquals(2, hidden.getAlarmType());
        assertEquals(1, hidden.getHideChallengeAlarm());
    }

    @Test
    public void endedChallengeAlarmRingsNoMoreEvenAfterBoot() throws Exception {
        Alarm challengeAlarm = new Alarm();
        challengeAlarm.setHour(6);
        challengeAlarm.setMinute(5);
        challengeAlarm.setRingTone("");
        challengeAlarm.setIs_enabled(true);
        challengeAlarm.setAlarmType(FriendsChallengeFragment.CHALLENGE_ALARM);
        dao.insertAll(challengeAlarm);
        List<Alarm> alarms = dao.getAll();
        // The alarm is read back from the DAO so it carries the ID the database gave it before it
        // is scheduled.
        new AlarmController(app, null).scheduleAlarm(alarms.get(alarms.size() - 1), false);
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One enabled alarm at 06:05 gives exactly one system alarm to remove.
        assertEquals(1, shadowOf(manager).getScheduledAlarms().size());

        JobManager.instance().cancelAll();
        FunChallengeDissappearAlarmJob.schedulePeriodic();
        run(FunChallengeDissappearAlarmJob.TAG);
        // The disappear job cancels the challenge alarm's system alarm, not just its row.
        assertTrue(shadowOf(manager).getScheduledAlarms().isEmpty());

        ServiceController<OnBootUpAlarmScheduler> boot = Robolectric.buildService(OnBootUpAlarmScheduler.class).create().startCommand(0, 1);
        // The boot service finishes on its own, so the test polls up to 100 times at 50 ms, about
        // five seconds, before checking it stopped itself.
        for (int i = 0; i < 100 && !shadowOf(boot.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(boot.get()).isStoppedBySelf());
        // After a reboot the hidden challenge alarm must not be scheduled again.
        assertTrue(shadowOf(manager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void acceptMessagePostsNotificationAndTokenRefreshIsLogged() {
        // A message without a type posts nothing.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(new HashMap<>()));
        Map<String, String> data = new HashMap<>();
        data.put("type", "accept");
        data.put("msg", "Bob accepted your challenge");
        // An accept message posts a notification whose text is the message's msg value.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification also proves the typeless message above posted none.
        assertEquals(1, posted.size());
        assertEquals("Bob accepted your challenge", shadowOf(posted.get(0)).getContentText());

        // A token refresh logs the current token under this tag, so the first log line can be
        // compared with the token the instance returns.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }

    @Test
    public void requiredUpdateShowsDialogWithStoreLink() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setRemoteValue("force_update_required", true);
        config.setRemoteValue("force_update_current_version", "1.2.0");
        config.setRemoteValue("force_update_store_url", "https://store.example/funrooster");
        // The next start of the app fetches and activates the published values.
        app.onCreate();
        idle();
        // The main screen checks the active values when it starts and shows the update dialog.
        MainActivity main = startMain();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ViewTexts.texts(dialog.getWindow().getDecorView()).contains("New version available"));
        // The positive button opens the store URL from remote config with a view intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/funrooster", store.getDataString());
    }

    @Test
    public void appEventReachesFirebaseAnalyticsWithItsParameters() {
        PaidSettingsActivity paid = Robolectric.buildActivity(PaidSettingsActivity.class).setup().get();
        // Clicking the bits entry logs an analytics event with the user's figures as parameters.
        paidFragment(paid).findPreference(app.getString(R.string.bits)).performClick();

        // The test reads the events list kept on the app's analytics object and checks the latest
        // one.
        List<Pair<String, Bundle>> events = FunRoosterApplication.getFireBaseAnalyticsObj().events;
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("Paid_paid_item_3_ACTION_CLICK", last.first);
        User user = dao.getCurrentUser();
        assertEquals(user.getUserName(), last.second.getString("userName"));
        // The level is sent as a long parameter, so it is read back with getLong.
        assertEquals(user.getLevel(), last.second.getLong("level"));
    }

    /** Keeps the flags of each volume adjustment by stream. */
    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * Static, so it keeps values across tests in the same JVM; for each stream only the last
         * flag is kept.
         */
        static final Map<Integer, Integer> flags = new HashMap<>();

        @Implementation
        @Override
        protected void adjustStreamVolume(int streamType, int direction, int flag) {
            // The flag is recorded before delegating, so the shadow still applies the volume
            // change.
            flags.put(streamType, flag);
            super.adjustStreamVolume(streamType, direction, flag);
        }
    }

    /** Runs the pending request of a tag as android-job's PlatformJobService does. */
    private void run(String tag) {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        // The tag is the failure message, so a missing or duplicate request names the job.
        assertEquals(tag, 1, requests.size());
        // The job runs through android-job's common path with a started PlatformJobService as its
        // context and a logger named after the tag.
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class),
                new JobCat(tag), requests.iterator().next().getJobId());
        JobRequest request = common.getPendingRequest(true, true);
        // Runs the job with no extra bundle; any result but SUCCESS fails the test.
        assertEquals(tag, Job.Result.SUCCESS, common.executeJobRequest(request, null));
        // Drains main-thread work the job posted before the caller checks its effects.
        idle();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The fragment that the main screen's content frame shows. */
    private static Fragment shownTab(MainActivity main) {
        // Commits pending fragment transactions first, or the list below could still hold the
        // previous tab.
        idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Tabs that are not shown stay attached to the fragment manager, so both the container
            // and visibility must match.
            if (fragment.getId() == R.id.content_frame && fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        // Exactly one visible fragment in the content frame is expected; more or none fails the
        // test.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static PreferenceFragmentCompat paidFragment(PaidSettingsActivity paid) {
        return (PreferenceFragmentCompat) paid.getSupportFragmentManager().findFragmentById(R.id.paid_settings_frame);
    }

    /** Starts the web page activity that from asked for and returns the URL its WebView loaded. */
    private static String openedPage(Activity from) {
        // Each call takes the next started intent, so calls must follow the clicks in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PrivacyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the intent is what makes its WebView load the page.
        Activity page = Robolectric.buildActivity(PrivacyWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets Room's invalidation thread and the main looper run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of idle() plus a 20 ms sleep, about two seconds, so background
        // threads can post their results.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // Checked once more so that a condition that never held fails the test.
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
