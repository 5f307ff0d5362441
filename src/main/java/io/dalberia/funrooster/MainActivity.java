/*
 * Runs the app's main screen: three tabs (alarms, friends' challenges, settings) held by
 * FragNavController, with FragmentHistory recording tab visits so Back can retrace them, and a
 * toolbar showing the user's points, level and streak from the local FunRoosterDB plus values read
 * from the Firebase Realtime Database. onCreate wires the views and navigation, schedules the
 * periodic jobs, checks the streak date and registers the Facebook login callback. A challenge
 * arriving through a dynamic link flows from recieveInvites to alertDialogChallenge, then to
 * challengeData and startChallenge, which write both players' records and schedule a local alarm.
 * If the user is not yet logged in to Facebook, the accept step is parked in
 * acceptChallengeAfterLogin until the login callback runs it. mDatabase (the signed-in user's
 * node) and isBackButtonPressed are shared between several of these paths.
 */
package io.dalberia.funrooster;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appsee.Appsee;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import de.hdodenhof.circleimageview.CircleImageView;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.Utils.FragmentHistory;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.Challenge;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;
import io.dalberia.funrooster.fragments.AlarmFragment;
import io.dalberia.funrooster.fragments.FriendsChallengeFragment;
import io.dalberia.funrooster.fragments.SettingsFragment;
import io.dalberia.funrooster.jobs.FunChallengeActiveJob;
import io.dalberia.funrooster.jobs.FunChallengeDissappearAlarmJob;
import io.dalberia.funrooster.jobs.FunUiChangeJob;
import io.dalberia.funrooster.jobs.FunUserInfoUpdateJob;
import io.dalberia.funrooster.jobs.FunUserStreakUpdateJob;
import io.dalberia.funrooster.listeners.OnUpdatePointsListener;
import io.dalberia.funrooster.viewmodel.UserViewModel;
import io.dalberia.funrooster.views.FragNavController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity that supplies the root fragment for each tab, keeps the up arrow in step with
 * the tab stacks, refreshes the toolbar when a fragment reports a points change, and shows a
 * blocking dialog when ForceUpdateChecker reports a newer version.
 */
public class MainActivity extends AppCompatActivity
        implements FragNavController.RootFragmentListener, FragNavController.TransactionListener, OnUpdatePointsListener, ForceUpdateChecker.OnUpdateNeededListener {
    /**
     * Tab indices used three ways: as FragNavController root slots in getRootFragment, as entries
     * pushed onto fragmentHistory, and as positions passed to bottomNavigationView.setCurrentItem
     * through updateTabSelection, so the three must stay aligned.
     */
    private final int INDEX_ALARM = 0;
    private final int INDEX_FRIENDS = 1;
    private final int INDEX_SETTINGS = 2;
    public static int i = 1;
    public int x = 0;
    /**
     * Toolbar labels and the level badge that updatePoints rewrites on every refresh.
     */
    private TextView point;
    private TextView level;
    private TextView streak;
    private SettingsFragment prefFrag;
    private AlarmFragment alarmFragment;
    private FriendsChallengeFragment friendsChallengeFragment;
    private BottomNavigationViewEx bottomNavigationView;
    private TextView player_name;
    private TextView levelNumber;
    private FirebaseAuth mAuth;
    /**
     * Reference to Users/<uid> for the user signed in when onCreate ran, and null if nobody was
     * signed in then; updatePoints checks it for null before reading the name, and the login and
     * challenge dialogs write Name, notificationMessage and Timestamp through it.
     */
    private DatabaseReference mDatabase;
    /**
     * Reassigned to the root "Challenge" node inside updatePoints' first callback and read again
     * by the nested listeners that query and walk its children.
     */
    private DatabaseReference mDatabaseChallenge;
    /**
     * Bar showing progress through the current level; updatePoints sets both its maximum and its
     * value.
     */
    ProgressBar progressBarBit;
    private FragNavController mNavController;
    private FragmentHistory fragmentHistory;
    /**
     * True for 2000 ms after the first Back press at the root of an empty history; a second press
     * inside that window leaves the activity, and the posted Runnable clears it afterwards.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Set at the start of onBackPressed and cleared at its end, so the selection listener can tell
     * a tab change made by Back (which must not be pushed onto history again) from one made by the
     * user.
     */
    private boolean isBackButtonPressed;
    private CircleImageView levelCircle;
    private ShowcaseView showcaseView;
    /**
     * Static, so each onCreate replaces the manager that onActivityResult forwards login results
     * to; the LoginButton callback is registered on the newest one.
     */
    public static CallbackManager mCallbackManager;
    LoginButton loginButton;
    /**
     * Deferred challenge acceptance created by the Login Now button; the Facebook callback runs it
     * once on success and drops it on cancel or error, so a later unrelated login never accepts an
     * old challenge.
     */
    private Runnable acceptChallengeAfterLogin;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById below, otherwise every view lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Appsee.start();

        //Toolbar of user name and points
        Toolbar mToolbar = findViewById(R.id.toolbar);
        player_name = findViewById(R.id.player_name);
        // mAuth is read again later by updatePoints, alertDialogChallenge and
        // handleFacebookAccessToken, which all assume the user signed in here is still the current
        // one.
        mAuth = FirebaseAuth.getInstance();
        loginButton = findViewById(R.id.login_button_main);
        // Only a signed-in user gets a user node reference; without one mDatabase stays null for
        // the life of this activity instance.
        if (mAuth.getCurrentUser() != null) {
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid());
        }
        // Must exist before loginButton.registerCallback below and before any onActivityResult
        // call, since that method forwards results to it.
        mCallbackManager = CallbackManager.Factory.create();
        point = findViewById(R.id.point);
        level = findViewById(R.id.level);
        streak = findViewById(R.id.streak);
        setSupportActionBar(mToolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is expected to be
        // present; requireNonNull throws a NullPointerException right here if it is not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        //Bottom navigation
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // Bar set up to animate selection while keeping items fixed in place and showing icons
        // only, without labels.
        bottomNavigationView.enableAnimation(true);
        bottomNavigationView.enableItemShiftingMode(false);
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.setTextVisibility(false);

        //Level circle
        levelCircle = findViewById(R.id.level_circle);
        levelNumber = findViewById(R.id.number_level);

        //ProgressBar of bit
        progressBarBit = findViewById(R.id.progress_bar_bits);

        //event received from invite
        recieveInvites();
        // recieveInvites, called just above, only registers listeners, so any invite dialog
        // appears after onCreate returns; by then the history and nav controller created here
        // exist, which the dialog buttons rely on through switchTab.
        fragmentHistory = new FragmentHistory();
        // Passing savedInstanceState lets the controller restore the tab stacks written by
        // onSaveInstanceState after a recreation; this activity is both the transaction listener
        // and the source of root fragments.
        mNavController =
                FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.content_frame)
                        .transactionListener(this).rootFragmentListener(this, 5).build();

        // A null bundle means a fresh start; after a recreation the selected tab is not reset
        // here, leaving the restored state in place.
        boolean isFirstRun = savedInstanceState == null;

        if (isFirstRun) {
            bottomNavigationView.setCurrentItem(INDEX_ALARM);
        }

        // Tapping the already-selected tab pushes that index again and switches to it, which shows
        // the tab again; discover maps to settings, feed to alarm and friends to friends.
        bottomNavigationView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bottom_discover_menu:
                        fragmentHistory.push(INDEX_SETTINGS);
                        switchTab(INDEX_SETTINGS);
                        break;
                    case R.id.bottom_feed_menu:
                        fragmentHistory.push(INDEX_ALARM);
                        switchTab(INDEX_ALARM);
                        break;
                    case R.id.bottom_friends_menu:
                        fragmentHistory.push(INDEX_FRIENDS);
                        switchTab(INDEX_FRIENDS);
                        break;
                }
            }
        });

        // A normal tap pushes the tab index and switches to it; any unknown item id falls back to
        // the alarm tab, and every case returns true so the bar shows the item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bottom_discover_menu:
                        // Back calls updateTabSelection while isBackButtonPressed is true, which
                        // lands here; skipping the push keeps the history that Back just popped
                        // from growing again, and the flag is cleared.
                        if (!isBackButtonPressed) {
                            fragmentHistory.push(INDEX_SETTINGS);
                            switchTab(INDEX_SETTINGS);
                        } else {
                            isBackButtonPressed = false;
                        }
                        return true;
                    case R.id.bottom_feed_menu:
                        if (!isBackButtonPressed) {
                            fragmentHistory.push(INDEX_ALARM);
                            switchTab(INDEX_ALARM);
                        } else {
                            isBackButtonPressed = false;
                        }
                        return true;
                    case R.id.bottom_friends_menu:
                        if (!isBackButtonPressed) {
                            fragmentHistory.push(INDEX_FRIENDS);
                            switchTab(INDEX_FRIENDS);
                        } else {
                            isBackButtonPressed = false;
                        }
                        return true;
                    default:
                        if (!isBackButtonPressed) {
                            fragmentHistory.push(INDEX_ALARM);
                            switchTab(INDEX_ALARM);
                        } else {
                            isBackButtonPressed = false;
                        }
                        return true;
                }
            }
        });


        // Each change to the user LiveData triggers a full toolbar refresh; observing with this
        // activity as owner stops delivery once the activity is destroyed.
        ViewModelProviders.of(this).get(UserViewModel.class).getUserLive()
                .observe(this, new Observer<User>() {
                    @Override
                    public void onChanged(@Nullable User model) {
                        updatePoints();
                    }
                });

        //Daily streak :- Check if current date and date taken from Firebase is different
        String date1 = new LocalDate().toString();
        // Daily streak check: LocalDate().toString() gives today in ISO year-month-day form and is
        // compared with the stored taskCompletionDate; any mismatch, including a missing value
        // that reads as null, schedules the streak job, and a match only logs.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            DatabaseReference database = FirebaseDatabase.getInstance().getReference().child("Users")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("taskCompletionDate");
            database.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String taskCompletionDate = dataSnapshot.getValue(String.class);
                    if (!date1.equals(taskCompletionDate)) {
                        FunUserStreakUpdateJob.schedulePeriodic();
                    } else if (date1.equals(taskCompletionDate)) {
                        Log.d("--->streakIncrease", "streakIncrease");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Log.d("streakError", databaseError.toString());
                }
            });
        } else {
            Log.d("-->mainNoAuth", "null");
        }

        //user Info update job schedule
        FunUserInfoUpdateJob.schedulePeriodic();

        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(MainActivity.this, "MainActivity", "OnCreate");
        // The Graph request below needs public_profile to return name, id and picture.
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));

        // Login results arrive through mCallbackManager, which onActivityResult feeds; without
        // that forwarding none of these three methods would run.
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("MainAcitvity", "facebook:onSuccess:" + loginResult);
                // Runs once the "me" request returns: it parses the name, picture URL and id,
                // writes them and a Timestamp to the user node, and stores a local User and
                // Challenge; a JSONException skips the rest of the parsing and writing but still
                // links the token and opens the friends tab.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {
                            Log.d("Main", response.toString());
                            try {
                                String name = object.getString("name");
                                Log.d("---->name", name);
                                JSONObject profile_pic_data = object.getJSONObject("picture");
                                JSONObject profile_pic_url = profile_pic_data.getJSONObject("data");
                                String profile = profile_pic_url.getString("url");
                                Log.d("---->profile", profile);
                                final String FB_uid = object.getString("id");
                                mDatabase.child("Name").setValue(name);
                                mDatabase.child("Profile picture").setValue(profile);
                                mDatabase.child("notificationMessage").setValue("Your challenge accepted  by your friend: " + name);
                                User user = new User();
                                user.setUserName(name);
                                FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().insertUsers(user);
                                // Timestamp is stored as the decimal string of epoch milliseconds,
                                // for example "1000" for one second after the epoch.
                                Long tsLong = System.currentTimeMillis();
                                String ts = tsLong.toString();
                                mDatabase.child("Timestamp").setValue(ts);
                                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                cal.setTimeInMillis(tsLong);
                                String date = DateFormat.format("dd-MM-yyyy", cal).toString();
                                Challenge challenge = new Challenge();
                                challenge.setReceiverName(name);
                                FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().insertChallenge(challenge);
                                FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().setPointsChallengeStarts();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Linking and the tab switch happen inside the Graph callback, so they
                            // run after the profile writes and are not delayed by a parse failure.
                            handleFacebookAccessToken(loginResult.getAccessToken());
                            switchTab(INDEX_FRIENDS);
                            updateTabSelection(INDEX_FRIENDS);
                        });
                Bundle parameters = new Bundle();
                // Asking for picture.type(large) makes the response carry picture.data.url, which
                // is the nested path parsed above.
                parameters.putString("fields", "id,name,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
                // executeAsync returns at once, so the parked acceptance runs here before the
                // Graph callback and before the credential is linked; clearing it afterwards makes
                // it run only once.
                if (acceptChallengeAfterLogin != null) {
                    acceptChallengeAfterLogin.run();
                    acceptChallengeAfterLogin = null;
                }
            }

            @Override
            public void onCancel() {
                Log.d("MainAcitvity", "facebook:onCancel");
                // A cancelled login drops the parked challenge, leaving it unaccepted.
                acceptChallengeAfterLogin = null;
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("MainAcitvity", "facebook:onError", error);
                acceptChallengeAfterLogin = null;
            }
        });

        //UI change Job
        FunUiChangeJob.schedulePeriodic();

        //Challenge active job
        FunChallengeActiveJob.schedulePeriodic();

        //Challenge disappear alarm job
        FunChallengeDissappearAlarmJob.schedulePeriodic();

        // The checker reports a needed update through onUpdateNeeded on this activity.
        new ForceUpdateChecker(this, this).check();

        // Any non-null "INDEX_FRIENDS" extra opens the friends tab: updateTabSelection moves the
        // bar highlight and switchTab shows that tab's stack.
        if (getIntent().getStringExtra("INDEX_FRIENDS") != null) {
            updateTabSelection(INDEX_FRIENDS);
            switchTab(INDEX_FRIENDS);
        } else {
            Log.d("menuFragment", "null");
        }

    }

    //Set alpha icon
    private void setAlpha(
            float alpha_your_choice,
            View... icons) {
        // View.setAlpha exists only from HONEYCOMB onward; on older releases the icons are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View item : icons) {
                item.setAlpha(alpha_your_choice);
            }
        }
    }

    /**
     * Creates each root fragment on first request and returns the cached instance afterwards, so
     * each tab keeps a single root; an index outside 0 to 2 throws IllegalStateException.
     */
    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case INDEX_ALARM:
                if (alarmFragment == null) {
                    alarmFragment = AlarmFragment.getInstance();
                }
                return alarmFragment;
            case INDEX_FRIENDS:
                if (friendsChallengeFragment == null) {
                    friendsChallengeFragment = FriendsChallengeFragment.getInstance();
                }
                return friendsChallengeFragment;
            case INDEX_SETTINGS:
                if (prefFrag == null) {
                    prefFrag = new SettingsFragment();
                }
                return prefFrag;
        }
        throw new IllegalStateException("Need to send an index that we know");
    }

    /**
     * The up arrow shows whenever the newly shown tab has fragments above its root.
     */
    @Override
    public void onTabTransaction(Fragment fragment, int index) {
        // If we have a backstack, show the back button
        if (getSupportActionBar() != null && mNavController != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }
    }

    /**
     * Same rule after a push or pop inside a tab: the arrow is hidden only when the root fragment
     * is on top.
     */
    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
        // If we have a backstack, show the back button
        if (getSupportActionBar() != null && mNavController != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }
    }

    /**
     * The controller's stacks go into the same bundle that onCreate hands back to
     * FragNavController.newBuilder on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
        }
    }

    /**
     * Only changes the visible fragment stack; the bottom bar highlight is moved separately by
     * updateTabSelection.
     */
    private void switchTab(int index) {
        mNavController.switchTab(index);
    }

    /**
     * Entry point for fragments through OnUpdatePointsListener; it does the same refresh as the
     * LiveData observer.
     */
    @Override
    public void updatePoint() {
        updatePoints();
    }

    /**
     * Reads the current user from the local DAO on the calling thread, fills the toolbar from it,
     * then starts a chain of three single-value Firebase reads (user node, matching challenges,
     * this user's results) whose callbacks may rewrite the points label later; the user object
     * captured here is reused by all of them.
     */
    public void updatePoints() {
        final User user = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser();
        // With no user node, the name label keeps whatever it showed before.
        if (mDatabase != null) {
            DatabaseReference databaseTimer = mDatabase.child("Name");
            databaseTimer.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String name = dataSnapshot.getValue(String.class);
                    player_name.setText(name);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        } else {
            Log.d("-->mDatabaseMain", "null");
        }
        // Label is points over the level's threshold of level times 200; for a user at level 2
        // with 300 points it reads "POINTS:    300/400".
        point.setText("POINTS:    " + Integer.toString(user.getPoints()) + "/" + FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel() * 200);
        level.setText("LEVEL:");
        levelNumber.setText("" + user.getLevel());
        streak.setText("STREAK: " + Integer.toString(user.getStreak()) + " days");
        // Progress counts points earned past the previous level's threshold: at level 2 with 300
        // points the maximum is 400 and the value is 300 minus 200, that is 100.
        progressBarBit.setMax(user.getLevel() * 200);
        progressBarBit.setProgress(user.getPoints() - ((FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel() - 1) * 200));
        DatabaseReference dataBaseChallenge = FirebaseDatabase.getInstance().getReference().child("Users");
        if (mAuth.getCurrentUser() != null) {
            dataBaseChallenge.child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // senderUid is the field challengeData writes on the receiver's node when a
                    // challenge is accepted.
                    final String senderUid = dataSnapshot.child("senderUid").getValue(String.class);
                    mDatabaseChallenge = FirebaseDatabase.getInstance().getReference().child("Challenge");
                    if (mDatabaseChallenge != null) {
                        // Finds every child of Challenge whose senderUid field equals the stored
                        // value, then reads this user's own entry under each match.
                        mDatabaseChallenge.orderByChild("senderUid").equalTo(senderUid).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    final String key = snapshot.getKey();
                                    mDatabaseChallenge.child(key).child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            // These three results sit under
                                            // Challenge/<key>/<uid>/points, the path challengeData
                                            // fills with "tbd" when the challenge link names the
                                            // "Challenge" node.
                                            String day1Result = dataSnapshot.child("points").child("Day1Result").getValue(String.class);
                                            String day2Result = dataSnapshot.child("points").child("Day2Result").getValue(String.class);
                                            String day3Result = dataSnapshot.child("points").child("Day3Result").getValue(String.class);
                                            // All three results must be present; if only some are
                                            // present nothing happens, and the "tbd" placeholders
                                            // fall through to the final else, which shows
                                            // unchanged points.
                                            if (day1Result != null && day2Result != null && day3Result != null) {
                                                // Because && binds tighter than ||, this is true
                                                // when any two of the three days are "winner", for
                                                // example winner, tbd, winner.
                                                if ((day1Result.equals("winner") && day2Result.equals("winner"))
                                                        || (day1Result.equals("winner")) && day3Result.equals("winner")
                                                        || (day2Result.equals("winner")) && day3Result.equals("winner")) {


                                                    int userLevel = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel();
                                                    // The 150-point win bonus appears here only in the
                                                    // label text; it is not written back to the local
                                                    // user row in this method.
                                                    point.setText("POINTS:    " + Integer.toString(user.getPoints() + 150) + "/" + (200 * FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel()));
                                                    Log.d("---level", "" + userLevel);
                                                    // With level 2 and 300 points, 300 plus 150 is 450,
                                                    // which reaches 400, so the level becomes 3 and is
                                                    // saved by user name; if the point system then also
                                                    // reports a level move, the level is raised and
                                                    // saved again and the congratulations dialog opens.
                                                    if (user.getPoints() + 150 >= userLevel * 200) {
                                                        user.setLevel(++userLevel);
                                                        FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateLevel(user.getLevel(), user.getUserName());
                                                        if (FunRoosterApplication.getFRPointSystem().checkIfUserMovedToNextLevel(getApplicationContext())) {
                                                            user.setLevel(user.getLevel() + 1);
                                                            FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateLevel(user.getLevel(), user.getUserName());
                                                            showDialog();
                                                        }
                                                    }
                                                } else if (((day1Result.equals("looser")) && day2Result.equals("looser"))
                                                        || ((day1Result.equals("looser")) && day3Result.equals("looser"))
                                                        || ((day2Result.equals("looser")) && day3Result.equals("looser"))) {
                                                    point.setText("POINTS:    " + Integer.toString(user.getPoints()) + "/" + (200 * FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel()));
                                                } else {
                                                    point.setText("POINTS:    " + Integer.toString(user.getPoints()) + "/" + (200 * FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel()));
                                                }
                                            } else if ((day1Result == null) && (day2Result == null) && (day3Result == null)) {
                                                Log.d("--->null1", "null");
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } else {
            Log.d("uid Main", "null");
        }
    }

    /**
     * setCurrentItem moves the bar highlight and fires the selection listener, which pushes and
     * switches unless Back is in progress.
     */
    private void updateTabSelection(int currentTab) {
        bottomNavigationView.setCurrentItem(currentTab);
    }

    /**
     * Back first pops inside the current tab; only at a tab's root does it retrace tab history,
     * and only with empty history does it start the press-twice-to-exit rule.
     */
    @Override
    public void onBackPressed() {
        isBackButtonPressed = true;
        if (!mNavController.isRootFragment()) {
            mNavController.popFragment();
        } else {
            if (fragmentHistory.isEmpty()) {
                // Second Back press within 2000 ms of the first: let the framework finish the
                // activity.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Handler bound to the main thread's looper, since onBackPressed runs there; after
                // 2000 ms a single Back press is needed again to start the exit countdown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            } else {
                // With more than one visit recorded, Back goes to the index popPrevious returns
                // and moves the highlight to match.
                if (fragmentHistory.getStackSize() > 1) {
                    int position = fragmentHistory.popPrevious();
                    switchTab(position);
                    updateTabSelection(position);

                } else {
                    // With one visit left, Back returns to the alarm tab and clears history, so
                    // the next Back at the root reaches the exit rule.
                    switchTab(INDEX_ALARM);
                    updateTabSelection(INDEX_ALARM);
                    fragmentHistory.emptyStack();
                }
            }
        }
        // The flag only skips the tab selection that Back itself makes above.
        isBackButtonPressed = false;
    }

    //Receiving data from dynamic link when  user comes from sharable link
    private void recieveInvites() {
        // Reads any pending dynamic link from the launching intent; the dialog appears only for a
        // signed-in user and only when all nine query parameters are present.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // Data is null when the intent carries no dynamic link, which leaves
                        // deepLink null and skips the dialog.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            if (deepLink != null && deepLink.getQueryParameter("invitedby") != null
                                    && deepLink.getQueryParameter("name") != null
                                    && deepLink.getQueryParameter("senderToken") != null
                                    && deepLink.getQueryParameter("challenge") != null
                                    && deepLink.getQueryParameter("key") != null
                                    && deepLink.getQueryParameter("match") != null
                                    && deepLink.getQueryParameter("challengeStart") != null
                                    && deepLink.getQueryParameter("hour") != null
                                    && deepLink.getQueryParameter("minute") != null) {

                                String challengeStart = deepLink.getQueryParameter("challengeStart");
                                String key = deepLink.getQueryParameter("key");
                                String match = deepLink.getQueryParameter("match");
                                Log.d("-->key", key);
                                String senderUid = deepLink.getQueryParameter("invitedby");
                                String senderName = deepLink.getQueryParameter("name");
                                String senderToken = deepLink.getQueryParameter("senderToken");
                                String challenge = deepLink.getQueryParameter("challenge");
                                String hourString = deepLink.getQueryParameter("hour");
                                String minuteString = deepLink.getQueryParameter("minute");
                                // Parsing happens inside the success callback, so a non-numeric
                                // hour or minute throws NumberFormatException there; the raw
                                // strings are kept as well because challengeData stores them
                                // unchanged.
                                int hour = Integer.parseInt(hourString);
                                int minute = Integer.parseInt(minuteString);

                                alertDialogChallenge(challenge, match, senderUid, senderName, senderToken, key, challengeStart, hour, minute, hourString, minuteString);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed link lookup is only printed; no dialog appears.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to mCallbackManager is what delivers a LoginButton result, including one from
        // the Login Now path, to the callback registered in onCreate.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    // Accepting a challenge (Yes, or Login Now once logged in): marks it started for both players,
    // then stores and schedules its alarm at the challenge's time.
    private void startChallenge(String key, String senderUid, String challengeStart, int hour, int minute) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        // Both players get "1" under the challengeStart key, the value the No and Cancel buttons
        // set to "0" instead.
        mDatabase.child("Challenge").child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(challengeStart).setValue("1");
        mDatabase.child("Challenge").child(key).child(senderUid).child(challengeStart).setValue("1");

        Challenge challenge = new Challenge();
        final Alarm alarm = new Alarm();
        // dbid is the id a freshly built Alarm carries before any insert; it becomes the local
        // Challenge's id and the row id that save updates.
        int dbid = alarm.getId();
        challenge.setId(dbid);
        alarm.setIs_enabled(true);
        AlarmController mAlarmController = new AlarmController(getApplicationContext(), null);
        FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().insertChallenge(challenge);
        // save runs before updateAlarmInfo, so the day flags it writes to row dbid are those of
        // the fresh Alarm; it also puts the challenge hour and minute on the object and shows the
        // alarm_updated toast.
        save(alarm, dbid, hour, minute);
        updateAlarmInfo(alarm);
        // The alarm type marks this row as a challenge alarm rather than one the user set.
        alarm.setAlarmType(FriendsChallengeFragment.CHALLENGE_ALARM);
        List<Alarm> alarms = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getAll();
        // The new id is the id of the last alarm getAll returns plus one, for example 8 when that
        // id is 7; an empty alarm table makes alarms.get(-1) throw IndexOutOfBoundsException.
        alarm.set_id(alarms.get(alarms.size() - 1).getId() + 1);
        FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().insertAll(alarm);
        // Scheduling happens after the insert so the alarm being scheduled already has its final
        // id.
        mAlarmController.scheduleAlarm(alarm, true);
    }

    //Alert dialog when user comes from sharable link
    private void alertDialogChallenge(String challenge, String match, String senderUid, String senderName, String senderToken, String key, String challengeStart, int hour, int minute, String hourString, String minuteString) {
        // Reads the receiver's challengeActive flag once: "0" leads to an accept dialog, "1" to an
        // expired-link dialog, and a missing or other value shows nothing.
        DatabaseReference mDatabaseReference = FirebaseDatabase.getInstance().getReference().child("Users")
                .child(mAuth.getCurrentUser().getUid()).child("challengeActive");
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String challengeActive = dataSnapshot.getValue(String.class);
                if (challengeActive != null && challengeActive.equals("0")) {
                    // A current Facebook access token picks the Yes/No dialog; without one the
                    // user is asked to log in first.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        mDatabase.child("Name").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {

                                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

                                alert.setTitle("Friend's Challenge Request!");
                                // Hour prints as is while minute is padded to two digits, so hour
                                // 7 and minute 5 read "wake up at 7:05".
                                alert.setMessage(senderName + " has challenged you to wake up at " + hour + ":" + String.format(Locale.ENGLISH, "%02d", minute) + " for 3 days. Accept Challenge?");
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes writes the shared challenge records and marks both
                                        // players active, records the analytics event, opens the
                                        // friends tab, writes the notification text with the
                                        // receiver's name from the Name read, then starts the
                                        // local alarm.
                                        challengeData(challenge, match, key, senderUid, senderName, senderToken, hourString, minuteString);

                                        FunRoosterEvents.receiverAcceptChallengeYes(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());
                                        updateTabSelection(INDEX_FRIENDS);
                                        switchTab(INDEX_FRIENDS);
                                        String name = dataSnapshot1.getValue(String.class);
                                        mDatabase.child("notificationMessage").setValue("Your challenge accepted  by your friend: " + name);
                                        Long tsLong = System.currentTimeMillis();
                                        String ts = tsLong.toString();
                                        mDatabase.child("Timestamp").setValue(ts);
                                        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                                        calendar.setTimeInMillis(tsLong);
                                        String date = DateFormat.format("dd-MM-yyyy", calendar).toString();
                                        // This user-node date uses dd-MM-yyyy, while challengeData
                                        // stores DateChallengeAccept on the challenge node in
                                        // LocalDate's year-month-day form.
                                        mDatabase.child("DateChallengeAccept").setValue(date);
                                        Challenge challenge = new Challenge();
                                        challenge.setPoints(0);
                                        challenge.setTimeStamp(tsLong);
                                        startChallenge(key, senderUid, challengeStart, hour, minute);
                                    }

                                });
                                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        FunRoosterEvents.receiverAcceptChallengeNo(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());
                                        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
                                        // Declining sets both players' challengeStart entries to
                                        // "0", where accepting would set "1".
                                        mDatabase.child("Challenge").child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(challengeStart).setValue("0");
                                        mDatabase.child("Challenge").child(key).child(senderUid).child(challengeStart).setValue("0");
                                    }

                                });
                                alert.show();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    } else {
                        AlertDialog.Builder alert1 = new AlertDialog.Builder(MainActivity.this);

                        alert1.setTitle("It seems you are not logged in");
                        alert1.setMessage(senderName + " has challenged you to wake up at " + hour + ":" + String.format(Locale.ENGLISH, "%02d", minute) + " for 3 days. Login with facebook to accept. ");
                        alert1.setPositiveButton("Login Now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FunRoosterEvents.receiverAcceptChallengeLogin(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());
                                // The challenge is accepted only once the login succeeds: the
                                // login callback runs this, and a cancelled or failed login drops it.
                                acceptChallengeAfterLogin = new Runnable() {
                                    @Override
                                    public void run() {
                                        challengeData(challenge, match, key, senderUid, senderName, senderToken, hourString, minuteString);

                                        updateTabSelection(INDEX_FRIENDS);
                                        switchTab(INDEX_FRIENDS);
                                        startChallenge(key, senderUid, challengeStart, hour, minute);
                                    }
                                };
                                // Starts the Facebook login through the same button, so its result
                                // comes back via onActivityResult to the callback that runs or
                                // drops acceptChallengeAfterLogin.
                                loginButton.performClick();
                            }

                        });
                        alert1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FunRoosterEvents.receiverAcceptChallengeNoLogin(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());
                                dialog.cancel();
                                DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
                                // Cancel records the refusal for both players, exactly as the No
                                // button does.
                                mDatabase.child("Challenge").child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(challengeStart).setValue("0");
                                mDatabase.child("Challenge").child(key).child(senderUid).child(challengeStart).setValue("0");
                            }
                        });
                        alert1.show();
                    }
                } else if (challengeActive != null && challengeActive.equals("1")) {
                    // "1" means the receiver already has a challenge running, so this link cannot
                    // be used.
                    AlertDialog.Builder alertChallengeOngoing = new AlertDialog.Builder(MainActivity.this);
                    alertChallengeOngoing.setTitle("Oops");
                    alertChallengeOngoing.setMessage("Link expired as user has started another challenge. Please try again with a new link.");
                    alertChallengeOngoing.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertChallengeOngoing.show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    //alarm set which user has accepted in alert dialog
    public void updateAlarmInfo(Alarm alarm) {
        // Makes the challenge alarm ring on all seven days and gives it the plain label "Alarm".
        alarm.setMon(true);
        alarm.setTues(true);
        alarm.setWed(true);
        alarm.setThurs(true);
        alarm.setFri(true);
        alarm.setSat(true);
        alarm.setSun(true);
        alarm.setLabel("Alarm");
        alarm.setRingTone("");
    }

    public void save(Alarm alarm, int id, int hour, int minute) {
        // A null alarm leaves the database unchanged and shows no toast.
        if (alarm != null) {
            alarm.setHour(hour);
            alarm.setMinute(minute);
            // The hour and minute are only set on the object; the DAO call writes just the seven
            // day flags, for the row whose id is given.
            FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateAlarmDays(alarm.isMon(),
                    alarm.isTues(),
                    alarm.isWed(),
                    alarm.isThurs(),
                    alarm.isFri(),
                    alarm.isSat(),
                    alarm.isSun(), id);
            Toast.makeText(getApplicationContext(), R.string.alarm_updated, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleFacebookAccessToken(final AccessToken token) {
        Log.d("MainActivity", "handleFacebookAccessToken");

        // Turns the Facebook token into a Firebase credential and links it to the user already
        // signed in, so that account gains Facebook as a sign-in method; getCurrentUser must be
        // non-null here.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Success is only logged; a failed link shows the "Authentication failed."
                        // toast.
                        if (task.isSuccessful()) {
                            Log.d("MainActivity", "linkWithCredential:success");
                            FirebaseUser user = task.getResult().getUser();
                        } else {
                            // If linking fails, display a message to the user.
                            Log.w("MainActivity", "linkWithCredential:failure", task.getException());
                            Toast.makeText(MainActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    public void showDialog() {
        // Opens the level-up congratulations dialog on this activity.
        new CongratulationsDialog().showDialog(MainActivity.this, "Error");
    }

    /**
     * The top-level node names come from the link's challenge and match parameters: receiver and
     * sender each get challengeActive "1", the receiver node stores the sender's uid, name and
     * token, each player gets Day1 to Day3 points of 1 and results "tbd", and the match node
     * records senderId and receiverId.
     */
    private void challengeData(String challenge, String match, String key, String senderUid, String senderName, String senderToken, String hourString, String minuteString) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Match record under <match>/<key>, holding only the two player ids.
        DatabaseReference mDatabaseChallenge = FirebaseDatabase.getInstance().getReference().child(match).child(key);
        DatabaseReference mDatabaseChallengeKey = FirebaseDatabase.getInstance().getReference().child(challenge).child(key).child(senderUid);
        DatabaseReference mDatabaseChallengeKeyMain = FirebaseDatabase.getInstance().getReference().child(challenge).child(key);
        DatabaseReference mDatabaseUserReceiver = FirebaseDatabase.getInstance().getReference().child("Users").child(firebaseUser.getUid());
        DatabaseReference mDatabaseUserSender = FirebaseDatabase.getInstance().getReference().child("Users").child(senderUid);
        // updatePoints later reads this senderUid to find the challenges this user takes part in.
        mDatabaseUserReceiver.child("senderUid").setValue(senderUid);
        mDatabaseUserReceiver.child("Referrer_name").setValue(senderName);
        mDatabaseUserReceiver.child("senderToken").setValue(senderToken);
        mDatabaseUserSender.child("senderUid").setValue(senderUid);
        Challenge challenges = new Challenge();
        String challengeAcceptedDate = new LocalDate().toString();
        challenges.setPoints(0);
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("points").child("Day1").setValue(1);
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("points").child("Day2").setValue(1);
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("points").child("Day3").setValue(1);
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("referred_by").setValue(senderUid);
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("referrerName").setValue(senderName);
        // Time and accept date are stored once on the challenge node, shared by both players, with
        // the hour and minute strings exactly as the link carried them.
        mDatabaseChallengeKeyMain.child("timeChallengeHour").setValue(hourString);
        mDatabaseChallengeKeyMain.child("timeChallengeMinute").setValue(minuteString);
        mDatabaseChallengeKeyMain.child("DateChallengeAccept").setValue(challengeAcceptedDate);
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("points").child("Day1Result").setValue("tbd");
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("points").child("Day2Result").setValue("tbd");
        mDatabaseChallengeKeyMain.child(firebaseUser.getUid()).child("points").child("Day3Result").setValue("tbd");
        // Marking both players active makes any later link for either of them show the
        // expired-link dialog.
        mDatabaseUserReceiver.child("challengeActive").setValue("1");
        mDatabaseUserSender.child("challengeActive").setValue("1");
        mDatabaseChallengeKey.child("points").child("Day1").setValue(1);
        mDatabaseChallengeKey.child("points").child("Day2").setValue(1);
        mDatabaseChallengeKey.child("points").child("Day3").setValue(1);
        mDatabaseChallengeKey.child("points").child("Day1Result").setValue("tbd");
        mDatabaseChallengeKey.child("points").child("Day2Result").setValue("tbd");
        mDatabaseChallengeKey.child("points").child("Day3Result").setValue("tbd");
        mDatabaseChallenge.child("senderId").setValue(senderUid);
        mDatabaseChallenge.child("receiverId").setValue(firebaseUser.getUid());
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // New-version dialog with only an Update button; it offers no way to dismiss and continue.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue.")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).create();
        dialog.show();
        // Turning off outside touches and Back after show still applies, so the dialog can only be
        // left through Update.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private void redirectStore(String updateUrl) {
        // Opens the update URL with whatever app handles ACTION_VIEW for it;
        // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
