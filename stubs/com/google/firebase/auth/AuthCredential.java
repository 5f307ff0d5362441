// Stand-in for Firebase Authentication's AuthCredential (firebase-auth): an opaque credential that
// the FirebaseUser stand-in accepts when linking.
package com.google.firebase.auth;

/** A provider's credential. */
public class AuthCredential {
    AuthCredential() {
    }
}
