/*
 * Drives the friends challenge end to end under Robolectric. Alice picks 7:00 and shares an invite
 * link, and Bob opens that link and accepts. The tests then check the results in several places:
 * the Realtime Database tree through FirebaseTree's set and value, the Room alarms through
 * FunRoosterDB, and the AlarmManager, notification and RecyclerView shadows. challenge() fills the
 * shared fields key, invite and aliceAlarm, and accept() fills bobAlarm, so each test calls
 * challenge() before accept() or play(). The player's identity lives in system properties set by
 * player(), and the clock lives in Joda's fixed-millis hook, so tearDown resets both.
 */
package io.dalberia.funrooster;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.AccessToken;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import io.dalberia.funrooster.Utils.ParcelableUtil;
import io.dalberia.funrooster.activity.PointsScreen;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.game.Task;
import io.dalberia.funrooster.ringtone.RingtoneActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static io.dalberia.funrooster.FirebaseTree.set;
import static io.dalberia.funrooster.FirebaseTree.value;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12 to 14: a friends challenge between Alice (uid "alice") and Bob (uid "bob") on one
 * device, each signed in through the setting the sign-in stand-ins read. Alice challenges Bob to
 * wake at 7:00 on Wednesday 8 January 2025 (the clock is Joda's current-time hook); days 1 to 3
 * are 9 to 11 January.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Robolectric's application, used for system services, the package manager and the Room
     * database.
     */
    private Application app;
    /**
     * Challenge key read from the invite link's "key" query parameter; every Challenge/ and match/
     * path in the assertions is built under it.
     */
    private String key;
    /**
     * Whole parsed invite link, replayed later as an ACTION_VIEW intent to open MainActivity as
     * the receiving player.
     */
    private Uri invite;
    /**
     * Newest challenge alarm row read right after challenge(); play() puts its id into Alice's
     * Task, and assertRingScheduled matches rings against it.
     */
    private Alarm aliceAlarm;
    /**
     * Newest challenge alarm row read right after Bob accepts, used the same way for Bob.
     */
    private Alarm bobAlarm;

    @Before
    public void setUp() {
        // Registers Picasso's provider under the authority built from the app package, which
        // Picasso needs to obtain a context.
        Robolectric.setupContentProvider(PicassoProvider.class, "io.dalberia.funrooster.com.squareup.picasso");
        app = RuntimeEnvironment.getApplication();
        // Clears the database tree so one test's writes cannot reach the next.
        FirebaseDatabase.reset();
        // Fixes the clock at day 8, 6:00, one hour before the picked 7:00, so the first ring is
        // expected later that same day at at(8, 7, 0).
        DateTimeUtils.setCurrentMillisFixed(at(8, 6, 0));
        // Any app can take the shared invite.
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "com.example.share";
        share.activityInfo.name = "Share";
        // Makes the text/plain ACTION_SEND intent resolve to an activity, so sharing the invite
        // has a handler; challenge() then reads the chooser intent that was started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
    }

    @After
    public void tearDown() {
        // Restores the real clock, closes the process-wide database so the next test's application
        // opens its own, and clears the four properties player() sets, because system properties
        // outlive a test.
        DateTimeUtils.setCurrentMillisSystem();
        FunRoosterDB.destroyInstance();
        for (String name : new String[]{"funrooster.uid", "funrooster.facebook.id", "funrooster.facebook.name", "funrooster.facebook.picture"}) {
            System.clearProperty(name);
        }
    }

    /**
     * Checks two states: Alice waiting after she challenges, then both players active after Bob
     * accepts, with the shared time and match records stored and Bob holding an alarm of his own.
     */
    @Test
    public void aliceChallengesAndBobAccepts() {
        // The invite link carries a name with spaces, "&" and "=" whole.
        String name = "Alice & Co = Fun";
        // The name goes through player() as the Facebook name, so it comes back in
        // Users/alice/Name and in Bob's Referrer_name; that shows the link and the writes keep it
        // unchanged.
        MainActivity alice = challenge(name);
        assertEquals(View.VISIBLE, alice.findViewById(R.id.wait_for_response).getVisibility());
        // challengeStart is "2" while the challenge waits for an answer; after acceptance, both
        // players read "1".
        assertEquals("2", value("Challenge/" + key + "/alice/challengeStart"));
        assertEquals("0", value("Users/alice/challengeActive"));
        assertEquals(name, value("Users/alice/Name"));
        assertEquals("file:///nowhere/alice.png", value("Users/alice/Profile picture"));
        // The clock stands at 6:00, so Alice's alarm must ring at 7:00 the same day.
        assertRingScheduled(aliceAlarm, at(8, 7, 0));
        List<String> events = new ArrayList<>();
        // Recorded analytics events are pairs of event name and parameter bundle; only the names
        // are compared.
        for (Pair<String, Bundle> event : FunRoosterApplication.getFireBaseAnalyticsObj().events) {
            events.add(event.first);
        }
        assertTrue(events.contains("Friends_Challenge_instructionsButtonPressed_ACTION_CLICK"));
        assertTrue(events.contains("Friends_Challenge_challengeButtonPressed_ACTION_CLICK"));

        accept();
        // After acceptance, both players have the same start flag, the same active flag and an
        // undecided day-1 result.
        for (String uid : new String[]{"alice", "bob"}) {
            assertEquals("1", value("Challenge/" + key + "/" + uid + "/challengeStart"));
            assertEquals("1", value("Users/" + uid + "/challengeActive"));
            assertEquals("tbd", value("Challenge/" + key + "/" + uid + "/points/Day1Result"));
        }
        assertEquals("alice", value("match/" + key + "/senderId"));
        assertEquals("bob", value("match/" + key + "/receiverId"));
        assertEquals("alice", value("Users/bob/senderUid"));
        assertEquals(name, value("Users/bob/Referrer_name"));
        // The stored hour and minute are the 7:00 picked on the TimePicker in challenge().
        assertEquals("7", value("Challenge/" + key + "/timeChallengeHour"));
        assertEquals("0", value("Challenge/" + key + "/timeChallengeMinute"));
        // The acceptance day comes from the fixed clock, formatted as year-month-day.
        assertEquals("2025-01-08", value("Challenge/" + key + "/DateChallengeAccept"));
        // Both players share one device database, so Bob's acceptance must add a second alarm row
        // rather than reuse Alice's.
        assertTrue(bobAlarm.getId() != aliceAlarm.getId());
        // Bob's alarm repeats on both the first and last weekday flags, Monday and Sunday.
        assertTrue(bobAlarm.isMon() && bobAlarm.isSun());
        assertRingScheduled(bobAlarm, at(8, 7, 0));
    }

    @Test
    public void dayResultIsDecidedForBothPlayers() {
        challenge();
        accept();
        // Alice also runs a match with Carol, who has played day 1 already.
        String carolMatch = "carol-match";
        set("match/" + carolMatch + "/senderId", "alice");
        set("match/" + carolMatch + "/receiverId", "carol");
        // Copies sender, hour, minute and acceptance day from Bob's challenge, so Carol's match
        // follows the same schedule as Bob's.
        for (String child : new String[]{"senderUid", "timeChallengeHour", "timeChallengeMinute", "DateChallengeAccept"}) {
            set("Challenge/" + carolMatch + "/" + child, value("Challenge/" + key + "/" + child));
        }
        // Every day starts at 1 point and "tbd", except Carol's day 1 at 500, which must beat
        // Alice's day-1 total there.
        for (String uid : new String[]{"alice", "carol"}) {
            for (int day = 1; day <= 3; day++) {
                set("Challenge/" + carolMatch + "/" + uid + "/points/Day" + day, uid.equals("carol") && day == 1 ? 500 : 1);
                set("Challenge/" + carolMatch + "/" + uid + "/points/Day" + day + "Result", "tbd");
            }
        }

        // Bob plays day 1 at 7:10, inside the 7 o'clock hour, with task bonus 5.
        play("bob", 1, 7, 5);
        // Expected total is the point system's dismiss award plus its task-completion award, plus
        // the Task's streak bonus 3 and task bonus 5 set in play().
        int total = FunRoosterApplication.getFRPointSystem().getAlarmDismissingPoint()
                + FunRoosterApplication.getFRPointSystem().getTaskCompletionAfterWakeupPoint() + 3 + 5;
        assertEquals(String.valueOf(total), value("Challenge/" + key + "/bob/points/Day1"));
        // The first total sent in the day's hour decides the day.
        assertEquals("winner", value("Challenge/" + key + "/bob/points/Day1Result"));
        assertEquals("looser", value("Challenge/" + key + "/alice/points/Day1Result"));

        // Alice's later, higher total that day is recorded; the decided day stays as it is.
        play("alice", 1, 7, 9);
        assertEquals(String.valueOf(total + 4), value("Challenge/" + key + "/alice/points/Day1"));
        assertEquals("looser", value("Challenge/" + key + "/alice/points/Day1Result"));
        // Playing day 1 leaves the later days undecided.
        assertEquals("tbd", value("Challenge/" + key + "/alice/points/Day2Result"));
        // Each match gets its own result.
        assertEquals("winner", value("Challenge/" + carolMatch + "/carol/points/Day1Result"));
        assertEquals("looser", value("Challenge/" + carolMatch + "/alice/points/Day1Result"));
    }

    @Test
    public void twoDaysOfThreeWinTheChallenge() {
        challenge();
        accept();

        // Bob does not play day 1, so Alice's total inside the hour takes it.
        play("alice", 1, 7, 5);
        // Alice misses day 2's hour: she sends no total, so the day goes to Bob, who plays in it.
        play("alice", 2, 8, 5);
        assertEquals("1", value("Challenge/" + key + "/alice/points/Day2"));
        play("bob", 2, 7, 5);
        // Bob's play inside the hour takes day 2, and Alice is notified of his win.
        assertEquals("Bob is winner of the day", notificationText());
        play("alice", 3, 7, 5);
        // Days 1 and 3 make two wins of three, which ends the challenge with the 150-point award.
        assertEquals("You won and earned 150 points more", notificationText());

        // Switches identity back to Alice, since play("alice", 3, ...) ran as Alice but accept()
        // and earlier plays changed the properties.
        player("alice", "Alice");
        MainActivity alice = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        int points = FunRoosterDB.getAppDatabase(app).funRoosterDao().getCurrentUser().getPoints();
        // The label is expected to show the stored local points plus the 150 award, over 200.
        assertEquals("POINTS:    " + (points + 150) + "/200", ((TextView) alice.findViewById(R.id.point)).getText().toString());
        alice.findViewById(R.id.bottom_friends_menu).performClick();
        // Advances the main looper one second, so delayed work behind the tab switch has run
        // before the list is read.
        idleFor(1);
        RecyclerView list = alice.findViewById(R.id.recycler_view_challenge);
        assertEquals(View.VISIBLE, alice.findViewById(R.id.recycler_layout).getVisibility());
        View row = list.getChildAt(0);
        assertNotNull(row);
        idle();
        assertEquals("Alice", ((TextView) row.findViewById(R.id.user_1)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.user_2)).getText().toString());
        assertEquals("You won", ((TextView) row.findViewById(R.id.won_lose)).getText().toString());
        assertEquals("Earnings: 150 points", ((TextView) row.findViewById(R.id.earnings)).getText().toString());
        // Icons follow the day results: checked for a won day, cancel mark for a lost one.
        assertEquals(R.drawable.ic_checked, icon(row, R.id.checkBox_day1));
        assertEquals(R.drawable.ic_cancel_mark, icon(row, R.id.checkBox_day2));
        assertEquals(R.drawable.ic_checked, icon(row, R.id.checkBox_day3));
        // The won challenge's alarms are hidden, off and ring no more.
        assertFalse(FunRoosterDB.getAppDatabase(app).funRoosterDao().getAlarm(aliceAlarm.getId()).isIs_enabled());
        // No ring may be left in AlarmManager once the challenge is won.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void bobLogsInFromTheInviteAndThenAccepts() {
        challenge();
        player("bob", "Bob");
        // With no Facebook access token, Bob counts as logged out when the invite opens.
        AccessToken.setCurrentAccessToken(null);
        // Bob must count as having no other active challenge, or the invite would not be offered
        // for acceptance.
        FirebaseDatabase.getInstance().getReference().child("Users/bob/challengeActive").setValue("0");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, invite)).setup();
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login Now", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", value("Challenge/" + key + "/bob/challengeStart"));
        assertEquals("Bob", value("Users/bob/Name"));
        // Bob's alarm is the newest row, added by the acceptance that followed the login.
        bobAlarm = lastChallengeAlarm();
        assertRingScheduled(bobAlarm, at(8, 7, 0));
    }

    @Test
    public void eachChallengeRowShowsItsOwnDayResults() {
        challenge();
        accept();
        // A second accepted challenge of Alice's, with Carol, as far as the list reads it.
        String carolKey = FirebaseDatabase.getInstance().getReference().child("Challenge").push().getKey();
        String[][] writes = {
                {"Users/carol/Name", "Carol"},
                {"match/" + carolKey + "/senderId", "alice"},
                {"match/" + carolKey + "/receiverId", "carol"},
                {"Challenge/" + carolKey + "/senderUid", "alice"},
                {"Challenge/" + carolKey + "/DateChallengeAccept", "2025-01-08"},
                {"Challenge/" + key + "/alice/points/Day1Result", "winner"},
                {"Challenge/" + key + "/alice/points/Day2Result", "looser"},
                {"Challenge/" + carolKey + "/alice/points/Day1Result", "tie"},
                {"Challenge/" + carolKey + "/alice/points/Day2Result", "tbd"},
                {"Challenge/" + carolKey + "/alice/points/Day3Result", "tbd"}};
        for (String[] write : writes) {
            set(write[0], write[1]);
        }

        player("alice", "Alice");
        MainActivity alice = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        alice.findViewById(R.id.bottom_friends_menu).performClick();
        idleFor(1);
        RecyclerView list = alice.findViewById(R.id.recycler_view_challenge);
        String[] names = {"Bob", "Carol"};
        // Row 0 is Bob's challenge: day 1 winner, day 2 looser, and day 3 still the "tbd" written
        // at acceptance. Row 1 is Carol's: tie, tbd, tbd.
        int[][] days = {{R.drawable.ic_checked, R.drawable.ic_cancel_mark, R.drawable.ic_calendar},
                {R.drawable.ic_equality, R.drawable.ic_calendar, R.drawable.ic_calendar}};
        // Scrolls to each row before reading its holder, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out. Row 1 comes first, so Bob's row 0 is bound
        // last and is still laid out for the reads after the loop.
        for (int position = 1; position >= 0; position--) {
            list.scrollToPosition(position);
            idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // Idles again after binding, so work queued by the bound row has run before its views
            // are read.
            idle();
            assertEquals(names[position], ((TextView) row.findViewById(R.id.user_2)).getText().toString());
            assertEquals(days[position][0], icon(row, R.id.checkBox_day1));
            assertEquals(days[position][1], icon(row, R.id.checkBox_day2));
            assertEquals(days[position][2], icon(row, R.id.checkBox_day3));
        }
        View bob = list.findViewHolderForAdapterPosition(0).itemView;
        // Bob's day 3 is still "tbd", so the outcome label is hidden.
        assertEquals(View.INVISIBLE, bob.findViewById(R.id.won_lose).getVisibility());

        // Alice loses day 3 with Bob; the rows, undecided until now, are bound again.
        set("Challenge/" + key + "/alice/points/Day3Result", "looser");
        // Rebinds every row, so Bob's row reads the new day-3 result.
        list.getAdapter().notifyDataSetChanged();
        idle();
        bob = list.findViewHolderForAdapterPosition(0).itemView;
        idle();
        // Days 2 and 3 lost against day 1 won makes the challenge lost, and the outcome and
        // earnings views appear.
        assertEquals("You lost", ((TextView) bob.findViewById(R.id.won_lose)).getText().toString());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.won_lose).getVisibility());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.earnings).getVisibility());
    }

    @Test
    public void offlineFriendsTabShowsTheNoInternetView() {
        // A null active network makes the device read as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_friends_menu).performClick();
        idle();
        // The no-internet layout shows and the friends content is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_friends).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.constratint_friends).getVisibility());
    }

    /**
     * The player finishes the day's game at ten past the given hour (7 is the challenge hour),
     * with a streak bonus of 3 and the given task bonus, and sees PointsScreen.
     */
    private void play(String uid, int day, int hour, int taskBonus) {
        // Any uid other than "alice" is named "Bob".
        player(uid, uid.equals("alice") ? "Alice" : "Bob");
        // Day 1 with hour 7 gives at(9, 7, 10), inside the challenge hour; hour 8 gives 8:10,
        // outside it.
        DateTimeUtils.setCurrentMillisFixed(at(8 + day, hour, 10));
        Bundle bundle = new Bundle();
        // The Task carries the player's own alarm id, streak bonus 3 and the given task bonus;
        // PointsScreen reads it from the "bundle" extra under "task".
        bundle.putParcelable("task", new Task((uid.equals("alice") ? aliceAlarm : bobAlarm).getId(), 3, taskBonus));
        Robolectric.buildActivity(PointsScreen.class, new Intent(app, PointsScreen.class).putExtra("bundle", bundle)).setup();
        // Advances the looper four seconds, so PointsScreen's delayed work has finished before
        // results are read.
        idleFor(4);
    }

    private String notificationText() {
        // Every result notification is posted under id 1, and a later post under the same id
        // replaces the earlier one, so this reads the most recent text.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static int icon(View row, int id) {
        // Returns the resource id the ImageView's drawable was created from, so it can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Alice logs in, opens the info, picks 7:00 and challenges; returns her screen. */
    private MainActivity challenge() {
        return challenge("Alice");
    }

    /**
     * Alice opens the friends tab, logs in, opens and closes the info dialog, sets 7:00 and taps
     * challenge. The invite link is then pulled from the started chooser, and its key and link are
     * saved with her new alarm.
     */
    private MainActivity challenge(String name) {
        player("alice", name);
        MainActivity alice = Robolectric.buildActivity(MainActivity.class).setup().get();
        alice.findViewById(R.id.bottom_friends_menu).performClick();
        idle();
        alice.findViewById(R.id.login_button).performClick();
        idle();
        // The info layout only shows after login, so this also confirms the login took effect.
        assertEquals(View.VISIBLE, alice.findViewById(R.id.layout_info).getVisibility());
        alice.findViewById(R.id.icon_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.dismiss_info).performClick();
        TimePicker picker = alice.findViewById(R.id.edit_alarm_time_picker_challenge);
        picker.setHour(7);
        picker.setMinute(0);
        alice.findViewById(R.id.challenge).performClick();
        // Advances the looper three seconds, so the delayed share of the invite has been started.
        idleFor(3);
        Intent chooser = shadowOf(alice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, and the link sits inside that intent's shared
        // text.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        Uri link = Uri.parse(text.substring(text.indexOf("https://")));
        // The picked minute 0 must survive in the link.
        assertEquals("0", link.getQueryParameter("minute"));
        key = link.getQueryParameter("key");
        invite = link;
        aliceAlarm = lastChallengeAlarm();
        return alice;
    }

    /** Bob logs in, then opens the invite link and says Yes. */
    private void accept() {
        // Bob is set as the player before both MainActivity instances are built, so both act as
        // Bob.
        player("bob", "Bob");
        MainActivity bob = Robolectric.buildActivity(MainActivity.class).setup().get();
        bob.findViewById(R.id.login_button_main).performClick();
        idle();
        // Bob runs no other challenge, as FunChallengeActiveJob leaves him.
        FirebaseDatabase.getInstance().getReference().child("Users/bob/challengeActive").setValue("0");
        // The ACTION_VIEW intent carrying the invite link opens a fresh MainActivity as Bob.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, invite)).setup();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("Bob is asked to accept", ask instanceof AlertDialog && ask.isShowing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        bobAlarm = lastChallengeAlarm();
    }

    private void player(String uid, String name) {
        // Sets the four properties the login path reads: uid, Facebook id, Facebook name and
        // picture address.
        System.setProperty("funrooster.uid", uid);
        System.setProperty("funrooster.facebook.id", "fb-" + uid);
        System.setProperty("funrooster.facebook.name", name);
        System.setProperty("funrooster.facebook.picture", "file:///nowhere/" + uid + ".png");
    }

    private Alarm lastChallengeAlarm() {
        // getAll() returns rows in insertion order, so the last one is the newest; on an empty
        // table, get(-1) throws IndexOutOfBoundsException.
        List<Alarm> alarms = FunRoosterDB.getAppDatabase(app).funRoosterDao().getAll();
        Alarm last = alarms.get(alarms.size() - 1);
        // Type 2 marks a challenge alarm, unlike the defaults' 0, and it must keep the picked
        // 7:00.
        assertEquals(2, last.getAlarmType());
        assertEquals(7, last.getHour());
        assertEquals(0, last.getMinute());
        return last;
    }

    /** The ring set for the stored alarm carries that alarm's row id. */
    private void assertRingScheduled(Alarm stored, long at) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm ring : shadowOf(manager).getScheduledAlarms()) {
            byte[] bytes = shadowOf(ring.operation).getSavedIntent().getByteArrayExtra(RingtoneActivity.EXTRA_RINGING_OBJECT);
            if (bytes != null && ParcelableUtil.unmarshall(bytes, Alarm.CREATOR).getId() == stored.getId()) {
                assertEquals(at, ring.triggerAtTime);
                return;
            }
        }
        throw new AssertionError("no ring for alarm " + stored.getId());
    }

    private static void idle() {
        // Runs only the main-looper tasks already due, without moving the looper clock; the Joda
        // clock is separate and does not change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper clock by the given seconds, so delayed posts due within that
        // time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long at(int day, int hour, int minute) {
        // Year and month are fixed, so only day, hour and minute vary; DateTime takes the JVM's
        // default time zone.
        return new DateTime(2025, 1, day, hour, minute).getMillis();
    }

}
