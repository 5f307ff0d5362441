// Stand-in for Firebase Realtime Database's Query (firebase-database) over the in-memory tree of
// FirebaseDatabase: orderByChild(key).equalTo(value) and one-shot value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A location in the tree, optionally filtered to the children whose child {@code orderKey} holds
 * {@code equalValue}.
 */
public class Query {
    final String[] path;
    private final String orderKey;
    private final boolean filtered;
    private final Object equalValue;

    Query(String[] path, String orderKey, boolean filtered, Object equalValue) {
        this.path = path;
        this.orderKey = orderKey;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, false, null);
    }

    /** Keeps the children whose ordering child equals value (null matches a missing child). */
    public Query equalTo(String value) {
        return new Query(path, orderKey, true, value);
    }

    /**
     * Posts the listener to the main looper; the snapshot is taken when it runs, like an answer
     * that arrives after the writes made before it.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    private DataSnapshot snapshot() {
        String key = path.length == 0 ? null : path[path.length - 1];
        TreeMap<String, Object> root = FirebaseDatabase.getInstance().root;
        synchronized (root) {
            Object node = root;
            for (String segment : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
            }
            if (filtered) {
                TreeMap<String, Object> matching = new TreeMap<>();
                if (node instanceof Map) {
                    for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                        Object value = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderKey) : null;
                        if (Objects.equals(value, equalValue)) {
                            matching.put((String) child.getKey(), child.getValue());
                        }
                    }
                }
                node = matching;
            }
            return new DataSnapshot(key, DataSnapshot.copy(node));
        }
    }
}
