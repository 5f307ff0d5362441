// Stand-in for Firebase Instance ID's FirebaseInstanceId (firebase-iid): one random token per
// process instead of one issued by the service.
package com.google.firebase.iid;

import java.util.UUID;

/** This installation's messaging token. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
