// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database). The in-memory tree
// never fails, so nothing creates one; it exists for the listeners' onCancelled.
package com.google.firebase.database;

/** Why a read was cancelled. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
