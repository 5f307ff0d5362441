// Stand-in for Firebase Authentication's FacebookAuthProvider (firebase-auth).
package com.google.firebase.auth;

/** Makes credentials from Facebook access tokens. */
public class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential();
    }
}
