// Stand-in for Firebase Authentication's AuthResult (firebase-auth).
package com.google.firebase.auth;

/** The outcome of a successful sign-in or link. */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
