// Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database).
package com.google.firebase.database;

import android.support.annotation.NonNull;

/** Receives the snapshot of a reference or query, or the error that stopped it. */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError databaseError);
}
