// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth): always signed in as the one
// user whose uid is the system property "funrooster.uid" (default "player-1").
package com.google.firebase.auth;

/** Sign-in state of the process. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, read from the setting on each call so that a run can switch players. */
    public FirebaseUser getCurrentUser() {
        return new FirebaseUser(System.getProperty("funrooster.uid", "player-1"));
    }
}
