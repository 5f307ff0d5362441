/*
 * Tests the wake-up games against the app's Room data and activity intents, from a freshly
 * launched app with two default alarms and a level-1 user. Dismissing AlarmActivity credits points
 * and leads to a game. The DotGame and MathProblem screens count retries and, when solved, open
 * PointsScreen with a Task. Opening PointsScreen cancels the ring, raises the level and in time
 * asks for a rating. Each test reads results back through the DAO, Robolectric's started-activity
 * and dialog shadows, and the analytics event list; tearDown closes the database so the next test
 * starts from a fresh launch.
 */
package io.dalberia.funrooster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.Utils.ParcelableUtil;
import io.dalberia.funrooster.activity.PointsScreen;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.game.DotGame;
import io.dalberia.funrooster.game.MathProblem;
import io.dalberia.funrooster.game.Task;
import io.dalberia.funrooster.ringtone.AlarmActivity;
import io.dalberia.funrooster.ringtone.RingtoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 10: Dismiss and the game that follows, the two games with their retries, and the
 * points screen with the level rise. The user starts at level 1 with 0 points; alarm 1 is the
 * weekday default alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private Application app;
    /**
     * DAO of this test's database, used both to set up levels and points and to read results.
     */
    private FunRoosterDao dao;
    /**
     * Name of the seeded user; the DAO's update calls take it to pick the row.
     */
    private String userName;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = FunRoosterDB.getAppDatabase(app).funRoosterDao();
        userName = dao.getCurrentUser().getUserName();
    }

    /**
     * FunRoosterDB keeps one database for the process, which outlives each test's application:
     * close it so the next test's launch opens and seeds its own.
     */
    @After
    public void tearDown() {
        FunRoosterDB.destroyInstance();
    }

    /**
     * On a dismiss at level 1, the instructions dialog shows first, and its positive button starts
     * DotGame; at level 2, a game starts straight from AlarmActivity. Every dismiss adds 20
     * points.
     */
    @Test
    public void dismissCreditsPointsThenDotGameAfterInstructionsOrAGameAtLevelTwo() {
        AlarmActivity ringing = ring();
        ringing.findViewById(R.id.btn_dismiss).performClick();
        // Dismissing adds 20 points, to 20 here and to 40 on the second dismiss.
        assertEquals(20, dao.getCurrentUser().getPoints());
        // At level 1, AlarmActivity starts nothing itself; the dialog starts the game.
        assertNull(shadowOf(ringing).getNextStartedActivity());
        AlertDialog instructions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        instructions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog starts the game from the application context.
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(DotGame.class.getName(), game.getComponent().getClassName());
        // The alarm id travels as "alarmID"; the fallback 0 would mean it was missing.
        assertEquals(1, game.getIntExtra("alarmID", 0));

        dao.updateLevel(2, userName);
        AlarmActivity second = ring();
        second.findViewById(R.id.btn_dismiss).performClick();
        assertEquals(40, dao.getCurrentUser().getPoints());
        game = shadowOf(second).getNextStartedActivity();
        // Either game is accepted, since either one may be chosen at level 2.
        assertTrue(Arrays.asList(DotGame.class.getName(), MathProblem.class.getName())
                .contains(game.getComponent().getClassName()));
        assertEquals(1, game.getIntExtra("alarmID", 0));
    }

    @Test
    public void solvingTheDotGameOpensPointsScreenWithItsTask() {
        // Tapping all nine dots in order solves DotGame, which finishes and hands a Task to
        // PointsScreen; a second solve on the same day gives no streak bonus.
        DotGame game = Robolectric.buildActivity(DotGame.class, gameIntent(DotGame.class)).setup().get();
        // Taps dots 1 to 9 in ascending order, the order that solves the game.
        for (int number = 1; number <= 9; number++) {
            dot(game, number).performClick();
        }
        Intent points = shadowOf(game).getNextStartedActivity();
        assertTrue(game.isFinishing());
        Task task = task(points);
        // First task of the day at level 1: streak bonus 10, and 2 unused retries give 20.
        assertEquals(1, task.getAlarmID());
        assertEquals(10, task.getStreakBonus());
        assertEquals(20, task.getTaskBonus());
        // 50 + 10 + 20 = 80 points stored: 50, plus the streak bonus 10, plus the task bonus 20.
        assertEquals(50 + 10 + 20, dao.getCurrentUser().getPoints());
        assertEquals(1, dao.getCurrentUser().getStreak());

        // PointsScreen is built from the exact intent DotGame started, so it shows the Task that
        // game produced.
        PointsScreen screen = Robolectric.buildActivity(PointsScreen.class, points).setup().get();
        assertEquals("100", text(screen, R.id.total_point));
        assertEquals("20", text(screen, R.id.task_bonus_point));
        assertEquals("10", text(screen, R.id.streak_bonus_point));
        assertEquals(app.getString(R.string.CONGRATS_MESSAGE, "100"), text(screen, R.id.congrats_info));

        // A second game the same day earns no streak bonus.
        DotGame again = Robolectric.buildActivity(DotGame.class, gameIntent(DotGame.class)).setup().get();
        for (int number = 1; number <= 9; number++) {
            dot(again, number).performClick();
        }
        assertEquals(0, task(shadowOf(again).getNextStartedActivity()).getStreakBonus());
        // The streak counts at most once a day, so it stays at 1.
        assertEquals(1, dao.getCurrentUser().getStreak());
    }

    @Test
    public void wrongAnswerUsesARetryAndTheRightOneOpensPointsScreen() {
        MathProblem game = Robolectric.buildActivity(MathProblem.class, gameIntent(MathProblem.class)).setup().get();
        // Adding 1 to the correct result always gives a wrong answer.
        answer(game, answerOf(game) + 1);
        assertNull(shadowOf(game).getNextStartedActivity());
        // The first wrong answer takes level 1 from 2 retries down to 1, and no points are added
        // yet.
        assertEquals(app.getString(R.string.game_retries_left, 1), text(game, R.id.math_retries));
        assertEquals(0, dao.getCurrentUser().getPoints());

        answer(game, answerOf(game));
        Task task = task(shadowOf(game).getNextStartedActivity());
        // One unused retry at 10 each gives a task bonus of 10, against 20 for two.
        assertEquals(10, task.getTaskBonus());
        // 50 + 10 + 10 = 70 points stored.
        assertEquals(50 + 10 + 10, dao.getCurrentUser().getPoints());
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).events;
        // Completing the task must be the last analytics event recorded.
        assertEquals("Task_complete_ACTION_CLICK", events.get(events.size() - 1).first);
    }

    @Test
    public void wrongTapWithNoRetryLeftBringsNewDotsWithTheRetriesOfTheLevel() {
        dao.updateLevel(3, userName);
        DotGame game = Robolectric.buildActivity(DotGame.class, gameIntent(DotGame.class)).setup().get();
        assertEquals(app.getString(R.string.game_retries_left, 1), text(game, R.id.dot_retries));
        dot(game, 1).performClick();
        dot(game, 3).performClick();
        assertEquals(app.getString(R.string.game_retries_left, 0), text(game, R.id.dot_retries));
        dot(game, 3).performClick();
        assertEquals(app.getString(R.string.game_retries_left, 1), text(game, R.id.dot_retries));
        // The new dots start again from 1.
        assertTrue(dot(game, 1).isEnabled());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pointsScreenCancelsTheAlarmRaisesTheLevelAndGoesHome() {
        // Snoozing alarm 1 schedules exactly one ring, which PointsScreen must cancel.
        new AlarmController(app, null).snoozeAlarm(dao.getAlarm(1));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        dao.updateUserPoint(200, userName);

        PointsScreen screen = Robolectric.buildActivity(PointsScreen.class, pointsIntent()).setup().get();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertEquals(0, dao.getAlarm(1).getSnoozeCount());
        assertEquals(2, dao.getCurrentUser().getLevel());
        // The level-up dialog, with its power_continue view, is the latest dialog shown.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.power_continue));

        screen.findViewById(R.id.go_to_home_screen).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Raising the points to 400 makes the next opening move the user to level 3, shown in the
        // congratulations dialog.
        dao.updateUserPoint(400, userName);
        Robolectric.buildActivity(PointsScreen.class, pointsIntent()).setup();
        assertEquals(3, dao.getCurrentUser().getLevel());
        Dialog congratulations = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) congratulations.findViewById(R.id.tv_level)).getText().toString());

        // The seventh opening asks for a rating; below three stars the comment is stored as feedback.
        for (int opening = 3; opening <= 7; opening++) {
            Robolectric.buildActivity(PointsScreen.class, pointsIntent()).setup();
        }
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        // Across all shown dialogs, exactly one is a RatingDialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RatingDialog).count());
        // A rating of 2 stars is below three, so the comment is written as feedback under
        // Users/player-1/feedback.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Too loud");
        rating.getFormSumbitTextView().performClick();
        final Object[] feedback = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("Users/player-1/feedback").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                feedback[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        // The single-value listener reports on the main looper, so it must be idled before the
        // feedback is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Too loud", feedback[0]);
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).events;
        assertEquals("Task_userFillFeedbackForm_ACTION_CLICK", events.get(events.size() - 1).first);
    }

    /** AlarmActivity ringing for alarm 1, as the scheduled ring opens it. */
    private AlarmActivity ring() {
        // Marshals alarm 1 into the byte-array extra, the form AlarmActivity reads a ringing alarm
        // from.
        Intent intent = new Intent(app, AlarmActivity.class)
                .putExtra(RingtoneActivity.EXTRA_RINGING_OBJECT, ParcelableUtil.marshall(dao.getAlarm(1)));
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private Intent gameIntent(Class<?> game) {
        // Every game in these tests belongs to alarm 1.
        return new Intent(app, game).putExtra("alarmID", 1);
    }

    private Intent pointsIntent() {
        Bundle bundle = new Bundle();
        // Task for alarm 1 with streak bonus 10 and task bonus 20.
        bundle.putParcelable("task", new Task(1, 10, 20));
        return new Intent(app, PointsScreen.class).putExtra("bundle", bundle);
    }

    private static Task task(Intent points) {
        // Checks that the intent targets PointsScreen before unwrapping the Task from its "bundle"
        // extra.
        assertEquals(PointsScreen.class.getName(), points.getComponent().getClassName());
        return points.getBundleExtra("bundle").getParcelable("task");
    }

    private static Button dot(DotGame game, int number) {
        // Finds the dot by its label; every child of the grid is expected to be a Button, and a
        // missing number throws AssertionError.
        ViewGroup grid = game.findViewById(R.id.dot_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button dot = (Button) grid.getChildAt(i);
            if (dot.getText().toString().equals(String.valueOf(number))) {
                return dot;
            }
        }
        throw new AssertionError("no dot " + number);
    }

    /** Reads "a op b = ?" from the screen and works it out. */
    private static int answerOf(MathProblem game) {
        // Splits on single spaces: "12 * 3 = ?" gives 12 as parts[0], "*" as parts[1] and 3 as
        // parts[2].
        String[] parts = text(game, R.id.math_problem).split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "+":
                return a + b;
            case "-":
                return a - b;
            // Any operator other than "+" and "-" is taken as multiplication.
            default:
                return a * b;
        }
    }

    private static void answer(MathProblem game, int value) {
        ((EditText) game.findViewById(R.id.math_answer)).setText(String.valueOf(value));
        // Types the value, then presses check, as the player would.
        game.findViewById(R.id.math_check).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
