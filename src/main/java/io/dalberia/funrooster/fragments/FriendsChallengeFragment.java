/*
 * Lets a signed-in user pick a wake-up time, save and schedule it as a local challenge alarm, and
 * send friends a shortened invite link for that same time, then shows the challenge's progress
 * from the Firebase Realtime Database. onCreateView wires up three paths. The Facebook login
 * button stores the name and picture under Users/<uid> and links the credential to the current
 * Firebase user. The challenge button saves the Alarm through the Room DAO and AlarmController,
 * then calls firebaseInvite. A chain of single-value reads fills the RecyclerView from "match"
 * records. waitUI and recyclerViewUI run at creation and on every resume; they read the
 * challengeStart flag that firebaseInvite writes and switch between the info, waiting and list
 * panels. onCreateView must run first, because every other method uses the views, mAuth, the
 * shared alarm and challenge objects, and the time picker that it sets.
 */
package io.dalberia.funrooster.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.InfoDialog;
import io.dalberia.funrooster.MainActivity;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.Utils.ViewUtils;
import io.dalberia.funrooster.adapter.ChallengeViewAdapter;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.Challenge;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;
import io.dalberia.funrooster.game.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;

public class FriendsChallengeFragment extends Fragment {
    public static final String ALARM = "challengeAlarm";
    int i = 1;
    private FirebaseAuth mAuth;
    /**
     * Points at Users/<uid> for the signed-in Firebase user. It stays null when nobody was signed
     * in at onCreateView, and the login callback and firebaseInvite then set it from the user
     * signed in at that moment.
     */
    private DatabaseReference mDatabase;
    private String TAG = "FriendsChallengeFragment";
    /**
     * Shared challenge object that is inserted locally after a Facebook login and again on each
     * challenge button press; only the button path sets its id first.
     */
    Challenge challenge;
    /**
     * Gains one entry for each match record resolved in onCreateView; a new adapter is built over
     * the whole list on every addition.
     */
    ArrayList<Challenge> challengeArrayList;
    Button btChallenge;
    LinearLayout linearLayout;
    LinearLayout loginLayout;
    RecyclerView recyclerView;
    /**
     * Shared by waitUI and recyclerViewUI; each shows it and dismisses it after 3000 ms, whether
     * or not their database reads have answered.
     */
    ProgressDialog dialog;
    LinearLayout noInternet;
    ConstraintLayout constraintLayout;

    /**
     * Returns a new instance on every call; the fragment takes no arguments.
     */
    public static FriendsChallengeFragment getInstance() {
        return new FriendsChallengeFragment();
    }

    LoginButton loginButton;
    /**
     * Assigned in two places: waitUI points it at the Challenge root, and firebaseInvite points it
     * at a newly pushed child. Whichever runs later replaces the reference.
     */
    private DatabaseReference mDatabaseChallenge;
    /**
     * Set in firebaseInvite to Users/<uid>/challengeActive when the pushed key is non-null.
     */
    private DatabaseReference mDb;
    AlarmController mAlarmController;
    Alarm alarm;
    /**
     * Copied from a freshly built Alarm in onCreateView. It is passed to save() as the row to
     * update and is set as the challenge's id on each button press.
     */
    int id;
    private PendingIntent pendingIntent;
    AlarmManager alarmManager;
    public static int DEFAULT_ALARM;
    /**
     * Stored as the alarm type on the alarm that the challenge button inserts and schedules.
     */
    public static int CHALLENGE_ALARM = 2;
    public static final String ALARM_ID = "challenge_id";
    LinearLayout challengeLinearLayout;
    private ToggleButton toggleButton;
    LinearLayout recylcerChallengeLayout;
    private TextView waitForResponse;
    Task task;
    ImageView info;
    String getKey;

    /**
     * Inflates the layout and checks connectivity once to choose between the content and the
     * no-internet panel. Then registers the login and challenge handlers, runs the two status
     * readers, restores the picker time and starts the match reads. The returned view is captured
     * by the nested database callbacks, which look up the RecyclerView in it when data arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Initializes the Facebook SDK before the layout that holds the LoginButton is inflated.
        FacebookSdk.sdkInitialize(getActivity());
        View v = inflater.inflate(R.layout.friends_challenge_layout, container, false);

        // Created before waitUI and recyclerViewUI run, because both show and dismiss it; they are
        // called at the end of this method and again from onResume.
        dialog = new ProgressDialog(getActivity());
        noInternet = v.findViewById(R.id.linear_friends);
        constraintLayout = v.findViewById(R.id.constratint_friends);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Checked once at creation: with a connected or connecting network the content layout
        // shows, otherwise the no-internet panel replaces it.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // connected to the internet
            constraintLayout.setVisibility(View.VISIBLE);
            dialog.dismiss();
        } else {
            noInternet.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.GONE);
            dialog.dismiss();
        }

        // The challenge click handler builds its own local controller for scheduling and does not
        // use this field.
        mAlarmController = new AlarmController(getActivity(), null);
        recylcerChallengeLayout = v.findViewById(R.id.recycler_layout);
        waitForResponse = v.findViewById(R.id.wait_for_response);
        info = v.findViewById(R.id.icon_info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the instruction dialog, then logs an analytics event for the current local
                // user fetched through the DAO.
                InfoDialog dialog = new InfoDialog();
                dialog.showDialog(getActivity(), "error");
                FunRoosterEvents.instructionButton(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser());
            }
        });

        // requireNonNull throws if the fragment has no activity at this point, instead of passing
        // null to analytics.
        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(Objects.requireNonNull(getActivity()), "FCfragment", "OnCreateView");

        loginButton = v.findViewById(R.id.login_button);

        // The field is declared further down the class. It must be set here, before the saved time
        // is restored below and before save, updateAlarmInfo and firebaseInvite read it.
        timePicker = v.findViewById(R.id.edit_alarm_time_picker_challenge);


        linearLayout = v.findViewById(R.id.layout_info);
        loginLayout = v.findViewById(R.id.login_layout);
        challenge = new Challenge();
        alarm = new Alarm();
        // The same id is used for the challenge and the alarm-day and time updates in save(). It is
        // whatever a freshly constructed Alarm carries.
        id = alarm.getId();
        challengeLinearLayout = v.findViewById(R.id.friends_summary);

        btChallenge = v.findViewById(R.id.challenge);
        loginButton.setReadPermissions(Arrays.asList("public_profile, email"));


        mAuth = FirebaseAuth.getInstance();

        // With no signed-in Firebase user, mDatabase stays null here and is filled in later by the
        // login callback or by firebaseInvite.
        if (mAuth.getCurrentUser() != null) {
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid());
        } else
            Log.d("mDatabasefriends", "null");


        challengeArrayList = new ArrayList<>();

        // Login results reach this callback through the static MainActivity.mCallbackManager,
        // which is shared with the activity.
        loginButton.registerCallback(MainActivity.mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Requests the user's id, name and large picture asynchronously, then swaps the
                // login panel for the info panel at once, without waiting for the reply.
                Log.d(TAG, "facebook:onSuccess:" + loginResult);

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {
                            // Runs when the graph reply arrives. A JSONException from any missing
                            // field skips the remote writes and the local inserts, but the
                            // credential link at the end of this lambda still runs.
                            Log.d("Main", response.toString());
                            try {
                                String name1 = object.getString("name");
                                Log.d("---->name", name1);
                                // The picture URL is nested as picture.data.url, the shape
                                // returned for the picture.type(large) field requested below.
                                String image1 = object.getJSONObject("picture").getJSONObject("data").getString("url");
                                Log.d("---->profile", image1);
                                object.getString("id");
                                // The name and picture writes require mDatabase. Without a Firebase
                                // user at onCreateView it is set here, from the user signed in now.
                                if (mDatabase == null)
                                    mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid());
                                mDatabase.child("Name").setValue(name1);
                                mDatabase.child("Profile picture").setValue(image1);
                                // Stores a local User row holding only the display name, then
                                // inserts the fragment's shared challenge object as it stands at
                                // this moment.
                                User user = new User();
                                user.setUserName(name1);
                                FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().insertUsers(user);

                                FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().insertChallenge(challenge);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Links the Facebook credential to the current Firebase user. This
                            // sits outside the try block, so it runs even when parsing failed.
                            handleFacebookAccessToken(loginResult.getAccessToken());
                        });
                Bundle parameters = new Bundle();
                // This field list decides which keys the reply handled above contains.
                parameters.putString("fields", "id,name,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();

                linearLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "facebook:onError", error);
            }

        });

        // When offline, only shows a toast. When online, it stores the challenge, writes the
        // picked time and the day flags into the local alarm, inserts it as a new challenge alarm,
        // schedules it, records the toggle flag, and then builds the invite.
        btChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager1 = (ConnectivityManager)
                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork1 = connectivityManager1.getActiveNetworkInfo();
                if (activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()) {
                    // connected to the internet
                    challenge.setId(id);
                    FunRoosterEvents.challengeButton(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser());
                    alarm.setIs_enabled(true);
                    btChallenge.setEnabled(true);
                    AlarmController mAlarmController = new AlarmController(getContext(), null);
                    FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().insertChallenge(challenge);
                    // save() copies the picker time into the alarm and updates the row with the
                    // fragment id, using the day flags the alarm holds at that moment.
                    // updateAlarmInfo then turns on all seven days, so the inserted row below
                    // carries them.
                    save(alarm, id);
                    updateAlarmInfo(alarm);
                    alarm.setAlarmType(CHALLENGE_ALARM);
                    List<Alarm> alarms = FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getAll();
                    // The new id is one more than the id of the last row getAll returns: if that
                    // row has id 4, the challenge alarm gets 5. With an empty alarm table, get(-1)
                    // throws.
                    alarm.set_id(alarms.get(alarms.size() - 1).getId() + 1);
                    FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().insertAll(alarm);

                    // Scheduled after the insert, so the alarm handed to the controller already
                    // carries the id that was just stored.
                    mAlarmController.scheduleAlarm(alarm, true);

                    // The "toggle" flag goes into the named preferences
                    // file, not into the activity preferences used for the picker time.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("io.dalberia.funrooster", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("toggle", true);
                    editor.commit();
                    // Writes the enabled flag, set to true above, to the row with the new id.
                    FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateEnabledState(alarm.isIs_enabled(), alarm.getId());
                    Toast.makeText(getContext(), R.string.alarm_scheduled, Toast.LENGTH_SHORT).show();
                    // firebaseInvite() reads from mDatabase, which it sets from the user signed
                    // in now when no Firebase user was signed in at onCreateView.
                    firebaseInvite();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        waitUI();
        recyclerViewUI();

        // Restores the picker from the hour and minute that save() last wrote to the activity
        // preferences; when nothing is stored, the picker keeps its current time.
        SharedPreferences savedState = getActivity().getPreferences(Context.MODE_PRIVATE);
        timePicker.setCurrentHour(savedState.getInt("timeSetHour", ViewUtils.getTimePickerHour(timePicker)));
        timePicker.setCurrentMinute(savedState.getInt("timeSetMinute", ViewUtils.getTimePickerMinute(timePicker)));
        if (mAuth.getCurrentUser() != null) {
            // Four nested single reads: this user's senderUid, every match whose senderId equals
            // it, each of those matches again by key, and finally the whole Users node to resolve
            // both names and pictures. Each resolved match becomes one Challenge row in the list.
            FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String getUid1 = dataSnapshot.child("senderUid").getValue(String.class);
                    // Without a senderUid, which firebaseInvite writes after a share link is
                    // built, the match list is not loaded at all.
                    if (getUid1 != null) {
                        DatabaseReference matchData = FirebaseDatabase.getInstance().getReference().child("match");
                        matchData.orderByChild("senderId").equalTo(getUid1).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot matchDataSnapshot) {
                                for (DataSnapshot ds : matchDataSnapshot.getChildren()) {
                                    String key1 = ds.getKey();
                                    Log.d("--->match", key1);
                                    // Each matching record is read again by its key to get its
                                    // receiverId and senderId.
                                    matchData.child(key1).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot matchDataSnapshot) {
                                            String getReceiverUid = matchDataSnapshot.child("receiverId").getValue(String.class);
                                            String getSenderUid = matchDataSnapshot.child("senderId").getValue(String.class);

                                            // Loads the entire Users node once per match, then
                                            // picks both users' names and profile pictures out of
                                            // that one snapshot.
                                            FirebaseDatabase.getInstance().getReference().child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                    String getReaceiverName = dataSnapshot.child(getReceiverUid).child("Name").getValue(String.class);
                                                    String getSenderName = dataSnapshot.child(getSenderUid).child("Name").getValue(String.class);

                                                    String getReceiverProfilePic = dataSnapshot.child(getReceiverUid).child("Profile picture").getValue(String.class);
                                                    String getSenderProfilePic = dataSnapshot.child(getSenderUid).child("Profile picture").getValue(String.class);

                                                    Challenge challenge = new Challenge(getReaceiverName, getSenderName, getReceiverProfilePic, getSenderProfilePic);
                                                    challengeArrayList.add(challenge);
                                                    // The layout manager and a new adapter over the full
                                                    // list are set again for every match, so the view
                                                    // always shows every match resolved so far.
                                                    recyclerView = v.findViewById(R.id.recycler_view_challenge);
                                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                                            LinearLayoutManager.VERTICAL, false);
                                                    recyclerView.setLayoutManager(layoutManager);
                                                    recyclerView.setHasFixedSize(true);

                                                    ChallengeViewAdapter adapter = new ChallengeViewAdapter(getContext(), challengeArrayList);
                                                    recyclerView.setAdapter(adapter);

                                                }

                                                // A cancelled read is ignored and leaves the list as
                                                // it was.
                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });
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
                    } else
                        Log.d("--->match", "null");
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } else
            Log.d("--->userFriends", "null");

        return v;

    }

    /**
     * Builds and shares an invite for the picked time. It reads the user's stored Name, pushes a
     * new key under Challenge, and builds a deep link carrying the invite data. Firebase Dynamic
     * Links then shortens the link. On success it opens a share chooser and writes challengeStart
     * "2" and the sender uid, which waitUI later turns into the waiting panel.
     */
    private void firebaseInvite() {
        // Requires a signed-in Firebase user at this point.
        if (mDatabase == null)
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid());
        mDatabase.child("Name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                int challengeTimePickerHour = ViewUtils.getTimePickerHour(timePicker);
                int challengeTimePickerMinute = ViewUtils.getTimePickerMinute(timePicker);
                int time = challengeTimePickerHour + challengeTimePickerMinute;
                Log.d("---time", "" + time);

                // The device's instance token is sent to the receiver in the link as senderToken.
                String token = FirebaseInstanceId.getInstance().getToken();
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                String name = dataSnapshot.getValue(String.class);
                // push() makes a new unique child key on the client without writing any data. That
                // key names the challenge node written after sharing.
                mDatabaseChallenge = FirebaseDatabase.getInstance().getReference().child("Challenge").push();
                String key = mDatabaseChallenge.getKey();
                if (key != null) {
                    mDb = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("challengeActive");
                }


                // Sets the user's challengeActive flag to "0" as soon as the invite starts, before
                // the link is shortened.
                mDb.setValue("0");
                Log.d("--->key", key);
                // The query string carries the sender uid, display name (encoded, so spaces, "&"
                // and "=" in it reach the receiver whole), instance token, challenge key and the
                // picked hour and minute. With 7:05 picked, for example, it ends in
                // "hour=7&minute=5". The "challenge", "match" and "challengeStart" parameters
                // always carry fixed values.
                String link = "https://invite.example/" + "?" +
                        "invitedby" + "=" + uid + "&" + "name" + "=" + Uri.encode(name) + "&" + "senderToken"
                        + "=" + token + "&" + "challenge" + "=Challenge" + "&" + "key" + "=" + key + "&match" + "=match&challengeStart=challengeStart&hour" + "=" + challengeTimePickerHour + "&minute" + "=" + challengeTimePickerMinute;

                // Shortening is asynchronous. Sharing and the database writes run only on success;
                // a failure only logs and shows the no-internet toast.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse(link))
                        .setDynamicLinkDomain("links.example")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder("io.dalberia.funrooster")
                                        .setMinimumVersion(5)
                                        .build())
                        .buildShortDynamicLink()
                        .addOnSuccessListener(shortDynamicLink -> {
                            Uri shortLink = shortDynamicLink.getShortLink();
                            // The subject and both message bodies use the Name read above.
                            String subject = String.format("%s wants you to play Lark Friends Challenge!", name);
                            String referrerUri = shortLink.toString();
                            // The minute is zero-padded using the English locale, so a 7:05 pick
                            // reads "7:05" rather than "7:5"; the hour is not padded.
                            String msg = "Larky friend's challenge: " + name + " is challenging you to wake up at " + challengeTimePickerHour + ":" + String.format(Locale.ENGLISH, "%02d", challengeTimePickerMinute) + ". To play and win points click on the link " + referrerUri;
                            String htmlMsg = String.format("<p>Let's play Lark Friends Challenge together! Use my <a href=\"%s\">referrer link</a>!</p>", referrerUri);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                            intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlMsg);
                            // The chooser opens only when some activity can handle a plain-text
                            // send; the database writes below run either way.
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(Intent.createChooser(intent, "Share via"));
                            }
                            // This local reference hides the field and points at the same pushed
                            // key. challengeStart "2" under the sender's uid is the value waitUI
                            // shows as waiting.
                            DatabaseReference mDatabaseChallenge = FirebaseDatabase.getInstance().getReference().child("Challenge").child(key);
                            mDatabaseChallenge.child(mAuth.getCurrentUser().getUid()).child("challengeStart").setValue("2");
                            // senderUid is written on the challenge node, which waitUI and
                            // recyclerViewUI query on, and on the user node, where both methods
                            // first read it.
                            mDatabaseChallenge.child("senderUid").setValue(uid);
                            mDatabase.child("senderUid").setValue(uid);


                            // After 3000 ms the info panel is hidden and the waiting text is
                            // shown, the same panels waitUI sets for state "2".
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayout.setVisibility(View.INVISIBLE);
                                    waitForResponse.setVisibility(View.VISIBLE);

                                }
                            }, 3000);

                            Long  tsLong = System.currentTimeMillis();
                            Challenge challenge = new Challenge();
                            challenge.setPoints(0);
                            challenge.setTimeStamp(tsLong);
                            FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().setPointsChallengeStarts();

                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                e.printStackTrace();
                                // Shortening failures get the same toast as being offline,
                                // whatever the cause.
                                Toast.makeText(getActivity(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Turns the Facebook token into a Firebase credential and links it to the Firebase user signed
     * in now, so both sign-ins share one uid. A current Firebase user is required. The listener is
     * scoped to the activity, so it is removed once the activity stops and no toast appears after
     * that.
     */
    public void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "linkWithCredential:success");
                        task.getResult().getUser();

                    } else {
                        // A failed link only logs and shows a toast; the name and picture already
                        // written stay in place.
                        Log.w(TAG, "linkWithCredential:failure", task.getException());
                        // If sign in fails, display a message to the user.
                        Toast.makeText(getActivity(), "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On every start, a Facebook token left from an earlier session hides the login panel. Without
     * a token, the panels stay as the layout and the other handlers left them.
     */
    @Override
    public void onStart() {
        super.onStart();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            loginLayout.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

        }
    }

    private TimePicker timePicker;

    /**
     * Copies the alarm's hour and minute back into the picker, then marks all seven days on, sets
     * the label to "Alarm" and sets the ringtone field. Only the in-memory object changes; the
     * caller stores it.
     */
    public void updateAlarmInfo(Alarm alarm) {
        // function for alarm days
        timePicker.setCurrentHour(alarm.getHour());
        timePicker.setCurrentMinute(alarm.getMinute());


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

    /**
     * Copies the picker time into the alarm and updates the day flags and the hour and minute of
     * the database row with the given id. It then shows a toast and stores the time in the
     * activity preferences that onCreateView restores from. A null alarm does nothing.
     */
    public void save(Alarm alarm, int id) {

        if (alarm != null) {
            alarm.setHour(ViewUtils.getTimePickerHour(timePicker));
            alarm.setMinute(ViewUtils.getTimePickerMinute(timePicker));
            // The row is matched by the id argument, not by the alarm's own id, and it uses the
            // day flags the alarm holds when this runs.
            FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateAlarmDays(alarm.isMon(), alarm.isTues(), alarm.isWed(),
                    alarm.isThurs(), alarm.isFri(), alarm.isSat(), alarm.isSun(), id);
            FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateHourMinute(ViewUtils.getTimePickerHour(timePicker),
                    ViewUtils.getTimePickerMinute(timePicker), id);

            Toast.makeText(getContext(), R.string.alarm_updated, Toast.LENGTH_SHORT).show();
            // These keys must match the ones onCreateView reads when it restores the picker.
            SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
            editor.putInt("timeSetHour", ViewUtils.getTimePickerHour(timePicker));
            editor.putInt("timeSetMinute", ViewUtils.getTimePickerMinute(timePicker));
            // commit() writes synchronously and finishes before the method returns.
            editor.commit();
        }
    }


    /**
     * Checks the challenge state again on every resume, so a friend's reply that arrived since
     * creation updates the panels. On first display both readers run twice, once from onCreateView
     * and once here, and each shows the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        recyclerViewUI();
        waitUI();
    }

    /**
     * Finds every Challenge whose senderUid equals the one stored on this user and reads this
     * user's challengeStart under each. "1" shows the list and hides the waiting and info panels;
     * "0" shows the info panel and hides the list; other values change nothing. When offline,
     * either branch shows the no-internet panel instead.
     */
    private void recyclerViewUI() {
        // The wait dialog closes on a 3000 ms timer, not when the reads finish.
        dialog.show();
        dialog.setMessage("Please wait...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

            }
        }, 3000);
        if (mAuth.getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String getSenderUid = dataSnapshot.child("senderUid").getValue(String.class);
                    DatabaseReference check = FirebaseDatabase.getInstance().getReference().child("Challenge");

                    // Several challenges can match. Each gets its own read, and the last one to
                    // answer decides the panels.
                    check.orderByChild("senderUid").equalTo(getSenderUid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                                String getKey = dataSnapshot1.getKey();
                                if (getKey != null) {
                                    // requireNonNull throws if the user has signed out by the time
                                    // this reply arrives.
                                    check.child(getKey).child(Objects.requireNonNull(mAuth.getCurrentUser()).getUid()).child("challengeStart").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.getValue(String.class) != null) {
                                                String checkChallenge = dataSnapshot.getValue(String.class);
                                                if (checkChallenge != null) {
                                                    if (checkChallenge.equals("1")) {

                                                        ConnectivityManager connectivityManager1 = (ConnectivityManager)
                                                                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                                                        NetworkInfo activeNetwork1 = connectivityManager1.getActiveNetworkInfo();
                                                        if (activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()) {
                                                            // connected to the internet
                                                            recylcerChallengeLayout.setVisibility(View.VISIBLE);
                                                            waitForResponse.setVisibility(View.INVISIBLE);
                                                            linearLayout.setVisibility(View.INVISIBLE);
                                                        } else {
                                                            noInternet.setVisibility(View.VISIBLE);
                                                        }

                                                    } else if (checkChallenge.equals("0")) {
                                                        ConnectivityManager connectivityManager1 = (ConnectivityManager)
                                                                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                                                        NetworkInfo activeNetwork1 = connectivityManager1.getActiveNetworkInfo();
                                                        if (activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()) {
                                                            // connected to the internet
                                                            linearLayout.setVisibility(View.VISIBLE);
                                                            recylcerChallengeLayout.setVisibility(View.GONE);
                                                        } else {

                                                            noInternet.setVisibility(View.VISIBLE);
                                                        }

                                                    }

                                                } else
                                                    Log.d("--->checkChallenge", "null");
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });


                                } else
                                    Log.d("---->recycler", "null");
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                            // Only this read reports a cancellation to the user; every other
                            // cancelled read is silent.
                            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } else
            Log.d("--->recyclerUid", "null");
    }

    /**
     * Runs the same lookup as recyclerViewUI but reads each whole Challenge node and checks this
     * user's challengeStart. "2", written by firebaseInvite, shows the waiting text and hides the
     * info panel; "0" does the reverse. The two methods run one after the other and both change
     * linearLayout, so whichever reply arrives last sets its visibility.
     */
    private void waitUI() {
        dialog.show();
        dialog.setMessage("Please wait...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

            }
        }, 3000);
        if (mAuth.getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String getSenderUid = dataSnapshot.child("senderUid").getValue(String.class);
                    // The per-key reads in the callback below build their references from this
                    // field.
                    mDatabaseChallenge = FirebaseDatabase.getInstance().getReference().child("Challenge");

                    mDatabaseChallenge.orderByChild("senderUid").equalTo(getSenderUid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                                String getKey = dataSnapshot1.getKey();
                                // Each matching challenge is read again by key to reach its
                                // per-user entries.
                                mDatabaseChallenge.child(getKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // requireNonNull throws if the user has signed out before
                                        // this reply; a missing entry only logs.
                                        String checkChallengeStart = dataSnapshot.child(Objects.requireNonNull(mAuth.getCurrentUser()).getUid()).child("challengeStart").getValue(String.class);

                                        if (checkChallengeStart != null) {
                                            if (checkChallengeStart.equals("2")) {


                                                ConnectivityManager connectivityManager1 = (ConnectivityManager)
                                                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                                                NetworkInfo activeNetwork1 = connectivityManager1.getActiveNetworkInfo();
                                                if (activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()) {
                                                    // connected to the internet
                                                    waitForResponse.setVisibility(View.VISIBLE);
                                                    linearLayout.setVisibility(View.GONE);
                                                } else {
                                                    noInternet.setVisibility(View.VISIBLE);
                                                }

                                            } else if (checkChallengeStart.equals("0")) {

                                                ConnectivityManager connectivityManager1 = (ConnectivityManager)
                                                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                                                NetworkInfo activeNetwork1 = connectivityManager1.getActiveNetworkInfo();
                                                if (activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()) {
                                                    // connected to the internet
                                                    waitForResponse.setVisibility(View.GONE);
                                                    linearLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    noInternet.setVisibility(View.VISIBLE);
                                                }

                                            }
                                        } else {
                                            Log.d("--->wait", "null");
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

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } else
            Log.d("--->friendsUi", "null");
    }
}
