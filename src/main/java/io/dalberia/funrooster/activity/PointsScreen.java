/*
 * Shows the points earned when an alarm ends, then feeds the day's total into a friend challenge
 * stored in Firebase. onCreate binds the views and Firebase references, reads the Task from the
 * intent bundle and calls setPointsOnScreen, which loads the local user, cancels the alarm and
 * fills in the breakdown. The level-up check that follows reads that user, so the order matters.
 * timestampCompare writes the total as Day1, Day2 or Day3 of each matching challenge and runs
 * fetchData 750 ms later. fetchData settles each undecided day for both players, and after a day 2
 * or 3 result it runs finalWinner 3 s later to announce the best-of-three outcome.
 */
package io.dalberia.funrooster.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.dalberia.funrooster.CongratulationsDialog;
import io.dalberia.funrooster.Dialog.PowerDialog1;
import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.MainActivity;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;
import io.dalberia.funrooster.game.Task;
import io.dalberia.funrooster.points.FRPointSystem;

import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * The fields are filled during onCreate and setPointsOnScreen. The Firebase listeners and Handler
 * runnables further down read them later, after onCreate has returned, through the implicit
 * reference each anonymous class holds to this activity. Every Firebase read here is a
 * single-value read, so no listener stays registered once it has fired.
 */
public class PointsScreen extends AppCompatActivity {
    /**
     * Key of the Task parcelable inside the bundle extra. The code that starts this activity must
     * use the same key, or task stays null.
     */
    private static final String TASK = "task";
    /**
     * Name of the bundle extra that carries the Task. onCreate reads the Task only when the
     * launching intent holds a bundle under this name.
     */
    private static final String BUNDLE_CONST="bundle";

    /**
     * Stays null when no bundle arrives, and a null task selects the second branch of
     * setPointsOnScreen: only the dismissal points are shown, and the alarm with ID 1 is the one
     * cancelled.
     */
    private Task task;

    /**
     * Loaded in setPointsOnScreen, either by the task's alarm ID or by ID 1, and then passed to
     * the alarm controller for cancelling.
     */
    private Alarm alarm;
    /**
     * Created at the start of onCreate, before setPointsOnScreen runs, because that method cancels
     * the alarm through it.
     */
    AlarmController mAlarmController;
    /**
     * Set at the top of setPointsOnScreen from the local database. The level-up block in onCreate
     * increments and persists this object, so setPointsOnScreen must run before that block.
     */
    private User user;

    /**
     * Bound with findViewById in onCreate before setPointsOnScreen writes into them.
     * task_completion_point shares its name with a local int in setPointsOnScreen, which is why
     * that method reaches the view through this.
     */
    private TextView congrats_info, alarm_dismiss_point, streak_bonus_point, task_completion_point, task_bonus_point, total_point;
    private Button go_to_home_screen;
    /**
     * Copied from the task in setPointsOnScreen and used as the key for the local alarm lookup.
     */
    private int alarmID;
    private TextView snooze_point;
    /**
     * Result of the static level check made once in onCreate. When true, the local user's level is
     * raised by one and a dialog is shown.
     */
    private boolean isUserMovedToNextlevel;
    /**
     * Used to test for a signed-in account before any Firebase path that needs a user ID is built.
     */
    FirebaseAuth mAuth;
    /**
     * mDatabase points at Users/<uid> and stays null with no signed-in user. mDatabaseChallenge
     * points at the Challenge root and is set whether or not anyone is signed in.
     */
    DatabaseReference mDatabase,mDatabaseChallenge;
    String key;
    /**
     * Binds the views, sets up Firebase references and window flags, then fills the points. The
     * points must be filled before the level check and the level-2 notification, because both
     * depend on the user that setPointsOnScreen loads.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_screen);
        // Must exist before setPointsOnScreen is called below, since both of its branches cancel
        // an alarm through this controller.
        mAlarmController=new AlarmController(this,null);
        // Bound ahead of the other views. It only has to be ready before setPointsOnScreen runs,
        // so this order has no further effect.
        streak_bonus_point = (TextView) findViewById(R.id.streak_bonus_point);
        mAuth=FirebaseAuth.getInstance();
        // Reference to the Challenge root. timestampCompare queries it by senderUid and writes
        // each player's daily totals under it.
        mDatabaseChallenge= FirebaseDatabase.getInstance().getReference().child("Challenge");

        // The Users/<uid> reference is built only for a signed-in account. setPointsOnScreen
        // checks mDatabase for null before writing the completion date, so a signed-out user skips
        // that write.
        if (FirebaseAuth.getInstance().getCurrentUser()!= null) {
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(Objects.requireNonNull(mAuth.getCurrentUser()).getUid());
        }else
            Log.d("--->UidPoinscreen","null");
        // These views must be bound before setPointsOnScreen runs below, because it writes every
        // one of them.
        congrats_info = (TextView) findViewById(R.id.congrats_info);
        alarm_dismiss_point = (TextView) findViewById(R.id.alarm_dismiss_point);
        task_completion_point = (TextView) findViewById(R.id.task_completion_point);
        task_bonus_point = (TextView) findViewById(R.id.task_bonus_point);
        total_point = (TextView) findViewById(R.id.total_point);
        go_to_home_screen = (Button) findViewById(R.id.go_to_home_screen);

        /*
        star review feedback dialog
        */
        new RatingDialog.Builder(this)
                .session(7)
                .threshold(3)
                .playstoreUrl("https://play.google.com/store/apps/details?id=io.dalberia.funrooster")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    // Runs when the user submits the written feedback form of the rating dialog.
                    // The dialog itself is built and shown on every creation, and its session and
                    // threshold settings are handed to the library, which decides whether it
                    // appears.
                    @Override
                    public void onFormSubmitted(String comment) {
                        // setValue replaces whatever the feedback child held, so each submission
                        // overwrites the previous one at that path rather than adding a new entry.
                        FunRoosterApplication.getDatabase().child("feedback").setValue(comment);
                        // Logs the feedback event against the user row read fresh from the local
                        // database, not the user field, which may not be set yet when the dialog
                        // fires.
                        FunRoosterEvents.feedbackFillForm(FunRoosterDB.getAppDatabase(PointsScreen.this.getApplicationContext()).funRoosterDao().getCurrentUser());
                    }
                })
                .build().show();

        // Reports this activity to analytics under a fixed screen name and class label.
        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(this,"PointScreen","OnCreate");
        // Called for its effect on the point system. No value from it is used in this activity.
        FunRoosterApplication.getFRPointSystem().isUserCompleteTaskTime(getApplicationContext());
        // The four window flags let the points appear over the lock screen, wake the display and
        // keep it on while this activity is in front. The keyguard-dismiss flag asks to remove a
        // non-secure lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here, so getSupportActionBar on the next line is
        // non-null. requireNonNull would throw if this call were removed.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The toolbar's up arrow starts MainActivity in a fresh task: NEW_TASK with CLEAR_TASK
        // removes every activity in the current task, unlike the home button below, which only
        // uses CLEAR_TOP.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        // Both the intent and the bundle extra are checked before the parcelable is read. Without
        // the extra, task keeps its null default and the no-task branch runs.
        if (getIntent() != null && getIntent().getBundleExtra(BUNDLE_CONST) != null) {
            task = getIntent().getBundleExtra(BUNDLE_CONST).getParcelable(TASK);
        }
        // Must stay before the level check, since it sets the user field that the block below
        // increments and persists.
        setPointsOnScreen();

        FRPointSystem mFRPointSystem = FunRoosterApplication.getFRPointSystem();
        // Static check using the application context. Its answer alone decides whether the level
        // is raised in this visit.
        isUserMovedToNextlevel =
                FRPointSystem.checkIfUserMovedToNextLevel(getApplicationContext());

        if(isUserMovedToNextlevel){
            // Raises the level on the in-memory user first. The next statement persists that same
            // value under the user's name.
            user.setLevel(user.getLevel()+1);
            /*
            update level in database
             */
            FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateLevel(user.getLevel(), user.getUserName());
            // The level is read back from the database rather than from the user field. When the
            // stored level is now 2, PowerDialog1 is shown; any other new level gets the
            // congratulations dialog.
            if (FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel() == 2)
            {
                PowerDialog1 mPowerDialog = new PowerDialog1();
                mPowerDialog.showDialog(PointsScreen.this, "error");
            }
            else
                showDialog();
        }

        // Returns to MainActivity with CLEAR_TOP, so an existing MainActivity in the back stack is
        // brought forward and the activities above it, this one included, are finished. An
        // analytics event follows.
        go_to_home_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Logs the home navigation against the current user as stored locally at the time
                // of the click.
                FunRoosterEvents.goToHome(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());

            }
        });
      /*
      show notificaion about challenge
       */
        if (FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel() == 2)
        {
            // The challenge invitation notification is posted on every visit while the stored
            // level is 2, not only on the visit that reaches level 2.
            Intent intent = new Intent(this, MainActivity.class);
            // Adds the INDEX_FRIENDS extra to the intent that the Challenge Now action opens, with
            // an empty string as its value.
            intent.putExtra("INDEX_FRIENDS", "");
            // Request code 1 with FLAG_UPDATE_CURRENT: an existing pending intent with the same
            // code and intent target is reused, and its extras are replaced with these.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The same NotificationManager lookup is repeated in each notification block below.
            // Each block builds its own local reference.
            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //Notification
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.push_notification_transparent)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentTitle("Have fun with friends..")
                    .setContentText("Challenge your friends to wake up earlier than you")
                    .addAction(R.drawable.ic_friends, "Challenge Now", pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            //Build notification Channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // This channel ID is used only for the level notification. The per-day challenge
                // results use a second ID and the final results a third, so each group has its own
                // channel settings.
                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.level";
                // IMPORTANCE_HIGH lets the notification peek on screen on Android O and later. On
                // older releases the builder's priority applies instead.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_LEVEL", NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // Passing a null sound makes the channel silent. Lights and vibration still apply.
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                // In a vibration pattern the values alternate between off and on durations in
                // milliseconds, starting with the delay before the first vibration.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                // Creating a channel whose ID already exists does not change its importance,
                // lights or vibration. Changes to these settings reach only installs where the
                // channel has not yet been created.
                mNotificationManager1.createNotificationChannel(notificationChannel);
            }
            assert mNotificationManager1 != null;
            // Every notification in this activity uses ID 1, so each one replaces any earlier one
            // from this app with ID 1 that is still showing.
            mNotificationManager1.notify(1, mBuilder.build());
        }

    }

    /**
     * Fills the breakdown and total, cancels the alarm and passes the day's points to
     * timestampCompare. With a task, the total is dismissal plus completion plus task bonus plus
     * streak bonus; without one, only dismissal points count. It reads the bound views and the
     * mAlarmController, mDatabase and mDatabaseChallenge fields, so onCreate must set those first.
     */
    public void setPointsOnScreen() {
        // Sets the user field for the whole activity. onCreate relies on this assignment when it
        // raises the level.
        user = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser();
        if (task != null) {
            // The task carries the ID of the alarm it belongs to. That alarm is loaded from the
            // local database and cancelled.
            alarmID = task.getAlarmID();
            alarm = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getAlarm(alarmID);
            // Cancelled as soon as the points screen fills in. The two boolean flags are passed
            // through to AlarmController unchanged.
            mAlarmController.cancelAlarm(alarm,true,true);
            int snoozeCount = alarm.getSnoozeCount();
            int streak_points = task.getStreakBonus();
            // The task bonus is a long, narrowed to int for the sum. The label below formats the
            // long value directly.
            int task_bonus = (int) task.getTaskBonus();
            // Dismissal, completion and the fixed point values come from the shared point system,
            // so every task earns the same amounts for these parts.
            int dismissing_alarm = FunRoosterApplication.getFRPointSystem().getAlarmDismissingPoint();
            int snooze_points = FunRoosterApplication.getFRPointSystem().getSnoozePoint();
            int task_completion_point = FunRoosterApplication.getFRPointSystem().getTaskCompletionAfterWakeupPoint();

            // The total is the sum of four parts. For example, 10 dismissal, 20 completion, 5 task
            // bonus and 3 streak give 38, which is inserted into the CONGRATS_MESSAGE string
            // resource.
            congrats_info.setText(String.format(getString(R.string.CONGRATS_MESSAGE), Integer.toString(dismissing_alarm + task_completion_point + task_bonus + streak_points)));
            // The capital S conversion uppercases its argument. For a string of digits this has no
            // visible effect, so the label shows the plain number.
            alarm_dismiss_point.setText(String.format("%1$S", Integer.toString(dismissing_alarm)));
            // The local int of the same name shadows the view field, so this is needed to reach
            // the TextView.
            this.task_completion_point.setText(String.format("%1$S", Integer.toString(task_completion_point)));
            streak_bonus_point.setText(String.format("%1$S", Integer.toString(task.getStreakBonus())));
            task_bonus_point.setText(String.format("%1$S", Long.toString(task.getTaskBonus())));

            // child() always returns a reference, so after onCreate this check holds and
            // timestampCompare runs with the same four parts that make up the total.
            if (mDatabaseChallenge!= null) {
                timestampCompare(streak_points,task_bonus, dismissing_alarm,task_completion_point);
            }
            // Today in the device's default zone, printed by Joda as year-month-day.
            // timestampCompare parses dates in the same ISO form from the challenge entry.
            LocalDate mCompletionTaskDate = new LocalDate();
            String taskCompletionDate=mCompletionTaskDate.toString();
            if (mDatabase != null) {
                // Stored under Users/<uid>/taskCompletionDate, replacing the previous day's value.
                mDatabase.child("taskCompletionDate").setValue(taskCompletionDate);
            }
            else
                Log.d("-->mDatabasePointScree","null");
            // The same sum as in the congrats message, so the two figures always agree.
            total_point.setText(String.format("%1$S", Integer.toString(dismissing_alarm + task_completion_point + task_bonus + streak_points)));

        } else {
            //When Task is Null

            alarm = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getAlarm(1);
            // Without a task there is no alarm ID to look up, so the alarm with ID 1 is the one
            // cancelled.
            mAlarmController.cancelAlarm(alarm,true,true);
            // Only the dismissal points apply without a task. The other three labels are set to
            // zero.
            int dismissing_alarm = FunRoosterApplication.getFRPointSystem().getAlarmDismissingPoint();
            alarm_dismiss_point.setText(String.format("%1$S", Integer.toString(dismissing_alarm)));
            task_completion_point.setText("0");
            streak_bonus_point.setText("0");
            task_bonus_point.setText("0");

            // The total equals the dismissal points alone. For example, 10 dismissal points give a
            // total of 10 in both the message and the total label.
            congrats_info.setText(String.format(getString(R.string.CONGRATS_MESSAGE), Integer.toString(0 + 0 + 0 + 0 + dismissing_alarm)));
            total_point.setText(String.format("%1$S", Integer.toString(0 + 0 + 0 + 0 + dismissing_alarm)));
            // The challenge day then records only the dismissal points, because the other three
            // parts are passed as zero.
            if (mDatabaseChallenge!= null) {
                timestampCompare(0,0, dismissing_alarm,0);
            }

        }

    }

    /*
    check timestamp
    1- accepted date (day1 or day2 or day3)
    2- accepted hour compared with the current hour
     */


    private void timestampCompare(int streak_points,int task_bonus,int dismissing_alarm,int task_completion_point)
    {
        // timestampCompare records today's total for the current user in each challenge whose
        // senderUid matches the one stored on the user's own node. A DayN slot is written only
        // when today is one to three days after the acceptance date and the current hour equals
        // the challenge hour. Its reads run asynchronously. fetchData is then scheduled 750 ms
        // after the call, whether or not the user is signed in and whether or not the reads have
        // finished.
        if (mAuth.getCurrentUser()!=null)
        {
            // First read: the user's own node, which holds the senderUid used to find this user's
            // challenges.
            FirebaseDatabase.getInstance().getReference()
                    .child("Users")
                    .child(mAuth.getCurrentUser().getUid())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // No senderUid on the user node means no challenge to record, and the
                            // chain stops here.
                            String key = snapshot.child("senderUid").getValue(String.class);
                            if(key!=null)
                            {
                                // The query returns every Challenge child whose senderUid field
                                // equals the stored value. With several matches, each one is
                                // handled in the loop below.
                                mDatabaseChallenge.orderByChild("senderUid").equalTo(key)
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // An empty result skips the loop, and nothing is
                                                // written for any day.
                                                for (DataSnapshot data:snapshot.getChildren()) {
                                                    String key1 = data.getKey();
                                                    // Each matching challenge is read again by its key.
                                                    // key1 is captured by the inner listener and later
                                                    // names the path written to.
                                                    mDatabaseChallenge.child(key1).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            // The acceptance date and the challenge time are
                                                            // stored as strings. The minute is parsed but plays
                                                            // no part in the checks below.
                                                            String dateChallengerAcceptFromFirebase = snapshot.child("DateChallengeAccept").getValue(String.class);
                                                            String firebaseChallengeHour=snapshot.child("timeChallengeHour").getValue(String.class);

                                                            String firebaseChallengetime_challengeMinute=snapshot.child("timeChallengeMinute").getValue(String.class);

                                                            // Only the hour is tested for null. The minute and
                                                            // the date are parsed as though they were present
                                                            // whenever the hour is.
                                                            if(firebaseChallengeHour!=null)
                                                            {
                                                                int hour=Integer.parseInt(firebaseChallengeHour);
                                                                int minute=Integer.parseInt(firebaseChallengetime_challengeMinute);
                                                                // Hour of day from 0 to 23 in the device's default
                                                                // zone, compared with the stored challenge hour as a
                                                                // whole number.
                                                                int currentHour=new DateTime().getHourOfDay();

                                                                // Parsed as an ISO local date, the same form that
                                                                // LocalDate.toString produces.
                                                                LocalDate dateTestChallengerFireBase=LocalDate.parse(dateChallengerAcceptFromFirebase);
                                                                LocalDate dateTestCurrent= new LocalDate();
                                                                // Whole days from the acceptance date to today. If
                                                                // the challenge was accepted yesterday, days is 1.
                                                                // If it was accepted today, days is 0, and no slot
                                                                // is written.
                                                                int days = Days.daysBetween(dateTestChallengerFireBase,dateTestCurrent).getDays();
                                                                Log.d("---days",""+days);
                                                                // The same four-part sum shown on screen. Its
                                                                // parameters were zero where no task existed.
                                                                int totalpoint=task_completion_point+streak_points+task_bonus+dismissing_alarm;
                                                                Log.d("--->totalpoint",""+totalpoint);

                                                                //Date Check for points
                                                                if (days==1 && (currentHour==hour))
                                                                {
                                                                    // Example: challenge hour "7", accepted two days
                                                                    // ago, screen opened at 7:45. days is 2 and the
                                                                    // hours match, so the Day2 branch writes the total.
                                                                    // At 8:05 nothing would be written, and the same
                                                                    // write at a later matching time replaces the
                                                                    // earlier value.
                                                                    mDatabaseChallenge.child(key1).child(mAuth.getCurrentUser().getUid()).child("points").child("Day1").setValue(totalpoint);
                                                                }else if (days==2 && (currentHour==hour))
                                                                {
                                                                    mDatabaseChallenge.child(key1).child(mAuth.getCurrentUser().getUid()).child("points").child("Day2").setValue(totalpoint);
                                                                }else if (days==3 && (currentHour==hour))
                                                                {
                                                                    mDatabaseChallenge.child(key1).child(mAuth.getCurrentUser().getUid()).child("points").child("Day3").setValue(totalpoint);
                                                                } else
                                                                {
                                                                    // Reached on day 0, after day 3, or outside the
                                                                    // challenge hour. Nothing is written.
                                                                    Log.d("--->otherTask","null");
                                                                }

                                                            }
                                                            else
                                                                Log.d("--->hour","null");
                                                        }

                                                        // A cancelled or failed read ends this part of the
                                                        // chain without logging or retrying.
                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


        }else
        {
            Log.d("-->timestamp points","null");
        }

        // fetchData is not tied to the writes above finishing. It runs 750 ms after this call on
        // the thread whose Looper the Handler was created on, which is the main thread when called
        // from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        },750);


    }

    /**
     * Shown for a level-up to any level other than 2. The string argument is passed to
     * CongratulationsDialog as given.
     */
    public void showDialog() {
        CongratulationsDialog mPowerDialog = new CongratulationsDialog();
        mPowerDialog.showDialog(PointsScreen.this, "Error");
    }

    /**
     * fetchData finds the matches whose senderId equals the senderUid stored on the user's node.
     * It loads the Challenge entry with the same key and settles Day1, Day2 and Day3 for both
     * players where both still hold tbd. Each decision writes DayNResult for both players and
     * posts a notification. Decisions for days 2 and 3 also schedule finalWinner 3 s later.
     */
    private void fetchData()
    {
        DatabaseReference mUser= FirebaseDatabase.getInstance().getReference().child("Users");
        // Without a signed-in user there is no node to read the senderUid from, and only a log
        // line is written.
        if (mAuth.getCurrentUser()!=null)
        {
            mUser.child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The same senderUid field that timestampCompare reads. If it is missing, no
                    // match is looked up.
                    String senderUid = snapshot.child("senderUid").getValue(String.class);
                    if (senderUid!=null)
                    {
                        // Matches are kept under a separate match node and queried by senderId,
                        // while challenges are queried by senderUid. The two field names differ
                        // and must stay as they are.
                        DatabaseReference mMatch=FirebaseDatabase.getInstance().getReference().child("match");
                        mMatch.orderByChild("senderId").equalTo(senderUid).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // Each match returned by the query is handled on its own. Several
                                // matches lead to several independent chains of reads, decisions
                                // and notifications.
                                for (DataSnapshot data:snapshot.getChildren())
                                {
                                    String matchDataKey=data.getKey();
                                    // The match is read again by key to get both player IDs.
                                    // matchDataKey is captured for the challenge lookup below.
                                    mMatch.child(matchDataKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // Both IDs are captured by the listeners below and
                                            // used as child names inside the challenge entry,
                                            // where each player's points are stored.
                                            String receiverId=snapshot.child("receiverId").getValue(String.class);
                                            String senderId=snapshot.child("senderId").getValue(String.class);
                                            // The Challenge entry is looked up under the match
                                            // key, so a match and its challenge must be stored
                                            // under the same key. The DayN totals that
                                            // timestampCompare writes under
                                            // Challenge/<key>/<uid>/points are what this reads
                                            // back.
                                            // Each match keeps its own reference: the writes
                                            // below run after the loop has moved on.
                                            final DatabaseReference mDb=FirebaseDatabase.getInstance().getReference().child("Challenge").child(matchDataKey);

                                            if (mDb!= null) {
                                                // One read of the whole challenge entry yields both
                                                // players' totals and results for all three days at
                                                // once.
                                                mDb.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        // Each player's DayN total as written by
                                                        // timestampCompare, read as Integer and unboxed to
                                                        // int for the comparisons below.
                                                        int totalPointSenderDay1=snapshot.child(senderId).child("points").child("Day1").getValue(Integer.class);
                                                        int totalPointSenderDay2=snapshot.child(senderId).child("points").child("Day2").getValue(Integer.class);
                                                        int totalPointSenderDay3=snapshot.child(senderId).child("points").child("Day3").getValue(Integer.class);
                                                        int totalPointReceiverDay1=snapshot.child(receiverId).child("points").child("Day1").getValue(Integer.class);
                                                        int totalPointReceiverDay2=snapshot.child(receiverId).child("points").child("Day2").getValue(Integer.class);
                                                        int totalPointReceiverDay3=snapshot.child(receiverId).child("points").child("Day3").getValue(Integer.class);

                                                        // Result strings for each player and day. A day is
                                                        // decided below only while both players still hold
                                                        // tbd, so a day that already has a result is left
                                                        // alone.
                                                        String statusSenderDay1=snapshot.child(senderId).child("points").child("Day1Result").getValue(String.class);
                                                        String statusSenderDay2=snapshot.child(senderId).child("points").child("Day2Result").getValue(String.class);
                                                        String statusSenderDay3=snapshot.child(senderId).child("points").child("Day3Result").getValue(String.class);
                                                        //Receiver status
                                                        String statusReceiverDay1=snapshot.child(receiverId).child("points").child("Day1Result").getValue(String.class);
                                                        String statusReceiverDay2=snapshot.child(receiverId).child("points").child("Day2Result").getValue(String.class);
                                                        String statusReceiverDay3=snapshot.child(receiverId).child("points").child("Day3Result").getValue(String.class);
                                                        // The whole Users node is read in one call, only to
                                                        // get the two display names for the notification
                                                        // text.
                                                        FirebaseDatabase.getInstance().getReference().child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                String senderName = snapshot.child(senderId).child("Name").getValue(String.class);
                                                                String receiverName = snapshot.child(receiverId).child("Name").getValue(String.class);

                                                                // Notification texts naming the day's winner. A
                                                                // missing Name child appears as the word null in the
                                                                // text.
                                                                String WinnerNameSender = senderName + " is winner of the day";
                                                                String WinnerNameReceiver = receiverName + " is winner of the day";
                                                                // Day 1 is decided only when both sides are still
                                                                // tbd. The higher total wins, and equal totals
                                                                // become a tie unless the shared total is 1.
                                                                if (statusSenderDay1.equals("tbd") && statusReceiverDay1.equals("tbd")) {
                                                                    if (totalPointSenderDay1 > totalPointReceiverDay1)
                                                                    {
                                                                        // The result strings winner and looser are compared
                                                                        // word for word in finalWinner, so their spelling
                                                                        // here must stay as it is.
                                                                        mDb.child(senderId).child("points").child("Day1Result").setValue("winner");
                                                                        mDb.child(receiverId).child("points").child("Day1Result").setValue("looser");

                                                                        //Push Notification
                                                                        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        //Notification
                                                                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                .setContentTitle("Larky- Friend's Challenge")
                                                                                .setContentText(WinnerNameSender).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                        //Build notification Channel
                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                            // Shared by every per-day result notification. It
                                                                            // differs from the level channel and from the
                                                                            // final-result channel.
                                                                            String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                            // Configure the notification channel.
                                                                            notificationChannel.enableLights(true);
                                                                            notificationChannel.setLightColor(Color.RED);
                                                                            notificationChannel.enableVibration(true);
                                                                            notificationChannel.setSound(null, null);
                                                                            notificationChannel.setShowBadge(false);
                                                                            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                            mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                        }
                                                                        assert mNotificationManager1 != null;
                                                                        // ID 1 again, so this result replaces the level
                                                                        // notification or an earlier result if either is
                                                                        // still showing.
                                                                        mNotificationManager1.notify(1, mBuilder.build());

                                                                    }
                                                                    else if(totalPointReceiverDay1>totalPointSenderDay1)
                                                                    {
                                                                        // The receiver scored more, so the results are the
                                                                        // mirror image of the branch above and the receiver
                                                                        // is named in the notification.
                                                                        mDb.child(senderId).child("points").child("Day1Result").setValue("looser");
                                                                        mDb.child(receiverId).child("points").child("Day1Result").setValue("winner");

                                                                        //Push Notification
                                                                        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        //Notification
                                                                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                .setContentTitle("Larky- Friend's Challenge")
                                                                                .setContentText(WinnerNameReceiver).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                        //Build notification Channel
                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                            String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                            // Configure the notification channel.
                                                                            notificationChannel.enableLights(true);
                                                                            notificationChannel.setLightColor(Color.RED);
                                                                            notificationChannel.enableVibration(true);
                                                                            notificationChannel.setSound(null, null);
                                                                            notificationChannel.setShowBadge(false);
                                                                            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                            mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                        }
                                                                        assert mNotificationManager1 != null;
                                                                        mNotificationManager1.notify(1, mBuilder.build());

                                                                    }
                                                                    else if(totalPointSenderDay1==totalPointReceiverDay1)
                                                                    {
                                                                        // With equal totals of 1, nothing is written, both
                                                                        // sides stay tbd, and the day can still be decided
                                                                        // on a later run. Any other equal total is written
                                                                        // as a tie.
                                                                        if (totalPointSenderDay1!=1 && totalPointReceiverDay1!=1) {
                                                                            mDb.child(senderId).child("points").child("Day1Result").setValue("tie");
                                                                            mDb.child(receiverId).child("points").child("Day1Result").setValue("tie");

                                                                            //Push Notification
                                                                            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                            //Notification
                                                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                    .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                    .setContentTitle("Larky- Friend's Challenge")
                                                                                    .setContentText("Today's challenge has been tied").setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                            //Build notification Channel
                                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                                // Configure the notification channel.
                                                                                notificationChannel.enableLights(true);
                                                                                notificationChannel.setLightColor(Color.RED);
                                                                                notificationChannel.enableVibration(true);
                                                                                notificationChannel.setSound(null, null);
                                                                                notificationChannel.setShowBadge(false);
                                                                                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                                mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                            }
                                                                            assert mNotificationManager1 != null;
                                                                            mNotificationManager1.notify(1, mBuilder.build());

                                                                        }

                                                                    }

                                                                }
                                                                else
                                                                    Log.d("--->no tbd1","null");
                                                                //day2
                                                                if (statusSenderDay2.equals("tbd") && statusReceiverDay2.equals("tbd")) {
                                                                    // Unlike day 1, every day 2 decision also schedules
                                                                    // finalWinner. By then two days may be settled,
                                                                    // which is enough for a best-of-three result.
                                                                    if (totalPointSenderDay2 > totalPointReceiverDay2) {
                                                                        mDb.child(senderId).child("points").child("Day2Result").setValue("winner");
                                                                        mDb.child(receiverId).child("points").child("Day2Result").setValue("looser");

                                                                        //Push Notification
                                                                        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        //Notification
                                                                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                .setContentTitle("Larky- Friend's Challenge")
                                                                                .setContentText(WinnerNameSender).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                        //Build notification Channel
                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                            String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                            // Configure the notification channel.
                                                                            notificationChannel.enableLights(true);
                                                                            notificationChannel.setLightColor(Color.RED);
                                                                            notificationChannel.enableVibration(true);
                                                                            notificationChannel.setSound(null, null);
                                                                            notificationChannel.setShowBadge(false);
                                                                            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                            mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                        }
                                                                        assert mNotificationManager1 != null;
                                                                        mNotificationManager1.notify(1, mBuilder.build());

                                                                        // finalWinner runs 3000 ms later on the main thread.
                                                                        // It re-reads the results, so the two writes above
                                                                        // may or may not be visible by then.
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                finalWinner();
                                                                            }
                                                                        },3000);

                                                                    } else if (totalPointSenderDay2 < totalPointReceiverDay2) {
                                                                        // The receiver's result is written first here, the
                                                                        // reverse of the branch above. Both writes land at
                                                                        // separate paths, so their order does not change the
                                                                        // stored outcome.
                                                                        mDb.child(receiverId).child("points").child("Day2Result").setValue("winner");
                                                                        mDb.child(senderId).child("points").child("Day2Result").setValue("looser");

                                                                        //Push Notification
                                                                        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        //Notification
                                                                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                .setContentTitle("Larky- Friend's Challenge")
                                                                                .setContentText(WinnerNameReceiver).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                        //Build notification Channel
                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                            String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                            // Configure the notification channel.
                                                                            notificationChannel.enableLights(true);
                                                                            notificationChannel.setLightColor(Color.RED);
                                                                            notificationChannel.enableVibration(true);
                                                                            notificationChannel.setSound(null, null);
                                                                            notificationChannel.setShowBadge(false);
                                                                            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                            mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                        }
                                                                        assert mNotificationManager1 != null;
                                                                        mNotificationManager1.notify(1, mBuilder.build());
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                finalWinner();
                                                                            }
                                                                        },3000);

                                                                    } else if (totalPointSenderDay2 == totalPointReceiverDay2) {
                                                                        // The same rule as day 1: equal totals of 1 leave
                                                                        // day 2 undecided. Any other equal total is recorded
                                                                        // as a tie and triggers finalWinner.
                                                                        if (totalPointSenderDay2!=1&&totalPointReceiverDay2!=1)
                                                                        {
                                                                            mDb.child(receiverId).child("points").child("Day2Result").setValue("tie");
                                                                            mDb.child(senderId).child("points").child("Day2Result").setValue("tie");

                                                                            //Push Notification
                                                                            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                            //Notification
                                                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                    .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                    .setContentTitle("Larky- Friend's Challenge")
                                                                                    .setContentText("Today's challenge has been tied").setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                            //Build notification Channel
                                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                                // Configure the notification channel.
                                                                                notificationChannel.enableLights(true);
                                                                                notificationChannel.setLightColor(Color.RED);
                                                                                notificationChannel.enableVibration(true);
                                                                                notificationChannel.setSound(null, null);
                                                                                notificationChannel.setShowBadge(false);
                                                                                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                                mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                            }
                                                                            assert mNotificationManager1 != null;
                                                                            mNotificationManager1.notify(1, mBuilder.build());
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    finalWinner();
                                                                                }
                                                                            },3000);


                                                                        }
                                                                    }
                                                                }
                                                                else
                                                                    Log.d("--->notbd2","null");
                                                                //day3
                                                                if (statusSenderDay3.equals("tbd") && statusReceiverDay3.equals("tbd")) {
                                                                    // Day 3 follows the same rules as day 2: higher
                                                                    // total wins, equal totals other than 1 tie, and
                                                                    // each decision schedules finalWinner.
                                                                    if (totalPointSenderDay3 > totalPointReceiverDay3) {
                                                                        mDb.child(senderId).child("points").child("Day3Result").setValue("winner");
                                                                        mDb.child(receiverId).child("points").child("Day3Result").setValue("looser");

                                                                        //Push Notification
                                                                        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        //Notification
                                                                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                .setContentTitle("Larky- Friend's Challenge")
                                                                                .setContentText(WinnerNameSender).setPriority(NotificationCompat.PRIORITY_DEFAULT);

                                                                        // The same channel ID is created on each call. After
                                                                        // the first creation these settings no longer
                                                                        // change.
                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                            String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                            // Configure the notification channel.
                                                                            notificationChannel.enableLights(true);
                                                                            notificationChannel.setLightColor(Color.RED);
                                                                            notificationChannel.enableVibration(true);
                                                                            notificationChannel.setSound(null, null);
                                                                            notificationChannel.setShowBadge(false);
                                                                            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                            mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                        }
                                                                        assert mNotificationManager1 != null;
                                                                        mNotificationManager1.notify(1, mBuilder.build());
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                finalWinner();
                                                                            }
                                                                        },3000);

                                                                    } else if (totalPointSenderDay3 < totalPointReceiverDay3) {
                                                                        // This branch and the day 3 tie also set a
                                                                        // BigTextStyle, so a long winner line can be read in
                                                                        // full when the notification is expanded.
                                                                        mDb.child(receiverId).child("points").child("Day3Result").setValue("winner");
                                                                        mDb.child(senderId).child("points").child("Day3Result").setValue("looser");

                                                                        //Push Notification
                                                                        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        //Notification
                                                                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                .setContentTitle("Larky- Friend's Challenge")
                                                                                .setContentText(WinnerNameReceiver)
                                                                                .setStyle(new NotificationCompat.BigTextStyle().bigText(WinnerNameReceiver))
                                                                                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                        //Build notification Channel
                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                            String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                            // Configure the notification channel.
                                                                            notificationChannel.enableLights(true);
                                                                            notificationChannel.setLightColor(Color.RED);
                                                                            notificationChannel.enableVibration(true);
                                                                            notificationChannel.setSound(null, null);
                                                                            notificationChannel.setShowBadge(false);
                                                                            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                            mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                        }
                                                                        assert mNotificationManager1 != null;
                                                                        mNotificationManager1.notify(1, mBuilder.build());
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                finalWinner();
                                                                            }
                                                                        },3000);

                                                                    } else if (totalPointSenderDay3 == totalPointReceiverDay3) {
                                                                        // With equal totals of 1 nothing is written for day
                                                                        // 3, so finalWinner gets no third result from this
                                                                        // branch.
                                                                        if (totalPointSenderDay3!=1 && totalPointReceiverDay3!=1) {
                                                                            mDb.child(receiverId).child("points").child("Day3Result").setValue("tie");
                                                                            mDb.child(senderId).child("points").child("Day3Result").setValue("tie");

                                                                            //Push Notification
                                                                            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                            //Notification
                                                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                    .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                    .setContentTitle("Larky- Friend's Challenge")
                                                                                    .setContentText("Today's challenge has been tied")
                                                                                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Today's challenge has been tied")).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                            //Build notification Channel
                                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday";
                                                                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY", NotificationManager.IMPORTANCE_HIGH);
                                                                                // Configure the notification channel.
                                                                                notificationChannel.enableLights(true);
                                                                                notificationChannel.setLightColor(Color.RED);
                                                                                notificationChannel.enableVibration(true);
                                                                                notificationChannel.setSound(null, null);
                                                                                notificationChannel.setShowBadge(false);
                                                                                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                                mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                            }
                                                                            assert mNotificationManager1 != null;
                                                                            mNotificationManager1.notify(1, mBuilder.build());

                                                                            // Each day 2 or 3 decision schedules its own
                                                                            // finalWinner call. Two decisions in one pass lead
                                                                            // to two calls, and each posts its outcome under ID
                                                                            // 1.
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    finalWinner();
                                                                                }
                                                                            },3000);

                                                                        }

                                                                    }
                                                                }
                                                                else
                                                                    Log.d("--->no tbd3","null");

                                                            }

                                                            // A failed read of the Users node ends this chain.
                                                            // No results or notifications are produced for the
                                                            // match.
                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });


                                                    }

                                                    // If the challenge entry cannot be read, this match
                                                    // is skipped without any message.
                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });

                                            } else
                                                Log.d("--->mdb","null");

                                        }

                                        // A failed match read is dropped, while other matches from
                                        // the same query continue independently.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });
                                }
                            }

                            // Errors from the match query are not reported. Nothing is decided in
                            // this pass.
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }

                }

                // If the user's node cannot be read, fetchData does nothing further.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }else
            Log.d("--fetch data points","null");

    }

    //Final winner
    private void finalWinner()
    {
        // finalWinner reads the current user's three day results in each challenge matched by the
        // stored senderUid. When all three exist, it posts a win for two winner days, a loss for
        // two looser days, or a tie for three tie days. It writes nothing to the database, and any
        // other mix of results posts nothing.
        if (FirebaseAuth.getInstance().getCurrentUser()!=null)
        {
            // The same user lookup as in timestampCompare. It runs again here because finalWinner
            // is called from delayed runnables, not handed the key.
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("Users")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Unlike timestampCompare, this method does not check the stored
                            // senderUid for null before using it in the query.
                            String key = snapshot.child("senderUid").getValue(String.class);
                            DatabaseReference databaseReference=FirebaseDatabase.getInstance().getReference().child("Challenge");
                            // The same query as in timestampCompare, so finalWinner sees the same
                            // set of challenges that received the day totals.
                            databaseReference.orderByChild("senderUid").equalTo(key)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            for (DataSnapshot data:snapshot.getChildren()) {
                                                // This local key shadows the outer one. It is the
                                                // challenge's own key, used to reach the current
                                                // user's child inside that entry.
                                                String key= data.getKey();
                                                // Only the current user's node is read, so the
                                                // outcome is judged from this user's side alone,
                                                // whether they are the sender or the receiver.
                                                databaseReference.child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                String statusSender = snapshot.child("points").child("Day1Result").getValue(String.class);
                                                                String statusSender2 = snapshot.child("points").child("Day2Result").getValue(String.class);
                                                                String statusSender3 = snapshot.child("points").child("Day3Result").getValue(String.class);

                                                                // All three days must have a result. If even one is
                                                                // missing, nothing is announced, and a later call,
                                                                // after the next decision, checks again.
                                                                if (statusSender!=null && statusSender2!=null && statusSender3!=null)
                                                                {
                                                                        // Two wins out of three are enough. Example: winner,
                                                                        // looser, winner matches the second pair, so the win
                                                                        // notification is posted.
                                                                        if ((statusSender.equals("winner") && statusSender2.equals("winner")) || (statusSender.equals("winner") && statusSender3.equals("winner")) || (statusSender2.equals("winner") && statusSender3.equals("winner"))) {
                                                                            //Push Notification
                                                                            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                            //Notification
                                                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                    .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                    .setContentTitle("Larky- Friend's Challenge")
                                                                                    .setContentText("You won and earned 150 points more")
                                                                                    .setStyle(new NotificationCompat.BigTextStyle().bigText("You won and earned 150 points more"))
                                                                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                            //Build notification Channel
                                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                                // A separate channel for final results, so its
                                                                                // settings are kept apart from the per-day channel.
                                                                                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday_2";
                                                                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY_2", NotificationManager.IMPORTANCE_HIGH);
                                                                                // Configure the notification channel.
                                                                                notificationChannel.enableLights(true);
                                                                                notificationChannel.setLightColor(Color.RED);
                                                                                notificationChannel.enableVibration(true);
                                                                                notificationChannel.setSound(null, null);
                                                                                notificationChannel.setShowBadge(false);
                                                                                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                                mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                            }
                                                                            assert mNotificationManager1 != null;
                                                                            // Same ID 1 as the other notifications, so the final
                                                                            // outcome replaces any per-day result that is still
                                                                            // visible.
                                                                            mNotificationManager1.notify(1, mBuilder.build());

                                                                        } else if ((statusSender.equals("looser") && statusSender2.equals("looser")) || (statusSender.equals("looser") && statusSender3.equals("looser")) || (statusSender2.equals("looser") && statusSender3.equals("looser"))) {
                                                                            //Push Notification
                                                                            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                            //Notification
                                                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                    .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                    .setContentTitle("Larky- Friend's Challenge")
                                                                                    .setContentText("You lost the challenge")
                                                                                    .setStyle(new NotificationCompat.BigTextStyle().bigText("You lost the challenge"))
                                                                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                            //Build notification Channel
                                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                                // The loss branch is reached with two looser days
                                                                                // and fewer than two winner days. Example: looser,
                                                                                // tie, looser.
                                                                                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday_2";
                                                                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY_2", NotificationManager.IMPORTANCE_HIGH);
                                                                                // Configure the notification channel.
                                                                                notificationChannel.enableLights(true);
                                                                                notificationChannel.setLightColor(Color.RED);
                                                                                notificationChannel.enableVibration(true);
                                                                                notificationChannel.setSound(null, null);
                                                                                notificationChannel.setShowBadge(false);
                                                                                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                                mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                            }
                                                                            assert mNotificationManager1 != null;
                                                                            mNotificationManager1.notify(1, mBuilder.build());

                                                                        } else if (statusSender.equals("tie") && statusSender2.equals("tie") && statusSender3.equals("tie")) {
                                                                            //Push Notification
                                                                            NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                            //Notification
                                                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PointsScreen.this.getApplicationContext())
                                                                                    .setSmallIcon(R.drawable.push_notification_transparent)
                                                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                                                    .setContentTitle("Larky- Friend's Challenge")
                                                                                    .setContentText("Challenge has been tied")
                                                                                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Challenge has been tied"))
                                                                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                                                            //Build notification Channel
                                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                                // Only three ties count as a tied challenge. A mix
                                                                                // such as winner, looser, tie matches no branch, and
                                                                                // no final notification is posted.
                                                                                String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday_2";
                                                                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CHANNEL_NOTIFICATION_CHALLENG_DAY_2", NotificationManager.IMPORTANCE_HIGH);
                                                                                // Configure the notification channel.
                                                                                notificationChannel.enableLights(true);
                                                                                notificationChannel.setLightColor(Color.RED);
                                                                                notificationChannel.enableVibration(true);
                                                                                notificationChannel.setSound(null, null);
                                                                                notificationChannel.setShowBadge(false);
                                                                                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                                                                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                                                                mNotificationManager1.createNotificationChannel(notificationChannel);
                                                                            }
                                                                            assert mNotificationManager1 != null;
                                                                            // A repeated call with the same three results posts
                                                                            // the same notification again under ID 1, replacing
                                                                            // the earlier one.
                                                                            mNotificationManager1.notify(1, mBuilder.build());

                                                                        }
                                                                    }else
                                                                    Log.d("--->day's Result null","null");
                                                            }

                                                            // A failed read of the user's node in this challenge
                                                            // ends the check for that challenge only.
                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });
                                            }

                                        }

                                        // Errors from the challenge query are not reported, and no
                                        // outcome is posted.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });
                        }

                        // If the user's own node cannot be read, finalWinner stops without any
                        // message.
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

        }else
            Log.d("-->Final winner points","null");
    }
}
