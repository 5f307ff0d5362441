/*
 * Sets up process-wide services when the app starts and exposes them through static getters, which
 * return null until onCreate has run. Startup sets remote-config defaults and starts a fetch,
 * creates the point system, and initialises Joda time and Firebase auth. It then picks a cloud
 * database reference and seeds default alarms and a user on first run. Finally it prepares
 * analytics objects, registers the job creator and registers a screen-off receiver. A lazily
 * created wake lock is also shared through getWakeLock.
 */
package io.dalberia.funrooster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.appsee.Appsee;
import com.evernote.android.job.JobManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import io.dalberia.funrooster.alarms.background.OnScreenOffReceiver;
import io.dalberia.funrooster.analytics.FireBaseTracker;
import io.dalberia.funrooster.analytics.FunRoosterAnalytics;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;
import io.dalberia.funrooster.firebase.DatabaseUtils;
import io.dalberia.funrooster.jobs.FunJobCreator;
import io.dalberia.funrooster.points.FRPointSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.danlew.android.joda.JodaTimeAndroid;

import org.json.JSONArray;
import org.json.JSONException;

public class FunRoosterApplication extends Application {
	public static FirebaseAnalytics mFirebaseAnalytics;
	public static FRPointSystem frPointSystem;
	private static FunRoosterAnalytics funRoosterAnalytics;
	private static FireBaseTracker fireBaseTracker;
	private static final String TAG = "FunRoosterApplication";
	private static FunRoosterApplication instance;
	public static final String MyPREFERENCES = "Funrooster_pref";
	private SharedPreferences sharedpreferences;
	private static FirebaseAuth mAuth;
	private static DatabaseReference mDb;
	private static final String IS_DEFAULT_ALARMS_ADDED="default_alarm_added";
	private static DatabaseReference mDatabase;
	private OnScreenOffReceiver onScreenOffReceiver;
private PowerManager.WakeLock wakeLock;
	@Override
	public void onCreate() {
		super.onCreate();
		Appsee.start();
		// This is set before any other setup, so getInstance already works for code that runs
		// later in this method.
		instance = this;
		final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		Map<String, Object> firebaseDefaultMap = new HashMap<>();
		firebaseDefaultMap.put("force_update_required", false);
		firebaseDefaultMap.put("force_update_current_version", "1.1.10");
		firebaseDefaultMap.put("force_update_store_url", "https://play.google.com/store/apps/details?id=io.dalberia.funrooster");
		firebaseRemoteConfig.setDefaults(firebaseDefaultMap);
		// The argument is the cache expiration in seconds. Fetched values replace the defaults
		// above only after activateFetched succeeds, so until the fetch completes, readers see the
		// defaults.
		firebaseRemoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					Log.d(TAG, "remote config is fetched.");
					firebaseRemoteConfig.activateFetched();
				}
			}
		});
		//setup point system
		frPointSystem = new FRPointSystem();
		//Joda Time library for difference b/w two dates.
		JodaTimeAndroid.init(this);
		mAuth = FirebaseAuth.getInstance();

		// When signed in, the reference points at Users/<uid>; otherwise it points at the root. It
		// is chosen only once per process, so a sign-in made later does not change what
		// getDatabase returns until the next start.
		if (mAuth.getCurrentUser() != null) {
			mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(mAuth.getCurrentUser().getUid());
		} else {
			mDatabase = FirebaseDatabase.getInstance().getReference();
		}
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// An IOException from reading the raw resource is only printed, and the rest of startup
		// still runs.
		try {
			loadDefaultAlarms();
		} catch (IOException e) {
			e.printStackTrace();
		}

//in_app analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		funRoosterAnalytics = FunRoosterAnalytics.getFunRoosterAnalyticsInstance();
		fireBaseTracker = new FireBaseTracker();

		JobManager.create(this).addJobCreator(new FunJobCreator());
		registerKioskModeScreenOffReceiver();
	}

	/**
	 * getter function for the singleton instance
	 * @return the application instance
	 */
	public static synchronized FunRoosterApplication getInstance() {
		return instance;
	}

	/**
	 * sets the listener that {@link ConnectivityReceiver} notifies on network status change
	 * @param listener interface argument for getting status for internet connectivity
	 */
	public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
		// The listener is held in a static field on ConnectivityReceiver, so only one listener
		// exists at a time and each call replaces the previous one.
		ConnectivityReceiver.connectivityReceiverListener = listener;
	}

	/**
	 * getter function for FunRoosterAnalytics
	 * public access
	 * @return FunRoosterAnalytics
	 */
	public static FunRoosterAnalytics getFunRoosterAnalytics() {
		return funRoosterAnalytics;
	}

	public static FireBaseTracker getFireBaseTracker() {
		return fireBaseTracker;
	}

	public static FirebaseAnalytics getFireBaseAnalyticsObj() {
		return mFirebaseAnalytics;
	}

	public static DatabaseReference getDatabase() {
		return mDatabase;
	}

	public static FRPointSystem getFRPointSystem() {
		return frPointSystem;
	}

	/**
	 * On first run, reads a JSON array from a raw resource, turns each element into an Alarm with
	 * Gson and inserts them one by one. It then creates a starting user (level 1, zero points,
	 * zero streak, zero time) and saves it both locally and through DatabaseUtils.
	 */
	public void loadDefaultAlarms() throws IOException {
		// The flag is saved before the resource is read, so this block runs at most once while the
		// preference holds true, even if reading or parsing throws afterwards.
		if (sharedpreferences.getBoolean(IS_DEFAULT_ALARMS_ADDED , false) == false){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean(IS_DEFAULT_ALARMS_ADDED, true);
			editor.apply();

			InputStream is = getResources().openRawResource(R.raw.default_alarms);
			int size = is.available();
			byte[] buffer = new byte[size];
			while (is.read(buffer) != -1) ;
			is.close();
			String json = new String(buffer);
			Gson gson = new Gson();
			ArrayList<Alarm> newAlarm = new ArrayList<>();
			try {
				JSONArray ja = new JSONArray(json);
				for (int i = 0; i < ja.length(); i++) {
					Alarm a = gson.fromJson(ja.get(i).toString(), Alarm.class);
					newAlarm.add(a);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int j =0; j <newAlarm.size(); j++ ){
				FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().insertAll(newAlarm.get(j));
			}

			User u = new User();
			u.setLevel(1);
			u.setPoints(0);
			u.setStreak(0);
			u.setTime(0L);
			// A random UUID keeps default names distinct, giving "default-" followed by a
			// 36-character UUID string.
			u.setUserName("default-"+ UUID.randomUUID().toString());
			FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().insertUsers(u);
			DatabaseUtils.writeUserInfo(getApplicationContext(), u);
		}
	}
	/**
	 * ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, so it is registered
	 * here on the application context. It is never unregistered, so it stays active for the life
	 * of the process.
	 */
	private void registerKioskModeScreenOffReceiver()
	{
		final IntentFilter filter=new IntentFilter(Intent.ACTION_SCREEN_OFF);
		onScreenOffReceiver=new OnScreenOffReceiver();
		registerReceiver(onScreenOffReceiver,filter);
	}

	/**
	 * The wake lock is created on first call, and the same instance is returned afterwards. It is
	 * not acquired here, so callers must acquire and release it. ACQUIRE_CAUSES_WAKEUP turns the
	 * screen on when it is acquired.
	 */
	public PowerManager.WakeLock getWakeLock(){
		if(wakeLock == null){

			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock= powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wakeup");

		}
		return wakeLock;
	}

}
