// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics): sends nothing, keeps
// every call in public fields that a test can read.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics of one application. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Context application;
    /** Each logged event: its name and parameters, oldest first. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    /** The screens set, oldest first. */
    public final List<String> screens = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    /** One instance per application object. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        screens.add(screenName);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
