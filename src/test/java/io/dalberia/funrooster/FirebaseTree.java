package io.dalberia.funrooster;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import static org.robolectric.Shadows.shadowOf;

/** Writes and reads single values of the Realtime Database stand-in's tree, for the tests. */
final class FirebaseTree {

    private FirebaseTree() {
    }

    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    /** The value at the path as text (numbers too), or null when nothing is stored there. */
    static String value(String path) {
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return snapshot[0].getValue(Object.class) == null ? null : String.valueOf(snapshot[0].getValue(Object.class));
    }
}
