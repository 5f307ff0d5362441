// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the entry point
// to a small working in-memory tree shared by the whole process. Nothing leaves the process.
package com.google.firebase.database;

import java.util.TreeMap;

/**
 * Holds the process-wide tree. Inner nodes are {@code TreeMap<String, Object>} (children in key
 * order); leaves are String, Number or Boolean.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    /** Empties the tree, so each test starts from nothing. */
    public static void reset() {
        synchronized (INSTANCE.root) {
            INSTANCE.root.clear();
        }
    }
}
